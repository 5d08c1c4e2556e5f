/*
 * Bridges the Shanyan GetPhoneInfoListener callback to the PhoneCallbackLogger given at
 * construction, forwarding each code and result unchanged, so the prefetch answer is only logged.
 */
package com.zc.jwxsdk.utils.sanyan;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;

/**
 * Hands the SDK's phone-number prefetch answer to a PhoneCallbackLogger.
 */
public final class PhoneInfoListenerAdapter implements GetPhoneInfoListener {

    public final PhoneCallbackLogger logger;

    public PhoneInfoListenerAdapter(PhoneCallbackLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onPhoneInfoResult(int code, String result) {
        logger.log(code, result);
    }
}
