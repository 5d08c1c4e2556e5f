/*
 * Callback for TapTap login results carrying token fields, for failure codes, and for logout.
 */
package com.zc.lib_tap;

public interface TapLoginCallback {
    void tapLoginSuccess(String kid, String macKey);

    void tapLoginFailure(int code, String errStr);

    void tapLogoutSuccess();
}
