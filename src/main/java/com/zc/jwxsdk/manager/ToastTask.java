/*
 * Runnable that shows the given message as a toast, taking the context from the manager's
 * contextRef when it runs rather than when it is built.
 */
package com.zc.jwxsdk.manager;


import com.zc.jwxsdk.utils.ToastUtils;

public final class ToastTask implements Runnable {

    public final SdkManager owner;
    public final String message;

    public ToastTask(SdkManager owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        ToastUtils.showToast(owner.contextRef.get(), message);
    }
}
