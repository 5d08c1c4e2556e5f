/*
 * Handles the server reply to a Tap login. Success goes to the manager's handleLoginResult;
 * failure runs the base handling and then reports to the login callback.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.net.JWXBaseObserver;

public final class TapLoginObserver extends JWXBaseObserver {

    public TapLoginObserver() {
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        SdkInstanceHolder.manager.loginCallback.onLoginFailed(code, msg);
    }

    @Override
    public final void onSuccess(Object o) {
        UserResult result = (UserResult) o;
        SdkInstanceHolder.manager.handleLoginResult(result);
    }
}
