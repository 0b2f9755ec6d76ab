package com.landalia.utils;

import java.io.File;

/**
 * Deletes a folder with everything in it (FileCopyUtil removes the old folder after a move).
 */
public class FileDeleteUtil {
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, as a folder deletes only when empty; their results are not
                // checked.
                deleteDir(child);
            }
        }
        return file.delete();
    }
}
