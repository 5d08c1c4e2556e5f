/*
 * Keeps the SDK's shared session state: login flags, the user token, gUid, sessionId, callbacks
 * and the current health dialog. init reads the game ids from manifest meta-data into
 * CacheHolder.mapCache and registers lifecycle callbacks. handleLoginResult writes the token to
 * both the memory cache and local prefs, stores the account row, then routes to real-name entry,
 * infant time limits or the login callback. Timed health prompts and toasts are posted to the
 * main-thread handler. Most methods go through getActivity(), so they need activityRef set first.
 */
package com.zc.jwxsdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zc.jwxsdk.callback.OnInitCallback;
import com.zc.jwxsdk.callback.OnLoginCallback;
import com.zc.jwxsdk.callback.OnPayCallback;
import com.zc.jwxsdk.config.AdConfigFlags;
import com.zc.jwxsdk.db.AccountDao;
import com.zc.jwxsdk.db.CursorMapper;
import com.zc.jwxsdk.db.OrderDao;
import com.zc.jwxsdk.db.UserDatabaseHelper;
import com.zc.jwxsdk.db.data.DBOrderInfo;
import com.zc.jwxsdk.entity.init.ad.CsjAdConfig;
import com.zc.jwxsdk.entity.login.InfantDTO;
import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.model.RoleInfo;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.ui.activity.JWXUserActivity;
import com.zc.jwxsdk.ui.dialog.JWXTipsDialog;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.CacheHolder;
import com.zc.jwxsdk.utils.ContextHolder;
import com.zc.jwxsdk.utils.ContextRef;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.MapCache;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.lib_tap.TapUtils;
import com.zc.oaidtool.OAIDTools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class SdkManager {

    public String sessionId;
    public String gUid;

    /**
     * Set true by init only when both jwx_gid and jwx_client_key meta-data are non-empty.
     */
    public static boolean gameIdsReady;
    public static boolean sdkInitialized;
    public static long lastCheckTime;
    public static CsjAdConfig adConfig;
    /**
     * Static and shared: set by handleLoginResult, cleared by logout, and checked before
     * checkOrders does any work.
     */
    public static boolean loggedIn;
    /**
     * Read by logout to decide whether to also sign out through TapUtils.
     */
    public static boolean tapLoggedIn;

    public WeakReference<Context> contextRef;
    public WeakReference<Activity> activityRef;

    public int deviceActiveAttempts = 1;
    public HeartbeatTask heartbeatTask;

    public int retryCount = 0;
    /**
     * At most one is kept, because showHealthTipsDialog dismisses a showing dialog before building
     * the next.
     */
    public JWXTipsDialog tipsDialog;  // 健康提示
    public RoleInfo roleInfo;


    public OnLoginCallback loginCallback;
    public OnInitCallback initCallback;
    public OnPayCallback payCallback;

    /**
     * Returns null both when activityRef was never set (logged) and when the activity has been
     * collected (not logged).
     */
    public Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        Logger.error("mActivity = null");
        return null;
    }

    public void openUserCenter() {
        // The token defaults to an empty string, which selects the normal login screen; any
        // non-empty token selects fast login.
        String token = LocalStoreHolder.store.prefs.get("user_token", "").toString();
        Logger.debug("localToken = " + (TextUtils.isEmpty(token) ? "" : "***"));
        Intent intent = new Intent(getActivity(), JWXUserActivity.class);
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("type", JWXUserActivity.TYPE_FAST_LOGIN);
        } else {
            intent.putExtra("type", JWXUserActivity.TYPE_LOGIN);
        }
        getActivity().startActivity(intent);
    }

    public void showProblemDialog(JWXUserActivity jwxUserActivity) {
        String problemStr = jwxUserActivity.getString(ResourceUtils.getResourceId("string", "jwx_problem"));
        String contactStr = jwxUserActivity.getString(ResourceUtils.getResourceId("string", "jwx_contact_us"));
        Drawable drawable = getActivity().getResources().getDrawable(ResourceUtils.getResourceId("drawable", "jwx_ic_close"), null);
        JWXTipsDialog build = JWXTipsDialog.create(jwxUserActivity)
                .setTitleTxt(problemStr)
                .setTipsContent("联系客服！123321312")
                .setAgreedTxt(contactStr)
                .setTitleIcon(drawable)
                .setDismissCallback(isAgreed -> {

                }).build();
        build.show();
        build.tvTipsContent.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) build.btnAgreed.getLayoutParams();
        build.btnAgreed.setLayoutParams(layoutParams);
    }

    public void logout() {
        Logger.debug("登出------------------");
        // The Tap sign-out runs whether or not loggedIn is set. SDK state is cleared only when
        // loggedIn is true, so a second logout call does not fire onLogoutSuccess again.
        if (tapLoggedIn) {
            TapUtils.getInstance().tapLogout();
        }
        if (loggedIn) {
            loggedIn = false;
            // The token is blanked in both prefs and the memory cache, so openUserCenter picks the
            // normal login screen next time.
            LocalStoreHolder.store.prefs.put("user_token", "");
            CacheHolder.mapCache.map.put("user_token", "");
            loginCallback.onLogoutSuccess();
        }
    }

    public void showToast(String str) {
        // Posting to the main-thread handler lets this be called from any thread.
        AppExecutors.INSTANCE.mainThread.handler.post(new ToastTask(this, str));
    }

    public void init(Context context) {
        this.contextRef = new WeakReference<>(context);
        OAIDTools.loadMsaOaid();
        ContextRef appContextRef = ContextHolder.helper;
        // 安装了日志工具应用时切换日志级别
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so the catch
            // falls back to log level 2 and leaves netDebug unchanged.
            appContextRef.contextRef.get().getPackageManager().getPackageInfo("com.jwx.log.app", 0);
            Logger.logLevel = 6;
            AdConfigFlags.netDebug = true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logLevel = 2;
        }

        System.out.println("checkLogOpen----------debug_level --- " + Logger.logLevel);

        String gid = appContextRef.getMetaDataValue("jwx_gid");
        String clientKey = appContextRef.getMetaDataValue("jwx_client_key");
        if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(clientKey)) {
            MapCache cache = CacheHolder.mapCache;
            // A non-numeric gid makes parseInt throw NumberFormatException, which is not caught
            // here.
            cache.map.put("jwx_gid", Integer.valueOf(Integer.parseInt(gid)));
            cache.map.put("jwx_client_key", clientKey);
            Logger.debug("gid = " + ((Integer) cache.map.get("jwx_gid")).intValue());
            Logger.debug("clientKey = " + (TextUtils.isEmpty((String) cache.map.get("jwx_client_key")) ? "" : "***"));
            gameIdsReady = true;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
    }

    /**
     * A null result reports onLoginFailed(-1000). Otherwise the user is marked logged in and gUid
     * and sessionId are replaced before any routing, so later calls see the new account.
     */
    public void handleLoginResult(UserResult userResult) {
        if (userResult != null) {
            {
                loggedIn = true;
                Logger.debug("登录成功统一处理-------------》 userResult = " + userResult);
                Logger.debug("登录成功统一处理-------------》 userToken = " + (TextUtils.isEmpty(userResult.getUser_token()) ? "" : "***"));
                Logger.debug("是否注册: " + userResult.getIs_new_reg());
                CacheHolder.mapCache.map.put("user_token", userResult.getUser_token());
                LocalStoreHolder.store.prefs.put("user_token", userResult.getUser_token());
                this.gUid = userResult.getG_uid();
                this.sessionId = userResult.getSession_id();
                //将用户信息添加到库
                AccountDao accountDao = AccountDao.getInstance(getActivity());
                String uid = userResult.getG_uid();
                String userName = userResult.getUser_name();
                String userToken = userResult.getUser_token();
                try {
                    // Deleting before inserting leaves one user_info row per uid. A database
                    // failure is only printed, and login handling continues.
                    accountDao.helper.execSql("delete from user_info where uid=?", UserDatabaseHelper.encryptArgs(new String[]{uid}));
                    accountDao.helper.execSql("insert into user_info(uid,username,access_token) values(?,?,?)", UserDatabaseHelper.encryptArgs(new String[]{uid, userName, userToken}));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An uncertified account opens the real-name screen and no login callback fires
                // here.
                if (userResult.getIs_certed() == 0) {
                    Intent intent = new Intent(getActivity(), JWXUserActivity.class);
                    intent.putExtra("type", JWXUserActivity.TYPE_REAL_NAME);
                    getActivity().startActivity(intent);
                } else {
                    if (userResult.getIs_infant() == 1) {
                        // An infant account with no time left gets the no-time health dialog and
                        // no login callback.
                        if (userResult.getInfant().getLeft_time() == 0) {
                            // With zero time left, the no-time dialog is shown and login success
                            // is never reported. With time left, handleInfantTime schedules the
                            // reminders before success is reported.
                            handleInfantTime(userResult.getInfant());
                            return;
                        }
                        handleInfantTime(userResult.getInfant());
                    }
                    loginCallback.onLoginSuccess(this.gUid, userResult.getSession_id());
                }
                return;
            }
        }
        loginCallback.onLoginFailed(-1000, "登录信息错误");
    }

    /**
     * Times are in seconds. Zero time left shows the no-time dialog at once. With pre-notify
     * enabled, left 600 and pre 300 posts PreNotifyTask after 300 s and LeftMsgTask after 600 s.
     * With left 200 and pre 300 the difference is -100, so the pre-notify dialog shows immediately
     * and LeftMsgTask runs after 200 s.
     */
    public void handleInfantTime(InfantDTO infantDTO) {
        if (infantDTO.getLeft_time() == 0) {
            showHealthTipsDialog(true, infantDTO.getLeft_msg());
            return;
        }
        // When enable_pre_notify is not 1, nothing is scheduled even though time remains.
        if (infantDTO.getEnable_pre_notify() == 1) {
            if (infantDTO.getLeft_time() - infantDTO.getPre_notify_time() > 0) {
                AppExecutors.INSTANCE.mainThread.handler.postDelayed(new PreNotifyTask(this, infantDTO), (infantDTO.getLeft_time() - infantDTO.getPre_notify_time()) * 1000L);
            } else {
                showHealthTipsDialog(false, infantDTO.getPre_notify_msg());
            }
            AppExecutors.INSTANCE.mainThread.handler.postDelayed(new LeftMsgTask(this, infantDTO), infantDTO.getLeft_time() * 1000L);
        }
    }

    /**
     * Runs only while logged in. It reads the stored orders for the current gUid and sends one
     * queryOrder request per order, each with its own PayStatusObserver. With no stored orders, no
     * request is sent.
     */
    public void checkOrders() {
        Logger.debug("checkOrder-----------------------");
        if (loggedIn) {
            OrderDao instance = OrderDao.getInstance(getActivity());
            // The uid goes through encryptArgs, as the login insert does for user_info.
            ArrayList<DBOrderInfo> dbOrderInfos = CursorMapper.mapRows(instance.helper.query("select * from order_info where uid=?", UserDatabaseHelper.encryptArgs(new String[]{this.gUid})), DBOrderInfo.class);
            SQLiteOpenHelper dbHelper = instance.helper;
            // The close comes after mapRows has read the cursor, so the rows are already in
            // memory.
            if (dbHelper.getReadableDatabase().isOpen()) {
                dbHelper.getReadableDatabase().close();
            }

            if (!dbOrderInfos.isEmpty()) {
                for (int i = 0; i < dbOrderInfos.size(); i++) {
                    String orderId = dbOrderInfos.get(i).getOrderId();
                    JWXApiService.getInstance().queryOrder(orderId).subscribe(new PayStatusObserver(this, orderId));
                }
            }
        }
    }

    /**
     * Builds the tip text with main-colour highlights, replaces any showing health dialog, and
     * configures the buttons by isNoTime.
     */
    public void showHealthTipsDialog(boolean isNoTime, String tipStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder(tipStr);

        int mainColor = getActivity().getColor(ResourceUtils.getResourceId("color", "jwx_color_main"));

        int startIndex = tipStr.indexOf("您当前为") + 4;
        int endIndex = tipStr.indexOf("号，") + 2;
        Logger.error("1 = " + startIndex);
        Logger.error("2 = " + endIndex);
        if (tipStr.contains("您当前为")) {
            // The span starts just after the four-character marker and ends at the index of "号，"
            // plus 1. If the marker is at 0 and "号，" at 7, characters 4 to 7 are coloured and the
            // comma is not.
            builder.setSpan(new ForegroundColorSpan(mainColor), tipStr.indexOf("您当前为") + 4, tipStr.indexOf("号，") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (isNoTime) {
            // Colours exactly the six characters of the marker phrase.
            builder.setSpan(new ForegroundColorSpan(mainColor), tipStr.indexOf("健康保护时段"), tipStr.indexOf("健康保护时段") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            if (tipStr.contains("上限")) {
                // Colours the text after the two-character marker through the 元 that precedes the
                // comma.
                builder.setSpan(new ForegroundColorSpan(mainColor), tipStr.indexOf("上限") + 2, tipStr.indexOf("元，") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        this.tipsDialog = JWXTipsDialog.create(getActivity())
                .setTitleTxt("健康游戏提示")
                .setDisAgreed("退出游戏")
                .setAgreedTxt(isNoTime ? "切换账号" : "返回游戏")
                .setPro(0.0F)
                .setContentSpanBuilder(builder)
                .setDismissCallback(new ProtocolDismissCallback(this, isNoTime)).build();
        this.tipsDialog.show();
        // The quit button stays visible only in the no-time case; otherwise it is removed from
        // layout.
        if (isNoTime) {
            tipsDialog.btnDisAgreed.setVisibility(View.VISIBLE);
        } else {
            tipsDialog.btnDisAgreed.setVisibility(View.GONE);
        }
    }

}
