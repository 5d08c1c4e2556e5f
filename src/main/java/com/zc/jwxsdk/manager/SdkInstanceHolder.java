/*
 * Holds the single SdkManager, created when this class first initializes.
 */
package com.zc.jwxsdk.manager;

public abstract class SdkInstanceHolder {
    public static final SdkManager manager = new SdkManager();
}
