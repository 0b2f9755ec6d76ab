/*
 * Reads IoT event time spans. data.list becomes timeList, and each TimeInfo reads the short keys
 * s, e and t into startTime, endTime and type. getData returns the same Data object that was
 * filled.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.List;

/**
 * iot 有事件的时间集合
 */
public class EventTimeInfo extends HttpResult {


    @SerializedName(value = "data")
    public Data data;


    /**
     * Returns null when the response carries no data.
     */
    public Data getData() {
        return data;
    }

    public static class Data {


        /**
         * Null, not empty, when the list key is absent.
         */
        @SerializedName(value = "list")
        public List<TimeInfo> timeList;

        /**
         * The one-letter JSON keys must match exactly. If a key is renamed, its field stays 0 and
         * no parse error is raised.
         */
        public static class TimeInfo {

            /**
             * 事件开始时间
             */
            @SerializedName(value = "s")
            public long startTime;

            /**
             * 事件结束时间
             */
            @SerializedName(value = "e")
            public long endTime;

            /**
             * 消息类型
             * 0 云录像
             * 1 告警 （有图）
             * 2 告警（无图）
             */
            @SerializedName(value = "t")
            public int type;

            @Override
            public String toString() {
                return "TimeInfo{" +
                        "type=" + type +
                        ", startTime=" + startTime +
                        ", endTime=" + endTime +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "Data{" +
                    "timeList=" + timeList +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "EventTimeInfo{" +
                "data=" + data +
                '}';
    }
}
