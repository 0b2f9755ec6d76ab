package com.landalia.iotvideo.bean.local;

import com.hdl.ruler.utils.DateUtils;

public class PlaybackVideoData implements Cloneable, Comparable {

    public static final int VIDEO_TYPE_NONE = 0;
    public static final int VIDEO_TYPE_ALARM = 1;
    public static final int VIDEO_TYPE_COMMON = 2;

    public PlaybackVideoData(int startClock, int endClock, int videoType) {
        this.startClock = startClock;
        this.endClock = endClock;
        this.videoType = videoType;
    }

    public PlaybackVideoData(long startClock, long endClock, int videoType) {
        // Integer division truncates, e.g. 1500999 ms becomes 1500 s and reads back as 1500000 ms.
        this.startClock = (int) (startClock / 1000);
        this.endClock = (int) (endClock / 1000);
        this.videoType = videoType;
    }

    @Override
    public int compareTo(Object o) {
        PlaybackVideoData videoData = (PlaybackVideoData) o;
        // Equal start seconds fall back to video type, so at the same start a NONE (0) span sorts
        // before ALARM (1) and COMMON (2).
        if (startClock - videoData.startClock == 0) {
            return videoType - videoData.videoType;
        }
        // The sign of the difference gives the order, e.g. starts of 100 and 160 return -60.
        return startClock - videoData.startClock;
    }


    public long getStartMillisClock() {
        // The 1000L literal makes the multiply run in long arithmetic, so large second values do
        // not wrap in int.
        return startClock * 1000L;
    }

    public void setStartMillisClock(long startMillisSecond) {
        this.startClock = (int) (startMillisSecond / 1000);
    }

    public long getEndMillisClock() {
        return endClock * 1000L;
    }

    public void setEndMillisClock(long endMillisSecond) {
        this.endClock = (int) (endMillisSecond / 1000);
    }

    public int startClock;

    public int endClock;

    public int videoType;

    public int getStartClock() {
        return startClock;
    }

    public void setStartClock(int startClock) {
        this.startClock = startClock;
    }

    public int getEndClock() {
        return endClock;
    }

    public void setEndClock(int endClock) {
        this.endClock = endClock;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    @Override
    public String toString() {
        return "startTime:" + DateUtils.getDateTime(getStartMillisClock()) +
                ",endTime:" + DateUtils.getDateTime(getEndMillisClock()) + " " + getVideoTypeString(videoType);
    }

    @Override
    public PlaybackVideoData clone() {
        try {
            return (PlaybackVideoData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Wrapped as unchecked so callers need not catch; the class implements Cloneable, so
            // super.clone is allowed.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the label for toString; a type outside the three constants yields an empty string.
     */
    private String getVideoTypeString(int i) {
        if (i == VIDEO_TYPE_NONE) {
            return "none";
        } else if (i == VIDEO_TYPE_ALARM) {
            return "alarm";
        } else if (i == VIDEO_TYPE_COMMON) {
            return "common";
        }
        return "";
    }
}
