package com.zc.jwxsdk.entity.pay;

/**
 * 订单查询响应结构
 */
public class QueryOrderResult {
    /** 订单号 */
    private String my_order_id;
    /** 订单状态 1 待支付 2 支付成功 3 已取消 4 已退款 */
    private Integer pay_status;

    public String getMy_order_id() {
        return my_order_id;
    }

    /**
     * This is boxed, so it is null when never set; check for null first, because unboxing null
     * throws. 1 means waiting, 2 paid, 3 cancelled and 4 refunded.
     */
    public Integer getPay_status() {
        return pay_status;
    }

    public void setMy_order_id(String my_order_id) {
        this.my_order_id = my_order_id;
    }

    public void setPay_status(Integer pay_status) {
        this.pay_status = pay_status;
    }

    @Override
    public String toString() {
        return "QueryOrderResult{" +
                "my_order_id='" + my_order_id + '\'' +
                ", pay_status=" + pay_status +
                '}';
    }
}
