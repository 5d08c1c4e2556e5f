package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.ui.dialog.OnDismissCallback;

public final class ProtocolDismissCallback implements OnDismissCallback {

    public final SdkManager owner;
    public final boolean isNoTime;

    public ProtocolDismissCallback(SdkManager manager, boolean isNoTime) {
        this.owner = manager;
        this.isNoTime = isNoTime;
    }

    /**
     * When play time has run out, the player is logged out whatever the choice. Declining then
     * ends the whole process.
     */
    @Override
    public final void isAgreed(boolean agree) {
        if (isNoTime) {
            owner.logout();
        }
        if (!agree) {
            System.exit(0);
        }
    }


}
