/*
 * Receives a WebView's load events: progress, page start with its bitmap, page finish, and a
 * per-URL hook returning a WebResourceResponse.
 */
package com.zc.jwxsdk.ui.view.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public interface IWebLoadListener {

    void onProgressChanged(WebView view, int newProgress);

    void onPageStarted(WebView view, String url, Bitmap bitmap);

    void onPageFinished(WebView view, String url);

    WebResourceResponse shouldInterceptRequest(WebView view, String url);
}
