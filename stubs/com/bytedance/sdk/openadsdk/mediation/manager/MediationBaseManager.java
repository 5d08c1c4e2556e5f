// Stand-in for the ad network SDK's mediation manager of one ad. The stand-in's ads come from no
// mediated network, so there is no shown eCPM.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {

    public MediationAdEcpmInfo getShowEcpm() {
        return null;
    }

    /**
     * Empty here, so nothing is released; the SDK's destroy frees the resources of the manager's
     * ad.
     */
    public void destroy() {
    }
}
