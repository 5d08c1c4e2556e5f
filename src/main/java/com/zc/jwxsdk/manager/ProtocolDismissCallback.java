package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.ui.dialog.OnDismissCallback;

public final class ProtocolDismissCallback implements OnDismissCallback {

    public final SdkManager owner;
    public final boolean isGuest;

    public ProtocolDismissCallback(SdkManager manager, boolean isGuest) {
        this.owner = manager;
        this.isGuest = isGuest;
    }

    /**
     * A guest is logged out whatever the choice. Declining then ends the whole process.
     */
    @Override
    public final void isAgreed(boolean agree) {
        if (isGuest) {
            owner.logout();
        }
        if (!agree) {
            System.exit(0);
        }
    }


}
