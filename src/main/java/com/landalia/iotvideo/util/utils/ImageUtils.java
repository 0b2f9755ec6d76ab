/*
 * Helpers for images. One fetches an alarm picture from a URL in the background and saves its
 * local path into the alarm record. Another builds the on-disk path of a device's cached snapshot,
 * and two load a URL or a resource into an ImageView through Glide, with placeholder and error
 * images.
 */
package com.landalia.iotvideo.util.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.landalia.data.AlarmRecord;
import com.landalia.data.DataManager;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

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
        // Glide's get() blocks until the download ends, so the work runs on the io scheduler and
        // the result comes back on the main thread. An exception thrown from get() reaches onError
        // through Single.create, the same as the null case.
        Single.<File>create(emitter -> {
            File imageFile = Glide.with(MyApp.app).load(imageUrl).downloadOnly(1920, 1080).get();
            if (imageFile != null) {
                emitter.onSuccess(imageFile);
            } else {
                emitter.onError(new Throwable("download failed"));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(File file) {
                // On success the absolute path of the downloaded file is stored and the existing
                // record is updated. On failure the path is cleared and the record is inserted
                // instead.
                record.alarmPictruePath = file.getAbsolutePath();
                DataManager.updateAlarmRecord(MyApp.app, record);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("downloadAlarmImage", "onError: ");
                record.alarmPictruePath = "";
                DataManager.insertAlarmRecord(MyApp.app, record);
            }
        });
    }


    /**
     * Builds screenshot/tempHead/<mThreeNum>/<did>.jpg under external storage, the same layout
     * SettingItemUtils.getHearPath produces.
     */
    public static String getLastSnapPath(String did) {
        return Environment.getExternalStorageDirectory().getPath()
                + File.separator + "screenshot" + File.separator + "tempHead"
                + File.separator + NpcCommon.mThreeNum + File.separator + did+".jpg";
    }

    /**
     * Shows placeHolder while the request runs and errorHolder if it fails; the overload below
     * does the same for a resource id.
     */
    public static void glideLoad(Context context, String url, int placeHolder, int errorHolder, ImageView imageView) {
        DrawableRequestBuilder b = Glide.with(context).load(url);
        b.placeholder(placeHolder);
        b.error(errorHolder);
        b.into(imageView);
    }

    public static void glideLoad(Context context, int resId, int placeHolder, int errorHolder, ImageView imageView) {
        DrawableRequestBuilder b = Glide.with(context).load(resId);
        b.placeholder(placeHolder);
        b.error(errorHolder);
        b.into(imageView);
    }
}
