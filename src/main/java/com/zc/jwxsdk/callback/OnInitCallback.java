/*
 * Initialisation result: success, or failure with a state code and message.
 */
package com.zc.jwxsdk.callback;

public interface OnInitCallback {

    void initSuccess();

    void initFailed(int state, String message);
}
