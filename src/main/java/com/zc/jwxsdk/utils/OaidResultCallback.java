/*
 * On a successful OAID lookup, stores the value under the same key in both persistent preferences
 * and the in-memory cache.
 */
package com.zc.jwxsdk.utils;

import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.oaidtool.OaidToolCallback;

public final class OaidResultCallback implements OaidToolCallback {

    @Override
    public final void onSuccess(String oaid) {
        Logger.debug("oaid = " + oaid);
        LocalStoreHolder.store.prefs.put("device_oaid", oaid);
        CacheHolder.mapCache.map.put("device_oaid", oaid);
    }
}
