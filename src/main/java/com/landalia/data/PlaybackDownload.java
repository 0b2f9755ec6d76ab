/*
 * Holds one download entry (device, user, address, file name, size, progress, state code and
 * network speed) as a plain serializable bean with public fields and matching getters and setters.
 * The State codes are the values meant for the state field. compareTo orders entries by id from
 * highest to lowest, so sorting a list puts the newest id first.
 */
package com.landalia.data;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class PlaybackDownload implements Serializable , Comparable<PlaybackDownload> {

    /**
     * Although State is an inner class, it holds only static constants, so callers read them as
     * PlaybackDownload.State.STATE_DOWNLOADING without needing an instance.
     */
    public class State {
        /**
         * 下载中
         */
        public static final int STATE_DOWNLOADING = 0;

        /**
         * 下载完成
         */
        public static final int STATE_DOWNLOADED = 1;

        /**
         * 下载失败
         */
        public static final int STATE_DOWNLOAD_FAILED = 2;

        /**
         * 下载暂停
         */
        public static final int STATE_DOWNLOAD_PAUSE = 3;

        /**
         *  下载排队等待
         */
        public static final int STATE_DOWNLOAD_LINE_UP = 4;

        /**
         * 下载url 失效
         */
        public static final int STATE_DOWNLOAD_URL_INVALID = 5;


    }

    /**
     * Only this field decides the sort order in compareTo; two entries with the same id compare as
     * 0.
     */
    public int id;

    /*
    * 设备 ID
    * */
    public String deviceId;

    public String activeUser;

    /**
     * 下载时间
     */
    public String downloadTime;

    /**
     * 文件大小
     */
    public long itemFileSize;

    /**
     * 文件总共大小
     */
    public int total;

    /**
     * 进度
     */
    public int progress;

    /**
     * 文件下载状态
     */
    public int state;


    /**
     * 下载地址
     */
    public String url;

    /**
     * 文件名字
     */
    public String fileName;

    /**
     * 网络速度
     */
    public String netSpeed;


    public int getId() {
        return id;
    }

    public String getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(String activeUser) {
        this.activeUser = activeUser;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public long getItemFileSize() {
        return itemFileSize;
    }

    public void setItemFileSize(long itemFileSize) {
        this.itemFileSize = itemFileSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is stored as given; nothing checks that it matches one of the State codes.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Every field, netSpeed included, is printed; null strings appear as the text null.
        return "PlaybackDownload{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", activeUser='" + activeUser + '\'' +
                ", downloadTime='" + downloadTime + '\'' +
                ", itemFileSize=" + itemFileSize +
                ", total=" + total +
                ", progress=" + progress +
                ", state=" + state +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", netSpeed='" + netSpeed + '\'' +
                '}';
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }


    @Override
    public int compareTo(@NonNull PlaybackDownload playbackDownload) {
        // The arguments are swapped (other first, this second), which reverses the natural order:
        // with this.id = 3 and the other id = 7, Integer.compare(7, 3) returns 1, so id 7 sorts
        // before id 3. Integer.compare also avoids the overflow that subtracting ids could cause.
        return Integer.compare(playbackDownload.getId(), this.id);
    }
}
