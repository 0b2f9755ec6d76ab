/*
 * Holds one cloud event with a numeric id, type, alarm, start and end time and an image URL, as
 * public fields with plain accessors and a toString listing them all.
 */
package com.cydara.entity;

public class CloudEventResult {
    public long id;
    public long eventType;
    public String imgurl;
    /**
     * Spelled alarmtime, all lowercase, unlike ListBean's alarmTime field, and the getter and
     * setter follow this spelling; the times here are longs rather than strings.
     */
    public long alarmtime;
    public long startTime;
    public long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventType() {
        return eventType;
    }

    public void setEventType(long eventType) {
        this.eventType = eventType;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public long getAlarmtime() {
        return alarmtime;
    }

    public void setAlarmtime(long alarmtime) {
        this.alarmtime = alarmtime;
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

    @Override
    public String toString() {
        return "CloudEventResult{" +
                "id=" + id +
                ", eventType=" + eventType +
                ", imgurl='" + imgurl + '\'' +
                ", alarmtime=" + alarmtime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
