/*
 * Reads display metrics from the SDK manager's current context, fresh on each call, so that
 * reference must be set when these are called.
 */
package com.zc.jwxsdk.utils;


import com.zc.jwxsdk.manager.SdkInstanceHolder;

public abstract class DisplayUtils {

    public static int dpToPx(float dpValue) {
        final float scale = SdkInstanceHolder.manager.contextRef.get().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth() {
        return SdkInstanceHolder.manager.contextRef.get().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return SdkInstanceHolder.manager.contextRef.get().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensityDpi() {
        return SdkInstanceHolder.manager.contextRef.get().getResources().getDisplayMetrics().densityDpi;
    }
}
