package com.zc.jwxsdk;

/**
 * Process-wide static flags; all fields start at zero or false.
 */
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
