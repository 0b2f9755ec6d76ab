/*
 * Holds a page of IoT alarm events. requestId sits beside data, and data binds to Info, which
 * holds paging and URL fields plus a list of AlarmInfo entries. Each AlarmInfo carries its id,
 * types, times and image suffix from JSON, plus a local isSelected flag. getInfo and setInfo read
 * and replace the one Info.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.List;

/**
 * IoT 事件信息
 */
public class IotEventInfo extends HttpResult {

    /**
     * 请求会话 id
     */
    @SerializedName(value = "requestId")
    public String requestId;

    /**
     * 告警信息
     */
    @SerializedName(value = "data")
    public Info info;

    /**
     * Returns the same Info object; null when the response has no data.
     */
    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    /**
     * Image links are split: imgUrlPrefix is held here and each entry's imgUrlSuffix below, and
     * this class does not join them.
     */
    public static class Info {
        /**
         * 有效的视频开始时间
         */
        @SerializedName(value = "validVideoStartTime")
        public long validVideoStartTime;

        /**
         * 是否是完整一页
         */
        @SerializedName(value = "pageEnd")
        public boolean pageEnd;

        /**
         * 告警 次要 url
         */
        @SerializedName(value = "thumbUrlSuffix")
        public String thumbUrlSuffix;

        /**
         * 图片 url 前缀
         */
        @SerializedName(value = "imgUrlPrefix")
        public String imgUrlPrefix;

        /**
         * 有图告警集合
         */
        @SerializedName(value = "list")
        public List<AlarmInfo> alarmInfoList;

        public static class AlarmInfo {
            /**
             * 告警 id
             */
            @SerializedName(value = "alarmId")
            public String alarmId;

            /**
             * 是否选中（删除使用）
             */
            public boolean isSelected;

            /**
             * 首要告警类型
             */
            @SerializedName(value = "firstAlarmType")
            public int firstAlarmType;

            /**
             * 主要告警类型
             */
            @SerializedName(value = "alarmType")
            public int alarmType;

            /**
             * 告警开始时间
             */
            @SerializedName(value = "startTime")
            public long startTime;

            /**
             * 告警结束时间
             */
            @SerializedName(value = "endTime")
            public long endTime;

            /**
             * 告警图片链接
             */
            @SerializedName(value = "imgUrlSuffix")
            public String imgUrlSuffix;

            @Override
            public String toString() {
                return "AlarmInfo{" +
                        "alarmId='" + alarmId + '\'' +
                        ", firstAlarmType=" + firstAlarmType +
                        ", alarmType=" + alarmType +
                        ", startTime=" + startTime +
                        ", endTime=" + endTime +
                        ", imgUrlSuffix='" + imgUrlSuffix + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "Info{" +
                    "imgUrlPrefix='" + imgUrlPrefix + '\'' +
                    ", thumbUrlSuffix='" + thumbUrlSuffix + '\'' +
                    ", validVideoStartTime='" + validVideoStartTime + '\'' +
                    ", pageEnd='" + pageEnd + '\'' +
                    ", alarmInfoList=" + alarmInfoList +
                    '}';
        }
    }

    /**
     * Prints requestId and info; the inherited code and msg are left out.
     */
    @Override
    public String toString() {
        return "IotEventInfo{" +
                "requestId='" + requestId + '\'' +
                ", info=" + info +
                '}';
    }
}
