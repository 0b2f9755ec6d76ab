package com.landalia.global;

/**
 * Session-wide values: the logged-in account's three-number id and the current network type.
 */
public class NpcCommon {
    public enum NETWORK_TYPE {
        NETWORK_WIFI, NETWORK_2GOR3G
    }

    /**
     * Starts as the empty string rather than null, so callers can use it without a null check.
     */
    public static String mThreeNum = "";
    /**
     * Null until something assigns it, so readers must handle null.
     */
    public static NETWORK_TYPE mNetWorkType;
    public static boolean isShowLocalDevice = false;
}
