/*
 * Looks up a fixed message for each SDK error code it knows; any other code falls through to a
 * generic text that keeps the number.
 */
package com.fenrevo.iotvideo.utils;

public class Utils {

    /**
     * Short English text of an SDK error code.
     */
    public static String getErrorDescription(int errorCode) {
        switch (errorCode) {
            case 22000:
                return "message id error";
            case 22001:
                return "time out";
            case 22073:
                return "current abi not supported";
            case 22074:
                return "player is not playing";
            case 22075:
                return "talk not started";
            case 20001:
                return "no permission for this device";
            case 20140:
                return "illegal data length";
            case 20142:
                return "protocol version not supported";
            // Any unlisted code, for example 12345, gives "error 12345", so the method never
            // returns null.
            default:
                return "error " + errorCode;
        }
    }
}
