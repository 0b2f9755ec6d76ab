/*
 * Gives the handler, bitmap and context to a new DrawTextImageTask and runs it, passing the
 * watermark text as its single argument.
 */
package com.landalia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.landalia.listener.DrawTextImageTask;

public class WaterMarkUtil {
    public static void addWaterMark(Context context, Handler handler,
                                    Bitmap bitmap, String waterMarkStr) {
        new DrawTextImageTask(handler, bitmap, context).execute(waterMarkStr);
    }


}
