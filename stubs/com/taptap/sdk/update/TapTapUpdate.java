// Stand-in for the TapTap SDK's forced-update check: no store here knows a newer version, so
// there is nothing to force.
package com.taptap.sdk.update;

public class TapTapUpdate {

    public static void checkForceUpdate() {
    }
}
