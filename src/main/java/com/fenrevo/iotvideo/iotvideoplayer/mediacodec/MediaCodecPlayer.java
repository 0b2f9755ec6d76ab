/*
 * Connects a video view to asynchronous MediaCodec decoders and drives their output. init attaches
 * a surface callback to a TextureView or a renderer to a GLSurfaceView. Once a surface exists,
 * initDecoder builds the video decoder on it and an audio decoder on the shared audio renderer,
 * then registers both with the IIoTVideoPlayer and with this object. The video decoder's onInit
 * starts a PlayThread that repeatedly asks the audio decoder and then the video decoder to render,
 * until the video decoder's onRelease clears mIsPlaying. getNowUs gives the playback clock in
 * microseconds.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.fenrevo.iotvideo.iotvideoplayer.player.IIoTVideoPlayer;
import com.fenrevo.iotvideo.utils.LogUtils;

public class MediaCodecPlayer implements MediaConstant.OnMediaCodecStateChangedListener{

    public static final String TAG = "MediaCodecPlayer";
    public Context mContext;
    public IIoTVideoPlayer mIoTVideoPlayer;
    public View mVideoView;
    public ASyncMediaCodecVideoDecoder mVideoDecoder;
    public ASyncMediaCodecAudioDecoder mAudioDecoder;
    public MediaCodecAudioRender mAudioRender;
    public PlayThread mPlayThread;
    public boolean mIsPlaying;

    public MediaCodecPlayer(Context context, View videoView, IIoTVideoPlayer iTVideoPlayer) {
        this(context, videoView, iTVideoPlayer, false);
    }

    /**
     * Only TextureView and GLSurfaceView are accepted because init can get a decoder surface only
     * from these two, so any other view fails here.
     */
    public MediaCodecPlayer(Context context, View videoView, IIoTVideoPlayer iTVideoPlayer, boolean isWebsocket) throws IllegalArgumentException {
        if (!(videoView instanceof TextureView) && !(videoView instanceof GLSurfaceView)) {
            throw new IllegalArgumentException("videoView must be TextureView or GLSurfaceView");
        }

        mContext = context;
        mIoTVideoPlayer = iTVideoPlayer;
        mVideoView = videoView;

        mAudioRender = new MediaCodecAudioRender();
    }

    /**
     * Decoders are created only from the surface callbacks registered here, so nothing is decoded
     * until the view reports its surface.
     */
    public void init() {
        if (mVideoView instanceof TextureView) {
            ((TextureView) mVideoView).setSurfaceTextureListener(new TextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                                                      int height) {
                    initDecoder(new Surface(surfaceTexture));
                }

            });
        } else if (mVideoView instanceof GLSurfaceView) {
            MediaCodecGLRenderer render =
                    new MediaCodecGLRenderer(mContext, new MediaCodecGLRenderer.OnSurfaceCreatedListener() {

                        @Override
                        public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
                            initDecoder(new Surface(surfaceTexture));
                        }
                    });
            ((GLSurfaceView) mVideoView).setRenderer(render);
        }
    }

    public static class TextureListener implements TextureView.SurfaceTextureListener {

        private TextureListener() {
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false means TextureView does not release the SurfaceTexture itself, and
            // release is left to the caller.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }

    private void initDecoder(Surface surface) {
        mVideoDecoder = new ASyncMediaCodecVideoDecoder(surface, this);
        mAudioDecoder = new ASyncMediaCodecAudioDecoder(mAudioRender);
        mIoTVideoPlayer.setVideoDecoder(mVideoDecoder);
        mIoTVideoPlayer.setAudioDecoder(mAudioDecoder);
        mVideoDecoder.setOnMediaCodecStateChangedListener(this);
        mAudioDecoder.setOnMediaCodecStateChangedListener(this);
    }

    /**
     * mIsPlaying is set before the thread starts so its loop condition holds on the first check;
     * each call creates a new PlayThread.
     */
    private void start() {
        LogUtils.i(TAG, "----------start----------");
        mPlayThread = new PlayThread();
        mIsPlaying = true;
        mPlayThread.start();
    }

    /**
     * Only clears the flag, so the running PlayThread finishes its current audio and video pass
     * and then exits.
     */
    private void stop() {
        mIsPlaying = false;
        LogUtils.i(TAG, "----------stop----------");
    }

    @Override
    public void onInit(MediaConstant.MediaType type) {
        LogUtils.i(TAG, type + " onInit");
        switch (type) {
            case Video:
                start();
                break;
        }
    }

    @Override
    public void onReady(MediaConstant.MediaType type) {
        LogUtils.i(TAG, type + " onReady");
    }

    @Override
    public void onRelease(MediaConstant.MediaType type) {
        LogUtils.i(TAG, type + " onRelease");
        switch (type) {
            case Video:
                stop();
                break;
            case Audio:
                break;
        }
    }

    /**
     * Microseconds: a System.nanoTime() of 5,000,000,000 gives 5,000,000. The audio renderer's
     * clock is used whenever mAudioRender is non-null.
     */
    public long getNowUs() {
        if (mAudioRender == null) {
            return System.nanoTime() / 1000;
        }
        return mAudioRender.getAudioTimeUs();
    }

    public class PlayThread extends Thread {

        private PlayThread() {
        }

        @Override
        public void run() {
            super.run();
            LogUtils.i(TAG, "PlayThread init");
            // Audio is serviced before video on each pass, with no wait between passes.
            while (mIsPlaying) {
                mAudioDecoder.renderBuffer();
                mVideoDecoder.renderBuffer();
            }
            LogUtils.i(TAG, "PlayThread end");
        }
    }
}
