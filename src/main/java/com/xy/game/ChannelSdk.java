/*
 * Concrete AgentActivity, created by reflection, that turns the game's JSON requests into JWXSdk
 * calls and reports results to Unity through the inherited call* helpers. A successful login
 * stores the uid, which later role reports send as g_uid. startPay either runs a normal SDK
 * payment or, for PayType 1, shows an ad. In the ad case the success callback is held back until
 * the next onResume, with adPayJson and isADResume as the state shared by those two methods. Most
 * lifecycle hooks are empty; a back press hands exit to the SDK and ends the process when it
 * succeeds.
 */
package com.xy.game;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.zc.jwxsdk.JWXSdk;
import com.zc.jwxsdk.callback.OnAdPlayerCallback;
import com.zc.jwxsdk.callback.OnExitCallback;
import com.zc.jwxsdk.callback.OnInitCallback;
import com.zc.jwxsdk.callback.OnLoginCallback;
import com.zc.jwxsdk.callback.OnPayCallback;
import com.zc.jwxsdk.model.JWXADParams;
import com.zc.jwxsdk.model.PayParams;
import com.zc.jwxsdk.model.RoleInfo;
import com.zc.jwxsdk.model.type.RoleType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSdk extends AgentActivity {

    private static final String TAG = "ChannelSdk";


    //获取到拉起广告页面时的数据。在回调的时候返回给游戏。
    String adPayJson="";

    //是否是在看广告时，触发了onResume
    boolean isADResume = false;

    //SDK初始化
    @Override
    public void initSdk() {
        // Uses the Activity registered by setActivity. Each callback sets mSdkInitState before
        // calling callInit, so a game that queries the state on receiving SdkInitResult already
        // sees the new value.
        JWXSdk.getInstance().initSdk(AgentActivity.getActivity(), new OnInitCallback() {
            @Override
            public void initSuccess() {
                Log.e(TAG, "initSuccess: ");
                mSdkInitState = STATE.SUCCESS;
                //回调给游戏结果 成功
                callInit(true);
            }

            @Override
            public void initFailed(int code, String msg) {
                Log.e(TAG, " code = " + code + "\n msg = " + msg);
                mSdkInitState = STATE.FAIL;
                //回调给游戏结果 失败
                callInit(false);
            }
        });
    }

    //登录
    String mUid;
    @Override
    public void login() {
        // One listener handles login success, login failure and logout. The game receives
        // SdkLogout from onLogoutSuccess here, not from logout() itself.
        JWXSdk.getInstance().login(new OnLoginCallback() {
            @Override
            public void onLoginSuccess(String uid, String token) {
                // For example, uid "123" and token "abc" are sent to the game as
                // {"uid":"123","token":"abc"}.
                JSONObject object=new JSONObject();
                //保存uid  上报角色信息时用到
                mUid=uid;
                try {
                    object.put("uid",uid);
                    object.put("token",token);
                    //登录成功后，将uid和token返回给游戏
                    callLogin(object.toString());
                } catch (JSONException e) {
                    // A JSON build error is rethrown unchecked rather than reported to the game.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                // A failure is only shown as a short toast; no message is sent to Unity.
                Toast.makeText(AgentActivity.getActivity(), "登录失败 msg =" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogoutSuccess() {
                //回调给游戏 退出成功
                callLogout();
            }
        });
    }

    //登出
    @Override
    public void logout() {
        // Its result reaches the game through onLogoutSuccess in the login listener.
        JWXSdk.getInstance().logout();
    }

    //上报角色数据

    /**
     * 至少合作方存在以下参数
     * ReportId
     * RoleId
     * RoleName
     * RoleLevel
     * SeverId
     * ServerName
     * RoleCreateTime
     * RoleBalance
     * RoleVipLevel
     */
    @Override
    public void reportRoleInfo(String roleJson) {
        Log.d(TAG, "reportRoleInfo: roleJson = " + roleJson);
        // Any missing key or bad number throws inside this try and reaches the game as
        // SdkReportRoleInfoFail, with the exception text as the parameter.
        try {
            //解析游戏传过来的json字符串
            JSONObject object=new JSONObject(roleJson);
            // ReportId is read as a string and then parsed, so "4" and 4 both work, while "abc"
            // throws into the catch.
            int reportId=Integer.parseInt(object.getString("ReportId"));
            String roleId = object.getString("RoleId");
            String roleName = object.getString("RoleName");
            String roleLevel = object.getString("RoleLevel");
            String serverId = object.getString("SeverId");
            String serverName = object.getString("ServerName");
            // getLong accepts a JSON number or a numeric string, and the result is turned back
            // into a decimal string.
            String createTime=object.getLong("RoleCreateTime")+"";
            String balance=object.getLong("RoleBalance")+"";
            String roleVipLevel = object.getLong("RoleVipLevel")+"";
            //将取出的数据构建成RoleInfo对象，再上报
            RoleInfo info= new RoleInfo();
            info.role_id = roleId;
            info.role_name = roleName;
            // RoleLevel must parse as an int: "35" gives 35, while "35.0" throws
            // NumberFormatException and is reported as a failure.
            info.role_level = Integer.parseInt(roleLevel);
            info.server_id = serverId;
            info.server_name = serverName;
            //g_uid传登录成功后的uid
            info.g_uid = mUid;
            info.vip = roleVipLevel;
            //根据不同的ReportId构建type
            if(reportId==4){
                JWXSdk.getInstance().submitRoleInfo(info, RoleType.create_role);
            }else if(reportId==1){
                JWXSdk.getInstance().submitRoleInfo(info, RoleType.enter_server);
            }else if(reportId==5){
                JWXSdk.getInstance().submitRoleInfo(info, RoleType.role_upgrade);
            }
        }catch (Exception e){
            //上报失败时返回失败信息给游戏
            callSubmitRoleFail(e.toString());
        }
    }

    //启动支付
    @Override
    public void startPay(String payJson) {
        Log.d(TAG, "startPay: payJson = " + payJson);
        try {

            // Saved before parsing, so the ad flow can hand the game's exact original string back
            // in onResume. It is stored even when parsing below then fails.
            adPayJson=payJson;
            JSONObject object=new JSONObject(payJson);
            String product_id = object.getString("ProductId");
            String product_name = object.getString("ProductName");
            String product_desc = object.getString("ProductDesc");
            // Whitespace is trimmed from the amount, so " 6.00 " is passed as "6.00"; the value
            // stays a string.
            String amt = object.getString("Money").trim();
            String role_id = object.getString("RoleId");//角色id
            String role_name = object.getString("RoleName");//角色名称
            String level = object.getString("Level");//等级
            String server_id = object.getString("ServerId");//服务器id
            String server_name = object.getString("ServerName");//服务器名称
            // The key is read as "cp_order_on", as written.
            String cp_order_id = object.getString("cp_order_on");
            String extra = object.getString("Extension");
            // PayType 1 selects the ad flow; any other value makes a normal payment. A missing or
            // non-int value throws and becomes SdkPayFail.
            int payType = object.getInt("PayType");
            //支付（count）
            if(payType!=1){
                PayParams payParams = new PayParams();
                //角色id
                payParams.role_id = role_id;
                //角色名称
                payParams.role_name = role_name;
                //cp订单
                payParams.cp_order_id = cp_order_id;
                //服务器id
                payParams.server_id = server_id;
                //服务器名称
                payParams.server_name = server_name;
                payParams.amt = amt;
                payParams.product_id = product_id;
                payParams.product_name = product_name;
                //扩展参数
                payParams.extra = extra;
                // On success the game gets back its own payJson string, not the order id the SDK
                // passes in.
                JWXSdk.getInstance().pay(payParams, new OnPayCallback() {
                    @Override
                    public void onPaySuccess(String cp_order_id) {
                        //传递给游戏的数据是自己格式的字符串数据
                        callPaySuccess(payJson);
                    }
                    // Failure is sent as "code|msg"; for example, code 2 with msg "cancel" becomes
                    // "2|cancel".
                    @Override
                    public void onPayFailed(int code, String msg) {
                        //回调给游戏支付失败的信息
                        callPayFail(code+"|"+msg);
                    }
                });
            }else {
                //广告支付（play）
                JWXADParams payParams =  new JWXADParams();
                // The ad parameters carry the same identity and product fields as a payment, but
                // no amount.
                payParams.role_id=role_id;
                payParams.role_name=role_name;
                payParams.cp_order_id=cp_order_id;
                payParams.server_id=server_id;
                payParams.server_name=server_name;
                payParams.product_id=product_id;
                payParams.product_name=product_name;
                payParams.extra=extra;
                // Success does not notify the game at once; it sets isADResume, and onResume later
                // sends SdkPaySuccess when the activity comes back to the front.
                JWXSdk.getInstance().showAD(payParams, true, new  OnAdPlayerCallback() {
                    @Override
                    public void onSuccess(String t) {
                        isADResume = true;
                    }

                    // Ad failures use the fixed code -1000, so msg "timeout" is sent as
                    // "-1000|timeout".
                    @Override
                    public void onFailed(String msg) {
                        //回调给游戏支付失败的信息
                        callPayFail("-1000|"+msg);
                    }
                });
            }

        }catch (Exception e){
            //解析失败，回调游戏支付失败
            callPayFail(e.toString());
        }
    }



    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Acts only after an ad success. Clearing adPayJson and resetting the flag makes one ad
        // produce exactly one success message, even across later resumes.
        if(isADResume&&adPayJson!=null){
            callPaySuccess(adPayJson);
            adPayJson="";
            isADResume=false;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onBackPressed() {
        // If the SDK's exit flow succeeds, System.exit(0) ends the whole process; onCancel does
        // nothing, so the game keeps running.
        JWXSdk.getInstance().onExit(new OnExitCallback() {
            @Override
            public void onSuccess() {
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {

    }

    @Override
    public void attachBaseContent(Context newBase) {
        // Delegates to the base method, which is a no-op.
        super.attachBaseContent(newBase);
    }

    @Override
    public void onCreate(Bundle bundle) {

    }

}
