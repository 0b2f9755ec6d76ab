package com.landalia.global;

import android.os.Environment;

import com.cydara.entity.HttpMode;

/**
 * Build-wide settings: server mode, default playback video mode and the app's storage folders.
 */
public class AppConfig {
    public static HttpMode httpMode = HttpMode.RELEASE;
    /** Video mode requested for remote playback (5 = HD, 6 = SD, 7 = LD). */
    public static int VideoMode = 7;
    /** The app's ids at its account server and at the IoT account cloud. */
    public static final String HTTP_APP_ID = "com.quareza";
    public static final String HTTP_APP_TOKEN = "com.quareza";
    public static final String IOT_PRODUCT_ID = "com.quareza";

    public static class Relese {
        public static final String VERSION = "1.0.0.0"; // a.b.c.d, as HttpUtils.getBitProcessingVersion reads it
        /**
         * Read once, when Relese is first loaded. The folders sit under the external storage root,
         * not in an app-private directory.
         */
        public static final String ROOTPATH = Environment.getExternalStorageDirectory().getPath();
        public static final String SCREENSHORT = ROOTPATH + "/screenshot";
        public static final String LOCALVIDEO_PATH = ROOTPATH + "/screenshot/video";
        public static final String PREPOINTPATH = ROOTPATH + "/screenshot/prepoint";
    }
}
