package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.utils.Logger;
import com.zc.lib_tap.TapLoginCallback;

public final class TapLoginListener implements TapLoginCallback {
    @Override
    public final void tapLoginSuccess(String kid, String macKey) {
        // tapLoggedIn is set before the server login, so it stays true even if that request fails.
        SdkManager.tapLoggedIn = true;
        Logger.error("kid = " + kid);
        // the MAC key is a credential, so only its presence is logged
        Logger.error("macKey = " + (macKey != null ? "***" : null));
        JWXApiService.getInstance().tapLogin(kid, macKey)
                .subscribe(new TapLoginObserver());
    }

    @Override
    public final void tapLogoutSuccess() {
        Logger.error("tap登出成功");
    }

    @Override
    public final void tapLoginFailure(int code, String msg) {
        Logger.error("code = " + code);
        Logger.error("msg = " + msg);
        // A failed TapTap login falls back to opening the user center.
        SdkInstanceHolder.manager.openUserCenter();
    }
}
