/*
 * Abstract bridge between a Unity game and a channel SDK, kept as one shared instance that
 * getInstance creates by reflection from com.xy.game.ChannelSdk. The host activity registers
 * itself through setActivity and forwards its lifecycle callbacks to the abstract hooks declared
 * here. Results go back to the game through the call* helpers, which all funnel into callbackUnity
 * and send a named message to the Unity GameObject stored in mUnityObjectName. The object name
 * must be set before the first callback, and setActivity must run before getActivity, which
 * dereferences the static reference directly.
 */
package com.xy.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

public abstract class AgentActivity {
    //游戏对象名称
    private static String mUnityObjectName;
    //全局唯一实例
    private static AgentActivity instance;
    //Activity的弱引用
    protected static WeakReference<Activity> mActivity;
    //SDK初始化状态
    protected STATE mSdkInitState = STATE.UNFINISH;

    //单例 拿到ChannelSdk的实例对象
    public static AgentActivity getInstance(){
        // Locking on the class lets only one of several concurrent first calls create the
        // instance. If reflection fails, the error is printed and null is returned, and the next
        // call tries again.
        synchronized (AgentActivity.class){
            if(instance == null){
                try{
                    //通过反射方式获取“com.xy.game.ChannelSdk”类   实际拿到的就是ChannelSdk
                    Class clazz = Class.forName("com.xy.game.ChannelSdk");
                    instance = (AgentActivity)clazz.newInstance();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return instance;
        }
    }

    //获取当前sdk初始化状态
    public int getSdkInitState(){
        // Turns the enum into ints for the game: UNFINISH gives 0, SUCCESS gives 1 and FAIL gives
        // 2. The default branch also gives 2.
        switch (mSdkInitState){
            case UNFINISH:
                return 0;
            case SUCCESS:
                return 1;
            case FAIL:
                return 2;
            default:
                return 2;
        }
    }

    //设置游戏响应SDK回调方法的gameObject名称
    public static void setAndroidCallbackUnityObjectName(String obj){
        // Static and shared by every instance; callbackUnity reads it on each message, so a later
        // call retargets all later callbacks.
        AgentActivity.mUnityObjectName = obj;
    }

    //设置主Activity
    public void setActivity(Activity activity){
        // The weak reference does not keep the Activity reachable, so getActivity returns null
        // once that Activity has been collected.
        mActivity = new WeakReference<>(activity);
        Log.d("AgentActivity","setActivity: ");
    }

    //获取主Activity
    public static Activity getActivity(){
        // Throws NullPointerException if setActivity has never been called.
        return mActivity.get();
    }

    //回调SDK初始化结果
    public void callInit(boolean result){
        // The boolean is sent as the string "true" or "false".
        callbackUnity("SdkInitResult",result+"");
    }

    //回调登录结果
    public void callLogin(String result){
        callbackUnity("SdkLoginCallBack",result);
    }

    //回调登出结果
    public void callLogout(){
        // The message carries a null parameter.
        callbackUnity("SdkLogout",null);
    }

    //回调角色上报失败信息
    public void  callSubmitRoleFail(String result){
        callbackUnity("SdkReportRoleInfoFail",result);
    }

    //回调游戏内支付成功
    public void callPaySuccess(String result){
        callbackUnity("SdkPaySuccess",result);
    }

    //回调游戏内支付失败
    public void callPayFail(String result){
        callbackUnity("SdkPayFail",result);
    }

    //回调游戏生命周期方法exitGame
    public void callExit(){
        // Unlike callLogout, this sends an empty string as the parameter.
        callbackUnity("exitGame","");
    }


    //回调给游戏
    private void callbackUnity(String funcName,String parms){
        Log.d("SDK","AgentActivity CallbackUnity funcName:"+funcName+" parms:"+parms);
        // Calls the method funcName on the GameObject named mUnityObjectName, passing parms as its
        // single string argument.
        UnityPlayer.UnitySendMessage(mUnityObjectName,funcName,parms);
    }

    //生命周期方法---begin---

    public abstract void initSdk();

    public abstract void login();

    public abstract void logout();

    public abstract void reportRoleInfo(String json);

    public abstract void startPay(String json);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onRestart();

    public abstract void onBackPressed();

    public abstract void onNewIntent(Intent intent);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    /**
     * Default is a no-op, so subclasses may leave key handling out.
     */
    public void onKeyDown(int keyCode, KeyEvent event){};

    public abstract void dispatchTouchEvent(MotionEvent event);

    /**
     * Default is a no-op; it can run from the host's attachBaseContext, before setActivity.
     */
    public void attachBaseContent(Context newBase){};

    public abstract void onCreate(Bundle bundle);

    //生命周期方法---end---

    public enum STATE{
        /**
         * Each instance starts as UNFINISH; the subclass's init callbacks move it to SUCCESS or
         * FAIL.
         */
        UNFINISH,SUCCESS,FAIL
    }
}
