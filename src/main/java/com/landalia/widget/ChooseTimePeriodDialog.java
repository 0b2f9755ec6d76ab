/*
 * Lets the user pick a start time and an end time for a search, using one shared set of five
 * wheels and two text fields that cannot be typed in. Focus on a field sets selected_Date, and
 * that decides which field the wheels write into. At the start and end of every scroll,
 * updateStatus first fits the day wheel to the month, then updateSearchEdit writes the formatted
 * time into the selected field. The search button hands both trimmed texts to the
 * ItemOnClickListener, and cancel dismisses the dialog. showDialog places the dialog at the bottom
 * with an animation before showing it.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.adapter.DateNumericAdapter;
import com.landalia.utils.Utils;
import com.landalia.wheel.widget.OnWheelScrollListener;
import com.landalia.wheel.widget.WheelView;
import com.cydara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * 选择查询时间段
 */

public class ChooseTimePeriodDialog extends Dialog implements View.OnFocusChangeListener {
    public Context context;
    public WheelView date_year, date_month, date_day, date_hour, date_minute;
    public static final int START_TIME = 0;
    public static final int END_TIME = 1;
    /**
     * Starts at START_TIME, so scrolling before either field gains focus fills the start field.
     */
    public int selected_Date = START_TIME;
    public EditText et_start_time, et_end_time;

    public TextView tx_cancel, tx_search;
    public ItemOnClickListener listener;

    public interface ItemOnClickListener {
        void onSearchClick(String startTime, String endTime);
    }
    /**
     * Uses a fullscreen dialog style. init sets the layout itself, so it must run before any view
     * is used.
     */
    public ChooseTimePeriodDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_alarm_period);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        tx_cancel = (TextView) findViewById(R.id.tx_cancel);
        tx_search = (TextView) findViewById(R.id.tx_search);
        et_start_time = (EditText) findViewById(R.id.et_start_time);
        et_end_time = (EditText) findViewById(R.id.et_end_time);
        et_start_time.setOnFocusChangeListener(this);
        et_end_time.setOnFocusChangeListener(this);
        // TYPE_NULL stops the keyboard from editing the fields. Their text comes only from the
        // wheels or from startEndTime.
        et_start_time.setInputType(InputType.TYPE_NULL);
        et_end_time.setInputType(InputType.TYPE_NULL);

        initWheel();

        // Search passes both strings as they are, empty ones included, and leaves the dialog open.
        tx_search.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String startTime = et_start_time.getText().toString().trim();
                String endTime = et_end_time.getText().toString().trim();
                if (listener != null){
                    listener.onSearchClick(startTime, endTime);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Every wheel, hour and minute included, gets the scroll listener, because any of them changes
     * the text that updateSearchEdit writes.
     */
    public void initWheel(){
        Calendar calendar = Calendar.getInstance();


        int year = calendar.get(Calendar.YEAR);
        date_year = (WheelView) findViewById(R.id.year);
        // Index 0 is 2010, so the current year becomes index year - 2010.
        DateNumericAdapter dateAdapter = new DateNumericAdapter(context, 2010, 2036);
        date_year.setViewAdapter(dateAdapter);
        date_year.setCurrentItem(year - 2010);
        date_year.addScrollingListener(scrolledListener);
        date_year.setCyclic(true);

        // The month is made 1-based and then turned back into an index, which equals
        // Calendar.MONTH.
        int month = calendar.get(Calendar.MONTH) + 1;
        date_month = (WheelView) findViewById(R.id.date_month);
        DateNumericAdapter monthAdapter = new DateNumericAdapter(context,
                1, 12);
        date_month.setViewAdapter(monthAdapter);
        date_month.setCurrentItem(month - 1);
        date_month.addScrollingListener(scrolledListener);
        date_month.setCyclic(true);

        int date = calendar.get(Calendar.DAY_OF_MONTH);
        date_day = (WheelView) findViewById(R.id.date_day);
        DateNumericAdapter dayAdapter = new DateNumericAdapter(context, 1, 31);
        date_day.setViewAdapter(dayAdapter);
        date_day.setCurrentItem(date - 1);
        date_day.addScrollingListener(scrolledListener);
        date_day.setCyclic(true);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        date_hour = (WheelView) findViewById(R.id.date_hour);
        DateNumericAdapter hourAdapter = new DateNumericAdapter(context, 0, 23);
        date_hour.setViewAdapter(hourAdapter);
        date_hour.setCurrentItem(hour);
        date_hour.addScrollingListener(scrolledListener);
        date_hour.setCyclic(true);

        int minute = calendar.get(Calendar.MINUTE);
        date_minute = (WheelView) findViewById(R.id.date_minute);
        DateNumericAdapter minuteAdapter = new DateNumericAdapter(context, 0, 59);
        date_minute.setViewAdapter(minuteAdapter);
        date_minute.setCurrentItem(minute);
        date_minute.addScrollingListener(scrolledListener);
        date_minute.setCyclic(true);
    }

    /**
     * The focus flag b is ignored, so this runs on both gaining and losing focus. Which branch
     * runs depends only on which field fired, and that branch sets the target and swaps the two
     * backgrounds.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.et_start_time:
                selected_Date = START_TIME;
                et_start_time.setBackgroundResource(0);
                et_end_time.setBackgroundResource(0);
                et_start_time.setBackgroundResource(R.drawable.bg_alarm_period_et);
                et_end_time.setBackgroundResource(R.drawable.bg_alarm_period_et2);
                break;
            case R.id.et_end_time:
                selected_Date = END_TIME;
                et_start_time.setBackgroundResource(0);
                et_end_time.setBackgroundResource(0);
                et_start_time.setBackgroundResource(R.drawable.bg_alarm_period_et2);
                et_end_time.setBackgroundResource(R.drawable.bg_alarm_period_et);
                break;
        }
    }
    /**
     * updateStatus runs before updateSearchEdit so the text uses the clamped day. For example,
     * moving from 31 January to February 2023 pulls the day to index 27, and the field shows
     * 2023-02-28.
     */
    public OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            updateStatus();
            updateSearchEdit();
        }

        public void onScrollingFinished(WheelView wheel) {
            updateStatus();
            updateSearchEdit();
        }
    };

    /**
     * Builds yyyy-MM-dd HH:mm, padding any part below 10 with a leading zero. For example, indexes
     * 14, 2, 4, 9 and 5 give 2024-03-05 09:05.
     */
    public void updateSearchEdit(){
        // 设置时间
        Timestamp searchTime = new Timestamp(System.currentTimeMillis());
        int year = date_year.getCurrentItem() + 2010;
        int month = date_month.getCurrentItem() + 1;
        int day = date_day.getCurrentItem() + 1;
        int hour = date_hour.getCurrentItem();
        int minte = date_minute.getCurrentItem();

        StringBuilder buffer = new StringBuilder();
        buffer.append(year + "-");
        if (month < 10) {
            buffer.append("0" + month + "-");
        } else {
            buffer.append(month + "-");
        }
        if (day < 10) {
            buffer.append("0" + day + " ");
        } else {
            buffer.append(day + " ");
        }
        if (hour < 10) {
            buffer.append("0" + hour + ":");
        } else {
            buffer.append(hour + ":");
        }
        if (minte < 10) {
            buffer.append("0" + minte);
        } else {
            buffer.append(minte + "");
        }
        // Only the field chosen by the last focus change is written; the other keeps its text.
        if (selected_Date == START_TIME) {
            et_start_time.setText(buffer.toString());
        } else {
            et_end_time.setText(buffer.toString());
        }
    }

    /**
     * Sets the day wheel to the chosen month's length: 31 days for months 1, 3, 5, 7, 8, 10 and
     * 12, 28 or 29 for February, and 30 for the rest.
     */
    public void updateStatus() {
        int year = date_year.getCurrentItem() + 2010;
        int month = date_month.getCurrentItem() + 1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                date_day.setViewAdapter(new DateNumericAdapter(context, 1, 31));
                break;
            case 2:
                boolean isLeapYear;//闰年
                // Leap rule: 2100 is divisible by 100 but not 400, so it is not leap. 2024 is
                // divisible by 4 but not 100, so it is.
                if(year%100==0){
                    if(year%400==0){
                        isLeapYear = true;
                    }else{
                        isLeapYear =false;
                    }
                }else{
                    if(year%4==0){
                        isLeapYear =true;
                    }else{
                        isLeapYear =false;
                    }
                }
                if (isLeapYear) {
                    // Index 28 is the 29th. Later days are pulled back to it before the 29-item
                    // adapter is set.
                    if (date_day.getCurrentItem() > 28) {
                        date_day.setCurrentItem(28);
                    }
                    date_day.setViewAdapter(new DateNumericAdapter(context, 1, 29));
                } else {
                    if (date_day.getCurrentItem() > 27) {
                        date_day.setCurrentItem(27);
                    }
                    date_day.setViewAdapter(new DateNumericAdapter(context, 1, 28));
                }
                break;
            default:
                // Index 30 is the 31st. The wheel is scrolled away from it before the 30-item
                // adapter replaces the old one.
                if (date_day.getCurrentItem() > 29) {
                    date_day.scroll(30, 2000);
                }
                date_day.setViewAdapter(new DateNumericAdapter(context, 1, 30));
                break;
        }
    }

    public void setItemOnClickListener(ItemOnClickListener listener){
        this.listener = listener;
    }

    /**
     * Fills both fields directly. The wheels are not moved to match, so the next scroll overwrites
     * the selected field from the wheels' own values.
     */
    public void startEndTime(String start_time, String end_time){
        et_start_time.setText(start_time);
        et_end_time.setText(end_time);
    }


    /**
     * Call this instead of show() to get the bottom placement. Gravity, a 16dp offset converted to
     * pixels and the animation are all applied to the window before it is shown.
     */
    public void showDialog(){
        Window window = getWindow();
        // 底部显示
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = Utils.dip2px(getContext(), 16);
        window.setAttributes(params);
        // 动画效果
        window.setWindowAnimations(R.style.BottomTopAnim);
        show();
    }
}
