/*
 * Main Unity activity that joins the Unity player to the SDK bridge. Its static methods give the
 * game entry points, each forwarding to the AgentActivity singleton. Nearly every lifecycle
 * override calls the Unity super method first and then the same hook on that singleton; onKeyDown
 * does it the other way round. onCreate registers this activity with the bridge before anything
 * else, applies window flags before Unity's own super.onCreate, and then hides the system bars.
 */
package com.xy.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;

//继承unity的Activity 也是游戏的主Activity
public class GameActivity extends UnityPlayerActivity {

    private static final String TAG = "GameActivity";


    @Override
    protected void onCreate(Bundle bundle) {
        // Must come first: getInstance may create ChannelSdk here, and initSdk and the SDK
        // callbacks get this Activity through getActivity, which throws if it was never set.
        AgentActivity.getInstance().setActivity(this);

        //Unity 模块在创建之前必须设置全屏还是横屏方式，底下游戏是全屏模式

        //requestwindowfeature(window.feature_no_title)必须在unity模块super方法之前执行
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen is requested before super.onCreate, so Unity's setup inside it already runs
        // with these window settings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);

        // Runs after Unity's onCreate, so the bridge's hook sees a fully created player activity.
        AgentActivity.getInstance().onCreate(bundle);

        //隐藏导航栏和状态栏
        navBarUIHide();

        Log.d(TAG, "onCreate: ");
    }

    /**
     *
     *
     * 和游戏的对接代码
     *
     */

    //设置游戏对象名称以用于接收回调数据
    public static void setAndroidCallbackUnityObjectName(String name){
        Log.d(TAG,"setAndroidCallbackUnityObjectName:"+name);
        // Stored in a static field, so it affects every later callback to the game.
        AgentActivity.setAndroidCallbackUnityObjectName(name);
    }

    //初始化
    public static  void initSdk(String name){
        // The name is stored before init, so SdkInitResult from the init callbacks already has a
        // target object.
        setAndroidCallbackUnityObjectName(name);
        Log.d(TAG,"initSdk");
        AgentActivity.getInstance().initSdk();
    }

    //获取SDK的初始化状态
    public static int getSdkInitStat(){
        // Returns 0 while unfinished, 1 on success and 2 on failure, as mapped in getSdkInitState.
        return AgentActivity.getInstance().getSdkInitState();
    }

    //登录
    public static void login(){
        AgentActivity.getInstance().login();
    }

    //登出
    public static void logout(){
        AgentActivity.getInstance().logout();
    }

    //上报角色信息
    public static void reportRoleInfo(String json) {
        AgentActivity.getInstance().reportRoleInfo(json);
    }

    //支付
    public static void startPay(String json){
        AgentActivity.getInstance().startPay(json);
    }


    /**
     *
     *
     * 以下为各活动的生命周期方法回调
     *
     */
    //在Activity start时被调用
    @Override
    protected void onStart() {
        //在unity模块super方法之后执行
        super.onStart();
        // Every call goes through getInstance, so each forward uses the same singleton that was
        // registered in onCreate.
        AgentActivity.getInstance().onStart();
    }

    //在Activity resume时被调用
    @Override
    protected void onResume() {
        super.onResume();
        // ChannelSdk uses this hook to deliver a pending ad-payment success.
        AgentActivity.getInstance().onResume();
    }

    //在Activity stop时被调用
    @Override
    protected void onStop() {
        super.onStop();
        AgentActivity.getInstance().onStop();
    }

    //在Activity pause时被调用
    @Override
    protected void onPause() {
        super.onPause();
        AgentActivity.getInstance().onPause();
    }

    //在Activity destroy时被调用
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AgentActivity.getInstance().onDestroy();
    }

    //在Activity restart时被调用
    @Override
    protected void onRestart() {
        super.onRestart();
        AgentActivity.getInstance().onRestart();
    }

    //在点击手机返回键时被调用
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base back handling runs first, then the bridge starts the SDK exit flow.
        AgentActivity.getInstance().onBackPressed();
    }

    //收到新的Intent时被调用
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AgentActivity.getInstance().onNewIntent(intent);
    }

    //在配置改变时被调用
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AgentActivity.getInstance().onConfigurationChanged(newConfig);
    }

    //在保存Activity状态时被调用
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AgentActivity.getInstance().onSaveInstanceState(outState);
    }

    //在按下按键时被调用
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The bridge sees the key first; its hook returns nothing, so super alone decides the
        // boolean result.
        AgentActivity.getInstance().onKeyDown(keyCode,event);
        return super.onKeyDown(keyCode, event);
    }

    //当窗口焦点改变时被调用
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AgentActivity.getInstance().onWindowFocusChanged(hasFocus);
    }

    //当startActivityforResult请求结束时被调用
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AgentActivity.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    //权限请求返回结果时被调用
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AgentActivity.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //当应用附加到基本上下文（Context）时调用
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs before onCreate, so this may be the call that creates the singleton, and
        // setActivity has not yet run for this activity.
        AgentActivity.getInstance().attachBaseContent(newBase);
    }


    //隐藏导航栏和状态栏，并保持屏幕常亮
    private void navBarUIHide(){
        // On API 28 and up the window may draw into the display cutout on the short edges, and
        // FLAG_LAYOUT_NO_LIMITS lets it extend past the screen bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //允许窗口延伸到刘海屏区域
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // Keeps the screen on while this window is visible, whatever the API level.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //隐藏系统栏
        navigationBarStatusBar();

    }

    //隐藏状态栏和导航栏
    private void navigationBarStatusBar(){
        // SDK_INT above Q means API 30 or newer, which uses WindowInsetsController; older versions
        // fall back to the immersive system UI flags on the decor view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            getWindow().setDecorFitsSystemWindows(false);
            final android.view.WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                //隐藏状态栏
                controller.hide(android.view.WindowInsets.Type.statusBars());
                //隐藏系统区域
                controller.hide(android.view.WindowInsets.Type.systemBars());
                //隐藏导航栏
                controller.hide(android.view.WindowInsets.Type.navigationBars());
                // The bars stay hidden and reappear only briefly when the user swipes from an
                // edge.
                controller.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            //安卓11以下
            getWindow().getDecorView().setSystemUiVisibility(
                    //沉浸式模式
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            //布局延伸到状态栏区域
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            //布局延伸到导航栏区域
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            //保持布局稳定
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            //隐藏导航栏
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            //隐藏状态栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }





}
