/*
 * Loads a splash ad from a network description and shows it inside a container the caller
 * supplies. A call to loadSplashAd checks the inputs, starts a timeout and requests the ad through
 * RequestManager. The JSON reply is parsed into GwAdInfoEntity and checked for splash type, URL
 * and file type. A still or GIF image is then loaded with Glide into an ImageView inside a new
 * FrameLayout. The isLoadingFinished flag is shared by every path: it is cleared when a request
 * starts, and set again by errors, the timeout and the end of the countdown, so late callbacks are
 * ignored. A successful image load cancels the timeout and starts the countdown, whose ticks drive
 * the skip label and the listener.
 */
package com.raltara.gwAdvertise.ad;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import lib.advert.base.listener.SplashAdListener;
import lib.advert.base.util.ErrorCode;
import com.raltara.GWAdSDK.utils.CountdownUtils;
import com.raltara.GWAdSDK.utils.Utils;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

/**
 * splash ad show class
 *
 */

public final class GwSplashAd implements TimeOutUtil.Listener, CountdownUtils.CountdownLister,
        LifecycleObserver {
    public static final String TAG = "GwSplashAd";

    /**
     * Created by new Handler() on the constructing thread's looper and shared by the timeout and
     * the countdown, so both deliver their callbacks on that thread.
     */
    public Handler mHandler;

    //the passed in activity
    public Activity activity;

    //the passed in app id
    public String appId;
    //the passed in position id
    public String positionId;

    //the passed in view container
    public ViewGroup adContainner;

    /**
     * May be null; in that case setContentView builds a default one in the top-right corner, kept
     * GONE until the image has loaded.
     */
    public TextView skipView;

    //whether ad loading is finished
    public boolean isLoadingFinished;

    //whether ad data is loaded successfully
    public boolean loadedSuccessful;

    //timeout schedule
    public TimeOutUtil timeOutUtil;

    /**
     * Counts down the display duration and reports each tick through onExecuteProgress.
     */
    public CountdownUtils gwCountdownUtils;

    /**
     * May stay null; every callback site checks it before use.
     */
    public SplashAdListener adListener = null;

    /**
     * Assigned only after the response passes the data, type and URL checks; read by loadPictureAd
     * and the click handler.
     */
    public GwAdInfoEntity gwAdInfo;

    //current content view
    public FrameLayout contentVeiw;

    public GwSplashAd(Activity activity, String appId, String positionId, ViewGroup
            adContainner, TextView skipView) {
        // Passing 0 for both values selects the 3000 ms defaults applied in the full constructor.
        this(activity, appId, positionId, adContainner, skipView, 0, 0);
    }

    public GwSplashAd(Activity activity, String appId, String positionId, ViewGroup
            adContainner, TextView skipView, int timeOut, int duration) {
        this.activity = activity;
        this.appId = appId;
        this.positionId = positionId;
        this.adContainner = adContainner;
        this.skipView = skipView;

        //initicalize
        mHandler = new Handler();
        // Non-positive values fall back to 3000 ms, so a timeOut of -1 becomes 3000; the same rule
        // applies to duration below.
        if (timeOut <= 0) {
            timeOut = 3000;
        }

        if (duration <= 0) {
            duration = 3000;
        }
        timeOutUtil = new TimeOutUtil(mHandler, timeOut);

        gwCountdownUtils = new CountdownUtils(duration);
        // Registering this object makes onTimeOut and onExecuteProgress the receivers of the two
        // timers.
        timeOutUtil.setListener(this);
        gwCountdownUtils.setmUiHandler(mHandler);
        gwCountdownUtils.setLister(this);
        // initial setting of flags
        loadedSuccessful = false;
        // True here means no load is in flight, so the first loadAd passes its busy check.
        isLoadingFinished = true;
    }

    /**
     * The checks run in order and each one stops at the first failure. These early failures happen
     * before the timeout starts, and isLoadingFinished is still true, so onLoadError's cancel has
     * nothing running to stop.
     */
    private void loadAd() {
        //check if activity is null
        if (null == activity) {
            LogUtils.e(TAG, "null == activity");
            onLoadError(ErrorCode.ERROR_CODE_1002);
            return;
        }

        //check if appid id empty.
        if (TextUtils.isEmpty(appId)) {
            LogUtils.e(TAG, "app id is null");
            onLoadError(ErrorCode.ERROR_CODE_1000);
            return;
        }

        //check if position id is empty
        if (TextUtils.isEmpty(positionId)) {
            LogUtils.e(TAG, "positionId is null");
            onLoadError(ErrorCode.ERROR_CODE_1003);
            return;
        }

        //check if view is null
        if (null == adContainner) {
            LogUtils.e(TAG, "adContainner is null");
            onLoadError(ErrorCode.ERROR_CODE_1001);
            return;
        }

        //check current task is not completed yet.
        if (!isLoadingFinished) {
            // Passing false leaves the flag cleared and keeps the running load's timeout alive;
            // the listener still receives code 1011.
            LogUtils.e(TAG, "isLoadingFinished:" + isLoadingFinished);
            onLoadError(ErrorCode.ERROR_CODE_1011, false);
            return;
        }

        //add lifecycle event
        if (this.activity instanceof AppCompatActivity) {
            // Only an AppCompatActivity exposes a Lifecycle here, so other activities get no
            // ON_DESTROY disposal of the request.
            LogUtils.i(TAG, "register lifecycle");
            ((AppCompatActivity) this.activity).getLifecycle().addObserver(this);
        }

        // Cleared before the timer starts, so the guards in onLoadAdDataSuccessful and
        // onLoadAdDataFailed act on results from this load.
        isLoadingFinished = false;

        //add timeout schedule
        timeOutUtil.start();

        RequestManager.getInstance().requestAdInfo(appId, positionId, new ResultObserver<JsonObject>() {
            @Override
            public void onStart(Disposable d) {
                // Kept so onTimeOut and the ON_DESTROY hook can dispose the pending request.
                uploadAdInfoDisposable = d;
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                LogUtils.i(TAG, "jsonObject:" + jsonObject);
                // A null body and an unparseable entity both map to 1005, which onLoadError
                // reports as onNoAd rather than onError.
                if (null == jsonObject) {
                    LogUtils.i(TAG, "null == jsonObject");
                    onLoadError(ErrorCode.ERROR_CODE_1005);
                    return;
                }

                //parse ad data
                GwAdInfoEntity adInfoEntity = Utils.JsonToEntity(jsonObject.toString(),
                        GwAdInfoEntity.class);
                if (null == adInfoEntity) {
                    LogUtils.i(TAG, "null == adInfoEntity");
                    onLoadError(ErrorCode.ERROR_CODE_1005);
                    return;
                }

                // A non-zero server code means no usable ad and is reported as 1006.
                if (adInfoEntity.getCode() != 0) {
                    onLoadError(ErrorCode.ERROR_CODE_1006);
                } else {
                    displayAdData(adInfoEntity);
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "throwable:" + e.getMessage());
                onLoadError(ErrorCode.ERROR_CODE_1004);
            }
        }, true);
    }

    /**
     * Requires data, advType 1 and a non-empty URL. onAdLoad fires before the file type is
     * checked, so a listener can receive onAdLoad and then onError; for example, fileType 3 is
     * followed by 1008.
     */
    private void displayAdData(GwAdInfoEntity adInfoEntity) {
        if (null == adInfoEntity.getData()) {
            LogUtils.i(TAG, "null == adInfoEntity.getData()");
            onLoadError(ErrorCode.ERROR_CODE_1005);
            return;
        }

        // 1: splash ad type
        if (1 != adInfoEntity.getData().getAdvType()) {
            LogUtils.i(TAG, "current position is not splash position id");
            onLoadError(ErrorCode.ERROR_CODE_1007);
            return;
        }

        if (TextUtils.isEmpty(adInfoEntity.getData().getUrl())) {
            LogUtils.i(TAG, "the url of ad is null");
            onLoadError(ErrorCode.ERROR_CODE_1010);
            return;
        }

        if (adListener != null) {
            adListener.onAdLoad(adInfoEntity);
        }

        this.gwAdInfo = adInfoEntity;

        //file type 2 is video, 1 is picture
        if (2 == adInfoEntity.getData().getFileType()) {
            loadVideoAd();
        } else if (1 == adInfoEntity.getData().getFileType()) {
            //determine if file type is supported
            if (TextUtils.isEmpty(adInfoEntity.getData().getExtendName())) {
                LogUtils.i(TAG, "file format is null :" + adInfoEntity.getData().getExtendName());
                onLoadError(ErrorCode.ERROR_CODE_1009);
                return;
            }

            // Compares the lowercased extension including its leading dot. ".JPG" passes, but
            // "png" without a dot or ".jpeg" fails with 1009.
            if (!".png".equals(adInfoEntity.getData().getExtendName().toLowerCase()) &&
                    !".jpg".equals(adInfoEntity.getData().getExtendName().toLowerCase()) &&
                    !".gif".equals(adInfoEntity.getData().getExtendName().toLowerCase())) {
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

    //display image
    private void loadPictureAd() {
        // Relies on gwAdInfo having been set and its extension having been validated by
        // displayAdData.
        LogUtils.i(TAG, "loadPictureAd,fileFormat:" + gwAdInfo.getData().getExtendName());
        String url = gwAdInfo.getData().getUrl();

        //whether the image is gif or not
        boolean isGif = ".gif".equals(gwAdInfo.getData().
                getExtendName().toLowerCase());
        // FIT_XY stretches the image to fill the container. The view is attached before the
        // request so Glide has a laid-out target.
        ImageView imageView = new ImageView(this.activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(imageView);

        // Both callbacks return false, so Glide still handles the result itself after this code
        // has been notified.
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onException(Exception
                                               glideException, Object o, Target target, boolean b) {
                // A null exception reports nothing, which leaves the load to end through the
                // timeout.
                if (null != glideException) {
                    glideException.printStackTrace();
                    onLoadAdDataFailed(glideException.getMessage());
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o1, Target target,
                                           boolean isFromMemoryCache, boolean b) {
                onLoadAdDataSuccessful();
                return false;
            }
        };
        try {
            // GIFs go through asGif so they animate. Both branches cache every variant on disk and
            // use the URL as the cache signature.
            if (!isGif) {
                DrawableTypeRequest<String> stringRequestBuilder = Glide.with(this.activity).load(url);
                stringRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                stringRequestBuilder.signature(new StringSignature(url));
                stringRequestBuilder.listener(requestListener);
                stringRequestBuilder.into(imageView);
            } else {
                GifTypeRequest<String> stringRequestBuilder = Glide.with(this.activity).
                        load(url).asGif();
                stringRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                stringRequestBuilder.signature(new StringSignature(url));
                stringRequestBuilder.listener(requestListener);
                stringRequestBuilder.into(imageView);
            }
        } catch (Exception e) {
            // Exceptions thrown while building the request are only printed, so the timeout is
            // what ends the load.
            e.printStackTrace();
        }
    }

    //data load fail
    private void onLoadAdDataFailed(String errorMsg) {
        LogUtils.i(TAG, "onLoadAdDataFailed,reason:" + errorMsg + "; isLoadingFinished:" + isLoadingFinished);
        // Drops a failure that arrives after the timeout, an error or the end of the countdown has
        // already finished the load.
        if (isLoadingFinished) {
            return;
        }
        onLoadError(ErrorCode.ERROR_CODE_1010);
    }

    //data load successfully
    private void onLoadAdDataSuccessful() {
        LogUtils.i(TAG, "onLoadAdDataSuccessful, isLoadingFinished:" + isLoadingFinished);
        // Without this guard, an image that arrives after a timeout already sent to the listener
        // would still start the countdown and report onAdShowed.
        if (isLoadingFinished) {
            return;
        }

        if (null != skipView) {
            skipView.setVisibility(View.VISIBLE);
        }

        // Enables click reporting in the container's click handler.
        loadedSuccessful = true;
        //cancel timeout schedule
        timeOutUtil.cancel();

        //start countdown
        gwCountdownUtils.startCountdown();

        if (adListener != null) {
            adListener.onAdShowed();
        }
    }

    private void onLoadError(ErrorCode adError) {
        // The one-argument form always marks the load as finished.
        onLoadError(adError, true);
    }

    //error handle
    private void onLoadError(ErrorCode adError, boolean isLoadingFinished) {
        // The parameter shadows the field. Only a true argument finishes the load, as described at
        // the busy check in loadAd.
        if (isLoadingFinished) {
            this.isLoadingFinished = true;
        }
        if (adError != null) {
            if (adListener != null) {
                // 1005 means an empty or unparseable ad and goes to onNoAd; every other code goes
                // to onError with its code and message.
                if (ErrorCode.ERROR_CODE_1005.equals(adError)) {
                    adListener.onNoAd();
                } else {
                    adListener.onError(adError.code, adError.message);
                }
            }
        }
        // Runs for every error path except the rejected duplicate call.
        if (isLoadingFinished) {
            timeOutUtil.cancel();
        }
    }

    //timeout handle
    @Override
    public void onTimeOut() {
        LogUtils.i(TAG, "onTimeOut");
        // Marking the load finished makes the Glide callback guards discard any image result that
        // arrives later.
        this.isLoadingFinished = true;
        //cancel current resource request task if there is something
        if (null != uploadAdInfoDisposable && !uploadAdInfoDisposable.isDisposed()) {
            uploadAdInfoDisposable.dispose();
        }

        if (null != adListener) {
            adListener.onTimeOut();
        }
    }

    //display current countdown
    @Override
    public void onExecuteProgress(int time) {
        // Integer division truncates, so 2500 ms shows as 2 seconds.
        int seconds = time / 1000;
        if (null != skipView) {
            // Fills the skip_view_text format string with the whole seconds as a string.
            skipView.setText(String.format(activity.getString(R.string.skip_view_text), ("" + seconds)));
        }

        if (adListener != null) {
            adListener.onRemainingTime(time);
        }

        // The zero tick stops the countdown, finishes the load and reports onAdFinished.
        if (time == 0) {
            gwCountdownUtils.stopCountdown();
            isLoadingFinished = true;
            if (adListener != null) {
                adListener.onAdFinished();
            }
        }
    }

    //set the layout of ad view
    private void setContentView(View view) {
        // Each call clears the container and builds a fresh FrameLayout, so only the latest ad
        // view is shown.
        adContainner.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentVeiw = new FrameLayout(this.activity);
        adContainner.addView(contentVeiw, lp);
        FrameLayout.LayoutParams lpInner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        contentVeiw.addView(view, lpInner);

        //Add a click listener to the main view.
        contentVeiw.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LogUtils.i(TAG, "onAdClick,loadedSuccessful:" + loadedSuccessful);
                // Clicks are reported to the listener only after the image has loaded.
                if (adListener != null && loadedSuccessful) {
                    adListener.onAdClick(gwAdInfo != null ? gwAdInfo.getData().getLinkUrl() : null, gwAdInfo.getData().getOpenWayType());
                }

                //open way type 2: open link by using browser
                if (null != gwAdInfo && 2 == gwAdInfo.getData().getOpenWayType()) {
                    LogUtils.i(TAG, "onAdClick,open link in browse");
                    // Open way type 2 also opens the link in a browser, whether or not the image
                    // has loaded.
                    Utils.openBrowser(GwSplashAd.this.activity, gwAdInfo.getData().getLinkUrl());
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (null == skipView) {
            // The default label is styled in code and placed with 40-pixel margins from the
            // top-right corner.
            skipView = new TextView(GwSplashAd.this.activity);
            skipView.setText(activity.getString(R.string.skip_view_text));
            skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            skipView.setTextColor(activity.getResources().getColor(R.color.black));
            skipView.setBackgroundResource(R.drawable.selector_bg_dialog_btn);
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.RIGHT | Gravity.TOP;
            lp1.rightMargin = 40;
            lp1.topMargin = 40;
            contentVeiw.addView(skipView, lp1);
            skipView.setVisibility(View.GONE);


        }

        // The click only notifies the listener; any closing of the ad is up to the listener.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onSkipClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Null until the request's onStart runs.
     */
    public Disposable uploadAdInfoDisposable;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onActivitOnCreated() {
        // The lifecycle hooks only log, except ON_DESTROY.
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
        //cancel current reource request task when single activity is destroyed.
        if (null != uploadAdInfoDisposable && !uploadAdInfoDisposable.isDisposed()) {
            uploadAdInfoDisposable.dispose();
        }
    }

    //add listener to GwSplashAd
    public void setAdListener(SplashAdListener listener) {
        // The field is read each time a callback fires, so replacing the listener takes effect
        // immediately.
        adListener = listener;
    }

    public void loadSplashAd(SplashAdListener adListener) {
        // The listener is stored before loading so that early validation errors reach it.
        this.adListener = adListener;
        loadAd();
    }

    public void loadSplashAd() {
        // Uses whatever listener was set earlier, which may be null.
        loadAd();
    }
}
