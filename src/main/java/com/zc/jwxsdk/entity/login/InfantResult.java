/*
 * Describes an account's anti-addiction standing: platform user id and name, in-game nickname and
 * avatar, whether the account is real-name certified and subject to anti-addiction limits, and a
 * nested InfantDTO with the time limits. Every field has a boxed or Object type, so any of them
 * can be null when unset.
 */
package com.zc.jwxsdk.entity.login;

/**
 * 账号防沉迷信息
 */
public class InfantResult {
    /** 平台用户号 */
    private Integer g_uid;
    /** 平台用户名 */
    private String user_name;
    /** 游戏内用户昵称 */
    private Object nick_name;
    /** 游戏内用户头像 */
    private Object avatar;
    /** 是否实名制认证 0 否（触发实名/游客） 1 是 */
    private Integer is_certed;
    /** 是否当前防沉迷用户 0 否（游客） 1 是 */
    private Integer is_infant;
    /** 防沉迷信息 */
    private InfantDTO infant;

    /**
     * Typed as Object, so check the runtime type before casting; nick_name works the same way.
     */
    public Object getAvatar() {
        return avatar;
    }

    public Integer getG_uid() {
        return g_uid;
    }

    public InfantDTO getInfant() {
        return infant;
    }

    /**
     * Boxed Integer, so compare it with equals or check it for null first, because unboxing a null
     * value throws NullPointerException; is_infant and g_uid behave the same.
     */
    public Integer getIs_certed() {
        return is_certed;
    }

    public Integer getIs_infant() {
        return is_infant;
    }

    public Object getNick_name() {
        return nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(Object avatar) {
        this.avatar = avatar;
    }

    public void setG_uid(Integer g_uid) {
        this.g_uid = g_uid;
    }

    public void setInfant(InfantDTO infant) {
        this.infant = infant;
    }

    public void setIs_certed(Integer is_certed) {
        this.is_certed = is_certed;
    }

    public void setIs_infant(Integer is_infant) {
        this.is_infant = is_infant;
    }

    public void setNick_name(Object nick_name) {
        this.nick_name = nick_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        return "InfantResult{" +
                "g_uid=" + g_uid +
                ", user_name='" + user_name + '\'' +
                ", nick_name=" + nick_name +
                ", avatar=" + avatar +
                ", is_certed=" + is_certed +
                ", is_infant=" + is_infant +
                ", infant=" + infant +
                '}';
    }
}
