/*
 * Gives day and hour arithmetic on millisecond times in the phone's time zone through a lazily
 * made single instance. The neighbouring-day methods first truncate to local midnight and then
 * step by calendar days, so clock changes do not shift the result.
 */
package com.landalia.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Neighbouring days and whole-hour checks of the cloud playback time bar (times in ms).
 */
public class IntegralPointUtils {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so two threads cannot
     * create two instances.
     */
    private static IntegralPointUtils instance;

    public static synchronized IntegralPointUtils getInstance() {
        if (instance == null) instance = new IntegralPointUtils();
        return instance;
    }

    /**
     * Local midnight of the day that holds time.
     */
    private long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The day after time, "yyyy-MM-dd". */
    public String getNextDay(long time) {
        return dayFrom(time, 1);
    }

    /** The day before time, "yyyy-MM-dd". */
    public String getLastDay(long time) {
        return dayFrom(time, -1);
    }

    private String dayFrom(long time, int days) {
        Calendar c = Calendar.getInstance();
        // Stepping from midnight by DAY_OF_MONTH lets Calendar handle month and year ends.
        c.setTimeInMillis(startOfDay(time));
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    /** Exactly on a whole hour (to the second). */
    public boolean isIntegralPoint(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Milliseconds are not checked, so anywhere inside the first second of an hour counts; the
        // minute and second are read in the local zone.
        return c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0;
    }
}
