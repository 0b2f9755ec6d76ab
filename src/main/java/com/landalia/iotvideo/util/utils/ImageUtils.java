package com.landalia.iotvideo.util.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.landalia.data.AlarmRecord;
import com.landalia.data.DataManager;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;

import g.f.a.c;
import g.f.a.i_2;

import i.a.m_2;
import i.a.o_2;
import i.a.r.b.a;
import i.a.s.b;

import java.io.File;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 下载图片
     *
     * @param imageUrl
     */
    public static void downloadAlarmImage(final String imageUrl, final AlarmRecord record) {
        // Resolves the alarm image to a local file off the calling thread and stores the resulting
        // path on the alarm record.
        m_2.a(emitter -> {
            File imageFile = i_2.b(MyApp.app).a(imageUrl).c(1920, 1080).get();
            if (imageFile != null) {
                emitter.onSuccess(imageFile);
            } else {
                emitter.onError(new Throwable("download failed"));
            }
        }).b(i.a.y.a.b()).a(a.a()).subscribe(new o_2<File>() {
            @Override
            public void onSubscribe(b d) {

            }

            @Override
            public void onSuccess(File file) {
                // On success the record gets the absolute file path and is written back with an
                // update.
                record.alarmPictruePath = file.getAbsolutePath();
                DataManager.updateAlarmRecord(MyApp.app, record);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("downloadAlarmImage", "onError: ");
                // On failure the record is still stored, with an empty picture path, through an
                // insert rather than an update.
                record.alarmPictruePath = "";
                DataManager.insertAlarmRecord(MyApp.app, record);
            }
        });
    }


    /**
     * Builds the same path as SettingItemUtils.getHearPath:
     * screenshot/tempHead/<mThreeNum>/<did>.jpg under external storage.
     */
    public static String getLastSnapPath(String did) {
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator + "screenshot" + File.separator + "tempHead"
                + File.separator + NpcCommon.mThreeNum + File.separator + did+".jpg";
    }

    /**
     * Loads a URL into the view, showing placeHolder while loading and errorHolder if the load
     * fails.
     */
    public static void glideLoad(Context context, String url, int placeHolder, int errorHolder, ImageView imageView) {
        c b = i_2.b(context).a(url);
        b.b_4(placeHolder);
        b.a_9(errorHolder);
        b.a(imageView);
    }

    /**
     * Same as the URL overload, but the source is a resource id.
     */
    public static void glideLoad(Context context, int resId, int placeHolder, int errorHolder, ImageView imageView) {
        c b = i_2.b(context).a(resId);
        b.b_4(placeHolder);
        b.a_9(errorHolder);
        b.a(imageView);
    }
}
