package com.zc.jwxsdk.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zc.jwxsdk.db.OrderDao;
import com.zc.jwxsdk.js.JsBridge;
import com.zc.jwxsdk.js.PayResultListener;
import com.zc.jwxsdk.manager.PayQueryObserver;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.ui.base.JWXBaseActivity;
import com.zc.jwxsdk.ui.view.webview.JWXWebView;
import com.zc.jwxsdk.utils.ContextHolder;
import com.zc.jwxsdk.utils.ContextRef;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ToastUtils;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;

/**
 * 描述：支付网页
 */

@Content(value = "jwx_activity_pay_web")
public class JWXPayWebActivity extends JWXBaseActivity implements PayResultListener {
    @ViewField(value = "sdk_web_pay")
    JWXWebView webView;
    String url, orderId;
    /**
     * True only after an external app was started from handleUrl. The first onResume after
     * onCreate sees false.
     */
    boolean isPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        url = getIntent().getStringExtra("url");
        orderId = getIntent().getStringExtra("orderId");
    }


    private void initView() {
        // The bridge gets this activity as its PayResultListener, so the page can also trigger
        // payResult.
        JsBridge jsBridge = new JsBridge(this, webView);
        jsBridge.setPayResultListener(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(jsBridge, "jwx");
        //处理h5网页支付的添加form表单的，h5支付本身就是一个form表单提交的方式，不能在浏览器上当成一个普通网页
        if (url.contains("<form")) {
            // The HTML goes in as data, not as a URL, with no base URL and no separate encoding
            // argument.
            webView.loadData(url, "text/html; charset=UTF-8", null);
        } else {
            webView.loadUrl(url);
        }
        // Both overloads send every navigation through handleUrl: the request form on newer
        // platforms, the string form on older ones.
        webView.setWebViewClient(new WebViewClient() {

            /**
             *下面的接口重写方法是 进行H5支付来用的
             *1.获取url重定向的地址scheme和host
             *2.判断是支付宝还是微信
             *3.进行跳转
             * */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return JWXPayWebActivity.this.handleUrl(view, url);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("url = " + url);
                return JWXPayWebActivity.this.handleUrl(view, url);
            }
        });
    }

    private boolean handleUrl(WebView view, String target) {
        boolean handle = false;
        if (target.startsWith("http:") || target.startsWith("https:") || target.startsWith("ftp:")) {
            handle = false;
            //微信h5支付
        } else if (target.startsWith("weixin://")) {
            ContextRef contextRef = ContextHolder.helper;
            Uri appUri = Uri.parse("weixin://");
            // 检查是否安装了微信
            if (new Intent(Intent.ACTION_VIEW, appUri)
                    .resolveActivity(contextRef.contextRef.get().getPackageManager()) != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(target);
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                handle = true;
                isPay = true;

            } else {
                ToastUtils.showToast(JWXPayWebActivity.this, "未安装微信！");
                // cancelPay finishes the activity. Returning true still keeps the WebView from
                // trying to load the scheme.
                cancelPay();
                handle = true;

            }
            //支付宝h5支付
        } else if (target.startsWith("alipays://")) {
            ContextRef contextRef = ContextHolder.helper;
            // Same probe as for WeChat, using the Alipay startApp URI.
            Uri appUri = Uri.parse("alipays://platformapi/startApp");
            // 检查是否安装了支付宝
            if (new Intent(Intent.ACTION_VIEW, appUri)
                    .resolveActivity(contextRef.contextRef.get().getPackageManager()) != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(target);
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                handle = true;
                isPay = true;
                Logger.debug("ali   isPay = " + isPay);
            } else {
                ToastUtils.showToast(JWXPayWebActivity.this, "未安装支付宝!");
                cancelPay();

                handle = true;
            }
            //其他scheme交给系统处理
        } else {
            Uri uri = Uri.parse(target);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only a page handed to an app counts as a payment to check on return.
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                this.startActivity(intent);
                isPay = true;
            }
            handle = true;
            Logger.debug("other  isPay = " + isPay);
        }
        return handle;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // The view is hidden, emptied and detached from its parent before destroy(). Setting it to
        // null afterwards stops a second teardown.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning from the wallet app, the order status is queried and the screen closes. The
        // query result goes to PayQueryObserver, not back here.
        if (isPay) {
            payResult();
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void cancelPay() {
        SdkManager manager = SdkInstanceHolder.manager;
        // Deletes the row JWXPayActivity inserted for this order before reporting -2.
        OrderDao.getInstance(manager.getActivity()).deleteOrder(orderId);
        manager.payCallback.onPayFailed(-2, "取消支付");
        finish();
    }

    @Override
    public void payResult() {
        // Fire-and-forget: the subscription is not kept, and the observer carries the order id
        // itself.
        JWXApiService.getInstance().queryOrder(orderId).subscribe(new PayQueryObserver(orderId));

    }
}
