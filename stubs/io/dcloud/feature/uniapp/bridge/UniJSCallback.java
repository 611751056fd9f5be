/*
 * Stand-in for the uni-app host SDK (not served by any registry): hands a result back to JS.
 */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
