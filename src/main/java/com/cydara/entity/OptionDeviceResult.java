/*
 * Carries the latest upgrade flag returned after a device option call, on HttpResult.
 */
package com.cydara.entity;

/**
 * 删除，更新设备参数
 */
public class OptionDeviceResult extends HttpResult {

    public String LastUpgradeFlag;// 最近升级标志

    public String getLastUpgradeFlag() {
        return LastUpgradeFlag;
    }

    public void setLastUpgradeFlag(String lastUpgradeFlag) {
        LastUpgradeFlag = lastUpgradeFlag;
    }

    @Override
    public String toString() {
        // The first subclass field is printed with a leading ", " and LastUpgradeFlag is not
        // quoted.
        return "OptionDeviceResult{" +
                super.toString() +
                ", LastUpgradeFlag=" + LastUpgradeFlag +
                '}';
    }
}
