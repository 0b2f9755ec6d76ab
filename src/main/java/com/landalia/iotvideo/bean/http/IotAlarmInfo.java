/*
 * Holds one alarm record. data binds to Info, which holds the alarm's id and types, device id,
 * start and end times, image URL and thumbnail suffix. getData and setData read and replace that
 * single Info.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.io.Serializable;

/**
 * IoT告警信息实体
 */
public class IotAlarmInfo extends HttpResult implements Serializable {

    @SerializedName(value = "data")
    public Info data;

    public Info getData() {
        return data;
    }

    public void setData(Info data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IotAlarmInfo{" + "code=" + code + "msg=" + msg + "data=" + data + '}';
    }

    /**
     * Must stay Serializable because the outer class holds it in a field. Otherwise Java
     * serialization of IotAlarmInfo fails with NotSerializableException.
     */
    public static class Info implements Serializable {
        /**
         * endTime and startTime are int here, so a JSON number beyond the int range makes Gson
         * fail the whole parse.
         */
        @SerializedName(value = "endTime")
        public int endTime;

        @SerializedName(value = "imgUrl")
        public String imgUrl;

        @SerializedName(value = "deviceId")
        public long deviceId;

        @SerializedName(value = "alarmType")
        public int alarmType;

        @SerializedName(value = "alarmId")
        public String alarmId;

        @SerializedName(value = "startTime")
        public int startTime;

        @SerializedName(value = "firstAlarmType")
        public int firstAlarmType;

        @SerializedName(value = "thumbUrlSuffix")
        public String thumbUrlSuffix;

        @Override
        public String toString() {
            return "Info{" +
                    "alarmId='" + alarmId + '\'' +
                    ", alarmType=" + alarmType +
                    ", deviceId=" + deviceId +
                    ", endTime=" + endTime +
                    ", firstAlarmType=" + firstAlarmType +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", startTime=" + startTime +
                    ", thumbUrlSuffix='" + thumbUrlSuffix + '\'' +
                    '}';
        }
    }
}
