/*
 * Login gives uid and session id; failure gives code and message; logout.
 */
package com.zc.jwxsdk.callback;

public interface OnLoginCallback {

    void onLoginSuccess(String uid, String sessionId);

    void onLoginFailed(int code, String msg);

    void onLogoutSuccess();
}
