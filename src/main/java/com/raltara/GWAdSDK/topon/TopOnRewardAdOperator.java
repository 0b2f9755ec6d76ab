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

import g.e.d.c.b;
import g.e.d.c.p_2;
import g.e.h.b.c;
import g.h0.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a TopOn rewarded video and shows it as soon as it is ready.
 */
public class TopOnRewardAdOperator {

    public static final String TAG = "TopOnRewardAdOperator";

    /**
     * Returns without loading when adListener is null. The container is optional here: when it is
     * null, no close view is added.
     */
    public static void load(final Activity activity, final GwAdPositionInfo info, final GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        a.c(TAG, "TopOn RewardAd start load:" + info.getPostionId());

        if (adListener == null) {
            a.b(TAG, "TonOn RewardAd adListener null");
            return;
        }

        LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);

        g.e.h.b.a mRewardVideoAd = new g.e.h.b.a(activity, info.getPostionId());

        // The two values put here are fixed strings, so every request sends the same user id and
        // custom data.
        Map serverExta = new HashMap();
        serverExta.put("user_id", "test_userid_001");// 开发者服务器的userid
        serverExta.put("user_custom_data", "test_userdata_001");

        mRewardVideoAd.a(serverExta);
        final GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister = mAdSlot.getBannerAdStatusLister();

        ViewGroup container = adListener.setAdContainer();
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

        mRewardVideoAd.a(new c() {
            @Override
            public void onReward(b entity) {
                a.b(TAG, "onReward:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdFailed(p_2 errorCode) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                String errorMsg = Utils.getFormatTOErrorInfo(GwAdErrorCode.ERROR_CODE_25, errorCode.a(), errorCode.b());
                LoadFeedbackUtil.onErrorFeedback(errorMsg, adListener);
                a.c(TAG, "onRewardedVideoAdFailed error:" + errorCode.c());
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                adListener.onAdLoad(new GwAdLoadData(), null, info);
                // onAdShow is reported at load time, before playback starts. ON_SHOW_AD statistics
                // are sent separately, from onRewardedVideoAdPlayStart.
                adListener.onAdShow();
                // Show is called right after the load succeeds, so this method both loads and
                // displays the ad.
                mRewardVideoAd.a(activity);
                a.c(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdClosed(b entity) {
                a.c(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onADDismissed();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(b entity) {
                //点击消失页面
                if (bannerAdStatusLister != null) {
                    // A click dismisses the slot the same way as closing the ad, so onADDismissed
                    // can be reported twice for one ad.
                    bannerAdStatusLister.onADDismissed();
                }
                a.c(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(b entity) {
                //播放完毕 不需要回调
                a.c(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(p_2 errorCode, b entity) {
                // 播放失败 不需要回调
                a.c(TAG, "onRewardedVideoAdPlayFailed error:" + errorCode.f());
            }

            @Override
            public void onRewardedVideoAdPlayStart(b entity) {
                // 开始播放
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
                a.c(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            }
        });

        //网络加载
        if (!mRewardVideoAd.c()) {
            mRewardVideoAd.e();
        } else {
            //本地加载
            mRewardVideoAd.a(activity);
        }
    }


}
