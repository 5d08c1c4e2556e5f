/*
 * Shows one rewarded video ad per request through TTAdSdk and reports the outcome to a
 * CsjAdCallback. ShowCsjAd initializes and starts the SDK with a config from buildConfig. Only a
 * successful start leads to loadRewardAd, which requests an ad using a slot from
 * buildRewardAdSlot. Once the ad is cached, showRewardAd attaches a listener and displays it.
 * Results reach the caller only through onFailure or onVideoComplete, chosen by start or load
 * errors, video errors or the reward verification result. The class keeps no state of its own
 * besides the singleton instance.
 */
package com.zc.jwxadmanager;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CsjAdSdk {
    private static final String TAG = "ad_csj_jwx";

    /**
     * The holder class is loaded only when getInstance first reads INSTANCE, so JVM class
     * initialization creates exactly one CsjAdSdk lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static final CsjAdSdk INSTANCE = new CsjAdSdk();
    }

    // 获取单例实例
    public static CsjAdSdk getInstance() {
        return CsjAdSdk.SingletonHolder.INSTANCE;
    }

    /**
     * The Activity serves both as the SDK init context and as the host that shows the ad. appId
     * and appName go into the config, while codeId, uid and orderId go into the ad slot. The
     * mapped orientation is captured by the start callback for the later load.
     */
    public void ShowCsjAd(final Activity activity, String appId, final String codeId,
                          int orientation, String appName, String uid, String orderId, final CsjAdCallback adCallback) {
        // 传入 1 时使用方向值 2，其余情况使用 1
        int mOrientation;
        if (orientation == 1) {
            mOrientation = 2;
        } else {
            mOrientation = 1;
        }
        // init runs on every call and must precede start; start reports asynchronously, so loading
        // waits for success instead of running right after this line.
        TTAdSdk.init(activity, buildConfig(appId, appName));
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                loadRewardAd(activity, codeId, mOrientation, uid, orderId,adCallback);
            }
            @Override
            public void fail(int code, String msg) {
                // On start failure only the numeric code is logged, and the SDK's own message
                // string is passed to the caller unchanged.
                Log.e(TAG,"code = " + code);
                adCallback.onFailure(msg);
            }
        });
    }

    private void loadRewardAd(final Activity activity, String codeId, int screenOrientation, String uid, String orderId, final CsjAdCallback adCallback) {
        // A new TTAdNative is created from the Activity for each load, and the result arrives only
        // through the listener below.
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadRewardVideoAd(buildRewardAdSlot(codeId, screenOrientation,uid,orderId), new TTAdNative.RewardVideoAdListener() {
                    // Nothing is displayed at load time; display is triggered from the cached
                    // callback that carries the ad object.
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "errcode = " + code);
                        Log.d(TAG, "errorMsg = " + message);
                        Log.d(TAG, "1111111111");
                        // The caller gets a fixed user-facing message, while the SDK's code and
                        // message go only to the log.
                        adCallback.onFailure("广告获取失败，请稍后重试");
                    }

                    @Override
                    public void onRewardVideoCached() {

                    }

                    // This overload receives the ad object, so it is the one that hands off to
                    // showRewardAd; the parameterless overload above does nothing.
                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                        Log.d(TAG, "广告缓存成功 展示广告");
                        Log.d(TAG, "ttRewardVideoAd = " + ttRewardVideoAd);
                        showRewardAd(activity,ttRewardVideoAd,adCallback);
                    }
                });
    }

    private void showRewardAd(final Activity activity, final TTRewardVideoAd ttRewardVideoAd, final CsjAdCallback adCallback) {
        // Both the Activity and the ad are checked before either is used. If either is null, the
        // caller gets onFailure and no listener is attached.
        if(activity == null || ttRewardVideoAd == null){
            Log.d(TAG,"33333333333");
            adCallback.onFailure("广告加载失败");
        }else{
            // The listener is attached before showRewardVideoAd below, so the events from this
            // showing reach the caller's callback.
            ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    MediationBaseManager manager = ttRewardVideoAd.getMediationManager();
                    if (manager != null && manager.getShowEcpm() != null) {
                        MediationAdEcpmInfo showEcpm = manager.getShowEcpm();

                        String sdkName = showEcpm.getSdkName();//adn信息
                        String slotId = showEcpm.getSlotId();//adn代码位id
                        String ecpm = showEcpm.getEcpm();
                    }
                }
                @Override
                public void onAdVideoBarClick() {

                }

                @Override
                public void onAdClose() {

                }

                @Override
                public void onVideoError() {
                    Log.d(TAG,"444444444444");
                    // A playback error is reported to the caller as onFailure with a fixed
                    // message.
                    adCallback.onFailure("广告视频错误！");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errCode, String errorMsg) {
                }

                // Decides the reward outcome. When the extras key isGroMoreServerSideVerify is
                // true, the server result in errorCode decides. Otherwise the client flag
                // isRewardValid decides.
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    Log.d(TAG, "isRewardValid = " + isRewardValid);//奖励是否有效
                    Log.d(TAG, "rewardType = " + rewardType);
                    Log.d(TAG, "extraInfo = " + extraInfo);//奖励拓展信息
                    if (extraInfo.getBoolean("isGroMoreServerSideVerify")) {
                        Integer reason = extraInfo.getInt("reason");
                        if (reason != null) {
                            Log.d(TAG, "onRewardArrived，开发者服务器回传的reason，开发者不传时为空");
                        }
                        // errorCode is read as a boxed value, so an absent key yields null; in
                        // that case neither callback is invoked.
                        Integer errorCode = (Integer) extraInfo.get("errorCode");
                        if (errorCode != null) {
                            String errMsg = (String) extraInfo.get("errorMsg");
                            // For example, errorCode 0 or 20000 counts as passed and leads to
                            // onVideoComplete, while any other value, such as 40001, leads to
                            // onFailure.
                            if (errorCode != 0 && errorCode != 20000) {
                                Log.d(TAG, "onRewardArrived, GroMore 服务端验证异常时的错误信息：errorCode:" + errorCode + ", errMsg: " + errMsg);
                                adCallback.onFailure("广告验证未通过");
                            } else {
                                Log.d(TAG, "onRewardArrived, GroMore 服务端验证，未发生异常时为0或20000：errorCode:" + errorCode + ", errMsg: " + errMsg);
                                adCallback.onVideoComplete("广告验证通过，发送广告奖励");
                            }
                        }
                    } else if (isRewardValid) {
                        // Without server-side verification, the client flag alone decides: true
                        // grants the reward, and false reports failure.
                        adCallback.onVideoComplete("广告验证通过，发送广告奖励");
                    } else {
                        adCallback.onFailure("广告验证未通过");
                    }
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoComplete() {
                    // Completion only releases the mediation manager. The reward is granted from
                    // onRewardArrived, so CsjAdCallback.onVideoComplete is not called from this
                    // event.
                    Log.d(TAG,"广告播放完成");
                    if(ttRewardVideoAd.getMediationManager() != null){
                        ttRewardVideoAd.getMediationManager().destroy();
                    }
                }
            });
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * 构建激励视频广告请求对象
     *
     * @return AdSlot
     */
    private AdSlot buildRewardAdSlot(String codeId, int screenOrientation, String uid, String orderId) {
        // codeId selects the ad placement and uid is set as the user ID. orderId is passed to
        // mediation as the extra under key gromoreExtra, and mediated ads are muted.
        return new AdSlot.Builder()
                .setCodeId(codeId)//广告位id
                .setUserID(uid)//用户id
                .setOrientation(screenOrientation)//期望视频的播放方向
                .setRewardName("")
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("gromoreExtra", orderId)
                        .setMuted(true)
                        .build())
                .build();
    }

    private TTAdConfig buildConfig(String appId, String name) {
        // Mediation is enabled and multi-process support is off. The privacy switches come from
        // getTTCustomController.
        return new TTAdConfig.Builder()
                .appId(appId)
                .appName(name)
                .useMediation(true)
                .debug(true)
                .themeStatus(0)
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .build();
    }

    private TTCustomController getTTCustomController() {
        // Allows Wi-Fi state, external storage writes and Android ID, and denies phone state and
        // location. Through the mediation privacy config, it limits personalized ads and turns off
        // programmatic recommendation.
        return new TTCustomController() {

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return true;
                    }
                    @Override
                    public boolean isProgrammaticRecommend() {
                        return false;
                    }
                };
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

        };
    }
}
