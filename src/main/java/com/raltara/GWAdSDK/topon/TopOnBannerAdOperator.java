/*
 * Loads a banner ad into the container the caller's listener supplies. load creates the banner
 * view, passes it to the optional ack listener and sends a start-load statistics event. It then
 * places the view in the emptied container at a fixed height, adds a close control, registers
 * callbacks and starts loading. The callbacks turn load, failure, show, click and close events
 * into statistics events, error feedback, listener calls and calls on the slot's banner status
 * listener, and a failed load empties the container. getUnifiedBannerLayoutParams takes the width
 * from the slot and converts a fixed 70dp height to pixels.
 */
package com.raltara.GWAdSDK.topon;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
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

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.AdError;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.HashMap;

public class TopOnBannerAdOperator {
    public static final String TAG = "TopOnBannerAdOperator";
    /**
     * Height in dp; getUnifiedBannerLayoutParams converts it to pixels with the screen density.
     */
    public static final int HEIGHT_TOP_ON = 70;

    public static void load(
            final Activity activity,
            final GwAdPositionInfo gwAdPositionInfo,
            final GwAdSlot adSlot,
            final GwAdStatisticsListener adListener,
            final OnLoadBannerAdListener onLoadBannerAdListener) {
        LogUtils.w(TAG, "TonOn Banner start load:" + gwAdPositionInfo.getPostionId());
        // Without a listener nothing is created, so the ack listener is not called and no
        // statistics event is sent.
        if (adListener == null) {
            LogUtils.i(TAG, "TonOn BannerAd adListener null");
            return;
        }
        // The slot may supply no status listener; every use below checks for null.
        final GwAdSdkListener.BannerAdStatusLister bannerAdStatusLister
                = adSlot.getBannerAdStatusLister();

        final ATBannerView atBannerView = new ATBannerView(activity);
        // The ack comes before loading starts, so the caller holds the banner view even if the
        // load later fails.
        if (onLoadBannerAdListener != null) {
            onLoadBannerAdListener.onLoadAck(atBannerView);
        }
        LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_START_LOAD, adListener);
        atBannerView.setPlacementId(gwAdPositionInfo.getPostionId());
        // The value returned by setAdContainer is the container; it is emptied so the banner and
        // the close control are its only content.
        ViewGroup mAdContainer = adListener.setAdContainer();
        mAdContainer.removeAllViews();
        mAdContainer.addView(atBannerView, getUnifiedBannerLayoutParams(activity, adSlot));
        // The close control is added before the load result is known; its callback only notifies
        // the status listener.
        CloseViewUtil.showCloseView(activity, mAdContainer, new CloseViewUtil.OnCloseClickListener() {
            @Override
            public void onClose() {
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onADDismissed();
                }
            }
        });

        // Callbacks are registered before loadAd so that no load result is missed.
        atBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_SUCCESS, adListener);
                LogUtils.w(TAG, "onBannerLoaded");
                // Success is reported with an empty GwAdLoadData and null as the second argument.
                adListener.onAdLoad(new GwAdLoadData(), null, gwAdPositionInfo);
            }

            @Override
            public void onBannerFailed(AdError adError) {
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_LOAD_ERROR, adListener);
                // The failure is reported under ERROR_CODE_25 together with the network's own code
                // and description, formatted by getFormatTOErrorInfo.
                LoadFeedbackUtil.onErrorFeedback(Utils.getFormatTOErrorInfo(
                        GwAdErrorCode.ERROR_CODE_25,
                        adError.getCode(),
                        adError.getDesc()), adListener);
                // Emptying the container removes both the banner view and the close control added
                // during load.
                ViewGroup mAdContainer = adListener.setAdContainer();
                mAdContainer.removeAllViews();
                LogUtils.w(TAG, "onBannerFailed："+adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(com.anythink.core.api.ATAdInfo adInfo) {
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onAdClicked();
                }
                LogUtils.w(TAG, "onBannerClicked:" + adInfo.toString());
            }

            @Override
            public void onBannerShow(com.anythink.core.api.ATAdInfo adInfo) {
                // Fires on each onBannerShow, so a banner shown more than once sends the show
                // event and onAdShow each time.
                LoadFeedbackUtil.onStaticsFeedback(AdStatisticsEvent.ON_SHOW_AD, adListener);
                adListener.onAdShow();
                LogUtils.w(TAG, "onBannerShow:" + adInfo.toString());
            }

            @Override
            public void onBannerClose(com.anythink.core.api.ATAdInfo adInfo) {
                if (bannerAdStatusLister != null) {
                    bannerAdStatusLister.onADDismissed();
                }
                LogUtils.w(TAG, "onBannerClose:" + adInfo.toString());
            }

            // Auto-refresh results are only logged and send no statistics or listener calls.
            @Override
            public void onBannerAutoRefreshed(com.anythink.core.api.ATAdInfo adInfo) {
                LogUtils.w(TAG, "onBannerAutoRefreshed:" + adInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                LogUtils.w(TAG, "onBannerAutoRefreshFail");
            }
        });
        atBannerView.setLocalExtra(new HashMap<String, Object>());
        atBannerView.loadAd();
    }

    public static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity,
                                                                        GwAdSlot adSlot) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        float density = activity.getResources().getDisplayMetrics().density;
        // The slot width is passed to the layout params as it is, so it is read as pixels, while
        // the height is converted from dp.
        int widthDp = adSlot.getImageSizeWidth();
        int heightDp = HEIGHT_TOP_ON;
        int BANNER_W = widthDp;
        // Converts dp to pixels with rounding; at density 2.75, 70 × 2.75 + 0.5 = 193.0, giving
        // 193 px.
        int BANNER_H = (int) (heightDp * density + 0.5f);
        LogUtils.w(TAG,"getUnifiedBannerLayoutParams width:" + widthDp + ","
                + "height:" + BANNER_H);
        return new FrameLayout.LayoutParams(BANNER_W, BANNER_H);
    }

    /**
     * Lets the caller receive the banner view as soon as it is created, before any load result.
     */
    public interface OnLoadBannerAdListener {
        void onLoadAck(ATBannerView view);
    }
}
