package com.landalia.utils;

/**
 * Helpers for the network-config QR code text.
 */
public class QrCodeFormatUtil {
    /** A length as two hex digits, e.g. 4 gives "04". */
    public static String toHexString(int value) {
        // Values over 255 give three or more digits; negative values give eight.
        return String.format("%02x", value);
    }
}
