// Stand-in for the Shanyan one-key phone login SDK's listener of the init.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void onInitResult(int code, String result);
}
