/*
 * Formats the one-key login SDK's init code and result into one debug line through the SDK Logger.
 */
package com.zc.jwxsdk.utils.sanyan;

import com.zc.jwxsdk.utils.Logger;

/**
 * Logs the one-key login SDK's init answer.
 */
public final class InitCallbackLogger {

    public void log(int code, String result) {
        Logger.debug("Shanyan init code = " + code + " result = " + result);
    }
}
