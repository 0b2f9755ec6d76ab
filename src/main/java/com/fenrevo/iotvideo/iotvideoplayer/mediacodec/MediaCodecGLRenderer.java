/*
 * Supplies a GLSurfaceView with a SurfaceTexture for decoded video and draws it. On the GL thread,
 * onSurfaceCreated sets up the GL program, wraps its texture in a SurfaceTexture and hands it to
 * the listener so a producer can render into it. Frame-available callbacks only set a flag under
 * the object lock, and the next onDrawFrame latches the newest image before drawing.
 */
package com.fenrevo.iotvideo.iotvideoplayer.mediacodec;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;

import com.fenrevo.iotvideo.utils.LogUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MediaCodecGLRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public static final String TAG = "MediaCodecGLRenderer";
    public MediaCodecGLProgram mMediaCodecGLProgram;
    public OnSurfaceCreatedListener mOnSurfaceCreatedListener;
    public SurfaceTexture mSurfaceTexture;

    /**
     * Shared between the frame-available callback and the GL thread, so it is read and written
     * only inside synchronized (this).
     */
    public boolean updateSurface = false;

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public MediaCodecGLRenderer(Context context, OnSurfaceCreatedListener listener) {
        mMediaCodecGLProgram = new MediaCodecGLProgram();
        mOnSurfaceCreatedListener = listener;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        synchronized (this) {
            if (updateSurface) {
                // updateTexImage must run on the thread that owns the GL context, which is why it
                // waits for onDrawFrame instead of being called in onFrameAvailable.
                mSurfaceTexture.updateTexImage();
                updateSurface = false;
            }
        }
        mMediaCodecGLProgram.drawFrame(mSurfaceTexture);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            updateSurface = true;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {

    }


    @Override
    public void onSurfaceCreated(GL10 arg0, EGLConfig arg1) {
        LogUtils.e(TAG, "VideoRender surfaceCreated");
        mMediaCodecGLProgram.surfaceCreated();
        mSurfaceTexture = new SurfaceTexture(mMediaCodecGLProgram.getTextureId());

        mSurfaceTexture.setOnFrameAvailableListener(this);

        if (null != mOnSurfaceCreatedListener) {
            mOnSurfaceCreatedListener.onSurfaceCreated(mSurfaceTexture);
        }


        synchronized (this) {
            updateSurface = false;
        }
    }


    public interface OnSurfaceCreatedListener {
        void onSurfaceCreated(SurfaceTexture surfaceTexture);
    }
}
