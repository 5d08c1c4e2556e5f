/*
 * Holds the single static LocalStoreProvider, created when the class loads and shared by every
 * caller.
 */
package com.zc.jwxsdk.utils.local;

public abstract class LocalStoreHolder {

    /**
     * The SDK's one persistent key/value store.
     */
    public static final LocalStoreProvider store = new LocalStoreProvider();

}
