/*
 * Remembers, for 30 seconds, devices recently bound or unbound as a guest, each by a tid and a
 * device id, so callers can ask whether either id appears in a recent bind or unbind. Each add
 * call appends to a pair of lists and starts a Timer that removes both ids when it fires, and the
 * queries match on either id. List access in the synchronized methods and the timer tasks goes
 * through the same instance lock. The class also holds an Activity reference that callers set and
 * read.
 */
package com.landalia.iotvideo.util.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuestBindAndUnbindUtils {

    /**
     * Ids are added in pairs but removed by value, one entry per timer: adding the same tid twice
     * leaves it listed until the second timer fires, 30 s after the later add.
     */
    public List<String> guestBindTids = new ArrayList<>();
    public List<String> guestBindDids = new ArrayList<>();
    public List<String> guestUnbindTids = new ArrayList<>();
    public List<String> guestUnbindDids = new ArrayList<>();
    public Activity resumedActivity;

    /**
     * This locks the class, not the instance used by the other methods; the holder class already
     * creates the instance once on first access.
     */
    public synchronized static GuestBindAndUnbindUtils getInstance() {
        return SingleHolder.INSTANCE;
    }

    public synchronized void addBindTid(@NonNull String tid, String deviceId) {
        if (guestBindTids == null) {
            guestBindTids = new ArrayList<>();
        }
        if (guestBindDids == null) {
            guestBindDids = new ArrayList<>();
        }

        guestBindTids.add(tid);
        guestBindDids.add(deviceId);
        // 30秒后移除记录
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (GuestBindAndUnbindUtils.this) {
                    guestBindTids.remove(tid);
                    guestBindDids.remove(deviceId);
                }
            }
        }, 30000);
    }

    public synchronized void addGuestUnbind(@NonNull String tid, String deviceId) {
        if (guestUnbindTids == null) {
            guestUnbindTids = new ArrayList<>();
        }
        if (guestUnbindDids == null) {
            guestUnbindDids = new ArrayList<>();
        }
        guestUnbindTids.add(tid);
        guestUnbindDids.add(deviceId);
        // 30秒后移除记录
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (GuestBindAndUnbindUtils.this) {
                    guestUnbindTids.remove(tid);
                    guestUnbindDids.remove(deviceId);
                }
            }
        }, 30000);
    }

    public synchronized boolean isGuestBind(@NonNull String tid, String deviceId) {
        boolean isInDid = isBindDeviceId(deviceId);
        boolean isInTid = isBindTencentId(tid);
        // A match on either id is enough, so a listed device id returns true even when paired with
        // an unrelated tid.
        return isInTid || isInDid;
    }

    public synchronized boolean isGuestUnbind(@NonNull String tid, String deviceId) {
        boolean isInDid = isUnBindDeviceId(deviceId);
        boolean isInTid = isUnBindTencentId(tid);
        return isInTid || isInDid;
    }

    private boolean isBindDeviceId(String deviceId) {
        if (guestBindDids == null || guestBindDids.isEmpty()) {
            return false;
        }
        for (String item : guestBindDids) {
            if (item.equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isBindTencentId(String tencentId) {
        if (guestBindTids == null || guestBindTids.isEmpty()) {
            return false;
        }
        for (String item : guestBindTids) {
            if (item.equals(tencentId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isUnBindDeviceId(String deviceId) {
        if (guestUnbindDids == null || guestUnbindDids.isEmpty()) {
            return false;
        }
        for (String item : guestUnbindDids) {
            if (item.equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isUnBindTencentId(String tencentId) {
        if (guestUnbindTids == null || guestUnbindTids.isEmpty()) {
            return false;
        }
        for (String item : guestUnbindTids) {
            if (item.equals(tencentId)) {
                return true;
            }
        }
        return false;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    public void setResumedActivity(Activity resumedActivity) {
        this.resumedActivity = resumedActivity;
    }

    public static class SingleHolder {
        public final static GuestBindAndUnbindUtils INSTANCE = new GuestBindAndUnbindUtils();
    }
}
