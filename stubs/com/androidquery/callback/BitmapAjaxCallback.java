// Stand-in for android-query (served, but needs org.apache.http, absent from android-all 15; used only by the GDT ad loader): BitmapAjaxCallback, told when an image load ends.
package com.androidquery.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapAjaxCallback {
    public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
    }
}
