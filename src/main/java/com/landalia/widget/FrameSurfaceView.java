/*
 * Plays a sequence of image frames stored under an assets folder on a transparent SurfaceView.
 * Starting lists the folder, sorts the paths, prepares decoding and hands a new DrawThread the job
 * of drawing one frame every mFrameInterval milliseconds, scaled into the configured frame size.
 * mSupportInBitmap picks the decoding mode: either each frame is decoded on demand into the
 * previous frame's memory, or all frames are decoded up front into mBitmapCache. Surface creation
 * starts playback or draws only the first frame, and every start first stops any thread still
 * running.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quareza.R;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public static final String TAG = "FrameSurfaceView";

    /**
     * 画动画的时间间隔
     */
    public static final int FRAME_INTERVAL = 40;
    /**
     * 默认帧大小
     */
    public static final int FRAME_WIDTH = 263; // px
    public static final int FRAME_HEIGHT = 71; // px

    /**
     * Target box in pixels that each frame is fitted into, read from the frame_width and
     * frame_height attributes with a default of 263 by 71.
     */
    public float mWidth = FRAME_WIDTH; // px
    public float mHeight = FRAME_HEIGHT; // px

    public SurfaceHolder mSurfaceHolder;
    public DrawThread mDrawThread;

    /**
     * Asset paths of the frames in play order; mTotalCount is their count and bounds DrawThread's
     * position.
     */
    public List<String> mPathList;
    public int mTotalCount;
    /**
     * Decoded frames keyed by index, filled only when mSupportInBitmap is false.
     */
    public SparseArray<Bitmap> mBitmapCache;

    public int mFrameInterval = FRAME_INTERVAL;
    /**
     * Shared decode options; in reuse mode inBitmap holds the most recently decoded frame, so the
     * next decode writes into the same memory.
     */
    public BitmapFactory.Options mOptions;
    public AssetManager assetManager;
    public String framePath;
    /**
     * Locked canvas kept in a field and used by both the draw thread and clearSurface.
     */
    public Canvas mCanvas;
    /**
     * Draw filter that turns on anti-aliasing and bitmap filtering for each frame drawn.
     */
    public PaintFlagsDrawFilter mDrawPaint;
    // 是否使用inbitmap，优化性能
    public boolean mSupportInBitmap = true;
    // 是否已经配置Matrix
    public boolean config;
    // 根据图片大小生成的绘制矩阵
    public Matrix mDrawMatrix;
    public boolean autoPlay;
    public Paint mPaint = new Paint();
    // default true
    public boolean loop = true;

    public FrameSurfaceView(Context context) {
        this(context, null);
    }

    public FrameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the interval, target frame size, assets folder and auto-play flag from the
        // FrameSurfaceView styleable, then recycles the TypedArray.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FrameSurfaceView);

        mFrameInterval = a.getInt(R.styleable.FrameSurfaceView_frameInterval, FRAME_INTERVAL);

        mWidth = a.getDimensionPixelSize(R.styleable.FrameSurfaceView_frame_width, FRAME_WIDTH);
        mHeight = a.getDimensionPixelSize(R.styleable.FrameSurfaceView_frame_height, FRAME_HEIGHT);
        // 资源文件路径
        framePath = a.getString(R.styleable.FrameSurfaceView_frame_path);
        // Defaults to false, in which case surfaceCreated only draws the first frame.
        autoPlay = a.getBoolean(R.styleable.FrameSurfaceView_auto_play, false);

        a.recycle();

        assetManager = context.getAssets();
        init();
    }

    private void init() {
        mSurfaceHolder = getHolder();
        // A translucent format together with the on-top Z order lets cleared pixels show what lies
        // behind the surface.
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mSurfaceHolder.addCallback(this);
        // 放在顶层
        this.setZOrderOnTop(true);
        mBitmapCache = new SparseArray<>();
        mOptions = new BitmapFactory.Options();
        mDrawPaint = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint.setFilterBitmap(true);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * 开始播放动画
     */
    public void startAnim() {
        startAnim(false);
    }

    /**
     * Shared by startAnim and showFirstFrame; with isShowFirstFrame true the thread stops after
     * one frame. initPathList throws when the folder lists no files, so no thread is started in
     * that case.
     */
    private void startAnim(boolean isShowFirstFrame) {
        // 停掉旧的动画
        stopAnim();
        // 加载帧图序列到 List<String>, 对应 assets 目录下的路径
        initPathList(getPathList(assetManager, framePath));
        // 开始动画
        startDraw(isShowFirstFrame);
    }

    /**
     * 开始绘制
     */
    private void startDraw(boolean showFirstFrame) {
        // 预解码 bitmap
        decodeBitmap();
        // 开启新线程绘制动画
        mDrawThread = new DrawThread(mSurfaceHolder);
        // A new DrawThread is created for each start because a Java Thread can be started only
        // once.
        mDrawThread.startDraw(showFirstFrame);
    }

    /**
     * 判断是否在播放帧图序列
     */
    public boolean isRunning() {
        // Turns false when stopped, after a non-looping run ends, on a missing frame, or after a
        // one-shot frame.
        return (mDrawThread != null && mDrawThread.isDrawing);
    }

    /**
     * 释放资源，会停止动画，回收内存
     */
    public void release() {
        LogUtils.d(TAG, "release");
        // Stops and drops the thread, then recycles the reused decode buffer and empties the
        // cache.
        if (mDrawThread != null) {
            stopAnim();
            mDrawThread = null;
        }
        if (mOptions.inBitmap != null) {
            mOptions.inBitmap.recycle();
            mOptions.inBitmap = null;
        }
        mBitmapCache.clear();
        // After this, surface callbacks no longer reach this view, so a recreated surface does not
        // restart playback; setVisibility(GONE) then runs this class's override, which clears the
        // surface.
        mSurfaceHolder.removeCallback(this);
        setVisibility(GONE);
    }

    /**
     * surface 相关监听
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d(TAG, "surfaceCreated");
        // 自动播放则开始动画，否则只显示第一帧
        if (autoPlay) {
            startAnim();
        } else {
            // Without auto-play a one-shot thread still runs, so the view shows a still first
            // frame.
            showFirstFrame();
        }
    }

    public void showFirstFrame() {
        startAnim(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.d(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.d(TAG, "surfaceDestroyed");
        // stop thread and animation
        stopAnim();
    }

    /**
     * Sets the flag, wakes the thread from its sleep and waits until it has finished its current frame.
     */
    public void stopAnim() {
        if (mDrawThread != null) {
            mDrawThread.stopDraw();
            // When stopAnim is reached from the draw thread itself, joining would wait on itself
            // forever, so only the flag is cleared there.
            if (mDrawThread != Thread.currentThread()) {
                // Interrupting cuts Thread.sleep short; run catches the exception, sees isDrawing
                // false and exits, so join returns promptly.
                mDrawThread.interrupt();
                try {
                    mDrawThread.join();
                } catch (InterruptedException e) {
                    // Restores the caller's interrupt status, which the exception from join
                    // cleared.
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Forces configureDrawMatrix to rebuild the matrix from the next playback's first frame.
        config = false;
    }

    /**
     * DrawThread 为绘制的线程
     */
    public final class DrawThread extends Thread {
        /**
         * volatile so a stop issued from the UI thread is seen by the loop without locking.
         */
        public volatile boolean isDrawing;
        public SurfaceHolder surfaceHolder;
        /**
         * Index of the next frame to draw; reset to 0 on start and when a looping run passes the
         * last frame.
         */
        public int position;
        /**
         * When true, the thread stops after its first draw attempt.
         */
        public boolean oneShot = false;

        public DrawThread(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
        }

        private void startDraw(boolean isShowFirstFrame) {
            position = 0;
            isDrawing = true;
            oneShot = isShowFirstFrame;
            // The fields are set before start(), so the new thread sees them from its first frame.
            start();
        }

        private void stopDraw() {
            isDrawing = false;
        }

        @Override
        public void run() {
            while (isDrawing) {
                try {
                    drawBitmap();
                    // A stop interrupts this sleep; the exception is caught below and the loop
                    // re-checks isDrawing.
                    Thread.sleep(mFrameInterval);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void drawBitmap() {
            // 动画播放结束，是否需要重新播放
            if (position >= mTotalCount) {
                if (!loop) {
                    isDrawing = false;
                    return;
                }
                position = 0;
            }

            // 获取到需要绘制的bitmap
            Bitmap bitmap = null;
            // Reuse mode decodes the frame now, into the memory of the previous frame; otherwise
            // the pre-decoded cache is read.
            if (mSupportInBitmap) {
                bitmap = decodeBitmapReal(mPathList.get(position));
            } else {
                bitmap = mBitmapCache.get(position);
            }
            // A failed decode or a missing cache entry stops playback rather than drawing nothing.
            if (bitmap == null) {
                isDrawing = false;
                return;
            }
            // 配置Matrix
            configureDrawMatrix(bitmap);
            synchronized (surfaceHolder) {
                try {
                    mCanvas = surfaceHolder.lockCanvas();
                    // lockCanvas returns null when the surface is not ready; returning here leaves
                    // position unchanged, so the same frame is tried on the next pass, while
                    // finally still ends a one-shot run.
                    if (mCanvas == null) {
                        return;
                    }
                    // Clears to transparent first, so a frame that does not fill the surface
                    // leaves no part of the previous one visible.
                    mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    mCanvas.setDrawFilter(mDrawPaint);
                    mCanvas.drawBitmap(bitmap, mDrawMatrix, mPaint);
                    // Advances only after a successful draw.
                    position += 1;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mCanvas != null) {
                        surfaceHolder.unlockCanvasAndPost(mCanvas);
                    }
                    if (oneShot) { // 绘制一张就停止
                        stopDraw();
                        oneShot = false;
                    }

                }
            }
        }
    }

    /**
     * 清掉画布
     */
    private void clearSurface() {
        try {
            // Runs when the view is hidden: it locks, clears and posts once, so no old frame stays
            // on screen.
            mCanvas = mSurfaceHolder.lockCanvas();
            if (mCanvas != null) {
                // 清屏
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCanvas != null) {
                mSurfaceHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    /**
     * Built from the first frame drawn in a playback; later frames reuse this matrix whatever
     * their size.
     */
    private void configureDrawMatrix(Bitmap bitmap) {
        if (config) {
            return;
        }
        mDrawMatrix = new Matrix();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        RectF src = new RectF(0, 0, bitmapWidth, bitmapHeight);

        RectF dst = new RectF(0, 0, mWidth, mHeight);
        // CENTER scales uniformly by the smaller of the two ratios and centres the result: a
        // 200x100 frame in the default 263x71 box scales by 0.71 to 142x71 and is placed 60.5 px
        // from the left.
        mDrawMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        config = true;
    }

    /**
     * 未优化预解码
     */
    private void decodeBitmap() {
        // Reuse mode needs mutable bitmaps at sample size 1 so that each decode can write into the
        // previous frame's memory.
        if (mSupportInBitmap) {
            mOptions.inMutable = true;
            mOptions.inSampleSize = 1;
        }
        // Emptied on every start so entries from an earlier sequence do not remain; in cache mode
        // every frame is then decoded up front.
        mBitmapCache.clear();
        if (!mSupportInBitmap) {
            for (int i = 0; i < mTotalCount; i++) {
                Bitmap bitmap = decodeBitmapReal(mPathList.get(i));
                mBitmapCache.put(i, bitmap);
            }
        }
    }

    private Bitmap decodeBitmapReal(String path) {
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream whether decoding succeeds or fails; an
        // IOException leaves the result null, which stops playback in drawBitmap.
        try (InputStream inputStream = assetManager.open(path)) {
            bitmap = BitmapFactory.decodeStream(inputStream, null, mOptions);
            if (mSupportInBitmap) {
                // The decoded bitmap becomes the reuse target for the next frame.
                mOptions.inBitmap = bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void initPathList(List<String> pathList) {
        mPathList = pathList;
        // An empty list also comes from a failed folder listing, because getPathList catches the
        // IOException and returns what it has.
        if (mPathList == null || mPathList.size() == 0)
            throw new NullPointerException("pathList is null.");
        mTotalCount = mPathList.size();
        // Sorts as plain strings, so frame numbers need equal width to play in numeric order, for
        // example frame_02 before frame_10.
        Collections.sort(pathList);
    }

    private List<String> getPathList(AssetManager assetManager, String framePath) {
        List<String> pathList = new ArrayList<>();
        try {
            // list returns bare file names, so each one is prefixed with the folder to give a path
            // that assetManager.open accepts.
            String[] list = assetManager.list(framePath);
            for (int i = 0; i < list.length; i++) {
                pathList.add(framePath + File.separator + list[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pathList;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // 不显示的时候停止动画播放，并清空画布
        if (View.GONE == visibility || View.INVISIBLE == visibility) {
            stopAnim();
            clearSurface();
        }
    }
}
