/*
 * Holds the game id, the ad id (preset to "0") and a time string; toString prints them for
 * logging, e.g. SdkInfo{gid=0, adv_id='0', rtime='null'} for a fresh instance.
 */
package com.zc.jwxsdk.model;

/**
 * SDK信息参数类，用于存储与SDK和广告标识相关的数据
 * 该类封装了游戏ID、广告ID和时间等SDK运行所需的信息
 */
public class SdkInfo {
    /**
     * 游戏ID
     * 游戏的唯一标识符，用于服务器识别不同游戏
     */
    public int gid;

    /**
     * 广告ID
     * 渠道或广告活动的标识符
     * 默认值为"0"
     */
    public String adv_id = "0";

    /**
     * 时间
     */
    public String rtime;

    /**
     * 返回包含SdkInfo所有字段的字符串表示
     * @return 对象的字符串表示形式，包含所有字段及其值
     */
    @Override
    public String toString() {
        return "SdkInfo{" +
                "gid=" + gid +
                ", adv_id='" + adv_id + '\'' +
                ", rtime='" + rtime + '\'' +
                '}';
    }
}
