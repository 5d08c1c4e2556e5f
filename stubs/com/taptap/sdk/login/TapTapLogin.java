// Stand-in for the TapTap SDK's sign-in: no TapTap app or server here, so after init a login
// signs in the one local account of the client id (same open id each time) with a fresh random
// kid and mac key; it stays current until logout. Before init, login fails.
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TapTapLogin {

    private static final Map<String, String> openIds = new HashMap<>();
    private static TapTapAccount currentAccount;

    public static synchronized TapTapAccount getCurrentTapAccount() {
        return currentAccount;
    }

    /**
     * Activity and scopes are ignored, onCancel is never called, and the callback runs before this
     * returns; the TapTap SDK answers only after the user acts on its authorization page.
     */
    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        TapTapSdkOptions options = TapTapSdk.getOptions();
        if (options == null) {
            callback.onFail(new TapTapException("TapTapSdk is not initialized"));
            return;
        }
        TapTapAccount account;
        synchronized (TapTapLogin.class) {
            String openId = openIds.get(options.getClientId());
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "");
                openIds.put(options.getClientId(), openId);
            }
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                    UUID.randomUUID().toString().replace("-", ""));
            account = new TapTapAccount(openId, token);
            currentAccount = account;
        }
        callback.onSuccess(account);
    }

    public static synchronized void logout() {
        currentAccount = null;
    }
}
