/*
 * Checks a payment request and starts a pre-order. It stores the callback on the shared manager
 * and runs checkOrders. It then checks login, the activity, initialization, payDisabled, the
 * one-second throttle shared with login through SdkManager.lastCheckTime, the network and the
 * PayParams fields. Each failed check shows a toast and stops. Only a request that passes every
 * check reaches JWXApiService.preOrder, whose result goes to a PreOrderObserver holding the same
 * params.
 */
package com.zc.jwxsdk;

import android.text.TextUtils;

import com.zc.jwxsdk.callback.OnPayCallback;
import com.zc.jwxsdk.manager.PreOrderObserver;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.model.PayParams;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.utils.ContextHolder;
import com.zc.jwxsdk.utils.ContextRef;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.NetworkUtils;
import com.zc.jwxsdk.utils.ToastUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class PayTask implements Runnable {

    public final PayParams params;
    public final OnPayCallback callback;

    public PayTask(PayParams params, OnPayCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        final SdkManager manager = SdkInstanceHolder.manager;
        final PayParams params = this.params;
        final OnPayCallback callback = this.callback;
        if (callback == null) {
            manager.showToast("充值回调设置为空");
        } else {
            // The callback is stored and checkOrders runs before any check, so both happen even
            // when the request is then refused.
            manager.payCallback = callback;
            manager.checkOrders();
            Logger.error("loginTag = " + SdkManager.loggedIn);
            if (!SdkManager.loggedIn) {
                manager.showToast("请先登录");
            } else if (manager.getActivity() == null) {
                throw new RuntimeException("请在调用initSdk后调用此方法!!!");
            } else {
                if (!SdkManager.sdkInitialized) {
                    manager.showToast("初始化失败，请重新打开应用！");
                } else {
                    // 控制支付
                    if (SdkFlags.payDisabled == 1) {
                        manager.showToast("已禁止支付！");
                    } else if (System.currentTimeMillis() - SdkManager.lastCheckTime <= 1000) {
                        SdkManager.lastCheckTime = System.currentTimeMillis();
                        manager.showToast("操作太频繁，请稍后再试！");
                    } else {
                        SdkManager.lastCheckTime = System.currentTimeMillis();
                        ContextRef contextRef = ContextHolder.helper;
                        if (!NetworkUtils.isConnected(contextRef.contextRef.get())) {
                            ToastUtils.showToast(contextRef.contextRef.get(), "网络连接错误，请检查网络！");
                        } else if (params == null) {
                            ToastUtils.showToast(contextRef.contextRef.get(), "参数错误！");
                        } else if (TextUtils.isEmpty(params.amt)) {
                            ToastUtils.showToast(contextRef.contextRef.get(), "请传入正常价格！");
                        } else if (!params.amt.matches("\\d+(\\.\\d*)?|\\.\\d+") || Float.parseFloat(params.amt) < 0.01f) {
                            ToastUtils.showToast(contextRef.contextRef.get(), "请传入正常价格！");
                        } else {
                            // Rounds half-up to two decimals and writes the result back into the
                            // caller's params: "6" becomes "6.00", "0.015" becomes "0.02",
                            // "12.345" becomes "12.35".
                            params.amt = new BigDecimal(params.amt).setScale(2, RoundingMode.HALF_UP).toPlainString();
                            // Only null is refused for these five fields; an empty string passes.
                            if (params.product_id == null) {
                                ToastUtils.showToast(contextRef.contextRef.get(), "商品id不能为空！");
                                return;
                            }
                            if (params.server_id == null) {
                                ToastUtils.showToast(contextRef.contextRef.get(), "游戏服务器id不能为空！");
                                return;
                            }
                            if (params.server_name == null) {
                                ToastUtils.showToast(contextRef.contextRef.get(), "游戏服务器名称不能为空！");
                                return;
                            }
                            if (params.role_id == null) {
                                ToastUtils.showToast(contextRef.contextRef.get(), "玩家角色id不能为空！");
                                return;
                            }
                            if (params.role_name == null) {
                                ToastUtils.showToast(contextRef.contextRef.get(), "玩家角色名称不能为空！");
                                return;
                            }
                            // 预下单
                            JWXApiService.getInstance().preOrder(params).subscribe(new PreOrderObserver(params));
                        }
                    }
                }
            }
        }
    }
}
