package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public class ShareUtils {

    /**
     * 分享照片
     */
    public static void sharePicToAppInstalled(Context c, String path, String name, boolean isImage) {
        // The MIME type is chosen from isImage, but every branch below inserts the file into the
        // image store, so a video path is still handled as an image.
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (isImage)
            intent.setType("image/*");
        else
            intent.setType("video/*");
        try {
            int targetSdkVersion = c.getApplicationInfo().targetSdkVersion;
            // From API 29 the file is copied into the MediaStore and shared by content URI. The
            // timestamp suffix gives each insert its own title.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                String str= MediaStore.Images.Media.insertImage(c.getContentResolver(),path,name+System.currentTimeMillis(),null);
                 Uri uri=Uri.parse(str);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }else {
                // A content URI is used when both the target SDK and the device are N or later.
                // Otherwise a file URI is passed directly.
                if(targetSdkVersion>=Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    String str= MediaStore.Images.Media.insertImage(c.getContentResolver(),path,name,null);
                    Uri uri=Uri.parse(str);
                    intent.putExtra(Intent.EXTRA_STREAM,uri);
                }else {
                    Uri uri = Uri.fromFile(new File(path));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // The chooser is started even if the insert failed, in which case the intent has no stream
        // extra.
        c.startActivity(Intent.createChooser(intent, "share"));
    }
}
