/*
 * Saves a downloaded scenarios JSON file to a fixed document path and reads it back as one string.
 * It also supplies a built-in list of nine scenario nicknames chosen by app language. write2Disk
 * streams an OkHttp ResponseBody into the file, and readFromDisk later loads that file. Both call
 * the listener's onStart first, then onError and/or onFinish as described at each method, all on
 * the caller's thread. The two methods share only the static path, so a read sees whatever the
 * last write left.
 */
package com.landalia.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class ResponseBodyUtil {
    public static final String TAG = "WriteResponseBodyUtil";
    /**
     * Computed once when the class loads and kept as a string. readFromDisk and write2Disk both
     * read this same field.
     */
    public static String path = StorageManager.getDocPath() + File.separator + "scenarios.json";

    /**
     * Returns a new list of nine fixed entries on each call. Chinese is checked first, then
     * Korean, and any other language falls back to the English set. The ids differ per branch
     * (1–9, 101–109, 61–69), so code that matches on an id must expect the set for the current
     * language.
     */
    public static List<NicknameBean> getDefalultData(Context mContext) {
        List<NicknameBean> data = new ArrayList<>();
        if (LanguageTypeUtil.isChineseLang(mContext)) {
            data.add(new NicknameBean("1", "看家防盗"));
            data.add(new NicknameBean("2", "照顾老人"));
            data.add(new NicknameBean("3", "看宝宝"));
            data.add(new NicknameBean("4", "看宠物"));
            data.add(new NicknameBean("5", "店铺"));
            data.add(new NicknameBean("6", "车库"));
            data.add(new NicknameBean("7", "仓库"));
            data.add(new NicknameBean("8", "院子"));
            data.add(new NicknameBean("9", "其他"));
        } else if (LanguageTypeUtil.isKoLang(mContext)) {
            data.add(new NicknameBean("101", "차고"));
            data.add(new NicknameBean("102", "창고"));
            data.add(new NicknameBean("103", "가정"));
            data.add(new NicknameBean("104", "노인"));
            data.add(new NicknameBean("105", "아가"));
            data.add(new NicknameBean("106", "애완 동물"));
            data.add(new NicknameBean("107", "가게"));
            data.add(new NicknameBean("108", "안마당"));
            data.add(new NicknameBean("109", "다른"));
        } else {
            data.add(new NicknameBean("61", "Garage"));
            data.add(new NicknameBean("62", "Warehouse"));
            data.add(new NicknameBean("63", "House"));
            data.add(new NicknameBean("64", "Elder"));
            data.add(new NicknameBean("65", "Baby"));
            data.add(new NicknameBean("66", "Pet"));
            data.add(new NicknameBean("67", "Shop"));
            data.add(new NicknameBean("68", "Courtyard"));
            data.add(new NicknameBean("69", "Other"));
        }
        return data;
    }

    /**
     * Callbacks for disk read and write operations
     */
    public interface DiskOperatorListener {
        void onStart();

        void onError(String error);

        void onFinish(String body);
    }

    /**
     * read file from disk
     */
    public static void readFromDisk(DiskOperatorListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        File file = new File(path);
        StringBuilder sb = new StringBuilder();

        if (file.isFile() && file.exists()) {
            try {
                InputStreamReader isr = new InputStreamReader(new FileInputStream(file), "utf-8");

                BufferedReader br = new BufferedReader(isr);
                try {

                    String mimeTypeLine = null;
                    while ((mimeTypeLine = br.readLine()) != null) {
                        sb.append(mimeTypeLine);
                    }
                    br.close();
                    isr.close();
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError("file read error");
                    }
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                if (listener != null) {
                    listener.onError("file catch unsupported encoding!");
                }
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                if (listener != null) {
                    listener.onError("file not found!");
                }
                e.printStackTrace();
            }
        } else {
            if (listener != null) {
                listener.onError("file is not a file or file is not existing!");
            }
        }

        if (listener != null) {
            listener.onFinish(sb.toString());
        }
    }

    /**
     * file write to disk
     *
     * @param body responsebody into disk
     */
    public static void write2Disk(ResponseBody body, DiskOperatorListener listener) {
        if (listener != null) {
            listener.onStart();
        }

        try {
            File futureStudioIconFile = new File(path);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // OkHttp returns -1 when the length is unknown, so the progress log can read "4096
                // of -1". The value is only logged and never ends the loop.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                if (listener != null) {
                    listener.onFinish("");
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(e.getMessage());
            }
        }
    }
}
