/*
 * A custom View that draws a circular progress ring, or a short spinning arc with a check image at
 * completion when showCheck is set, and can advance its own progress on a timer. The constructor
 * reads the styled attributes first, then builds the paints, the drawing oval and the check
 * bitmap, and starts the timer last, because each step reads fields set by the step before it.
 * Progress is stored in currentProgress, changed through setProgress (which requests a redraw),
 * and turned into an angle in onDraw. releaseView cancels any pending timer callbacks.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.landalia.utils.WeakHandler;
import com.quareza.R;

/**
 * 圆形实时进度条
 */
public class CircleProgressBar extends View implements WeakHandler.IHandler {
    /**
     * 未设置时的圆形半径
     */
    public static final float DEFAULT_RADIUS = 50.0f;
    /**
     * 未设置时的圆的宽度
     */
    public static final float DEFAULT_STROKE_WIDTH = 1.0f;
    /**
     * showCheck=false 时的绘制周期（毫秒）
     */
    public static final int PER_SECOND_DEFAULT = 1200;
    /**
     * showCheck=true 时的绘制周期（毫秒）
     */
    public static final int PER_SECOND=30;
    /**
     * 增长进度
     */
    public static final int DEFAULT_INCREASE_RATE=1;
    /**
     * 圆圈上小圆圈所占的角度
     */
    public static final int CIRCLE_WIDTH = 60;
    /**
     * 总进度
     */
    public static final int TOTAL_PROGRESS = 100;

    /**
     * 圆形半径
     */
    public float circleRadius;
    /**
     * 圆圈的宽度
     */
    public float circleStrokeWidth;
    /**
     * 进度条圆圈颜色
     */
    public int circleProgressColor;
    /**
     * 圆环颜色
     */
    public int circleRingColor;
    /**
     * 是否展示对号
     */
    public boolean showCheck;
    /**
     * 当前进度
     */
    public int currentProgress = 0;
    /**
     * 是否自动加载
     */
    public boolean autoIncrease;
    /**
     * 增长速率，和绘制周期有关（绘制周期越短，速率越快）
     */
    public int increaseRate;
    /**
     * 圆画笔
     */
    public Paint circlePaint;
    /**
     * 图标画笔
     */
    public Paint iconPaint;
    /**
     * 绘制圆圈要用到的范围
     */
    public RectF oval;
    /**
     * 消息发送handler
     */
    public WeakHandler weakHandler;
    /**
     * 完成时的icon
     */
    public Bitmap checkIcon;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: initPaint and initCircle read the stroke width, colors and radius that
     * initAttrs fills in, and initData reads autoIncrease and showCheck.
     */
    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        initPaint();
        initCircle();
        initData();
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleRes is 0, so any attribute missing from XML and the style takes the default
        // passed to its getter, such as DEFAULT_RADIUS or the theme color. The TypedArray is
        // recycled once every value is copied into a field.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, 0);
        circleRadius = ta.getDimension(R.styleable.CircleProgressBar_progress_radius, DEFAULT_RADIUS);
        circleStrokeWidth = ta.getDimension(R.styleable.CircleProgressBar_progress_strokeWidth, DEFAULT_STROKE_WIDTH);
        circleProgressColor =ta.getColor(R.styleable.CircleProgressBar_progress_color,ContextCompat.getColor(context,R.color.theme_color));
        circleRingColor=ta.getColor(R.styleable.CircleProgressBar_ring_color,ContextCompat.getColor(context,R.color.split_line_color));
        showCheck=ta.getBoolean(R.styleable.CircleProgressBar_show_check,false);
        autoIncrease=ta.getBoolean(R.styleable.CircleProgressBar_auto_increase,false);
        increaseRate=ta.getInteger(R.styleable.CircleProgressBar_increase_rate,DEFAULT_INCREASE_RATE);
        ta.recycle();
    }

    private void initCircle(){
        // The oval is inset by half the stroke width because a stroke is centered on its path, so
        // the ring is not clipped at the left and top edges. Example: radius 50 and stroke 1 give
        // the bounds (0.5, 0.5, 100.5, 100.5).
        this.oval=new RectF(circleStrokeWidth/2,circleStrokeWidth/2,circleRadius*2+circleStrokeWidth/2,circleRadius*2+circleStrokeWidth/2);
        this.checkIcon=BitmapFactory.decodeResource(getResources(),R.drawable.icon_checked);
    }

    private void initData(){
        // The handler is created only in auto mode; otherwise weakHandler stays null and
        // releaseView does nothing.
        if(autoIncrease){
            weakHandler=new WeakHandler(this);
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(showCheck){
                        // In check mode each tick adds increaseRate and reschedules after 30 ms
                        // until progress equals TOTAL_PROGRESS. With a rate of 1, that is 100
                        // ticks, about 3 seconds.
                        if(currentProgress!=TOTAL_PROGRESS){
                            currentProgress=currentProgress+increaseRate;
                            setProgress(currentProgress);
                            weakHandler.postDelayed(this,PER_SECOND);
                        }else{
                            weakHandler.removeCallbacksAndMessages(null);
                        }
                    }else{
                        // Without the check the timer stops at TOTAL_PROGRESS - 10, that is 90.
                        // With a rate of 1 and a 1200 ms period, it gets there after 90 ticks,
                        // about 108 seconds.
                        if(currentProgress<TOTAL_PROGRESS-10){
                            currentProgress = currentProgress + increaseRate;
                            setProgress(currentProgress);
                            weakHandler.postDelayed(this,PER_SECOND_DEFAULT);
                        }else {
                            weakHandler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }, showCheck ? PER_SECOND:PER_SECOND_DEFAULT);
        }
    }

    private void initPaint(){
        //初始化画笔
        circlePaint=new Paint();
        circlePaint.setAntiAlias(true);//抗锯齿
        circlePaint.setDither(true);//防抖动
        circlePaint.setColor(circleProgressColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);//让边缘为圆角
        circlePaint.setStrokeWidth(circleStrokeWidth);
        //初始化图标画笔
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);
        iconPaint.setDither(true);
    }

    public int getProgress(){
        return this.currentProgress;
    }

    /**
     * postInvalidate requests a redraw without having to be called on the UI thread.
     */
    public void setProgress(int currentProgress){
        this.currentProgress=currentProgress;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer arithmetic truncates the angle: progress 25 gives 90 degrees, and progress 33
        // gives 11880/100 = 118.
        int processAngle=TOTAL_PROGRESS==0?0:currentProgress*360/TOTAL_PROGRESS;
        if(showCheck){
            // At full progress only the check bitmap is drawn, at the view's top-left corner and
            // at its natural size, with no arcs.
            if(currentProgress==TOTAL_PROGRESS){
                //绘制完成图标
                canvas.drawBitmap(checkIcon,0,0,iconPaint);
            }else{
                //绘制圆环
                circlePaint.setColor(circleRingColor);
                // Spinner mode: the colored arc runs 60 degrees from 90+angle to 150+angle, and
                // the ring covers the other 300 degrees from 150+angle. Together they make one
                // full circle that rotates as progress grows.
                canvas.drawArc(oval,150+processAngle,360-CIRCLE_WIDTH,false,circlePaint);
                //绘制进度条
                circlePaint.setColor(circleProgressColor);
                canvas.drawArc(oval,90+processAngle,CIRCLE_WIDTH,false,circlePaint);
            }
        }else{
            //绘制圆环
            circlePaint.setColor(circleRingColor);
            // Android measures angles clockwise from 3 o'clock, so 90 is the bottom. Example: at
            // progress 25 the colored arc runs from 90 to 180 and the ring covers the remaining
            // 270 degrees.
            canvas.drawArc(oval,90+processAngle,360-processAngle,false,circlePaint);
            //绘制进度条
            circlePaint.setColor(circleProgressColor);
            canvas.drawArc(oval,90,processAngle,false,circlePaint);
        }
    }

    @Override
    public void handleMsg(Message message) {

    }

    /**
     * Call this when the view is discarded, so that queued progress ticks stop running.
     */
    public void releaseView(){
        if(weakHandler!=null){
            weakHandler.removeCallbacksAndMessages(null);
        }
    }

}
