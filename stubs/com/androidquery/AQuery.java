// Stand-in for android-query (served, but needs org.apache.http, absent from android-all 15; used only by the GDT ad loader): AQuery, picks a view under the root by id and sets its text, click listener or image. Images are not
// fetched (the network image loader is not rebuilt), so an image load leaves the view as it is.
package com.androidquery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.BitmapAjaxCallback;

public class AQuery {
    private final View root;
    private View view;

    public AQuery(View root) {
        this.root = root;
        this.view = root;
    }

    public AQuery id(int id) {
        view = root.findViewById(id);
        return this;
    }

    public AQuery text(CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public AQuery clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public AQuery clear() {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        }
        return this;
    }

    /**
     * The callback is never called here, unlike android-query, which calls it when a load ends.
     */
    public AQuery image(String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId, BitmapAjaxCallback callback) {
        return this;
    }
}
