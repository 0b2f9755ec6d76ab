/*
 * An image view the user can drag around the screen with one finger, or tap. On press it records
 * the raw touch point and the time. Each move shifts the view by the finger's offset, kept inside
 * the screen width and a height reduced by 75 dp. On release, a press longer than 100 ms is
 * treated as a drag: the position is kept as RelativeLayout margins and saved to shared
 * preferences. A shorter press is reported to the OnClickActionListener as a tap.
 */
package com.landalia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.utils.Utils;

@SuppressLint("AppCompatCustomView")
public class ToucherActionImageView extends ImageView {
    public DisplayMetrics dm;
    public int lastX;
    public int lastY;
    public OnClickActionListener mOnlistenter = null;
    /**
     * Press and release times from System.currentTimeMillis(), used to tell a tap from a drag.
     */
    public long startTime = 0, endTime = 0;
    public boolean isclick;
    public Context context;

    public ToucherActionImageView(Context context) {
        super(context);
        init();
        this.context = context;

    }

    private void init() {
        //初始化
        Log.e("zxy", "ToucherActionImageView  init ");
        if (lastX != 0 && lastY != 0) {
            setX(lastX);
            setY(lastY);
        }
    }


    public ToucherActionImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        this.context = context;

    }

    public ToucherActionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        this.context = context;

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ToucherActionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        this.context = context;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dm = this.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The bottom limit leaves 75 dp free at the bottom of the screen.
        int screenHeight = dm.heightPixels - Utils.dip2px(context, 75);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement since the last event in raw screen pixels, added to all four edges so
                // the view keeps its size.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                int l = getLeft() + dx;
                int b = getBottom() + dy;
                int r = getRight() + dx;
                int t = getTop() + dy;
                // 下面判断移动是否超出屏幕
                if (l < 0) {
                    l = 0;
                    r = l + getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + getHeight();
                }
                // Each overshoot pins one edge to the limit and rebuilds the opposite edge from
                // the view's size; e.g. with a 1080 px wide screen and a 100 px view, r = 1100
                // becomes 1080 and l becomes 980.
                if (r > screenWidth) {
                    r = screenWidth;
                    l = r - getWidth();
                }
                if (b > screenHeight) {
                    b = screenHeight;
                    t = b - getHeight();
                }
                layout(l, t, r, b);
                // The reference point moves with every step, so the next offset is measured from
                // this event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                endTime = System.currentTimeMillis();
                // A press held longer than 100 ms counts as a drag, however far the finger moved;
                // e.g. an 80 ms press is a tap.
                if ((endTime - startTime) > 100.0) {
                    isclick = false;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    //按当前位置设置边距,并保存位置
                    lp.setMargins(getLeft(),getTop(),0,0);
                    // layout() alone would be undone by the next layout pass, so the position is
                    // turned into RelativeLayout margins and also stored in the "raltara"
                    // preferences.
                    setLayoutParams(lp);
                    SharedPreferencesManager.getInstance().putIntData(context,"raltara", "one_change_leftMargin", getLeft());
                    SharedPreferencesManager.getInstance().putIntData(context,"raltara", "one_change_topMargin", getTop());
                } else {
                    isclick = true;
                }
                if(isclick) {
                    mOnlistenter.onClick(isclick);
                }
                break;
        }
        // Returning true for every event keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        mOnlistenter = listener;
    }

    public interface OnClickActionListener {
        void onClick(Boolean isClick);
    }

}
