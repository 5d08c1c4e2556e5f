// Stand-in for the ad network SDK's privacy controller: what the app lets the SDK read.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

public abstract class TTCustomController {

    /**
     * Every method here is abstract; the library's class gives each one a default.
     */
    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUseWriteExternal();

    public abstract MediationPrivacyConfig getMediationPrivacyConfig();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseLocation();
}
