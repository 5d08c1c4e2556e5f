/*
 * Handles a login request. Calls within one second of the shared SdkManager.lastCheckTime are
 * refused with a toast, and the activity from initSdk is required. Once the SDK is initialized and
 * no one is logged in yet, the callback is stored on the manager. With a saved user token, or on
 * an x86 device, the user center opens directly; otherwise a SanyanInitTask is posted to the
 * main-thread handler.
 */
package com.zc.jwxsdk;

import android.text.TextUtils;

import com.zc.jwxsdk.callback.OnLoginCallback;
import com.zc.jwxsdk.manager.SanyanInitTask;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.DeviceUtils;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

public final class LoginTask implements Runnable {

    public final OnLoginCallback callback;

    public LoginTask(OnLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final SdkManager manager = SdkInstanceHolder.manager;
        final OnLoginCallback callback = this.callback;
        // A refused call pushes the timestamp forward, so rapid repeated taps keep being refused;
        // an accepted call leaves the timestamp unchanged here.
        if (System.currentTimeMillis() - SdkManager.lastCheckTime <= 1000) {
            SdkManager.lastCheckTime = System.currentTimeMillis();
            manager.showToast("操作太频繁，请稍后再试！");
            return;
        }
        if (manager.getActivity() == null) {
            throw new RuntimeException("请在调用initSdk后调用此方法!!!");
        }
        if (!SdkManager.sdkInitialized) {
            manager.showToast("初始化失败，请重新打开应用！");
        } else {
            Logger.debug("loginTag = " + SdkManager.loggedIn);
            // Already logged in: returns silently and keeps the earlier loginCallback.
            if (SdkManager.loggedIn) {
                return;
            }
            // 登录回调用户数据
            manager.loginCallback = callback;
            // A missing token key reads as the empty default, which counts as no token.
            if (!TextUtils.isEmpty(LocalStoreHolder.store.prefs.get("user_token", "").toString()) ||
                    DeviceUtils.isX86Arch()) {
                manager.openUserCenter();
            } else {
                AppExecutors.INSTANCE.mainThread.handler.post(new SanyanInitTask());
            }
        }
    }
}
