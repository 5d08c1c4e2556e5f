/*
 * Holds the game's start-up settings in one object. Four int flags switch off registration,
 * payment, real-name verification and password login, and two nested objects hold third-party
 * login and rewarded-video ad configs. Every field is private and is reached only through its
 * getter and setter, and toString prints all six fields in declaration order, using the nested
 * objects' own toString.
 */
package com.zc.jwxsdk.entity;

import com.zc.jwxsdk.entity.init.AdReward;
import com.zc.jwxsdk.entity.init.ThirdLoginConfig;

/**
 * 游戏初始化信息
 */
public class InitResult {
    /** 注册禁用标识  0 否 1 是 */
    private int disable_reg;
    /** 支付禁用标识  0 否 1 是 */
    private int disable_pay;
    /** 实名认证禁用标识  0 否 1 是 */
    private int disable_real_person_cert;
    /** 账号登录禁用标识  0 否 1 是 */
    private int disable_login_by_password;
    /** 三方登录配置  */
    private ThirdLoginConfig third_login;
    /** 激励视频 */
    private AdReward ad_reward;

    /**
     * Null until setAd_reward is called with a value, and its csj field can itself be null, so
     * check both levels before use.
     */
    public AdReward getAd_reward() {
        return ad_reward;
    }

    public int getDisable_login_by_password() {
        return disable_login_by_password;
    }

    public int getDisable_pay() {
        return disable_pay;
    }

    public int getDisable_real_person_cert() {
        return disable_real_person_cert;
    }

    /**
     * Each flag uses 0 for no and 1 for yes; an int field that was never set reads as 0, so a
     * missing value means the feature is not disabled.
     */
    public int getDisable_reg() {
        return disable_reg;
    }

    public ThirdLoginConfig getThird_login() {
        return third_login;
    }

    public void setAd_reward(AdReward ad_reward) {
        this.ad_reward = ad_reward;
    }

    public void setDisable_login_by_password(int disable_login_by_password) {
        this.disable_login_by_password = disable_login_by_password;
    }

    public void setDisable_pay(int disable_pay) {
        this.disable_pay = disable_pay;
    }

    public void setDisable_real_person_cert(int disable_real_person_cert) {
        this.disable_real_person_cert = disable_real_person_cert;
    }

    public void setDisable_reg(int disable_reg) {
        this.disable_reg = disable_reg;
    }

    public void setThird_login(ThirdLoginConfig third_login) {
        this.third_login = third_login;
    }

    @Override
    public String toString() {
        return "InitResult{" +
                "disable_reg=" + disable_reg +
                ", disable_pay=" + disable_pay +
                ", disable_real_person_cert=" + disable_real_person_cert +
                ", disable_login_by_password=" + disable_login_by_password +
                ", third_login=" + third_login +
                ", ad_reward=" + ad_reward +
                '}';
    }
}
