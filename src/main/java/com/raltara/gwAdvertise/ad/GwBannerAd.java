/*
 * Loads one banner ad into a container the caller supplies. loadAd checks its inputs, starts a
 * timeout and requests ad info through RequestManager. displayAdData validates the reply, and
 * loadPictureAd inflates the banner layout and fetches the image with Glide. The isLoadingFinished
 * flag is shared by all these paths: loadAd clears it, and an error, a Glide success or the
 * timeout sets it back, after which late Glide callbacks are ignored. When the activity is an
 * AppCompatActivity, the object also observes its lifecycle so the pending request is disposed on
 * destroy.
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

import com.google.gson.JsonObject;
import com.raltara.GWAdSDK.R;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import lib.advert.base.listener.BannerAdListener;
import com.raltara.GWAdSDK.utils.Utils;
import lib.advert.base.util.ErrorCode;
import lib.advert.base.util.TimeOutUtil;
import com.fenrevo.iotvideo.utils.LogUtils;
import common.net.request.RequestManager;
import common.net.request.ResultObserver;

import io.reactivex.disposables.Disposable;

/**
 * AD module Class
 */
public class GwBannerAd implements TimeOutUtil.OnTimeOutListener, LifecycleObserver {
    public static final String TAG = "GwBannerAd";

    public BannerAdListener adListener = null;
    public Activity activity;
    public String appId;
    public String positionId;
    /**
     * True while idle. It starts true so the first loadAd passes its overlap check, and is false
     * from the start of a request until that load ends.
     */
    public boolean isLoadingFinished;
    public ViewGroup adContainner;
    public TimeOutUtil timeOutUtil;
    /**
     * Gates the onCloseClick and onAdClick notifications. Only onLoadAdDataSuccessful sets it to
     * true.
     */
    public boolean loadedSuccessful;

    public Handler mHandler;
    public ImageView mIvDisplayView;
    public TextView mClose;
    public GwAdInfoEntity gwAdInfo;
    public View contentVeiw;
    /**
     * A width or height of zero or less asks setContentView to size the banner itself.
     */
    public int contentWidth;
    public int contentHeight;

    /**
     * Set in the request's onStart so that onTimeOut and onActivitOnDestroy can cancel the request
     * in flight.
     */
    public Disposable uploadAdInfoDisposable;

    public GwBannerAd(Activity activity, String appId, String positionId, ViewGroup adContainner) {
        this(activity, appId, positionId, adContainner, 0, 0, 0);
    }

    public GwBannerAd(Activity activity, String appId, String positionId, ViewGroup adContainner, int timeout, int width, int height) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
        this.adContainner = adContainner;
        this.mHandler = new Handler();
        // A timeout of zero or less falls back to the default, so the short constructor's 0
        // becomes 3000.
        int defaultTimeOut = 3000;
        if (timeout <= 0) {
            timeout = defaultTimeOut;
        }
        contentWidth = width;
        contentHeight = height;
        // The timer posts its callback through mHandler, which uses the Looper of the thread
        // running the constructor, so construct this object on a thread that has one, such as the
        // main thread.
        timeOutUtil = new TimeOutUtil(mHandler, timeout);
        timeOutUtil.setOnTimeOutListener(this);
        this.loadedSuccessful = false;
        this.isLoadingFinished = true;
    }

    /**
     * This only takes effect if called before a load, because setContentView reads these values
     * when it builds the banner.
     */
    public void setContentWH(int width, int height) {
        contentWidth = width;
        contentHeight = height;
    }

    /**
     * load ad, use the ad listener set by setAdListener
     */
    public void loadBannerAd() {
        loadAd();
    }

    public void loadBannerAd(BannerAdListener adListener) {
        this.adListener = adListener;
        loadAd();
    }

    public void setAdListener(BannerAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Request ad data, display ad view after receiving and parsing ad information
     */
    private void loadAd() {
        // Each failed precondition ends the load through onLoadError, which leaves the flag true
        // so the caller can retry.
        if (null == activity) {
            LogUtils.e(TAG, "null == activity");
            onLoadError(ErrorCode.ERROR_CODE_1002);
            return;
        }

        if (TextUtils.isEmpty(appId)) {
            LogUtils.e(TAG, "app id is null");
            onLoadError(ErrorCode.ERROR_CODE_1000);
            return;
        }

        if (TextUtils.isEmpty(positionId)) {
            LogUtils.e(TAG, "positionId is null");
            onLoadError(ErrorCode.ERROR_CODE_1003);
            return;
        }

        if (null == adContainner) {
            LogUtils.e(TAG, "adContainner is null");
            onLoadError(ErrorCode.ERROR_CODE_1001);
            return;
        }
        // A second call during a load is rejected with ERROR_CODE_1011. Passing false keeps the
        // flag false, so the running load carries on.
        if (!isLoadingFinished) {
            LogUtils.e(TAG, "isLoadingFinished:" + isLoadingFinished);
            onLoadError(ErrorCode.ERROR_CODE_1011, false);
            return;
        }
        if (activity instanceof AppCompatActivity) {
            LogUtils.i(TAG, "register lifecycle");
            ((AppCompatActivity) activity).getLifecycle().addObserver(this);
        }
        // The flag is cleared before the timer starts and the request is sent, so any callback
        // from them sees the load as in progress.
        isLoadingFinished = false;
        timeOutUtil.start();

        RequestManager.getInstance().requestAdInfo(appId, positionId, new ResultObserver<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                LogUtils.i(TAG, "jsonObject:" + jsonObject);
                if (null == jsonObject) {
                    LogUtils.i(TAG, "null == jsonObject");
                    onLoadError(ErrorCode.ERROR_CODE_1005);
                    return;
                }

                // A reply that cannot be parsed is treated like an empty one and reported as no
                // ad.
                GwAdInfoEntity adInfoEntity = Utils.JsonToEntity(jsonObject.toString(), GwAdInfoEntity.class);
                if (null == adInfoEntity) {
                    LogUtils.i(TAG, "null == adInfoEntity");
                    onLoadError(ErrorCode.ERROR_CODE_1005);
                    return;
                }
                // Any nonzero code in the reply counts as a server-side failure, ERROR_CODE_1006.
                if (adInfoEntity.getCode() != 0) {
                    onLoadError(ErrorCode.ERROR_CODE_1006);
                    return;
                }

                displayAdData(adInfoEntity);
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.i(TAG, "throwable:" + throwable.getMessage());
                onLoadError(ErrorCode.ERROR_CODE_1004);
            }

            @Override
            public void onStart(Disposable d) {
                uploadAdInfoDisposable = d;
            }
        }, true);

    }

    /**
     * Report relevant error message
     *
     * @param errorCode ad error code
     */
    private void onLoadError(ErrorCode errorCode) {
        onLoadError(errorCode, true);
    }

    /**
     * Report ad information error, set loading as finished when asked
     *
     * @param errorCode ad error code
     */
    private void onLoadError(ErrorCode errorCode, boolean isLoadingFinished) {
        // Only this method, onTimeOut and onLoadAdDataSuccessful set the flag back to true. After
        // that, a late image callback is ignored by onLoadAdDataSuccessful and onLoadAdDataFailed.
        if (isLoadingFinished) {
            this.isLoadingFinished = true;
        }
        if (null != errorCode && null != adListener) {
            // ERROR_CODE_1005 means no ad data and is sent to onNoAd. Every other code goes to
            // onError with its code and message.
            if (ErrorCode.ERROR_CODE_1005.equals(errorCode)) {
                adListener.onNoAd();
            } else {
                adListener.onError(errorCode.code, errorCode.message);
            }
        }
        // The timer is cancelled even when no listener is set, so a failed load is never followed
        // by a timeout callback; a rejected second call leaves the running load's timer alone.
        if (isLoadingFinished) {
            timeOutUtil.cancel();
        }
    }

    /**
     * Parse the ad data and conduct the corresponding display according to the file type
     *
     * @param adInfoEntity ad data
     */
    private void displayAdData(GwAdInfoEntity adInfoEntity) {
        if (null == adInfoEntity.getData()) {
            LogUtils.i(TAG, "null == adInfoEntity.getData()");
            onLoadError(ErrorCode.ERROR_CODE_1005);
            return;
        }
        // Only ads whose advType is 2 or 3 are accepted; any other type ends the load with
        // ERROR_CODE_1012.
        if (2 != adInfoEntity.getData().getAdvType() && 3 != adInfoEntity.getData().getAdvType()) {
            LogUtils.i(TAG, "current position is not splash position id");
            onLoadError(ErrorCode.ERROR_CODE_1012);
            return;
        }
        if (TextUtils.isEmpty(adInfoEntity.getData().getUrl())) {
            LogUtils.i(TAG, "the url of ad is null");
            onLoadError(ErrorCode.ERROR_CODE_1010);
            return;
        }
        // onAdLoad fires as soon as the ad data passes these checks, before any image is fetched.
        // onAdShowed follows only when Glide delivers the image.
        if (null != adListener) {
            adListener.onAdLoad(adInfoEntity);
        }
        gwAdInfo = adInfoEntity;
        adInfoEntity.getData().setExtendName(".jpg");
        //file type 1 indicates image, 2 indicates video
        if (2 == adInfoEntity.getData().getFileType()) {
            //video
            loadVideoAd();
        } else if (1 == adInfoEntity.getData().getFileType()) {
            //picture
            if (TextUtils.isEmpty(adInfoEntity.getData().getExtendName())) {
                LogUtils.i(TAG, "file format is null :" + adInfoEntity.getData().getExtendName());
                onLoadError(ErrorCode.ERROR_CODE_1009);
                return;
            }
            // The extension is lowercased before the comparison, so ".PNG" and ".png" are both
            // accepted.
            if (!".png".equals(adInfoEntity.getData().getExtendName().toLowerCase())
                    && !".jpg".equals(adInfoEntity.getData().getExtendName().toLowerCase())
                    && !".gif".equals(adInfoEntity.getData().getExtendName().toLowerCase())) {
                LogUtils.i(TAG, "don't support file format :" + adInfoEntity.getData().getExtendName());
                onLoadError(ErrorCode.ERROR_CODE_1009);
                return;
            }
            loadPictureAd();
        } else {
            //Other unknown file types
            LogUtils.i(TAG, "don't support file type:" + adInfoEntity.getData().getFileType());
            onLoadError(ErrorCode.ERROR_CODE_1008);
        }
    }

    private void loadVideoAd() {
        LogUtils.i(TAG, "loadVideoAd");
    }

    private void loadPictureAd() {
        LogUtils.i(TAG, "loadPictureAd,fileFormat:" + gwAdInfo.getData().getExtendName());
        String pictureUrl = gwAdInfo.getData().getUrl();
        // The extension decides whether Glide is asked for a GIF or for an ordinary drawable.
        boolean isGif = ".gif".equals(gwAdInfo.getData().getExtendName().toLowerCase());

        // This must run before the Glide request, because it creates the mIvDisplayView that the
        // request loads into.
        setContentView();

        RequestListener listener = new RequestListener() {
            @Override
            public boolean onException(Exception e, Object o, Target target, boolean b) {
                // A failure is reported only when Glide passes an exception. With a null one, the
                // load ends through the timeout instead.
                if (null != e) {
                    onLoadAdDataFailed(e.getMessage());
                    e.printStackTrace();
                }
                // Returning false lets Glide carry on with its own handling of the result after
                // this listener.
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, boolean b, boolean b2) {
                onLoadAdDataSuccessful();
                return false;
            }
        };

        LogUtils.d(TAG, "loadPictureAd pictureUrl:" + pictureUrl);

        try {
            if (!isGif) {
                //picture
                com.bumptech.glide.DrawableRequestBuilder requestBuilder = Glide.with(activity.getApplicationContext()).load(pictureUrl);
                requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                // The URL is used as the cache signature, so a cached image is reused only for the
                // same URL.
                requestBuilder.signature(new com.bumptech.glide.signature.StringSignature(pictureUrl));
                requestBuilder.listener(listener);
                requestBuilder.into(mIvDisplayView);
            } else {
                //gif
                GifTypeRequest requestBuilder = Glide.with(activity.getApplicationContext()).load(pictureUrl).asGif();
                requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                requestBuilder.signature(new com.bumptech.glide.signature.StringSignature(pictureUrl));
                requestBuilder.listener(listener);
                requestBuilder.into(mIvDisplayView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLoadAdDataSuccessful() {
        LogUtils.i(TAG, "onLoadAdDataSuccessful, isLoadingFinished:" + isLoadingFinished);
        // Once an error or the timeout has ended the load, a late image is ignored: the close
        // button stays hidden and onAdShowed is not sent.
        if (isLoadingFinished) {
            return;
        }
        // The close button is shown only here, once the image is ready; setContentView hides it.
        if (null != mClose) {
            mClose.setVisibility(View.VISIBLE);
        }
        this.loadedSuccessful = true;
        this.isLoadingFinished = true;
        timeOutUtil.cancel();
        if (null != adListener) {
            adListener.onAdShowed();
        }
    }

    private void onLoadAdDataFailed(String msg) {
        LogUtils.i(TAG, "onLoadAdDataFailed,reason:" + msg + "; isLoadingFinished:" + isLoadingFinished);
        if (isLoadingFinished) {
            //already finished by an error or a timeout
            return;
        }
        // An image that fails after the ad data was accepted is reported as ERROR_CODE_1010.
        onLoadError(ErrorCode.ERROR_CODE_1010);
    }

    private void setContentView() {
        // Views from a previous load are removed first, so repeated loads do not stack banners.
        adContainner.removeAllViews();
        // The height is a sixth of the width. For example, a measured width of 720 gives 720 / 6 =
        // 120, and integer division turns 1000 into 166. The computed size is kept for later
        // loads.
        if (0 >= contentWidth || 0 >= contentHeight) {
            contentWidth = adContainner.getMeasuredWidth();
            if (contentWidth <= 0) {
                // MATCH_PARENT is negative, so when the container has not been measured yet the
                // sizing check fires again on the next load. Here the height comes from the screen
                // width instead; for example, 1080 gives 180.
                contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                int maxHeight = Utils.getScreenWidth(activity);
                int ratio = 6;
                contentHeight = maxHeight / ratio;
            } else {
                int maxHeight = contentWidth;
                int ratio = 6;
                contentHeight = maxHeight / ratio;
            }
            LogUtils.i(TAG, "contentWidth:" + contentWidth + "; contentHeight:" + contentHeight);
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(contentWidth, contentHeight);
        contentVeiw = LayoutInflater.from(activity).inflate(R.layout.layout_gw_banner, null);
        adContainner.addView(contentVeiw, params);
        mClose = contentVeiw.findViewById(R.id.tv_close);
        mIvDisplayView = contentVeiw.findViewById(R.id.iv_content);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "onAdClick,loadedSuccessful:" + GwBannerAd.this.loadedSuccessful);
                // The listener hears about a close only after a successful load, but the click
                // clears the container in every case.
                if (null != adListener && loadedSuccessful) {
                    adListener.onCloseClick();
                }
                mClose.setVisibility(View.GONE);
                if (null != adContainner) {
                    adContainner.removeAllViews();
                }
            }
        });
        mIvDisplayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i(TAG, "onAdClick,loadedSuccessful:" + loadedSuccessful);
                if (null != adListener && loadedSuccessful) {
                    adListener.onAdClick(null != gwAdInfo ? gwAdInfo.getData().getLinkUrl() : null, gwAdInfo.getData().getOpenWayType());
                }
                // openWayType 2 opens the link in the browser whether or not the load succeeded.
                if (null != gwAdInfo
                        && 2 == gwAdInfo.getData().getOpenWayType()) {
                    //IN_BROWER
                    LogUtils.i(TAG, "onAdClick,open link in browse");
                    Utils.openBrowser(activity, gwAdInfo.getData().getLinkUrl());
                }
            }
        });
        // The close button stays hidden until onLoadAdDataSuccessful. FIT_XY stretches the image
        // to fill the computed banner size.
        mClose.setVisibility(View.GONE);
        mIvDisplayView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * The create, stop, resume and pause handlers only log; only destroy does any work.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onActivitOnCreated() {
        LogUtils.i(TAG, "onActivitOnCreated");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onActivitOnStop() {
        LogUtils.i(TAG, "onActivitOnStop");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onActivitOnResume() {
        LogUtils.i(TAG, "onActivitOnResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onActivitOnPaused() {
        LogUtils.i(TAG, "onActivitOnPaused");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onActivitOnDestroy() {
        LogUtils.i(TAG, "onActivitOnDestroy");
        // Disposing the request stops its result from arriving after the activity is gone.
        if (null != uploadAdInfoDisposable
                && !uploadAdInfoDisposable.isDisposed()) {
            uploadAdInfoDisposable.dispose();
        }
    }

    @Override
    public void onTimeOut() {
        LogUtils.i(TAG, "onTimeOut");
        // Marking the load finished makes late Glide callbacks return early. The request is
        // disposed so that no ad-info reply arrives after onTimeOut.
        isLoadingFinished = true;
        if (null != uploadAdInfoDisposable
                && !uploadAdInfoDisposable.isDisposed()) {
            uploadAdInfoDisposable.dispose();
        }
        if (null != adListener) {
            adListener.onTimeOut();
        }
    }
}
