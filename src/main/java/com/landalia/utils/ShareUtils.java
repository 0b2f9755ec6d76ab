/*
 * Shares one local picture or video through the system chooser by putting a stream URI into an
 * ACTION_SEND intent. On Android Q and later, and on N through P when the app also targets N or
 * later, the file is first copied into MediaStore so a content URI is shared. Only older setups
 * share a plain file URI. insertVideo does that copy for videos, while pictures use
 * MediaStore.Images.Media.insertImage.
 */
package com.landalia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareUtils {

    /**
     * 分享照片
     */
    public static void sharePicToAppInstalled(Context c, String path, String name, boolean isImage) {
        // The MIME type and the store the file is inserted into (images or videos) are chosen
        // from isImage.
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isImage)
            intent.setType("image/*");
        else
            intent.setType("video/*");
        try {
            // The target SDK matters only in the pre-Q branch below, where it decides between a
            // MediaStore URI and a file URI.
            int targetSdkVersion = c.getApplicationInfo().targetSdkVersion;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                // The current millisecond count is appended to the title, so sharing the same name
                // twice adds two distinct entries; "clip" becomes "clip" followed by that number.
                String str= isImage ? MediaStore.Images.Media.insertImage(c.getContentResolver(),path,name+System.currentTimeMillis(),null) : insertVideo(c,path,name+System.currentTimeMillis());
                 Uri uri=Uri.parse(str);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }else {
                if(targetSdkVersion>=Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    String str= isImage ? MediaStore.Images.Media.insertImage(c.getContentResolver(),path,name,null) : insertVideo(c,path,name);
                    Uri uri=Uri.parse(str);
                    intent.putExtra(Intent.EXTRA_STREAM,uri);
                }else {
                    // Reached only when the device or the target SDK is below N.
                    Uri uri = Uri.fromFile(new File(path));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }
        }catch (Exception e)
        {
            // Any failure is only logged, so the intent may carry no stream, but the chooser below
            // is still launched.
            e.printStackTrace();
        }
        c.startActivity(Intent.createChooser(intent, "share"));
    }

    /**
     * Copies the video at path into the MediaStore video collection, as insertImage does for a
     * picture; returns the new entry's URI as a string.
     */
    private static String insertVideo(Context c, String path, String title) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri = c.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Both streams are closed by try-with-resources, even when the copy throws. The copy moves
        // the data in 8 KB chunks and stops when read returns 0 or -1.
        try (InputStream in = new FileInputStream(path); OutputStream out = c.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return uri.toString();
    }
}
