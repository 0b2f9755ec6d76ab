/*
 * Draws a circular progress ring with the percentage in its centre. Progress is held in angle as a
 * fraction from 0 to 1. setPercent sets it directly, while startLoadingAnimal runs a linear
 * 110-second animation whose frames write angle, redraw, and call the listener at 1. onMeasure and
 * onSizeChanged keep mRectF inset by half the stroke width.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.landalia.utils.Utils;

public class LoadingView extends View{

	public Paint mPaint = new Paint() ;
	public static final float PAINT_STOKEN_CIRCLE = 2.5f;
	public int with ;
	public  int hight ;
	public Context mContext ;
	public int number = 0;
	public float angle = 0;

	public RectF mRectF = new RectF();

	public Paint TextPaint = new Paint();
    public static final int TEXTSIZE = 25;

	public LoadingView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context ;
		init();
	}


	public void init(){
		mPaint.setColor(getResources().getColor(R.color.gray_bg));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(Utils.dip2px(mContext,PAINT_STOKEN_CIRCLE));
		mPaint.setAntiAlias(true);

		TextPaint.setColor(getResources().getColor(R.color.zhuti_bg2w));
		TextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        TextPaint.setTextSize(Utils.sp2px(mContext,TEXTSIZE));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDraw(Canvas canvas) {

		/**
		 * 画圆环背景
		 */
		mPaint.setColor(getResources().getColor(R.color.gray_bg));
		// The grey full ring is drawn first, so the coloured arc drawn last lies on top of it.
		canvas.drawOval(mRectF, mPaint);

		/**
		 * 画比分
		 */
		String percent = getPrecent();
		DrawText(canvas,percent);

		/**
		 * 画当前比分圆弧
		 */
		mPaint.setColor(getResources().getColor(R.color.des_bg));
		// The arc starts at three o'clock and sweeps clockwise; angle 0.25 gives 90 degrees.
		canvas.drawArc(mRectF, 0, angle*360, false, mPaint);
	}

	private void DrawText(Canvas canvas,String text){
		final Paint.FontMetricsInt fontMetricsInt = TextPaint.getFontMetricsInt();
        // Centres the text vertically: a rect from 2 to 102 with ascent -20, descent 5 and bottom
        // 6 gives (104+20+5)/2-6 = 58 after truncation.
        final int baseline = (int)((mRectF.bottom + mRectF.top -fontMetricsInt.ascent + fontMetricsInt.descent) / 2 - fontMetricsInt.bottom);
        TextPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text,mRectF.centerX(),baseline,TextPaint);
	}

	private String getPrecent(){
		return (getProgress()+"%");
	}

	/**
	 * get progress (0-100)
	 */
	public int getProgress(){
		// Rounds to the nearest percent, e.g. 0.456 gives 46.
		return Math.round(angle*100);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		with = MeasureSpec.getSize(widthMeasureSpec);
		hight = MeasureSpec.getSize(heightMeasureSpec);
		int paintStokenWith = Utils.dip2px(mContext,PAINT_STOKEN_CIRCLE);
		// A stroke is centred on the oval's edge, so insetting by half its width keeps the ring
		// inside the view.
		paintStokenWith /= 2;
		mRectF.set(paintStokenWith,paintStokenWith,with-paintStokenWith,hight-paintStokenWith);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int paintStokenWith = Utils.dip2px(mContext,PAINT_STOKEN_CIRCLE);
		paintStokenWith /= 2;
		mRectF.set(paintStokenWith,paintStokenWith,with-paintStokenWith,hight-paintStokenWith);
	}

	public void setPercent(int i){
		// Float division: 50 gives 0.5, and only 100 gives 1, which clears a running animation.
		angle = (i/100f);
		if(angle==1){
			clearAnimation();
		}
		invalidate();
	}


	public void startLoadingAnimal(){
		Animation loadAnime  = new LoadingAnimal();
		loadAnime.setInterpolator(new LinearInterpolator());
		// With the linear interpolator, the shown percent rises by about 1 every 1.1 s.
		loadAnime.setDuration(110*1000);
		startAnimation(loadAnime);
	}

	public class LoadingAnimal extends Animation{
		private LoadingAnimal() {}

		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			angle = interpolatedTime ;
			postInvalidate();
			// interpolatedTime reaches 1 on the final frame; setPercent(100) never calls the
			// listener.
			if(angle == 1){
				if(mPercentListener != null){
					mPercentListener.onFullPercent();
				}
			}
		}
	}

	public PercentListener mPercentListener ;

	public void setPercentListener(PercentListener l){
		this.mPercentListener = l;
	}

	public interface PercentListener{
		void onFullPercent();
	}
}
