/*
 * Looks up a resource ID by type and name in the host app's package. It returns 0 when the name is
 * unknown or the lookup throws.
 */
package com.zc.jwxsdk.utils;

import android.content.Context;

import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;

public abstract class ResourceUtils {

    public static int getResourceId( String type, String val) {
        try {
            SdkManager manager = SdkInstanceHolder.manager;
            Context context = manager.contextRef.get();
            // Falls back to the manager's Activity when the weakly held context has been cleared.
            if(context == null){
                context = manager.getActivity();
            }
            String pkName = context.getPackageName();
            return context.getResources().getIdentifier(val, type, pkName);
        } catch (Exception e) {
            // sdk异常不抛出
            e.printStackTrace();
            return 0;
        }
    }
}
