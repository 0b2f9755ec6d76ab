/*
 * Gson model for 4G card service data. The integer constants give the meaning of the support and
 * fgRenew fields, and @SerializedName binds each field to its JSON key. Only toString has logic.
 */
package com.cydara.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 4G卡返回json字段model实体
 */
public class FourCardModel {

    /**
     * 不支持4G卡
     */
    public static final int FOURCARD_UNSUPPORT_REGION = 0;
    /**
     * The opposite of FOURCARD_UNSUPPORT_REGION. These two values are the ones defined for the
     * support field.
     */
    public static final int FOURCARD_SUPPORT_REGION = 1;

    /**
     * 4G卡是否已经续费/激活
     */
    public static final int FOUR_CARD_NOT_RENEW = 0;  //未激活/续费
    public static final int FOUR_CARD_RENEW = 1;  //已激活/续费


    /**
     * 用于4G卡服务
     */
    @SerializedName("support")
    public int support;  //是否支持4G卡
    @SerializedName("purchaseUrl")
    public String purchaseUrl; //购买链接
    @SerializedName("factoryId")
    public int factoryId; //厂商id
    @SerializedName("fgExpireTime")
    public long fgExpireTime; //4G卡过期时间
    /**
     * Compare against FOUR_CARD_NOT_RENEW or FOUR_CARD_RENEW.
     */
    @SerializedName("fgRenew")
    public int fgRenew;//4G卡是否续费
    @SerializedName("cornerUrl")
    public String cornerUrl;//角上图标链接
    @SerializedName("surplusFlow")
    public long surplusFlow; //4G卡剩余流量


    @Override
    public String toString() {
        return "FourCardModel{" +
                "support=" + support +
                ", purchaseUrl='" + purchaseUrl + '\'' +
                ", factoryId=" + factoryId +
                ", fgExpireTime=" + fgExpireTime +
                ", fgRenew=" + fgRenew +
                ", cornerUrl='" + cornerUrl + '\'' +
                '}';
    }


}
