/*
 * Turns a MIUI gallery pick into a file path, falling back to the path inside a "/raw/" Uri when
 * the content query finds none.
 */
package com.landalia.utils;

import android.content.Context;
import android.net.Uri;

/**
 * 小米相册选图结果转文件路径：file:// 直接取路径，content:// 通过ContentResolver查询，
 * 查不到时取MIUI相册Uri中"/raw/"后面的路径
 */
public class MiPictureHelper {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String path = SelectImageUtil.getDataColumn(context, uri, null, null);
        if (path == null && uri.getPath() != null && uri.getPath().startsWith("/raw/")) {
            // substring(4) drops "/raw" but keeps the slash: "/raw/storage/emulated/0/a.jpg"
            // becomes "/storage/emulated/0/a.jpg".
            path = uri.getPath().substring(4);
        }
        return path;
    }
}
