// Stand-in for the ad network SDK's entry point: init keeps the config, start checks that an app
// id was given and answers on the calling thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    private static final int ERROR_NO_APP_ID = 4000;

    private static TTAdConfig config;
    private static final TTAdManager adManager = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            callback.fail(ERROR_NO_APP_ID, "app id is empty");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
