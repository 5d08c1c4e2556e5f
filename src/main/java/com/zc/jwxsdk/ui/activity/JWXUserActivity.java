/*
 * Login screen holding four panels: login main, fast login, real-name and account register. Each
 * panel is initialised, then the intent's "type" decides which one is made visible. Back never
 * closes the activity. It only swaps account register back to login main. Getters expose three
 * panels to code that holds this activity.
 */
package com.zc.jwxsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zc.jwxsdk.ui.base.JWXBaseActivity;
import com.zc.jwxsdk.ui.view.JWXAccountRegister;
import com.zc.jwxsdk.ui.view.JWXFastLoginView;
import com.zc.jwxsdk.ui.view.JWXLoginMainView;
import com.zc.jwxsdk.ui.view.JWXRealNameView;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ToastUtils;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;

/**
 * 描述：用户登录
 */

@Content(value = "jwx_activity_user")
public class JWXUserActivity extends JWXBaseActivity {
	public static final int TYPE_FAST_LOGIN = 0;//快速登录
	public static final int TYPE_LOGIN = 1;//用户登录
	public static final int TYPE_REAL_NAME = 2;
	public static final int TYPE_BIND_MOBILE = 3;//绑定手机
	public static final int TYPE_FORGET_PWD = 4;//忘记密码
	@ViewField(value = "sdk_view_fastLogin")
	private JWXFastLoginView fastLoginView;         //快速注册登录方式UI
	@ViewField(value = "sdk_view_realName")
	private JWXRealNameView realNameView;           //实名认证注册
	@ViewField(value = "sdk_view_loginMain")
	private JWXLoginMainView loginMainView;         //已有账号登录界面
	@ViewField(value = "sdk_view_accountRegister")
	private JWXAccountRegister accountRegisterView; //用户账号注册界面
	@ViewField(value = "sdk_tv_sdkVersion")
	TextView tvSdkVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		Logger.debug("initView-----------------------------------");
		int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// When the system dimen is not found, -1 is used as the bottom padding.
		int statusBarHeight = statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : -1;
		tvSdkVersion.setPadding(0, 0, 0, statusBarHeight);
		tvSdkVersion.setText("v1.0.5");
		loginMainView.initRootView();
		fastLoginView.initRootView();
		realNameView.initRootView();
		accountRegisterView.initRootView();
		// A missing extra means TYPE_LOGIN. Unknown values also end up on login main through
		// switchUI's else branch.
		int defaultType = getIntent().getIntExtra("type", TYPE_LOGIN);
		switchUI(defaultType);
	}

	/**
	 * accountRegisterView is left as it is.
	 */
	private void hideAllView() {
		fastLoginView.setVisibility(View.GONE);
		realNameView.setVisibility(View.GONE);
		loginMainView.setVisibility(View.GONE);
	}

	/**
	 * 切换各个UI展示
	 */

	private void switchUI(int type) {
		// Only makes the chosen panel visible and does not hide the others. Types 3 and 4 show a
		// toast and make no panel visible.
		if (type == TYPE_LOGIN) {
			loginMainView.setVisibility(View.VISIBLE);
		} else if (type == TYPE_FAST_LOGIN) {
			fastLoginView.setVisibility(View.VISIBLE);
		} else if (type == TYPE_REAL_NAME) {
			realNameView.setVisibility(View.VISIBLE);
		} else if (type == TYPE_BIND_MOBILE) {
			ToastUtils.showToast(this,"绑定手机");

		} else if (type == TYPE_FORGET_PWD) {
			ToastUtils.showToast(this,"忘记密码");
		} else {
			//默认已有账号登录界面
			loginMainView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// realNameView,loginMainView,fastLoginView 如果这三个子view有一个处于显示状态，点击back键不做处理
		// 只有当accountRegisterView显示时，进行关闭显示，显示loginMainView
		if (realNameView.getVisibility() == View.VISIBLE || loginMainView.getVisibility() == View.VISIBLE
				|| fastLoginView.getVisibility() == View.VISIBLE) {
			return;
		}
		if (accountRegisterView.getVisibility() == View.VISIBLE) {
			accountRegisterView.setVisibility(View.GONE);
			loginMainView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug("onRestart");
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("onPause");
	}

	public JWXRealNameView getRealNameView() {
		return realNameView;
	}

	public JWXAccountRegister getAccountRegisterView() {
		return accountRegisterView;
	}

	public JWXLoginMainView getLoginMainView() {
		return loginMainView;
	}
}
