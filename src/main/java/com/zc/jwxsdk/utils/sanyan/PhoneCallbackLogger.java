/*
 * Formats the one-key login SDK's phone-number prefetch code and result into one debug line
 * through the SDK Logger.
 */
package com.zc.jwxsdk.utils.sanyan;

import com.zc.jwxsdk.utils.Logger;

/**
 * Logs the one-key login SDK's phone-number prefetch answer.
 */
public final class PhoneCallbackLogger {

    public void log(int code, String result) {
        Logger.debug("Shanyan getPhoneInfo code = " + code + " result = " + result);
    }
}
