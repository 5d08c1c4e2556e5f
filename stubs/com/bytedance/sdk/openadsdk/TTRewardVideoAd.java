// Stand-in for the ad network SDK's rewarded video: showing it plays nothing and reports show,
// video complete, a valid reward (no server-side verify) and close, in that order, on the
// calling thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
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
        listener.onAdShow();
        listener.onVideoComplete();
        Bundle extraInfo = new Bundle();
        extraInfo.putBoolean("isGroMoreServerSideVerify", false);
        listener.onRewardArrived(true, 0, extraInfo);
        listener.onAdClose();
    }
}
