/*
 * Carries the user-agreement URL, the privacy-policy URL and an agreement status as public fields
 * that are read directly, with no getters or setters.
 */
package com.zc.jwxsdk.entity;

/**
 * 协议数据
 */
public class ProtocolsResult {
    /** 用户协议URL */
    public String protocol_user;
    /** 隐私协议URL */
    public String protocol_privacy;
    /** 协议同意状态 */
    public int status;

    @Override
    public String toString() {
        // Printed under the label ProtocolsInfo.
        return "ProtocolsInfo{" +
                "protocol_user='" + protocol_user + '\'' +
                ", protocol_privacy='" + protocol_privacy + '\'' +
                ", status=" + status +
                '}';
    }
}
