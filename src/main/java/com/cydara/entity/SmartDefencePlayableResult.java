/*
 * One day's entry of smart detection playback availability: a date value and whether recordings
 * exist. It does not extend HttpResult.
 */
package com.cydara.entity;

/**
 * 获取可回放智能侦测录像有录像的日期接口
 */
public class SmartDefencePlayableResult {
    public long    dateTime;// 日期
    public boolean eventExist; // 该日期是否有录像

    /**
     * getDate and setDate read and write the dateTime field.
     */
    public long getDate() {
        return dateTime;
    }

    public void setDate(long date) {
        this.dateTime = date;
    }

    public boolean isEventExist() {
        return eventExist;
    }

    public void setEventExist(boolean eventExist) {
        this.eventExist = eventExist;
    }

    @Override
    public String toString() {
        return "SmartDefencePlayableResult{" +
                "dateTime=" + dateTime +
                ", eventExist=" + eventExist +
                '}';
    }
}
