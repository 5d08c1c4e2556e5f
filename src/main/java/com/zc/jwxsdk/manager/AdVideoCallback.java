package com.zc.jwxsdk.manager;

import com.zc.jwxadmanager.CsjAdCallback;
import com.zc.jwxsdk.callback.OnAdPlayerCallback;
import com.zc.jwxsdk.utils.Logger;

/**
 * Passes ad SDK events to the game's callback. Success reports the order id given here, not the
 * string from the SDK.
 */
public final class AdVideoCallback implements CsjAdCallback {

    public final SdkManager owner;
    public final OnAdPlayerCallback playerCallback;
    public final String orderId;

    public AdVideoCallback(SdkManager manager, OnAdPlayerCallback onAdPlayerCallback, String orderId) {
        this.owner = manager;
        this.playerCallback = onAdPlayerCallback;
        this.orderId = orderId;
    }

    @Override
    public final void onVideoComplete(String s) {
        Logger.debug(s);
        playerCallback.onSuccess(orderId);

    }

    @Override
    public final void onFailure(String s) {
        Logger.error("msg = " + s);
        // The failure message is shown as a toast and then passed to the player callback.
        owner.showToast(s);
        playerCallback.onFailed(s);
    }
}
