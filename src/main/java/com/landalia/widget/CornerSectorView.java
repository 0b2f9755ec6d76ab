/*
 * Draws a corner decoration on the view's top-left: a large quarter disc in bg_color, and a small
 * corner-colored quarter disc at the same corner whose inner part is then repainted in bg_color.
 * The sectors are painted before super.onDraw.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.quareza.R;

public class CornerSectorView extends RelativeLayout {

    public Paint paint = new Paint();
    public int bg_color;
    public int smail_radius = Utils.dip2px(MyApp.app, 10);
    public int big_radius = Utils.dip2px(MyApp.app, 63);


    public CornerSectorView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Both rects are centered on the view origin, so a 0 to 90 degree sweep (clockwise from
        // the positive x axis) fills only the quarter inside the view, for example a 63dp quarter
        // disc.
        RectF bigRectF = new RectF(-big_radius, -big_radius, big_radius, big_radius);
        RectF smailRectF = new RectF(-smail_radius, -smail_radius, smail_radius, smail_radius);
        paint.setColor(bg_color);
        paint.setAntiAlias(true);
        canvas.drawArc(bigRectF, 0, 90, true, paint);
        paint.setColor(getResources().getColor(R.color.corner_sector_paint));
        canvas.drawArc(smailRectF, 0, 90, true, paint);
        // This rect is centered at (smail_radius, smail_radius), and the 180 to 270 sweep covers
        // its upper-left quarter, so only the corner-colored part lying beyond that circle keeps
        // its color.
        RectF rectF = new RectF(0, 0, smail_radius * 2, smail_radius * 2);
        paint.setColor(bg_color);
        canvas.drawArc(rectF, 180, 90, true, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CornerSectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //让该布局执行 onDraw
        setWillNotDraw(false);
        // 获取布局文件属性信息，tyArray和自定义属性对应范围
        TypedArray tyArray = context.obtainStyledAttributes(attrs, R.styleable.CornerSectorView);
        // Index 0 is the first attribute of the CornerSectorView styleable, and corner_sector_bg
        // is used when the XML leaves it unset; the one-argument constructor reads nothing, so
        // bg_color stays 0.
        bg_color = tyArray.getColor(0, getResources().getColor(R.color.corner_sector_bg));
        // 回收
        tyArray.recycle();
    }


}
