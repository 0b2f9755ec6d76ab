/*
 * Gives the app one set of static logging calls that all end in android.util.Log. The two-argument
 * forms take the caller's tag, the one-argument forms log under TAG, and several names call the
 * same method. Messages pass through String.valueOf, so a null message prints as "null" instead of
 * throwing. A static Config set through init is kept alongside, but none of these logging calls
 * reads it.
 */
package com.fenrevo.iotvideo.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * The app's one logger: static wrappers over android.util.Log. The other logger names in the code
 * (debug/info/warn/error, log/print) are aliases of the same calls.
 */
public class LogUtils {
    public static final String TAG = "LogUtils";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Joins the parts with single spaces, so d(tag, "a", "b") logs "a b". A call with a single
     * String picks the overload above instead.
     */
    public static void d(String tag, String... msgs) {
        Log.d(tag, TextUtils.join(" ", msgs));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Masks a secret for logging: keeps the first and last character only. */
    public static String trans2Private(String s) {
        // Null, "" and any two-character string all give "**". "abc" gives "a****c" and "abcdef"
        // gives "a****f", so the masked text never shows the real length.
        if (s == null || s.length() <= 2) {
            return "**";
        }
        return s.charAt(0) + "****" + s.charAt(s.length() - 1);
    }

    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void info(String tag, String msg) { i(tag, msg); }
    public static void warn(String tag, String msg) { w(tag, msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void d(String msg) { d(TAG, msg); }
    public static void e(String msg) { e(TAG, msg); }
    public static void log(String msg) { d(TAG, msg); }
    public static void print(String msg) { d(TAG, msg); }
    public static void debug(String msg) { d(TAG, msg); }
    public static void info(String msg) { i(TAG, msg); }
    public static void error(String msg) { e(TAG, msg); }
    public static void verbose(String msg) { verbose(TAG, msg); }

    /** Logger settings of the ad SDK (tag, stack depth, log folder, debug mode). */
    public static class Config {
        public boolean enabled = true;
        public String tag;
        public int stackDepth;
        public String folder;
        public boolean debugMode;

        /**
         * Each setter returns this so calls chain from create(). build() returns that same object,
         * not a copy.
         */
        public static Config create() { return new Config(); }
        public Config setEnabled(boolean enabled) { this.enabled = enabled; return this; }
        public Config setTag(String tag) { this.tag = tag; return this; }
        public Config setStackDepth(int depth) { this.stackDepth = depth; return this; }
        public Config setFolder(String folder) { this.folder = folder; return this; }
        public Config setDebugMode(boolean debugMode) { this.debugMode = debugMode; return this; }
        public Config build() { return this; }
    }

    /**
     * init replaces the whole object rather than merging into it. Until init runs, enabled is true
     * and the other fields keep their defaults.
     */
    public static Config config = new Config();

    public static void init(Config c) {
        config = c;
    }
}
