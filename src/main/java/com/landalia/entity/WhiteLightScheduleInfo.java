package com.landalia.entity;

import java.io.Serializable;

/**
 * One white-light schedule entry: time of day and whether the light goes on (1) or off (0).
 */
public class WhiteLightScheduleInfo implements Serializable {
    /**
     * Bytes as exchanged with the device, e.g. 7 and 30 for 07:30. enable and reserve have no
     * setters.
     */
    public byte hour;
    public byte min;
    public byte scheduleON;
    /** 1 when the entry is in use. */
    public byte enable;
    public byte reserve;

    public WhiteLightScheduleInfo(byte hour, byte min, byte scheduleON, byte enable, byte reserve) {
        this.hour = hour;
        this.min = min;
        this.scheduleON = scheduleON;
        this.enable = enable;
        this.reserve = reserve;
    }

    public byte getHour() { return hour; }
    public void setHour(byte hour) { this.hour = hour; }
    public byte getMin() { return min; }
    public void setMin(byte min) { this.min = min; }
    public byte getScheduleON() { return scheduleON; }
    public void setScheduleON(byte scheduleON) { this.scheduleON = scheduleON; }
}
