/*
 * Reads the device's OAID through two optional sources. The first is the MSA library path, which
 * is usable only after loadMsaOaid has found its classes and loaded the native library. The second
 * is a DeviceID-based path. Both sources report through one static callback, so with both flags
 * set the callback can be invoked twice. Each getOAID call also replaces the callback that
 * still-pending replies will use.
 */
package com.zc.oaidtool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zc.oaidtool.msa.OAIDCallback;
import com.zc.oaidtool.msa.OAIDUtils;
import com.zc.oaidtool.oaid.DeviceID;
import com.zc.oaidtool.oaid.IGetter;
import com.zc.oaidtool.oaid.OAIDLog;

public class OAIDTools {
    private static final String TAG = "utils_OAID_jwx";
    /**
     * Static and overwritten on each getOAID; the inner listeners read it when they fire, not when
     * they were created.
     */
    private static OaidToolCallback mToolCallback;
    /**
     * Stays false until loadMsaOaid finds the MSA classes; while false, getOAID skips the MSA
     * source with a warning.
     */
    private static boolean isLoadMsaOaid;

    /**
     * 获取OAID
     *
     * @param context
     * @param getGithubOaid
     * @param getMsaOaid
     * @param isMsaDebug
     * @param msaServerCert
     * @param mToolCallback
     */
    public static void getOAID(Context context, boolean getGithubOaid, boolean getMsaOaid, boolean isMsaDebug, String msaServerCert, OaidToolCallback mToolCallback) {
        OAIDTools.mToolCallback = mToolCallback;

        // MSA is tried before the DeviceID source; the flags are independent, so both, one or
        // neither source may run.
        if (getMsaOaid) {
            if (isLoadMsaOaid) {
                getMsaOaid(context, msaServerCert);
            } else {
                Log.w(TAG, "getOAID: 未加载msa库 请先检查msa库是否有正常引入项目");
            }
        }

        if (getGithubOaid) {
            getGithubOAID(context, isMsaDebug);
        }
    }

    /**
     * 加载对应的msa OAID 库
     *
     * @return
     */
    public static boolean loadMsaOaid() {
        // The listener interface serves as a probe for the MSA jar; only when it resolves is the
        // native library loaded and the flag set to true.
        if (isClassExists("com.bun.miitmdid.interfaces.IIdentifierListener")) {
            OAIDUtils.loadOAIDLib();
            isLoadMsaOaid = true;
        } else {
            Log.e(TAG, "请检查oaid库是否有正确引入到项目");
            isLoadMsaOaid = false;
        }

        return isLoadMsaOaid;
    }

    /**
     * 获取msa oaid
     *
     * @param context
     * @param msaServerCert
     */
    private static void getMsaOaid(Context context, String msaServerCert) {
        // Exceptions are logged, and the callback gets "".
        try {
            OAIDUtils.getDeviceOAID(context, msaServerCert, new OAIDCallback() {
                @Override
                public void onSuccess(String oaid) {
                    // Relays whichever id OAIDHelper chose, OAID first and AAID second.
                    mToolCallback.onSuccess(oaid);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "getMsaOaid Error: 请检查oaid库是否有正确引入到项目");
            mToolCallback.onSuccess("");
        }
    }

    /**
     * 获取Githu oaid
     *
     * @param context
     */
    private static void getGithubOAID(Context context, boolean isDebug) {
        // Debug only switches on OAIDLog output; the lookup itself is the same in both modes.
        if (isDebug) {     //调试环境
            //日志打开
            OAIDLog.enable();
        }


//设备是否支持oaid
        DeviceID.supportedOAID(context);
//获取oaid
        DeviceID.getOAID(context, new IGetter() {
            @Override
            public void onOAIDGetComplete(String getOAID) {
                Log.d(TAG, "onOAIDGetComplete:getOAID = " + getOAID);
                mToolCallback.onSuccess(getOAID);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                // No id: the caller gets "", as from the MSA path, and keeps its own default.
                Log.e(TAG, "onOAIDGetError: ", error);
                mToolCallback.onSuccess("");
            }
        });
    }

    private static boolean isClassExists(String className) {
        // Null or empty names return false without a lookup.
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            // Class.forName also initialises the class; any failure, not only a missing class, is
            // logged and reported as absent.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
