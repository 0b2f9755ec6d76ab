/*
 * Loads an interstitial ad and shows it as soon as it is available. load sends a start-load
 * statistics event, then, if the listener supplies a container, empties it and adds a close
 * control. It registers callbacks and either starts a load or, when an ad is already ready, shows
 * at once. After a successful load the callback reports success and then calls show. Show, click,
 * close and failure map to statistics events, error feedback and the slot's banner status
 * listener, while the video callbacks are only logged.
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
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.fenrevo.iotvideo.utils.LogUtils;

public class TopOnInterstitialAdOperator {
    public static final String TAG = "TopOnInterstitialAdOperator";

    public static void load(
            final Activity activity,
            final GwAdPositionInfo gwAdPositionInfo,
            final GwAdSlot adSlot,
            final GwAdStatisticsListener adListener) {
        LogUtils.w(TAG, "TonOn InterstitialAd start load:" + gwAdPositionInfo.getPostionId());
        // Returns before any statistics event or ad object when there is no listener.
        if (adListener == null) {
            LogUtils.i(TAG, "TonOn InterstitialAd adListener null");
            return;
        }
        // The start-load event is sent before the ad object exists.
        LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);

        // The slot's banner status listener also receives this interstitial's click and dismiss
        // calls; it may be null.
        final GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister
                = adSlot.getBannerAdStatusLister();
        // Each call builds a new ATInterstitial for the placement ID.
        final ATInterstitial mInterstitialAd = new ATInterstitial(activity,
                gwAdPositionInfo.getPostionId());
        ViewGroup mAdContainer = adListener.setAdContainer();
        // The container is optional here; when it is null no close control is shown.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            // The close control's callback only notifies the status listener.
            CloseViewUtil.showCloseView(activity, mAdContainer, new CloseViewUtil.OnCloseClickListener() {
                @Override
                public void onClose() {
                    if (bannerAdStatusLister != null) {
                        bannerAdStatusLister.onADDismissed();
                    }
                }
            });
        }
        // Callbacks are set before the load or show call below so that none are missed.
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                // Success is reported before show is called, so the load-success event and
                // onAdLoad come before the show callbacks.
                adListener.onAdLoad(new GwAdLoadData(), null, gwAdPositionInfo);
                mInterstitialAd.show(activity);
                LogUtils.w(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                // The failure is reported under ERROR_CODE_25 together with the network's code and
                // description.
                LoadFeedbackUtil.onErrorFeedback(Utils.getFormatTOErrorInfo(
                        GwAdErrorCode.ERROR_CODE_25,
                        adError.getCode(),
                        adError.getDesc()), adListener);
                LogUtils.w(TAG, "onInterstitialAdLoadFail:\n" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                LogUtils.w(TAG, "onInterstitialAdClicked:\n" + adInfo.toString());
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onAdClicked();
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                // Show sends the statistics event and notifies the listener.
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
                adListener.onAdShow();
                LogUtils.w(TAG, "onInterstitialAdShow:\n" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // Closing the ad is reported to the status listener as a dismissal.
                LogUtils.w(TAG, "onInterstitialAdClose:\n" + adInfo.toString());
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onADDismissed();
                }
            }

            // The video start, end and error callbacks only log.
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                LogUtils.w(TAG, "onInterstitialAdVideoStart:\n" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                LogUtils.w(TAG, "onInterstitialAdVideoEnd:\n" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                LogUtils.w(TAG, "onInterstitialAdVideoError:\n" + adError.getPlatformMSG());
            }
        });

        // When an ad is already ready it is shown at once; this path does not itself send the
        // load-success event or call onAdLoad.
        if (!mInterstitialAd.isAdReady()) {
            mInterstitialAd.load();
        } else {
            mInterstitialAd.show(activity);
        }
    }
}
