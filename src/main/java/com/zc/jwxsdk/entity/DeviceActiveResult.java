/*
 * Holds the adv_id field of a device activation answer and returns it through getAdv_id.
 */
package com.zc.jwxsdk.entity;

/**
 * 设备激活数据
 */
public class DeviceActiveResult {
    /** 渠道ID */
    public String adv_id;

    public String getAdv_id() {
        return adv_id;
    }
}
