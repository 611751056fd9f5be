/*
 * Stand-in for the uni-app host SDK (not served by any registry): the base class of a module.
 * Called members only.
 */
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public abstract class UniModule {
    /** Set by the host after it creates the module. */
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
