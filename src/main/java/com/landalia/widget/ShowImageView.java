/*
 * A RelativeLayout that inflates send_img_msg_item into itself and shows either its image section
 * or its video section, chosen through setType; default_iv is exposed for callers to fill.
 */
package com.landalia.widget;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ShowImageView extends RelativeLayout {
    public final static int IMAGE_TYPE = 0;
    public final static int VIDEO_TYPE = 1;
    /**
     * The field starts as IMAGE_TYPE, but the sections keep the visibility set in the layout XML
     * until setType is called.
     */
    public int type = IMAGE_TYPE;
    public ImageView default_iv;
    public LinearLayout image_ll;
    public LinearLayout video_ll;

    public ShowImageView(Context context) {
        this(context, null);
    }

    public ImageView getDefault_iv() {
        return default_iv;
    }

    public void setDefault_iv(ImageView default_iv) {
        this.default_iv = default_iv;
    }

    public ShowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated into this container, so the returned view is this container.
        View view = inflater.inflate(R.layout.send_img_msg_item, this);
        default_iv = (ImageView) view.findViewById(R.id.default_iv);
        image_ll = (LinearLayout) view.findViewById(R.id.image_ll);
        video_ll = (LinearLayout) view.findViewById(R.id.video_ll);
    }

    public void setType(int type) {
        this.type = type;
        // Any value other than IMAGE_TYPE, not only VIDEO_TYPE, shows the video section.
        if (type == IMAGE_TYPE) {
            image_ll.setVisibility(View.VISIBLE);
            video_ll.setVisibility(View.GONE);
        } else {
            image_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);
        }
    }
}
