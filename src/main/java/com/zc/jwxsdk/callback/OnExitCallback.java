/*
 * The two outcomes of the exit prompt: confirmed or cancelled.
 */
package com.zc.jwxsdk.callback;

public interface OnExitCallback {
    void onSuccess();

    void onCancel();
}
