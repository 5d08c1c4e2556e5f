/*
 * Payment result: success gives the order id; failure gives a state code and message.
 */
package com.zc.jwxsdk.callback;

public interface OnPayCallback {

    void onPaySuccess(String orderId);

    void onPayFailed(int state, String msg);
}
