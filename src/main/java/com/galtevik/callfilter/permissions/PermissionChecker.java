/*
 * Requests run in two stages. onStart asks for the runtime permissions first, and
 * onRequestPermissionsResult then either sends the user to the app's settings screen (runtime ones
 * still denied) or starts the role dialog. onActivityResult reports once the user comes back from
 * either screen. Every request and result uses CallFilerModule.REQUEST_CODE, and results with any
 * other code are ignored. The denied list is rebuilt from the system on each step, so the class
 * keeps no state of its own. The listener can be called twice for one request: once in
 * onRequestPermissionsResult and again in onActivityResult.
 */
package com.galtevik.callfilter.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import io.dcloud.uniplugin.CallFilerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for what the plug-in needs: its runtime permissions and, from Android 10, the
 * call-screening role. The listener gets what is still denied after each step.
 */
public class PermissionChecker {
    /**
     * These are checked in this order, and getDeniedPermissions then appends
     * RoleManager.ROLE_CALL_SCREENING, so a denied list mixes permission names with the role's
     * name.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public interface OnPermissionResultListener {
        void onResult(List<String> deniedPermissions);
    }

    private final Activity mActivity;
    private final OnPermissionResultListener mListener;

    public PermissionChecker(Activity activity, OnPermissionResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Below Android 10 the role counts as held, so there only the five permissions decide.
     */
    public boolean checkPermission() {
        return getDeniedPermissions().isEmpty();
    }

    public void onStart() {
        List<String> denied = getDeniedPermissions();
        // remove(Object) drops the role's name so that requestPermissions gets runtime permissions
        // only; it returns whether the name was present.
        boolean roleDenied = denied.remove(RoleManager.ROLE_CALL_SCREENING);
        if (!denied.isEmpty()) {
            // The role is not asked for here; it follows from onRequestPermissionsResult once
            // these are granted.
            mActivity.requestPermissions(denied.toArray(new String[0]), CallFilerModule.REQUEST_CODE);
        } else if (roleDenied) {
            requestRole();
        } else {
            // denied is empty here, so the listener hears success at once and no dialog is shown.
            mListener.onResult(denied);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes belong to other pages or to the host; ModuleJobsTest passes code 7
        // and expects no answer.
        if (requestCode != CallFilerModule.REQUEST_CODE) {
            return;
        }
        // The state is read again instead of trusting grantResults, so grants made in any other
        // way count too.
        List<String> denied = getDeniedPermissions();
        // The listener sees the list with the role's name still in it, before the follow-up screen
        // is started.
        mListener.onResult(denied);
        boolean roleDenied = denied.remove(RoleManager.ROLE_CALL_SCREENING);
        if (!denied.isEmpty()) {
            // Denied in the dialog: what is left can only be granted in the app's settings screen.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mActivity.getPackageName(), null));
            mActivity.startActivityForResult(intent, CallFilerModule.REQUEST_CODE);
        } else if (roleDenied) {
            requestRole();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CallFilerModule.REQUEST_CODE) {
            // This runs after both the settings screen and the role dialog, and reports whatever
            // is still denied, the role included.
            mListener.onResult(getDeniedPermissions());
        }
    }

    /** The runtime permissions still denied, and the role's name while it is not held. */
    private List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!isRoleHeld()) {
            denied.add(RoleManager.ROLE_CALL_SCREENING);
        }
        return denied;
    }

    private boolean isRoleHeld() {
        // The short-circuit keeps RoleManager from being looked up below Android 10 (Q), where the
        // role does not exist.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || mActivity.getSystemService(RoleManager.class).isRoleHeld(RoleManager.ROLE_CALL_SCREENING);
    }

    private void requestRole() {
        // This is only reached after isRoleHeld returned false, which implies Android 10 or later,
        // so RoleManager is present.
        Intent intent = mActivity.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
        mActivity.startActivityForResult(intent, CallFilerModule.REQUEST_CODE);
    }
}
