package com.landalia.iotvideo.bean.local;

import com.google.gson.annotations.SerializedName;

public class GuestBindMessage {
    @SerializedName("topic")
    public String topic;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("data")
    public Data data;

    @Override
    public String toString() {
        return "GuestBindMessage{" +
                "topic='" + topic + '\'' +
                ", uuid='" + uuid + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Data {

        @SerializedName("uid")
        public String uid;

        @SerializedName("did")
        public String did;

        /**
         * JSON key tid is read into tencentId.
         */
        @SerializedName("tid")
        public String tencentId;

        /**
         * JSON key accesstoken maps to token, and toString prints it along with the other fields.
         */
        @SerializedName("accesstoken")
        public String token;

        @Override
        public String toString() {
            // uid and did are joined with no separator between them, giving for example
            // Data{uid='1'did='2', tencentId=...}.
            return "Data{" +
                    "uid='" + uid + "'" +
                    "did='" + did + '\'' +
                    ", tencentId='" + tencentId + '\'' +
                    ", token='" + token + '\'' +
                    '}';
        }
    }
}
