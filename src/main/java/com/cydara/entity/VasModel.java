/*
 * Holds service status fields that Gson binds by the explicit names in each @SerializedName. It
 * also defines three pairs of 0/1 int constants to compare those fields with. Renaming a Java
 * field is harmless, but changing an annotation string changes which JSON key is read.
 */
package com.cydara.entity;

import com.google.gson.annotations.SerializedName;

public class VasModel {
    public final static int G_UNSUPPORT_T_VAS = 0;//G设备不支持免费V时代服务
    public final static int G_SUPPORT_T_VAS = 1;//G设备支持免费V时代服务

    public final static int VAS_UNSUPPORT_REGION = 0;//不满足后台策略区域
    public final static int VAS_SUPPORT_REGION = 1;//满足后台策略区域

    public final static int VAS_RENEW = 1;//续费
    public final static int VAS_NOT_RENEW = 0;//不续费
    /**
     * support : 1   // 这字段描述只是标识您终端区域是否满足后台策略，基本没用
     * accessWay : 0  // 1：开通入口，0：续费入口    目前有用到，如果是0，只用查询免费套餐到期时间就可以了，末尾时间就是到期时间
     * vssExpireTime : 1459909927     途购或免费试用到期时间
     * vssRenew : 1     开通过途购的标识
     * cornerUrl : //新手指引介绍的H5链接
     */
    @SerializedName("support")
    public int support;
    @SerializedName("accessWay")
    public int accessWay;
    /**
     * A primitive long, so a missing key leaves 0, which callers cannot tell apart from an
     * explicit 0.
     */
    @SerializedName("vssExpireTime")
    public long vssExpireTime;
    @SerializedName("vssRenew")
    public int vssRenew;//1标识已经成功购买过s包，0标识是6工厂回来的时候标识了6免费使用过期，再去获取s包成功的时候默认传了1的话，不是用过支付的s包，这种不需要发起续费图标通知
    /**
     * The only field that can be null; the primitive fields default to 0 when their keys are
     * missing.
     */
    @SerializedName("cornerUrl")
    public String cornerUrl;

    /**
     * Prints the raw numbers; the constant names above are not substituted.
     */
    @Override
    public String toString() {
        return "VasModel{" +
                "support=" + support +
                ", accessWay=" + accessWay +
                ", vssExpireTime=" + vssExpireTime +
                ", vssRenew=" + vssRenew +
                ", cornerUrl='" + cornerUrl + '\'' +
                '}';
    }
}
