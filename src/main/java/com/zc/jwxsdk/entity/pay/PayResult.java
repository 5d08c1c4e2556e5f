/*
 * Holds a placed order's pay method code, its order id and a nested PayParamDTO whose only field
 * is the payment URL, all reached through getters and setters.
 */
package com.zc.jwxsdk.entity.pay;

/**
 * 支付下单信息
 */
public class PayResult {
    /** 支付方式代码 */
    private String pay_code;
    /** 订单号 */
    private String my_order_id;
    /** 支付参数 */
    private PayParamDTO pay_param;

    public String getMy_order_id() {
        return my_order_id;
    }

    public String getPay_code() {
        return pay_code;
    }

    /**
     * Null until set, so check it before calling getPay_url on it.
     */
    public PayParamDTO getPay_param() {
        return pay_param;
    }

    public void setMy_order_id(String my_order_id) {
        this.my_order_id = my_order_id;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public void setPay_param(PayParamDTO pay_param) {
        this.pay_param = pay_param;
    }

    /**
     * Static, so it can be created without an outer PayResult instance.
     */
    public static class PayParamDTO {
        /** 支付链接 */
        private String pay_url;

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }
    }
}
