/*
 * Drives one banner ad slot through the GwAd SDK and reports each stage as a "商业广告统计" tracking
 * event. Callers construct it with an activity and a container, call init to create the loader,
 * then call loadAd; loadAd needs init first because it calls the loader directly. The load
 * listener shows the container on success and hides it on error or timeout, and the status
 * listener hides it on dismissal. The listener keeps the returned GwAdLoadData, which loadAd,
 * onAdResume and onAdDestroy use to destroy or resume the current ad, and onAdDestroy releases
 * both the ad data and the loader.
 */
package com.landalia.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltara.GWAdSDK.GwAdLoaderManager;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

import app.netconfig.ActionTrackUtil;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class LoadAdUtil {

    public static final String TAG = "LoadAdUtil";
    /**
     * Created by init; null until then.
     */
    public GwAdLoaderManager adLoaderManager;
    /**
     * Set only in onAdLoad; null before the first successful load.
     */
    public GwAdLoadData adDataManager;
    public FrameLayout frameLayout;
    public Activity mContext;

    public LoadAdUtil(Activity activity, FrameLayout adContainer) {
        this.frameLayout = adContainer;
        this.mContext = activity;


    }

    /**
     * 获取广告条的宽度（屏幕宽度）
     */
    private int getAdsWidth() {
        int widthPixel = DensityUtil.getScreenWidth(mContext);
        return widthPixel;
    }

    //初始化
    public void init() {
        adLoaderManager = GwAdManager.getInstance().createAdLoader(mContext);
    }


    //加载广告
    public void loadAd() {
        // A previous ad is destroyed before each new request, so reloading does not keep two
        // loaded ads alive.
        if (null != adDataManager) {
            adDataManager.destoryAd();

        }
        Log.d(TAG, "请求SDK设备列表广告");
        Map<String, String> params = new HashMap<String, String>();
        params.put("请求", "SDK发现页广告请求");
        ActionTrackUtil.trackEventMap(mContext, "商业广告统计", params);
        //加载广告数据，该接口会回调
        GwAdSlot adSlot = new GwAdSlot.Builder()
                //设置广告条回调监听
                .setBannerAdStatusListener(adStatusLister)
                //广告宽高比
                .setImageAcceptedSize(getAdsWidth(), (int) (getAdsWidth() / 1.32f))
                .build();


        // The slot built above asks for images as wide as the screen, with a height equal to that
        // width divided by 1.32: on a 1080-pixel screen, 1080 / 1.32 = 818.18, which truncates to
        // 818.
        adLoaderManager.loadAd(
                2,
                7,
                "YOUR_AD_APP_ID",
                "YOUR_AD_SLOT_ID",
                adSlot,

                new GwAdSdkListener.AdLoadListener() {
                    @Override
                    public void onAdLoad(GwAdLoadData adData, GwAdInfoEntity gwAdInfo, GwAdPositionInfo adPositionInfo) {
//                      广告加载成功，把广告展示容器显示出来
                        if (null != frameLayout) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        Log.e(TAG, "onAdLoad");

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("请求", "SDK发现页广告开始加载");
                        ActionTrackUtil.trackEventMap(mContext, "商业广告统计", params);
//                      保存广告加载成功的回调数据在本地，此数据在调用销毁接口时，有用到
                        adDataManager = adData;

                    }

                    // Supplies the same frameLayout whose visibility the other callbacks toggle;
                    // returns null when the constructor was given no container.
                    @Override
                    public ViewGroup setAdContainer() {
//                       gwad SDK调用该回调方法，以获取该广告展示容器
                        if (frameLayout != null) {
                            return frameLayout;
                        }
                        return null;
                    }

                    @Override
                    public void onAdShow() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("请求", "SDK发现页广告开始展示");
                        ActionTrackUtil.trackEventMap(mContext, "商业广告统计", params);
                        Log.e(TAG, "onAdShow");
                    }

                    // Errors and timeouts hide the container, so a failed request takes no space
                    // in the layout; the error code and reason are folded into the tracked event
                    // text.
                    @Override
                    public void onError(int errorCode, String errorReason) {
                        if (null != frameLayout) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("请求", "SDK发现页广告请求出错" + errorCode + "," + errorReason);
                        ActionTrackUtil.trackEventMap(mContext, "商业广告统计", params);
                        LogUtils.error(TAG, "errorCode:" + errorCode + "; errorReason:" + errorReason);
                    }

                    @Override
                    public void onTimeout() {
                        if (null != frameLayout) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        Log.e(TAG, "onTimeout");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("请求", "SDK发现页广告请求超时");
                        ActionTrackUtil.trackEventMap(mContext, "商业广告统计", params);
                    }
                }
        );
    }

    //gwadsdk广告条广告状态信息监听回调
    public GwAdSdkListener.BannerAdStatusLister adStatusLister = new GwAdSdkListener.BannerAdStatusLister() {
        // adStatusLister is assigned by a field initializer, which runs before the constructor
        // body, so it is already set when loadAd hands it to the slot builder; a dismissed banner
        // hides its container just as a failed load does.
        @Override
        public void onADDismissed() {
            //广告条广告被关闭
            if (null != frameLayout) {
                frameLayout.setVisibility(View.GONE);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("请求", "SDK发现页广告关闭");
            ActionTrackUtil.trackEventMap(mContext, "商业广告统计", params);
            Log.e(TAG, "onADDismissed");
        }

        @Override
        public void onAdClicked() {
            //广告条广告被点击
            Map<String, String> params = new HashMap<String, String>();
            params.put("请求", "SDK发现页广告点击");
            ActionTrackUtil.trackEventMap(mContext, "商业广告统计", params);
            Log.e(TAG, "onAdClicked");
        }
    };

    /**
     * 广告页面销毁时调用，确保本地数据等相关数据销毁
     */
    public void onAdDestroy() {
        // Both null checks let this run before init or before any ad has loaded; the ad data is
        // released first, then the loader that produced it.
        if (null != adDataManager) {
            adDataManager.destoryAd();
        }
        if (null != adLoaderManager) {
            adLoaderManager.destroyAdLoader();
        }
    }

    /**
     * 广告页面恢复时调用
     */
    public void onAdResume() {
        // Does nothing until onAdLoad has stored an ad.
        if (null != adDataManager) {
            adDataManager.resumeAd();
        }
    }
}
