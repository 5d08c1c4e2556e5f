// Stand-in for the Shanyan one-key phone login SDK's listener of the one-key login (result is the token on success).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void onLoginResult(int code, String result);
}
