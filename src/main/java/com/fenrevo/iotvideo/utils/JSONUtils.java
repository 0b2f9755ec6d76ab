package com.fenrevo.iotvideo.utils;

import com.google.gson.Gson;

public class JSONUtils {
    public static final String TAG = "JSONUtils";
    public static final Gson GSON = new Gson();

    /**
     * Parses JSON text into the type; null when the text is empty, not valid for it or holds none of its fields.
     */
    public static <T> T JsonToEntity(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            T entity = GSON.fromJson(json, clazz);
            // Gson omits null fields, so an entity whose fields all stayed null serialises to {}
            // and is treated as empty.
            return "{}".equals(GSON.toJson(entity)) ? null : entity;
        } catch (Exception e) {
            LogUtils.e(TAG, "JsonToEntity error:" + e.getMessage());
            return null;
        }
    }
}
