/*
 * Clickable text span whose link type picks both its action and its color. Types 1 and 2 open a
 * protocols dialog set to a title and a bundled asset page, and are drawn in the main theme color
 * without underline. A click clears canShowDialog before showing the dialog and a main-thread task
 * restores it 500 ms later, so rapid repeat taps do not stack several dialogs.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zc.jwxsdk.ui.dialog.JWXProtocolsDialog;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.MainThreadExecutor;
import com.zc.jwxsdk.utils.ResourceUtils;

public class ClickSpan extends ClickableSpan {
    private final int mLinkType;
    private final Context mContext;
    boolean canShowDialog = true;
    JWXProtocolsDialog dialog;

    public ClickSpan(Context context, int linkType) {
        mContext = context;
        mLinkType = linkType;
    }

    @Override
    public void onClick(View widget) {
        if (mLinkType <= 2) {
            dialog = new JWXProtocolsDialog(mContext);
            if (mLinkType == 1) {
                dialog.setConfig("用户协议", "file:///android_asset/zccd_html/agreement.html");
            } else if (mLinkType == 2) {
                dialog.setConfig("隐私政策", "file:///android_asset/zccd_html/privacy.html");
            }
            // Only the first click within each 500 ms window shows a dialog.
            if (canShowDialog) {
                canShowDialog = false;
                dialog.show();
                allowClickAfterDelay(widget);
            }
        }
    }

    private void allowClickAfterDelay(View widget) {
        MainThreadExecutor mainThread = AppExecutors.INSTANCE.mainThread;
        // Posted on the main thread handler, so the flag is reset on the same thread that handles
        // clicks.
        mainThread.handler.postDelayed(() -> canShowDialog = true, 500L);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (mLinkType == 1 || mLinkType == 2) {
            //设置颜色
            ds.setColor(mContext.getColor(ResourceUtils.getResourceId("color", "jwx_color_main")));
        } else {
            // Link types other than 1 and 2 get a fixed rgb(214, 137, 152) color.
            ds.setColor(Color.rgb(214, 137, 152));
        }
        //去掉下划线
        ds.setUnderlineText(false);
    }

}
