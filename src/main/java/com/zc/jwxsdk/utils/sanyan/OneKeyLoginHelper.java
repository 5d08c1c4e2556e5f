/*
 * Drives one-key phone login. openLoginAuth takes two callbacks: one tells whether the auth page
 * opened, the other gives the user's outcome on it. A successful outcome sends the token, this
 * provider name and the carrier type to otherTokenLogin, and LoginObserver handles the reply.
 * Every non-success code in either callback falls back to the user centre.
 */
package com.zc.jwxsdk.utils.sanyan;

import android.app.Activity;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.zc.jwxsdk.manager.LoginObserver;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.utils.Logger;

/**
 * Opens the one-key phone login page. Its token signs in through login_by_quick_phone; a page
 * that cannot open, or the user leaving it for another way, opens the SDK's own login screen.
 */
public final class OneKeyLoginHelper {

    /**
     * Sent to otherTokenLogin as the token's source.
     */
    private static final String PROVIDER = "shanyan";

    public static void startLoginAuth(Activity activity) {
        OneKeyLoginManager.getInstance().openLoginAuth(true, (code, result) -> {
            Logger.debug("Shanyan openLoginAuth code = " + code + " result = " + result);
            if (code != OneKeyLoginManager.CODE_SUCCESS) {
                SdkInstanceHolder.manager.openUserCenter();
            }
        }, (code, result) -> {
            Logger.debug("Shanyan login code = " + code);
            if (code == OneKeyLoginManager.CODE_SUCCESS) {
                // The carrier type is looked up only once a token has arrived, at the moment of
                // login.
                String phoneProvider = OneKeyLoginManager.getInstance().getOperatorType(activity);
                JWXApiService.getInstance().otherTokenLogin(result, PROVIDER, phoneProvider)
                        .subscribe(new LoginObserver());
                // Returning here stops a successful login from also opening the user centre below.
                return;
            }
            SdkInstanceHolder.manager.openUserCenter();
        });
    }
}
