package com.zc.jwxsdk.config;

/**
 * Global mutable flag shared by all callers; ads start enabled.
 */
public abstract class AdConfigFlags {

    // 广告配置
    public static boolean adClosed = false;

}
