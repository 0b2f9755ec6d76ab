package com.cydara.entity;

/**
 * One day of the cloud-storage calendar: the day's time and whether it has recordings.
 */
public class VasPlaybackableResult {
    /**
     * Days with playable false have no recordings to list.
     */
    public long dateTime;
    public boolean playable;

    public long getDateTime() {
        return dateTime;
    }

    public boolean isPlayable() {
        return playable;
    }

    @Override
    public String toString() {
        return "VasPlaybackableResult{dateTime=" + dateTime + ", playable=" + playable + '}';
    }
}
