/*
 * Holds an ad app id, an ad placement id, a screen orientation code and a pay code as public
 * fields that are set and read directly.
 */
package com.zc.jwxsdk.entity.init.ad;

/**
 * 穿山甲广告配置
 */
public class CsjAdConfig {

    public String app_id;
    public String adv_position_id;
    public int screenOrientation;

    public String pay_code;

    @Override
    public String toString() {
        return "CsjAd{" +
                "app_id='" + app_id + '\'' +
                ", adv_position_id='" + adv_position_id + '\'' +
                ", screenOrientation=" + screenOrientation +
                '}';
    }
}
