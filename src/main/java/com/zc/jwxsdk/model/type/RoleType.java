package com.zc.jwxsdk.model.type;

/**
 * 游戏角色操作类型枚举
 * 用于标识游戏中角色相关的各种操作事件
 */
public enum RoleType {
    /**
     * 进入游戏服务器操作
     * 表示玩家选择并进入特定的游戏服务器的操作
     */
    enter_server,

    /**
     * 创建角色操作
     * 表示玩家在游戏中创建新角色的操作
     */
    create_role,

    /**
     * 角色升级操作
     * 表示玩家角色等级提升的操作
     */
    role_upgrade
}
