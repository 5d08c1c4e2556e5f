/*
 * Turns an order status query into the pay callback. Status 2 deletes the stored order and reports
 * success with the order id. Statuses 1, 3 and 4 delete it and report failure with a fixed message
 * each. Any other status keeps the order and reports a general payment error. A failed request
 * passes its code and message on.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.db.OrderDao;
import com.zc.jwxsdk.entity.pay.QueryOrderResult;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.Logger;

public final class PayQueryObserver extends JWXBaseObserver {
    public final String orderId;

    public PayQueryObserver(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public final void onSuccess(Object o) {
        QueryOrderResult orderResult = (QueryOrderResult) o;
        Logger.debug("result = " + orderResult);
        if (orderResult.getPay_status().intValue() == 2) {
            SdkManager manager = SdkInstanceHolder.manager;
            OrderDao.getInstance(manager.getActivity()).deleteOrder(orderId);
            manager.payCallback.onPaySuccess(orderId);
        } else {
            String payInfo;
            if (orderResult.getPay_status().intValue() == 1) {
                OrderDao.getInstance(SdkInstanceHolder.manager.getActivity()).deleteOrder(orderId);
                payInfo = "待支付";
            } else if (orderResult.getPay_status().intValue() == 3) {
                OrderDao.getInstance(SdkInstanceHolder.manager.getActivity()).deleteOrder(orderId);
                payInfo = "已取消";
            } else if (orderResult.getPay_status().intValue() == 4) {
                OrderDao.getInstance(SdkInstanceHolder.manager.getActivity()).deleteOrder(orderId);
                payInfo = "已退款";
            } else {
                // Unknown statuses leave the order in OrderDao, unlike 1, 3 and 4.
                payInfo = "支付异常";
            }
            SdkManager manager = SdkInstanceHolder.manager;
            // The failure code is the status itself, for example 3 for a canceled order.
            manager.payCallback.onPayFailed(orderResult.getPay_status(), payInfo);
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        super.onFailure(code, msg);
        SdkInstanceHolder.manager.payCallback.onPayFailed(code, msg);
    }
}
