/*
 * Lets the user save a remote picture from a popup. A tap on the save item starts a
 * DownloadAsyncTask for downloadUrl and closes the popup. The task fetches and decodes the image
 * off the main thread and writes it through saveImageToGallery to one fixed JPEG under external
 * storage. Back on the main thread it reports the result, passes the file name to Utils and asks
 * the media scanner to index the file. setDownloadUrl must be called before the tap; with an empty
 * URL, the save tap only dismisses the popup.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SaveImagePopWindow extends BasePopWindow implements View.OnClickListener {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, which still fits in an int. An
     * existing saved file younger than this is kept rather than rewritten.
     */
    public static final int FORCE_DOWNLOAD_PICTURE_TIME_INTERVAL = 24 * 60 * 60 * 1000;
    public TextView saveImageIV;
    public TextView cancelIV;
    public View contentView;
    public Context mContext;
    public String downloadUrl = null ;
    public DownloadAsyncTask downloadTask = null ;

    public String filePath ;

    public SaveImagePopWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = mLayoutInflater.inflate(R.layout.popwindow_save_image, null);
        setContentView(contentView);
        initComponet();
        setAnimationStyle(R.style.popwin_anim_style);
    }

    private void downloadPicture() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // A running task is left alone, so repeated taps do not start a second download. A
        // finished AsyncTask cannot be executed again, so it is replaced with a fresh instance
        // first.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        } else {
            if (downloadTask == null || downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                downloadTask = new DownloadAsyncTask();
            }
            downloadTask.execute(downloadUrl);
        }
    }

    private void initComponet() {
        saveImageIV = (TextView) contentView.findViewById(R.id.ppw_share_wx);
        cancelIV = (TextView) contentView.findViewById(R.id.cancel);

        saveImageIV.setOnClickListener(this);
        cancelIV.setOnClickListener(this);
    }

    /**
     * Returns the absolute path of the saved JPEG, or null when the bitmap is null, which is what
     * BitmapFactory gives for an undecodable stream.
     */
    private String saveImageToGallery(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "screenshot/gwellqrcode_web");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // Every download goes to the same directory and file name, so a new save replaces the
        // previous picture instead of adding another file.
        File file = new File(appDir, "gwellqrcode.jpg");
        boolean needRedownload = false ;
        boolean fileExist = file.exists() ;
        if (fileExist){
            long now = System.currentTimeMillis();
            long fileDate = file.lastModified();
            // The file is rewritten only when it is missing or stale. A file last modified 25
            // hours ago gives 90,000,000 ms, which exceeds 86,400,000, so it is replaced. A file
            // saved an hour ago is kept, the new bitmap is discarded, and the old path is
            // returned.
            needRedownload = now - fileDate > FORCE_DOWNLOAD_PICTURE_TIME_INTERVAL ;
        }
        if (!fileExist || needRedownload) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // After a write error the path is still returned if a non-empty file is on disk,
                // so an older saved copy is reported as a success.
                return (!file.exists() || file.length() <= 0) ? null :file.getAbsolutePath() ;
            } catch (IOException e) {
                e.printStackTrace();
                return (!file.exists() || file.length() <= 0) ? null : file.getAbsolutePath() ;
            }
        }

        return file.getAbsolutePath();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ppw_share_wx) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                downloadPicture();
            }
            dismiss();
        } else if (id == R.id.cancel) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setDownloadUrl(String downloadUrl){
        this.downloadUrl = downloadUrl ;
    }


    public class DownloadAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... args) {
            // Runs on a worker thread, and saveImageToGallery is called from here, so both the
            // network read and the disk write stay off the main thread. Any IOException from
            // opening the URL returns null.
            String imageUrl = args[0];
            String targetFilePath = null;

            try {
                URL url = new URL(imageUrl);
                URLConnection conn = url.openConnection();
                InputStream instream = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(instream);
                Bitmap myBitmap = BitmapFactory.decodeStream(bis);
                targetFilePath = saveImageToGallery(myBitmap);
                instream.close();
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null ;
            }
            return targetFilePath;
        }

        @Override
        public void onPostExecute(String imgPath) {
            super.onPostExecute(imgPath);
            // A null or empty path, whether from a network error, a failed decode or a failed
            // write, shows the failure toast for 2000 ms.
            if (TextUtils.isEmpty(imgPath)){
                T.show(mContext, mContext.getString(R.string.picture_download_fail)
                        , 2000);
            }else{
                File file = null;
                try {
                    file = new File(imgPath);
                    Utils.saveImgToGallery(file.getName());
                    // Asks the media scanner to index the saved file so that gallery apps can list
                    // it. Any exception in these steps falls back to the failure toast.
                    mContext.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(file.getAbsolutePath())));

                    T.showShort(mContext, mContext.getResources().getString(R.string.saved) + "/screenshot/gwellqrcode_web");
                } catch (Exception e) {
                    e.printStackTrace();
                    T.show(mContext, mContext.getString(R.string.picture_download_fail), 2000);
                }
            }


        }
    }
}
