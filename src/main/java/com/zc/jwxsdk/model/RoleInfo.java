/*
 * Describes a player's role for reporting. submitRole in JWXApiService serializes the whole object
 * to JSON under "data", while heartbeat flattens its non-null fields into separate form keys. The
 * no-argument constructor keeps extra at "ext" and role_level at 0, so a heartbeat always carries
 * role_level even when it was never set.
 */
package com.zc.jwxsdk.model;

/**
 * 角色信息类，用于存储游戏内玩家角色的各种属性和信息
 * 该类封装了角色的基本属性、关联的服务器信息以及额外扩展数据
 */
public class RoleInfo {
    /**
     * 用户唯一标识
     */
    public String g_uid;

    /**
     * 服务器ID
     * 游戏中的服务器唯一标识符，用于区分不同游戏区服
     */
    public String server_id;

    /**
     * 服务器名称
     * 游戏中的服务器显示名称
     */
    public String server_name;

    /**
     * 角色ID
     * 游戏中的用户角色唯一标识符，用于在游戏内区分不同角色
     */
    public String role_id;

    /**
     * 角色名称
     * 游戏中的用户角色显示名称
     */
    public String role_name;

    /**
     * 角色等级
     * 游戏中角色的当前等级
     */
    public int role_level;

    /**
     * VIP等级
     * 游戏中角色的VIP等级
     */
    public String vip;

    /**
     * 额外信息
     * 用于存储自定义的附加信息
     * 默认值为"ext"
     */
    public String extra = "ext";

    /**
     * 全参数构造函数，创建包含角色所有信息的RoleInfo实例
     * @param g_uid 用户唯一标识
     * @param server_id 服务器ID
     * @param server_name 服务器名称
     * @param role_id 角色ID
     * @param role_name 角色名称
     * @param role_level 角色等级
     * @param vip VIP等级
     * @param extra 额外信息
     */
    public RoleInfo(String g_uid, String server_id, String server_name, String role_id, String role_name, int role_level, String vip, String extra) {
        this.g_uid = g_uid;
        this.server_id = server_id;
        this.server_name = server_name;
        this.role_id = role_id;
        this.role_name = role_name;
        this.role_level = role_level;
        this.vip = vip;
        // Replaces the "ext" default with the argument, so a null here removes extra from a
        // heartbeat and from the Gson JSON.
        this.extra = extra;
    }

    /**
     * 无参构造函数，创建RoleInfo实例
     * 注意：使用此构造函数创建实例后需要手动设置各个字段的值
     * extra默认为"ext"
     */
    public RoleInfo() {
    }
}
