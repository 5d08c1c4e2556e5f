/*
 * Handles a pre-order reply by opening JWXPayActivity with the result, the original amount, the
 * product name and the player uid as extras. A failure goes to the pay callback; code 4305 first
 * shows the health-tips dialog with the server message.
 */
package com.zc.jwxsdk.manager;

import android.content.Intent;

import com.zc.jwxsdk.entity.pay.PreOrderResult;
import com.zc.jwxsdk.model.PayParams;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.ui.activity.JWXPayActivity;
import com.zc.jwxsdk.utils.Logger;

public final class PreOrderObserver extends JWXBaseObserver {

    public final PayParams params;

    public PreOrderObserver(PayParams params) {
        this.params = params;
    }

    @Override
    public final void onSuccess(Object o) {
        PreOrderResult preResult = (PreOrderResult) o;
        Logger.debug("preResult = " + preResult);
        SdkManager manager = SdkInstanceHolder.manager;
        PayParams payParams = params;
        // A null result is only logged; the pay callback is not called, so the game gets neither
        // success nor failure.
        if (preResult != null) {
            Intent intent = new Intent(manager.getActivity(), JWXPayActivity.class);
            intent.putExtra("data", preResult);
            intent.putExtra("originalPrice", payParams.amt);
            intent.putExtra("productName", payParams.product_name);
            intent.putExtra("uid", manager.gUid);
            manager.getActivity().startActivity(intent);
        } else {
            Logger.error("预下单返回错误---------------》");
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        // For 4305 the dialog is shown and onPayFailed is still called.
        if (code == 4305) {
            SdkManager manager = SdkInstanceHolder.manager;
            manager.showHealthTipsDialog(false, msg);
        }
        SdkManager mana = SdkInstanceHolder.manager;
        mana.payCallback.onPayFailed(code, msg);
    }
}
