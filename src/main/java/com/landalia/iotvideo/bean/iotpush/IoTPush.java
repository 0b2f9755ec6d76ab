/*
 * Gson model for a push message: "push_type" is kept as a string and "push_data" becomes a
 * PushDataBean with a device id, event id, trigger time and trigger type. Getters return the
 * parsed fields unchanged.
 */
package com.landalia.iotvideo.bean.iotpush;

import com.google.gson.annotations.SerializedName;

public class IoTPush {

    @SerializedName("push_data")
    public PushDataBean pushData;
    @SerializedName("push_type")
    public String pushType;

    public PushDataBean getPushData() {
        return pushData;
    }


    public String getPushType() {
        return pushType;
    }

    public static class PushDataBean {

        /**
         * Boxed Long and Integer fields stay null when their keys are missing. Unboxing a getter's
         * result into long or int then throws NullPointerException.
         */
        @SerializedName("DevId")
        public Long deviceId;
        @SerializedName("EvtId")
        public String evtId;
        /**
         * 消息推送时间
         */
        @SerializedName("TrgTime")
        public Integer trgTime;

        @SerializedName("TrgType")
        public Integer trgType;

        public Long getDeviceId() {
            return deviceId;
        }

        public String getEvtId() {
            return evtId;
        }

        public Integer getTrgTime() {
            return trgTime;
        }

        public Integer getTrgType() {
            return trgType;
        }

        @Override
        public String toString() {
            // Labels use the JSON key names rather than the Java field names.
            return "PushDataBean{" +
                    "DevId=" + deviceId +
                    ", EvtId='" + evtId + '\'' +
                    ", TrgTime=" + trgTime +
                    ", TrgType=" + trgType +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "IoTPush{" +
                "push_data=" + pushData +
                ", push_type='" + pushType + '\'' +
                '}';
    }
}
