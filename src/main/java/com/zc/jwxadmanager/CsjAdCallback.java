package com.zc.jwxadmanager;

/**
 * Receives the outcome of ShowCsjAd; failure text may come from the SDK itself.
 */
public interface CsjAdCallback {
    // 提供 onFailure 方法处理广告加载失败的情况
    void onFailure(String errorMessage);

    // 提供视频播放完成和奖励发送方法
    void onVideoComplete(String rewardMessage);
}
