/*
 * Loads and shows a TopOn splash ad in the caller's container and tracks its lifetime with two
 * countdowns. load creates the ad in the static splashAd field, hands it to the caller, then shows
 * it at once if cached or loads it. After a load, loadTime reports onTimeout unless onAdShow stops
 * it first; onAdShow starts countdownUtils, which reports the time left and ends the splash at
 * zero. The shared dismissed flag keeps onAdDismiss from repeating a dismissal the countdown
 * already sent and makes the reload started there report nothing.
 */
package com.raltara.GWAdSDK.topon;

import android.app.Activity;
import android.view.ViewGroup;

import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.entity.AdStatisticsEvent;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdStatisticsListener;
import com.raltara.GWAdSDK.utils.CountdownUtils;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;
import com.raltara.GWAdSDK.utils.LoadFeedbackUtil;
import com.raltara.GWAdSDK.utils.Utils;

import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.fenrevo.iotvideo.utils.LogUtils;

public class TopOnSplashAdOperator {
    /**
     * Length of the display countdown started in onAdShow.
     */
    public static final int SPLASH_AD_SHOW_TIME = 5000;
    /**
     * Used both as the timeout passed to the ATSplashAd constructor and as the length of the
     * loadTime countdown.
     */
    public static final int OUT_TIME = 5000;
    public static final String TAG = "TopOnSplashAdOperator";
    /**
     * Static and reassigned by each call to load, so it holds the ad from the latest call.
     */
    public static ATSplashAd splashAd;

    /**
     * onLoadAck receives the ad right after it is created; onLoaded receives the container when a
     * load succeeds before the splash is dismissed.
     */
    public interface OnLoadSplashAdListener {
        void onLoadAck(ATSplashAd ad);

        void onLoaded(ViewGroup container);
    }

    public static void load(final Activity activity, final GwAdPositionInfo info, final GwAdSlot mAdSlot, final GwAdStatisticsListener adListener, final OnLoadSplashAdListener splashAdListener) {
        LogUtils.w(TAG, "TonOn SplashAd start load:" + info.getPostionId());

        if (adListener == null) {
            LogUtils.i(TAG, "TonOn SplashAd adListener null");
            return;
        }

        LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);

        if (mAdSlot != null) {
            mAdSlot.getSplashSkipView();
        }

        ViewGroup container = adListener.setAdContainer();
        // A splash needs a container to draw into, so without one the load stops after the start
        // statistic has already been sent.
        if (container == null) {
            LogUtils.i(TAG, "TonOn SplashAd container null");
            return;
        }
        container.removeAllViews();

        final CountdownUtils countdownUtils = new CountdownUtils(SPLASH_AD_SHOW_TIME);
        final CountdownUtils loadTime = new CountdownUtils(OUT_TIME);
        // Shared by the callbacks: set when the display countdown ends or the ad is dismissed, and
        // checked so a later load or a second dismiss reports nothing.
        final boolean[] dismissed = {false};

        //监听页面交互
        splashAd = new ATSplashAd(activity, info.getPostionId(), null, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeOut) {
                if (dismissed[0]) {
                    // A load after the dismiss only prepares the next splash.
                    return;
                }
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);

                if (splashAdListener != null) {
                    splashAdListener.onLoaded(container);
                }

                // loadTime runs from load success until onAdShow stops it; if it reaches zero
                // first, onTimeout is reported.
                loadTime.setmUiHandler(GwAdManager.getInstance().getUIHandler());
                loadTime.setLister(new CountdownUtils.CountdownLister() {
                    @Override
                    public void onExecuteProgress(int progress) {
                        if (progress <= 0) {
                            adListener.onTimeout();
                        }
                    }
                });
                loadTime.startCountdown();

                //资源加载成功回调
                adListener.onAdLoad(new GwAdLoadData(), null, info);
                LogUtils.w(TAG, "onAdLoaded");
            }

            @Override
            public void onAdShow(com.anythink.core.api.ATAdInfo adInfo) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);

                loadTime.stopCountdown();

                //展示回调
                adListener.onAdShow();

                countdownUtils.setmUiHandler(GwAdManager.getInstance().getUIHandler());
                countdownUtils.setLister(new CountdownUtils.CountdownLister() {
                    @Override
                    public void onExecuteProgress(int progress) {
                        LogUtils.w(TAG, "onExecuteProgress:" + progress);
                        // mAdSlot may be null, as load checks above, so it is checked here and
                        // in the other callbacks.
                        if (mAdSlot != null && mAdSlot.getSplashAdStatusLister() != null) {
                            mAdSlot.getSplashAdStatusLister().onAdTimeLeft(progress);
                            // At zero the countdown ends the splash itself, setting dismissed
                            // first so the later onAdDismiss does not send onADDismissed again.
                            if (progress <= 0) {
                                dismissed[0] = true;
                                mAdSlot.getSplashAdStatusLister().onAdShowFinished();
                                mAdSlot.getSplashAdStatusLister().onADDismissed();
                            }
                        }
                    }
                });
                countdownUtils.startCountdown();

                LogUtils.w(TAG, "onAdShow");
            }

            @Override
            public void onNoAdError(AdError adError) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                GwAdErrorCode errorMsg = Utils.getFormatTOErrorInfo(GwAdErrorCode.ERROR_CODE_25, adError.getCode(), adError.getDesc());
                LoadFeedbackUtil.onErrorFeedback(errorMsg, adListener);

                // Both timers are stopped and the container emptied, so no countdown fires for an
                // ad that never arrived.
                loadTime.stopCountdown();
                //移除所有的View
                container.removeAllViews();
                countdownUtils.stopCountdown();
                LogUtils.w(TAG, "onNoAdError:" + adError.getFullErrorInfo());
            }

            @Override
            public void onAdDismiss(com.anythink.core.api.ATAdInfo adInfo, ATSplashAdExtraInfo splashDismissInfo) {
                LogUtils.w(TAG, "onAdDismiss");
                countdownUtils.stopCountdown();
                loadTime.stopCountdown();

                // Reports the dismissal only if the display countdown has not already done so.
                if (!dismissed[0] && mAdSlot != null && mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onADDismissed();
                }
                dismissed[0] = true;

                // Starts a fresh load so a later splash can be ready; because dismissed is now
                // true, its onAdLoaded returns early.
                splashAd.loadAd();
            }

            @Override
            public void onAdLoadTimeout() {
                LogUtils.i(TAG, "onAdLoadTimeout");
                loadTime.stopCountdown();
                countdownUtils.stopCountdown();
                // TopOn's own load timeout stops both timers and reports the same onTimeout as the
                // loadTime countdown.
                adListener.onTimeout();
            }

            @Override
            public void onAdClick(com.anythink.core.api.ATAdInfo adInfo) {
                LogUtils.w(TAG, "onAdClick");

                if (mAdSlot != null && mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onAdClicked();
                }
            }
        }, OUT_TIME);

        if (splashAdListener != null) {
            splashAdListener.onLoadAck(splashAd);
        }

        // A cached ad is shown into the container directly; only a not-ready ad goes through
        // loadAd, whose success callback starts loadTime and calls onLoaded and onAdLoad.
        if (splashAd.isAdReady()) {
            //展示广告
            splashAd.show(activity, container);
        } else {
            splashAd.loadAd();
        }
        //提前预加载
        ATSplashAd.checkSplashDefaultConfigList(activity, info.getPostionId(), null);
    }

}
