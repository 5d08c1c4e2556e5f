package com.zc.jwxsdk.entity.init;

import com.zc.jwxsdk.entity.init.ad.CsjAdConfig;

/**
 * 激励视频广告配置
 */
public class AdReward {
    /**
     * This is null when no config was set.
     */
    public CsjAdConfig csj;

    @Override
    public String toString() {
        return "AdReward{" +
                "csj=" + csj +
                '}';
    }
}
