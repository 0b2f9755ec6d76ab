/*
 * Resolves gallery or document picker Uris to file-system paths. getPath handles document Uris by
 * provider, plain content Uris by a _data query and file Uris directly; selectImage and
 * MiPictureHelper reuse getDataColumn for the query. Every unresolved case returns null rather
 * than throwing.
 */
package com.landalia.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 相册选图结果转文件路径
 */
public class SelectImageUtil {

    /**
     * 非文档Uri（content:// 或 file://）的选图结果
     */
    public static String selectImage(Activity activity, Intent data) {
        Uri uri = data.getData();
        if (uri == null) return null;
        // A file Uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return getDataColumn(activity, uri, null, null);
    }

    /**
     * Uri转路径，含4.4以后的文档Uri（外部存储、下载、媒体库）
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // Document Uris carry a provider-specific id such as "primary:DCIM/a.jpg" or "image:42"
        // that must be split on the colon.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg";
                // other volumes fall through to the null at the end.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id holds the path itself after the four-character prefix.
                if (docId.startsWith("raw:")) return docId.substring(4);
                try {
                    // Numeric ids are appended to the public downloads Uri and queried; a
                    // non-numeric id ends in null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null) return null;
                // "image:42" queries the images table for the row with _id 42; types other than
                // image, video and audio give null.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        // Non-document content Uris are queried directly.
        if ("content".equalsIgnoreCase(uri.getScheme())) return getDataColumn(context, uri, null, null);
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return null;
    }

    /**
     * 通过ContentResolver查询_data列
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path; any exception is logged and the
        // method returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no _data column, which the
                // catch turns into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
