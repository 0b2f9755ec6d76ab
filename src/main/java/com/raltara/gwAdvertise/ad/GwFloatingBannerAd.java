/*
 * Fetches one ad description for an app and position, checks it, and shows its picture in a
 * caller-supplied container, reporting each outcome to a FloatingBannerAdListener. A load enters
 * through loadFloatingBannerAd into loadAd, which validates inputs, marks the ad busy, starts a
 * TimeOutUtil timer and sends the request. The reply passes through onNext to displayAdData and
 * then loadPictureAd, which builds the view in setContentView and hands the URL to Glide. Glide's
 * listener ends in onLoadAdDataSuccessful or onLoadAdDataFailed, and failures funnel into
 * onLoadError, which chooses onNoAd or onError and stops the timer. The shared isLoadingFinished
 * flag lets Glide callbacks that arrive after a timeout or error be ignored.
 */
package com.raltara.gwAdvertise.ad;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import lib.advert.base.listener.FloatingBannerAdListener;
import com.raltara.GWAdSDK.utils.Utils;
import lib.advert.base.util.ErrorCode;
import lib.advert.base.util.TimeOutUtil;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.JsonObject;
import com.raltara.GWAdSDK.R;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;
import com.fenrevo.iotvideo.utils.LogUtils;
import common.net.request.RequestManager;
import common.net.request.ResultObserver;

import io.reactivex.disposables.Disposable;

/**
 * Loads one floating banner for a position, fills the container with it and reports the outcome
 * through FloatingBannerAdListener; isLoadingFinished is true while idle and false while a load is in
 * flight.
 */
public class GwFloatingBannerAd implements TimeOutUtil.Listener, LifecycleObserver {
    public static final String TAG = "GwFloatingBannerAd";
    public Activity activity;
    public String appId;
    public ViewGroup adContainner;
    public String positionId;
    public boolean isLoadingFinished;
    public FloatingBannerAdListener adListener = null;
    public Handler mHandler;
    public TimeOutUtil timeOutUtil;
    public View contentVeiw;
    public TextView mClose;
    public ImageView mIvDisplayView;
    /**
     * Captured in the request's onStart so that onTimeOut and the destroy observer can cancel an
     * outstanding ad-info request.
     */
    public Disposable uploadAdInfoDisposable;
    /**
     * Set in displayAdData before the view is built, and read later by the image click handler.
     */
    public GwAdInfoEntity gwAdInfo;
    public boolean loadedSuccessful;
    /**
     * A value of zero or less in either dimension makes setContentView derive the size from the
     * container.
     */
    public int contentWidth;
    public int contentHeight;

    /**
     * A timeOut of zero or less becomes 3000 before the timer is built, and zero sizes defer
     * sizing to setContentView. The timer created here is reused by every load, with this object
     * as its listener.
     */
    public GwFloatingBannerAd(Activity activity, String appId, String positionId, ViewGroup adContainner,int timeOut, int width, int height) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
        this.adContainner = adContainner;
        mHandler = new Handler();
        if(timeOut <=0){
            timeOut = 3000;
        }
        contentWidth = width ;
        contentHeight = height;
        timeOutUtil = new TimeOutUtil(mHandler, timeOut);
        timeOutUtil.setListener(this);
        loadedSuccessful = false;
        isLoadingFinished = true;
    }

    public GwFloatingBannerAd(Activity activity, String appId, String positionId, ViewGroup adContainner) {
        // Zeros select the default timeout and the measured container size.
        this(activity, appId, positionId, adContainner,0, 0, 0);
    }

    /**
     * Takes effect at the next setContentView; a non-positive value in either dimension still
     * triggers the measured-size fallback.
     */
    public void setContentWH(int width, int height){
        contentWidth = width ;
        contentHeight = height;
    }

    private void loadAd() {

        // Each check reports its own error code and returns before the busy flag or timer is
        // touched, so a rejected call leaves the ad idle.
        if (activity == null) {
            LogUtils.w(TAG, "null == activity");
            onLoadError(ErrorCode.ERROR_CODE_1002);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtils.w(TAG, "app id is null");
            onLoadError(ErrorCode.ERROR_CODE_1000);
            return;
        }
        if (TextUtils.isEmpty(positionId)) {
            LogUtils.w(TAG, "positionId is null");
            onLoadError(ErrorCode.ERROR_CODE_1003);
            return;
        }

        if (adContainner == null) {
            LogUtils.w(TAG, "adContainner is null");
            onLoadError(ErrorCode.ERROR_CODE_1001);
            return;
        }

        // A second call while a load is in flight passes false, so the running load keeps its
        // in-progress state.
        if (!isLoadingFinished) {
            LogUtils.w(TAG, "isLoadingFinished:" + isLoadingFinished);
            onLoadError(ErrorCode.ERROR_CODE_1011, false);
            return;
        }
        // Only AppCompatActivity exposes a Lifecycle here, so only then does the destroy observer
        // get to cancel the request.
        if (activity instanceof AppCompatActivity) {
            LogUtils.i(TAG, "register lifecycle");
            ((AppCompatActivity) activity).getLifecycle().addObserver(this);
        }
        // The flag is cleared before the timer and request start, so every callback and the
        // timeout see this load as in flight.
        isLoadingFinished = false;
        timeOutUtil.start();

        RequestManager.getInstance().requestAdInfo(appId, positionId, new ResultObserver<JsonObject>() {
            @Override
            public void onError(Throwable throwable) {
                LogUtils.i(TAG, "throwable:" + throwable.getMessage());
                GwFloatingBannerAd.this.onLoadError(ErrorCode.ERROR_CODE_1004);
            }

            @Override
            public void onStart(Disposable disposable) {
                // 缓存订阅对象
                uploadAdInfoDisposable = disposable;
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                LogUtils.i(TAG, "jsonObject:" + jsonObject);
                if (null == jsonObject) {
                    LogUtils.i(TAG, "null == jsonObject");
                    GwFloatingBannerAd.this.onLoadError(ErrorCode.ERROR_CODE_1005);
                    return;
                }
                // A reply that does not parse gets the same code as an empty reply, and
                // onLoadError turns that code into onNoAd rather than onError.
                GwAdInfoEntity adInfoEntity = Utils.JsonToEntity(jsonObject.toString(), GwAdInfoEntity.class);
                if (null == adInfoEntity) {
                    LogUtils.i(TAG, "null == adInfoEntity");
                    GwFloatingBannerAd.this.onLoadError(ErrorCode.ERROR_CODE_1005);
                    return;
                }
                // Any non-zero code in the reply body counts as a server-side refusal and is
                // reported as 1006.
                if (adInfoEntity.getCode() != 0) {
                    GwFloatingBannerAd.this.onLoadError(ErrorCode.ERROR_CODE_1006);
                    return;
                }
                GwFloatingBannerAd.this.displayAdData(adInfoEntity);
            }
        }, true);
    }

    private void displayAdData(GwAdInfoEntity adInfoEntity) {

        if (null == adInfoEntity.getData()) {
            LogUtils.i(TAG, "null == adInfoEntity.getData()");
            onLoadError(ErrorCode.ERROR_CODE_1005);
            return;
        }
        // Only ads whose advType is 4 are accepted for this position; any other type ends the load
        // with 1013.
        if (4 != adInfoEntity.getData().getAdvType()) {
            LogUtils.i(TAG, "current position is not splash position id");
            onLoadError(ErrorCode.ERROR_CODE_1013);
            return;
        }
        if (TextUtils.isEmpty(adInfoEntity.getData().getUrl())) {
            LogUtils.i(TAG, "the url of ad is null");
            onLoadError(ErrorCode.ERROR_CODE_1010);
            return;
        }
        // onAdLoad fires as soon as the metadata is accepted, before any image has been fetched.
        if (adListener != null) {
            adListener.onAdLoad(adInfoEntity);
        }
        gwAdInfo = adInfoEntity;
        // The extension is overwritten with ".jpg" before the checks below, so for fileType 1 they
        // pass and loadPictureAd takes the non-GIF branch.
        gwAdInfo.getData().setExtendName(".jpg");

        // fileType 2 goes to loadVideoAd, fileType 1 goes through the format checks, and any other
        // value ends with 1008.
        if (2 == adInfoEntity.getData().getFileType()) {
            loadVideoAd();
        } else if (1 == adInfoEntity.getData().getFileType()) {
            if (TextUtils.isEmpty(adInfoEntity.getData().getExtendName())) {
                LogUtils.i(TAG, "file format is null :" + adInfoEntity.getData().getExtendName());
                onLoadError(ErrorCode.ERROR_CODE_1009);
                return;
            }
            // Comparing in lower case lets ".PNG" or ".Gif" pass as well.
            if (!".png".equals(adInfoEntity.getData().getExtendName().toLowerCase())
                    && !".jpg".equals(adInfoEntity.getData().getExtendName().toLowerCase())
                    && !".gif".equals(adInfoEntity.getData().getExtendName().toLowerCase())) {
                LogUtils.i(TAG, "don't support file format :" + adInfoEntity.getData().getExtendName());
                onLoadError(ErrorCode.ERROR_CODE_1009);
                return;
            }
            loadPictureAd();

        } else {
            LogUtils.i(TAG, "don't support file type:" + adInfoEntity.getData().getFileType());
            onLoadError(ErrorCode.ERROR_CODE_1008);
        }
    }

    private void loadVideoAd() {
        LogUtils.i(TAG, "loadVideoAd");
    }

    private void loadPictureAd() {
        String pictureUrl = gwAdInfo.getData().getUrl();
        LogUtils.i(TAG, "loadPictureAd,fileFormat:" + gwAdInfo.getData().getExtendName());
        boolean isGif = ".gif".equals(gwAdInfo.getData().getExtendName().toLowerCase());
        // The view must exist first, because the Glide request targets mIvDisplayView.
        setContentView();
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // A null exception reports nothing, so the load then ends only through the
                // timeout.
                if (null != e) {
                    e.printStackTrace();
                    onLoadAdDataFailed(e.getMessage());
                }
                // Returning false lets Glide carry on with its default handling of the result.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                onLoadAdDataSuccessful();
                return false;
            }
        };
        LogUtils.d(TAG, "loadPictureAd pictureUrl:" + pictureUrl);
        try {
            if (!isGif) {
                // The application context ties the request to the application's lifecycle rather
                // than to the activity's.
                DrawableTypeRequest<String> requestBuilder = Glide.with(activity.getApplicationContext()).load(pictureUrl);
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                // Keying the cache signature on the URL means a different URL never reuses another
                // image's cached entry.
                requestBuilder.signature(new StringSignature(pictureUrl));
                requestBuilder.listener(requestListener);
                requestBuilder.into(mIvDisplayView);
            } else {
                GifTypeRequest<String> gifRequestBuilder = Glide.with(activity.getApplicationContext()).load(pictureUrl).asGif();
                gifRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                gifRequestBuilder.signature(new StringSignature(pictureUrl));
                gifRequestBuilder.listener(requestListener);
                gifRequestBuilder.into(mIvDisplayView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContentView() {
        // Clearing the container first keeps repeated loads from stacking banner views.
        adContainner.removeAllViews();
        /**
         * ad container default width and height,if has bean setup outsize, override the default value
         */
        if (contentWidth <= 0 || contentHeight <= 0) {
            contentWidth = adContainner.getMeasuredWidth();
            contentHeight = adContainner.getMeasuredHeight();
            if (contentWidth <= 0) {
                contentWidth = 300;
            }
            if (contentHeight <= 0) {
                contentHeight = contentWidth;
            }
        }
        LogUtils.i(TAG, "contentWidth:" + contentWidth + "; contentHeight:" + contentHeight);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(contentWidth, contentHeight);
        // The view is inflated without a parent; its size comes only from the params passed to
        // addView.
        contentVeiw = LayoutInflater.from(activity).inflate(R.layout.layout_gw_banner, null);
        adContainner.addView(contentVeiw, params);
        mClose = contentVeiw.findViewById(R.id.tv_close);
        mIvDisplayView = contentVeiw.findViewById(R.id.iv_content);
        mIvDisplayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "onAdClick,loadedSuccessful:" + loadedSuccessful);
                // onAdClick is reported only after the image has loaded, but the browser branch
                // below runs whenever openWayType is 2.
                if (adListener != null && loadedSuccessful) {
                    adListener.onAdClick(gwAdInfo != null ? gwAdInfo.getData().getLinkUrl() : null, gwAdInfo.getData().getOpenWayType());
                }
                if (null != gwAdInfo && 2 == gwAdInfo.getData().getOpenWayType()) {
                    LogUtils.i(TAG, "onAdClick,open link in browse");
                    //跳转到浏览器
                    Utils.openBrowser(activity, gwAdInfo.getData().getLinkUrl());
                }
            }
        });
        // The close control is always hidden, and FIT_XY stretches the image to the exact content
        // size.
        mClose.setVisibility(View.GONE);
        mIvDisplayView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void onLoadAdDataSuccessful() {
        LogUtils.i(TAG, "onLoadAdDataSuccessful, isLoadingFinished:" + isLoadingFinished);
        // If a timeout or error already finished the load, a late image is not reported as shown.
        if (isLoadingFinished) {
            return;
        }
        loadedSuccessful = true;
        // Stopping the timer here keeps onTimeOut from firing after onAdShowed.
        timeOutUtil.stop();
        if (adListener != null) {
            //发送ad展示接口
            adListener.onAdShowed();
        }

    }

    /**
     * 加载广告素材失败
     */
    private void onLoadAdDataFailed(String reason) {
        LogUtils.i(TAG, "onLoadAdDataFailed,reason:" + reason + "; isLoadingFinished:" + isLoadingFinished);
        // Failures that arrive after the load has finished are dropped, so the listener hears only
        // one ending.
        if (isLoadingFinished) {
            return;
        }
        onLoadError(ErrorCode.ERROR_CODE_1010);
    }

    @Override
    public void onTimeOut() {
        LogUtils.i(TAG, "onTimeOut");
        isLoadingFinished = true;
        if (uploadAdInfoDisposable != null && !uploadAdInfoDisposable.isDisposed()) {
            uploadAdInfoDisposable.dispose();
        }
        if (adListener != null) {
            adListener.onTimeOut();
        }
    }

    /**
     * Stores the listener before loading, so the validation errors in loadAd are delivered to it.
     */
    public void loadFloatingBannerAd(FloatingBannerAdListener listener) {
        this.adListener = listener;
        loadAd();
    }

    public void setAdListener(FloatingBannerAdListener listener) {
        this.adListener = listener;
    }

    /**
     * Uses whatever listener was set earlier; with none, the outcome is silent.
     */
    public void loadFloatingBannerAd() {
        loadAd();
    }

    /**
     * activity 生命周期观察
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onActivitOnCreated() {
        LogUtils.i(TAG, "onActivitOnCreated");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onActivitOnResume() {
        LogUtils.i(TAG, "onActivitOnResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onActivitOnPaused() {
        LogUtils.i(TAG, "onActivitOnPaused");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onActivitOnStop() {
        LogUtils.i(TAG, "onActivitOnStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onActivitOnDestroy() {
        LogUtils.i(TAG, "onActivitOnDestroy");
        // Cancels only the ad-info request; an image load already handed to Glide is not cancelled
        // here.
        if (uploadAdInfoDisposable != null && !uploadAdInfoDisposable.isDisposed()) {
            uploadAdInfoDisposable.dispose();
        }
    }

    private void onLoadError(ErrorCode errorCode) {
        // Ordinary failures end the load and mark the ad idle again.
        onLoadError(errorCode, true);
    }

    /**
     * With false, the in-flight flag is left as is. Code 1005 maps to onNoAd and any other code to
     * onError. The timer is stopped in every case, including when no listener is set.
     */
    private void onLoadError(ErrorCode errorCode, boolean isLoadingFinished) {
        if (isLoadingFinished) {
            this.isLoadingFinished = true;
        }
        if(errorCode != null && adListener != null){
            if(ErrorCode.ERROR_CODE_1005.equals(errorCode)){
                adListener.onNoAd();
            }else{
                adListener.onError(errorCode.code, errorCode.message);
            }

        }
        timeOutUtil.stop();
    }
}
