// Stand-in for the com.hdl time-ruler library (not served): TimeSlot, one recorded span (ms) on the ruler, with
// its kind and, for an alarm, picture path, alarm time and loaded flag; slots sort by start time.
package com.hdl.ruler.bean;

public class TimeSlot implements Comparable<TimeSlot> {
    private VideoType videoType;
    private final long currentDayStartTimeMillis;
    private long startTime;
    private long endTime;
    private String picturePath;
    private String alarmTime;
    private boolean loaded;

    public TimeSlot(VideoType videoType, long currentDayStartTimeMillis, long startTime, long endTime) {
        this.videoType = videoType;
        this.currentDayStartTimeMillis = currentDayStartTimeMillis;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public VideoType getVideoType() {
        return videoType;
    }

    public void setVideoType(VideoType videoType) {
        this.videoType = videoType;
    }

    public long getCurrentDayStartTimeMillis() {
        return currentDayStartTimeMillis;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /** Orders slots by start time. */
    @Override
    public int compareTo(TimeSlot other) {
        return Long.compare(startTime, other.startTime);
    }

    @Override
    public String toString() {
        return "TimeSlot{" + videoType + ", " + startTime + "-" + endTime + ", alarmTime=" + alarmTime + "}";
    }
}
