/*
 * Plays a looping frame animation on a transparent SurfaceView. When the surface is created a
 * background thread starts. On each pass it decodes one drawable from mBitmapResourceIds, clears
 * the surface, draws the frame at the top-left corner, posts it and sleeps mFrameSpaceTime
 * milliseconds. The shared mIsDraw flag links the two sides: surfaceDestroyed clears it so the
 * loop ends after its current frame. Each frame is decoded when drawn and recycled right after
 * posting, so this view keeps a reference to only one frame bitmap at a time.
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

public class FrameAnimSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    // 每帧动画之间的间隔时间
    public long mFrameSpaceTime = 125;
    // 是否在画动画
    public boolean mIsDraw = true;
    // 当前的图片序号
    public int mCurrentIndext = 0;
    // 存放图片的资源ID
    public int[] mBitmapResourceIds = new int[]{R.drawable.phone_record_ring_animation_1,
            R.drawable.phone_record_ring_animation_2,
            R.drawable.phone_record_ring_animation_3,
            R.drawable.phone_record_ring_animation_4,
            R.drawable.phone_record_ring_animation_5,
            R.drawable.phone_record_ring_animation_6,
            R.drawable.phone_record_ring_animation_7,
            R.drawable.phone_record_ring_animation_8};
    // SurfaceHolder
    public final SurfaceHolder mHolder;
    // 用于绘制的线程
    public Thread mThread;
    // 需要画的Bitmap图片
    public Bitmap mBitmap;

    /**
     * The thread reads the array on every frame, so a new array is used from the next draw; a null
     * array set before the surface exists keeps surfaceCreated from starting a thread.
     */
    public void setmBitmapResourceIds(int[] mBitmapResourceIds) {
        this.mBitmapResourceIds = mBitmapResourceIds;
    }

    public FrameAnimSurfaceView(Context context) {
        this(context, null);
    }

    public FrameAnimSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAnimSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHolder = getHolder();
        mHolder.addCallback(this);

        // 设置画布  背景透明
        this.setZOrderOnTop(true);
        // A transparent pixel format together with the on-top Z order keeps cleared pixels
        // see-through.
        mHolder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mBitmapResourceIds == null) {
            return;
        }
        mIsDraw = true;
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        destory();
    }

    /**
     * 停止绘制线程
     */
    private void destory() {
        // Clearing the flag ends the loop at its next check; sleeping one frame interval gives the
        // thread time to finish the frame it is drawing.
        mIsDraw = false;
        try {
            Thread.sleep(mFrameSpaceTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The whole loop holds the holder's lock, so a second such thread would block until the
        // first one exits.
        synchronized (mHolder) {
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
            // 清屏
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mBitmap = BitmapFactory.decodeResource(getResources(), mBitmapResourceIds[mCurrentIndext]);
            canvas.drawBitmap(mBitmap, 0, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The index advances in finally, so it moves on even when decoding or drawing throws;
            // with 8 ids it runs 0 to 7 and wraps from 8 back to 0.
            mCurrentIndext += 1;
            if (mCurrentIndext == mBitmapResourceIds.length) {
                mCurrentIndext = 0;
            }
            if (canvas != null) {
                mHolder.unlockCanvasAndPost(canvas);
            }
            // Recycled only after unlockCanvasAndPost, once its pixels are in the posted buffer;
            // the next frame decodes a fresh bitmap anyway.
            recycle(mBitmap);
        }
    }

    private void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}
