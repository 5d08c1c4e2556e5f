/*
 * Runnable that starts one-key login authorization on the shared SdkManager's activity.
 */
package com.zc.jwxsdk.manager;

import android.app.Activity;

import com.zc.jwxsdk.utils.sanyan.OneKeyLoginHelper;

public final class SanyanInitTask implements Runnable {
    @Override
    public final void run() {
        Activity activity = SdkInstanceHolder.manager.getActivity();
        OneKeyLoginHelper.startLoginAuth(activity);
    }
}
