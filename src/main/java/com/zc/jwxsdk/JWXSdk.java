/*
 * Public facade that a game calls to initialize, activate, log in, pay, show ads, exit and report
 * roles, delegating to the shared SdkManager from SdkInstanceHolder. initApplication hands a
 * Context to the manager. initSdk runs only when SdkManager.gameIdsReady is set, and only once; it
 * stores the Activity weakly, starts the OAID lookup, creates the heartbeat task and schedules
 * device activation. login, pay, showAD and onExit only post task objects to the main-thread
 * handler, so their work runs later on the UI thread. submitRoleInfo validates its input and
 * stores the role on the manager; on server entry it also starts heartbeats and checks orders.
 */
package com.zc.jwxsdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zc.jwxsdk.callback.OnActivateCallback;
import com.zc.jwxsdk.callback.OnAdPlayerCallback;
import com.zc.jwxsdk.callback.OnExitCallback;
import com.zc.jwxsdk.callback.OnInitCallback;
import com.zc.jwxsdk.callback.OnLoginCallback;
import com.zc.jwxsdk.callback.OnPayCallback;
import com.zc.jwxsdk.config.AdConfigFlags;
import com.zc.jwxsdk.manager.DeviceActiveTask;
import com.zc.jwxsdk.manager.EmptyObserver;
import com.zc.jwxsdk.manager.HeartbeatTask;
import com.zc.jwxsdk.manager.LogObserver;
import com.zc.jwxsdk.manager.ProtocolsObserver;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.model.JWXADParams;
import com.zc.jwxsdk.model.PayParams;
import com.zc.jwxsdk.model.RoleInfo;
import com.zc.jwxsdk.model.type.RoleType;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.ContextHolder;
import com.zc.jwxsdk.utils.ContextRef;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.OaidResultCallback;
import com.zc.jwxsdk.utils.ToastUtils;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.oaidtool.OAIDTools;

import java.lang.ref.WeakReference;

public class JWXSdk {

    /**
     * Returns the shared instance held in JWXSdkHolder. The package-private constructor lets that
     * holder create it while code in other packages cannot.
     */
    public static JWXSdk getInstance() {
        return JWXSdkHolder.sdk;
    }

    JWXSdk() {

    }

    public void initApplication(Context context) {
        Logger.print("----------------------- initApplication -----------------------");
        // Context setup is delegated entirely to the shared manager; this method keeps no state of
        // its own.
        SdkManager manager = SdkInstanceHolder.manager;
        manager.init(context);
    }

    public void initSdk(final Activity activity, OnInitCallback callback) {
        Logger.print("----------------------- initSdk -----------------------");
        SdkManager manager = SdkInstanceHolder.manager;
        // Returns silently if game IDs are not loaded or initSdk has already run (sdkInitialized
        // set or activity stored). Only the first successful call stores the callback.
        if (!SdkManager.gameIdsReady || SdkManager.sdkInitialized || manager.activityRef != null) {
            return;
        }
        // The stored activityRef also acts as the once-only marker checked above, and the weak
        // reference does not keep the Activity alive.
        manager.activityRef = new WeakReference<>(activity);//保留弱引用指向
        //初始化OAID
        OAIDTools.getOAID(activity, true, false, false,
                (String) LocalStoreHolder.store.prefs.get("net_oaid_cert", ""), new OaidResultCallback());

        // submitRoleInfo later checks this flag and refuses to submit roles while it is false.
        SdkManager.sdkInitialized = true;
        manager.initCallback = callback;
        // The heartbeat task is created here, but it is first scheduled only when submitRoleInfo
        // receives enter_server.
        manager.heartbeatTask = new HeartbeatTask();
        // Device activation runs about 100 ms later on the main thread, after this method has
        // returned.
        AppExecutors.INSTANCE.mainThread.handler.postDelayed(new DeviceActiveTask(), 100);
    }

    public void activeSdk(final Activity activity, final OnActivateCallback callback) {
        Logger.print("----------------------- activeSdk -----------------------");
        if (!SdkManager.gameIdsReady) {//未成功读取GameId的情况
            // Unlike initSdk, which ignores a missing game ID configuration, this method reports
            // it to the user with a long toast.
            Toast.makeText(activity, "sdk配置未加载成功\n 请检查sdk配置", Toast.LENGTH_LONG).show();
            return;
        }
        // 先查询协议
        Logger.debug("------------用户协议-------------------");
        // Activation continues in ProtocolsObserver once the protocol request answers; the
        // callback is handed to it and not invoked here.
        JWXApiService.getInstance().getProtocols().subscribe(new ProtocolsObserver(activity, callback));
    }

    public void login(OnLoginCallback callback) {
        Logger.print("----------------------- showLogin -----------------------");
        // Login runs as a task posted to the main thread, so this method returns immediately.
        AppExecutors.INSTANCE.mainThread.handler.post(new LoginTask(callback));
    }

    public void onExit(OnExitCallback callback) {
        Logger.print("----------------------- onExit -----------------------");
        ExitTask exitTask = new ExitTask(callback);
        AppExecutors.INSTANCE.mainThread.handler.post(exitTask);
    }

    public void logout() {
        Logger.print("----------------------- logout -----------------------");
        SdkManager manager = SdkInstanceHolder.manager;
        manager.logout();
    }

    public void pay(PayParams payParams, OnPayCallback callback) {
        Logger.print("----------------------- pay -----------------------");
        AppExecutors.INSTANCE.mainThread.handler.post(new PayTask(payParams, callback));
    }

    public void setDebug(boolean debugEnabled) {
        // Only true changes the level, setting it to 6; false leaves the current level as it is.
        if (debugEnabled) {
            Logger.logLevel = 6;
        }
    }

    public void setNetDebug(boolean enabled) {
        // The flag is stored in a static field, so it applies process-wide to every later read of
        // AdConfigFlags.netDebug.
        AdConfigFlags.netDebug = enabled;
    }

    public void showAD(JWXADParams jwxadParams, boolean isSKUPay, final OnAdPlayerCallback callback) {
        Logger.print("----------------------- showAD -----------------------");
        // isSKUPay and the ad parameters are forwarded to AdShowTask untouched.
        AppExecutors.INSTANCE.mainThread.handler.post(new AdShowTask(jwxadParams, isSKUPay, callback));
    }

    /**
     * 提交角色信息
     *
     * @param roleInfo
     * @param type
     */
    public void submitRoleInfo(final RoleInfo roleInfo, final RoleType type) {

        Logger.print("----------------------- submitRoleInfo -----------------------");
        SdkManager manager = SdkInstanceHolder.manager;
        // This check throws, so a call before initSdk fails loudly; every later check only shows a
        // toast and returns.
        Activity context = manager.getActivity();
        if (context == null) {
            throw new RuntimeException("请在调用initSdk后调用此方法!!!");
        }
        //验证是否初始化过了
        if (!SdkManager.sdkInitialized) {
            manager.showToast("初始化失败，请重新打开应用！");
            return;
        }
        ContextRef helper = ContextHolder.helper;
        if (roleInfo == null) {
            ToastUtils.showToast(helper.contextRef.get(), "角色信息不能为空！");
            return;
        }
        if (type == null) {
            ToastUtils.showToast(helper.contextRef.get(), "角色上传类型不能为空！");
            return;
        }
        if (roleInfo.server_id == null) {
            ToastUtils.showToast(helper.contextRef.get(), "游戏服务器id不能为空！");
            return;
        }
        if (roleInfo.server_name == null) {
            ToastUtils.showToast(helper.contextRef.get(), "游戏服务器名称不能为空！");
            return;
        }
        if (roleInfo.role_id == null) {
            ToastUtils.showToast(helper.contextRef.get(), "玩家角色id不能为空！");
            return;
        }
        if (roleInfo.role_name == null) {
            ToastUtils.showToast(helper.contextRef.get(), "玩家角色名称不能为空！");
            return;
        }
        // role_level is an int, so emptiness is tested as a negative value: 0 passes and -1 is
        // rejected.
        if (roleInfo.role_level < 0) {
            ToastUtils.showToast(helper.contextRef.get(), "玩家角色等级不能为空！");
            return;
        }
        // The role is stored only after all checks pass; the heartbeat below reads it from the
        // manager.
        manager.roleInfo = roleInfo;
        // 进入服务器时发送心跳并检查订单
        if (type == RoleType.enter_server) {
            if (manager.heartbeatTask != null) {//避免未初始化就调用heartbeatTask带来的空指针问题
                JWXApiService.getInstance().heartbeat(manager.roleInfo).subscribe(new EmptyObserver());
                // The first heartbeat is sent immediately, and the task is scheduled to run again
                // after 60,000 ms (one minute).
                AppExecutors.INSTANCE.mainThread.handler.postDelayed(manager.heartbeatTask, 60 * 1000);
            }
            // Order checking runs on enter_server whether or not the heartbeat was scheduled.
            manager.checkOrders();
        }
        // The role submission is sent for every type, including enter_server, after the branch
        // above.
        JWXApiService.getInstance()
                .submitRole(roleInfo, type)
                .subscribe(new LogObserver());//异步提交角色信息
    }

    public void submitUserBehavior() {
        // Only logs the call and sends nothing.
        Logger.print("----------------------- submitUserBehavior -----------------------");
    }

}
