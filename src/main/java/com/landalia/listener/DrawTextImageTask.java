package com.landalia.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Draws a text mark in the lower-left corner of a picture in the background, then notifies the
 * handler. With a bitmap the parameter is the text; without one the parameter is an image file,
 * which gets the current time drawn on it and is saved in place.
 */
public class DrawTextImageTask extends AsyncTask<String, Void, Bitmap> {
    private final Handler handler;
    private final Bitmap bitmap;
    private final Context context;

    public DrawTextImageTask(Handler handler, Bitmap bitmap, Context context) {
        this.handler = handler;
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String param = params.length > 0 ? params[0] : "";
        String path = null;
        Bitmap source = bitmap;
        String text = param;
        if (source == null) {
            path = param;
            source = BitmapFactory.decodeFile(path);
            text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            if (source == null) {
                // An unreadable file ends the task with null, which still reaches the handler as
                // obj.
                return null;
            }
        }
        // Drawn on a mutable copy, as Canvas needs one; the given bitmap stays unchanged.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size grows with the width: a 1920 px wide picture gets 65 px text.
        paint.setTextSize(result.getWidth() / 30f + 1);
        // Placed half a text size in from the left edge and half a text size up from the bottom.
        canvas.drawText(text, paint.getTextSize() / 2, result.getHeight() - paint.getTextSize() / 2, paint);
        if (path != null) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                // Replaces the file itself; if writing fails, the marked bitmap is still returned.
                result.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(1000, result)); // 1000: the live views' "screenshot is ready"
        }
    }
}
