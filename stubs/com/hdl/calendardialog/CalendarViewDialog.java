// Stand-in for the com.hdl calendar-dialog library (not served): CalendarViewDialog, one shared dialog holding
// a CalendarView with marked days and a selected day; show() hands the view's clicks to the given listener.
package com.hdl.calendardialog;

import android.app.Activity;
import android.app.Dialog;

import java.util.Calendar;
import java.util.List;

public class CalendarViewDialog {
    private static final CalendarViewDialog INSTANCE = new CalendarViewDialog();
    private Dialog dialog;
    private CalendarView calendarView;
    private boolean cancelable = true;
    private boolean option;
    private boolean limitMonth;
    private List<Long> markDates;
    private long selectedDate = System.currentTimeMillis();

    public static CalendarViewDialog getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        calendarView = new CalendarView(activity);
        calendarView.setMarkDays(markDates);
        calendarView.setSelectedDay(selectedDate);
        calendarView.setLimitMonth(limitMonth);
        dialog = new Dialog(activity);
        dialog.setContentView(calendarView);
        dialog.setCancelable(cancelable);
    }

    /** The second flag is the library's display option; this stand-in shows one layout. */
    public void init(Activity activity, boolean option) {
        this.option = option;
        init(activity);
    }

    public void setOption(boolean option) {
        this.option = option;
    }

    public void setLimitMonth(boolean limitMonth) {
        this.limitMonth = limitMonth;
        if (calendarView != null) {
            calendarView.setLimitMonth(limitMonth);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setMarkDates(List<Long> markDates) {
        this.markDates = markDates;
        if (calendarView != null) {
            calendarView.setMarkDays(markDates);
        }
    }

    public void setSelectedDate(long millis) {
        selectedDate = millis;
        if (calendarView != null) {
            calendarView.setSelectedDay(millis);
        }
    }

    public void setSelectedDate(Calendar calendar) {
        setSelectedDate(calendar.getTimeInMillis());
    }

    public void setSelectTime(long millis) {
        setSelectedDate(millis);
    }

    public void show(CalendarView.OnCalendarClickListener listener) {
        if (dialog == null) {
            return;
        }
        calendarView.setOnCalendarClickListener(listener);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
