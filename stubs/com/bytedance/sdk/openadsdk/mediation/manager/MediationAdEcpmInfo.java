// Stand-in for the ad network SDK's eCPM info of a shown mediated ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public interface MediationAdEcpmInfo {

    String getSdkName();

    String getSlotId();

    String getEcpm();
}
