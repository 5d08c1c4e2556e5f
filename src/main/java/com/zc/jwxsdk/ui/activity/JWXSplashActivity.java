/*
 * Abstract splash screen that runs in a fixed order: the subclass's onSplashBefore, then SDK
 * activation, then a READ_PHONE_STATE request shown with its explanatory tips, then the subclass's
 * onSplashFinish. The request goes through the shared PermissionStateHolder state, whose tips map
 * and callback this class overwrites before every request.
 */
package com.zc.jwxsdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tool.xxpermissions.OnPermissionCallback;
import com.tool.xxpermissions.XXPermissions;
import com.zc.jwxsdk.JWXSdk;
import com.zc.jwxsdk.utils.PermissionState;
import com.zc.jwxsdk.utils.PermissionStateHolder;

import java.util.List;

/**
 * 闪屏页：激活 SDK（协议与隐私同意），再申请读取设备信息权限，结束后交给 onSplashFinish
 */
public abstract class JWXSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSplashBefore runs before activeSdk, so a subclass can prepare itself before any SDK
        // dialog appears.
        onSplashBefore(this, savedInstanceState);
        // requestPhoneState is passed as the continuation, so the permission request starts only
        // when activeSdk calls it back.
        JWXSdk.getInstance().activeSdk(this, this::requestPhoneState);
    }

    private void requestPhoneState() {
        PermissionState state = PermissionStateHolder.state;
        // The tips and callback go on the shared state before the request because the interceptor
        // passed below comes from that same state object and shows its tips.
        state.tipsMap = new PhoneStatePermissionTips();
        // Granted or denied, the splash ends.
        state.callback = new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                onSplashFinish();
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                onSplashFinish();
            }
        };
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .interceptor(state.interceptor)
                .request(state.callback);
    }

    public abstract void onSplashBefore(Context context, Bundle bundle);

    public abstract void onSplashFinish();
}
