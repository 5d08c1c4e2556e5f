/*
 * Static int and boolean switches shared across the SDK, with no setters or instances here.
 */
package com.zc.jwxsdk;

public abstract class SdkFlags {
    public static int passwordLoginDisabled;
    public static int registerDisabled;
    /**
     * 值为 1 时禁止支付
     */
    public static int payDisabled;
    public static boolean tapLoginEnabled;
    public static boolean backEnabled;
}
