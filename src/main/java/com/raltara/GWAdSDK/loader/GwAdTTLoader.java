/*
 * Loads ads through TTAdSdk for the GwAd framework. A singleton loader initializes the SDK with an
 * app id, and on each load request it routes by the position's ad type to banner, info-flow or
 * splash loading. Each path reports progress to the GwAdStatisticsListener as statistics events
 * (start, load success or error, show) and error codes, and hands results back through onAdLoad.
 * Banner and info-flow ads share bindAdListener, which attaches a close view and the interaction
 * and dislike callbacks, then puts the rendered view into the listener's container. Splash ads run
 * their own countdown instead of the SDK's, and a caller-supplied skip view can stop that
 * countdown.
 */
package com.raltara.GWAdSDK.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.GwAdSdkCallBack;
import com.raltara.GWAdSDK.entity.AdStatisticsEvent;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.entity.GwAdTTLoadData;
import com.raltara.GWAdSDK.listener.GwAdLoader;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.GWAdSDK.listener.GwAdStatisticsListener;
import com.raltara.GWAdSDK.utils.CloseViewUtil;
import com.raltara.GWAdSDK.utils.CountdownUtils;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;
import com.raltara.GWAdSDK.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.List;

/**
 * Only one instance exists, reached through LoaderHolder, so hasInit and hasInitedAppId are shared
 * by every load call made through getInstance().
 */
public class GwAdTTLoader implements GwAdLoader {
    public static final String TAG = "GwAdTTLoader";

    /**
     * Length of the splash countdown in milliseconds (3 * 1000 = 3000). It is passed to
     * CountdownUtils, which replaces the SDK's own splash countdown.
     */
    public static final int SPLASH_AD_SHOW_TIME = 3 * 1000;
    /**
     * Set true once initSDK gets past the empty-appId check and requests TTAdSdk init. loadGwAD
     * reads it to decide whether to initialize again.
     */
    public boolean hasInit = false;

    /**
     * The holder class is initialized by the JVM on first access, so the instance is created once,
     * lazily, without explicit locking.
     */
    public static GwAdLoader getInstance() {
        return LoaderHolder.INSTANCE_HOLDER;
    }

    public static class LoaderHolder {
        public static final GwAdLoader INSTANCE_HOLDER = new GwAdTTLoader();
    }

    /**
     * Private, so the only instance is the one LoaderHolder creates.
     */
    private GwAdTTLoader() {

    }


    /**
     * App id given to the last TTAdSdk.init request, or null before any. loadGwAD compares it with
     * each position's app id.
     */
    public String hasInitedAppId = null;

    /**
     * Reads the app id from GwAdManager with argument 2 and delegates. The callback is passed
     * along, but the private overload never invokes it.
     */
    @Override
    public void initSDK(Context context, GwAdSdkCallBack gwAdSdkCallBack) {
        String appId = GwAdManager.getInstance().getAppId(2);
        LogUtils.w(TAG, "initTTAdSdk:" + appId);
        initSDK(context, appId, gwAdSdkCallBack);
    }

    /**
     * Builds the SDK config from the global app name and debug flag, requests init and records the
     * app id. A null or empty appId only logs and returns, leaving hasInit and hasInitedAppId
     * unchanged, so the next loadGwAD call tries again.
     */
    private void initSDK(Context context, String appId, GwAdSdkCallBack gwAdSdkCallBack) {
        if (TextUtils.isEmpty(appId)) {
            LogUtils.w(TAG, "init tt failure:appId is null");
            return;
        }
        LogUtils.w(TAG, "appId of tt:" + LogUtils.trans2Private(appId));
        TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(GwAdManager.getInstance().getAdGlobalConfig().getmAppName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(GwAdManager.getInstance().getAdGlobalConfig().ismOpenDedugLog())
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build();
        // The init result is only logged. Neither success() nor fail() changes this loader's
        // state.
        TTAdSdk.init(context,
                ttAdConfig,
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        LogUtils.d(TAG, "TTAdSdk init success");
                    }

                    @Override
                    public void fail(int i, String s) {
                        LogUtils.d(TAG, "TTAdSdk init failed:" + i);
                    }
                });
        // Recorded right after init is requested rather than in success(), so a failed init still
        // counts as done for the app id check in loadGwAD.
        hasInitedAppId = appId;
        hasInit = true;
    }

    /**
     * Initializes the SDK on demand, then dispatches by ad type. For example, after an init with
     * app id "A", a position carrying "B" triggers initSDK with "B" before loading.
     */
    @Override
    public void loadGwAD(Activity context, GwAdPositionInfo gwAdPositionInfo, GwAdSlot mAdSlot, GwAdStatisticsListener adListener) {
        // If the position's app id is null, equals returns false and initSDK is attempted. It
        // returns at its empty check, and loading continues under whatever init ran before.
        if (!hasInit || TextUtils.isEmpty(hasInitedAppId) || !hasInitedAppId.equals(gwAdPositionInfo.getAppId())) {
            LogUtils.w(TAG, "init sdk when loadGwAD ,hasInit:" + hasInit + "; hasInitedAppId:" + TextUtils.isEmpty(hasInitedAppId));
            initSDK(context, gwAdPositionInfo.getAppId(), null);
        }
        int adType = gwAdPositionInfo.getAdType();
        // Two type codes map to each load path. Any other value reports ERROR_CODE_15 and loads
        // nothing.
        switch (adType) {
            case 7:
            case 31:
                loadInfoFlowAd(context, gwAdPositionInfo, mAdSlot, adListener);
                break;
            case 8:
            case 33:
                loadBannerAd(context, gwAdPositionInfo, mAdSlot, adListener);
                break;
            case 10:
            case 37:
                loadSplashAd(context, gwAdPositionInfo, mAdSlot, adListener);
                break;
            default:
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_15, adListener);
        }
    }

    /**
     * Requests one banner express ad sized from the slot, binds and renders it, then reports it
     * loaded. The first load result, or the error, arrives asynchronously in the listener below.
     */
    private void loadBannerAd(Activity activity, GwAdPositionInfo gwAdPositionInfo, GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        LogUtils.w(TAG, "ImageSizeWidth:" + mAdSlot.getImageSizeWidth() + "; ImageSizeHeight:" + mAdSlot.getImageSizeHeight());
        // ON_START_LOAD is sent before the request, so the statistics listener always sees start
        // before success or error.
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gwAdPositionInfo.getPostionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Utils.px2dp(activity, mAdSlot.getImageSizeWidth()), Utils.px2dp(activity, mAdSlot.getImageSizeHeight()))
                .setImageAcceptedSize(mAdSlot.getImageSizeWidth(), mAdSlot.getImageSizeHeight())
                .build();
        LogUtils.w(TAG, "codeId:" + adSlot.getCodeId());
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.i(TAG, "loadBannerAd error:" + i + ",errorMsg:" + s);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                // The statistics event goes out before the formatted error, which wraps
                // ERROR_CODE_13 with the SDK's code and message.
                onErrorFeedback(Utils.getFormatTTErrorInfo(GwAdErrorCode.ERROR_CODE_13, i, s), adListener);
                // setAdContainer() is called again here to clear the container. A null group is
                // skipped, as in bindAdListener.
                ViewGroup container = adListener.setAdContainer();
                if (container != null) {
                    container.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result sends only the ON_LOAD_ERROR event, with no onError call,
                // unlike the info-flow path.
                if (list == null || list.size() == 0) {
                    onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                    return;
                }
                LogUtils.w(TAG, "LoopInterval:" + mAdSlot.getBannerLoopInterval());
                // Only the first ad is used, matching setAdCount(1).
                TTNativeExpressAd ad = list.get(0);
                // The carousel interval comes straight from the slot's banner loop interval.
                ad.setSlideIntervalTime(mAdSlot.getBannerLoopInterval());
                // setAdContainer() is called again here. If it returns null, bindAdListener binds
                // nothing, yet the ad is still rendered and reported as loaded below.
                bindAdListener(activity, ad, adListener.setAdContainer(), adListener, mAdSlot.getBannerAdStatusLister());
                // Render runs after bindAdListener, so onRenderSuccess and onRenderFail already
                // have a listener to place or report the view.
                ad.render();
                GwAdTTLoadData gwAdTTLoadData = new GwAdTTLoadData();
                gwAdTTLoadData.setExpressAd(ad);
                // The load data carries the express ad, so the caller holds the same object that
                // was bound and rendered.
                adListener.onAdLoad(gwAdTTLoadData, null, gwAdPositionInfo);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
            }

        });
    }

    /**
     * Same slot setup and flow as loadBannerAd, but uses loadNativeExpressAd, sets no slide
     * interval and reuses the banner status listener from the slot.
     */
    private void loadInfoFlowAd(Activity activity, GwAdPositionInfo gwAdPositionInfo, GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        LogUtils.w(TAG, "loadInfoLowAd ImageSizeWidth:" + mAdSlot.getImageSizeWidth() + "; ImageSizeHeight:" + mAdSlot.getImageSizeHeight());
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gwAdPositionInfo.getPostionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Utils.px2dp(activity, mAdSlot.getImageSizeWidth()), Utils.px2dp(activity, mAdSlot.getImageSizeHeight()))
                .setImageAcceptedSize(mAdSlot.getImageSizeWidth(), mAdSlot.getImageSizeHeight())
                .build();
        LogUtils.w(TAG, "codeId:" + adSlot.getCodeId());
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.i(TAG, "loadInfoFlowAd");
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                onErrorFeedback(Utils.getFormatTTErrorInfo(GwAdErrorCode.ERROR_CODE_13, i, s), adListener);
                ViewGroup container = adListener.setAdContainer();
                if (container != null) {
                    container.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    // A null or empty result reports ERROR_CODE_22 only, with no ON_LOAD_ERROR
                    // event, which is the reverse of the banner path.
                    onErrorFeedback(GwAdErrorCode.ERROR_CODE_22, adListener);
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                bindAdListener(activity, ad, adListener.setAdContainer(), adListener, mAdSlot.getBannerAdStatusLister());
                ad.render();
                GwAdTTLoadData ttLoadData = new GwAdTTLoadData();
                ttLoadData.setExpressAd(ad);
                adListener.onAdLoad(ttLoadData, null, gwAdPositionInfo);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
            }
        });
    }

    /**
     * Loads one splash ad into the listener's container and drives its display time with
     * CountdownUtils rather than the SDK timer. The skip view, if the slot has one, stops the
     * countdown and dismisses the ad.
     */
    private void loadSplashAd(Activity activity, GwAdPositionInfo gwAdPositionInfo, final GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        int imageWidth = 0, imageHeight = 0;
        // Either dimension being 0 replaces both. For example, a 1080x0 slot becomes screen width
        // by screen height.
        if (mAdSlot.getImageSizeHeight() == 0 || mAdSlot.getImageSizeWidth() == 0) {//如果没有设置宽高从屏幕获取
            imageWidth = Utils.getScreenWidth(activity);
            imageHeight = Utils.getScreenHeight(activity);
        } else {
            imageWidth = mAdSlot.getImageSizeWidth();
            imageHeight = mAdSlot.getImageSizeHeight();
        }
        LogUtils.w(TAG, "imageWidth:" + imageWidth + "; imageHeight:" + imageHeight);
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        final AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(gwAdPositionInfo.getPostionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();
        LogUtils.w(TAG, "codeId:" + adSlot.getCodeId());
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        // The container is fetched once, before the asynchronous load, and captured. If it is null
        // the splash view is never attached, but all callbacks still run.
        final ViewGroup adContainer = adListener.setAdContainer();
        // A one-element array lets the load callback publish the countdown it creates to the
        // skip-view click listener, which is registered before any ad arrives. It stays null until
        // onSplashAdLoad runs.
        final CountdownUtils[] splashCountdown = new CountdownUtils[1];
        LogUtils.w(TAG, "status listener is null:" + (mAdSlot.getSplashAdStatusLister() == null));
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.w(TAG, "errorCode:" + i + "; errorReason:" + s);
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                // Splash errors pass the SDK's raw code and message to onError instead of wrapping
                // them in a GwAdErrorCode.
                adListener.onError(i, s);
            }

            @Override
            public void onTimeout() {
                LogUtils.w(TAG, "onTimeout");
                adListener.onTimeout();
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(ttSplashAd.getSplashView());
                }
                // The SDK countdown is switched off so that the 3000 ms CountdownUtils alone
                // drives onAdTimeLeft and the dismissal.
                ttSplashAd.setNotAllowSdkCountdown();
                final CountdownUtils countdownUtils = new CountdownUtils(SPLASH_AD_SHOW_TIME);
                splashCountdown[0] = countdownUtils;
                // Progress callbacks are delivered through GwAdManager's UI handler.
                countdownUtils.setmUiHandler(GwAdManager.getInstance().getUIHandler());
                countdownUtils.setLister(new CountdownUtils.CountdownLister() {
                    @Override
                    public void onExecuteProgress(int finished) {
                        LogUtils.w(TAG, "onExecuteProgress:" + finished);
                        if (mAdSlot.getSplashAdStatusLister() != null) {
                            mAdSlot.getSplashAdStatusLister().onAdTimeLeft(finished);
                            // When the remaining time reaches zero or below, onAdShowFinished
                            // fires and then onADDismissed. Nothing fires when no status listener
                            // is set.
                            if (finished <= 0) {
                                mAdSlot.getSplashAdStatusLister().onAdShowFinished();
                                mAdSlot.getSplashAdStatusLister().onADDismissed();
                            }
                        }
                    }
                });
                countdownUtils.startCountdown();
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (mAdSlot.getSplashAdStatusLister() != null) {
                            mAdSlot.getSplashAdStatusLister().onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        adListener.onAdShow();
                        onStatisFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
                    }

                    @Override
                    public void onAdSkip() {
                        // Stopping the countdown first keeps it from reaching zero later and
                        // firing a second dismissal.
                        countdownUtils.stopCountdown();
                        if (mAdSlot.getSplashAdStatusLister() != null) {
                            mAdSlot.getSplashAdStatusLister().onADDismissed();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.w(TAG, "onAdTimeOver");
                        // The SDK's time-over event is reported to the statistics listener as
                        // onTimeout, after the countdown is stopped.
                        countdownUtils.stopCountdown();
                        adListener.onTimeout();
                    }
                });
                // Unlike the banner and info-flow paths, this load data carries no ad object.
                GwAdTTLoadData gwAdTTLoadData = new GwAdTTLoadData();
                adListener.onAdLoad(gwAdTTLoadData, null, gwAdPositionInfo);
            }
        });
        // Registered synchronously after the load request. A click before the ad loads finds
        // splashCountdown[0] null, so it only sends the dismissal.
        if (mAdSlot.getSplashSkipView() != null) {
            mAdSlot.getSplashSkipView().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (splashCountdown[0] != null) {
                        splashCountdown[0].stopCountdown();
                    }
                    if (mAdSlot.getSplashAdStatusLister() != null) {
                        mAdSlot.getSplashAdStatusLister().onADDismissed();
                    }
                    // Reports the click to SensorsData auto-tracking after the dismissal is
                    // handled.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 绑定广告相关事件
     *
     * @param context
     * @param ad
     */
    private void bindAdListener(final Activity context, final TTNativeExpressAd ad, final ViewGroup mExpressContainer, final GwAdStatisticsListener adListener, final GwAdSdkListener.BannerAdStatusLister adStatusLister) {
        // A null container skips all binding: no close view and no interaction or dislike
        // callbacks, so a render result is never placed.
        if (mExpressContainer == null) {
            LogUtils.i(TAG, "bindAdListener Container is null");
            return;
        }
        // Closing only notifies the status listener. This callback neither clears the container
        // nor destroys the ad.
        CloseViewUtil.showCloseView(context, mExpressContainer, new CloseViewUtil.OnCloseClickListener() {
            @Override
            public void onClose() {
                if (adStatusLister != null) {
                    adStatusLister.onADDismissed();
                }
            }
        });
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtils.w(TAG, "onAdDismiss");
                if (ad != null) {
                    // On SDK dismissal the ad is destroyed and the container emptied, without
                    // notifying the status listener.
                    ad.destroy();
                }
                if (mExpressContainer != null) {
                    mExpressContainer.removeAllViews();
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (adStatusLister != null) {
                    adStatusLister.onAdClicked();
                }
                LogUtils.w(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                // Show is forwarded to the caller first, then recorded as ON_SHOW_AD.
                adListener.onAdShow();
                LogUtils.w(TAG, "onAdShow");
                onStatisFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                LogUtils.w(TAG, "onRenderFail");
                // A render failure reports ERROR_CODE_18 and leaves the container as it was.
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_18, adListener);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The container is non-null here because of the early return above. Clearing it
                // first keeps the rendered view the only child.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
                LogUtils.w(TAG, "onRenderSuccess");
            }
        });
        //dislike设置
        ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // A dislike selection empties the container and notifies the dismissal. Cancel and
                // show are ignored.
                mExpressContainer.removeAllViews();
                if (adStatusLister != null) {
                    adStatusLister.onADDismissed();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
        if (ad.getInteractionType() != 4) {
        }
    }

    /**
     * Only logs when either the listener or the code is null, so callers can pass either without
     * checks.
     */
    private void onErrorFeedback(GwAdErrorCode gwAdErrorCode, GwAdStatisticsListener adListener) {
        LogUtils.w(TAG, "onErrorFeedback,errorCode:" + gwAdErrorCode);
        if (adListener != null && gwAdErrorCode != null) {
            adListener.onError(gwAdErrorCode.errorCode, gwAdErrorCode.errorReason);
        }
    }

    /**
     * Same null handling as onErrorFeedback, applied to statistics events.
     */
    private void onStatisFeedback(AdStatisticsEvent adStatisticsEvent, GwAdStatisticsListener adListener) {
        LogUtils.w(TAG, "onStatisFeedback,AdStatisticsEvent:" + adStatisticsEvent);
        if (adListener != null && adStatisticsEvent != null) {
            adListener.onAdStatisticsEvent(adStatisticsEvent);
        }
    }

    @Override
    public void onDestroyAdLoader() {

    }
}
