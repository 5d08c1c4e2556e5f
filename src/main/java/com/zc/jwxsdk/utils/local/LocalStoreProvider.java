/*
 * Key/value persistence in a private SharedPreferences file named jwx_sdk_store. Prefs looks the
 * file up again on every call through the context held by SdkInstanceHolder.manager, so the
 * manager must be set up before any get or put. The runtime type of the value or the default picks
 * the typed accessor, and writes go through apply.
 */
package com.zc.jwxsdk.utils.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.zc.jwxsdk.manager.SdkInstanceHolder;

/**
 * SDK 本地存储，保存在应用的 SharedPreferences 中
 */
public final class LocalStoreProvider {

    public final Prefs prefs = new Prefs();

    public static final class Prefs {

        private SharedPreferences preferences() {
            Context context = SdkInstanceHolder.manager.contextRef.get();
            return context.getSharedPreferences("jwx_sdk_store", Context.MODE_PRIVATE);
        }

        /**
         * The value comes back typed as the default: String, Boolean, Integer or Long.
         */
        public Object get(String key, Object defaultValue) {
            SharedPreferences sp = preferences();
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
            // Anything that isn't a Boolean, Integer or Long, a null default included, falls
            // through to getString, and the default is cast to String. For example,
            // get("is_agree", false) returns a Boolean, while get("adv_id", "") returns a String.
            return sp.getString(key, (String) defaultValue);
        }

        public void put(String key, Object value) {
            SharedPreferences.Editor editor = preferences().edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // A null value also takes this branch, and putString with null removes the key.
                editor.putString(key, (String) value);
            }
            // apply updates the in-memory copy at once and writes the file in the background, so a
            // get straight after put already sees the new value.
            editor.apply();
        }
    }
}
