/*
 * Shows one local file in a PanoView child: an image when MediaDateType is 0, otherwise a video
 * decoded by a PLMediaPlayer rendering to the PanoView's SurfaceTexture. setPlayerParems stores
 * the path and types. The pano listener's ready callback applies the show mode and, for type 1,
 * creates the player and caches the texture. NextMedia then loads the image or starts preparing
 * the player. Once prepared, playback starts along with a one-second RxJava timer reporting the
 * position in seconds, and completion or detachment stops that timer. mp, texture, disposable and
 * MediaDateType are shared by these steps, so video setup depends on the ready callback having
 * run.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.raltara.pano.PanoView;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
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
public class LocalPanoPlayView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public static final String TAG = "LocalPanoPlayView";
    public PanoView panoView;
    /**
     * Built with the stored context in getMediaplayer and nulled by releaseMedia; each method here
     * checks it before use.
     */
    public PLMediaPlayer mp;
    /**
     * Passed to the PanoView as video size in the ready callback; 0 until setPlayerParems(int[])
     * sets them.
     */
    public int w, h;
    /**
     * 0 means image and any other value video in NextMedia; only 1 triggers player setup in the
     * ready callback.
     */
    public int MediaDateType, DeviceType;
    public String DateFilePath = "";
    /**
     * Set only for type 1 in the ready callback.
     */
    public SurfaceTexture texture;
    /**
     * Handle of the current or last progress timer.
     */
    public Disposable disposable;
    /**
     * Optional; every call site checks for null first.
     */
    public onLocalPanoStateListner localPanoStateListner;


    public LocalPanoPlayView(Context context) {
        this(context, null);
    }

    public LocalPanoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocalPanoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Device type used by setDefaultPanoMode until setPlayerParems replaces it.
        DeviceType = 0x21;
        // Creates and attaches the PanoView before any caller can reach it.
        initSDK(context);
    }


    /**
     * pause/start 进度
     */

    private void ProgressStart() {
        // Cancels a live timer first so only one ever reports progress.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Ticks once a second on the main thread, e.g. after 8700 ms of playback the listener
        // receives 8.
        disposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                if (localPanoStateListner != null) {
                    localPanoStateListner.onProgressChange(LocalPanoPlayView.this, MediaDateType, MediaCurrentPosition());
                }
            }
        });
    }

    private void ProgressStop() {
        // Disposes without clearing the field; a later ProgressStart replaces it.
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
        // Mode is reapplied on each file because DeviceType can change between files.
        setDefaultPanoMode(DeviceType);
        if (MediaDateType == 0) {
            panoView.loadImage(DateFilePath);
            return true;
        } else {
            try {
                // Only starts preparation; playback begins in preparedListener.
                initMediaplayer(DateFilePath, texture);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    private void checkPlaying() {
        // No report without both a player and a listener.
        if (mp != null) {
            if (localPanoStateListner != null)
                localPanoStateListner.onPlayStateChange(mp.isPlaying());
        }
    }

    private void getSurfaceTexture() {
        // Depends on the PanoView being ready; called from its ready callback.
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
            mp.setDataSource(filePath);
            mp.setSurface(new Surface(texture));
            // Completes asynchronously; onPrepared below then starts playback.
            mp.prepareAsync();
            mp.setOnPreparedListener(preparedListener);
            mp.setOnCompletionListener(completionListener);
        } else {
            // Logged when the ready callback has not created a player yet or releaseMedia already
            // cleared it.
            Log.e(TAG, "mediaplayer's instence may be null,please check it!");
        }
    }

    public void releaseMedia() {
        releaseMediaplayer();
    }


    private void releaseMediaplayer() {
        if (mp != null) {
            // Clearing the field turns later media calls into no-ops until getMediaplayer runs
            // again.
            mp.release();
            mp = null;
        }
    }

    /**
     * MediaPlayerStart
     */

    public void MediaStart() {
        if (mp != null) {
            mp.start();
        }
        checkPlaying();
        // Replaces any earlier progress timer with a fresh one.
        ProgressStart();
    }

    /**
     * 获取Mediaplayer
     *
     * @return
     */
    public PLMediaPlayer getMediaplayer() {
        if (mp == null) {
            // Lazily created, so repeated calls return the same player until it is released.
            mp = new PLMediaPlayer(context);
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
            // Pausing leaves the progress timer ticking.
            mp.pause();
        }
        checkPlaying();
    }

    public void MediaSeekTo(int i) {
        if (mp != null) {
            // Argument is in seconds, e.g. 45 seeks to 45000 ms, and playback resumes even from a
            // pause without a play-state report.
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
        // Division happens before the int cast, so 125999 ms gives 125; 0 when there is no player.
        return (int) (mp != null ? mp.getCurrentPosition() / 1000 : 0);
    }

    /**
     * 获取视频的总时长
     *
     * @return
     */

    public int MediaDuration() {
        // Total length in whole seconds, truncated the same way.
        return (int) (mp != null ? mp.getDuration() / 1000 : 0);
    }

    /**
     * 判断mp的播放状态
     */
    public boolean MediaisPlaying() {
        // False also when no player exists.
        if (mp != null && mp.isPlaying()) {
            return true;
        }
        return false;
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
        // The whole layout becomes clickable and routes to onClick.
        setOnClickListener(this);

    }

    public PanoListener panoListener = new PanoListener() {
        @Override
        public void onPanoReady() {
            setDefaultPanoMode(DeviceType);

            switch (MediaDateType) {

                // Video only: the player and texture must be ready before NextMedia prepares a
                // file.
                case 1:
                    getMediaplayer();
                    getSurfaceTexture();
                    // Uses w and h as they stand now, 0 if not set beforehand.
                    panoView.setVideoSize(w, h);

                    break;

            }
            // Sent for every type after setup, so NextMedia may be called from the listener here.
            if (localPanoStateListner != null)
                localPanoStateListner.onPanoReady(LocalPanoPlayView.this, MediaDateType);
        }

        @Override
        public void onFrameReady() {
        }

        @Override
        public void onImageLoaded(int status, String msg) {
            // Image load results reach the caller only through this callback.
            if (localPanoStateListner != null)
                localPanoStateListner.onImageLoaded(status, msg);
        }

        public void onImageSaved(int status, String msg) {
        }

    };

    public PLOnPreparedListener preparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int i) {
            // Starts playback, reports play state and starts the timer.
            MediaStart();
            if (localPanoStateListner != null) {
                // The callback supplies only an int, so the player handed on is the field mp.
                localPanoStateListner.playStar(mp);
            }
        }
    };
    public PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            // Ends progress reports when the file finishes; the player is kept.
            ProgressStop();
            if (localPanoStateListner != null) {
                // onCompletion carries no player, so the field is passed instead.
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
        // Array must hold width at index 0 and height at index 1.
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
        // Stored only; applied by the next NextMedia or ready callback.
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
        // Show mode 6 for device types NetUtils2 reports as secondary, 5 otherwise.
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
            // The current media type lets the listener react differently to images and videos.
            localPanoStateListner.viewOnclick(this, MediaDateType);
        }
        // Analytics tracking runs after the listener, even when none is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Prevents ticks after detachment; releasing the player is left to releaseMedia.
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
        void playStar(PLMediaPlayer mp);

        /**
         * 文件播放结束
         *
         * @param mp
         */
        void playEnd(PLMediaPlayer mp);

        /**
         * 播放进度更改
         *
         * @param mp
         * @param mediatype
         * @param schedule
         */
        void onProgressChange(LocalPanoPlayView mp, int mediatype, int schedule);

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
        void onPanoReady(LocalPanoPlayView mp, int mediatype);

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
        void viewOnclick(LocalPanoPlayView mp, int type);

    }

    public void setLocalPanoStateListner(onLocalPanoStateListner localPanoStateListner) {
        // A null argument silences all callbacks.
        this.localPanoStateListner = localPanoStateListner;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This view sees every touch before the default interception result is returned.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
}
