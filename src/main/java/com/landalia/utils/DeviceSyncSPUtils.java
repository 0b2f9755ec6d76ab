/*
 * Keeps an upgrade flag and a last sync time in the private preferences file "deviceinfo". build()
 * returns one shared instance, and with(context) must be called on it before any save or get,
 * since each of them opens the preferences through that stored context.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceSyncSPUtils {

    public static DeviceSyncSPUtils mDeviceSyncSPUtils;
    public Context context;

    public static final String SP_SYNC_TIME = "synctime";
    public static final String SP_FLAG_NAME = "myLastUpgradeFlag";
    public static final String SP_FLAG_FILENAME = "deviceinfo";

    public static DeviceSyncSPUtils build() {
        if (mDeviceSyncSPUtils == null) {
            mDeviceSyncSPUtils = new DeviceSyncSPUtils();
        }
        return mDeviceSyncSPUtils;
    }

    /**
     * Replaces the context for every later user of the shared instance; returns this for chains
     * such as build().with(ctx).getLastUpgradeFlag().
     */
    public DeviceSyncSPUtils with(Context context) {
        this.context = context;
        return this;
    }

    public DeviceSyncSPUtils saveLastUpgradeFlag(String flag) {
        SharedPreferences sp = context.getSharedPreferences(SP_FLAG_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        try {
            // Text that is not a number, e.g. "abc" or null, is stored as 0; "12" is stored as 12.
            int flagInt = Integer.valueOf(flag);
            editor.putInt(SP_FLAG_NAME, flagInt);
        } catch (NumberFormatException e) {
            editor.putInt(SP_FLAG_NAME, 0);
        }
        editor.apply();
        return this;
    }

    public DeviceSyncSPUtils saveLastUpgradeFlag(int flag) {
        SharedPreferences sp = context.getSharedPreferences(SP_FLAG_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_FLAG_NAME, flag);
        editor.apply();
        return this;
    }

    public void saveSyncTime(String time) {
        SharedPreferences sp = context.getSharedPreferences(SP_FLAG_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_SYNC_TIME, time);
        editor.apply();
    }

    public int getLastUpgradeFlag() {
        SharedPreferences sp = context.getSharedPreferences(SP_FLAG_FILENAME, Context.MODE_PRIVATE);
        // Returns 1 when no flag was ever saved.
        int flag = sp.getInt(SP_FLAG_NAME, 1);
        return flag;
    }

    public long getSyncTime() {
        SharedPreferences sp = context.getSharedPreferences(SP_FLAG_FILENAME, Context.MODE_PRIVATE);
        String time = sp.getString(SP_SYNC_TIME, "0");
        // The time is kept as a string and must hold a decimal long for this parse; "0" is
        // returned when none was saved.
        return Long.valueOf(time);
    }
}
