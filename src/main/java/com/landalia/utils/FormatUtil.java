/*
 * Turns device UUID text into a decimal ID string by reading its leading hex digits as the bytes
 * of a long, lowest byte first.
 */
package com.landalia.utils;

import com.fenrevo.iotvideo.utils.LogUtils;

public class FormatUtil {
    public static final String TAG = "FormatUtil";

    // Interprets the hex string as little-endian bytes
    public static long hexString2Long(String hex) {
        LogUtils.i("FormatUtil", "hexString2Long hex = " + hex);
        long ret = 0;
        int len = hex.length();
        for (int i = 0; i < len; i += 2) {
            // Each character pair forms one byte, shifted 8 bits per byte position: "0201" gives
            // 0x02 + (0x01 << 8) = 258. The length must be even, or charAt(i + 1) throws.
            ret = ret + (((long) ((char2Int(hex.charAt(i)) << 4) | char2Int(hex.charAt(i + 1)))) << (8 * (i / 2)));
        }
        return ret;
    }

    public static String uuid2Did(String uuid) {
        if (uuid == null) {
            return null;
        }
        String uuid2 = uuid.replace("-", "");
        if (uuid2.length() < 16) {
            return null;
        }
        // Sixteen hex digits make eight bytes and fill the whole long, so a top byte of 0x80 or
        // more yields a negative decimal.
        String did16 = uuid2.substring(0, 16);
        String did = String.valueOf(hexString2Long(did16));
        return did;
    }

    public static int char2Int(char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'a' && c <= 'z') {
            return (c - 'a') + 10;
        }
        if (c >= 'A' && c <= 'Z') {
            return (c - 'A') + 10;
        }
        return 0;
    }
}
