/*
 * Stand-in for the uni-app host SDK (not served by any registry): the hook that the host calls at
 * app start. Called members only.
 */
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
