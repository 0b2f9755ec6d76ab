/*
 * Loads a TopOn rewarded video for an ad position and shows it as soon as it is ready. load
 * reports the start statistic, attaches fixed user extras, prepares the optional container with a
 * close control and registers a listener. It then shows a cached ad at once or starts a network
 * load. The listener maps load success to onAdLoad, onAdShow and show, load failure to an error
 * report, and close or play click to onADDismissed on the banner status listener.
 */
package com.raltara.GWAdSDK.topon;

import android.app.Activity;
import android.view.ViewGroup;

import com.raltara.GWAdSDK.entity.AdStatisticsEvent;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.GWAdSDK.listener.GwAdStatisticsListener;
import com.raltara.GWAdSDK.utils.CloseViewUtil;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;
import com.raltara.GWAdSDK.utils.LoadFeedbackUtil;
import com.raltara.GWAdSDK.utils.Utils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TopOnRewardAdOperator {

    public static final String TAG = "TopOnRewardAdOperator";

    public static void load(final Activity activity, final GwAdPositionInfo info, final GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        LogUtils.w(TAG, "TopOn RewardAd start load:" + info.getPostionId());

        if (adListener == null) {
            LogUtils.i(TAG, "TonOn RewardAd adListener null");
            return;
        }

        LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);

        ATRewardVideoAd mRewardVideoAd = new ATRewardVideoAd(activity, info.getPostionId());

        // These extras go with the request as local extras; both values are fixed strings set in
        // this method.
        Map serverExta = new HashMap();
        serverExta.put("user_id", "test_userid_001");// 开发者服务器的userid
        serverExta.put("user_custom_data", "test_userdata_001");

        mRewardVideoAd.setLocalExtra(serverExta);
        final GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister = mAdSlot.getBannerAdStatusLister();

        ViewGroup container = adListener.setAdContainer();
        // A null container is allowed here because show(activity) does not draw into it; only the
        // close control uses the container.
        if (container != null) {
            container.removeAllViews();
            CloseViewUtil.showCloseView(activity, container, new CloseViewUtil.OnCloseClickListener() {
                @Override
                public void onClose() {
                    if (bannerAdStatusLister != null) {
                        bannerAdStatusLister.onADDismissed();
                    }
                }
            });
        }

        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onReward(ATAdInfo entity) {
                LogUtils.i(TAG, "onReward:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                // TopOn's code and description are folded into a GwAdErrorCode built on
                // ERROR_CODE_25 before being reported.
                GwAdErrorCode errorMsg = Utils.getFormatTOErrorInfo(GwAdErrorCode.ERROR_CODE_25, errorCode.getCode(), errorCode.getDesc());
                LoadFeedbackUtil.onErrorFeedback(errorMsg, adListener);
                LogUtils.w(TAG, "onRewardedVideoAdFailed error:" + errorCode.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                adListener.onAdLoad(new GwAdLoadData(), null, info);
                // onAdShow is reported before show is called, while the ON_SHOW_AD statistic waits
                // for playback to start in onRewardedVideoAdPlayStart.
                adListener.onAdShow();
                mRewardVideoAd.show(activity);
                LogUtils.w(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                LogUtils.w(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onADDismissed();
                }
            }

            // A play click and a close both report onADDismissed, so the caller may receive it
            // twice for one video.
            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                //点击消失页面
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onADDismissed();
                }
                LogUtils.w(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //播放完毕 不需要回调
                LogUtils.w(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                // 播放失败 不需要回调
                LogUtils.w(TAG, "onRewardedVideoAdPlayFailed error:" + errorCode.getPlatformMSG());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // 开始播放
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
                LogUtils.w(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            }
        });

        //网络加载
        if (!mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.load();
        } else {
            //本地加载
            mRewardVideoAd.show(activity);
        }
    }


}
