// Stand-in for the MSA device-identifier SDK's entry point on a plain device: a non-empty PEM
// certificate initialises, but the device offers no identifiers, so InitSdk answers
// DEVICE_NOT_SUPPORTED and hands the listener a supplier with empty ids.
package com.bun.miitmdid.core;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {

    public static final int SDK_VERSION = 1;
    public static final int DEVICE_NOT_SUPPORTED = 1008612;

    private static long globalTimeout;

    public static boolean InitCert(Context context, String pem) {
        // Any non-empty text passes here; the library's InitCert checks the certificate itself.
        return !TextUtils.isEmpty(pem);
    }

    public static void setGlobalTimeout(long timeout) {
        globalTimeout = timeout;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID, boolean isGetAAID, IIdentifierListener listener) {
        listener.onSupport(new IdSupplierImpl());
        return DEVICE_NOT_SUPPORTED;
    }
}
