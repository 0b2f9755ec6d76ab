/*
 * Loads one TopOn native ad for an ad position and shows it inside the container that the
 * statistics listener supplies. load clears that container, attaches a close control, adds a
 * hidden ATNativeAdView sized from the slot's image size and starts the request. The network
 * listener reports the outcome and, on success, posts a render task to the UI handler. That task
 * takes the loaded NativeAd, hands it to the caller, wires click, impression and close callbacks,
 * renders it through NativeGwRender and makes the view visible. A failed load reports an error and
 * empties the container.
 */
package com.raltara.GWAdSDK.topon;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.raltara.GWAdSDK.GwAdManager;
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
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class TopOnOriginAdOperator {

    public static final String TAG = "TopOnOriginAdOperator";

    /**
     * Lets a caller receive the NativeAd object after it has loaded and before it is rendered; it
     * is called from the render task only when getNativeAd returns an ad.
     */
    public interface OnLoadOriginAdListener {
        void onLoadAck(NativeAd ad);
    }

    /**
     * The slot's image width and height go straight into the params, so they are read as pixels or
     * as the MATCH_PARENT/WRAP_CONTENT constants, e.g. 600 and 300 give a 600×300 frame.
     */
    public static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity, GwAdSlot adSlot) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        int width = adSlot.getImageSizeWidth();
        int height = adSlot.getImageSizeHeight();
        LogUtils.w(TAG, "banner containViewer, width:" + width + "; height:" + height);

        return new FrameLayout.LayoutParams(width, height);
    }


    /**
     * Returns without loading when adListener is null. Load results reach adListener, and the ad
     * object reaches loadOriginAdListener (which may be null) once the render runs after loading.
     */
    public static void load(final Activity activity, final GwAdPositionInfo info, final GwAdSlot mAdSlot, final GwAdStatisticsListener adListener, final OnLoadOriginAdListener loadOriginAdListener) {
        LogUtils.w(TAG, "TopOn OriginAd start load:" + info.getPostionId());

        // Without a listener there is no container to draw into and no one to report to, so
        // nothing starts, not even the ON_START_LOAD statistic.
        if (adListener == null) {
            LogUtils.i(TAG, "TonOn OriginAd adListener null");
            return;
        }

        // May be null; every use below checks it before reporting a dismiss or a click.
        final GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister = mAdSlot.getBannerAdStatusLister();

        LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);

        // prepare takes its click view from this same render instance that renderAdView draws
        // with.
        NativeGwRender myRender = new NativeGwRender(activity);

        final ATNativeAdView anyThinkNativeAdView = new ATNativeAdView(activity);

        //容器
        final ViewGroup mAdContainer = adListener.setAdContainer();
        // Clearing first drops any previous ad and close control, so a repeated load does not
        // stack views in the container.
        mAdContainer.removeAllViews();
        // The close callback only forwards onADDismissed to the banner status listener when one is
        // set.
        CloseViewUtil.showCloseView(activity, mAdContainer, new CloseViewUtil.OnCloseClickListener() {
            @Override
            public void onClose() {
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onADDismissed();
                }
            }
        });

        // A one-element array lets the load callback reach a render task that is assigned only
        // after makeAdRequest; if the posted runnable runs while the slot is still null, nothing
        // is rendered.
        final Runnable[] renderTask = new Runnable[1];
        final com.anythink.nativead.api.ATNative atNative = new com.anythink.nativead.api.ATNative(activity, info.getPostionId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                adListener.onAdLoad(new GwAdLoadData(), null, info);
                LogUtils.w(TAG, "onNativeAdLoaded");
                // Rendering is posted to the UI handler because it touches views; when load itself
                // runs on that thread, posting also defers the task until load has assigned
                // renderTask[0].
                GwAdManager.getInstance().getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (renderTask[0] != null) {
                            renderTask[0].run();
                        }
                    }
                });
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                // TopOn's own code and description are folded into a GwAdErrorCode built on
                // ERROR_CODE_25 before being reported.
                GwAdErrorCode errorMsg = Utils.getFormatTOErrorInfo(GwAdErrorCode.ERROR_CODE_25, adError.getCode(), adError.getDesc());
                LoadFeedbackUtil.onErrorFeedback(errorMsg, adListener);
                //移除所有的View
                mAdContainer.removeAllViews();
                LogUtils.w(TAG, "onNativeAdLoadFail error:" + adError.getFullErrorInfo());
            }
        });

        // The slot's image size also goes to the TopOn request as local extras under key_width and
        // key_height, e.g. a 600×300 slot sends 600 and 300, matching the layout params of the
        // view.
        Map<String, Object> localExtra = new HashMap();
        int width = mAdSlot.getImageSizeWidth();
        int height = mAdSlot.getImageSizeHeight();
        localExtra.put("key_width", width);
        localExtra.put("key_height", height);
        atNative.setLocalExtra(localExtra);

        // The view stays hidden until rendering is done, so an empty frame is not shown while the
        // request is pending or after it fails.
        anyThinkNativeAdView.setVisibility(View.GONE);
        if (anyThinkNativeAdView.getParent() == null) {
            mAdContainer.addView(anyThinkNativeAdView, getUnifiedBannerLayoutParams(activity, mAdSlot));
        }
        atNative.makeAdRequest();

        // Rendering is started from onNativeAdLoaded, which posts this task to the UI handler
        // once the ad has arrived; the "no cache" branch only logs.
        renderTask[0] = new Runnable() {
            @Override
            public void run() {
                NativeAd nativeAdCache = atNative.getNativeAd();
                // If getNativeAd returns nothing, the caller's listener and all ad callbacks are
                // skipped and only a log line is written.
                if (nativeAdCache != null) {
                    if (loadOriginAdListener != null) {
                        loadOriginAdListener.onLoadAck(nativeAdCache);
                    }

                    //设置展示回调
                    nativeAdCache.setNativeEventListener(new ATNativeEventListener() {


                        @Override
                        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                            LogUtils.w(TAG, "native ad onAdClicked:\n" + entity.toString());

                            if (bannerAdStatusLister != null) {
                                bannerAdStatusLister.onAdClicked();
                            }

                        }

                        @Override
                        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {

                            LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
                            adListener.onAdShow();
                            LogUtils.w(TAG, "native ad onAdImpressed:\n" + entity.toString());

                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView view) {
                            LogUtils.w(TAG, "native ad onAdVideoStart");

                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView view) {
                            LogUtils.w(TAG, "native ad onAdVideoEnd");

                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView view, int progress) {
                            LogUtils.w(TAG, "native ad onAdVideoProgress:" + progress);
                        }
                    });

                    //移除回调
                    nativeAdCache.setDislikeCallbackListener(new ATNativeDislikeListener() {
                        @Override
                        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                            LogUtils.w(TAG, "native ad onAdCloseButtonClick:");

                            // Closing detaches the ad view from its parent container; unlike the
                            // close control added in load, it does not notify the banner status
                            // listener.
                            if (view.getParent() != null) {
                                ((ViewGroup) (view.getParent())).removeView(view);
                            }
                        }
                    });

                    // A render exception is logged and swallowed, and the view is still made
                    // visible and prepared afterwards.
                    try {
                        //开始在当前的布局文件进行渲染
                        nativeAdCache.renderAdView(anyThinkNativeAdView, myRender);
                    } catch (Exception e) {
                        //防止崩溃
                        LogUtils.w(TAG, "e:" + e.getMessage());
                    }
                    anyThinkNativeAdView.setVisibility(View.VISIBLE);
                    // prepare comes after renderAdView and receives the click view from the render
                    // used there.
                    nativeAdCache.prepare(anyThinkNativeAdView, myRender.getClickView(), null);
                } else {
                    LogUtils.w(TAG, "this placement no cache!");
                }
            }
        };
    }
}
