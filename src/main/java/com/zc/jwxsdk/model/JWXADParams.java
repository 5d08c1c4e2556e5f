/*
 * Holds the order fields for an ad-driven purchase as public strings, with amt private and fixed
 * at "0" and currency preset to "CNY". These fields hide the same-named ones in PayParams, so
 * reflection on this class sees only this copy. JWXApiService.getParams reads only declared
 * fields, so preADOrder sends this class's ten fields and never game_notify_url.
 */
package com.zc.jwxsdk.model;

/**
 * 广告订单参数类，用于构造广告支付流程所需的数据模型
 * 继承自PayParams基类，用于广告支付场景
 */
public class JWXADParams extends PayParams {
    /**
     * 角色ID
     * 游戏中的用户角色唯一标识符
     */
    public String role_id;

    /**
     * 角色名称
     * 游戏中的用户角色显示名称
     */
    public String role_name;

    /**
     * 服务器ID
     * 游戏中的服务器唯一标识符
     */
    public String server_id;

    /**
     * 服务器名称
     * 游戏中的服务器显示名称
     */
    public String server_name;

    /**
     * CP（合作伙伴）订单ID
     * 游戏开发商（Content Provider）生成的订单唯一标识
     */
    public String cp_order_id;

    /**
     * 订单金额
     * 私有字段，默认值为"0"
     */
    private String amt = "0";

    /**
     * 商品ID
     * 购买商品的唯一标识符
     */
    public String product_id;

    /**
     * 商品名称
     * 购买商品的显示名称
     */
    public String product_name;

    /**
     * 货币类型
     * 支付使用的货币代码，默认是人民币CNY
     */
    public String currency = "CNY";

    /**
     * 额外数据
     * 用于存储自定义的附加信息
     */
    public String extra;

    /**
     * 返回包含ADParams所有字段的字符串表示
     * @return 对象的字符串表示形式，包含所有字段及其值
     */
    @Override
    public String toString() {
        // Prints amt without quotes, unlike the other fields, and shows this class's fields rather
        // than the hidden ones in PayParams.
        return "JWXADParams{" +
                "role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", cp_order_id='" + cp_order_id + '\'' +
                ", amt=" + amt +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", currency='" + currency + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
