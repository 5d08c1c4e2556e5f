package com.zc.jwxsdk.callback;

/**
 * Has only a success notification; no failure method exists.
 */
public interface OnActivateCallback {
    void onSuccess();
}
