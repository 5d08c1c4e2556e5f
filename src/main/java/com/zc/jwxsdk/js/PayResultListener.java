/*
 * Callback with no arguments that JsBridge.closeWeb calls before it finishes the web activity.
 */
package com.zc.jwxsdk.js;

/**
 * @description: 自定义的支付回调
 */
public interface PayResultListener {
    void payResult();
}
