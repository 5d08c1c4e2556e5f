// Stand-in for the TapTap SDK's entry point: init keeps the options; sign-in needs them.
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {

    private static volatile TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
    }

    // The options given to init, or null before init.
    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
