/*
 * Models a response that carries one alarm message. A nested DataBean holds the image address,
 * alarm time and device id, and error_code and error are plain strings. Fields are public and also
 * have getters and setters. toString prints every field, quotes the strings, and nests the
 * DataBean's own toString.
 */
package com.landalia.entity;

public class SmartDefenceMsgResp {

    /**
     * data : {"imgUrl", "alarmTime", "deviceId"}
     * error_code
     * error
     */

    public DataBean data;
    /**
     * The code is kept as a String rather than a number, so any check against it must compare
     * strings.
     */
    public String error_code;
    public String error;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        // A null data prints as the word null, because string concatenation turns a null reference
        // into that text.
        return "SmartDefenceMsgResp{" +
                "data=" + data +
                ", error_code='" + error_code + '\'' +
                ", error='" + error + '\'' +
                '}';
    }

    public static class DataBean {
        /**
         * imgUrl : address of the alarm image
         * alarmTime : alarm time in milliseconds
         * deviceId : id of the device
         */

        public String imgUrl;
        /**
         * This is a long because a millisecond count overflows an int after about 24.8 days.
         */
        public long alarmTime;
        public String deviceId;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public long getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(long alarmTime) {
            this.alarmTime = alarmTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "imgUrl='" + imgUrl + '\'' +
                    ", alarmTime=" + alarmTime +
                    ", deviceId='" + deviceId + '\'' +
                    '}';
        }
    }
}
