/*
 * Holds play-time limit data: the seconds left with a message, and an early-warning period and
 * message that go with the enable_pre_notify flag. Every field is private behind a getter and
 * setter, and toString prints every field.
 */
package com.zc.jwxsdk.entity.login;

/**
 * 防沉迷信息
 */
public class InfantDTO {

    /** 剩余时间(秒)  */
    private long left_time;
    /** 剩余时间提示信息 */
    private String left_msg;
    /** 剩余时间预警周期  */
    private long pre_notify_time;
    /** 预警提示信息 */
    private String pre_notify_msg;
    /** 是否启动预警提示  0 否 1 是  */
    private int enable_pre_notify;

    /**
     * Read this flag before using pre_notify_time and pre_notify_msg; a field that was never set
     * reads as 0, which means no.
     */
    public int getEnable_pre_notify() {
        return enable_pre_notify;
    }

    public String getLeft_msg() {
        return left_msg;
    }

    /**
     * The field comment gives this in seconds.
     */
    public long getLeft_time() {
        return left_time;
    }

    public String getPre_notify_msg() {
        return pre_notify_msg;
    }

    /**
     * No unit is stated for this period, so don't assume it is in seconds like left_time.
     */
    public long getPre_notify_time() {
        return pre_notify_time;
    }

    public void setEnable_pre_notify(int enable_pre_notify) {
        this.enable_pre_notify = enable_pre_notify;
    }

    public void setLeft_msg(String left_msg) {
        this.left_msg = left_msg;
    }

    public void setLeft_time(long left_time) {
        this.left_time = left_time;
    }

    public void setPre_notify_msg(String pre_notify_msg) {
        this.pre_notify_msg = pre_notify_msg;
    }

    public void setPre_notify_time(long pre_notify_time) {
        this.pre_notify_time = pre_notify_time;
    }

    @Override
    public String toString() {
        return "InfantDTO{" +
                "left_time=" + left_time +
                ", left_msg='" + left_msg + '\'' +
                ", pre_notify_time=" + pre_notify_time +
                ", pre_notify_msg='" + pre_notify_msg + '\'' +
                ", enable_pre_notify=" + enable_pre_notify +
                '}';
    }
}
