/*
 * Looks up the OAID in a maker-specific source and reports it two ways: supportedOAID as a
 * boolean, getOAID through an IGetter on the calling thread. Both go through readOAID, so every
 * call queries the system again and nothing is cached. An empty or missing value counts as
 * unsupported.
 */
package com.zc.oaidtool.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads the OAID from the phone maker's system service: Huawei / Honor keep it in
 * Settings.Global, vivo serves it from its id content provider. Other makers offer none here.
 */
public final class DeviceID {

    private static final String HUAWEI_OAID_SETTING = "pps_oaid";
    private static final String VIVO_OAID_URI = "content://com.vivo.vms.IdProvider/IdentifierId/OAID";

    public static boolean supportedOAID(Context context) {
        boolean supported = !TextUtils.isEmpty(readOAID(context));
        OAIDLog.print("supportedOAID = " + supported + " manufacturer = " + Build.MANUFACTURER);
        return supported;
    }

    public static void getOAID(Context context, IGetter getter) {
        String oaid = readOAID(context);
        OAIDLog.print("oaid = " + oaid);
        if (TextUtils.isEmpty(oaid)) {
            // The error names the maker, and the return skips onOAIDGetComplete, so the getter
            // hears exactly one of its two methods.
            getter.onOAIDGetError(new RuntimeException("no OAID offered by " + Build.MANUFACTURER));
            return;
        }
        getter.onOAIDGetComplete(oaid);
    }

    private static String readOAID(Context context) {
        // Upper-casing with Locale.ROOT makes "Huawei", "honor" and "vivo" match whatever their
        // case and the device locale.
        String manufacturer = Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        if (manufacturer.equals("HUAWEI") || manufacturer.equals("HONOR")) {
            return Settings.Global.getString(context.getContentResolver(), HUAWEI_OAID_SETTING);
        }
        if (manufacturer.equals("VIVO")) {
            // A null projection asks for all columns; the OAID is then taken from the "value"
            // column of the first row.
            Cursor cursor = context.getContentResolver().query(Uri.parse(VIVO_OAID_URI), null, null, null, null);
            // A missing provider yields a null cursor, which is treated as no OAID.
            if (cursor == null) {
                return null;
            }
            try {
                // A cursor with no rows gives null.
                return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("value")) : null;
            } finally {
                // finally closes the cursor on the normal return and also when reading it throws.
                cursor.close();
            }
        }
        return null;
    }
}
