package com.zc.jwxsdk.db;

import android.app.Activity;
import android.content.Context;

/**
 * 支付订单操作对象
 */
public final class OrderDao {

    public static OrderDao instance;
    public final UserDatabaseHelper helper;

    public OrderDao(Context context) {
        helper = new UserDatabaseHelper(context);
    }

    /**
     * Created on first call, on the application context so no activity is kept. Later calls
     * ignore their argument and return that instance.
     */
    public synchronized static OrderDao getInstance(Activity activity) {
        if (instance == null) {
            instance = new OrderDao(activity.getApplicationContext());
        }

        return instance;
    }

    // ------------------------------------------------------------------------
    // 公共
    // ------------------------------------------------------------------------

    /**
     * 删除订单
     */
    public final void deleteOrder(String orderId) {
        // order_id is matched in encrypted form, the way it is stored.
        String[] args = UserDatabaseHelper.encryptArgs(orderId);
        helper.execSql("delete from order_info where order_id=?", args);
    }

}
