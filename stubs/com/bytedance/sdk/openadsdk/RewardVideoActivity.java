// Stand-in for the ad network SDK's full-screen rewarded-video screen: there is no video to play,
// so it reports show, video complete and a valid reward (no server-side verify) as it opens,
// finishes at once, and reports close when it is destroyed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class RewardVideoActivity extends Activity {

    /** Set by TTRewardVideoAd.showRewardVideoAd just before it starts this screen. */
    static TTRewardVideoAd.RewardAdInteractionListener pending;
    private TTRewardVideoAd.RewardAdInteractionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = pending;
        pending = null;
        listener.onAdShow();
        listener.onVideoComplete();
        Bundle extraInfo = new Bundle();
        extraInfo.putBoolean("isGroMoreServerSideVerify", false);
        listener.onRewardArrived(true, 0, extraInfo);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listener.onAdClose();
    }
}
