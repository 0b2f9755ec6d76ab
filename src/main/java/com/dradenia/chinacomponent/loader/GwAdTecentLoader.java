/*
 * Loads ads through the com.qq.e ad SDK for the GwAdLoader interface, choosing a native
 * self-rendered, banner or splash flow from the position's ad type and answering every other type
 * with an error. Each flow reports start, success, failure and show events to the supplied
 * GwAdStatisticsListener. It places its views in the container that listener returns from
 * setAdContainer, and passes clicks and dismissals to the slot's status listener. The native flow
 * reuses one inflated layout kept in the singleton's fields across loads, fills it through AQuery,
 * then binds the SDK ad data to it. onDestroyAdLoader drops those cached views, so the next native
 * load inflates a new layout.
 */
package com.dradenia.chinacomponent.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.dradenia.chinacomponent.entity.GwAdTCLoadData;
import com.dradenia.chinacomponent.utils.ChinaUtils;
import com.raltara.GWAdSDK.GwAdSdkCallBack;
import com.raltara.GWAdSDK.R;
import com.raltara.GWAdSDK.entity.AdStatisticsEvent;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdLoader;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.GWAdSDK.listener.GwAdStatisticsListener;
import com.raltara.GWAdSDK.utils.GwAdErrorCode;
import com.raltara.GWAdSDK.utils.Utils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内广告sdk(腾讯)加载器
 *
 */
public class GwAdTecentLoader implements GwAdLoader {
    public static final String TAG = "GwAdTecentLoader";

    /**
     * Private so that the only instance is the one created by LoaderHolder.
     */
    private GwAdTecentLoader() {
    }

    /**
     * Views cached from the inflated native layout. They are assigned only in initAd and cleared
     * in onDestroyAdLoader, so every native load on the single shared instance sees the same
     * objects. mAQuery wraps the layout's root view.
     */
    public AQuery mAQuery;
    public MediaView mMediaView;
    public Button mDownloadButton;
    public ImageView mImagePoster;
    public NativeAdContainer mContainer;
    public View inflateView;
    /**
     * The banner from the latest loadBannerAD call; each banner load replaces it.
     */
    public UnifiedBannerView bannerView;

    /**
     * Holder idiom: the JVM initialises LoaderHolder only on its first use, so the loader is
     * created lazily and exactly once.
     */
    public static class LoaderHolder {
        public static final GwAdLoader INSTANCE_HOLDER = new GwAdTecentLoader();
    }

    /**
     * Returns the same object on every call, so all callers share the cached view fields above.
     */
    public static GwAdLoader getInstance() {
        return LoaderHolder.INSTANCE_HOLDER;
    }

    /**
     * Does nothing; the app id and position id reach the SDK on each load through the ad
     * constructors instead.
     */
    @Override
    public void initSDK(Context context, final GwAdSdkCallBack callBack) {
    }

    @Override
    public void loadGwAD(Activity activity, final GwAdPositionInfo positionInfo, GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        // positionInfo must be non-null, since toString is called on it before any dispatch.
        LogUtils.d(TAG, "loadGwAD, positionInfo:" + positionInfo.toString());
        // Only types 2, 3 and 4 load anything. Types 1, 5, 6 and any other value report
        // ERROR_CODE_15 through onErrorFeedback and return at once.
        switch (positionInfo.getAdType()) {
            case 1:
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_15, adListener);
                break;
            case 2:
                loadNativeUnifiedAD(activity, positionInfo, mAdSlot, adListener);
                break;
            case 3:
                loadBannerAD(activity, positionInfo, mAdSlot, adListener);
                break;
            case 4:
                fetchSplashAD(activity, positionInfo, mAdSlot, adListener);
                break;
            case 5:
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_15, adListener);
                break;
            case 6:
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_15, adListener);
                break;
            default:
                onErrorFeedback(GwAdErrorCode.ERROR_CODE_15, adListener);
                break;
        }
    }

    @Override
    public void onDestroyAdLoader() {
        // Clears the cached native layout and its child views. Because initAd inflates only when
        // inflateView is null or belongs to another context, the next native load then inflates a
        // new layout.
        inflateView = null;
        mAQuery = null;
        mContainer = null;
        mDownloadButton = null;
        mMediaView = null;
        mImagePoster = null;
    }

    /**
     * 加载自渲染广告
     */
    private void loadNativeUnifiedAD(final Activity activity, final GwAdPositionInfo positionInfo, final GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        // The start event goes out before the request object is built; success or failure follows
        // later from the listener callbacks.
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        // onADLoaded reports success and hands the whole ad list to the caller wrapped in
        // GwAdTCLoadData before any rendering happens.
        final NativeUnifiedAD mAdManager = new NativeUnifiedAD(activity, positionInfo.getAppId(), positionInfo.getPostionId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                GwAdTCLoadData adLoadData = new GwAdTCLoadData();
                adLoadData.setmAdData(list);
                adListener.onAdLoad(adLoadData, null, positionInfo);
                // Only the first ad is rendered, and loadData(1) asks for a single ad. The host
                // container comes from adListener.setAdContainer(). The slot's banner status
                // listener receives this native ad's clicks and close events.
                initAd(activity, mAdSlot, list.get(0), adListener.setAdContainer(), adListener, mAdSlot.getBannerAdStatusLister());
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.e(TAG, "onNoAD ,errorCode:" + adError.getErrorCode() + "; errorMsg:" + adError.getErrorMsg());
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                // The SDK error and ERROR_CODE_12 are passed to ChinaUtils.getFormatTCErrorInfo,
                // and the result is reported through onErrorFeedback.
                onErrorFeedback(ChinaUtils.getFormatTCErrorInfo(GwAdErrorCode.ERROR_CODE_12, adError), adListener);
            }
        });

        mAdManager.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO); // 本次拉回的视频广告，在用户看来是否为自动播放的
        mAdManager.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK); // 设置拉回的视频广告的视频播放器渲染方
        // Requests one ad; the results arrive in the listener given to the constructor.
        mAdManager.loadData(1);
    }

    /**
     * Shows one native ad in mViewContainer: attach the cached layout, size the media area, fill
     * text and poster, bind the ad for exposure and click tracking, attach the player for video
     * ads, and set the button label. renderAdUi reads mAQuery, so the cache block must run first.
     */
    private void initAd(Context context, GwAdSlot mAdSlot, final NativeUnifiedADData ad, ViewGroup mViewContainer, final GwAdStatisticsListener adListener, final GwAdSdkListener.BannerAdStatusLister adStatusListener) {
        // The inflated layout and its child views are reused for later native ads shown with the
        // same context, and inflated again when the context changes.
        if (inflateView == null || inflateView.getContext() != context) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_render_layout, null);
            inflateView = layout;
            mAQuery = new AQuery(layout.findViewById(R.id.root));
            mContainer = layout.findViewById(R.id.native_ad_container);
            mDownloadButton = layout.findViewById(R.id.btn_download);
            mMediaView = layout.findViewById(R.id.gdt_media_view);
            mImagePoster = layout.findViewById(R.id.img_poster);
        }
        // Empties the host container, so any earlier ad or other content is removed before the
        // layout goes in.
        mViewContainer.removeAllViews();
        // A view can have only one parent, and addView throws IllegalStateException for a child
        // that is still attached. The reused layout is therefore detached from whatever container
        // held it before.
        if (inflateView.getParent() != null && inflateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) inflateView.getParent()).removeView(inflateView);
            LogUtils.d(TAG, "had remove history parent");
        }
        mViewContainer.addView(inflateView);
        LinearLayout mediaViewll = inflateView.findViewById(R.id.mediaViewll);
        // The cast needs mediaViewll's parent in item_render_layout to be a FrameLayout; any other
        // parent type would throw ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaViewll.getLayoutParams();
        // The media area's width is taken directly from the slot's image width.
        layoutParams.width = mAdSlot.getImageSizeWidth();
        // Height is one third of the width scaled by the picture's aspect ratio: width 900 with a
        // 1280x720 picture gives 900*720/(3*1280) = 168. Integer division truncates, and a picture
        // width of 0 leaves the height to wrap its content.
        int height = ad.getPictureWidth() > 0
                ? (mAdSlot.getImageSizeWidth() * ad.getPictureHeight()) / (3 * ad.getPictureWidth())
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = height;
        mediaViewll.setLayoutParams(layoutParams);


        // Pattern types 1, 2 and 4 set the title and description. Any other type leaves the texts
        // and poster from the previous ad, because the layout is reused.
        renderAdUi(mViewContainer, ad, adStatusListener);
        List<View> clickableViews = new ArrayList<>();
        // Only the media area is passed as a clickable view, so the SDK handles taps there as ad
        // clicks.
        clickableViews.add(mediaViewll);
        // The container from the layout is bound with no extra layout params, together with the
        // clickable views.
        ad.bindAdToView(context, mContainer, null, clickableViews);
        // Exposure calls adListener.onAdShow and sends the show event. Clicks go to
        // adStatusListener only when it is non-null. Status changes refresh the button label.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADError(AdError error) {
                LogUtils.d(TAG, "onADError");
                // The formatter is called twice, once for the code and once for the reason, and
                // the result goes to adListener.onError without a statistics event.
                adListener.onError(ChinaUtils.getFormatTCErrorInfo(GwAdErrorCode.ERROR_CODE_12, error).errorCode, ChinaUtils.getFormatTCErrorInfo(GwAdErrorCode.ERROR_CODE_12, error).errorReason);
            }

            @Override
            public void onADExposed() {
                LogUtils.d(TAG, "onADExposed");
                adListener.onAdShow();
                onStatisFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
            }

            @Override
            public void onADClicked() {
                LogUtils.d(TAG, "onADClicked");
                if (adStatusListener != null) {
                    adStatusListener.onAdClicked();
                }
            }

            @Override
            public void onADStatusChanged() {
                LogUtils.d(TAG, "onADError");
                // Redraws the button label for the new app state, which includes the progress
                // percentage while the state is 4.
                updateAdAction(mDownloadButton, ad);
            }
        });
        // 视频广告
        if (ad.getAdPatternType() == 2) {
            // Pattern type 2 gets the SDK player in mMediaView, using a fresh getVideoOption()
            // result. Every media callback only logs, and onVideoReady and onVideoStart do
            // nothing.
            ad.bindMediaView(mMediaView, getVideoOption(),
                    new NativeADMediaListener() {
                        @Override
                        public void onVideoLoading() {
                            LogUtils.i(TAG, "onVideoLoading: ");
                        }
                        @Override
                        public void onVideoReady() {
                        }
                        @Override
                        public void onVideoStart() {
                        }
                        @Override
                        public void onVideoPause() {
                            LogUtils.i(TAG, "onVideoPause: ");
                        }
                        @Override
                        public void onVideoResume() {
                            LogUtils.i(TAG, "onVideoResume: ");
                        }
                        @Override
                        public void onVideoCompleted() {
                            LogUtils.i(TAG, "onVideoCompleted: ");
                        }
                        @Override
                        public void onVideoError(AdError error) {
                            LogUtils.i(TAG, "onVideoError " + "errorMsg="+error.getErrorMsg()+",errorCode="+error.getErrorCode());
                        }
                        @Override
                        public void onVideoInit() {
                            LogUtils.i(TAG, "onVideoInit: ");
                        }
                        @Override
                        public void onVideoLoaded(int videoDuration) {
                            LogUtils.i(TAG, "onVideoLoaded: ");
                        }
                        @Override
                        public void onVideoClicked() {
                            LogUtils.i(TAG, "onVideoClicked");
                        }
                        @Override
                        public void onVideoStop() {
                            LogUtils.i(TAG, "onVideoStop");
                        }
                    });
        }
        // Sets the label once at bind time. Later changes arrive through onADStatusChanged.
        updateAdAction(mDownloadButton, ad);
    }

    /**
     * Maps the app state to a button label. Non-app ads and unknown states show "浏览". State 4
     * shows the progress, so a progress of 35 gives "35%".
     */
    public static void updateAdAction(Button button, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            button.setText("浏览");
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                button.setText(ad.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    /**
     * Pattern types 1 and 2 load the poster image; type 4 clears it. After that the close button
     * is wired to this ad and container.
     */
    private void renderAdUi(ViewGroup mViewContainer, final NativeUnifiedADData ad, final GwAdSdkListener.BannerAdStatusLister adStatusListener) {
        final int patternType = ad.getAdPatternType();
        if (patternType == 2 || patternType == 1) {
            // The AQuery image call skips the memory cache, uses the file cache, asks for no
            // target width and gives no fallback resource. The custom callback then decides
            // whether to apply the bitmap.
            mAQuery.id(R.id.img_poster).image(ad.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                            @Override
                            public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                // The bitmap is applied only while the poster is visible; a hidden
                                // poster keeps whatever it showed before.
                                if (iv.getVisibility() == View.VISIBLE) {
                                    iv.setImageBitmap(bm);
                                }
                            }
                        }
            );
            mAQuery.id(R.id.text_title).text(ad.getTitle());
            mAQuery.id(R.id.text_desc).text(ad.getDesc());
        } else if (patternType == 4) {
            mAQuery.id(R.id.img_poster).clear();
            mAQuery.id(R.id.text_title).text(ad.getTitle());
            mAQuery.id(R.id.text_desc).text(ad.getDesc());
        }
        // Each render replaces the close listener, so it always refers to the current ad,
        // container and status listener.
        mAQuery.id(R.id.close_iv).clicked(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing destroys the ad data, empties the host container, then tells the status
                // listener the ad was dismissed. Each step is skipped when its reference is null.
                if (ad != null) {
                    ad.destroy();
                }
                if (mViewContainer != null) {
                    mViewContainer.removeAllViews();
                }
                if (adStatusListener != null) {
                    adStatusListener.onADDismissed();
                }
                // Records the click for SensorsData auto tracking after the dismissal handling, as
                // the @SensorsDataInstrumented annotation expects.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 上报统计数据
     */
    private void onStatisFeedback(AdStatisticsEvent event, GwAdStatisticsListener adListener) {
        // The event is always logged, but a null listener or event is then silently ignored.
        LogUtils.d(TAG, "onStatisFeedback,AdStatisticsEvent:" + event);
        if (adListener != null && event != null) {
            adListener.onAdStatisticsEvent(event);
        }
    }

    /**
     * 上报错误码
     */
    private void onErrorFeedback(GwAdErrorCode error, GwAdStatisticsListener adListener) {
        LogUtils.d(TAG, "onErrorFeedback,errorCode:" + error);
        // Logs the error, then forwards its code and reason only when both the listener and the
        // error are non-null.
        if (adListener != null && error != null) {
            adListener.onError(error.errorCode, error.errorReason);
        }
    }

    /**
     * 开屏广告
     */
    private void fetchSplashAD(Activity activity, final GwAdPositionInfo postionInfo, final GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        // Passed unchanged to SplashAD as its fetch delay argument.
        int fetchDelay = 0;

        // 跳过按钮
        TextView skipView = mAdSlot.getSplashSkipView() != null ? mAdSlot.getSplashSkipView() : null;
        // 广告容器
        final ViewGroup container = adListener.setAdContainer();

        // Both logged flags test skipView, so the two values printed are always equal.
        LogUtils.d(TAG, "timeView:" + (skipView == null) + "; skipView:" + (skipView == null));
        // 创建开屏广告对象
        SplashAD splashAd = new SplashAD(
                activity,
                skipView, // 跳过按钮控件，可传入，也可不传
                postionInfo.getAppId(),
                postionInfo.getPostionId(),
                new SplashADListener() {
                    // Clicks, dismissals and countdown ticks go to the slot's splash status
                    // listener only when one is set. Load and present events go to adListener.
                    @Override
                    public void onADClicked() {
                        if (mAdSlot.getSplashAdStatusLister() != null) {
                            mAdSlot.getSplashAdStatusLister().onAdClicked();
                        }
                        LogUtils.d(TAG, "onADClicked");
                    }

                    @Override
                    public void onADDismissed() {
                        LogUtils.e(TAG, "onADDismissed");
                        if (mAdSlot.getSplashAdStatusLister() != null) {
                            mAdSlot.getSplashAdStatusLister().onADDismissed();
                        }
                    }

                    @Override
                    public void onADExposure() {
                        LogUtils.d(TAG, "onADExposure");

                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        LogUtils.e(TAG, "onADLoaded:" + expireTimestamp);
                        // The splash is drawn by the SDK straight into the container, so the load
                        // data handed to the caller holds no ad list or banner view.
                        adListener.onAdLoad(new GwAdTCLoadData(), null, postionInfo);
                        onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                    }

                    @Override
                    public void onADPresent() {
                        LogUtils.d(TAG, "onADPresent");
                        // onADPresent is the point where this flow reports a show; onADExposure
                        // only logs.
                        adListener.onAdShow();
                        onStatisFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        LogUtils.d(TAG, "onADTick:" + millisUntilFinished);
                        // [倒计时回调返回剩余时间]
                        if (mAdSlot.getSplashAdStatusLister() != null) {
                            // The raw remaining milliseconds are forwarded on every tick before
                            // any rounding.
                            mAdSlot.getSplashAdStatusLister().onAdTimeLeft(millisUntilFinished);
                            // [此时将时间转换为秒]
                            int leftTime = (int) (millisUntilFinished / 1000.0f + 0.5);
                            if (leftTime <= 0) {
                                mAdSlot.getSplashAdStatusLister().onAdShowFinished();
                            }
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        LogUtils.e(TAG, "onNoAD ,errorCode:" + adError.getErrorCode() + "; errorMsg:" + adError.getErrorMsg());
                        onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                        onErrorFeedback(ChinaUtils.getFormatTCErrorInfo(GwAdErrorCode.ERROR_CODE_12, adError), adListener);
                    }
                },
                fetchDelay
        );
        // The start event is sent after the SplashAD object is built, just before the fetch
        // begins.
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        // 拉取开屏广告并展示到container中
        splashAd.fetchAndShowIn(container);
    }

    /**
     * 横幅广告
     */
    private void loadBannerAD(Activity activity, final GwAdPositionInfo positionInfo, final GwAdSlot mAdSlot, final GwAdStatisticsListener adListener) {
        LogUtils.d(TAG, "loadBannerAD");
        // As in the native flow, the start event comes first. Failure and success are reported
        // from the banner listener.
        onStatisFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        // Empties the host container so only the new banner is shown.
        adListener.setAdContainer().removeAllViews();
        // The new banner replaces the field. onNoAD destroys whatever banner the field holds when
        // that callback runs.
        bannerView = new UnifiedBannerView(activity, positionInfo.getAppId(), positionInfo.getPostionId(), new UnifiedBannerADListener() {
            @Override
            public void onADCloseOverlay() {
                LogUtils.d(TAG, "onADCloseOverlay");
            }

            @Override
            public void onADExposure() {
                LogUtils.d(TAG, "onADExposure");
                adListener.onAdShow();
                onStatisFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
            }

            @Override
            public void onADClicked() {
                LogUtils.d(TAG, "onADClicked");
                if (mAdSlot.getBannerAdStatusLister() != null) {
                    mAdSlot.getBannerAdStatusLister().onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                LogUtils.d(TAG, "onADClosed");
                if (mAdSlot.getBannerAdStatusLister() != null) {
                    mAdSlot.getBannerAdStatusLister().onADDismissed();
                }
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.d(TAG, "onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                LogUtils.d(TAG, "onADOpenOverlay");
            }

            @Override
            public void onADReceive() {
                LogUtils.d(TAG, "onADReceive");
                // The success event is sent only here, after the SDK reports a received banner.
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
            }

            @Override
            public void onNoAD(AdError errorInfo) {
                LogUtils.d(TAG, "onNoAD errorCode:" + errorInfo.getErrorCode() + "; errorReason:" + errorInfo.getErrorMsg());
                onStatisFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                // Failure sends the error event and ERROR_CODE_12 combined with the SDK error,
                // then destroys the banner view.
                onErrorFeedback(ChinaUtils.getFormatTCErrorInfo(GwAdErrorCode.ERROR_CODE_12, errorInfo), adListener);
                if (bannerView != null) {
                    bannerView.destroy();
                }
            }


        });
        // The banner is attached with its computed size before loadAD is called, so it loads
        // inside its final container.
        adListener.setAdContainer().addView(bannerView, getUnifiedBannerLayoutParams(activity, mAdSlot));
        bannerView.loadAD();

        // The caller gets onAdLoad with the banner view right after loadAD starts. That happens
        // before onADReceive or onNoAD, so a failed load can follow this call.
        GwAdTCLoadData adTCLoadData = new GwAdTCLoadData();
        adTCLoadData.setBannerView(bannerView);
        adListener.onAdLoad(adTCLoadData, null, positionInfo);
        LogUtils.d(TAG, "loadBannerAD, bannerView:" + bannerView.hashCode());
    }

    /**
     * Returns a size based on the slot's width, with height equal to width / 6.4 rounded. Width
     * 1080 gives 168.75, which becomes 169. The screen width and the 40dp value appear only in the
     * log.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity, GwAdSlot mAdSlot) {
        // 获取屏幕尺寸(仅用于日志)
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int screenWidth = screenSize.x;
        int mExpressViewWidth = mAdSlot.getImageSizeWidth();
        LogUtils.d(TAG, "banner containViewer, screenWidth:" + screenWidth + "; settingWidth:" + mExpressViewWidth + "; 40dpSize:" + Utils.dip2px(activity, 40));
        // 按照指定设置的宽度按照6.4的比例为高度进行设置
        return new FrameLayout.LayoutParams(mExpressViewWidth, Math.round((float) mExpressViewWidth / (float) 6.4));
    }


    /**
     * Builds a new VideoOption on every call. initAd uses it when binding the media view of video
     * ads.
     */
    @Nullable
    public static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI); //setAutoPlayPolicy:设置视频的自动播放策略
        builder.setAutoPlayMuted(true); //setAutoPlayMuted:设置视频自动播放时是否是静音
        builder.setNeedCoverImage(true); //setNeedCoverImage:设置是否需要封面图
        builder.setNeedProgressBar(true); //setNeedProgressBar:设置视频播放时是否需要进度条
        builder.setEnableDetailPage(true); //setEnableDetailPage:设置点击视频时是否允许进入落地页
        builder.setEnableUserControl(false); //setEnableUserControl:设置是否需要自定义控制条
        return builder.build();
    }

}
