package io.dcloud.uniplugin;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.galtevik.callfilter.CallFilterScreeningService;
import com.galtevik.callfilter.db.CallFilterDatabase;
import com.galtevik.callfilter.db.Writes;
import com.galtevik.callfilter.db.ZonesDatabase;
import com.galtevik.callfilter.ui.loglist.LogListActivity;
import com.galtevik.callfilter.utils.CommonCallFilterRulesUtils;
import com.taobao.weex.WXSDKInstance;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the uni-app host's part under Robolectric (the Android host): starts the plug-in, creates
 * the module registered as "callfilter" in an Activity, calls its JS methods by name, and delivers
 * incoming calls to the screening service.
 */
public class PluginHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Activity activity;
    public final CallFilerModule module;
    /** Everything the module has handed back, through callbacks and return values, in order. */
    public final List<Object> results = new CopyOnWriteArrayList<>();
    /**
     * One worker stands in for the JS thread. Because it is single, methods not marked for the UI
     * thread run one at a time, in call order.
     */
    private final ExecutorService jsThread = Executors.newSingleThreadExecutor();
    private CallFilterScreeningService service;

    public PluginHost() throws Exception {
        DeviceProvider.install();
        // This must run before createModule, which throws WXException when no class is registered
        // as "callfilter".
        new CallFilter_AppProxy().onCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = (CallFilerModule) UniSDKEngine.createModule("callfilter");
        module.mWXSDKInstance = new WXSDKInstance(activity);
        // The databases are process singletons and outlive a Robolectric test: start them empty.
        jsThread.submit(() -> {
            CallFilterDatabase.getDatabase(app).clearAllTables();
            ZonesDatabase.getDatabase(app).clearAllTables();
        }).get();
    }

    /** Calls a @UniJSMethod by name on the thread it asks for; returns what the callback and the return value gave. */
    public List<Object> call(String name, JSONObject options) throws Exception {
        Method method = null;
        // getMethods also lists inherited public methods. If several annotated methods share a
        // name, the last one listed is used.
        for (Method candidate : CallFilerModule.class.getMethods()) {
            if (candidate.getName().equals(name) && candidate.isAnnotationPresent(UniJSMethod.class)) {
                method = candidate;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(name);
        }
        // Marks where this call's results begin. The list is copy-on-write because callbacks may
        // arrive from jsThread or the main looper while the test reads it.
        int first = results.size();
        // A one-parameter method gets only the options. Any other gets the options plus a callback
        // that appends to results.
        Object[] args = method.getParameterCount() == 1 ? new Object[]{options} : new Object[]{options, (UniJSCallback) results::add};
        Method target = method;
        Callable<Object> invoke = () -> target.invoke(module, args);
        // uiThread methods run directly on the calling thread, which Robolectric treats as the
        // main thread. The others run on jsThread and are awaited, so an error they throw comes
        // back wrapped in ExecutionException.
        Object returned = method.getAnnotation(UniJSMethod.class).uiThread() ? invoke.call() : jsThread.submit(invoke).get();
        if (returned != null) {
            results.add(returned);
        }
        // Settled before copying, so results delivered by queued writes or main-looper posts count
        // for this call.
        settle();
        return new ArrayList<>(results.subList(first, results.size()));
    }

    public JSONObject call1(String name, String options) throws Exception {
        List<Object> results = call(name, JSONObject.parseObject(options));
        // Only the first result is kept. It must be a JSONObject or the cast fails.
        return results.isEmpty() ? null : (JSONObject) results.get(0);
    }

    /** An incoming call from number ("" is a call with no number); null when the rules gave no answer. */
    public CallScreeningService.CallResponse incomingCall(String number) throws Exception {
        // One service is kept for all calls, so its shadow records every response.
        if (service == null) {
            service = Robolectric.setupService(CallFilterScreeningService.class);
        }
        Call.Details details = CallDetailsBuilder.newBuilder()
                .setHandle(number.isEmpty() ? null : Uri.fromParts("tel", number, null))
                .build();
        service.onScreenCall(details);
        // The rules run on one thread of their own: a task queued behind them runs once they are done.
        Field field = CommonCallFilterRulesUtils.class.getDeclaredField("executor");
        field.setAccessible(true);
        FutureTask<Void> behindRules = new FutureTask<>(() -> null);
        ((Executor) field.get(null)).execute(behindRules);
        behindRules.get();
        settle();
        // Matched by identity, so a response left by an earlier call gives null instead of being
        // reused.
        return shadowOf(service).getLastRespondToCallInput()
                .filter(input -> input.getCallDetails() == details)
                .map(input -> input.getCallResponse())
                .orElse(null);
    }

    /** Adds a row to the device's own data, e.g. content://call_log/calls. */
    public void device(String uri, ContentValues values) {
        app.getContentResolver().insert(Uri.parse(uri), values);
    }

    /** Opens the call-filter page as Android would, and returns its rows once they are read (none after a second). */
    public List<String> openLogList(Intent intent) throws InterruptedException {
        LogListActivity page = Robolectric.buildActivity(LogListActivity.class, intent).setup().get();
        // Expects the list to be the first child of the content view.
        ListView list = (ListView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // Up to 100 rounds of 10 ms, idling the main looper each time so posted loads can finish.
        // An empty log and one still loading after that look the same.
        for (int waited = 0; list.getCount() == 0 && waited < 1000; waited += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(String.valueOf(list.getItemAtPosition(i)));
        }
        return rows;
    }

    /** The user answers the dialog or screen that the plug-in opened; the host hands the answer back to the module. */
    public void answerPermissions(boolean grant) {
        ShadowActivity shadow = shadowOf(activity);
        // Takes the next such launch off the queue. With none there is nothing to answer.
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        if (opened == null) {
            return;
        }
        String[] requested = shadow.getLastRequestedPermission().requestedPermissions;
        // The grant also goes to the app, so permission checks agree with the results handed to
        // the module: one code per requested permission, all the same.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(opened.intent.getAction())) {
            if (grant) {
                shadowOf(app).grantPermissions(requested);
            }
            int[] results = new int[requested.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            module.onRequestPermissionsResult(opened.requestCode, requested, results);
        } else {
            // Granting a role request makes the call-screening role held; any other screen grants
            // the last requested permissions. The result carries no data Intent.
            if (grant && RoleManager.ACTION_REQUEST_ROLE.equals(opened.intent.getAction())) {
                shadowOf(activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
            } else if (grant) {
                shadowOf(app).grantPermissions(requested);
            }
            module.onActivityResult(opened.requestCode, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
        // Runs what the module posted in reply before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void settle() throws InterruptedException {
        // Pending writes finish first, so whatever they post to the main looper runs in the idle
        // that follows.
        Writes.await();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
