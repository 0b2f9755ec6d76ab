/*
 * Downloads one file synchronously, so the call blocks its thread until the download ends. Results
 * reach the caller only as handler messages: 17 carries the percent as it changes, and either 18
 * or 19 ends the run. The single downloading flag on the singleton turns away overlapping calls.
 */
package sdk.device.core.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new app package to external storage (dir/fileName under the storage root), on the
 * calling thread. The handler gets what 17 with the percent in arg1 while loading, 18 when the
 * file is complete and 19 (with the last percent) when it fails. One download at a time.
 */
public class AppDownloadManager {

    private static final AppDownloadManager INSTANCE = new AppDownloadManager();
    /**
     * Volatile so that isDownloading, read from another thread, sees the flag that the downloading
     * thread sets and clears.
     */
    private volatile boolean downloading;

    public static AppDownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void download(Context context, Handler handler, String dir, String fileName, String url) {
        // A call made while another download runs returns silently: the handler gets no message at
        // all.
        if (downloading) {
            return;
        }
        downloading = true;
        int percent = 0;
        try {
            // The folder sits under the external storage root and is created if it does not exist.
            File folder = new File(Environment.getExternalStorageDirectory(), dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    // Thrown inside the try, so a bad status ends in message 19 with percent 0.
                    throw new java.io.IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                // The length is -1 when the server does not send one; percent then stays 0, and no
                // 17 message is sent until completion.
                long total = body.contentLength();
                long done = 0;
                byte[] buf = new byte[8192];
                int n;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // For example, 4096 of 81920 bytes gives 5. Multiplying before dividing
                        // keeps the integer result exact.
                        int p = total > 0 ? (int) (done * 100 / total) : 0;
                        // A message goes out only when the whole percent changes, so at most about
                        // 100 messages per download.
                        if (p != percent) {
                            percent = p;
                            send(handler, 17, percent);
                        }
                    }
                }
            }
            downloading = false;
            send(handler, 18, 100);
        } catch (Exception e) {
            e.printStackTrace();
            downloading = false;
            // The percent last sent, so the UI can show where the download stopped.
            send(handler, 19, percent);
        }
    }

    private static void send(Handler handler, int what, int percent) {
        Message msg = handler.obtainMessage(what);
        msg.arg1 = percent;
        handler.sendMessage(msg);
    }
}
