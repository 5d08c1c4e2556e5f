/*
 * Bridges the Shanyan InitListener callback to the InitCallbackLogger given at construction,
 * passing the code and result on unchanged; that logger must not be null when a result arrives.
 */
package com.zc.jwxsdk.utils.sanyan;

import com.chuanglan.shanyan_sdk.listener.InitListener;

/**
 * Hands the SDK's init answer to an InitCallbackLogger.
 */
public final class InitListenerAdapter implements InitListener {

    public final InitCallbackLogger logger;

    public InitListenerAdapter(InitCallbackLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onInitResult(int code, String result) {
        logger.log(code, result);
    }
}
