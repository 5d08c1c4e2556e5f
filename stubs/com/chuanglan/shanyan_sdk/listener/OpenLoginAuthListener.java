// Stand-in for the Shanyan one-key phone login SDK's listener of the opening of the login page.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void onOpenResult(int code, String result);
}
