/*
 * Runs a single download per task on its own thread named "download-" plus the id. start streams
 * either the plain body or, for a playlist, each segment in turn through copy into the same output
 * file. The canceled, running and call fields are shared between the caller's thread and the
 * worker, which is why they are volatile. setFilePath must be called before start, because the
 * worker opens filePath directly.
 */
package lib.base.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.base.download.callback.DownloadListener;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to a file over HTTP on a background thread. An HLS playlist (.m3u8) is saved
 * as its media segments joined in order into the one file (the cloud playback and alarm clips are
 * kept as .ts). Listener calls arrive on the main thread. A second start while running fails with
 * "Task isRunning"; cancel stops the transfer and tells nothing more.
 */
public class DownloadTask {

    /**
     * One client and one main-thread handler are shared by all tasks, so every listener call from
     * every task is queued on the main looper.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final String id;
    public String filePath;
    private volatile boolean running;
    private volatile boolean canceled;
    /**
     * The call in flight (playlist, segment or body), kept so cancel can abort whichever request
     * is currently blocking.
     */
    private volatile Call call;
    /**
     * Bytes written during the current start, across all segments; reset to 0 at each start and
     * touched only by the worker thread.
     */
    private long downloaded;
    private long lastProgressTime;

    public DownloadTask(String id) {
        this.id = id;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The flag is set before the call is cancelled, so the worker's catch block sees canceled and
     * posts neither onSuccess nor onError.
     */
    public void cancel() {
        canceled = true;
        running = false;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public void start(final String url, final DownloadListener listener) {
        // The listener hears an error on the main thread; the running download continues
        // untouched.
        if (running) {
            post(() -> listener.onError(new IllegalStateException("Task isRunning")));
            return;
        }
        running = true;
        canceled = false;
        downloaded = 0;
        post(listener::onStart);
        new Thread(() -> {
            try {
                File file = new File(filePath);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try (Response response = get(url)) {
                    ResponseBody body = response.body();
                    // A body without a content type is treated as the empty string, so only the
                    // URL test can identify a playlist.
                    String type = body.contentType() == null ? "" : body.contentType().toString();
                    if (url.contains(".m3u8") || type.contains("mpegurl")) {
                        // Segments are resolved against the response's request URL, which after a
                        // redirect is the final location rather than the URL passed in.
                        List<String> segments = segments(response.request().url(), body.string());
                        try (OutputStream out = new FileOutputStream(file)) {
                            for (int i = 0; i < segments.size(); i++) {
                                try (Response part = get(segments.get(i))) {
                                    copy(part.body().byteStream(), out, listener);
                                }
                                // Here progress counts segments rather than bytes: with 4
                                // segments, the calls are (bytes, 1, 4) through (bytes, 4, 4). An
                                // empty playlist writes an empty file and still reports success.
                                final int done = i + 1;
                                post(() -> listener.onDownloading(downloaded, done, segments.size()));
                            }
                        }
                    } else {
                        // The content length is -1 when the server does not send one.
                        final long total = body.contentLength();
                        try (OutputStream out = new FileOutputStream(file)) {
                            copy(body.byteStream(), out, listener);
                        }
                        // With a known length of 5000, max is 5000; with an unknown length and
                        // 3200 bytes written, max is 3200. Either way progress equals max once the
                        // file is complete.
                        final int max = total > 0 ? (int) Math.min(total, Integer.MAX_VALUE) : (int) downloaded;
                        post(() -> listener.onDownloading(downloaded, max, max));
                    }
                }
                running = false;
                // After cancel, completion stays silent.
                if (!canceled) {
                    post(listener::onSuccess);
                }
            } catch (final Exception e) {
                running = false;
                if (!canceled) {
                    post(() -> listener.onError(e));
                }
            }
        }, "download-" + id).start();
    }

    private Response get(String url) throws IOException {
        // The call is stored before execute so that cancel on another thread can abort it while it
        // blocks.
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        Response response = call.execute();
        // A non-2xx response is closed here, because the caller never receives it to close.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + url);
        }
        return response;
    }

    /** The media segment URLs of a playlist, resolved against its URL; a master playlist gives its first variant's. */
    private List<String> segments(HttpUrl base, String playlist) throws IOException {
        List<String> list = new ArrayList<>();
        for (String line : playlist.split("\n")) {
            line = line.trim();
            // Blank lines and tag or comment lines starting with "#" carry no URL.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            HttpUrl u = base.resolve(line);
            if (u == null) {
                continue;
            }
            // A nested playlist means a master playlist: its first variant is followed
            // recursively, and that variant's segments replace any collected so far.
            if (u.encodedPath().endsWith(".m3u8")) {
                try (Response r = get(u.toString())) {
                    return segments(u, r.body().string());
                }
            }
            list.add(u.toString());
        }
        return list;
    }

    private void copy(InputStream in, OutputStream out, final DownloadListener listener) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            // Checked once per read, so a cancel takes effect after the next block arrives, or
            // immediately if cancel has already aborted the call and the read fails.
            if (canceled) {
                throw new IOException("canceled");
            }
            out.write(buf, 0, n);
            downloaded += n;
            long now = System.currentTimeMillis();
            // Progress is throttled to about one callback per second. The snapshot d keeps the
            // value fixed for the posted lambda.
            if (now - lastProgressTime >= 1000) {
                lastProgressTime = now;
                final long d = downloaded;
                post(() -> listener.onProgress(d));
            }
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }

    @Override
    public String toString() {
        return "DownloadTask{id=" + id + ", filePath=" + filePath + ", running=" + running + ", downloaded=" + downloaded + "}";
    }
}
