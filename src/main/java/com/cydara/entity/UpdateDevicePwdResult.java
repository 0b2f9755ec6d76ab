/*
 * Adds one string flag to HttpResult and prints it after the parent's toString output.
 */
package com.cydara.entity;

public class UpdateDevicePwdResult extends HttpResult {


    /**
     * LastUpgradeFlag : int
     */

    public String LastUpgradeFlag;

    public String getLastUpgradeFlag() {
        return LastUpgradeFlag;
    }

    public void setLastUpgradeFlag(String lastUpgradeFlag) {
        LastUpgradeFlag = lastUpgradeFlag;
    }

    @Override
    public String toString() {
        return "UpdateDevicePwdResult{" +
                super.toString() +
                "LastUpgradeFlag='" + LastUpgradeFlag + '\'' +
                '}';
    }
}
