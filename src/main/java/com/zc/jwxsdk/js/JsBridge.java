package com.zc.jwxsdk.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.zc.jwxsdk.ui.activity.JWXPayWebActivity;
import com.zc.jwxsdk.ui.view.webview.IWebView;

/**
 * @description: Js桥接对象
 */

public final class JsBridge {

    /**
     * JavaScript interface calls arrive off the main thread, so UI work such as finish is posted
     * here.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final JWXPayWebActivity activity;
    public PayResultListener payResultListener;
    public final IWebView webView;

    public JsBridge(JWXPayWebActivity activity, IWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public String getJsSdkVersion() {
        return "1.0.5";
    }

    @JavascriptInterface
    public void closeWeb() {
        // Requires setPayResultListener to have been called first. payResult runs on the calling
        // thread, and only then is finish queued on the main thread.
        if (webView != null) {
            payResultListener.payResult();
            handler.post(activity::finish);
        }
    }

    @JavascriptInterface
    public void outWeb(String json) {
        handler.post(new OpenUrlTask(this, json));
    }

    public void setPayResultListener(PayResultListener listener) {
        payResultListener = listener;
    }
}
