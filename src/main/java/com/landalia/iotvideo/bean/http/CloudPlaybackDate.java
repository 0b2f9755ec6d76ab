/*
 * Reads a cloud playback date query: the data.list array binds as Long values into dateList.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.List;

public class CloudPlaybackDate extends HttpResult {

    @SerializedName(value = "data")
    public Data data;


    public static class Data {

        /**
         * Null, not empty, when the response has no list key.
         */
        @SerializedName(value = "list")
        public List<Long> dateList;

        @Override
        public String toString() {
            return "Data{" +
                    "dateList=" + dateList +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CloudPlaybackDate{" +
                "data=" + data +
                '}';
    }
}
