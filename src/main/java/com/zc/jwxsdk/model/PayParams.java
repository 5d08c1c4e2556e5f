/*
 * Carries the order data that JWXApiService.preOrder turns into form fields. getParams reads each
 * non-null field by reflection and sends it under its own name, so the field names here are the
 * wire keys. Instances are filled either through the eleven-argument constructor or by setting the
 * public fields after the no-argument one. A field left null is omitted from the request rather
 * than sent empty.
 */
package com.zc.jwxsdk.model;

/**
 * 支付参数类，用于构造支付流程所需的数据模型
 * 该类封装了创建订单和处理支付所需的各种游戏相关信息
 */
public class PayParams {
    /**
     * 角色ID
     * 游戏中的用户角色唯一标识符，用于关联订单与具体用户
     */
    public String role_id;

    /**
     * 角色名称
     * 游戏中的用户角色显示名称
     */
    public String role_name;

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
     * CP（合作伙伴）订单ID
     * 游戏开发商（Content Provider）生成的订单唯一标识
     */
    public String cp_order_id;

    /**
     * 订单金额
     */
    public String amt;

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
     * 回调通知URL
     * 游戏服务器用于接收支付结果的回调地址
     */
    public String game_notify_url;

    /**
     * 额外数据
     * 用于存储自定义的附加信息
     */
    public String extra;

    /**
     * 返回包含PayParams所有字段的字符串表示
     * @return 对象的字符串表示形式，包含所有字段及其值
     */
    @Override
    public String toString() {
        // Every value is wrapped in quotes, so an unset field shows as the quoted word null, e.g.
        // amt='null', which tells an unset field apart in logs.
        return "PayParams{" +
                "role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", cp_order_id='" + cp_order_id + '\'' +
                ", amt='" + amt + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", currency='" + currency + '\'' +
                ", game_notify_url='" + game_notify_url + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    /**
     * 全参数构造函数，创建包含所有支付参数的PayParams实例
     * @param role_id 角色ID
     * @param role_name 角色名称
     * @param server_id 服务器ID
     * @param server_name 服务器名称
     * @param cp_order_id CP订单ID
     * @param amt 订单金额
     * @param product_id 商品ID
     * @param product_name 商品名称
     * @param currency 货币类型
     * @param game_notify_url 回调通知URL
     * @param extra 额外数据
     */
    public PayParams(String role_id, String role_name, String server_id, String server_name, String cp_order_id, String amt, String product_id, String product_name, String currency, String game_notify_url, String extra) {
        // Assigns every argument as given, without checks; the arguments follow the field order,
        // with amt sixth.
        this.role_id = role_id;
        this.role_name = role_name;
        this.server_id = server_id;
        this.server_name = server_name;
        this.cp_order_id = cp_order_id;
        this.amt = amt;
        this.product_id = product_id;
        this.product_name = product_name;
        // Overwrites the "CNY" default unconditionally, so passing null leaves currency null and
        // it is then dropped from the preOrder request.
        this.currency = currency;
        this.game_notify_url = game_notify_url;
        this.extra = extra;
    }

    /**
     * 无参构造函数，创建PayParams实例
     * 注意：使用此构造函数创建实例后需要手动设置各个字段的值
     * currency默认为CNY（人民币）
     */
    public PayParams() {
    }
}
