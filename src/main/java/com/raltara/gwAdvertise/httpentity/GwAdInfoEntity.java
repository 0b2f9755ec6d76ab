package com.raltara.gwAdvertise.httpentity;

import com.google.gson.Gson;
import com.raltara.GWAdSDK.httpresult.BaseWebResult;

/**
 * Answer of the ad server for one ad position: code/msg, and in data the ad itself (no data means
 * no ad).
 */
public class GwAdInfoEntity extends BaseWebResult {

    /**
     * Null when the server has no ad for the position.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Gson fills these fields by name; only extendName has a setter.
     */
    public static class DataBean {
        //广告类型 1:开屏 2,3:banner 4:悬浮banner
        public int advType;
        //文件类型 1:图片 2:视频
        public int fileType;
        //文件后缀，如 .jpg
        public String extendName;
        //素材地址
        public String url;
        //点击跳转地址
        public String linkUrl;
        //打开方式 2:浏览器
        public int openWayType;
        public String title;

        public int getAdvType() {
            return advType;
        }

        public int getFileType() {
            return fileType;
        }

        public String getExtendName() {
            return extendName;
        }

        public void setExtendName(String extendName) {
            this.extendName = extendName;
        }

        public String getUrl() {
            return url;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getOpenWayType() {
            return openWayType;
        }

        public String getTitle() {
            return title;
        }
    }

    @Override
    public String toString() {
        // Serializes code, msg and data together; null fields are left out.
        return new Gson().toJson(this);
    }
}
