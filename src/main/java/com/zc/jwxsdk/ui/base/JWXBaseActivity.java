/*
 * Base Activity that runs ActivityKnife injection right after the platform onCreate and unbinds it
 * right after the platform onDestroy, so subclasses get their bindings without calling the knife
 * themselves.
 */
package com.zc.jwxsdk.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.zc.jwxsdk.utils.annotations.knife.ActivityKnife;

/**
 * Injects the Content layout, ViewField fields and Click listeners in onCreate and releases them
 * in onDestroy.
 */
public class JWXBaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 依赖注入
        ActivityKnife.inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityKnife.unbind(this);
    }
}
