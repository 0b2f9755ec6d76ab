/*
 * Binds one cloud playback address reply. data holds a single Address with start and end times, an
 * end flag and a URL, beside the code and msg fields taken from HttpResult.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class CloudPlaybackAddress extends HttpResult {

    /**
     * A single object, not a list.
     */
    @SerializedName(value = "data")
    public Address address;

    public static class Address {

        @SerializedName(value = "startTime")
        public long startTime;
        @SerializedName(value = "endTime")
        public long endTime;
        /**
         * The JSON key is the lowercase endflag, and a missing key reads as false.
         */
        @SerializedName(value = "endflag")
        public boolean endFlag;
        @SerializedName(value = "url")
        public String url;

        @Override
        public String toString() {
            return "Address{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", endFlag=" + endFlag +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CloudPlaybackAddress{" +
                "addressList=" + address +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
