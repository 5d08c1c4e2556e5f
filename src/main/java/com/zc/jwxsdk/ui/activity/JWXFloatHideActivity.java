/*
 * Confirmation screen for hiding the floating button. Cancel closes it with no change. Confirm
 * stores FALSE under "pref_turn_off_action_hint", writes 0 to both "floatX" and "floatY", then
 * closes.
 */
package com.zc.jwxsdk.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zc.jwxsdk.ui.base.JWXBaseActivity;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.jwxsdk.utils.local.LocalStoreProvider;

/**
 * 描述：悬浮按钮隐藏提示
 */
@Content(value = "jwx_activity_float_hide")
public class JWXFloatHideActivity extends JWXBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Click(value = "sdk_btn_floatHideCancel")
    private void cancel(View view) {
        finish();
    }

    @Click(value = "sdk_btn_floatHideConfirm")
    private void confirm(View view) {
        LocalStoreProvider store = LocalStoreHolder.store;
        // The same preference map is written three times before finish(), so all three values are
        // stored by the time the screen closes.
        store.prefs.put("pref_turn_off_action_hint", Boolean.FALSE);
        // 悬浮按钮位置复位
        Integer zero = 0;
        store.prefs.put("floatX", zero);
        store.prefs.put("floatY", zero);
        finish();
    }
}
