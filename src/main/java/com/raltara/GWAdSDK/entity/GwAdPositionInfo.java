/*
 * Holds one ad position's settings: the platform, position id and app id set by the caller, plus
 * listIndex, showTime and raltaraAdType filled in later. Public fields are paired with getters and
 * setters, and toString renders the object as JSON through Gson, whose default keys are the field
 * names, so renaming a field changes that output.
 */
package com.raltara.GWAdSDK.entity;

import com.google.gson.Gson;
import com.raltara.GWAdSDK.RaltaraAdType;

import java.util.Date;

public class GwAdPositionInfo {

    //广告广告渲染类型，表示三方广告 还是（原生 or 模板）
    public int gwAdId;

    /**
     * No constructor sets this, so it stays 0 until setAdSourceId is called or the field is
     * assigned directly.
     */
    public int adSourceId;

    //广告类型 ，活动、行为 、品牌
    public int adType;

    //第三方广告平台
    public int thirdPlatForm;

    //第三方广告ID
    public String postionId;

    //app方的第三方appID
    public String appId;

    //以下是SDK内部定义，不需要外部赋值
    //广告位展示顺序
    public int listIndex;

    //广告位展示时间
    public long showTime = new Date().getTime();

    //广告sdk类型，咕唧内部定义 3方 or 广告
    public RaltaraAdType raltaraAdType;

    public int getAdSourceId() {
        return adSourceId;
    }

    public int getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public int getGwAdId() {
        return gwAdId;
    }

    public RaltaraAdType getRaltaraAdType() {
        return raltaraAdType;
    }

    public int getListIndex() {
        return listIndex;
    }

    public String getPostionId() {
        return postionId;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getThirdPlatForm() {
        return thirdPlatForm;
    }

    public void setAdSourceId(int adSourceId) {
        this.adSourceId = adSourceId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGwAdId(int gwAdId) {
        this.gwAdId = gwAdId;
    }

    public void setRaltaraAdType(RaltaraAdType raltaraAdType) {
        this.raltaraAdType = raltaraAdType;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public void setPostionId(String postionId) {
        this.postionId = postionId;
    }

    /**
     * Any long is accepted here, so a caller can replace the construction time with any value.
     */
    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setThirdPlatForm(int thirdPlatForm) {
        this.thirdPlatForm = thirdPlatForm;
    }



    /**
     * showTime is already set by its field initializer before this body runs; the body sets it
     * again to the current epoch milliseconds, so it holds the construction time until setShowTime
     * changes it.
     */
    public GwAdPositionInfo(){
        showTime = (new Date()).getTime();
    }

    /**
     * Fills only the three caller values and showTime; gwAdId, adSourceId, adType and listIndex
     * stay 0 and raltaraAdType stays null.
     */
    public GwAdPositionInfo(int thirdPlatForm, String postionId, String appId){
        this.thirdPlatForm = thirdPlatForm;
        this.postionId = postionId;
        this.appId = appId;
        showTime =  (new Date()).getTime();
    }

    /**
     * Builds a new Gson per call; a null raltaraAdType or string field is left out of the JSON by
     * Gson's default settings.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
