// Stand-in for the Shanyan one-key phone login SDK's entry point: this machine has no SIM card
// and no carrier network, so init, the phone-number prefetch and the login page each answer
// directly with CODE_NO_CARRIER and a text saying so; no token is ever issued.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public class OneKeyLoginManager {

    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_NO_CARRIER = 1001;
    private static final String NO_CARRIER = "no SIM card or carrier network for one-key login";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private boolean debug;
    private boolean ipv6;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void ipv6Enable(boolean enable) {
        this.ipv6 = enable;
    }

    public void init(Context context, String appId, InitListener listener) {
        // Context and appId are ignored, the SIM is never checked and the listener runs before
        // init returns, so even a phone with a carrier gets CODE_NO_CARRIER; the Shanyan SDK first
        // checks the carrier network.
        listener.onInitResult(CODE_NO_CARRIER, NO_CARRIER);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        listener.onPhoneInfoResult(CODE_NO_CARRIER, NO_CARRIER);
    }

    /**
     * Opens the login page; on the user's one-key tap the token goes to loginListener (code
     * CODE_SUCCESS, result the token). Here the page cannot open: openListener gets the failure.
     */
    public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        openListener.onOpenResult(CODE_NO_CARRIER, NO_CARRIER);
    }

    /**
     * The SIM's carrier name (empty or null without a SIM).
     */
    public String getOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimOperatorName();
    }
}
