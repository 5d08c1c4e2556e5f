/*
 * Empty activity whose only behaviour is the layout named in @Content and whatever JWXBaseActivity
 * does in onCreate.
 */
package com.zc.jwxsdk.ui.activity;

import android.os.Bundle;

import com.zc.jwxsdk.ui.base.JWXBaseActivity;
import com.zc.jwxsdk.utils.annotations.Content;

/**
 * 描述：悬浮按钮来源的网页
 */

@Content(value = "jwx_activity_float_webview")
public class JWXFloatWebActivity extends JWXBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
