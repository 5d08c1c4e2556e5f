/*
 * Holds the single JWXSdk instance, created when this class loads.
 */
package com.zc.jwxsdk;

public abstract class JWXSdkHolder {

    public static final JWXSdk sdk = new JWXSdk();

}
