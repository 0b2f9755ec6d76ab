package com.landalia.listener;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a fresh screenshot (params[0]) to a preset point's picture file (params[1]) in the
 * background, then tells the handler the preset index in arg1 (what 0), also when the copy failed,
 * so the preset still appears in the list.
 */
public class CopyImgaShootTask extends AsyncTask<String, Void, Boolean> {
    private final Handler handler;
    private final int point;

    public CopyImgaShootTask(Handler handler, int point) {
        this.handler = handler;
        this.point = point;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Both streams close on every path; an existing target file is overwritten.
        try (InputStream in = new FileInputStream(params[0]); OutputStream out = new FileOutputStream(params[1])) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing screenshot, ends here, and onPostExecute still
            // sends the message.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (handler != null) {
            // arg1 carries the preset index; whether the copy worked is not passed on.
            handler.sendMessage(handler.obtainMessage(0, point, 0));
        }
    }
}
