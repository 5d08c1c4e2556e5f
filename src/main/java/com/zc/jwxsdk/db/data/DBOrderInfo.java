/*
 * Plain holder for one order row that pairs a uid with an orderId; getOrderId and toString only
 * read the two public fields, which stay null until set.
 */
package com.zc.jwxsdk.db.data;

/**
 * Row of order_info. CursorMapper reads orderId from the order_id column.
 */
public class DBOrderInfo {

    public String uid;

    public String orderId;

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "DBOrderInfo{" +
                "uid='" + uid + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
