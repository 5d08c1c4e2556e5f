// Stand-in for the ad network SDK's mediation privacy settings.
package com.bytedance.sdk.openadsdk.mediation.init;

public abstract class MediationPrivacyConfig {

    public abstract boolean isLimitPersonalAds();

    public abstract boolean isProgrammaticRecommend();
}
