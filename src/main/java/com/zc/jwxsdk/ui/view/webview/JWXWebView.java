/*
 * A WebView that configures itself at construction for JavaScript pages, keeps each navigation
 * inside itself, and ties pausing and resuming to the Activity it was built in. initBaseSetting
 * runs from every constructor. Its last step registers an Application-level lifecycle callback,
 * which matches events against that Activity by identity. The touch overrides capture finger moves
 * and drop them, so the WebView's own handling never receives a move. The title view is only
 * stored and returned.
 */
package com.zc.jwxsdk.ui.view.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JWXWebView extends WebView implements IWebView {

    private ITitleView mTitleView;

    public JWXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBaseSetting();
    }

    public JWXWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBaseSetting();
    }

    public JWXWebView(Context context) {
        super(context);
        initBaseSetting();
    }

    /**
     * All three constructors call this after super, before the caller can touch the view, so any
     * change here applies to every instance.
     */
    private void initBaseSetting() {
        setBackgroundColor(Color.WHITE);
        requestFocus();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With wide viewport on, the page's viewport meta tag sets the layout width, and overview
        // mode then zooms out to fit that width on screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Fixed at 100 percent, so the system font-size setting does not scale page text.
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The view loads the new URL itself and returns true to mark the navigation
                // handled, so the original request is not loaded as well.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时取消加载
            }
        });
        // Registered once per instance on the Application, so it outlives the view until the
        // Activity it was built in is destroyed.
        registerLifeCycleListener();
    }

    /**
     * 跟随所在 Activity 的生命周期恢复/暂停 WebView，并开关 JavaScript
     */
    private void registerLifeCycleListener(){
        // The Activity behind the view's context, through any wrappers (such as a themed one).
        Context context = getContext();
        // Activity is itself a ContextWrapper, so the loop stops at the first Activity it meets.
        // For example, a ContextThemeWrapper around an Activity takes one step. A context that is
        // not a wrapper also ends the loop.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        final Context owner = context;
        // Built on the application context, the view has no Activity to follow or be released by.
        if (!(owner instanceof Activity)) {
            return;
        }
        ((Application)getContext().getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {
                // Compared by identity, so events from the app's other Activities are ignored.
                if(activity == owner){
                    getSettings().setJavaScriptEnabled(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if(activity == owner){
                    // WebView.onResume pairs with the onPause in onActivityStopped, and
                    // JavaScript, switched off at stop, comes back on with it.
                    onResume();
                    getSettings().setJavaScriptEnabled(true);
                }
            }

            @Override public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {
                if(activity == owner){
                    // Pausing at stop rather than at pause keeps the page running while the
                    // Activity is only partly hidden.
                    onPause();
                    getSettings().setJavaScriptEnabled(false);
                }
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the callback here drops the Application's hold on this view and its
                // Activity once that Activity is destroyed.
                if(activity == owner){
                    ((Application)getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    @Override
    public void setWebLoadListener(IWebLoadListener listener) {

    }

    @Override
    public ITitleView getTitleView() {
        return mTitleView;
    }

    @Override
    public void setTitleView(ITitleView titleView) {
        this.mTitleView = titleView;
    }

    @Override
    public void markUiClose() {

    }

    @Override
    public void setBackWhite() {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every move here keeps child views from getting drags and routes them to
        // onTouchEvent below.
        if (ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE){
            // Returning false without calling super means WebView's own handling never sees a
            // move, so finger drags do not scroll it; all other actions pass through.
            return false;
        }
        return super.onTouchEvent(event);
    }
}
