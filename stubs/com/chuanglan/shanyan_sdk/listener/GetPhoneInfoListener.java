// Stand-in for the Shanyan one-key phone login SDK's listener of the phone-number prefetch.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void onPhoneInfoResult(int code, String result);
}
