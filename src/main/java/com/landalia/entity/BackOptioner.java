/*
 * Groups four strings for a back action: the way back, an alert message, a target URL and a page
 * name. Beyond getters, setters and toString it does no work of its own.
 */
package com.landalia.entity;

public class BackOptioner {
    public String backWay;
    public String alertMsg;
    public String targetUrl;
    public String pageName;

    /**
     * Every field starts null; the fields are public, so callers may set them directly or through
     * the setters.
     */
    public BackOptioner() {
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public String getBackWay() {
        return backWay;
    }

    public String getPageName() {
        return pageName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setBackWay(String backWay) {
        this.backWay = backWay;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return "BackOptioner{" +
                "backWay='" + backWay + '\'' +
                ", alertMsg='" + alertMsg + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", pageName='" + pageName + '\'' +
                '}';
    }
}
