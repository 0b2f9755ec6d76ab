package com.cydara.entity;

/**
 * One cloud recording of a day: start and end in milliseconds and its play address.
 */
public class VasPlayBackListResult implements Comparable<VasPlayBackListResult> {
    /**
     * Both times are in milliseconds. The length is endtime - starttime, so one minute is 60000.
     */
    public long starttime;
    public long endtime;
    public String url;

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Orders recordings by start time. */
    @Override
    public int compareTo(VasPlayBackListResult other) {
        // Long.compare cannot overflow the way a subtraction cast to int can. Earliest comes
        // first, and equal starts compare as 0 whatever their ends.
        return Long.compare(starttime, other.starttime);
    }

    @Override
    public String toString() {
        return "VasPlayBackListResult{starttime=" + starttime + ", endtime=" + endtime + ", url='" + url + "'}";
    }
}
