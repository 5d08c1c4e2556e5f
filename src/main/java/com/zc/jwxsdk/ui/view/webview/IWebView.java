/*
 * Operations a web view exposes: load listener, title view, and UI state calls.
 */
package com.zc.jwxsdk.ui.view.webview;

public interface IWebView {

    void setWebLoadListener(IWebLoadListener listener);

    ITitleView getTitleView();

    void setTitleView(ITitleView titleView);

    void markUiClose();

    void setBackWhite();
}
