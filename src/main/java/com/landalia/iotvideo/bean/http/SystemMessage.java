/*
 * Gson-mapped response whose "data" object holds three lists: H5 page entries under "h5ver",
 * notices under "notice" and banners under "banner", each entry built around a tag and url.
 * Getters and setters at each level only read or replace fields, with no checks or copying. The
 * TYPE_ constants and NoticeTag strings are fixed codes kept beside the model, and the shown code
 * compares no field against them. toString prints the data tree together with the inherited code
 * and msg.
 */
package com.landalia.iotvideo.bean.http;

import com.google.gson.annotations.SerializedName;
import com.cydara.entity.HttpResult;

import java.util.List;

public class SystemMessage extends HttpResult {
    /**
     *     不显示升级提示框
     */
    public static final int TYPE_NOT_SHOW_DIALOG = 0;

    /**
     *     主页面提示
     */
    public static final int TYPE_HOME_SHOW_DIALOG = 1;

    /**
     *      监控页面显示提示框
     */
    public static final int TYPE_MONITOR_SHOW_DIALOG = 2;

    /**
     *    键盘页面显示提示框
     */
    public static final int TYPE_KEYBOARD_SHOW_DIALOG = 3;

    /**
     *     我的界面显示提示款
     */
    public static final int TYPE_MY_SHOW_DIALOG = 4;


    public interface NoticeTag {
        String TAG_APP_UPGRADE = "AppUpgrade";
        String TAG_PROMOTION = "Promotion";
        String TAG_DEVICE_UPGRADE = "DeviceUpgrade";
        String TAG_RENEW_TIPS = "RenewTips";
        String TAG_SYS_MAINTANCE = "SysMaintance";
    }


    /**
     * Null when the response has no "data" key, so callers must check it before reaching the
     * lists.
     */
    @SerializedName("data")
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Each list is null, not empty, when its key is missing from the JSON, so iterating a getter's
     * result needs a null check.
     */
    public static class Data {
        /**
         * The JSON key "h5ver" differs from the Java name. The annotation value, not the field
         * name, decides what is read.
         */
        @SerializedName("h5ver")
        public List<H5DoMain> h5DoMains;
        @SerializedName("notice")
        public List<Notice> notices;
        @SerializedName("banner")
        public List<Banner> banners;

        public List<Banner> getBanners() {
            return banners;
        }

        public List<H5DoMain> getH5DoMains() {
            return h5DoMains;
        }

        public List<Notice> getNotices() {
            return notices;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }

        public void setH5DoMains(List<H5DoMain> h5DoMains) {
            this.h5DoMains = h5DoMains;
        }

        public void setNotices(List<Notice> notices) {
            this.notices = notices;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "h5DoMains=" + h5DoMains +
                    ", notices=" + notices +
                    ", banners=" + banners +
                    '}';
        }

        /**
         * Holds one url paired with a tag string. toString prints tag before url, although url is
         * declared first.
         */
        public static class H5DoMain {
            @SerializedName("url")
            public String url;
            @SerializedName("tag")
            public String tag;

            public String getTag() {
                return tag;
            }

            public String getUrl() {
                return url;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                return "H5DoMain{" +
                        "tag='" + tag + '\'' +
                        ", url='" + url + '\'' +
                        '}';
            }
        }

        /**
         * One notice entry, where showOpt and the strings come from the server and isHaveShow is
         * state kept on the object.
         */
        public static class Notice {
            @SerializedName("tag")
            public String tag;
            @SerializedName("url")
            public String url;
            @SerializedName("iconUrl")
            public String iconUrl;
            @SerializedName("title")
            public String title;
            /**
             * Primitive int, so a missing "showOpt" key leaves 0 rather than null.
             */
            @SerializedName("showOpt")
            public int showOpt;
            /**
             * No SerializedName, so Gson fills it only if the JSON has a key named isHaveShow.
             * Otherwise it starts false and changes through setHaveShow or direct assignment.
             */
            public boolean isHaveShow;

            /**
             * Returns the raw showOpt int, not a boolean, despite the is prefix.
             */
            public int isShowOpt() {
                return showOpt;
            }

            public void setShowOpt(int showOpt) {
                this.showOpt = showOpt;
            }

            public boolean isHaveShow() {
                return isHaveShow;
            }

            public void setHaveShow(boolean haveShow) {
                isHaveShow = haveShow;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                return "Notice{" +
                        "tag='" + tag + '\'' +
                        ", url='" + url + '\'' +
                        ", iconUrl='" + iconUrl + '\'' +
                        ", title='" + title + '\'' +
                        ", showOpt=" + showOpt +
                        ", isHaveShow=" + isHaveShow +
                        '}';
            }
        }

        /**
         * picUrl maps from the "picUrl" key. tag and url use the same key names as in the other
         * entry types.
         */
        public static class Banner {
            @SerializedName("tag")
            public String tag;
            @SerializedName("url")
            public String url;
            @SerializedName("picUrl")
            public String picUrl;

            public String getPicUrl() {
                return picUrl;
            }

            public String getTag() {
                return tag;
            }

            public String getUrl() {
                return url;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String toString() {
                return "Banner{" +
                        "tag='" + tag + '\'' +
                        ", url='" + url + '\'' +
                        ", picUrl='" + picUrl + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        // code and msg come from HttpResult and are read directly as fields.
        return "SystemMessage{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
