/*
 * Sends a heartbeat carrying the manager's roleInfo, ignores the reply, and then schedules itself
 * to run again.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.utils.AppExecutors;

public final class HeartbeatTask implements Runnable {
    @Override
    public final void run() {
        SdkManager manager = SdkInstanceHolder.manager;
        JWXApiService.getInstance().heartbeat(manager.roleInfo)
                .subscribe(new EmptyObserver());
        // It reposts itself every 60 seconds, so the loop ends only when this instance is removed
        // from the main handler.
        AppExecutors.INSTANCE.mainThread.handler.postDelayed(this, 60000L);
    }
}
