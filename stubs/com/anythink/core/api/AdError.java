// Stand-in for the TopOn (AnyThink) ad SDK (vendor repository, not served; ad service): AdError, a failure code and texts.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The "no fill" answer every stand-in load gives. */
    public static AdError noFill() {
        return new AdError("4001", "No fill, no ad");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformMSG() {
        return "";
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }
}
