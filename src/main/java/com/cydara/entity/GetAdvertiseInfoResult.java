package com.cydara.entity;

/**
 * Boot-picture advert: IsShow 1 shows the picture at PicUrl, linking to LinkUrl.
 */
public class GetAdvertiseInfoResult extends HttpResult {
    /**
     * IsShow is a string, so compare it with "1", not the number 1.
     */
    public String IsShow;
    public String PicUrl;
    public String LinkUrl;

    public String getIsShow() {
        return IsShow;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }
}
