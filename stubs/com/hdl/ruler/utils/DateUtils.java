// Stand-in for the com.hdl time-ruler library (not served): DateUtils, day bounds and formatting in the
// default time zone.
package com.hdl.ruler.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** yyyy-MM-dd */
    public static String getDate(long millis) {
        return format("yyyy-MM-dd", new Date(millis));
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
    }

    /** HH:mm:ss */
    public static String getTime(long millis) {
        return format("HH:mm:ss", new Date(millis));
    }

    /** yyyy-MM */
    public static String getMonth(Date date) {
        return format("yyyy-MM", date);
    }

    public static int getDaysOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.MINUTE);
    }

    /** 00:00:00.000 of the day holding millis. */
    public static long getDayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** 23:59:59.999 of the day holding millis. */
    public static long getDayEnd(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getDayStart(millis));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }
}
