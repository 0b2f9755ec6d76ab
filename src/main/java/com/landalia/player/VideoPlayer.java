/*
 * Wraps a GwVideoView, inflated from a layout, in a LinearLayout and turns the ijk player's
 * callbacks into calls on one OnVideoPlayerListener. play(url, listener) stores the listener,
 * registers every callback and starts playback; play(url) and reload(url) then reset the renders
 * and restart with the reload flag set. The reload flag decides what a prepare does: while it is
 * false, onPrepared reports the duration and pauses the player 400 ms later, and info code 3
 * clears it after reporting onReloadSuccess. The resume flag set by setVideoResume is used up by
 * the next render start or startPlay, which pauses again 50 ms later. Timer tasks run on their own
 * thread and use post to reach the view's thread before touching the player.
 */
package com.landalia.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.landalia.widget.menulist.MenuItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import tv.danmaku.ijk.media.player.R;

public class VideoPlayer extends LinearLayout {

    public static final String TAG = "VideoPlayer";
    public GwVideoView videoView;
    /**
     * Only this class sets this field: true on info code 3, false on pause, error or
     * runInBackground(false). isPlaying() asks the view instead, so the two can differ.
     */
    public boolean isPlaying = false;
    public RelativeLayout rlPlayer;
    public MenuItemView lampItem;
    /**
     * Set by play(url) and reload(url). Cleared by info code 3 (only when a listener exists),
     * runInForeground, startPlay and setReload. While it is true, onPrepared does nothing.
     */
    public boolean reload;
    public OnVideoPlayerListener onVideoPalyerListener;
    public boolean isFirstTime = true;
    public String url;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is inflated without a parent, so its root layout_ attributes are not applied.
        // addView then gives it this LinearLayout's default params.
        View view = inflate(context, R.layout.videopayer, null);
        addView(view);
        // initView must run before initData, because initData uses the videoView that initView
        // looks up.
        initView(view);
        initData();
    }

    private void initData() {
        videoView.initPlayer();
    }

    private void initView(View view) {
        videoView = view.findViewById(R.id.videoView);
        // The lookup goes through this layout, which works only because the inflated view was
        // already added above.
        rlPlayer = findViewById(R.id.rl_player);
        rlPlayer.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The click passes the video view's live playing state, not the isPlaying field.
                if (onVideoClickListener != null){
                    onVideoClickListener.onClickVedioArea(videoView.isPlaying());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Unlike play(url), this does not reset or re-create the renders and leaves reload unchanged.
     * The listener must be non-null, since onStart is called on it directly.
     */
    public void play(String url, OnVideoPlayerListener onVideoPalyerListener) {
        this.onVideoPalyerListener = onVideoPalyerListener;
        onVideoPalyerListener.onStart();
        this.url = url;
        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnErrorListener(mOnErrorListener);
        videoView.setOnInfoListener(mOnInfoListener);
        videoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        // Position updates are forwarded as updateProgress. Render errors arrive here as
        // onError(1001, null), while mOnErrorListener sends the same code with a Throwable, so a
        // listener can tell the two routes apart.
        videoView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onAudioRendering() {
                Log.d(TAG, "onAudioRendering");
            }

            @Override
            public void onPlayComplete(long videoDuration) {
                Log.d(TAG, "onPlayComplete videoDuration: " + videoDuration);
            }

            @Override
            public void onPlayError(int framework_err, int impl_err) {
                Log.d(TAG, "onPlayError framework_err: " + framework_err +
                        ",impl_err:" + impl_err);
                if (VideoPlayer.this.onVideoPalyerListener != null) {
                    VideoPlayer.this.onVideoPalyerListener.onError(1001, null);
                }
            }

            @Override
            public void onStartPlay(long videoDuration) {
                Log.d(TAG, "onStartPlay videoDuration：" + videoDuration);
            }

            @Override
            public void onVideoRendering() {
                Log.d(TAG, "onVideoRendering");
            }

            @Override
            public void updateVideoPosion(long currentPosition, long videoDuration,
                                          long framePts, long currentPositionFromPts) {

                Log.d(TAG, "updateVideoPosion currentPosition:" + currentPosition +
                        "," + "videoDuration" + videoDuration + "," + "framePts:" +
                        framePts + "," + "currentPositionFromPts:" +
                        currentPositionFromPts);
                if (VideoPlayer.this.onVideoPalyerListener != null) {
                    VideoPlayer.this.onVideoPalyerListener.updateProgress(currentPosition, videoDuration,
                            framePts, currentPositionFromPts);
                }
            }
        });
        // The path must be set before start, and all listeners are registered before either.
        videoView.setVideoPath(url);
        videoView.start();
     }

    /**
     * With reload false, the player runs for about 400 ms after preparing and is then paused.
     * onPuase carries the position at that moment, and startPlay resumes playback.
     */
    public IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (!reload) {
                Log.d(TAG, "OnPrepared");
                if (onVideoPalyerListener != null) {
                    onVideoPalyerListener.onPrepare(mp.getDuration());
                }
                // A new Timer is made on each prepare. Its task runs on the Timer's thread, so
                // post moves the listener call and the pause onto the view's thread.
                Timer timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is told before the pause call, so the position it
                                // gets is read while the player may still be advancing.
                                if (onVideoPalyerListener != null) {
                                    onVideoPalyerListener.onPuase(videoView.getCurrentPosition());
                                }
                                if (videoView != null) {
                                    Log.d(TAG, "OnPrepared pause");
                                    isPlaying = false;
                                    videoView.pause();
                                }
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 400);
            }
        }
    };

    /**
     * The last position seen by buffering updates. It starts at 0, so the first update at any
     * other position counts as movement.
     */
    public long lastCurrentPosition = 0;

    public IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // onPlaying fires only when the position changed since the last update and the view
            // reports playing. Example: updates at 5000, 5000, 5200 fire at the first and third.
            if (percent > 1) {
                //如果当前位置变化，那么更新视频播放位置
                if (lastCurrentPosition != mp.getCurrentPosition()) {
                    lastCurrentPosition = mp.getCurrentPosition();
                    if (onVideoPalyerListener != null && videoView != null && videoView.isPlaying()) {
                        onVideoPalyerListener.onPlaying();
                    }
                }
            }
        }
    };
    public IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (onVideoPalyerListener != null) {
                onVideoPalyerListener.onPlayFinished();
            }
        }
    };
    public OnVideoClickListener onVideoClickListener;

    /**
     * Every player error is reported as code 1001 and clears isPlaying. Returning false leaves the
     * error marked as not handled by this listener.
     */
    public IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (onVideoPalyerListener != null) {
                onVideoPalyerListener.onError(1001, new Throwable("加载失败了"));
            }
            isPlaying = false;
            Log.e(TAG, "onCompletion: " + what);
            Log.e(TAG, "onCompletion: " + mp);
            Log.e(TAG, "onCompletion: " + extra);
            return false;
        }
    };
    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int i, int i1) {
            Log.d(VideoPlayer.TAG, "mOnInfoListener i：" + i);
            // Every info code is logged, but only 3 is acted on.
            switch (i) {
                //播放器开始渲染
                case 3:
                    // resumeVideo runs first, so a pending resume flag schedules its pause before
                    // onPlaying is sent. That pause lands 50 ms after onPlaying.
                    resumeVideo();
                    if (reload) {
                        if (onVideoPalyerListener != null) {
                            onVideoPalyerListener.onReloadSuccess();
                            reload = false;
                        }
                    }
                    isPlaying = true;
                    if (onVideoPalyerListener != null) {
                        onVideoPalyerListener.onPlaying();
                    }
                    break;
            }
            // Returns false for every info code, including 3.
            return false;
        }
    };
    /**
     * A one-shot flag, set by setVideoResume and cleared by resumeVideo when it schedules its
     * pause.
     */
    public boolean resume = false;

    /**
     * Setting reload true makes onPrepared skip both its onPrepare report and the 400 ms
     * auto-pause. onStart is called without a null check, so a listener must already be set, for
     * example by play(url, listener).
     */
    public void play(String url) {
        reload = true;
        onVideoPalyerListener.onStart();
        this.url = url;
        videoView.setOnPreparedListener(mOnPreparedListener);
        videoView.setOnCompletionListener(mOnCompletionListener);
        videoView.setOnErrorListener(mOnErrorListener);
        videoView.setOnInfoListener(mOnInfoListener);
        videoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        videoView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void onAudioRendering() {
                Log.d(TAG, "onAudioRendering");
            }

            @Override
            public void onPlayComplete(long videoDuration) {
                Log.d(TAG, "onPlayComplete videoDuration: " + videoDuration);
            }

            @Override
            public void onPlayError(int framework_err, int impl_err) {
                Log.d(TAG, "onPlayError framework_err: " + framework_err +
                        ",impl_err:" + impl_err);
                if (onVideoPalyerListener != null) {
                    onVideoPalyerListener.onError(1001, null);
                }
            }

            @Override
            public void onStartPlay(long videoDuration) {
                Log.d(TAG, "onStartPlay videoDuration：" + videoDuration);
            }

            @Override
            public void onVideoRendering() {
                Log.d(TAG, "onVideoRendering");
            }

            @Override
            public void updateVideoPosion(long currentPosition, long videoDuration,
                                          long framePts, long currentPositionFromPts) {

                Log.d(TAG, "updateVideoPosion currentPosition:" + currentPosition + "," +
                        "videoDuration" + videoDuration + "," + "framePts:" + framePts +
                        "," + "currentPositionFromPts:" + currentPositionFromPts);
                if (onVideoPalyerListener != null) {
                    onVideoPalyerListener.updateProgress(currentPosition, videoDuration,
                            framePts, currentPositionFromPts);
                }
            }
        });
        // The player is reset and its renders re-created before the new path is set, so the
        // previous stream is dropped first.
        videoView.reset();
        videoView.initRenders();
        videoView.setVideoPath(url);
        videoView.start();
    }

    /**
     * This follows the same reset, renders, path, start order as play(url) but keeps the callbacks
     * already registered. It reports onReload instead of onStart, and only when a listener exists.
     */
    public void reload(String url) {
        Log.d(TAG, "reload url:" + url);
        this.url = url;
        reload = true;
        if (onVideoPalyerListener != null) {
            onVideoPalyerListener.onReload();
        }
        videoView.reset();
        videoView.initRenders();
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void setOnVideoPalyerListener(OnVideoPlayerListener onVideoPalyerListener) {
        this.onVideoPalyerListener = onVideoPalyerListener;
    }

    /**
     * Playback is paused only when the argument is false; true has no effect beyond the log line.
     */
    public void runInBackground(boolean isBackground) {
        Log.d(TAG, "runInBackground：" + isBackground);
        if (videoView == null) {
            return;
        }
        if (!isBackground) {
            isPlaying = false;
            videoView.pause();
        }
    }

    /**
     * Only clears reload, so the next prepare takes the onPrepare and auto-pause path.
     */
    public void runInForeground() {
        Log.d(TAG, "runInForeground");
        if (videoView == null) {
            return;
        }
        reload = false;
    }

    /**
     * Negative targets are ignored. Targets past the duration are clamped to one second before the
     * end: with a duration of 60000 and a target of 90000, the seek goes to 59000.
     */
    public void seekTo(long seekTo) {
        if (videoView == null) {
            return;
        }
        if (seekTo < 0) {
            return;
        }
        if (seekTo > videoView.getDuration()) {
            videoView.seekTo((int) (videoView.getDuration() - 1000));
            return;
        }
        videoView.seekTo((int) seekTo);
    }

    public long getCurrentPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * onStop is sent before the native player is stopped, released and its native resources
     * destroyed, in that order.
     */
    public void stopPlay() {
        if (onVideoPalyerListener != null) {
            onVideoPalyerListener.onStop();
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release(true);
            videoView.destroyNativeResource();
        }
    }

    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlaying();
        }
        return false;
    }

    public GwVideoView getVideoView() {
        return videoView;
    }

    public void setFirstTime(boolean firstTime) {
        isFirstTime = firstTime;
    }

    public void setVideoScale(int scale) {
        if (videoView != null) {
            videoView.setVideoScale(scale);
        }
    }

    public void setVideoResume(boolean resume) {
        this.resume = resume;
    }

    /**
     * The pause goes through pausePlay, which also calls onPuase, so the listener gets onPuase
     * twice: from this task and from pausePlay.
     */
    private void resumeVideo() {
        if (resume) {
            resume = false;
            Timer timer1 = new Timer();
            TimerTask timerTask1 = new TimerTask() {
                @Override
                public void run() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (onVideoPalyerListener != null) {
                                onVideoPalyerListener.onPuase(videoView.getCurrentPosition());
                            }
                            if (videoView != null) {
                                Log.d(TAG, "OnPrepared pause");
                                isPlaying = false;
                                pausePlay();
                            }
                        }
                    });
                }
            };
            timer1.schedule(timerTask1, 50);
        }
    }

    /**
     * reload is cleared before start, so a later prepare takes the auto-pause path. If
     * setVideoResume(true) was called beforehand, resumeVideo turns this into a start followed by
     * a pause 50 ms later.
     */
    public void startPlay() {
        reload = false;
        videoView.start();
        if (onVideoPalyerListener != null) {
            onVideoPalyerListener.onStartPaly();
        }
        resumeVideo();
    }

    /**
     * isPlaying is cleared before the view is touched, and the listener receives the position read
     * after the pause.
     */
    public void pausePlay() {
        Log.d(TAG, "pausePlay");
        isPlaying = false;
        if (videoView != null) {
            videoView.pause();
        }
        if (onVideoPalyerListener != null) {
            onVideoPalyerListener.onPuase(videoView.getCurrentPosition());
        }
    }

    public String getUrl() {
        return url;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    /**
     * The frame comes straight from the view's shotVideoPicture, with no null check on videoView.
     */
    public Bitmap getScreenShot() {
        return videoView.shotVideoPicture();
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }


    /**
     * Both methods receive a playing state; the rl_player click calls onClickVedioArea with the
     * video view's live state.
     */
    public interface OnVideoClickListener {
        void onClickPlayIcon(boolean isPlaying);
        void onClickVedioArea(boolean isPlaying);
    }

}
