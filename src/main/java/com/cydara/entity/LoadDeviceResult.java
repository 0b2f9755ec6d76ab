/*
 * The device list load result. Counts and the device list are read from the nested DataBean, and
 * UpgCheckList is split on '|' into device entries. The top-level ResponeCount string is kept but
 * not used by its getter.
 */
package com.cydara.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class LoadDeviceResult extends HttpResult {
    public String LastUpgradeFlag;//最近升级标志
    public String ResponeCount;
    public String DeviceInfo;
    public String UpgCheckList; //需要检测升级的设备列表

    public int leftNum;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getLastUpgradeFlag() {
        return LastUpgradeFlag;
    }

    public String getDeviceInfo() {
        return DeviceInfo;
    }

    /**
     * Reads data.count rather than the ResponeCount field, so data must be set before calling.
     */
    public String getResponeCount() {
        return String.valueOf(data.getCount());
    }

    @NonNull
    public String[] getRetUpgCheckList(){
        // '|' is escaped because split takes a regex. For example, "A|B|C" gives [A, B, C], and
        // "A|B|" gives [A, B] because split drops trailing empties. Null or empty input gives an
        // empty array, never null.
        if(!TextUtils.isEmpty(UpgCheckList)){
            return UpgCheckList.split("\\|");
        }
        return new String[]{};
    }

    @Override
    public String toString() {
        return "LoadDeviceResult{" +
                "LastUpgradeFlag='" + LastUpgradeFlag + '\'' +
                ", ResponeCount='" + ResponeCount + '\'' +
                ", DeviceInfo='" + DeviceInfo + '\'' +
                ", UpgCheckList='" + UpgCheckList + '\'' +
                ", leftNum=" + leftNum +
                ", data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Requires data to be non-null. The returned list is whatever was deserialised or set and can
     * itself be null.
     */
    public List<DeviceSync> getDevices() {
        return data.getDeviceList();
    }

    /**
     * Nested payload holding the device count, a pattern value and the DeviceSync list.
     */
    public static class DataBean {
        public int    count;
        public int    pattern;
        public List<DeviceSync> deviceList;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPattern() {
            return pattern;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
        }

        public List<DeviceSync> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<DeviceSync> device) {
            this.deviceList = device;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "count=" + count +
                    ", pattern=" + pattern +
                    ", deviceList=" + deviceList +
                    '}';
        }
    }
}
