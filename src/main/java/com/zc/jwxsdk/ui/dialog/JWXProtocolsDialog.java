/*
 * Dialog that shows a title and a web page. Both are given through setConfig and must be set
 * before show, because initViews reads them while the dialog is being created. The annotations
 * name the layout, the two views and the close handler by resource name, and the base onCreate
 * runs DialogKnife.inject before initViews. The window is 0.9 of the base width, and its height
 * depends on the orientation. Closing tears down the WebView before the dialog is dismissed.
 */
package com.zc.jwxsdk.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zc.jwxsdk.ui.base.JWXBaseDialog;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;

@Content("jwx_dialog_protocols_web")
public class JWXProtocolsDialog extends JWXBaseDialog {

    @ViewField("sdk_agreement_web_desc")
    WebView webDesc;
    @ViewField("sdk_tv_titleTxt")
    TextView tvTitleTxt;

    /**
     * Both stay null until setConfig is called.
     */
    String mUrl;
    String mTitle;

    @Override
    public void show() {
        super.show();
    }

    @Click("sdk_tv_protocols_close")
    public void close(View view) {
        // The null check makes a second close skip the teardown; the view is taken out of its
        // parent before destroy, and the field is cleared afterward.
        if (webDesc != null) {
            webDesc.setVisibility(View.GONE);
            webDesc.removeAllViews();
            ViewParent parent = webDesc.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webDesc);
            }
            webDesc.destroy();
            webDesc = null;
        }
        dismiss();
    }

    public JWXProtocolsDialog(Context context) {
        super(context);
        mScale = 0.9f;
        // Portrait makes the height 1.5 times the width and landscape makes it 0.9 times, e.g. a
        // width of 900 gives 1350 or 810.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPro = 1.5f;
        } else {
            mPro = 0.9f;
        }
    }

    @Override
    public void initViews() {
        tvTitleTxt.setText(mTitle);
        WebSettings settings = webDesc.getSettings();
        settings.setTextZoom(110);
        settings.setJavaScriptEnabled(false);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        settings.setDomStorageEnabled(true);
        //设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);

        //不支持缩放
        settings.setSupportZoom(false);

        // This replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so the default cache mode is
        // the one that applies.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //数据库支持
        settings.setDatabaseEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setDefaultTextEncodingName("utf-8");
        // Together with overview mode, the page is laid out at its own viewport width and zoomed
        // out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        //设置背景颜色 白色
        webDesc.setBackgroundColor(Color.WHITE);

        //主框架加载出错时延迟重新加载
        webDesc.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures are retried, with a reload one second later; errors on
                // sub-resources are ignored. A reload that fails again schedules another reload,
                // so retries go on as long as the page keeps failing.
                if (request.isForMainFrame()) {
                    view.postDelayed(() -> {
                        if (view != null) {
                            view.reload();
                        }
                    }, 1 * 1000);
                }
            }
        });
        //加载url
        webDesc.loadUrl(mUrl);

        //设置滚动条
        webDesc.setHorizontalScrollBarEnabled(false);//设置水平不显示
        webDesc.setVerticalScrollBarEnabled(false); //垂直不显示
    }

    /**
     * Must be called before show, since initViews reads both values during onCreate.
     */
    public void setConfig(String title, String url) {
        this.mTitle = title;
        this.mUrl = url;
    }

}
