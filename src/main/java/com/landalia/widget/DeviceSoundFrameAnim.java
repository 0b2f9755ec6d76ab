/*
 * Plays a looping frame animation on a transparent SurfaceView that sits above the window, drawing
 * one bitmap resource per tick on its own thread. The surface callbacks drive the lifecycle:
 * creation sets the draw flag and starts a thread running run(), and destruction clears the flag
 * and waits one frame interval so the loop can see it. Each tick decodes the current resource,
 * clears and draws it at the origin, posts the canvas, recycles the bitmap and moves the index on
 * circularly.
 */
package com.landalia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quareza.R;

//class for set surfaceview animation
public class DeviceSoundFrameAnim extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Milliseconds between frames; destory() also sleeps this long so the drawing loop can finish
     * its current sleep.
     */
    public long mFrameSpaceTime = 150;
    public final SurfaceHolder mHolder;
    public boolean mIsDraw = true;
    public Thread mThread;
    public Bitmap mBitmap;
    /**
     * Frames are played in array order; surfaceCreated starts no thread while this is null.
     */
    public int mBitmapResourceIds[] = {R.drawable.m_bitmap_resource_ids, R.drawable.m_bitmap_resource_ids_297, R.drawable.m_bitmap_resource_ids_298};
    public int mCurrentIndext = 0;

    public DeviceSoundFrameAnim(Context context) {
        this(context, null);
    }

    public DeviceSoundFrameAnim(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceSoundFrameAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Drawing on top with a TRANSPARENT format lets the cleared parts of each frame show the
        // content underneath.
        setZOrderOnTop(true);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mBitmapResourceIds == null) {
            return;
        }
        // Reset here so a surface that is created again after a destroy animates again.
        mIsDraw = true;
        mThread = new Thread(this);
        mThread.start();

    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        destory();

    }

    /**
     * Clearing the flag ends the run loop at its next check; the sleep gives the drawing thread
     * one frame interval to get there before the surface goes away.
     */
    private void destory() {
        mIsDraw = false;
        try {
            Thread.sleep(mFrameSpaceTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void run() {

        synchronized (mHolder) {
            // Runs one frame per pass; an interrupt is only logged, so the loop keeps going until
            // mIsDraw is false.
            while (mIsDraw) {
                try {
                    drawView();
                    Thread.sleep(mFrameSpaceTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void drawView() {
        Canvas canvas = mHolder.lockCanvas();
        try {
            // CLEAR wipes the previous frame, so transparent pixels in the new bitmap do not show
            // the old one.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mBitmap = BitmapFactory.decodeResource(getResources(), mBitmapResourceIds[mCurrentIndext]);
            canvas.drawBitmap(mBitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Advancing in finally moves the index on even when decoding or drawing threw; with
            // three ids it goes 0, 1, 2, 0.
            ++mCurrentIndext;
            if (mCurrentIndext == mBitmapResourceIds.length) {
                mCurrentIndext = 0;
            }
            // lockCanvas can return null when the surface is not ready; the resulting exception is
            // caught above and only a real canvas is posted.
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
            // Each frame decodes a fresh bitmap, so it is recycled once its canvas has been
            // posted.
            recycle(mBitmap);
        }
    }

    private void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
    public void setmBitmapResourceIds(int[] mBitmapResourceIds) {
        this.mBitmapResourceIds = mBitmapResourceIds;
    }

}
