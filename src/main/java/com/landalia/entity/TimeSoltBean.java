package com.landalia.entity;

/**
 * One hour slot of the playback time picker: label and offsets (ms) from the start of the day.
 */
public class TimeSoltBean {
    public String timeSolt;
    public long startTime;
    public long endTime;

    /**
     * Offsets are from midnight: the 01:00 slot runs from 3600000 to 7200000 ms.
     */
    public TimeSoltBean(String timeSolt, long startTime, long endTime) {
        this.timeSolt = timeSolt;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getTimeSolt() { return timeSolt; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
}
