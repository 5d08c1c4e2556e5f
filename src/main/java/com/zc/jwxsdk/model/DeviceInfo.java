package com.zc.jwxsdk.model;

/**
 * 设备信息类，用于存储移动设备的各种标识信息和系统特征
 * 该类封装了设备的唯一标识符、系统版本、网络状态等信息
 */
public class DeviceInfo {

    /**
     * IMEI（国际移动设备识别码）
     * 唯一标识一部手机的编号
     * 注意：在Android 10及以上版本，普通应用可能无法直接获取
     */
    public String imei;

    /**
     * MAC地址（媒体访问控制地址）
     * 设备的网络接口的物理地址
     */
    public String mac;

    /**
     * 设备品牌
     */
    public String device_brand;

    /**
     * 设备型号
     */
    public String device_model;

    /**
     * 设备分辨率
     */
    public String device_resolution;

    /**
     * 系统版本
     */
    public String os_ver;

    /**
     * ANID（Android设备标识）
     */
    public String anid;

    /**
     * OAID（开放匿名设备标识符）
     * 用于在不获取IMEI的情况下标识设备
     */
    public String oaid;

    /**
     * 设备类型
     */
    public String device_type;

    /**
     * 网络类型
     * 设备当前使用的网络类型
     */
    public String device_net;

}
