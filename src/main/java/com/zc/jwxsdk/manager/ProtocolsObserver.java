/*
 * Fetches the agreement links and holds startup until the user consents. onSuccess stores default
 * agreement and privacy URLs and swaps in the server values when the user-agreement value contains
 * "http". onRequestComplete then shows the consent dialog unless it was shown or agreed to before;
 * otherwise it starts the OAID lookup and calls onSuccess. Failed requests are ignored, so the
 * flow goes on with the stored URLs.
 */
package com.zc.jwxsdk.manager;

import android.app.Activity;
import android.os.Handler;

import com.zc.jwxsdk.callback.OnActivateCallback;
import com.zc.jwxsdk.entity.ProtocolsResult;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.ui.dialog.JWXProtocolsGuideDialog;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.OaidResultCallback;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.jwxsdk.utils.local.LocalStoreProvider;
import com.zc.oaidtool.OAIDTools;

public final class ProtocolsObserver extends JWXBaseObserver {
    public final Activity activity;
    public final OnActivateCallback callback;

    public ProtocolsObserver( Activity activity, OnActivateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object o) {
        ProtocolsResult result = (ProtocolsResult) o;
        Logger.debug("privacy = " + result.toString());
        LocalStoreProvider store = LocalStoreHolder.store;
        // The defaults are written first, so both keys exist even when the server values are not
        // links.
        store.prefs.put("agreementUrl", "https://sdk.vendor.example/v9/user/agreement?format=html");
        store.prefs.put("privacyUrl", "https://sdk.vendor.example/v9/user/userprivacy?format=html");
        // This one check on protocol_user decides whether both URLs are replaced.
        if (result.protocol_user.contains("http")) {
            String agreementUrl = result.protocol_user;
            String privacyUrl = result.protocol_privacy;
            store.prefs.put("agreementUrl", agreementUrl);
            store.prefs.put("privacyUrl", privacyUrl);
        }
    }

    @Override
    public final void onFailure(int code, String msg) {
    }

    @Override
    public void onRequestComplete() {
        LocalStoreProvider store = LocalStoreHolder.store;
        Logger.debug("isShowProtocols = " + ((Boolean) store.prefs.get("is_show_protocols", Boolean.FALSE)).booleanValue());
        // Both flags default to false, so the dialog shows only when neither is stored as true, as
        // on a first launch.
        if (!(Boolean) store.prefs.get("is_show_protocols", Boolean.FALSE) && !(Boolean) store.prefs.get("is_agree", Boolean.FALSE)) {
            JWXProtocolsGuideDialog dialog = new JWXProtocolsGuideDialog(activity, agree -> handleAgreement(activity, callback, agree));
            // new Handler() binds to the current thread's looper, and the dialog appears 100 ms
            // later.
            new Handler().postDelayed(new ShowDialogTask(dialog), 100);
        } else {
            OAIDTools.getOAID(activity, true, false, false, (String) store.prefs.get("net_oaid_cert", ""), new OaidResultCallback());
            callback.onSuccess();
        }
    }

    /**
     * Declining does nothing here: no flag is saved and onSuccess is not called, so the flow stops
     * at the dialog. Agreeing starts the OAID lookup, saves is_agree so later launches skip the
     * dialog, and then continues.
     */
    public static void handleAgreement(Activity activity, OnActivateCallback callback, boolean agree) {
        if (agree) {
            LocalStoreProvider store = LocalStoreHolder.store;
            OAIDTools.getOAID(activity, true, false, false, (String) store.prefs.get("net_oaid_cert", ""), new OaidResultCallback());
            store.prefs.put("is_agree", Boolean.TRUE);
            callback.onSuccess();
        }
    }
}
