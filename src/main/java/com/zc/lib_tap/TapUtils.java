/*
 * Wraps the TapTap SDK for one game activity. initTap keeps a weak reference to the activity,
 * configures and starts the SDK, and checks for a forced update. showTapLogin reuses the current
 * account or opens a scoped login, then reports the token's kid and MAC key. tapLogout ends the
 * session. The singleton shares the activity, the last login callback, and the account's openId
 * and token between these calls, so initTap must run before login and showTapLogin before
 * tapLogout.
 */
package com.zc.lib_tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.update.TapTapUpdate;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TapUtils {
    private static final String TAG = "TapUtils_jwx";
    String tapClientId = "";
    String openId;
    AccessToken accessToken;
    /**
     * Failure codes passed to tapLoginFailure: 1001 when the user cancels the login, 1002 when the
     * SDK reports an error.
     */
    private static final int TAP_LOGIN_CANCEL = 1001;
    private static final int TAP_LOGIN_FAIL = 1002;
    /**
     * Weak so the singleton does not keep a finished activity alive; get() can return null once
     * that activity is collected.
     */
    private WeakReference<Activity> mActivity;
    /**
     * Set by each showTapLogin call and reused by tapLogout, so logout reports to the most recent
     * login caller.
     */
    private TapLoginCallback mTapLoginCallback;

    private static class SingletonHolder {
        /**
         * Created on first access of the holder class, which JVM class initialisation makes
         * thread-safe without locking.
         */
        private static final TapUtils INSTANCE = new TapUtils();
    }

    public static TapUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Activity getActivity() {
        // Requires an earlier initTap with a non-null activity, since that is the only place
        // mActivity is assigned.
        return mActivity.get();
    }

    /**
     * 初始化TAP
     *
     * @param activity
     * @param clientId
     * @param clientToken
     * @param screenOrientation 游戏横竖屏
     * @param isDebug           true：测试  false：发布
     */
    public void initTap(Activity activity, String clientId, String clientToken, int screenOrientation, boolean isDebug) {
        // The reference is stored before the id check, so a call with empty ids still records the
        // activity.
        if (activity != null) {
            mActivity = new WeakReference<>(activity);
        } else {
            Log.e(TAG, "传入activity = null");
            return;
        }
        tapClientId = clientId;
        // An empty id or token only shows a toast and leaves the SDK uninitialised, although
        // tapClientId was already overwritten above.
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientToken)) {
            Toast.makeText(activity, "tap参数为空，请检查", Toast.LENGTH_SHORT).show();
            return;
        }
        TapTapSdkOptions tapOptions = new TapTapSdkOptions(clientId, clientToken, 0);
        tapOptions.setScreenOrientation(screenOrientation);// 游戏横竖屏
        tapOptions.setEnableLog(isDebug);// 开启日志，可通过日志排查问题 正式发布时请关闭此开关

        // The forced-update check is issued only after the SDK has been initialised with these
        // options.
        TapTapSdk.init(activity, tapOptions);
        TapTapUpdate.checkForceUpdate();
    }

    /**
     * 登录TAP
     */
    public void showTapLogin(TapLoginCallback tapLoginCallback) {

        this.mTapLoginCallback = tapLoginCallback;
        // An account already held by the SDK is reported at once, without a login screen and
        // without the setUserId call made on fresh logins.
        TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();
        if (null != currentTapAccount) {
            openId = currentTapAccount.getOpenId();
            accessToken = currentTapAccount.getAccessToken();
            mTapLoginCallback.tapLoginSuccess(accessToken.getKid(), accessToken.getMacKey());
        } else {
            // Only the basic_info scope is requested.
            String[] scopes = new String[]{"basic_info"};
            TapTapLogin.loginWithScopes(getActivity(), scopes, new TapTapCallback<TapTapAccount>() {
                @Override
                public void onSuccess(TapTapAccount result) {
                    openId = result.getOpenId();// 获取TapTap用户OpenId令牌
                    accessToken = result.getAccessToken();// 获取TapTap用户AccessToken令牌
                    // Tags the event user id as a TapTap openId; a JSONException while building
                    // the tag is rethrown unchecked.
                    JSONObject config = new JSONObject();
                    try {
                        config.put("channel", "taptap");
                        config.put("uid_type", "openId");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    TapTapEvent.setUserId(openId, config);
                    mTapLoginCallback.tapLoginSuccess(accessToken.getKid(), accessToken.getMacKey());

                }

                @Override
                public void onCancel() {
                    // 登录取消
                    mTapLoginCallback.tapLoginFailure(TAP_LOGIN_CANCEL, "取消登录");
                }

                @Override
                public void onFail(TapTapException exception) {
                    // 登录失败
                    mTapLoginCallback.tapLoginFailure(TAP_LOGIN_FAIL, exception.getMessage());
                }
            });
        }

    }

    private void showUnderageRestriction() {
        // Builds a dialog on the stored activity whose only button ends the process with
        // System.exit(0); there is no other way to dismiss it from code here.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("未达到游戏限制龄年！");
        builder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 点击确认按钮后要进行的动作
                System.exit(0);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 注销
     */
    public void tapLogout() {
        // Does nothing when no account is logged in, so the logout callback fires only after a
        // real logout, and it goes to the callback from the last showTapLogin.
        if (null != TapTapLogin.getCurrentTapAccount()) {
            TapTapLogin.logout();// 注销当前登录态
            TapTapEvent.clearUser();
            mTapLoginCallback.tapLogoutSuccess();
        }
    }

}
