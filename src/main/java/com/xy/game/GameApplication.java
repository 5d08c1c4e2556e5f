/*
 * Hooks SDK start-up into process creation: onCreate finishes the platform Application setup
 * first, then passes this Application to the JWXSdk singleton.
 */
package com.xy.game;

import android.app.Application;

import com.zc.jwxsdk.JWXSdk;

/**
 * The app's Application: starts the SDK (it reads jwx_gid and jwx_client_key from the manifest).
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JWXSdk.getInstance().initApplication(this);
    }
}
