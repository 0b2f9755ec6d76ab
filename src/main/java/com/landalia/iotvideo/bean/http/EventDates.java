/*
 * Reads the dates that have events: the data.list array binds as Long values into Data.dates.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.List;

/**
 * 返回有事件的日期集合
 */
public class EventDates extends HttpResult {

    @SerializedName(value = "data")
    public Data data;

    /**
     * dates is null, not empty, when the list key is absent. The outer toString prints only data.
     */
    public static class Data {

        /**
         * 13 位时间戳
         */
        @SerializedName(value = "list")
        public List<Long> dates;

        @Override
        public String toString() {
            return "Data{" +
                    "dates=" + dates +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "EventDates{" +
                "data=" + data +
                '}';
    }
}
