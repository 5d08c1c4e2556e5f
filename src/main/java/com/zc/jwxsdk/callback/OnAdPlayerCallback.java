package com.zc.jwxsdk.callback;

/**
 * Ad outcome: failures give a message, successes a site string.
 */
public interface OnAdPlayerCallback {

    void onFailed(String errMsg);

    void onSuccess(String site);

}
