/*
 * Runnable that starts device activation for the shared SdkManager and hands the reply to
 * DeviceActiveObserver.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.net.JWXApiService;

public final class DeviceActiveTask implements Runnable {
    @Override
    public final void run() {
        SdkManager manager = SdkInstanceHolder.manager;
        JWXApiService.getInstance().deviceActive().subscribe(new DeviceActiveObserver(manager));
    }
}
