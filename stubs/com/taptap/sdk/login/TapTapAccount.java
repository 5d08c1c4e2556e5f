// Stand-in for the TapTap SDK's signed-in account: an open id and its access token.
package com.taptap.sdk.login;

public class TapTapAccount {

    private final String openId;
    private final AccessToken accessToken;

    public TapTapAccount(String openId, AccessToken accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
