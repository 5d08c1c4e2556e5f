/*
 * Shows a centered long toast with the SDK's custom layout, cancelling the previous one so at most
 * one toast from here is on screen.
 */
package com.zc.jwxsdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public abstract class ToastUtils {

    /**
     * Shared by all callers; holds the last toast shown, which the next call cancels.
     */
    public static Toast currentToast = null;

    public static void showToast(Context context, String message) {
        // 如果已经有一个 Toast 在显示，则取消它
        if (ToastUtils.currentToast != null) {
            ToastUtils.currentToast.cancel();
        }

        final int layoutId = ResourceUtils.getResourceId("layout", "jwx_view_toast");
        // Inflated with the application context and no parent, so the view does not hold the
        // caller's Activity.
        final View view = LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
        TextView tv = view.findViewById(ResourceUtils.getResourceId("id", "sdk_tv_toastMsg"));
        tv.setText(message);
        // A Toast must be created on a thread with a Looper, normally the main thread.
        final Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);

        // 设置为当前的 Toast 并显示
        ToastUtils.currentToast = toast;
        toast.show();
    }
}
