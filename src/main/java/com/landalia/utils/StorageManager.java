/*
 * Gives the app's folders for pictures, videos and documents. Before writing, it checks that
 * external storage is mounted and that the folder exists or can be created and is writable.
 */
package com.landalia.utils;

import android.os.Environment;

import com.landalia.global.AppConfig;
import com.landalia.global.MyApp;

import java.io.File;

/**
 * The app's storage folders (pictures, videos, documents) and whether they can be written.
 */
public class StorageManager {
    public static boolean isSDCardVailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getPicPath() {
        return AppConfig.Relese.SCREENSHORT;
    }

    /**
     * This folder is in the app's internal storage, so no mount check is made for it.
     */
    public static String getDocPath() {
        return MyApp.app.getFilesDir().getPath();
    }

    /**
     * Creates the folder when it is missing. Returns false when storage is not mounted, mkdirs
     * fails or the folder cannot be written.
     */
    private static boolean writable(String path) {
        File dir = new File(path);
        return isSDCardVailable() && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public static boolean isPicPathAvailable() {
        return writable(getPicPath());
    }

    public static boolean isVideoPathAvailable() {
        return writable(AppConfig.Relese.LOCALVIDEO_PATH);
    }
}
