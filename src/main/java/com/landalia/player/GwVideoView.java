/*
 * Wraps a platform MediaPlayer and a TextureView into one playable view. The surface and the
 * player can appear in either order: initPlayer attaches the surface if it already exists, and
 * onSurfaceTextureAvailable attaches it if the player does. The prepared flag gates the position,
 * duration, seek, pause and stop calls. startWhenPrepared carries a start() issued before
 * preparation into the prepared callback. While playing, a main-thread task reposts itself every
 * 500 ms to push the position to the VideoPlayListener; reset, stopPlayback and release cancel it.
 */
package com.landalia.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video view of {@link VideoPlayer}: plays a file or stream URL on a TextureView, with the
 * platform MediaPlayer as the engine, and reports through the ijk-style IMediaPlayer listeners and
 * the {@link VideoPlayListener} (start, rendering, position every half second, completion,
 * errors). setVideoScale: 0 fits the video inside the view, 1 fills it (cropping), other values
 * stretch it.
 */
public class GwVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public String path;
    public boolean prepared, startWhenPrepared;
    public int videoScale = SCALE_FIT;
    public IMediaPlayer.OnPreparedListener onPreparedListener;
    public IMediaPlayer.OnCompletionListener onCompletionListener;
    public IMediaPlayer.OnErrorListener onErrorListener;
    public IMediaPlayer.OnInfoListener onInfoListener;
    public IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    public VideoPlayListener videoPlayListener;
    /**
     * Main-looper handler, so the progress task and the listener calls it makes run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps rescheduling itself even while paused; only removeCallbacks in reset, stopPlayback or
     * release stops the loop, and start restarts it. The one position value fills three of the
     * time arguments.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (videoPlayListener != null && isPlaying()) {
                long position = getCurrentPosition();
                videoPlayListener.updateVideoPosion(position, getDuration(), position, position);
            }
            handler.postDelayed(this, 500);
        }
    };

    /** The IMediaPlayer handed to the listeners: this view's player. */
    private final IMediaPlayer player = new IMediaPlayer() {
        @Override
        public long getDuration() {
            return GwVideoView.this.getDuration();
        }

        @Override
        public long getCurrentPosition() {
            return GwVideoView.this.getCurrentPosition();
        }
    };

    public GwVideoView(Context context) {
        this(context, null);
    }

    public GwVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenders();
    }

    /** (Re)creates the TextureView the video is drawn on. */
    public void initRenders() {
        // Removing the old view first keeps a single TextureView child; the new one raises
        // onSurfaceTextureAvailable once it is laid out.
        if (textureView != null) removeView(textureView);
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initPlayer() {
        // Listeners are registered only when the player is built; an existing player is kept, so
        // release() must null it before a fresh one is made.
        if (mediaPlayer != null) return;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            // Set first so the start() below passes its prepared check.
            prepared = true;
            applyScale();
            if (onPreparedListener != null) onPreparedListener.onPrepared(player);
            if (startWhenPrepared) start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (videoPlayListener != null) videoPlayListener.onPlayComplete(getDuration());
            if (onCompletionListener != null) onCompletionListener.onCompletion(player);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (videoPlayListener != null) videoPlayListener.onPlayError(what, extra);
            // Returning false (no onErrorListener, or it declines) lets MediaPlayer go on to call
            // the completion listener, so onPlayComplete then follows onPlayError.
            return onErrorListener != null && onErrorListener.onError(player, what, extra);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            // Only the first rendered frame triggers the start, video and audio callbacks, all
            // three at once.
            if (videoPlayListener != null && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                videoPlayListener.onStartPlay(getDuration());
                videoPlayListener.onVideoRendering();
                videoPlayListener.onAudioRendering();
            }
            return onInfoListener != null && onInfoListener.onInfo(player, what, extra);
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(player, percent);
        });
        // The video size may only be known now, so the transform is recomputed.
        mediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> applyScale());
        // Attaches a surface that became available before the player existed.
        if (surface != null) mediaPlayer.setSurface(surface);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setVideoPlayListener(VideoPlayListener l) {
        videoPlayListener = l;
    }

    /** Opens the file or URL; playback starts with start(). */
    public void setVideoPath(String path) {
        this.path = path;
        initPlayer();
        // Cleared before opening so position, duration and seeks stay inert until the new
        // onPrepared. setDataSource only works on an idle player, so switching paths needs reset()
        // first; its exception, like any other here, is reported as MEDIA_ERROR_UNKNOWN with extra
        // 0.
        prepared = false;
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (videoPlayListener != null) videoPlayListener.onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            if (onErrorListener != null) onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        // Without a player (no setVideoPath yet) nothing happens.
        if (mediaPlayer == null) return;
        // Before preparation the request is only remembered; onPrepared calls start() again.
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        startWhenPrepared = false;
        mediaPlayer.start();
        // Removing first means repeated start() calls run one progress loop, not several.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        // Also cancels a start() still waiting for preparation.
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) mediaPlayer.seekTo(msec);
    }

    /** Back to the idle state, ready for a new path. */
    public void reset() {
        // Clearing the flags keeps an older start() from auto-starting the next prepare.
        handler.removeCallbacks(progressTask);
        prepared = false;
        startWhenPrepared = false;
        if (mediaPlayer != null) mediaPlayer.reset();
    }

    public void stopPlayback() {
        handler.removeCallbacks(progressTask);
        // stop() is only called on a prepared player; afterwards prepared is false, so position
        // and duration read 0 until it is prepared again.
        if (mediaPlayer != null && prepared) mediaPlayer.stop();
        prepared = false;
    }

    /** Frees the player; clearTarget also drops the drawing surface. */
    public void release(boolean clearTarget) {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the player lets the next setVideoPath build a new one through initPlayer.
            mediaPlayer = null;
        }
        prepared = false;
        // Without clearTarget the surface is kept and attached to the next player.
        if (clearTarget && surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void destroyNativeResource() {
        release(true);
    }

    public void setVideoScale(int scale) {
        videoScale = scale;
        applyScale();
    }

    /** The frame now shown, or null before the first frame. */
    public Bitmap shotVideoPicture() {
        // getBitmap copies the current content at the view's size.
        return textureView != null && textureView.isAvailable() ? textureView.getBitmap() : null;
    }

    private void applyScale() {
        if (mediaPlayer == null || textureView == null) return;
        float vw = mediaPlayer.getVideoWidth(), vh = mediaPlayer.getVideoHeight();
        float w = textureView.getWidth(), h = textureView.getHeight();
        Matrix m = new Matrix();
        // Skipped, leaving the identity transform that stretches the frame to the view, while any
        // size is unknown; videoScale 2 always stays stretched, and any value other than 1 and 2
        // takes the fitting branch.
        if (vw > 0 && vh > 0 && w > 0 && h > 0 && videoScale != 2) {
            float fit = videoScale == SCALE_FILL ? Math.max(w / vw, h / vh) : Math.min(w / vw, h / vh);
            // TextureView already stretches the frame to the view, so each axis is scaled by
            // wanted size over view size, around the centre. Example: 1920x1080 video in a
            // 1080x1080 view: fit factor min(0.5625, 1) = 0.5625 gives x 1, y 0.5625 (bars top and
            // bottom); fill factor max = 1 gives x 1.78, y 1 (sides cropped).
            m.setScale(vw * fit / w, vh * fit / h, w / 2, h / 2);
        }
        textureView.setTransform(m);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // Kept for a player built later.
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached before the surface is released so it stops drawing into it;
        // returning true lets the TextureView release its SurfaceTexture.
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
