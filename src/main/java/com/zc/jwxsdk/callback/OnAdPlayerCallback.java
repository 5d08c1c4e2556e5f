package com.zc.jwxsdk.callback;

/**
 * Ad outcome: failures give a message, successes the order id.
 */
public interface OnAdPlayerCallback {

    void onFailed(String errMsg);

    void onSuccess(String orderId);

}
