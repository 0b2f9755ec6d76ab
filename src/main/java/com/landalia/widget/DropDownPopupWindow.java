/*
 * A full-width popup that shows either a month calendar or a list of choices, chosen by the type
 * passed to initBasePopupWindow: 0 gives the calendar and 1 gives the list. The date-range
 * constructors always pass 0. Date strings go through getDateValue into millisecond stamps for the
 * calendar, and "-1" maps to the current time. Showing with showAtLocation dims the host window to
 * mShowAlpha, and dismiss sets it back to full opacity, so the context must be an Activity. Picks
 * reach listeners through onClick and onItemClick.
 */
package com.landalia.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.hdl.calendardialog.CalendarView;
import com.landalia.adapter.DropDownListAdapter;
import com.landalia.entity.DropDownItemBean;
import com.landalia.global.MyApp;
import com.landalia.utils.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DropDownPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 最多显示下拉框的字段段落数
     */
    public static final int MAX_DISPLAY_ITEM_COUNTS = 6;
    /**
     * Called by onClick after the popup has already been dismissed, when the cancel-date text is
     * tapped.
     */
    public View.OnClickListener cancelDateListener;
    public ListView dropDownList;
    public CalendarView calendarView;
    public TextView tvEmpty;
    public DropDownListAdapter downListAdapter;
    public OnDropDwonItemClickListener dropDwonItemClickListener;
    public OnItemClickListener onItemClickListener;
    public static final int FILTER_TIME_NO_LIMIT = -1;
    public TextView cancelDateFilter;
    public View viewLine;
    /**
     * Set only by the four-argument constructor, before initBasePopupWindow runs. When present it
     * fixes the popup height and replaces whatever anchor is passed to showAsDropDown(View).
     */
    public View parentView;
    /**
     * 背景透明度
     */
    public float mShowAlpha = 0.4f;
    public Drawable mBackgroundDrawable;
    public Context mContext;
    /**
     * Sentinel date string: getDateValue turns it into the current time, so the calendar then
     * selects today.
     */
    public final static String KEY_ISNULL = "-1";

    /**
     * Read by initBasePopupWindow, so it must be assigned before that call to affect the first
     * selection; the three-argument constructor does this.
     */
    public String selectedDate = KEY_ISNULL;
    /**
     * 日期变更监听
     */
    public CalendarView.OnCalendarClickListener onDateChangeListener;
    /**
     * Shared across markSpecialDate calls and cleared at the start of each call, so marks from
     * earlier calls do not pile up.
     */
    public List<Long> marksDays = new ArrayList<>();

    public DropDownPopupWindow(Context context, int type) {
        this.mContext = context;
        initBasePopupWindow(type, 0, 0);
    }

    public DropDownPopupWindow(Context context, int type, String dateDefalut) {
        this.mContext = context;
        this.selectedDate = dateDefalut;
        initBasePopupWindow(type, 0,0);
    }

    public DropDownPopupWindow(Context context, String startDate,String endDate) {
        mContext = context;
        long startDateValue = getDateValue(startDate);
        long endDateValue = getDateValue(endDate);
        initBasePopupWindow(0,startDateValue,endDateValue);
    }

    public DropDownPopupWindow(Context context, View parentView, String startDate,String endDate) {
        mContext = context;
        this.parentView = parentView;
        long startDateValue = getDateValue(startDate);
        long endDateValue = getDateValue(endDate);
        initBasePopupWindow(0,startDateValue,endDateValue);
    }

    /**
     * Returns the current time for the "-1" sentinel. It also returns the current time when
     * DateUtils.dateToStamp throws ParseException, so a malformed string silently becomes today
     * instead of failing.
     */
    private long getDateValue(String startDate){
        long value = System.currentTimeMillis();
        if(!KEY_ISNULL.equals(startDate)){
            try {
                value = DateUtils.dateToStamp(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Only type affects the result; any value other than 0 or 1 leaves both the list and the
     * calendar at their layout defaults.
     */
    private void initBasePopupWindow(int type,long startDate, long endDate) {
        if (parentView != null) {
            int[] anchorPosition = new int[2];
            parentView.getLocationOnScreen(anchorPosition);
            // Fills the space below the anchor, for example a screen height of 1920 with an anchor
            // top of 300 and height 120 gives 1920 - 420 = 1500.
            setHeight(MyApp.SCREENHIGHT - (anchorPosition[1] + parentView.getHeight()));
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        setWidth(MyApp.SCREENWIGHT);
        setOutsideTouchable(false);
        setFocusable(true);
        // Created with an empty list even in calendar mode, so setDropDownData later finds it
        // non-null and refreshes it rather than building a new one. It is only attached to the
        // ListView for type 1.
        downListAdapter = new DropDownListAdapter(mContext, new ArrayList<DropDownItemBean>());
        View view = View.inflate(mContext, R.layout.pop_drop_down, null);
        dropDownList = (ListView) view.findViewById(R.id.dropdown_list);
        calendarView = (CalendarView) view.findViewById(R.id.calendarview);

        tvEmpty = view.findViewById(R.id.tv_empty);
        viewLine = view.findViewById(R.id.view_line);
        calendarView.setButtonBarVisible(false);
        cancelDateFilter = (TextView) view.findViewById(R.id.tv_cancel_date);
        calendarView.setLimitMonth(true);
        calendarView.clearMarkDays();
        cancelDateFilter.setOnClickListener(this);
        if (type == 0) {
            dropDownList.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
            if (KEY_ISNULL.equals(selectedDate)) {
                calendarView.setSelectedDay(System.currentTimeMillis());
            } else {
                long timeValue = getDateValue(
                    selectedDate);
                calendarView.setSelectedDay(
                        timeValue);
            }

        } else if (1 == type) {
            dropDownList.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.GONE);
            dropDownList.setAdapter(downListAdapter);
            dropDownList.setOnItemClickListener(this);
        }
        // Goes through the override below, which also measures the view and installs the back-key
        // handler.
        setContentView(view);
    }

    /**
     * 标记特殊日期
     */
    public void markSpecialDate(List<String> value) {
        marksDays.clear();
        for (String date : value) {
            // The null check runs after conversion, so only the adding, not the conversion, is
            // skipped for a null entry.
            long dateValue = getDateValue(date);
            if (date != null) {
                marksDays.add(dateValue);
            }
        }
        if (calendarView != null) {
            calendarView.setMarkDays(marksDays);
        }
    }

    /**
     * 设置日期变更监听
     */
    public void setOnDateChangeListener(CalendarView.OnCalendarClickListener listener) {
        this.onDateChangeListener = listener;
        if (calendarView != null) {
            calendarView.setOnCalendarClickListener(listener);
        }
    }

    /**
     * 设置选择日期
     */
    public void setSelectedDate(String date) {
        long dateValue = getDateValue(date);
        this.selectedDate = date;
        if (calendarView != null) {
            // Mirrors initBasePopupWindow: the sentinel selects today, and any other string
            // selects its parsed stamp.
            if (KEY_ISNULL.equals(date)) {
                calendarView.setSelectedDay(System.currentTimeMillis());
            } else {
                calendarView.setSelectedDay(dateValue);
            }
        }
    }

    /**
     * 清除标记日期
     */
    public void clearMarkDays() {
        if (calendarView != null) {
            calendarView.clearMarkDays();
        }
    }

    /**
     * The view must be focusable in touch mode to receive key events at all. Back dismisses on its
     * first key event and consumes it; every other key returns false and passes on.
     */
    private void addKeyListener(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK://拦截返回按钮事件
                            dismiss();
                            return true;
                    }
                    return false;
                }
            });
        }
    }

    public Context getContext() {
        return this.mContext;
    }

    @Override
    public void setContentView(View contentView) {
        if (contentView != null) {
            // Measuring with unspecified specs gives the content a measured size before the window
            // is shown.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The content is installed before the key listener is added; a null view is ignored
            // entirely.
            super.setContentView(contentView);
            addKeyListener(contentView);
        }
    }

    /**
     * 设置背景
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Only records the drawable; the superclass setter is not called, so this does not change
        // the window's background.
        mBackgroundDrawable = background;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // parentView takes priority over the anchor supplied by the caller.
        if (parentView != null) {
            anchor = parentView;
        }
        // On API 24 only, the height is reset to the display height minus the anchor's visible
        // bottom edge before showing. On other versions the height set at construction stays.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * 显示并调暗窗口背景
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the window appears; showAsDropDown does not dim at all.
        setWindowBackgroundAlpha(mShowAlpha);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 消失并恢复窗口背景透明度
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including back key, cancel-date and item clicks, so opacity
        // returns to 1 even if the popup was never dimmed.
        setWindowBackgroundAlpha(1f);
    }

    @Override
    public void setOutsideTouchable(boolean touchable) {
        super.setOutsideTouchable(touchable);
    }

    /**
     * 设置弹窗消失的动画
     *
     * @return 返回属性动画
     */
    private ValueAnimator dismissAnimator() {
        ValueAnimator dismissAnimator = ValueAnimator.ofFloat(mShowAlpha, 1f);
        dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);

                if (1f == alpha) {
                    DropDownPopupWindow.this.dismiss();
                }
            }
        });

        dismissAnimator.setDuration(10);
        return dismissAnimator;
    }

    /**
     * 设置窗口屏幕透明度
     *
     * @param alpha alpha
     */
    private void setWindowBackgroundAlpha(float alpha) {
        // Throws ClassCastException if the popup was built with a non-Activity context.
        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }

    /**
     * 设置弹窗显示的动画
     *
     * @return 返回属性动画
     */
    private ValueAnimator showAnimator() {
        ValueAnimator showAnimator = ValueAnimator.ofFloat(1f, mShowAlpha);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);
            }
        });

        showAnimator.setDuration(10);
        return showAnimator;
    }

    /**
     * Hides every content view except the empty text. No method here makes them visible again.
     */
    public void setEmptyView() {
        tvEmpty.setVisibility(View.VISIBLE);
        calendarView.setVisibility(View.GONE);
        dropDownList.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        cancelDateFilter.setVisibility(View.GONE);
    }

    /**
     * 设置监听
     */
    public void setCancelDateListener(View.OnClickListener cancelDateListener) {
        this.cancelDateListener = cancelDateListener;
    }

    public void setDropDownData(List<DropDownItemBean> data) {
        if (dropDownList != null) {
            // After construction the adapter already exists, so the refresh branch is the one
            // normally taken.
            if (downListAdapter == null) {
                downListAdapter = new DropDownListAdapter(mContext, data);
                dropDownList.setAdapter(downListAdapter);
            } else {
                downListAdapter.freshData(data);
            }
            // Must run after the data change, because the height depends on the adapter's new
            // count.
            setDropDownHeight();
        }
    }

    public void setDropDwonItemClickListener(OnDropDwonItemClickListener listener) {
        dropDwonItemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        // Dismisses before notifying, so the listener sees the popup already closed. Clicks on any
        // other view are only tracked.
        if (v.getId() == R.id.tv_cancel_date) {
            dismiss();

            if (cancelDateListener != null) {
                cancelDateListener.onClick(v);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置下拉框的高度
     */
    private void setDropDownHeight() {
        // Uses the first row's measured height for every row, plus a 10 px margin, capped at
        // MAX_DISPLAY_ITEM_COUNTS rows. With 48 px rows, 9 items give 48*6+10 = 298 and 3 items
        // give 48*3+10 = 154. Any exception, such as when no adapter is attached in calendar mode,
        // is printed and leaves the layout params unchanged.
        try {
            if (dropDownList != null) {
                if (dropDownList.getAdapter().getCount() > MAX_DISPLAY_ITEM_COUNTS) {
                    //超过最大显示高度
                    View setSize = dropDownList.getAdapter().getView(0, null, dropDownList);
                    setSize.measure(0, 0);
                    int offset = 10;
                    int height = setSize.getMeasuredHeight() * MAX_DISPLAY_ITEM_COUNTS + offset;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    dropDownList.setLayoutParams(params);
                } else {
                    //未超过
                    int count = dropDownList.getAdapter().getCount();
                    // An empty list keeps its previous height.
                    if (count > 0) {
                        View setSize = dropDownList.getAdapter().getView(0, null, dropDownList);
                        setSize.measure(0, 0);
                        int offset = 10;
                        int height = setSize.getMeasuredHeight() * count + offset;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        dropDownList.setLayoutParams(params);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null bean at the position leaves the popup open and returns. A position beyond the
        // data, or a missing adapter, dismisses without calling the listener. Otherwise the
        // listener runs before dismiss.
        if (downListAdapter != null) {
            List<DropDownItemBean> currentContentBean = downListAdapter.getContentData();
            if (currentContentBean.size() > position) {
                DropDownItemBean bean = currentContentBean.get(position);
                if (bean != null) {
                    if (dropDwonItemClickListener != null) {
                        dropDwonItemClickListener.onItemClick(bean,position);
                    }
                } else {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
            }
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * item点击监听
     */
    public interface OnDropDwonItemClickListener {
        void onItemClick(DropDownItemBean bean, int position);

    }

    /**
     * item点击监听
     */
    public interface OnItemClickListener {
        void click(View v, int group, int year, int month);

    }
}
