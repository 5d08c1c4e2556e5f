/*
 * Runnable that shows the protocols guide dialog when run, so ProtocolsObserver can post the show
 * with a delay.
 */
package com.zc.jwxsdk.manager;

import com.zc.jwxsdk.ui.dialog.JWXProtocolsGuideDialog;

public final class ShowDialogTask implements Runnable {

    public final JWXProtocolsGuideDialog dialog;

    public ShowDialogTask(JWXProtocolsGuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.show();
    }
}
