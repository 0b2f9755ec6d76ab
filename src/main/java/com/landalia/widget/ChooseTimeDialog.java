/*
 * Shows a dialog with five wheels for year, month, day, hour and minute, all set to the current
 * time, and hands the chosen moment to a ChooseTimeListener as a string built by
 * Utils.convertDeviceTime. Each wheel shows a numeric range, and a value is its item index plus a
 * fixed offset, so every read adds that offset back. Scrolling the year, month or day wheel runs
 * updateStatus, which fits the day wheel to the chosen month. Every wheel change rewrites the
 * title with the formatted time, and the button sends that time out with the year counted from
 * 2000.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.landalia.adapter.DateNumericAdapter;
import com.landalia.utils.Utils;
import com.landalia.wheel.widget.OnWheelChangedListener;
import com.landalia.wheel.widget.OnWheelScrollListener;
import com.landalia.wheel.widget.WheelView;
import com.cydara.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

public class ChooseTimeDialog extends BaseDialog {
    /**
     * Year wheel. Item index 0 is 2010, so the index is year - 2010. Code adds 2010 back for the
     * leap test and 10 when building the device time.
     */
    public WheelView dateYear;
    public WheelView dateMonth;
    public WheelView dateDay;
    public WheelView dateHour;
    public WheelView dateMinute;
    public Button chooseBtn;
    public Context context;
    public TextView timeTitle;
    /**
     * Gets the formatted time when the button is clicked. While it is null, a click only records
     * the tracking event.
     */
    public ChooseTimeListener timeListener;

    public interface ChooseTimeListener{
        public void chooseTime(String time);
    }

    /**
     * The layout must be set before init, because init looks up every view by id. The title keeps
     * whatever text the layout gives it.
     */
    public ChooseTimeDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_choose_time);
        init();
    }

    /**
     * The title is set after init because timeTitle is only assigned there. Any later wheel change
     * replaces it with the formatted time.
     */
    public ChooseTimeDialog(Context context, String title) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_choose_time);
        init();
        timeTitle.setText(title);
    }

    /**
     * Same as the String form, but takes a string resource id.
     */
    public ChooseTimeDialog(Context context, int title){
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_choose_time);
        init();
        timeTitle.setText(title);
    }

    private void init(){

        // Dims what lies behind the dialog to half strength. The FLAG_DIM_BEHIND flag added below
        // is what makes dimAmount take effect.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.5f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        timeTitle = (TextView)findViewById(R.id.time_title);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        dateYear = (WheelView)findViewById(R.id.year);
        // 27 items, 2010 through 2036. The current year becomes index year - 2010, e.g. 2024 gives
        // 14.
        DateNumericAdapter dateAdapter = new DateNumericAdapter(context,
                2010, 2036);
        dateYear.setViewAdapter(dateAdapter);
        dateYear.setCurrentItem(year - 2010);
        dateYear.addScrollingListener(scrolledListener);
        dateYear.setCyclic(true);
        // Marks 1 to 5 tag the wheels so changedListener can tell which one moved.
        dateYear.setMark(1);
        dateYear.addChangingListener(changedListener);

        // Calendar.MONTH is zero-based, which matches this 1..12 adapter's index directly: March
        // gives 2 and shows as 3.
        int month = cal.get(Calendar.MONTH);
        dateMonth = (WheelView) findViewById(R.id.date_month);
        DateNumericAdapter monthAdapter = new DateNumericAdapter(context,
                1, 12);
        dateMonth.setViewAdapter(monthAdapter);
        dateMonth.setCurrentItem(month);
        dateMonth.addScrollingListener(scrolledListener);
        dateMonth.setCyclic(true);
        dateMonth.setMark(2);
        dateMonth.addChangingListener(changedListener);

        int date = cal.get(Calendar.DAY_OF_MONTH);
        dateDay = (WheelView)findViewById(R.id.date_day);
        DateNumericAdapter dayAdapter = new DateNumericAdapter(context,
                1, 31);
        dateDay.setViewAdapter(dayAdapter);
        dateDay.setCurrentItem(date - 1);
        dateDay.addScrollingListener(scrolledListener);
        dateDay.setCyclic(true);
        dateDay.setMark(3);
        dateDay.addChangingListener(changedListener);

        // The hour and minute wheels get no scroll listener. updateStatus reads only year and
        // month, so their scrolling cannot change the day count.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        dateHour  = (WheelView)findViewById(R.id.date_hour);
        DateNumericAdapter hourAdapter = new DateNumericAdapter(context,
                0, 23);
        dateHour.setViewAdapter(hourAdapter);
        dateHour.setCurrentItem(hour);
        dateHour.setCyclic(true);
        dateHour.setMark(4);
        dateHour.addChangingListener(changedListener);

        int minute = cal.get(Calendar.MINUTE);
        dateMinute = (WheelView)findViewById(R.id.date_minute);
        DateNumericAdapter minuteAdapter = new DateNumericAdapter(context,
                0, 59);
        dateMinute.setViewAdapter(minuteAdapter);
        dateMinute.setCurrentItem(minute);
        dateMinute.setCyclic(true);
        dateMinute.setMark(5);
        dateMinute.addChangingListener(changedListener);
        chooseBtn = (Button)findViewById(R.id.choose_btn);
        chooseBtn.setOnClickListener(clickListener);
        // Tapping outside or pressing back closes the dialog without calling timeListener.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Resizes the day wheel to the length of the chosen month. If the selected day is past the new
     * end, the wheel is moved first so it does not sit beyond the last item.
     */
    private void updateStatus() {
        // Adds 2010 here because the leap test needs the full year.
        int year = dateYear.getCurrentItem()+2010;
        int month = dateMonth.getCurrentItem()+1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                dateDay.setViewAdapter(new DateNumericAdapter(context, 1, 31));
                break;
            case 2:
                boolean isLeapYear;//闰年
                // Leap rule: 2100 is divisible by 100 but not 400, so February has 28 days. 2024
                // is divisible by 4 but not 100, so it has 29.
                if(year%100==0){
                    if(year%400==0){
                        isLeapYear = true;//世纪闰年
                    }else{
                        isLeapYear =false; //普通世纪
                    }
                }else{
                    if(year%4==0){
                        isLeapYear =true;//普通闰年
                    }else{
                        isLeapYear =false;//普通年份
                    }
                }
                if (isLeapYear){
                    if (dateDay.getCurrentItem() > 28) {
                        // Move to the last day of February before the wheel shrinks.
                        dateDay.setCurrentItem(28);
                    }
                    dateDay.setViewAdapter(new DateNumericAdapter(context, 1, 29));
                } else {
                    // Index 27 is the 28th. A selected 29th, 30th or 31st is pulled back to it
                    // before the 28-item adapter is set.
                    if (dateDay.getCurrentItem() > 27) {
                        dateDay.setCurrentItem(27);
                    }
                    dateDay.setViewAdapter(new DateNumericAdapter(context, 1, 28));
                }
                break;
            default:
                // Index 30 is the 31st, which does not exist in a 30-day month, so the wheel is
                // scrolled before the adapter shrinks.
                if (dateDay.getCurrentItem() > 29) {
                    dateDay.scroll(30, 2000);
                }
                dateDay.setViewAdapter(new DateNumericAdapter(context, 1, 30));
                break;
        }
    }

    /**
     * Resets all five wheels to the current moment with the same index offsets as init. Adding 1
     * to the month and then taking it away leaves Calendar's zero-based month as the index.
     */
    public void changeTimeWhell(){
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        dateYear.setCurrentItem(year - 2010);
        int month = cal.get(Calendar.MONTH) + 1;
        dateMonth.setCurrentItem(month - 1);
        int date = cal.get(Calendar.DAY_OF_MONTH);
        dateDay.setCurrentItem(date - 1);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        dateHour.setCurrentItem(hour);
        int minute = cal.get(Calendar.MINUTE);
        dateMinute.setCurrentItem(minute);
    }

    public void setTimeListener(ChooseTimeListener timeListener) {
        this.timeListener = timeListener;
    }


    /**
     * Reads every wheel at click time. The dialog is not dismissed here.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            if (timeListener!=null){
                // device time uses the year counted from 2000
                int year = dateYear.getCurrentItem() + 10;
                int month = dateMonth.getCurrentItem() + 1;
                int day = dateDay.getCurrentItem() + 1;
                int hour = dateHour.getCurrentItem();
                int minte = dateMinute.getCurrentItem();
                // Example: indexes 14, 2, 4, 9 and 5 send 24, 3, 5, 9 and 5 to convertDeviceTime.
                String time = Utils.convertDeviceTime(year, month, day, hour, minte);
                        timeListener.chooseTime(time);
            }
            // Tracking runs on every click, whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    /**
     * Runs updateStatus both when a scroll starts and when it ends, so the day range keeps up with
     * the year and month being picked.
     */
    public OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
            updateStatus();
        }
        public void onScrollingFinished(WheelView wheel) {
            updateStatus();
        }
    };


    /**
     * Takes the moved wheel's value from newValue and the other four from their current items,
     * using the same offsets as the button, then shows the result in the title.
     */
    public OnWheelChangedListener changedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            String timeStr="";
            switch (wheel.getMark()){
                case 1:
                    int month=dateMonth.getCurrentItem()+1;
                    int day=dateDay.getCurrentItem()+1;
                    int hour=dateHour.getCurrentItem();
                    int minute=dateMinute.getCurrentItem();
                    // newValue is the year wheel's index, so adding 10 turns it into years since
                    // 2000, like the year read in the other cases.
                    timeStr= Utils.convertDeviceTime(newValue + 10, month, day, hour, minute);
                    break;
                case 2:
                    int year=dateYear.getCurrentItem()+10;
                    int day2=dateDay.getCurrentItem()+1;
                    int hour2=dateHour.getCurrentItem();
                    int minute2=dateMinute.getCurrentItem();
                    timeStr= Utils.convertDeviceTime(year, newValue + 1, day2, hour2, minute2);
                    break;
                case 3:
                    int m=dateMonth.getCurrentItem()+1;
                    int y=dateYear.getCurrentItem()+10;
                    int hour3=dateHour.getCurrentItem();
                    int minute3=dateMinute.getCurrentItem();
                    timeStr= Utils.convertDeviceTime(y, m, newValue + 1, hour3, minute3);
                    break;
                case 4:
                    int m2=dateMonth.getCurrentItem()+1;
                    int y2=dateYear.getCurrentItem()+10;
                    int day4=dateDay.getCurrentItem()+1;
                    int minute4=dateMinute.getCurrentItem();
                    timeStr= Utils.convertDeviceTime(y2, m2, day4, newValue, minute4);
                    break;
                case 5:
                    int m3=dateMonth.getCurrentItem()+1;
                    int y3=dateYear.getCurrentItem()+10;
                    int day5=dateDay.getCurrentItem()+1;
                    int hour5=dateHour.getCurrentItem();
                    timeStr= Utils.convertDeviceTime(y3, m3, day5, hour5, newValue);
                    break;
            }
            // The title is overwritten on every change, replacing any title set by a constructor
            // or by setTimeTitle.
            timeTitle.setText(timeStr);
        }

    };


    /**
     * The text stays only until the next wheel change rewrites the title.
     */
    public void setTimeTitle(String time){
        timeTitle.setText(time);
    }

    public void setTimeTitle(int timeTitle){
        this.timeTitle.setText(timeTitle);
    }

}
