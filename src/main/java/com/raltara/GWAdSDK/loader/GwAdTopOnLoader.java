/*
 * Routes ad requests to TopOn operator classes by numeric ad type and starts the TopOn SDK.
 * initSDK looks up an app id through GwAdManager, then configures and starts the SDK. loadGwAD
 * checks the position and the listener, then hands off to the operator for the given type. The
 * banner, native and splash ad objects that operators return through onLoadAck are kept in shared
 * fields. onDestroyAdLoader releases whichever of those fields are set, so it acts on the latest
 * load of each kind.
 */
package com.raltara.GWAdSDK.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.GwAdSdkCallBack;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdLoader;
import com.raltara.GWAdSDK.listener.GwAdStatisticsListener;
import com.raltara.GWAdSDK.topon.TopOnBannerAdOperator;
import com.raltara.GWAdSDK.topon.TopOnInterstitialAdOperator;
import com.raltara.GWAdSDK.topon.TopOnOriginAdOperator;
import com.raltara.GWAdSDK.topon.TopOnRewardAdOperator;
import com.raltara.GWAdSDK.topon.TopOnSplashAdOperator;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;

import lib.topon.core.api.TopOnSdk;
import lib.topon.core.api.TopOnSdkCallback;
import com.anythink.nativead.api.NativeAd;
import com.anythink.splashad.api.ATSplashAd;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GwAdTopOnLoader implements GwAdLoader {

    public static final String TAG = "GwAdTopOnLoader";

    /**
     * Holder idiom: INSTANCE_HOLDER is created when LoaderHolder is first initialized, which the
     * first getInstance call triggers. Class initialization runs once, so every caller shares one
     * loader.
     */
    public static class LoaderHolder {
        public static GwAdTopOnLoader INSTANCE_HOLDER = new GwAdTopOnLoader();
    }

    public static GwAdLoader getInstance() {
        return LoaderHolder.INSTANCE_HOLDER;
    }

    /**
     * Each field holds the ad object most recently handed back through an operator's onLoadAck
     * callback. A new load of the same kind overwrites the previous reference, and
     * onDestroyAdLoader destroys only what these fields hold.
     */
    public ATBannerView mBannerView;
    public NativeAd mNativeAd;
    public ATSplashAd mSplashAd;

    private GwAdTopOnLoader() {

    }

    @Override
    public void initSDK(Context context, GwAdSdkCallBack callBack) {
        // The app id is looked up with the key 5. When the result is null or empty
        // (TextUtils.isEmpty covers both), a fixed id string is passed instead. The app key is
        // always the fixed constant.
        String appId = GwAdManager.getInstance().getAppId(5);
        LogUtils.info(TAG, "initTopOnSDK:" + appId);
        initSDK(context, TextUtils.isEmpty(appId) ? "YOUR_TOPON_APP_ID" : appId, "YOUR_TOPON_APP_KEY");
    }

    @Override
    public void loadGwAD(Activity activity, GwAdPositionInfo positionInfo, GwAdSlot requestAdParam, GwAdStatisticsListener adListener) {
        // Both guards return without notifying anyone: a null positionInfo can't be reported
        // through the listener, and a null listener leaves no one to report to.
        if (positionInfo == null) {
            LogUtils.warn(TAG, "loadGwAD positionInfo is null");
            return;
        }
        LogUtils.info(TAG, "loadGwAD, positionInfo:" + positionInfo.toString());
        int adType = positionInfo.getAdType();
        if (null == adListener) {
            LogUtils.warn(TAG, "GwAdStatisticsListener is NULL adType:" + adType);
            return;
        }
        LogUtils.info(TAG, "adType：" + adType);
        // Only the types 21, 23, 25, 27 and 29 reach a TopOn operator. Any other value is reported
        // to the listener as ERROR_CODE_15.
        switch (adType) {
            case 27:
                // TopOn 激励
                TopOnRewardAdOperator.load(activity, positionInfo, requestAdParam, adListener);
                break;
            case 25:
                // TopOn 插屏
                TopOnInterstitialAdOperator.load(activity, positionInfo, requestAdParam, adListener);
                break;
            case 23:
                // TopOn 横幅广告
                TopOnBannerAdOperator.load(activity, positionInfo, requestAdParam, adListener, new TopOnBannerAdOperator.OnLoadBannerAdListener() {
                    @Override
                    public void onLoadAck(ATBannerView bannerView) {
                        mBannerView = bannerView;
                    }
                });
                break;
            case 29:
                // TopOn 开屏
                TopOnSplashAdOperator.load(activity, positionInfo, requestAdParam, adListener, new TopOnSplashAdOperator.OnLoadSplashAdListener() {

                    @Override
                    public void onLoadAck(ATSplashAd ad) {
                        mSplashAd = ad;
                    }

                    // Showing depends on onLoadAck having stored the splash ad first. If onLoaded
                    // arrives while mSplashAd is still null, nothing is shown and no error is
                    // reported.
                    @Override
                    public void onLoaded(ViewGroup adContainer) {
                        if (mSplashAd == null) {
                            return;
                        }
                        mSplashAd.show(activity, adContainer);
                    }
                });
                break;
            case 21:
                // TopOn 信息流
                TopOnOriginAdOperator.load(activity, positionInfo, requestAdParam, adListener, new TopOnOriginAdOperator.OnLoadOriginAdListener() {
                    @Override
                    public void onLoadAck(NativeAd ad) {
                        mNativeAd = ad;
                    }
                });
                break;
            default:
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_15, adListener);
        }
    }


    /**
     * Each stored ad that is non-null is destroyed. Because every load overwrites its field, only
     * the latest banner, native and splash ads are reached.
     */
    @Override
    public void onDestroyAdLoader() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        if (mSplashAd != null) {
            mSplashAd.destroy();
        }
    }

    /**
     * Passes the enum's code and reason to the listener. A null listener or a null code makes the
     * call a no-op.
     */
    private void onErrorFeedback(GwAdErrorCode errorCode, GwAdStatisticsListener adListener) {
        if (null != adListener && null != errorCode) {
            adListener.onError(errorCode.errorCode, errorCode.errorReason);
        }
    }


    /**
     * Logging and init come first, then initialize with its async result callback, then the global
     * settings. start runs last with the id and key, so every setting is applied before the SDK
     * starts.
     */
    private void initSDK(final Context context, final String appID, final String appKey) {
        TopOnSdk.setLogEnabled(true);
        TopOnSdk.init(context);
        TopOnSdk.initialize(context, new TopOnSdkCallback() {
            // The result is used only for the consent check: on success, a consent status of 2
            // makes the consent dialog show. Either outcome is then logged. Nothing here reaches
            // the caller's GwAdSdkCallBack.
            @Override
            public void onResultCallback(boolean isSuccess) {
                //Init result callback
                if (isSuccess) {
                    //Show the GDPR consent dialog while the status is 2
                    if (TopOnSdk.getGdprAuthStatus(context) == 2) {
                        TopOnSdk.showGdprAuth(context);
                    }
                }
                LogUtils.info(TAG, "onResultCallback:" + isSuccess);
            }

            @Override
            public void onErrorCallback(String errorMsg) {
                LogUtils.info(TAG, "onErrorCallback:" + errorMsg);
            }
        });

        //Exclude package names
        List<String> list = new ArrayList<>();
        list.add("com.exclude.myoffer1");
        list.add("com.exclude.myoffer2");
        TopOnSdk.setExcludedPackages(list);

        // Data consent is set to 0 on every call, independent of the status that the initialize
        // callback reads.
        TopOnSdk.setDataConsent(context, 0);

        LogUtils.info(TAG, "isChinaSDK:" + TopOnSdk.isChinaSdk());
        LogUtils.info(TAG, "SDKVersionName:" + TopOnSdk.getSdkVersionName());

        // Set global custom map
        Map<String, Object> map = new HashMap<>();
        map.put("key1", "initCustomMap1");
        map.put("key2", "initCustomMap2");
        TopOnSdk.setCustomMap(map);
        // Set custom map for the placement
        Map<String, Object> map1 = new HashMap<>();
        map1.put("key1", "initPlacementCustomMap1");
        map1.put("key2", "initPlacementCustomMap2");
        TopOnSdk.setPlacementCustomMap("YOUR_TOPON_PLACEMENT_ID", map1);

        // Channel
        TopOnSdk.setChannel("testChannle");
        // Sub-channel
        TopOnSdk.setSubChannel("testSubChannle");

        //Start the SDK with app id and app key
        TopOnSdk.start(context, appID, appKey);
    }

}
