/*
 * Gives utilities a weakly held Context for reading manifest meta-data, plus a check of whether a
 * class can be loaded. The reference is copied once from the SDK manager's reference when this
 * object is built, so later changes there are not seen.
 */
package com.zc.jwxsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zc.jwxsdk.manager.SdkInstanceHolder;

import java.lang.ref.WeakReference;

public final class ContextRef {

    public final WeakReference<Context> contextRef = new WeakReference<>(SdkInstanceHolder.manager.contextRef.get());

    public final String getMetaDataValue(String metaKey) {
        try {
            ApplicationInfo appInfo = contextRef.get().getPackageManager().getApplicationInfo(contextRef.get().getPackageName(), PackageManager.GET_META_DATA);
            // If the key is missing, get returns null and toString throws. The catch then logs,
            // shows a toast and returns an empty string.
            return appInfo.metaData.get(metaKey).toString();
        } catch (Exception e) {
            Logger.error("请检查Meta配置信息：".concat(metaKey));
            ToastUtils.showToast(contextRef.get(),"SDK配置不存在");
            return "";
        }
    }

    public static boolean isClassAvailable(String className) {
        if(TextUtils.isEmpty(className)) return false;
        try {
            // Class.forName also initializes the class, so its static setup has run whenever this
            // returns true.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

}
