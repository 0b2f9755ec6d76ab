/*
 * Holds one timed arming entry as an hour, minute, on/off flag and mode code, all stored as bytes.
 * It is Serializable so a whole entry can be passed between components, and compareTo sorts
 * entries by time of day.
 */
package com.landalia.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class GuardPlanScheduleInfo implements Serializable, Comparable {
    //定时布防时间的小时（0~23）
    public byte hour;
    //定时布防时间的分钟数(0~59)
    public byte min;
    //定时布防开关控制(0:关 1:开)
    public byte scheduleEN;
    //定时布防模式(0：睡眠 1：外出 2：在家)
    public byte guardPlanMode;
    /**
     * Codes for guardPlanMode are SLEEP 0, OUT 1 and HOME 2, and the codes for scheduleEN are ON 1
     * and OFF 0.
     */
    public static final byte GUARD_PLAN_MODE_OUT = 1;
    public static final byte GUARD_PLAN_MODE_HOME = 2;
    public static final byte GUARD_PLAN_MODE_SLEEP = 0;
    public static final byte SCHEDULE_EN_ON = 1;
    public static final byte SCHEDULE_EN_OFF = 0;

    @Override
    public String toString() {
        return "GuardPlanScheduleInfo{" +
                "hour=" + hour +
                ", min=" + min +
                ", scheduleEN=" + scheduleEN +
                ", guardPlanMode=" + guardPlanMode +
                '}';
    }

    public GuardPlanScheduleInfo() {

    }

    public GuardPlanScheduleInfo(byte hour, byte min, byte scheduleEN, byte guardPlanMode) {
        this.hour = hour;
        this.min = min;
        this.scheduleEN = scheduleEN;
        this.guardPlanMode = guardPlanMode;
    }

    public byte getHour() {
        return hour;
    }

    public void setHour(byte hour) {
        this.hour = hour;
    }

    public byte getMin() {
        return min;
    }

    public void setMin(byte min) {
        this.min = min;
    }

    public byte getScheduleEN() {
        return scheduleEN;
    }

    public void setScheduleEN(byte scheduleEN) {
        this.scheduleEN = scheduleEN;
    }

    public byte getGuardPlanMode() {
        return guardPlanMode;
    }

    public void setGuardPlanMode(byte guardPlanMode) {
        this.guardPlanMode = guardPlanMode;
    }

    /**
     * Orders entries by hour, and by minute when the hours match. Byte subtraction is done in int,
     * so the result is the plain difference: 7:30 against 7:45 gives 30 - 45 = -15, so 7:30 sorts
     * first. scheduleEN and guardPlanMode take no part, so two entries at the same time compare as
     * 0.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Any argument that is not a GuardPlanScheduleInfo makes this cast throw
        // ClassCastException.
        GuardPlanScheduleInfo guardPlanScheduleInfo = (GuardPlanScheduleInfo) o;
        if (this.hour - guardPlanScheduleInfo.hour == 0) {
            return this.min - guardPlanScheduleInfo.min;
        } else {
            return this.hour - guardPlanScheduleInfo.hour;
        }
    }
}
