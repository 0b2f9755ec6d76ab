// Stand-in for the Tencent GDT ad SDK (not served; ad service): AdError, an error code and message.
package com.qq.e.comm.util;

public class AdError {
    /** The code the SDK gives when it has no ad to serve. */
    public static final int NO_AD = 5004;
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The "no ad" answer every stand-in load gives. */
    public static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }
}
