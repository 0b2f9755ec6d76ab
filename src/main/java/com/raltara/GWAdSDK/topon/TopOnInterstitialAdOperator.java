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
import g.e.e.b.c;
import g.h0.a.a;

/**
 * Loads a TopOn interstitial and shows it as soon as it is ready, reporting events to the
 * statistics listener.
 */
public class TopOnInterstitialAdOperator {
    public static final String TAG = "TopOnInterstitialAdOperator";

    public static void load(
            final Activity activity,
            final GwAdPositionInfo gwAdPositionInfo,
            final GwAdSlot adSlot,
            final GwAdStatisticsListener adListener) {
        // Runs before the null check, so gwAdPositionInfo must not be null even when the load is
        // skipped.
        a.c(TAG, "TonOn InterstitialAd start load:" + gwAdPositionInfo.getPostionId());
        if (adListener == null) {
            a.b(TAG, "TonOn InterstitialAd adListener null");
            return;
        }
        LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);

        // May be null; every use below is guarded.
        final GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister
                = adSlot.getBannerAdStatusLister();
        final g.e.e.b.a mInterstitialAd = new g.e.e.b.a(activity,
                gwAdPositionInfo.getPostionId());
        ViewGroup mAdContainer = adListener.setAdContainer();
        // Unlike the banner path, the container is optional here, and without one no close control
        // is shown.
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            CloseViewUtil.showCloseView(activity, mAdContainer, new CloseViewUtil.OnCloseClickListener() {
                @Override
                public void onClose() {
                    if (bannerAdStatusLister != null) {
                        bannerAdStatusLister.onADDismissed();
                    }
                }
            });
        }
        // The listener is registered before the load or show call below, so no load callback is
        // missed.
        mInterstitialAd.a(new c() {
            @Override
            public void onInterstitialAdLoaded() {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                adListener.onAdLoad(new GwAdLoadData(), null, gwAdPositionInfo);
                // The ad is shown as soon as it loads, right after the load is reported.
                mInterstitialAd.a(activity);
                a.c(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(p_2 adError) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                LoadFeedbackUtil.onErrorFeedback(Utils.getFormatTOErrorInfo(
                        GwAdErrorCode.ERROR_CODE_25,
                        adError.a(),
                        adError.b()), adListener);
                a.c(TAG, "onInterstitialAdLoadFail:\n" + adError.c());
            }

            @Override
            public void onInterstitialAdClicked(b adInfo) {
                a.c(TAG, "onInterstitialAdClicked:\n" + adInfo.toString());
                // A click is reported to the slot listener as a dismissal, not as a click.
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onADDismissed();
                }
            }

            @Override
            public void onInterstitialAdShow(b adInfo) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
                adListener.onAdShow();
                a.c(TAG, "onInterstitialAdShow:\n" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdClose(b adInfo) {
                a.c(TAG, "onInterstitialAdClose:\n" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoStart(b adInfo) {
                a.c(TAG, "onInterstitialAdVideoStart:\n" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(b adInfo) {
                a.c(TAG, "onInterstitialAdVideoEnd:\n" + adInfo.toString());
            }

            @Override
            public void onInterstitialAdVideoError(p_2 adError) {
                a.c(TAG, "onInterstitialAdVideoError:\n" + adError.f());
            }
        });

        // If an ad is already cached it is shown at once with no load request; otherwise a load
        // starts and the loaded callback shows it.
        if (!mInterstitialAd.c()) {
            mInterstitialAd.e();
        } else {
            mInterstitialAd.a(activity);
        }
    }
}
