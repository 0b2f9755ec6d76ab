package com.landalia.utils;

import java.util.regex.Pattern;

/**
 * Checks names for characters the device name may not contain.
 */
public class SpecialCharactersUtil {
    /**
     * One character class, with [ ] \ and " escaped. "-", "_" and spaces are not in it.
     */
    private static final Pattern SPECIAL = Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"]");

    public static boolean containSpecialChar(String text) {
        // A null text counts as having none.
        return text != null && SPECIAL.matcher(text).find();
    }

    /** The text with those characters removed (e.g. for JSON sent to the server). */
    public static String replaceSpecialChar(String text) {
        return text == null ? "" : SPECIAL.matcher(text).replaceAll("");
    }
}
