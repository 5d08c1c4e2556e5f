/*
 * Passes a successful login's UserResult to the shared manager's handleLoginResult. On failure it
 * runs the base handling first and then gives the code and message to the login callback.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.net.JWXBaseObserver;

public final class LoginObserver extends JWXBaseObserver {
    @Override
    public final void onSuccess(Object obj) {
        UserResult data = (UserResult) obj;
        SdkInstanceHolder.manager.handleLoginResult(data);
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        SdkInstanceHolder.manager.loginCallback.onLoginFailed(code, msg);
    }
}
