/*
 * Declares a title bar's operations: text, visibility, color, and following the page.
 */
package com.zc.jwxsdk.ui.view.webview;

public interface ITitleView {

    void setTitle(String title);

    void setVisibility(int visibility);

    void setTitleColor(String color);

    boolean isTitleFollowWeb();
}
