// Stand-in for the ad network SDK's ad loader: a rewarded video needs a code id; the loaded ad is
// cached at once (there is no video to fetch) and handed over on the calling thread.
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTAdNative {

    private static final int ERROR_NO_CODE_ID = 40001;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            listener.onError(ERROR_NO_CODE_ID, "code id is empty");
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd();
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}
