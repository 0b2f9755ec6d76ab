/*
 * Serializable data holder for one alarm record; most fields are public and read or written
 * directly, with accessors only for count, deviceType and option.
 */
package com.landalia.data;

import java.io.Serializable;

public class AlarmRecord implements Serializable {
    public int id;            //警报纪录ID
    public String deviceId;
    public String alarmId;
    public int alarmType;
    public int deviceType;
    /**
     * Defaults to an empty string, as do alarmEndTime, alarmPictruePath, sensorName and name;
     * deviceId, alarmId, activeUser and loadPicPath start as null.
     */
    public String alarmTime = "";    //警报时间
    public String alarmEndTime = "";
    public int count;
    public int option;
    /**
     * startTime and endTime are longs held separately from the string fields alarmTime and
     * alarmEndTime; nothing in this class keeps the two forms in step.
     */
    public long startTime;
    public long endTime;
    public String activeUser;
    public int group;
    public int item;
    public String alarmPictruePath = "";
    public String sensorName = "";
    public String name = "";
    public boolean isLoad = false;
    public int isCheck = 0;
    public String loadPicPath;

    public int getCount() {
        return count;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getOption() {
        return option;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setOption(int option) {
        this.option = option;
    }

    @Override
    public String toString() {
        // Omits alarmId, deviceType, alarmEndTime, count, option, startTime and endTime; null
        // strings print as the text null.
        return "AlarmRecord{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", alarmType=" + alarmType +
                ", alarmTime='" + alarmTime + '\'' +
                ", activeUser='" + activeUser + '\'' +
                ", group=" + group +
                ", item=" + item +
                ", alarmPictruePath='" + alarmPictruePath + '\'' +
                ", sensorName='" + sensorName + '\'' +
                ", name='" + name + '\'' +
                ", isLoad=" + isLoad +
                ", isCheck=" + isCheck +
                ", loadPicPath='" + loadPicPath + '\'' +
                '}';
    }
}
