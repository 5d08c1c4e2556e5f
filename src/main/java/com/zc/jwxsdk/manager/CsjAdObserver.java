/*
 * Turns a successful pre-order into an ad request. It reads the order id, the app name resource
 * and the shared SdkManager.adConfig, then asks CsjAdSdk to play the ad. An AdVideoCallback
 * carries the manager, the player callback and the order id, so the ad result can be tied back to
 * that order. The manager's activity reference must still be live when the reply arrives.
 */
package com.zc.jwxsdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.zc.jwxadmanager.CsjAdSdk;
import com.zc.jwxsdk.callback.OnAdPlayerCallback;
import com.zc.jwxsdk.entity.init.ad.CsjAdConfig;
import com.zc.jwxsdk.entity.pay.PreOrderResult;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;

/**
 * Handles the pre-order reply. On success it shows a CsjAdSdk ad for the returned order. A failed
 * pre-order goes to the player callback's onFailed.
 */
public final class CsjAdObserver extends JWXBaseObserver<PreOrderResult> {

    public final OnAdPlayerCallback adPlayerCallback;

    public CsjAdObserver(OnAdPlayerCallback onAdPlayerCallback) {
        this.adPlayerCallback = onAdPlayerCallback;
    }

    @Override
    public final void onSuccess(PreOrderResult preOrderResult) {
        SdkManager sdkManager = SdkInstanceHolder.manager;
        String my_order_id = preOrderResult.getMy_order_id();
        OnAdPlayerCallback callback = this.adPlayerCallback;
        String obj = sdkManager.getActivity().getResources().getString(ResourceUtils.getResourceId("string", "app_name"));
        // An empty app_id only logs an error and returns, so the player callback gets neither
        // success nor failure.
        if (TextUtils.isEmpty(SdkManager.adConfig.app_id)) {
            Logger.error("穿山甲广告配置未正常获取到");
            return;
        }
        CsjAdSdk instance = CsjAdSdk.getInstance();
        Activity activity = sdkManager.getActivity();
        CsjAdConfig csjAdConfig = SdkManager.adConfig;
        // The gUid passed here is whatever handleLoginResult last stored on the manager.
        instance.ShowCsjAd(activity, csjAdConfig.app_id, csjAdConfig.adv_position_id, csjAdConfig.screenOrientation, obj, sdkManager.gUid, my_order_id, new AdVideoCallback(sdkManager, callback, my_order_id));
    }

    @Override
    public final void onFailure(int errorCode, String errorMessage) {
        adPlayerCallback.onFailed(errorMessage);
    }

}
