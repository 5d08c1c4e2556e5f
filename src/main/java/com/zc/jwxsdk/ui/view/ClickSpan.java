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
    private final int mNum;
    private final Context mContext;
    boolean isShow = true;
    JWXProtocolsDialog dialog;

    public ClickSpan(Context context, int num) {
        mContext = context;
        mNum = num;
    }

    @Override
    public void onClick(View widget) {
        if (mNum <= 2) {
            dialog = new JWXProtocolsDialog(mContext);
            if (mNum == 1) {
                dialog.setConfig("用户协议", "file:///android_asset/zccd_html/agreement.html");
            } else if (mNum == 2) {
                dialog.setConfig("隐私政策", "file:///android_asset/zccd_html/privacy.html");
            }
            if (isShow) {
                isShow = false;
                dialog.show();
                delayTime200Click(widget);
            }
        }
    }

    private void delayTime200Click(View widget) {
        MainThreadExecutor mainThread = AppExecutors.INSTANCE.mainThread;
        mainThread.handler.postDelayed(() -> isShow = true, 500L);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (mNum == 1 || mNum == 2) {
            //设置颜色
            ds.setColor(mContext.getColor(ResourceUtils.getResourceId("color", "jwx_color_main")));
        } else {
            ds.setColor(Color.rgb(214, 137, 152));
        }
        //去掉下划线
        ds.setUnderlineText(false);
    }

}
