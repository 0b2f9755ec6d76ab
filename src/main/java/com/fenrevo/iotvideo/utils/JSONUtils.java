package com.fenrevo.iotvideo.utils;

import com.google.gson.Gson;

public class JSONUtils {
    public static final String TAG = "JSONUtils";
    public static final Gson GSON = new Gson();

    /**
     * Parses JSON text into the type; null when the text is empty or not valid for it.
     */
    public static <T> T JsonToEntity(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.e(TAG, "JsonToEntity error:" + e.getMessage());
            return null;
        }
    }
}
