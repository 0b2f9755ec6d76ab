/*
 * Plays a screenshot capture effect. loading fetches an image from a URL, and the ready callback
 * starts setAnimation. setAnimation centres the image full-width in its RelativeLayout parent,
 * then over one second scales and slides it toward a bordered thumbnail at the bottom-left with a
 * shutter sound. When the animation ends, the view is pinned there, and five seconds later it is
 * hidden. The MediaPlayer created in init is released on detach, and the pending hide is removed
 * then as well.
 */
package com.landalia.widget;

import com.quareza.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.utils.Utils;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LineVedioScreenshotView extends RoundImageView{

	public Context context;
	public Paint paint;

	public AnimationSet animatorSet;
	public MediaPlayer mPlayer;
	public SoundPool soundPool;
	public int soundID;

	public float width = Utils.dip2px(MyApp.app, 66);
	public float height = Utils.dip2px(MyApp.app, 38.5f);

	/**
	 * px and py are the portrait translation offsets, and lx and ly the landscape ones, each
	 * measured from the centred start to the thumbnail centre.
	 */
	public float px;
	public float py;

	public float lx;
	public float ly;

	public int leftMargin = Utils.dip2px(MyApp.app, 16);
	public int bottomMargin = Utils.dip2px(MyApp.app, 60);

	public int borderwidth = Utils.dip2px(MyApp.app, 5);

	public float wScale;
	public int titleHeight = (int) MyApp.app.getResources().getDimension(R.dimen.title_height);

	/**
	 * Only the (Context, int) constructor sets this; with the other constructors it stays 0, so py
	 * becomes -bottomMargin - height/2.
	 */
	public int viewHeight;

	public Handler handler = new Handler();

	@SuppressLint("ResourceAsColor")
	private void init(){

		setScaleType(ScaleType.CENTER_CROP);

		// Every constructor calls init, so mPlayer and paint are set before setAnimation and
		// onDraw use them.
		mPlayer = MediaPlayer.create(context,R.raw.camera_click);
		mPlayer.setVolume(0.3f, 0.3f);

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderwidth);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initVoice(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			SoundPool.Builder builder = new SoundPool.Builder();
			builder.setMaxStreams(2);
			AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
			attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
			builder.setAudioAttributes(attrBuilder.build());
			soundPool =  builder.build();
		} else {
			soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		}
		soundID = soundPool.load(context, R.raw.camera_click, 1);
	}

	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	private void playvoice(){
		if (soundPool != null) {
			soundPool.play(soundID, (float) 0.3, (float) 0.3, 1, 0, 1);
		}
	}

	public LineVedioScreenshotView(Context context, int viewHeight) {
		super(context);
		this.viewHeight = viewHeight;
		this.context = context;
		init();
	}
	
	public LineVedioScreenshotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public LineVedioScreenshotView(Context context, AttributeSet attrs,
                                   int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi") @Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@SuppressLint("NewApi") @Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The player is released here, so setAnimation, which calls mPlayer.start(), must not run
		// after detach; removing the runnable stops a delayed hide of a detached view.
		if(mPlayer != null){
			mPlayer.release();
		}
		handler.removeCallbacks(runnable);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the clip edge, so only its inner half, about 2.5 dp, is visible
		// as the border.
		canvas.drawRect(canvas.getClipBounds(), paint);
	}

	public void loading(String url,final int screenOrientation, final float ratio){
		// The view stays hidden until the image is ready, so the unscaled picture never shows
		// before the animation.
		setVisibility(View.INVISIBLE);
		if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setScaleType(ScaleType.FIT_XY);
		}else{
			setScaleType(ScaleType.CENTER_CROP);
		}
        ImageLoaderUtils.getInstance(MyApp.app).loadMonitorScreenShot(url, this, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object info, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object info, Object resource, Target target, boolean isFirstResource, boolean isFromMemoryCache) {
                // The animation starts only once the bitmap exists; returning false lets Glide
                // still put it on the view.
                setAnimation(screenOrientation, ratio);
                return false;
            }
        });
	}

	@SuppressLint("NewApi") 
	public void setAnimation(int orientation, float ratio){
		setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			// Example: ratio 16/9 and width 176 px give height 99 px, while the view itself spans
			// screen width by screenWidth/ratio.
			height = (int) width/ratio;
			param.width = LayoutParams.MATCH_PARENT;
			param.height = (int) (MyApp.SCREENWIGHT/ratio);
			wScale = width/MyApp.SCREENWIGHT;
		}else{
			// Landscape keeps the screen proportions, e.g. 176 px * 1080 / 1920 = 99 px.
			height = MyApp.SCREENWIGHT*width/MyApp.SCREENHIGHT;
			param.width = LayoutParams.MATCH_PARENT;
			param.height = LayoutParams.MATCH_PARENT;
			wScale = width/MyApp.SCREENHIGHT;
		}
		setLayoutParams(param);

		// Negative, to move left: screen width 1080, leftMargin 48 and width 176 give
		// -((540-48)-88) = -404.
		px = -((MyApp.SCREENWIGHT/2-leftMargin)-width/2);
		// bottomMargin already holds pixels, so it is used as is; as for ly, the offset ends at
		// the thumbnail centre.
		py = viewHeight/2f-bottomMargin-height/2;

		lx = -((MyApp.SCREENHIGHT/2-leftMargin)-width/2);
		ly = MyApp.SCREENWIGHT/2-bottomMargin-height/2;

		animatorSet = new AnimationSet(false);

		// Scaling is about the view centre, so the translation alone decides where the centre ends
		// up.
		ScaleAnimation scaleAnimation = new ScaleAnimation(
				1.0f, wScale, 1.0f, wScale,
				ScaleAnimation.RELATIVE_TO_SELF,
				0.5f,
				ScaleAnimation.RELATIVE_TO_SELF,0.5f  );

		Animation translateAnimation;

		if(orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			translateAnimation = new TranslateAnimation( 0.0f,px,0.0f,py);
		}else{
			translateAnimation = new TranslateAnimation( 0.0f,lx,0.0f,ly);
		}

		animatorSet.addAnimation(scaleAnimation);
		animatorSet.addAnimation(translateAnimation);

		animatorSet.setDuration(1000);
		animatorSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The animation does not move the view itself, so the layout is rewritten to the
				// real bottom-left thumbnail size and margins.
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getLayoutParams();
				param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				param.width = (int) width;
				param.height = (int) height;
				param.leftMargin = leftMargin;
				param.bottomMargin = bottomMargin;
				setLayoutParams(param);
			}
		});
		this.startAnimation(animatorSet);
		mPlayer.start();
		// An earlier pending hide is cancelled, so each capture gets the full five seconds.
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 5000);
	}

	public void setBottomMargin(int margin) {
		this.bottomMargin = margin;
	}

	public Runnable runnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};
}
