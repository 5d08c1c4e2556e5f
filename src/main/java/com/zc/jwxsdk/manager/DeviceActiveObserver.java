/*
 * Handles the device-activation reply. A returned adv_id is saved to preferences and starts the
 * SDK init request, which InitObserver handles. Failures retry activation, counted by the
 * manager's deviceActiveAttempts, until the limit is passed, and then report initFailed.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.entity.DeviceActiveResult;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.jwxsdk.utils.local.LocalStoreProvider;

public final class DeviceActiveObserver extends JWXBaseObserver {

    public final SdkManager owner;

    public DeviceActiveObserver(SdkManager manager) {
        owner = manager;
    }

    @Override
    public final void onSuccess(Object o) {
        DeviceActiveResult result = (DeviceActiveResult) o;
        String advId = result.getAdv_id();
        // With a null adv_id nothing more happens: no init request is made and neither init
        // callback is called.
        if (advId != null) {
            LocalStoreProvider store = LocalStoreHolder.store;
            store.prefs.put("adv_id", result.getAdv_id());
            JWXApiService.getInstance().sdkInit().subscribe(new InitObserver(owner));
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
        // Each failure while deviceActiveAttempts is 3 or less bumps it and retries after a
        // one-second sleep on the calling thread. Starting from 1, that gives three retries before
        // initFailed.
        if (owner.deviceActiveAttempts <= 3) {
            owner.deviceActiveAttempts++;
            try {
                Thread.sleep(1000);
                // Each retry gets a new observer bound to the same manager, so all attempts share
                // one counter.
                JWXApiService.getInstance().deviceActive().subscribe(new DeviceActiveObserver(owner));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } else {
            super.onFailure(code, msg);
            owner.initCallback.initFailed(code,msg);
            // Clears the flag so that later checks see setup as not finished.
            SdkManager.sdkInitialized = false;
        }
    }
}
