/*
 * Applies the SDK init reply. It copies the password-login, registration and payment switches into
 * SdkFlags, starts Tap login when a client id arrives and both Tap classes are present, and keeps
 * the reward-ad config. It then marks the SDK initialized and calls initSuccess. Failure clears
 * that flag and calls initFailed. onRequestComplete separately starts the one-key login manager
 * and prefetches phone info, except on x86 devices.
 */
package com.zc.jwxsdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.zc.jwxsdk.SdkFlags;
import com.zc.jwxsdk.entity.InitResult;
import com.zc.jwxsdk.entity.init.ThirdLoginConfig;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.ContextRef;
import com.zc.jwxsdk.utils.DeviceUtils;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.sanyan.InitCallbackLogger;
import com.zc.jwxsdk.utils.sanyan.InitListenerAdapter;
import com.zc.jwxsdk.utils.sanyan.PhoneCallbackLogger;
import com.zc.jwxsdk.utils.sanyan.PhoneInfoListenerAdapter;
import com.zc.lib_tap.TapUtils;

public final class InitObserver extends JWXBaseObserver {

    public final SdkManager owner;

    public InitObserver(SdkManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSuccess(Object o) {
        InitResult initResult = (InitResult) o;
        SdkFlags.passwordLoginDisabled = initResult.getDisable_login_by_password();
        SdkFlags.registerDisabled = initResult.getDisable_reg();
        SdkFlags.payDisabled = initResult.getDisable_pay();
        if (initResult.getThird_login() != null) {
            ThirdLoginConfig third_login_config = initResult.getThird_login();
            String t_client_id = third_login_config.taptap.tt_client_id;
            if (t_client_id != null && !TextUtils.isEmpty(t_client_id)) {
                // Both class names must pass ContextRef.isClassAvailable. If either fails, a toast
                // is shown and tapLoginEnabled is left unchanged.
                if (ContextRef.isClassAvailable("com.zc.lib_tap.TapUtils") &&
                        ContextRef.isClassAvailable("com.taptap.sdk.core.TapTapSdk")) {
                    TapUtils.getInstance().initTap(owner.getActivity(),
                            third_login_config.taptap.tt_client_id,
                            third_login_config.taptap.tt_client_token,
                            third_login_config.taptap.screenOrientation, false);
                    // Set only after initTap returns, so the flag means Tap was started in this
                    // run.
                    SdkFlags.tapLoginEnabled = true;
                } else {
                    owner.showToast("tap版sdk请检查Tap引入");
                }
            }
        }
        if (initResult.getAd_reward() != null) {
            // Only the csj part of the reward config is kept. If the reply has no ad_reward, the
            // earlier SdkManager.adConfig stays as it was.
            SdkManager.adConfig = initResult.getAd_reward().csj;
        }
        // sdkInitialized becomes true even when no ad config arrived.
        SdkManager.sdkInitialized = true;
        owner.initCallback.initSuccess();
    }

    @Override
    public final void onFailure(int code, String msg) {
        SdkManager.sdkInitialized = false;
        owner.initCallback.initFailed(code,msg);
    }

    @Override
    public void onRequestComplete() {
        // The base completion step runs before the one-key login setup.
        super.onRequestComplete();
        if (!DeviceUtils.isX86Arch()) {
            Activity activity = owner.getActivity();
            InitCallbackLogger icl = new InitCallbackLogger();
            Logger.debug("Shanyan init open");
            OneKeyLoginManager.getInstance().setDebug(false);
            OneKeyLoginManager.getInstance().ipv6Enable(true);//支持ipv6
            // init is called before getPhoneInfo. Both get adapters that wrap logging callbacks.
            OneKeyLoginManager.getInstance().init(activity,
                    "SHANYAN_APP_ID",
                    new InitListenerAdapter(icl));
            PhoneCallbackLogger pcl = new PhoneCallbackLogger();
            OneKeyLoginManager.getInstance().getPhoneInfo(new PhoneInfoListenerAdapter(pcl));
        }
    }
}
