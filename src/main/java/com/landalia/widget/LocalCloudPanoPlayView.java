/*
 * Shows one local file inside a PanoView child: a still image when MediaDateType is 0, or
 * otherwise a video decoded by an android MediaPlayer that draws onto the PanoView's
 * SurfaceTexture. A caller stores the path and types with setPlayerParems. When the pano listener
 * reports ready, the show mode is applied, and for type 1 the player is created and the texture
 * cached. NextMedia then loads the image or starts preparing the player. Preparation starts
 * playback plus a one-second RxJava timer that reports the position in seconds; completion and
 * detaching stop that timer. Video through NextMedia needs mp to exist first, which onPanoReady or
 * getMediaplayer provides.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.raltara.pano.PanoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.NetUtils2;
import app.pano.callback.PanoListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 本地回放播放器
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LocalCloudPanoPlayView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public static final String TAG = "LocalPanoPlayView";
    public PanoView panoView;
    /**
     * Created lazily by getMediaplayer and set back to null by releaseMedia; every media method
     * checks it for null before use.
     */
    public MediaPlayer mp;
    /**
     * Video size handed to the PanoView in onPanoReady; both stay 0 until setPlayerParems(int[])
     * is called.
     */
    public int w, h;
    /**
     * MediaDateType 0 loads an image in NextMedia, 1 sets up the player in onPanoReady, and
     * NextMedia treats any non-zero value as video; DeviceType selects the show mode.
     */
    public int MediaDateType, DeviceType;
    public String DateFilePath = "";//资源路径
    /**
     * Cached from the PanoView in onPanoReady for video; each initMediaplayer wraps it in a new
     * Surface.
     */
    public SurfaceTexture texture;
    /**
     * Handle of the running progress timer, or of the last one stopped.
     */
    public Disposable disposable;
    /**
     * Optional; every callback site checks it for null, so events are dropped while it is unset.
     */
    public onLocalPanoStateListner localPanoStateListner;


    public LocalCloudPanoPlayView(Context context) {
        this(context, null);
    }

    public LocalCloudPanoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalCloudPanoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Default device type used until setPlayerParems supplies one.
        DeviceType = 0x21;
        // Builds the PanoView during construction, so it exists as soon as this view does.
        initSDK(context);
    }


    /**
     * pause/start 进度
     */

    private void ProgressStart() {
        // Disposes a timer still ticking so a second MediaStart never leaves two timers reporting
        // at once.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // First tick comes after one second, then one per second, delivered on the main thread;
        // each reports MediaCurrentPosition, e.g. 65400 ms played is sent as 65.
        disposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (localPanoStateListner != null) {
                    localPanoStateListner.onProgressChange(LocalCloudPanoPlayView.this, MediaDateType, (MediaCurrentPosition()));
                }
            }
        });
    }

    private void ProgressStop() {
        // Only disposes; the spent handle stays until ProgressStart replaces it. MediaPause does
        // not call this, so ticks keep reporting the same position while paused.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 回放调用下一个还是点击下一个的时候播放调用
     *
     * @return
     */
    public boolean NextMedia() {
        // Reapplies the show mode because DeviceType may have changed through setPlayerParems
        // since the pano became ready.
        setDefaultPanoMode(DeviceType);
        if (MediaDateType == 0) {
            panoView.loadImage(DateFilePath);
            return true;
        } else {
            try {
                // Uses the texture cached in onPanoReady; playback itself begins later, when
                // preparedListener calls MediaStart.
                initMediaplayer(DateFilePath, texture);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private void checkPlaying() {
        // Sent right after start or pause; nothing is reported when either the player or the
        // listener is missing.
        if (mp != null) {
            if (localPanoStateListner != null)
                localPanoStateListner.onPlayStateChange(mp.isPlaying());
        }
    }

    private void getSurfaceTexture() {
        texture = panoView.getSurfaceTexture();
    }

    /**
     * 初始化Mediaplayer
     *
     * @param filePath
     * @param texture
     */
    public void initMediaplayer(String filePath, SurfaceTexture texture) throws IOException {
        if (mp != null) {
            // reset returns a player that may still hold the previous file to the idle state,
            // which MediaPlayer requires before setDataSource accepts a new path.
            mp.reset();
            mp.setDataSource(filePath);
            mp.setSurface(new Surface(texture));
            // Preparation finishes asynchronously; the prepared listener then starts playback and
            // the completion listener stops the progress timer at the end.
            mp.prepareAsync();
            mp.setOnPreparedListener(preparedListener);
            mp.setOnCompletionListener(completionListener);
        } else {
            // Reached when no player exists yet, e.g. NextMedia for video before onPanoReady or
            // after releaseMedia.
            Log.e(TAG, "mediaplayer's instence may be null,please check it!");
        }
    }

    public void releaseMedia() {
        // Afterwards all media methods are no-ops until getMediaplayer creates a new player.
        releaseMediaplayer();
    }


    private void releaseMediaplayer() {
        if (mp != null) {
            mp.reset();
            mp.release();
            // Nulling the field makes later calls see no player instead of a released one.
            mp = null;
        }
    }

    /**
     * MediaPlayerStart
     */

    public void MediaStart() {
        if (mp != null) {
            // Also reached from preparedListener, so a freshly prepared file starts here.
            mp.start();
        }
        checkPlaying();
        ProgressStart();
    }

    /**
     * 获取Mediaplayer
     *
     * @return
     */
    public MediaPlayer getMediaplayer() {
        // Reuses an existing player, so one instance serves successive files until releaseMedia.
        if (mp == null) {
            mp = new MediaPlayer();
        }
        return mp;
    }

    /**
     * 获取PanoView
     *
     * @return
     */
    public PanoView getPanoView() {
        return panoView;
    }

    public void MediaPause() {
        if (mp != null) {
            // Only pauses; the progress timer keeps running.
            mp.pause();
        }
        checkPlaying();
    }

    public void MediaSeekTo(int i) {
        if (mp != null) {
            // Takes seconds and converts to milliseconds, e.g. 90 becomes 90000, then resumes
            // playback even if paused; the play-state callback and the timer are not touched.
            mp.seekTo(i * 1000);
            mp.start();
        }
    }

    /**
     * 获取mp的播放进度
     *
     * @return
     */
    public int MediaCurrentPosition() {
        // Integer division drops the fraction, so 1999 ms reads as 1; 0 without a player.
        return mp != null ? mp.getCurrentPosition() / 1000 : 0;
    }

    /**
     * 获取视频的总时长
     *
     * @return
     */

    public int MediaDuration() {
        return mp != null ? mp.getDuration() / 1000 : 0;
    }

    /**
     * 判断mp的播放状态
     */
    public boolean MediaisPlaying() {
        return mp != null && mp.isPlaying();
    }

    /**
     * 初始化SDK
     *
     * @param context
     */
    public void initSDK(Context context) {
        panoView = new PanoView(context);
        addView(panoView);
        panoView.setPanoListener(panoListener);
        // Clicks anywhere on the layout reach onClick below.
        setOnClickListener(this);

    }

    public PanoListener panoListener = new PanoListener() {
        @Override
        public void onPanoReady() {
            // Uses the DeviceType known when the pano becomes ready.
            setDefaultPanoMode(DeviceType);
            switch (MediaDateType) {
                // Only video needs setup here: player and texture must exist before NextMedia can
                // prepare a file; other types get no setup.
                case 1:
                    getMediaplayer();
                    getSurfaceTexture();
                    // 0 by 0 unless setPlayerParems(int[]) ran before the pano became ready.
                    panoView.setVideoSize(w, h);
                    break;
            }
            // Fires for every media type after any video setup, so the listener can call NextMedia
            // from here.
            if (localPanoStateListner != null)
                localPanoStateListner.onPanoReady(LocalCloudPanoPlayView.this, MediaDateType);
        }

        @Override
        public void onFrameReady() {
        }

        @Override
        public void onImageLoaded(int status, String msg) {
            // Image success or failure arrives here, not through NextMedia's return value.
            if (localPanoStateListner != null)
                localPanoStateListner.onImageLoaded(status, msg);
        }

        public void onImageSaved(int status, String msg) {
        }

    };

    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts playback, reports the play state and restarts the timer before notifying the
            // listener.
            MediaStart();
            if (localPanoStateListner != null) {
                // Here mp is the callback's own argument, the player that finished preparing.
                localPanoStateListner.playStar(mp);
            }
        }
    };
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stops progress reports at the end of the file; the player stays allocated.
            ProgressStop();
            if (localPanoStateListner != null) {
                localPanoStateListner.playEnd(mp);
            }
        }
    };

    /**
     * 设置父类的宽高
     *
     * @param values
     */
    public void setPlayerParems(int[] values) {
        // Needs at least two elements, width then height; read only at the next onPanoReady.
        this.w = values[0];
        this.h = values[1];
    }

    /**
     * 设置播放的文件路径，文件类型
     *
     * @param Filepath
     * @param Mediatype
     * @param Devicetype
     */
    public void setPlayerParems(String Filepath, int Mediatype, int Devicetype) {
        // Only stores the values; nothing loads until NextMedia runs.
        DateFilePath = Filepath;
        MediaDateType = Mediatype;
        DeviceType = Devicetype;
    }

    // region 模式设置

    /**
     * 设置默认的模式
     *
     * @param deviceType
     */
    public void setDefaultPanoMode(int deviceType) {
        // Chooses show mode 6 for device types NetUtils2 classes as secondary and 5 for all
        // others.
        if (NetUtils2.isSecondaryType(deviceType)) {
            panoView.setShowMode(6);
        } else {
            panoView.setShowMode(5);
        }
    }

    public void onResume() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (localPanoStateListner != null) {
            // Passes the current media type so the listener can tell image clicks from video
            // clicks.
            localPanoStateListner.viewOnclick(this, MediaDateType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks after the view leaves the window; the player is not released here.
        ProgressStop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * PlayerCallBack
     */
    public interface onLocalPanoStateListner {
        /**
         * 文件播放开始
         *
         * @param mp
         */
        void playStar(MediaPlayer mp);

        /**
         * 文件播放结束
         *
         * @param mp
         */
        void playEnd(MediaPlayer mp);

        /**
         * 播放进度更改
         *
         * @param mp
         * @param mediatype
         * @param schedule
         */
        void onProgressChange(LocalCloudPanoPlayView mp, int mediatype, int schedule);

        /**
         * 图片加载成功
         *
         * @param status
         * @param msg
         */
        void onImageLoaded(int status, String msg);

        /**
         * PANO监听事件
         *
         * @param mp
         * @param mediatype
         */
        void onPanoReady(LocalCloudPanoPlayView mp, int mediatype);

        /**
         * 暂停播放回调
         *
         * @param playing
         */
        void onPlayStateChange(boolean playing);

        /**
         * VIEW点击回调
         *
         * @param mp
         * @param type
         */
        void viewOnclick(LocalCloudPanoPlayView mp, int type);

    }

    public void setLocalPanoStateListner(onLocalPanoStateListner localPanoStateListner) {
        // Replaces any previous listener; null turns all callbacks off.
        this.localPanoStateListner = localPanoStateListner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Hands every touch to this view's own onTouchEvent first, then leaves the interception
        // decision to the default behaviour.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
