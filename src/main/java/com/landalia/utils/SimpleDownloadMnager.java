/*
 * Downloads one file at a time over HTTP on a background thread and reports back through a
 * Handler. dwonload records the listener, calls onStart and either rejects the call while
 * isRunning is set or starts a worker thread. The worker streams the response into
 * savePath/fileName and posts progress, finish or failure codes to mHandler. mHandler calls the
 * listener and clears isRunning on finish and on every failure except the "already running"
 * rejection. The timeout and buffer setters chain and take effect on the next download.
 */
package com.landalia.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SimpleDownloadMnager {
    /**
     * Created lazily under the class lock by getInstance.
     */
    public static SimpleDownloadMnager mSimpleDownloadMnager;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, or 20 minutes, between reads. The connect limit is 5 seconds,
     * and the buffer holds 51,200 bytes.
     */
    public int readTimeOut = 20 * 60 * 1000;
    public int connTimeOut = 5 * 1000;
    public int bufSize = 50 * 1024;
    public static final int WHAT_DOWNLOAD_PROGRESS = 1001;
    public static final int WHAT_DOWNLOAD_FINISHED = 1002;
    public static final int WHAT_REQ_FAILED = 1003;
    public static final int WHAT_MALFORMED_URL_EXCEPTION = 1004;
    public static final int WHAT_IO_EXCEPTION = 1005;
    public static final int WHAT_TASK_RUNNING = 1006;
    /**
     * One field for all downloads. Each dwonload call overwrites it, so later messages from a
     * running download go to the newest listener.
     */
    public OnFileDownloadListener downloadListener;

    public static SimpleDownloadMnager getInstance() {
        synchronized (SimpleDownloadMnager.class) {
            if (mSimpleDownloadMnager == null) {
                mSimpleDownloadMnager = new SimpleDownloadMnager();
            }
        }
        return mSimpleDownloadMnager;
    }

    public interface OnFileDownloadListener {
        void onDownloading(long contentLength, long currentLength);

        void onFinished();

        void onError(Throwable e);

        void onStart();
    }

    /**
     * Set on the worker thread and cleared on the handler's thread.
     */
    public boolean isRunning = false;

    public synchronized void dwonload(final String downloadUrl, final String savePath, final String fileName,
                                      OnFileDownloadListener l) {
        this.downloadListener = l;
        // onStart fires even for a call that is about to be rejected as already running.
        l.onStart();
        if (isRunning)
            mHandler.sendEmptyMessage(WHAT_TASK_RUNNING);
        else
            new Thread() {
                @Override
                public void run() {
                    try {
                        isRunning = true;
                        URL url = new URL(downloadUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setReadTimeout(readTimeOut);
                        conn.setConnectTimeout(connTimeOut);
                        int resCode = conn.getResponseCode();
                        // Only HTTP 200 counts as success. Any other status, including redirects
                        // and 206, posts WHAT_REQ_FAILED.
                        if (resCode == 200) {
                            InputStream is = conn.getInputStream();
                            int len = 0;
                            byte[] buf = new byte[bufSize];
                            long currentLength = 0;
                            File dir = new File(savePath);
                            if (!dir.exists())
                                dir.mkdirs();
                            // HttpURLConnection gives -1 when the length is unknown, and that
                            // value is passed on unchanged.
                            long contentLength = conn.getContentLength();
                            FileOutputStream fos = new FileOutputStream(
                                    new File(dir, fileName));
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                currentLength += len;
                                // One message is posted per read, however few bytes it returned,
                                // carrying the running total and the full length.
                                Message message = mHandler.obtainMessage();
                                message.what = WHAT_DOWNLOAD_PROGRESS;
                                Bundle bd = new Bundle();
                                bd.putLong("contentLength", contentLength);
                                bd.putLong("curProgress", currentLength);
                                message.obj = bd;
                                mHandler.sendMessage(message);
                            }
                            is.close();
                            fos.close();
                            // Sent only after both streams are closed, so the file is complete
                            // when onFinished runs.
                            mHandler.sendEmptyMessage(WHAT_DOWNLOAD_FINISHED);
                        } else {
                            mHandler.sendEmptyMessage(WHAT_REQ_FAILED);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        // Reported with its own code, but the handler treats it the same as the
                        // other failures.
                        mHandler.sendEmptyMessage(WHAT_MALFORMED_URL_EXCEPTION);
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(WHAT_IO_EXCEPTION);
                    }
                }
            }.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * callbacks run on that thread.
     */
    public Handler mHandler = new Handler() {
        // They hold only the latest progress values and are overwritten by each message.
        long totalSize;
        long curSize;

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_DOWNLOAD_PROGRESS:
                    Bundle bd = (Bundle) msg.obj;
                    totalSize = bd.getLong("contentLength");
                    curSize = bd.getLong("curProgress");
                    downloadListener.onDownloading(totalSize, curSize);
                    break;
                case WHAT_DOWNLOAD_FINISHED:
                    downloadListener.onFinished();
                    isRunning = false;
                    break;
                case WHAT_TASK_RUNNING:
                    downloadListener.onError(new IOException("download failed"));
                    break;
                case WHAT_REQ_FAILED:
                case WHAT_MALFORMED_URL_EXCEPTION:
                case WHAT_IO_EXCEPTION:
                // The other failure codes share one path: they clear isRunning and report a generic
                // IOException without the underlying cause.
                default:
                    isRunning = false;
                    downloadListener.onError(new IOException("download failed"));
                    break;
            }
        }
    };

    public boolean isRunning() {
        return isRunning;
    }

    public SimpleDownloadMnager setReadTimeOut(int readTimeOut) {
        // The setters return this so calls can be chained. The worker thread reads these fields
        // when it runs.
        this.readTimeOut = readTimeOut;
        return this;
    }

    public SimpleDownloadMnager setConnTimeOut(int connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public SimpleDownloadMnager setBufSize(int bufSize) {
        this.bufSize = bufSize;
        return this;
    }
}
