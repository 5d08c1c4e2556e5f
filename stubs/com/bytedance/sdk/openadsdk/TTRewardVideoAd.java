// Stand-in for the ad network SDK's rewarded video: showing it opens the stand-in's own
// full-screen RewardVideoActivity over the calling activity, which reports the ad's events.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTRewardVideoAd {

    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardVideoActivity.pending = listener;
        activity.startActivity(new Intent(activity, RewardVideoActivity.class));
    }
}
