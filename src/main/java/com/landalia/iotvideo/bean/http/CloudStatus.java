/*
 * Describes a cloud storage status reply. data binds to Status, which holds the raw status and the
 * current order's fields, and getRealStatus folds the raw status and package type into this
 * class's constants. The outer toString prints only the nested Status.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class CloudStatus extends HttpResult {

    /**
     * getRealStatus returns these constants, while it compares Status.status against its own
     * literal 1.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_NOT_OPEN = 1;
    public static final int STATUS_EXPIRED = 2;

    @SerializedName(value = "data")
    public Status status;

    public static class Status {
        /**
         * 状态，0 未开启  1 已开启 2 已过期
         */
        @SerializedName(value = "status")
        public int status;
        /**
         * 实名认证开始时间
         */
        @SerializedName(value = "startTime")
        public int startTime;
        /**
         * 实名认证结束时间
         */
        @SerializedName(value = "endTime")
        public int endTime;
        /**
         * 当前订单服务类型
         * 0）基础存储服务 1）时光存储服务
         */
        @SerializedName(value = "curOrderPkgType")
        public int curOrderPkgType;
        /**
         * 当前订单存储天数
         */
        @SerializedName(value = "curOrderStorageDays")
        public int curOrderStorageDays;
        /**
         * 当前订单开始时间
         */
        @SerializedName(value = "curOrderStartTime")
        public int curOrderStartTime;
        /**
         * 当前订单结束时间
         */
        @SerializedName(value = "curOrderEndTime")
        public int curOrderEndTime;

        /**
         * 基础订单回放权限起始时间
         */
        @SerializedName(value = "playbackStartTime")
        public int playbackStartTime;

        /**
         * Returns STATUS_NORMAL only when the raw status is 1 and curOrderPkgType is below 3.
         * Every other combination gives STATUS_EXPIRED, so STATUS_NOT_OPEN is never returned here.
         * For example, status 1 with package type 1 gives 0, status 1 with type 3 gives 2, and
         * status 0 with any type gives 2.
         */
        public int getRealStatus() {
            if (status == 1) {
                if (curOrderPkgType < 3) {
                    return STATUS_NORMAL;
                }
            }

            return STATUS_EXPIRED;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "status=" + status +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", curOrderPkgType=" + curOrderPkgType +
                    ", curOrderStorageDays=" + curOrderStorageDays +
                    ", curOrderStartTime=" + curOrderStartTime +
                    ", curOrderEndTime=" + curOrderEndTime +
                    ", playbackStartTime=" + playbackStartTime +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CloudStatus{" +
                "status=" + status +
                '}';
    }
}
