/*
 * Intercepts permission requests and shows one agree/refuse dialog per configured tip before
 * dispatching the request. The tips come from the PermissionState this object was built with. The
 * dialogs' callbacks share one countdown, so the request goes out only after the last agreement.
 * The first refusal instead reports every requested permission as denied, with do-not-ask-again
 * set. deniedPermissionRequest records a READ_PHONE_STATE refusal in local storage before passing
 * the denial to the caller's callback.
 */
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

public final class PermissionInterceptorImpl  implements OnPermissionInterceptor {

    public final  PermissionState state;

    public PermissionInterceptorImpl(PermissionState state) {
        this.state = state;
    }

    /**
     * One dialog per tipsMap entry (key as title, value as text). The request is dispatched once,
     * when every dialog is agreed (at once with an empty map); the first refusal denies it.
     */
    public final void launchPermissionRequest(Activity activity, List allPermissions, PermissionFragmentFactory fragmentFactory, OnPermissionDescription description, OnPermissionCallback callback) {
        // Dialogs still to be agreed; 0 once the request is dispatched or denied.
        final int[] waiting = {state.tipsMap.size()};
        // tipsMap must be set before this runs. With an empty map there is nothing to wait for:
        // the loop shows no dialog and the request goes out at once.
        if (waiting[0] == 0) {
            dispatchPermissionRequest(activity, allPermissions, fragmentFactory, description, callback);
        }
        // 显示权限描述对话框
        for (Map.Entry tips : (Set<Map.Entry>) state.tipsMap.entrySet()) {
            // Keys and values are cast to String, so every tipsMap entry must hold strings.
            String key = (String) tips.getKey();
            String value = (String) tips.getValue();
            OnDismissCallback dismissCallback = agreed -> {
                // After a dispatch or a refusal the count is 0, so a later dismissal of another
                // open dialog does nothing.
                if (waiting[0] == 0) {
                    return;
                }
                // With two tips, the first agreement takes the count from 2 to 1, and the second
                // takes it to 0 and dispatches. A refusal at any point sets 0 and denies instead.
                if (agreed) {
                    // 用户同意，继续请求权限
                    if (--waiting[0] == 0) {
                        dispatchPermissionRequest(activity, allPermissions, fragmentFactory, description, callback);
                    }
                    return;
                }
                // Zeroing before the denial goes out blocks the other dialogs' callbacks from
                // acting.
                waiting[0] = 0;
                // 用户拒绝，直接返回拒绝结果
                deniedPermissionRequest(activity, allPermissions, allPermissions, true, callback);
            };
            // The button labels come from the host app's string resources by name and are looked
            // up again for each dialog.
            String disagreedTxt = activity.getString(ResourceUtils.getResourceId("string", "jwx_disagreed"));
            String agreedTxt = activity.getString(ResourceUtils.getResourceId("string", "jwx_agreed"));
            JWXTipsDialog.create(activity).setTitleTxt(key).setTipsContent(value).setDisAgreed(disagreedTxt)
                    .setAgreedTxt(agreedTxt).setDismissCallback(dismissCallback).build().show();
        }
    }

     /**
      * Records a READ_PHONE_STATE refusal wherever it stands in the denied list.
      */
     public final void deniedPermissionRequest(Activity activity, List allPermissions, List deniedPermissions, boolean doNotAskAgain, OnPermissionCallback callback) {
        Logger.error("requestPermission = " + allPermissions);
        Logger.error("deniedPermissions = " + deniedPermissions);
        if (deniedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            LocalStoreHolder.store.prefs.put("isReadPhone", false);
        }
        callback.onDenied(deniedPermissions, doNotAskAgain);
    }

}
