/*
 * Static device-identity helpers: an architecture check, the maker name, the IMEI and the Android
 * ID. The IMEI path checks permission on the Activity held by SdkInstanceHolder's manager and
 * takes the telephony service from ContextHolder's context, while the Android ID reads the
 * manager's context reference, so the SDK manager has to be set up before these run.
 */
package com.zc.jwxsdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zc.jwxsdk.manager.SdkInstanceHolder;

import java.util.Locale;

public abstract class DeviceUtils {

    /**
     * Checks the primary ABI first, then the JVM's os.arch property lowercased with Locale.ROOT.
     */
    public static boolean isX86Arch() {
        // Only "x86_64" matches; a 32-bit "x86" device returns false.
        return TextUtils.equals("x86_64", Build.SUPPORTED_ABIS[0])
                || TextUtils.equals("x86_64", System.getProperties().getProperty("os.arch").toLowerCase(Locale.ROOT));
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceImei() {
        String imei = null;
        // SdkInstanceHolder.manager is read before the version check, so it has to be set even on
        // Android 10 and later, where the Activity goes unused.
        Context context = SdkInstanceHolder.manager.getActivity();
        // From Android 10 the TelephonyManager is never touched and "111" is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return "111";
        TelephonyManager tm = (TelephonyManager) ContextHolder.helper.contextRef.get().getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked on the Activity while the TelephonyManager comes from
        // ContextHolder's context.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "111";
        // getDeviceId acts as the gate even on API 26+, where getImei supplies the value.
        if (tm.getDeviceId() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
        }
        // "111" is also returned when no identifier is available.
        return imei == null ? "111" : imei;
    }

    /**
     * Reads ANDROID_ID through the content resolver of SdkInstanceHolder.manager.contextRef, so
     * that reference must still hold a context.
     */
    public static String getAndroidId() {
        // 获取android_Id值
        return Settings.Secure.getString(SdkInstanceHolder.manager.contextRef.get().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
