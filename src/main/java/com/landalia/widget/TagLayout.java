/*
 * Arranges inflated tag views left to right, wraps them onto new rows when the width runs out, and
 * lets one tag be selected. updateDeviceNames replaces all children with one tag per NicknameBean.
 * onMeasure computes each child's rectangle into mChildRects along with the total height, and
 * onLayout places the children from that list by index. onLayout therefore relies on a measure
 * pass having run over the current children. Tapping a tag notifies OnDeviceItemClickListener and
 * turns that tag green while the others go back to gray.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.utils.NicknameBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：自定义标签流式布局
 */
public class TagLayout extends ViewGroup {
    public static final String TAG = "TagLayout";
    //存放布局中，每一个子View的位置(left,top,right,bottom)
    public List<Rect> mChildRects = new ArrayList<Rect>();
    //水平方向上，子控件之间的距离
    public int CHILD_HORIZONTAL_MARGIN;
    //垂直方向上，子控件之间的距离
    public int CHILD_VERTICAL_MARGIN;

    public TagLayout(Context context) {
        this(context, null);
    }
    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }
    /**
     * Adds 0.5 so that the later int cast rounds to the nearest value: at density 1.5, 21dp gives
     * 31.5 + 0.5 = 32.
     */
    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }
    private void initData(Context context) {
        CHILD_HORIZONTAL_MARGIN = (int) dip2px(context, 14);
        CHILD_VERTICAL_MARGIN = (int) dip2px(context, 21);
    }
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int length = this.getChildCount();
        for (int i = 0; i < length; i++) {
            View child = this.getChildAt(i);
            // Every layout pass also restores the gray background and #333333 text on each child,
            // including a tag that a click turned green.
            Rect childRect = mChildRects.get(i);
            child.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
            TextView textView = child.findViewById(R.id.textView);
            child.setBackgroundResource(R.drawable.shape_gray_button);
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }
    public OnDeviceItemClickListener mListener;

    public interface OnDeviceItemClickListener {
        public void onItemClick(NicknameBean bean);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.mChildRects.clear();
        int childLeft = 0;//保存子View的left值
        int childTop = 0;//保存子View的top值
        int toalChildHeight = 0;
        //获取宽度的测量值
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        //定义布局的宽度
        int width = widthSpecSize;

        //对布局中孩子进行测量
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // Each child is then measured with a zero spec in both directions, so it takes its own
            // preferred size regardless of this layout's width.
            View child = this.getChildAt(i);
            //测量孩子
            child.measure(0, 0);
            //得到孩子中保存的测量宽度
            int childWidth = child.getMeasuredWidth();
            //得到孩子中保存的测量高度
            int childHeight = child.getMeasuredHeight();


            //保存孩子的位置
            //如果当前行放不下该子View，则换行，变更childLeft，childTop值。
            if(childLeft+childWidth>widthSpecSize){
                // A child that would pass the right edge starts a new row, moved down by that
                // child's height plus the vertical margin. Example: width 300, margin 14, three
                // 120 px tags: the first sits at 0–120 and the second at 134–254. The third moves
                // to left 0 on the next row, because 268 + 120 > 300.
                childTop += childHeight + CHILD_VERTICAL_MARGIN;
                childLeft = 0;
            }
            mChildRects.add(new Rect(childLeft, childTop, childLeft + childWidth, childTop + childHeight));
            //加上子View宽度和横向间距
            childLeft += (childWidth + CHILD_HORIZONTAL_MARGIN);
            // The height is the last child's bottom, and with no children it stays 0. The measured
            // width is always the spec size.
            if (i == childCount - 1) {
                toalChildHeight = childTop + childHeight;
            }
        }

        this.setMeasuredDimension(width, toalChildHeight);
    }

    public void setOnDeviceItemClickListener(OnDeviceItemClickListener listener) {
        mListener = listener;
    }

    public void updateDeviceNames(List<NicknameBean> camNickNameList) {
        removeAllViews();
        for (final NicknameBean value: camNickNameList) {
            // Each tag gets layout params 33dp tall, and its click listener captures its own bean
            // and text view.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.tag_textview_item_layout, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int)(dip2px(getContext(),33)));
            view.setLayoutParams(lp);
            final TextView textView = view.findViewById(R.id.textView);
            textView.setText(value.getValue());
            addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The listener is told first. Then every child is reset to gray, and only the
                    // tapped tag is painted green with white text, so just one tag stays
                    // highlighted.
                    Log.d(TAG, "setData:" + String.valueOf(value));
                    if (mListener != null) {
                        mListener.onItemClick(value);
                    }
                    int count = getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = getChildAt(i);
                        TextView tv = child.findViewById(R.id.textView);
                        child.setBackgroundResource(R.drawable.shape_gray_button);
                        tv.setTextColor(Color.parseColor("#333333"));
                    }
                    view.setBackgroundResource(R.drawable.shape_green_button);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

}
