/*
 * Checks an order without telling the game about anything but success. Status 2 deletes the stored
 * order and reports success, and any other status does nothing. A failed request with code 4301
 * deletes the order without a callback. Other failures are dropped, and the base handling is not
 * called.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.db.OrderDao;
import com.zc.jwxsdk.entity.pay.QueryOrderResult;
import com.zc.jwxsdk.net.JWXBaseObserver;

public final class PayStatusObserver extends JWXBaseObserver {
    public final SdkManager owner;
    public final String orderId;

    public PayStatusObserver(SdkManager manager, String orderId) {
        owner = manager;
        this.orderId = orderId;
    }

    @Override
    public final void onSuccess(Object o) {
        QueryOrderResult orderResult = (QueryOrderResult) o;
        if (orderResult.getPay_status().intValue() == 2) {
            OrderDao.getInstance(owner.getActivity()).deleteOrder(orderId);
            owner.payCallback.onPaySuccess(orderId);
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        if (code == 4301){
            OrderDao.getInstance(owner.getActivity()).deleteOrder(orderId);
        }
    }
}
