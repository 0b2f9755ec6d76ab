/*
 * Draws a full-window guide overlay: a translucent layer rendered into an offscreen bitmap with a
 * transparent circle cut out at center, optionally outlined by a coloured ring. Callers fill in
 * the public fields (center, radius, colours, showType, callback) and make the view visible, since
 * initView starts it as GONE. Tapping anywhere dismisses it: the callback's onDismissed runs, then
 * the view hides and removes itself from the activity's decor view. A ShowGuideListener, when set,
 * hears true on attach and false on detach.
 */
package com.lib.showtipview;

import com.quareza.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

import tips.view.guide.ShowTipsCallback;
import tips.view.guide.ShowTipsHelper;

public class ShowTipsView extends RelativeLayout {
    private static final int DEFAULT_tipsType = 0;
    private static final int DEFAULT_showType = 0; //0:不显示选中对象的圈,1:显示选中对象的圈
    /**
     * Alpha on the 0–255 scale; 173/255 is about 0.68, so the layer is roughly two-thirds opaque
     * before the whole view's own alpha is applied.
     */
    private static final int DEFAULT_Background_Alpha = 173;
    /**
     * Stroke width in pixels of the ring drawn around the hole when showType is 1.
     */
    private static final int DEFAULT_stroke_width = 10;
    private static final String DEFAULT_circle_Color = "#01b6ba";
    private static final String DEFAULT_Background_color = "#000000";
    /**
     * For circleColor and backgroundColor, 0 means "use the default" in onDraw, so fully
     * transparent black can't be picked; radius starts at 0, which cuts out nothing.
     */
    public int circleColor, backgroundColor, buttonTextColor, buttonColor, backgroundAlpha = DEFAULT_Background_Alpha, radius = 0;
    public ShowGuideListener showGuideListener;
    public View target;
    /**
     * Hole centre in view coordinates; while null, onDraw paints only the dim layer and no ring.
     */
    public Point center;
    public String title, description;
    public ShowTipsCallback callback;
    /**
     * Offscreen layer created at the first onDraw with the canvas size and reused afterwards;
     * onSizeChanged does not replace it.
     */
    public Bitmap bitmap;
    public Paint bitmapPaint;
    public Canvas bitmapCanvas;
    public Paint clearPaint, backgroundPaint, circlePaint;
    public PorterDuffXfermode xfermode;
    public int tipsType = DEFAULT_tipsType;
    public int showType = DEFAULT_showType;
    public int titleColor, descriptionColor;
    public PathEffect pathEffect;
    public boolean displayOneTime;
    public int displayOneTimeID = 0;
    public Drawable closeButtonDrawableBG;
    public int delay = 0;

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShowTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public int getBackground_alpha() {
        return backgroundAlpha;
    }

    /**
     * Clamps to 0..255: 300 becomes 255, -5 becomes 0, 120 is kept.
     */
    public void setBackground_alpha(int backgroundAlpha) {
        if (backgroundAlpha > 255) {
            this.backgroundAlpha = 255;
        } else if (backgroundAlpha < 0) {
            this.backgroundAlpha = 0;
        } else {
            this.backgroundAlpha = backgroundAlpha;
        }
    }

    public int getBackground_color() {
        return backgroundColor;
    }

    public void setBackground_color(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public ShowTipsCallback getCallback() {
        return callback;
    }

    public void setCallback(ShowTipsCallback callback) {
        this.callback = callback;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public Drawable getCloseButtonDrawableBG() {
        return closeButtonDrawableBG;
    }

    public void setCloseButtonDrawableBG(Drawable closeButtonDrawableBG) {
        this.closeButtonDrawableBG = closeButtonDrawableBG;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDisplayOneTime(boolean val) {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDescription_color() {
        return descriptionColor;
    }

    public void setDescription_color(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public int getDisplayOneTimeID() {
        return displayOneTimeID;
    }

    public void setDisplayOneTimeID(int displayOneTimeID) {
        this.displayOneTimeID = displayOneTimeID;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getTipsType() {
        return tipsType;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitle_color() {
        return titleColor;
    }

    public void setTitle_color(int titleColor) {
        this.titleColor = titleColor;
    }

    // Reads the status bar height through the internal dimen resources; 0 on failure
    public int getWindowTop() {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = 0;
        int top = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a resource id, not the height; getDimensionPixelSize turns that id
            // into pixels for this device.
            x = Integer.parseInt(field.get(obj).toString());
            sbar = getResources().getDimensionPixelSize(x);
            top = sbar;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return top;

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (showGuideListener != null)
            showGuideListener.onGuideVisibilityChanged(this, true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (showGuideListener != null)
            showGuideListener.onGuideVisibilityChanged(this, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each pass resets the view's own background to the showtipsview colour resource, beneath
        // the bitmap drawn below.
        setBackgroundColor(getResources().getColor(R.color.showtipsview));
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
        }
        if (backgroundColor != 0)
            backgroundPaint.setColor(backgroundColor);
        else
            backgroundPaint.setColor(Color.parseColor(DEFAULT_Background_color));
        // Alpha is applied after setColor because setColor also replaces the paint's alpha with
        // the colour's own.
        backgroundPaint.setAlpha(backgroundAlpha);
        // Refilling the whole bitmap on every pass covers the previous hole, so a moved centre or
        // changed radius leaves no old cut-out behind.
        bitmapCanvas.drawRect(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight(), backgroundPaint);
        clearPaint.setColor(this.getResources().getColor(R.color.showtipsview));
        // Under PorterDuff CLEAR, drawing with clearPaint sets the covered pixels to fully
        // transparent whatever the paint's colour.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        clearPaint.setXfermode(xfermode);
        // Without a centre the dim layer is shown uncut and the method returns before the ring,
        // even when showType is 1.
        if (center == null) {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            return;
        }
        int x = center.x;
        int y = center.y;
        // The circle is cleared in the offscreen bitmap rather than on the view canvas, so only
        // the dim layer loses its pixels and whatever lies behind the view shows through.
        bitmapCanvas.drawCircle(x, y, radius, clearPaint);
        // The bitmap is drawn to the screen here, after this pass clears the circle from it.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        // Drawn on the view canvas after the bitmap so it sits above the layer; a stroke is
        // centred on its path, so with width 10 about 5 pixels fall inside the hole's edge.
        if (showType == 1) {
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setPathEffect(pathEffect);
            if (circleColor != 0)
                circlePaint.setColor(circleColor);
            else
                circlePaint.setColor(Color.parseColor(DEFAULT_circle_Color));
            circlePaint.setAntiAlias(true);
            circlePaint.setStrokeWidth(DEFAULT_stroke_width);
            canvas.drawCircle(x, y, radius, circlePaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setTarget(View t) {
        target = t;
    }

    public void setshowGuideListner(ShowGuideListener listner) {
        showGuideListener = listner;
    }

    /**
     * Called from both constructors; leaves the view GONE, wires the dismiss click and creates the
     * paints onDraw relies on, so it must run before any draw.
     */
    @TargetApi(11)
    public final void initView() {
        setVisibility(View.GONE);
        setBackgroundColor(getResources().getColor(R.color.showtipsview));

        setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                if (ShowTipsView.this.getCallback() != null)
                    ShowTipsView.this.getCallback().onDismissed();
                ShowTipsView.this.setVisibility(View.GONE);
                // The context is cast to Activity, so the view must be built with an Activity
                // context and sit in that activity's decor view to be removed here.
                ViewGroup vp = (ViewGroup) ((Activity) ShowTipsView.this.getContext()).getWindow().getDecorView();
                vp.removeView(ShowTipsView.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });

        new ShowTipsHelper(getContext());

        backgroundPaint = new Paint();
        bitmapPaint = new Paint();
        circlePaint = new Paint();
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // On API 11 and above the whole view is drawn at 0.68 opacity, which multiplies with the
        // layer's alpha: 173/255 × 0.68 gives about 0.46 effective dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setAlpha(0.68F);
    }

    /**
     * Notified with true from onAttachedToWindow and false from onDetachedFromWindow.
     */
    public interface ShowGuideListener {
        public void onGuideVisibilityChanged(ShowTipsView view, boolean visibility);
    }

}
