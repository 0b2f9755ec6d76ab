/*
 * Reads a whole file into memory and writes a byte array over a file. I/O failures are turned into
 * a null or false result after the stack trace is printed, rather than thrown.
 */
package com.fenrevo.iotvideo.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileIOUtils {

    /**
     * Whole file content, or null when it is missing or unreadable.
     */
    public static byte[] readFile2BytesByStream(String filePath) {
        File file = new File(filePath);
        // Missing paths and directories both return null before anything is opened.
        if (!file.isFile()) {
            return null;
        }
        // try-with-resources closes both streams even when a read fails.
        try (InputStream is = new FileInputStream(file); ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file with the bytes, creating its folder; false on failure.
     */
    public static boolean writeFileFromBytesByStream(String filePath, byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        // The write fails if mkdirs returns false; a path with no parent folder skips this step.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // false means truncate, so shorter content never leaves old bytes at the end of the file.
        try (OutputStream os = new FileOutputStream(file, false)) {
            os.write(bytes);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
