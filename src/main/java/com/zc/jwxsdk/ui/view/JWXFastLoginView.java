/*
 * Greets the last account row stored through AccountDao, spins a loading icon and, two seconds
 * after becoming visible, signs in with the stored token through JWXApiService.tokenLogin. The
 * view places itself just below the status bar at the top centre. Success hands the result to the
 * SDK manager and calls finishActivity; failure reports to the login callback and switches to the
 * login main view. The change-account link cancels the countdown, logs out, clears the stored
 * token and the agreement flag, and shows the login main view.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zc.jwxsdk.db.AccountDao;
import com.zc.jwxsdk.db.CursorMapper;
import com.zc.jwxsdk.db.UserDatabaseHelper;
import com.zc.jwxsdk.db.data.DBUserInfo;
import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.CacheHolder;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.jwxsdk.utils.local.LocalStoreProvider;

/**
 * @Description: 自动快速登录
 */
@Content("jwx_view_fast_login")
public class JWXFastLoginView extends CustomFrameLayout {

    @ViewField("sdk_tv_fastTime")
    TextView tvTime;
    @ViewField("sdk_iv_fastLoading")
    ImageView ivLoading;
    @ViewField("sdk_tv_fastAccount")
    TextView tvAccount;
    /**
     * A new timer is made each time the view becomes visible; changeAccount cancels it.
     */
    CountDownTimer countDownTimer;

    public JWXFastLoginView(Context context) {
        super(context);
    }

    public JWXFastLoginView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public JWXFastLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initRootView() {
        super.initRootView();
        //适配刘海屏，状态栏的高度，获取状态栏高度的资源ID
        ViewGroup.LayoutParams params1 = getLayoutParams();
        // The cast requires the current params to be FrameLayout.LayoutParams, or a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) params1;
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The top margin is the platform status_bar_height dimension in pixels, for example 24dp
        // at density 3 gives 72; if the resource is not found the margin is -1.
        int statusBarHeight = resourceId > 0 ? getContext().getResources().getDimensionPixelSize(resourceId) : -1;
        params.topMargin = statusBarHeight;
        setLayoutParams(params);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

    }

    @Override
    public void initView() {
        Animation animation = createRotateAnimation();
        ivLoading.startAnimation(animation);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Runs on every visibility change, GONE included: the last user_info row is mapped to
        // DBUserInfo, then the cursor and the helper's readable database are closed.
        AccountDao accountDao = AccountDao.getInstance(getContext());
        UserDatabaseHelper dbHelper = accountDao.helper;
        DBUserInfo info = null;
        // 取最后一条保存的账号信息
        Cursor cursor = dbHelper.query("select * from user_info", null);
        // moveToLast picks the final row of the unordered query; an empty table leaves info null.
        if (cursor != null && cursor.moveToLast()) {
            info = (DBUserInfo) CursorMapper.mapRow(cursor, DBUserInfo.class);
            cursor.close();
            SQLiteOpenHelper openHelper = accountDao.helper;
            if (openHelper.getReadableDatabase().isOpen()) {
                openHelper.getReadableDatabase().close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        if (visibility == VISIBLE) {
            // With no saved row there is no name to greet; the saved token still signs in.
            tvAccount.setText("欢迎您，" + (info != null ? info.username : ""));
            // 2000 ms in total with 1000 ms ticks; onTick is empty, so the only effect is
            // tokenFastLogin about two seconds after showing.
            countDownTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    tokenFastLogin();
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 旋转加载动画
     */
    private Animation createRotateAnimation() {
        // Turns 0 to 355 degrees about the view's centre every second, restarting forever at
        // constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(1000);//设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setStartOffset(0);//执行前的等待时间
        rotateAnimation.setRepeatMode(Animation.RESTART);
        return rotateAnimation;
    }

    private void tokenFastLogin() {
        JWXApiService.getInstance().tokenLogin().subscribe(new JWXBaseObserver<UserResult>() {
            @Override
            public void onSuccess(UserResult result) {
                SdkInstanceHolder.manager.handleLoginResult(result);
                finishActivity();
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                SdkInstanceHolder.manager.loginCallback.onLoginFailed(code, msg);
                // Hiding reruns the database read in setVisibility but starts no timer, since that
                // happens only for VISIBLE.
                setVisibility(GONE);
                getUserActivity().getLoginMainView().setVisibility(VISIBLE);
            }
        });
    }


    /**
     * 换个账号登录
     */
    @Click("sdk_tv_fastChangeAccount")
    private void changeAccount(View view) {
        // Cancelling first stops the countdown from calling tokenFastLogin after the token is
        // cleared below.
        countDownTimer.cancel();
        SdkInstanceHolder.manager.logout();
        LocalStoreProvider store = LocalStoreHolder.store;
        // The token is blanked in both the persistent prefs and the in-memory cache; is_check
        // false makes the register view's agreement box start unchecked.
        store.prefs.put("user_token", "");
        CacheHolder.mapCache.map.put("user_token", "");
        store.prefs.put("is_check", false);
        getUserActivity().getLoginMainView().setVisibility(VISIBLE);
        setVisibility(GONE);
    }
}
