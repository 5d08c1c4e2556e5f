/*
 * A thread-safe map keyed by String; ConcurrentHashMap rejects null keys and values.
 */
package com.zc.jwxsdk.utils;

import java.util.concurrent.ConcurrentHashMap;

public final class MapCache {

    public final ConcurrentHashMap<String,Object> map = new ConcurrentHashMap<>();

}
