/*
 * One process-wide MapCache, shared through a static field and created at class load.
 */
package com.zc.jwxsdk.utils;

public abstract class CacheHolder {

    public static final MapCache mapCache = new MapCache();

}
