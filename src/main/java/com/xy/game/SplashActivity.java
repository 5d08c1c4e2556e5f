/*
 * Splash screen built on the SDK's splash activity; when the splash finishes it starts
 * GameActivity and closes itself, so Back does not return here.
 */
package com.xy.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zc.jwxsdk.ui.activity.JWXSplashActivity;

public class SplashActivity extends JWXSplashActivity {

    @Override
    public void onSplashBefore(Context context, Bundle bundle) {

    }

    @Override
    public void onSplashFinish() {
        //闪屏页结束  可跳转到主Activity
        Intent intent=new Intent(SplashActivity.this,GameActivity.class);
        startActivity(intent);
        finish();
    }
}
