/*
 * Stand-in for the uni-app host SDK (not served by any registry): the error a registration throws.
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
