/*
 * Loads the MSA native library and runs one OAID request through OAIDHelper. It answers with an
 * empty string straight away on devices that look like x86_64 emulators, or when the SDK throws an
 * Error.
 */
package com.zc.oaidtool.msa;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

public class OAIDUtils {

    private static final String TAG = "msa_oaid_jwx";

    public static void loadOAIDLib() {
        try {
            // A missing library is only logged so callers continue; loadMsaOaid sets its flag to
            // true regardless.
            System.loadLibrary("msaoaidsec");
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e(TAG, "loadOAIDLib: e = ", e);
        }
    }

    public static void getDeviceOAID(Context context, String msaServerCert,OAIDCallback oaIdCallback) {

        // On an emulator the helper is never created.
        if (isEmulator()) {
            Log.d(TAG, "getDeviceOAID: 模拟器！！！！");
            oaIdCallback.onSuccess("");
        }else {
            try {
                OAIDHelper msaOaidHelper = new OAIDHelper(oaIdCallback);
                // Only OAID is requested; exceptions other than Error pass up to
                // OAIDTools.getMsaOaid, which reports an empty id.
                msaOaidHelper.initMsaOAID(context, true, false, false, msaServerCert);
            } catch (Error e) {
                Log.e(TAG, "OAID exception ");
                oaIdCallback.onSuccess("");
            }
        }
    }

    /**
     * A device counts as an emulator when its primary ABI or its os.arch is x86_64.
     */
    public static boolean isEmulator() {
        return TextUtils.equals("x86_64", getPrimaryAbi()) || TextUtils.equals("X86_64", getOsArch());
    }

    public static String getPrimaryAbi() {
        // The first entry is the device's preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    public static String getOsArch() {
        // Upper-cased with Locale.ROOT so the comparison with X86_64 does not depend on the device
        // language.
        return System.getProperties().getProperty("os.arch").toUpperCase(Locale.ROOT);
    }
}
