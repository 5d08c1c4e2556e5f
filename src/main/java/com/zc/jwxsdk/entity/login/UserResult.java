/*
 * Holds the logged-in user's profile and session: platform id and name, in-game nickname and
 * avatar, the certification and anti-addiction flags with a nested InfantDTO, the session id and
 * user token, and a new-registration flag. Fields are private behind getters and setters. Unlike
 * InfantResult, g_uid here is a String and the flags are primitive ints, so they read 0 rather
 * than null when unset.
 */
package com.zc.jwxsdk.entity.login;

/**
 * 用户信息
 */
public class UserResult {
    /** 平台用户号 */
    private String g_uid;
    /** 平台用户名 */
    private String user_name;
    /** 游戏内用户昵称 */
    private String nick_name;
    /** 游戏内用户头像 */
    private String avatar;
    /** 是否实名制认证 0 否（触发实名/游客） 1 是 */
    private int is_certed;
    /** 是否当前防沉迷用户 0 否（游客） 1是 */
    private int is_infant;
    /** 防沉迷信息 */
    private InfantDTO infant;
    /** 当前用户登录Session */
    private String session_id;
    /** 当前用户TOKEN */
    private String user_token;
    /** 是否新注册用户 0-否， 1-是*/
    private int is_new_reg;

    public String getAvatar() {
        return avatar;
    }

    public String getG_uid() {
        return g_uid;
    }

    /**
     * Null until setInfant is called with a value, so check it before reading its time fields.
     */
    public InfantDTO getInfant() {
        return infant;
    }

    /**
     * 0 means not certified (real-name check or guest) and 1 means certified; an unset value also
     * reads 0, so it looks the same as not certified.
     */
    public int getIs_certed() {
        return is_certed;
    }

    public int getIs_infant() {
        return is_infant;
    }

    /**
     * 0 means an existing account and 1 a newly registered one; an unset value also reads 0.
     */
    public int getIs_new_reg() {
        return is_new_reg;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * Stays null until setSession_id is called; getUser_token behaves the same way for the token.
     */
    public String getSession_id() {
        return session_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setG_uid(String g_uid) {
        this.g_uid = g_uid;
    }

    public void setInfant(InfantDTO infant) {
        this.infant = infant;
    }

    public void setIs_certed(int is_certed) {
        this.is_certed = is_certed;
    }

    public void setIs_infant(int is_infant) {
        this.is_infant = is_infant;
    }

    public void setIs_new_reg(int is_new_reg) {
        this.is_new_reg = is_new_reg;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    @Override
    public String toString() {
        return "UserResult{" +
                "g_uid='" + g_uid + '\'' +
                ", user_name='" + user_name + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", is_certed=" + is_certed +
                ", is_infant=" + is_infant +
                ", infant=" + infant +
                ", session_id='" + session_id + '\'' +
                ", user_token='" + user_token + '\'' +
                ", is_new_reg='" + is_new_reg + '\'' +
                '}';
    }
}
