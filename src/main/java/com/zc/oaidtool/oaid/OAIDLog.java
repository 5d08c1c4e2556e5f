/*
 * Static logging switch: print writes to Logcat under the OAID tag only after enable has been
 * called, and nothing here turns logging off again.
 */
package com.zc.oaidtool.oaid;

import android.util.Log;

/**
 * Debug log of the DeviceID source; silent until enable() is called.
 */
public final class OAIDLog {

    private static final String TAG = "OAID";
    private static boolean enabled;

    public static void enable() {
        enabled = true;
    }

    public static void print(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
