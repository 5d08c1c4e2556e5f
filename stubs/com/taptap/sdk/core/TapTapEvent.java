// Stand-in for the TapTap SDK's event reporting: remembers which user events belong to.
package com.taptap.sdk.core;

import org.json.JSONObject;

public class TapTapEvent {

    private static String userId;
    private static JSONObject userProperties;

    public static synchronized void setUserId(String id, JSONObject properties) {
        userId = id;
        userProperties = properties;
    }

    public static synchronized void clearUser() {
        userId = null;
        userProperties = null;
    }
}
