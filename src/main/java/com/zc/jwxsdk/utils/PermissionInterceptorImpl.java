package com.zc.jwxsdk.utils;

import android.Manifest;
import android.app.Activity;

import com.tool.xxpermissions.OnPermissionCallback;
import com.tool.xxpermissions.OnPermissionDescription;
import com.tool.xxpermissions.OnPermissionInterceptor;
import com.tool.xxpermissions.PermissionFragmentFactory;
import com.zc.jwxsdk.ui.dialog.JWXTipsDialog;
import com.zc.jwxsdk.ui.dialog.OnDismissCallback;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows a tips dialog before a permission request and records a READ_PHONE_STATE refusal.
 */
public final class PermissionInterceptorImpl  implements OnPermissionInterceptor {

    public final  PermissionState state;

    public PermissionInterceptorImpl(PermissionState state) {
        this.state = state;
    }

    /**
     * One dialog per tipsMap entry (key as title, value as text). With an empty map nothing is
     * shown and the request is never dispatched.
     */
    public final void launchPermissionRequest(Activity activity, List allPermissions, PermissionFragmentFactory chainTask, OnPermissionDescription description, OnPermissionCallback callback) {
        // 显示权限描述对话框
        for (Map.Entry tips : (Set<Map.Entry>) state.tipsMap.entrySet()) {
            String key = (String) tips.getKey();
            String value = (String) tips.getValue();
            // Each dialog acts on its own: every agreement dispatches the full request, and every
            // refusal reports all permissions as denied.
            OnDismissCallback dismissCallback = agreed -> {
                if (agreed) {
                    // 用户同意，继续请求权限
                    dispatchPermissionRequest(activity, allPermissions, chainTask, description, callback);
                    return;
                }
                // 用户拒绝，直接返回拒绝结果
                deniedPermissionRequest(activity, allPermissions, allPermissions, true, callback);
            };
            String disagreedTxt = activity.getString(ResourceUtils.getResourceId("string", "jwx_disagreed"));
            String agreedTxt = activity.getString(ResourceUtils.getResourceId("string", "jwx_agreed"));
            JWXTipsDialog.create(activity).setTitleTxt(key).setTipsContent(value).setDisAgreed(disagreedTxt)
                    .setAgreedTxt(agreedTxt).setDismissCallback(dismissCallback).build().show();
        }
    }

     /**
      * Expects a non-empty denied list; only its first entry is checked for READ_PHONE_STATE.
      */
     public final void deniedPermissionRequest(Activity activity, List allPermissions, List deniedPermissions, boolean doNotAskAgain, OnPermissionCallback callback) {
        Logger.error("requestPermission = " + allPermissions);
        Logger.error("deniedPermissions = " + deniedPermissions);
        if (deniedPermissions.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
            // Stored as false so later code can see that phone-state access was refused.
            LocalStoreHolder.store.prefs.put("isReadPhone", false);
        }
        callback.onDenied(deniedPermissions, doNotAskAgain);
    }

}
