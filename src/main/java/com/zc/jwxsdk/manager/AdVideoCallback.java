package com.zc.jwxsdk.manager;

import com.zc.jwxadmanager.CsjAdCallback;
import com.zc.jwxsdk.callback.OnAdPlayerCallback;
import com.zc.jwxsdk.utils.Logger;

/**
 * Passes ad SDK events to the game's callback. Success reports the ad id given here, not the
 * string from the SDK.
 */
public final class AdVideoCallback implements CsjAdCallback {

    public final SdkManager owner;
    public final OnAdPlayerCallback playerCallback;
    public final String adId;

    public AdVideoCallback(SdkManager manager, OnAdPlayerCallback onAdPlayerCallback, String s) {
        this.owner = manager;
        this.playerCallback = onAdPlayerCallback;
        this.adId = s;
    }

    @Override
    public final void onVideoComplete(String s) {
        Logger.debug(s);
        playerCallback.onSuccess(adId);

    }

    @Override
    public final void onFailure(String s) {
        Logger.error("msg = " + s);
        // The failure message is shown as a toast and then passed to the player callback.
        owner.postToHandler(s);
        playerCallback.onFailed(s);
    }
}
