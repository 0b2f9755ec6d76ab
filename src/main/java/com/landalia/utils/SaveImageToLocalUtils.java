/*
 * Saves a remote image to a local file in one of two ways. save opens a plain HTTP connection on a
 * new thread, streams the bytes to the path, and posts start, error and completion messages to the
 * instance's handler. downLoadIv has Glide fetch the file on an RxJava io thread, then copy writes
 * it to the target and reports through an OnSaveListener. Both create missing parent directories
 * before writing, and both write over any existing file.
 */
package com.landalia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("all")
public class SaveImageToLocalUtils {

    public static final int START_MSG = 1;
    public static final int ERROR_MSG = 2;
    public static final int COMPLETE_MSG = 3;

    /**
     * Uses the no-argument Handler constructor, which binds to the Looper of the thread that
     * builds this object. An instance must therefore be constructed on a thread that has a Looper,
     * such as the main thread, and messages from the worker thread arrive there.
     */
    public Handler handler = new Handler() {
        /**
         * Subclasses must implement this to receive messages.
         *
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case START_MSG:
                    break;
                case ERROR_MSG:
                    break;
                case COMPLETE_MSG:
                    break;
            }
        }
    };


    /**
     * Returns at once, and the download runs on a new thread. The connection allows 10 s to
     * connect and 5 s between reads.
     */
    public void save(final String imgUrl, final String path) {
        handler.sendEmptyMessage(START_MSG);
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                HttpURLConnection conn = null;
                FileOutputStream out = null;
                BufferedInputStream buf = null;
                try {
                    URL url = new URL(imgUrl);
                    // open the http connection
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(5 * 1000);
                    conn.setDoOutput(false);
                    conn.connect();

                    in = conn.getInputStream();

                    File file = new File(path);
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    out = new FileOutputStream(file);
                    buf = new BufferedInputStream(in);
                    int b;
                    byte[] buffer = new byte[1024];
                    while ((b = buf.read(buffer)) != -1) {
                        out.write(buffer, 0, b);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(ERROR_MSG);
                } finally {
                    // Closing happens on every path. COMPLETE_MSG is sent after a successful close
                    // even if the download failed, so for a failed read the handler sees ERROR_MSG
                    // and then COMPLETE_MSG.
                    try {
                        if (buf != null) buf.close();
                        if (out != null) out.close();
                        if (in != null) in.close();
                        handler.sendEmptyMessage(COMPLETE_MSG);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(ERROR_MSG);
                    }
                }
            }
        }).start();
    }

    /**
     * Downloads the image through Glide and copies it to localPath
     */
    public void downLoadIv(final Context mContext, final String imgUrl, final String localPath, final OnSaveListener listener) {
        // onStart is called on the caller's thread before any work starts. The fetch then runs on
        // an io thread and the copy on a new thread, so later listener calls do not arrive on the
        // caller's thread.
        if(listener!=null){
            listener.onStart();
        }

        Observable.create(new ObservableOnSubscribe<File>(){
            @Override
            public void subscribe(ObservableEmitter<File> e) {
                try {
                    // Integer.MIN_VALUE for both sizes asks Glide for the original image. get
                    // blocks until the file is in Glide's cache, which is why this runs on the io
                    // scheduler.
                    File file = Glide.with(mContext).load(imgUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // The source emits a single onNext or onError and never calls onComplete. The
                    // listener's onComplete therefore comes from copy, not from the observer's
                    // onComplete below.
                    e.onNext(file);
                } catch (Exception ex) {
                    e.onError(new Throwable(ex.getMessage()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<File>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        // Reached only when Glide delivered a file. This catch covers failures
                        // creating the target and anything escaping copy. copy reports its own
                        // read and write errors.
                        try {
                            File localFile = new File(localPath);
                            if (!localFile.exists()) {
                                localFile.getParentFile().mkdirs();
                                localFile.createNewFile();
                            }

                            copy(file, localFile, listener);

                        } catch (Exception e) {
                            // The listener may be null, as onStart allows.
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }

                });
    }

    /**
     * Copies in 1 KB chunks. On a failed open, fi or fo is null and the finally block throws a
     * NullPointerException.
     */
    public void copy(File resource, File target, OnSaveListener listener) {
        FileInputStream fi = null;
        FileOutputStream fo = null;
        boolean failed = false;
        try {
            fi = new FileInputStream(resource);
            fo = new FileOutputStream(target);
            byte[] buf = new byte[1024];
            int len;
            // Reads until read returns -1 at end of file, writing each chunk of up to 1 KB as it
            // is read.
            while ((len = fi.read(buf)) > 0) {
                fo.write(buf, 0, len);
            }
        } catch (Exception e) {
            failed = true;
            if (listener != null) {
                listener.onError();
            }
            e.printStackTrace();
        } finally {
            try {
                fi.close();
                fo.close();
                // The failed flag keeps onComplete from following an onError raised in the catch.
                // A close failure on an otherwise good copy still yields onError.
                if (!failed && listener != null) {
                    listener.onComplete();
                }
            } catch (IOException ex) {
                if (listener != null) {
                    listener.onError();
                }
                ex.printStackTrace();
            }
        }
    }


    /**
     * Callbacks for saving an image
     */
    public interface OnSaveListener {

        void onStart();

        void onComplete();

        void onError();

    }
}
