/*
 * Runs one ad request after a chain of guards: the user is logged in, either ad SDK class is on
 * the classpath, ads are not switched off, an ad app id is configured, and more than 5 seconds
 * have passed since the last attempt. If a guard fails, a toast is shown and the method returns
 * without calling the callback. In pre-order mode it only asks the server for an ad order and
 * hands the result to CsjAdObserver. Otherwise it shows the ad directly, and AdVideoCallback
 * relays the outcome.
 */
package com.zc.jwxsdk;

import android.text.TextUtils;

import com.zc.jwxadmanager.CsjAdSdk;
import com.zc.jwxsdk.callback.OnAdPlayerCallback;
import com.zc.jwxsdk.manager.AdVideoCallback;
import com.zc.jwxsdk.manager.CsjAdObserver;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.model.JWXADParams;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.utils.ContextRef;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;

public final class AdShowTask implements Runnable {

    public final JWXADParams adParams;
    public final boolean preOrder;
    public final OnAdPlayerCallback callback;

    public AdShowTask(JWXADParams params, boolean preOrder, OnAdPlayerCallback callback) {
        this.adParams = params;
        this.preOrder = preOrder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final SdkManager manager = SdkInstanceHolder.manager;

        if (!SdkManager.loggedIn) {
            manager.showToast("请先登录");
            return;
        }

        // Either class on the classpath is enough; the ad is refused only when both are absent.
        if (!ContextRef.isClassAvailable("com.zc.jwxadmanager.CsjAdSdk")
                && !ContextRef.isClassAvailable("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            manager.showToast("请检查广告引入");
            return;
        }

        if (SdkFlags.payDisabled == 1) {
            manager.showToast("已关闭广告");
            return;
        }

        if (TextUtils.isEmpty(SdkManager.adConfig.app_id)) {
            manager.showToast("当前游戏未配置广告");
            return;
        }

        // A rejected attempt also restarts the clock: last attempt at t=0, retry at t=4000 is
        // refused and sets lastCheckTime=4000, so the next one must come after t=9000.
        long currentTimeMillis = System.currentTimeMillis() - SdkManager.lastCheckTime;
        if (currentTimeMillis <= 5000) {
            SdkManager.lastCheckTime = System.currentTimeMillis();
            manager.showToast("操作太频繁，请稍后再试！");
            return;
        }

        // Stamped before either branch starts, so a second call within 5 s is refused whatever
        // this one does.
        SdkManager.lastCheckTime = System.currentTimeMillis();

        if (preOrder) {
            JWXApiService.getInstance().preADOrder(adParams, SdkManager.adConfig.pay_code)
                    .subscribe(new CsjAdObserver(callback));
            return;
        }

        String cp_order_id = adParams.cp_order_id;
        // The app's display name comes from the host app's app_name string, looked up by name, and
        // is passed on to the ad SDK.
        String appName = manager.getActivity().getResources().getString(ResourceUtils.getResourceId("string", "app_name"));
        if (TextUtils.isEmpty(SdkManager.adConfig.app_id)) {
            Logger.error("穿山甲广告配置未正常获取到");
            return;
        }

        // cp_order_id goes both to the SDK and to AdVideoCallback, together with the caller's
        // callback.
        CsjAdSdk.getInstance().ShowCsjAd(manager.getActivity(), SdkManager.adConfig.app_id, SdkManager.adConfig.adv_position_id
                , SdkManager.adConfig.screenOrientation, appName, manager.gUid, cp_order_id
                , new AdVideoCallback(manager, callback, cp_order_id));

    }

}
