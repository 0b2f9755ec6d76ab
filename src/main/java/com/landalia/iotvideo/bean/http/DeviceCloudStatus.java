/*
 * Reads a device's cloud service status. data binds to Status, and three accessors read it with
 * fallbacks so callers need not touch a missing data object. getStatus returns the raw enable
 * value, getEndTime the end time and isReNew the auto-renew flag. When data is absent they return
 * STATUS_NOT_OPEN, 0 and false.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

public class DeviceCloudStatus extends HttpResult {


    /**
     * 未激活（开始激活按钮）
     */
    public static final int STATUS_NEED_ACTIVE = 1;
    /**
     * 立即使用（设备已激活，云存服务未暂停、到期，未保存设备，将数据更细至max）
     */
    public static final int STATUS_USE_NOW = 2;
    /**
     * 暂停服务（设备已激活，云存服务已暂停）
     */
    public static final int STATUS_PAUSE = 3;
    /**
     * 解绑挂起（设备已激活，设备解绑，将数据更细至max）
     */
    public static final int STATUS_UNBIND_HANG_UP = 4;
    /**
     * 已到期（设备已激活，云存服务已到期，将数据更细至max）
     */
    public static final int STATUS_EXPIRE = 5;
    /**
     * 未开通状态
     */
    public static final int STATUS_NOT_OPEN = 6;
    /**
     * Shared by all three accessors below; null when the reply has no data.
     */
    @SerializedName(value = "data")
    public Status status;

    /**
     * 获取服务状态
     *
     * @return 服务状态，{@link #STATUS_NEED_ACTIVE} {@link #STATUS_USE_NOW} {@link #STATUS_PAUSE} {@link #STATUS_UNBIND_HANG_UP} {@link #STATUS_EXPIRE} {@link #STATUS_NOT_OPEN}
     */
    public int getStatus() {
        // enable passes through unchecked, so a value outside 1 to 6 reaches the caller as is. A
        // response without data reports 6.
        if (status != null) {
            return status.enable;
        } else {
            return STATUS_NOT_OPEN;
        }
    }

    /**
     * 获取到期时间
     *
     * @return 到期时间，单位秒
     */
    public int getEndTime() {
        // A present Status whose endTime key is missing also returns 0, so 0 alone cannot tell the
        // two cases apart.
        if (status != null) {
            return status.endTime;
        } else {
            return 0;
        }
    }

    /**
     * False both when there is no data and when data lacks the openRenew key.
     */
    public boolean isReNew() {
        if (status != null) {
            return status.openRenew;
        } else {
            return false;
        }
    }


    public static class Status {
        /**
         * 服务状态
         * 1）未激活（开始激活按钮）
         * 2）立即使用（设备已激活，云存服务未暂停、到期，未保存设备，将数据更细至max）
         * 3）暂停服务（设备已激活，云存服务已暂停）
         * 4）解绑挂起（设备已激活，设备解绑，将数据更细至max）
         * 5）已到期（设备已激活，云存服务已到期，将数据更细至max）
         * 6）未开通状态
         */
        @SerializedName(value = "enable")
        public int enable;

        /**
         * 开始时间
         */
        @SerializedName(value = "startTime")
        public int startTime;

        /**
         * 结束时间
         */
        @SerializedName(value = "endTime")
        public int endTime;
        /**
         * 是否开启自动续费
         */
        @SerializedName(value = "openRenew")
        public boolean openRenew;

        @Override
        public String toString() {
            return "Status{" +
                    "enable=" + enable +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    ", openRenew=" + openRenew +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DeviceCloudStatus{" +
                "status=" + status +
                '}';
    }
}
