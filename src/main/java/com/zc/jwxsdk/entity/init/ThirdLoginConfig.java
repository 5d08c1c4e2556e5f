/*
 * Wraps third-party login settings in one taptap entry, whose client id, client token and screen
 * orientation code sit in the nested static class.
 */
package com.zc.jwxsdk.entity.init;

/**
 * 三方登录配置
 */
public class ThirdLoginConfig {
    /**
     * Stays null until assigned, so callers read its fields directly only after a null check.
     */
    public TapConfig taptap;

    /**
     * screenOrientation defaults to 0, which means not set.
     */
    public static class TapConfig {
        public String tt_client_id;
        public String tt_client_token;
        /** 0:未设置 1:竖屏 2:横屏*/
        public int screenOrientation;

        @Override
        public String toString() {
            return "TapConfig{" +
                    "tt_client_id='" + tt_client_id + '\'' +
                    ", tt_client_token='" + tt_client_token + '\'' +
                    ", screenOrientation=" + screenOrientation +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ThirdLoginConfig{" +
                "taptap=" + taptap +
                '}';
    }
}
