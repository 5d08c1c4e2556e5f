/*
 * Shows a confirm-exit dialog on the SDK manager's activity. Its button labels come from string
 * resources looked up by name, so the host app can supply them. ExitDismissListener receives the
 * dialog's dismissal and reports it to the OnExitCallback.
 */
package com.zc.jwxsdk;

import android.view.Gravity;

import com.zc.jwxsdk.callback.OnExitCallback;
import com.zc.jwxsdk.manager.ExitDismissListener;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.ui.dialog.JWXTipsDialog;
import com.zc.jwxsdk.utils.ResourceUtils;

public final class ExitTask implements Runnable {

    public final OnExitCallback callback;

    public ExitTask(OnExitCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        final SdkManager manager = SdkInstanceHolder.manager;
        OnExitCallback callback = this.callback;

        String exitText = manager.getActivity().getString(ResourceUtils.getResourceId("string", "jwx_exit"));
        String cancelText = manager.getActivity().getString(ResourceUtils.getResourceId("string", "jwx_cancel"));
        //显示退出对话框
        JWXTipsDialog dialog = JWXTipsDialog.create(manager.getActivity())
                .setTitleTxt("退出游戏")
                .setDisAgreed(cancelText)
                .setAgreedTxt(exitText)
                .setScale(0.7f)
                .setTipsContent("确定要退出游戏吗！")
                .setDismissCallback(new ExitDismissListener(callback))
                .build();

        dialog.show();
        // Centres the message text through the dialog's public text view once the dialog is shown.
        dialog.tvTipsContent.setGravity(Gravity.CENTER);

    }

}
