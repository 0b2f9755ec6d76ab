/*
 * Reads a cloud recording reply. The data array binds straight into playBackList, each element a
 * PlayBack span read from the start and end keys, and toString adds the inherited code and msg.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.List;

/**
 * 云录像消息
 *
 */
public class CloudPlaybackMessage extends HttpResult {
    /**
     * The type is a List, so Gson expects a JSON array here and fails on an object; a missing key
     * leaves the list null.
     */
    @SerializedName(value = "data")
    public List<PlayBack> playBackList;

    public static class PlayBack {
        /**
         * 开始时间
         */
        @SerializedName(value = "start")
        public long startTime;
        /**
         * 结束时间
         */
        @SerializedName(value = "end")
        public long endTime;

        @Override
        public String toString() {
            return "PlayBack{" +
                    "startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CloudPlaybackMessage{" +
                "playBackList=" + playBackList +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
