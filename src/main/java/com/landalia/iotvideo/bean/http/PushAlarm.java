/*
 * Holds an alarm push payload. data binds to AlarmInfo with the device id, alarm id and type,
 * bucket name, alarm time and minimum record time. It does not extend HttpResult, so there is no
 * code or msg.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;

public class PushAlarm {

    @SerializedName(value = "data")
    public AlarmInfo alarmInfo;


    public static class AlarmInfo {

        @SerializedName(value = "deviceId")
        public String deviceId;

        @SerializedName(value = "alarmId")
        public String alarmId;

        /**
         * A String here, unlike the int alarmType of the HTTP alarm models. Gson also accepts a
         * JSON number for it and keeps the number's text.
         */
        @SerializedName(value = "alarmType")
        public String alarmType;

        @SerializedName(value = "bucketName")
        public String bucketName;

        @SerializedName(value = "alarmTime")
        public int alarmTime;

        @SerializedName(value = "alarmRecordMinTime")
        public int alarmRecordMinTime;

        @Override
        public String toString() {
            return "AlarmInfo{" +
                    "deviceId='" + deviceId + '\'' +
                    ", alarmId='" + alarmId + '\'' +
                    ", alarmType='" + alarmType + '\'' +
                    ", bucketName='" + bucketName + '\'' +
                    ", alarmTime=" + alarmTime +
                    ", alarmRecordMinTime=" + alarmRecordMinTime +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PushAlarm{" +
                "alarmInfo=" + alarmInfo +
                '}';
    }
}
