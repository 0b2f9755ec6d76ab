/*
 * Shows a captured frame as a white-bordered image that flies from the center of its parent into a
 * small thumbnail at the bottom-left corner. loading hides the view and asks ImageLoaderUtils to
 * load the URL. When the image is ready, setAnimation sizes the view for the given orientation,
 * runs a one-second scale-and-move animation with the shutter sound, and at its end pins the view
 * at thumbnail size with fixed margins. A handler hides the view five seconds later. Detaching
 * releases the player and cancels that pending hide.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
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
import com.quareza.R;

/**
 * description：截图
 */
public class ScreenshotView extends RoundImageView {
    /**
     * Every constructor creates this player through init.
     */
    public MediaPlayer mPlayer;//转场音效
    /**
     * Built anew on each setAnimation call; holds the scale and the translation that run together
     * for 1000 ms.
     */
    public AnimationSet animatorSet;//变化集合环
    public Context context;
    /**
     * Pixel sizes from MyApp.app resources: the thumbnail's left and bottom margins, the border
     * stroke width, and titleHeight from R.dimen.title_bar_offset, which the portrait vertical
     * offset subtracts.
     */
    public int leftMargin = Utils.dip2px(MyApp.app, 16), bottomMargin = Utils.dip2px(MyApp.app, 60), borderwidth = Utils.dip2px(MyApp.app, 5), titleHeight = (int) MyApp.app.getResources().getDimension(R.dimen.title_bar_offset);
    public int screenOrientation;
    /**
     * px/py and lx/ly are the portrait and landscape translation targets, and wScale is the shrink
     * factor; width and height are the final thumbnail size in pixels, and setAnimation overwrites
     * height from the orientation and ratio.
     */
    public float px, py, lx, ly, wScale, width = Utils.dip2px(MyApp.app, 66.0F), height = Utils.dip2px(MyApp.app, 38.5F);
    public Paint paint;
    /**
     * Handler on the thread that creates the view, used only to post runnable for the delayed
     * hide.
     */
    public Handler handler = new Handler();
    public SoundPool soundPool;
    public int soundID;
    public boolean isHXST = false;

    /**
     * Every constructor stores context and calls init, so views inflated from XML also have a
     * player, a paint and a context.
     */
    public ScreenshotView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ScreenshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ScreenshotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        mPlayer = MediaPlayer.create(context, R.raw.shutter_sound);
        mPlayer.setVolume(0.3f, 0.3f);
        paint = new Paint();
        // Opaque white stroke of borderwidth that onDraw traces around the clip bounds as the
        // frame border.
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderwidth);
    }

    private void initVoice() {
        // SoundPool.Builder and AudioAttributes exist from API 21; older releases use the
        // constructor with the same two streams on the system stream type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        }
        // load is asynchronous, so a play of soundID before loading completes may produce no
        // sound.
        soundID = soundPool.load(context, R.raw.shutter_sound, 1);
    }

    private void playvoice() {
        if (soundPool != null) {
            soundPool.play(soundID, 0.3f, 0.3f, 1, 0, 1);
        }
    }

    public void loading(String url, final int screenOrientation, final float ratio) {
        // Hidden until the image arrives so the full-size frame isn't shown at rest; INVISIBLE
        // keeps its layout space.
        setVisibility(View.INVISIBLE);
        // Portrait stretches the image to fill the box that setAnimation sizes from ratio;
        // landscape fills the whole parent and crops the overflow.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setScaleType(ScaleType.FIT_XY);
        } else {
            setScaleType(ScaleType.CENTER_CROP);
        }
        RequestListener requestListener = new RequestListener() {

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFirstResource, boolean isFromMemoryCache) {
                // Runs only after a successful load, so animation and sound start with the image
                // in place; returning false lets the loader still put the resource into this view.
                setAnimation(screenOrientation, ratio);
                return false;
            }

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // On failure nothing animates and the view stays INVISIBLE; false leaves error
                // handling to the loader.
                return false;
            }
        };
        ImageLoaderUtils.getInstance(MyApp.app).loadMonitorScreenShot(url, this, requestListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPlayer != null) {
            mPlayer.release();
        }
        handler.removeCallbacks(runnable);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on the rect edge, so only the inner half of borderwidth falls
        // inside the clip and shows.
        Rect rect = canvas.getClipBounds();
        canvas.drawRect(rect, paint);
    }

    public void setAnimation(final int screenOrientation, float ratio) {
        this.screenOrientation = screenOrientation;
        setVisibility(View.VISIBLE);

        // Starts centered in the parent; the cast in onAnimationEnd requires the parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams animationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        animationParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // The cast applies to width only: with width 198 px and ratio 16/9 (1.778), height =
            // 198 / 1.778 ≈ 111.4; for MyApp.SCREENWIGHT 1080 the box is 1080 × 607 and wScale =
            // 198 / 1080 ≈ 0.183.
            height = (int) width / ratio;
            animationParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            animationParams.height = (int) ((float) MyApp.SCREENWIGHT / ratio);

            wScale = width / (float) MyApp.SCREENWIGHT;
        } else {
            // The thumbnail takes the SCREENWIGHT : SCREENHIGHT proportion, e.g. 198 × 1080 / 1920
            // ≈ 111.4, and the full-parent view shrinks by width / SCREENHIGHT.
            height = width * MyApp.SCREENWIGHT / MyApp.SCREENHIGHT;
            animationParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            animationParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            wScale = width / MyApp.SCREENHIGHT;
        }
        setLayoutParams(animationParams);


        // Moves the view center to the thumbnail center: with SCREENWIGHT 1080, leftMargin 48 and
        // width 198, px = -(540 - 48 - 99) = -393, i.e. leftwards.
        px = -(MyApp.SCREENWIGHT / 2 - leftMargin - width / 2f);

        if (isHXST) {
            py = (MyApp.SCREENHIGHT * 3 / 8 - titleHeight - bottomMargin - height * 2);
        } else {
            py = (MyApp.SCREENHIGHT * 3 / 8 - titleHeight - bottomMargin - height * 2);
        }


        // Landscape swaps the two screen values: half of SCREENHIGHT sets the leftward move, and
        // half of SCREENWIGHT less bottomMargin and half the thumbnail height sets the downward
        // one.
        lx = -(MyApp.SCREENHIGHT / 2 - leftMargin - width / 2);
        ly = (MyApp.SCREENWIGHT / 2 - bottomMargin - height / 2);

        // false keeps separate interpolators for the two children; setDuration on the set gives
        // both 1000 ms.
        animatorSet = new AnimationSet(false);

        // Shrinks both axes by wScale about the view center; the translation then carries that
        // center to the thumbnail spot.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, wScale, 1, wScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        TranslateAnimation translateAnimation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            translateAnimation = new TranslateAnimation(0, px, 0, py);
        } else {
            translateAnimation = new TranslateAnimation(0, lx, 0, ly);
        }
        animatorSet.addAnimation(scaleAnimation);
        animatorSet.addAnimation(translateAnimation);
        animatorSet.setDuration(1000);
        animatorSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // View animations move only the drawing, so without new params the view would jump
                // back to the center; here it is re-laid out at thumbnail size at the bottom-left,
                // using the same margins as the offsets.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ScreenshotView.this.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.width = (int) width;
                params.height = (int) height;
                params.leftMargin = leftMargin;
                params.bottomMargin = bottomMargin;
                ScreenshotView.this.setLayoutParams(params);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animatorSet);
        try {
            // MediaPlayer.start throws IllegalStateException when the player can't start; catching
            // it keeps the hide timer below from being skipped.
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing first makes repeated calls restart the five-second hide instead of stacking
        // several.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 5000);
    }

    public void setIsHXSTDevice(boolean isHXST) {
        this.isHXST = isHXST;
    }

    /**
     * Sets GONE five seconds after the last setAnimation call, which frees the layout space as
     * well.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };


}
