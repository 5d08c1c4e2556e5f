// Stand-in for the TapTap SDK's init options: client id, token, region and the two settings
// TapUtils makes.
package com.taptap.sdk.core;

public class TapTapSdkOptions {

    private final String clientId;
    private final String clientToken;
    private final int region;
    private int screenOrientation;
    private boolean enableLog;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public String getClientId() {
        return clientId;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
