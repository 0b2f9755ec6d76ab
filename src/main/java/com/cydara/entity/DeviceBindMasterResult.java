/*
 * Carries an upgrade flag, package and first-bind integers, a device token and an account, on top
 * of HttpResult's fields, with accessors and a toString.
 */
package com.cydara.entity;

import android.text.TextUtils;

public class DeviceBindMasterResult extends HttpResult {

    public String LastUpgradeFlag;
    public int isPackage;
    public int firstBind;
    public String devToken;
    public String Account;

    public String getLastUpgradeFlag() {
        return LastUpgradeFlag;
    }

    public void setLastUpgradeFlag(String LastUpgradeFlag) {
        this.LastUpgradeFlag = LastUpgradeFlag;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    /**
     * Despite the is- prefix this returns the raw int stored in firstBind, not a boolean.
     */
    public int isFirstBind() {
        return firstBind;
    }

    public void setFirstBind(int firstBind) {
        this.firstBind = firstBind;
    }

    public String getDevToken() {
        return devToken;
    }

    public void setDevToken(String devToken) {

        this.devToken = devToken;
    }

    /**
     * Returns "****" whenever Account is null or empty, since TextUtils.isEmpty checks both, so
     * callers never get null here; toString still prints the raw field.
     */
    public String getAccount() {
        if (TextUtils.isEmpty(Account)) return "****";// **** is the default format
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    @Override
    public String toString() {
        return "DeviceBindMasterResult{" +
                "LastUpgradeFlag='" + LastUpgradeFlag + '\'' +
                ", isPackage=" + isPackage +
                ", firstBind=" + firstBind +
                ", devToken=" + devToken +
                ", Account='" + Account + '\'' +
                '}';
    }
}
