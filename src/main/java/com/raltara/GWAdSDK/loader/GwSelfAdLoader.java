/*
 * Serves ads from the in-house gwAdvertise library for three numeric ad types: 16 loads a splash
 * ad, 17 a banner and 18 a floating banner, and any other type is reported as ERROR_CODE_15. Each
 * path builds its ad from the app and position ids in GwAdPositionInfo and a container that the
 * listener's setAdContainer supplies. It then attaches a library listener that turns callbacks
 * into GwAdStatisticsListener calls, statistics events and GwAdSlot callbacks. Each path sends
 * ON_START_LOAD and then starts the load. The singleton keeps no state between loads, and initSDK
 * and onDestroyAdLoader have empty bodies.
 */
package com.raltara.GWAdSDK.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltara.GWAdSDK.GwAdSdkCallBack;
import com.raltara.GWAdSDK.entity.AdStatisticsEvent;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdLoader;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.GWAdSDK.listener.GwAdStatisticsListener;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;
import com.raltara.GWAdSDK.utils.Utils;
import com.raltara.gwAdvertise.ad.GwBannerAd;
import com.raltara.gwAdvertise.ad.GwFloatingBannerAd;
import com.raltara.gwAdvertise.ad.GwSplashAd;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

import com.fenrevo.iotvideo.utils.LogUtils;
import lib.advert.base.listener.BannerAdListener;
import lib.advert.base.listener.FloatingBannerAdListener;
import lib.advert.base.listener.SplashAdListener;

public class GwSelfAdLoader implements GwAdLoader {

    public static final String TAG = "GwSelfAdLoader";

    /**
     * Holder idiom: the single loader is created when LoaderHolder is first initialized through
     * getInstance.
     */
    public static class LoaderHolder {
        public static final GwAdLoader INSTANCE_HOLDER = new GwSelfAdLoader();
    }

    public static GwAdLoader getInstance() {
        return LoaderHolder.INSTANCE_HOLDER;
    }

    private GwSelfAdLoader() {

    }

    /**
     * No setup is done before loading, and the callback is never invoked.
     */
    @Override
    public void initSDK(Context context, GwAdSdkCallBack sdkCallBack) {

    }

    @Override
    public void loadGwAD(
            Activity activity,
            GwAdPositionInfo positionInfo,
            GwAdSlot requestAdParam,
            GwAdStatisticsListener adListener
    ) {
        // positionInfo must be non-null. For types 16 to 18, adListener and requestAdParam must be
        // non-null too, because each loader calls methods on them before any check.
        LogUtils.info(TAG, "loadGwAD, positionInfo:" + positionInfo.toString());
        int adType = positionInfo.getAdType();
        switch (adType) {
            case 16:
                fetchSplashAD(activity, positionInfo, requestAdParam, adListener);
                break;
            case 17:
                loadBannerAD(activity, positionInfo, requestAdParam, adListener);
                break;
            case 18:
                loadFloatingBannerAD(activity, positionInfo, requestAdParam, adListener);
                break;
            default:
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_15, adListener);
                break;
        }
    }

    /**
     * No ad objects are retained, so there is nothing to release.
     */
    @Override
    public void onDestroyAdLoader() {

    }

    //开屏
    private void fetchSplashAD(final Activity activity, final GwAdPositionInfo positionInfo, GwAdSlot mAdSlot,
                               final GwAdStatisticsListener adListener) {
        final TextView skipView, timeView;
        // The skip view is optional, and null is passed through when the slot has none. The same
        // TextView is given to GwSplashAd as its time view, so one view serves both roles.
        skipView = mAdSlot.getSplashSkipView() != null ? mAdSlot.getSplashSkipView() : null;
        timeView = skipView;
        // The listener decides where the ad is drawn. It is asked for the container once, before
        // the ad is built.
        ViewGroup adContainer = adListener.setAdContainer();
        LogUtils.info(TAG, "timeView:" + (null == timeView) + "; skipView:" + (null == skipView));
        //创建开屏广告，传入广告容器与跳过按钮
        final GwSplashAd mGwSplashAd = new GwSplashAd(activity, positionInfo.getAppId(), positionInfo.getPostionId(), adContainer, timeView);
        //设置监听
        mGwSplashAd.setAdListener(new SplashAdListener() {
            @Override
            public void onAdLoad(GwAdInfoEntity infoEntity) {
                // Each onAdLoad passes a newly constructed GwAdLoadData together with the
                // library's entity and the requested position.
                adListener.onAdLoad(new GwAdLoadData(), infoEntity, positionInfo);
            }

            //展现
            @Override
            public void onAdShowed() {
                // Success is counted on display, not on onAdLoad: ON_LOAD_SUCCESS and then
                // ON_SHOW_AD go out together.
                LogUtils.warn(TAG, "onAdShowed");
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                onStatisFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
            }

            @Override
            public void onAdClick(String clickIntent, int openWay) {
                // The slot's status listener, if any, is told about the click first. The raw click
                // intent and open way are then forwarded through sendClickIntent.
                if (mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onAdClicked();
                }
                sendClickIntent(mAdSlot.getClickIntentListener(), clickIntent, openWay);
                LogUtils.info(TAG, "onADClicked");
            }

            //播放完毕
            @Override
            public void onAdFinished() {
                LogUtils.warn(TAG, "onAdFinished");
                // A natural end fires onAdShowFinished and then onADDismissed, while onSkipClick
                // fires only onADDismissed. A status listener can tell the two apart by whether
                // onAdShowFinished came first.
                if (mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onAdShowFinished();
                    mAdSlot.getSplashAdStatusLister().onADDismissed();
                }
            }

            //点击跳过
            @Override
            public void onSkipClick() {
                LogUtils.warn(TAG, "onSkipClick");
                if (mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onADDismissed();
                }
            }

            @Override
            public void onRemainingTime(int remainingTime) {
                LogUtils.warn(TAG, "onRemainingTime");
                if (mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onAdTimeLeft(remainingTime);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                // Library errors are wrapped by Utils.getFormatGwErrorInfo into ERROR_CODE_23 with
                // the library's code and message, then counted as ON_LOAD_ERROR. No-ad and timeout
                // are also counted as ON_LOAD_ERROR, but they are reported as ERROR_CODE_24 and
                // through onTimeout.
                LogUtils.warn(TAG, "onError ,errorCode:" + errorCode + "; errorMsg:" + message);
                //触发异常
                onErrorFeedback(Utils.getFormatGwErrorInfo(GwAdErrorCode.ERROR_CODE_23, errorCode, message), adListener);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
            }

            @Override
            public void onNoAd() {
                //无广告
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_24, adListener);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                LogUtils.info(TAG, "onNoAd");
            }

            @Override
            public void onTimeOut() {
                LogUtils.info(TAG, "onTimeOut");
                adListener.onTimeout();
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
            }
        });
        // ON_START_LOAD is sent after the listener is attached and before loading begins. The
        // start event therefore precedes any result the ad reports, even a synchronous one.
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        mGwSplashAd.loadSplashAd();
    }


    //Banner
    private void loadBannerAD(final Activity activity, final GwAdPositionInfo positionInfo, final GwAdSlot mAdSlot,
                              final GwAdStatisticsListener adListener) {
        //第一步：new GwBannerAd()，传递appId、bannerId、adContainer
        GwBannerAd bannerAD = new GwBannerAd(activity, positionInfo.getAppId(), positionInfo.getPostionId(), adListener.setAdContainer());
        //第二步：GwBannerAd设置监听器ADLoader生命周期回调
        bannerAD.setAdListener(new BannerAdListener() {
            @Override
            public void onAdLoad(GwAdInfoEntity infoEntity) {
                adListener.onAdLoad(new GwAdLoadData(), infoEntity, positionInfo);
            }

            //展现
            @Override
            public void onAdShowed() {
                LogUtils.warn(TAG, "onAdShowed");
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                onStatisFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
            }

            @Override
            public void onAdClick(String clickIntent, int openWay) {
                LogUtils.info(TAG, "click intent:" + clickIntent);
                // Banner and floating banner clicks, and banner closes, also report through the
                // slot's splash status listener. One listener on the slot therefore receives
                // events from all three ad types.
                if (mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onAdClicked();
                }
                sendClickIntent(mAdSlot.getClickIntentListener(), clickIntent, openWay);
                LogUtils.info(TAG, "onADClicked");
            }

            //点击关闭按钮
            @Override
            public void onCloseClick() {
                LogUtils.warn(TAG, "onCloseClick");
                if (mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onADDismissed();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.warn(TAG, "onError ,errorCode:" + errorCode + "; errorMsg:" + errorMsg);
                // Banner errors send ON_LOAD_ERROR before the error callback. The splash path
                // sends the same two in the reverse order.
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                //触发异常
                onErrorFeedback(Utils.getFormatGwErrorInfo(GwAdErrorCode.ERROR_CODE_23, errorCode, errorMsg), adListener);
            }

            @Override
            public void onNoAd() {
                LogUtils.info(TAG, "onNoAd");
                //无广告
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_24, adListener);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
            }

            @Override
            public void onTimeOut() {
                LogUtils.info(TAG, "onTimeOut");
                adListener.onTimeout();
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
            }
        });
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        // The slot's image width and height are applied after ON_START_LOAD but before
        // loadBannerAd, so the size is set by the time loading starts.
        bannerAD.setContentWH(mAdSlot.getImageSizeWidth(), mAdSlot.getImageSizeHeight());
        //第三步：加载广告
        bannerAD.loadBannerAd();
    }


    //加载悬浮banner广告
    private void loadFloatingBannerAD(Activity activity, final GwAdPositionInfo positionInfo, final GwAdSlot mAdSlot,
                                      final GwAdStatisticsListener adListener) {
        //第一步：new GwFloatingBannerAd()，传递appId、bannerId、adContainer
        GwFloatingBannerAd mFloatingBannerAD = new GwFloatingBannerAd(activity, positionInfo.getAppId(), positionInfo.getPostionId(), adListener.setAdContainer());
        //第二步：GwFloatingBannerAd设置监听器ADLoader生命周期回调
        mFloatingBannerAD.setAdListener(new FloatingBannerAdListener() {
            @Override
            public void onAdLoad(GwAdInfoEntity infoEntity) {
                adListener.onAdLoad(new GwAdLoadData(), infoEntity, positionInfo);
            }

            @Override
            public void onAdShowed() {
                LogUtils.warn(TAG, "onAdShowed");
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                onStatisFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
            }

            @Override
            public void onAdClick(String clickIntent, int openWay) {
                LogUtils.info(TAG, "click intent:" + clickIntent);
                if (mAdSlot.getSplashAdStatusLister() != null) {
                    mAdSlot.getSplashAdStatusLister().onAdClicked();
                }
                sendClickIntent(mAdSlot.getClickIntentListener(), clickIntent, openWay);
                LogUtils.info(TAG, "onADClicked");
            }

            // The floating banner listener has no close callback, so this ad type never sends
            // onADDismissed to the slot. Its timeout also sends ON_LOAD_ERROR before onTimeout,
            // the reverse of the splash and banner paths.
            @Override
            public void onTimeOut() {
                LogUtils.info(TAG, "onTimeOut");
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                adListener.onTimeout();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.warn(TAG, "onError ,errorCode:" + errorCode + "; errorMsg:" + errorMsg);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                //触发异常
                onErrorFeedback(Utils.getFormatGwErrorInfo(GwAdErrorCode.ERROR_CODE_23, errorCode, errorMsg), adListener);
            }

            @Override
            public void onNoAd() {
                LogUtils.info(TAG, "onNoAd");
                //无广告
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_24, adListener);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
            }
        });
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        mFloatingBannerAD.setContentWH(mAdSlot.getImageSizeWidth(), mAdSlot.getImageSizeHeight());
        //第三步：加载广告
        mFloatingBannerAD.loadFloatingBannerAd();
    }


    //广告错误反馈
    private void onErrorFeedback(GwAdErrorCode errorCode, GwAdStatisticsListener adListener) {
        // Every error is logged first. It reaches the listener only when both the listener and the
        // code are non-null, so a null code is logged and dropped.
        LogUtils.info(TAG, "onErrorFeedback,errorCode:" + errorCode);
        if (null != adListener && null != errorCode) {
            adListener.onError(errorCode.errorCode, errorCode.errorReason);
        }
    }

    //广告埋点数据反馈
    private void onStatisFeedback(AdStatisticsEvent adEvent, GwAdStatisticsListener adListener) {
        // Every statistics event passes through here. A null listener or a null event is logged
        // but not delivered.
        LogUtils.info(TAG, "onStatisFeedback,AdStatisticsEvent:" + adEvent);
        if (null != adListener && null != adEvent) {
            adListener.onAdStatisticsEvent(adEvent);
        }
    }

    //发送广告点击意图结果
    private void sendClickIntent(GwAdSdkListener.GwAdClickIntentListener clickIntentListener, String clickIntent, int openWay) {
        // When the slot provides no click-intent listener, the click intent and open way are only
        // logged and go nowhere else.
        if (clickIntentListener != null) {
            LogUtils.info(TAG, "clickIntent:" + clickIntent + "; openWay:" + openWay);
            clickIntentListener.onRecieveIntent(clickIntent, openWay);
        } else {
            LogUtils.info(TAG, "null == clickIntentListener");
        }
    }
}
