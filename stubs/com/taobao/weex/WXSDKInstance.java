/*
 * Stand-in for the uni-app host SDK (not served by any registry): the page instance that a module
 * runs in. Called members only.
 */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
