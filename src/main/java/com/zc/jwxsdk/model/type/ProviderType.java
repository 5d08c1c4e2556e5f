package com.zc.jwxsdk.model.type;

/**
 * 运营商类型枚举
 * 用于标识手机号对应的电信运营商类型
 */
public enum ProviderType {
    /**
     * 中国移动运营商
     */
    mobile,

    /**
     * 中国联通运营商
     */
    unicom,

    /**
     * 中国电信运营商
     */
    telecom,

    /**
     * 移动运营商的另一类型
     */
    mobileKH
}
