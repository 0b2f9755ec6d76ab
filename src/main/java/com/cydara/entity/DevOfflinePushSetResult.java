/*
 * Adds a single LastUpgradeFlag string to HttpResult's fields; toString shows only that flag, not
 * the inherited values.
 */
package com.cydara.entity;

public class DevOfflinePushSetResult extends HttpResult {

    public String LastUpgradeFlag;

    public String getLastUpgradeFlag() {
        return LastUpgradeFlag;
    }

    public void setLastUpgradeFlag(String LastUpgradeFlag) {
        this.LastUpgradeFlag = LastUpgradeFlag;
    }

    @Override
    public String toString() {
        return "DevOfflinePushSetResult{" +
                "LastUpgradeFlag='" + LastUpgradeFlag + '\'' +
                '}';
    }
}
