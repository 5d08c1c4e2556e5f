/*
 * Opens the "url" field of a JSON string in an outside browsable activity. JsBridge.outWeb posts
 * it to the main thread, and any parse or launch exception is caught and only printed.
 */
package com.zc.jwxsdk.js;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public final class OpenUrlTask implements Runnable {
    public final JsBridge bridge;
    public final String json;

    public OpenUrlTask(JsBridge bridge, String json) {
        this.bridge = bridge;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            Uri uri = Uri.parse(new JSONObject(json).optString("url"));
            Intent launch = new Intent(Intent.ACTION_VIEW, uri);
            launch.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and the selector leaves a plain implicit view intent, so
            // action, category and data alone choose the handler.
            launch.setComponent(null);
            launch.setSelector(null);
            // With no matching activity the launch is skipped instead of being started.
            if (launch.resolveActivity(bridge.activity.getPackageManager()) != null) {
                bridge.activity.startActivity(launch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
