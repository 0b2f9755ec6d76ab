package com.landalia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.landalia.data.Contact;
import com.landalia.global.NpcCommon;
import com.quareza.R;

import java.io.File;

/**
 * The cover picture of a device: the last picture taken from its video, kept under
 * screenshot/tempHead/&lt;account&gt;/&lt;device id&gt;.jpg, or the default picture when there is none.
 */
public class HeaderView extends ImageView {
    /**
     * Stored only; the picture is chosen by the id passed to each call.
     */
    public Contact contact;

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * The same path is used for the existence check and the read, so a picture written under
     * another account folder is not found.
     */
    public String getHearPath(String contactId) {
        return Environment.getExternalStorageDirectory().getPath() + "/screenshot/tempHead/" + NpcCommon.mThreeNum + "/" + contactId + ".jpg";
    }

    public boolean headerViewExist(String contactId) {
        return new File(getHearPath(contactId)).exists();
    }

    /** A black background behind the picture (for the video area). */
    public void setBlackFore() {
        setBackgroundColor(Color.BLACK);
    }

    /** Shows the device's picture, or the default one when there is none. */
    public void updateMonitorImage(String contactId) {
        // decodeFile gives null for a file it cannot read, and that also falls back to the default
        // picture.
        Bitmap bitmap = headerViewExist(contactId) ? BitmapFactory.decodeFile(getHearPath(contactId)) : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            loadDefaultImage();
        }
    }

    /** Like updateMonitorImage; gray shows the picture without colour (offline device). */
    public void updateImage(String contactId, boolean gray, int contactType) {
        updateMonitorImage(contactId);
        if (gray) {
            android.graphics.ColorMatrix m = new android.graphics.ColorMatrix();
            // Saturation 0 turns the picture into shades of gray.
            m.setSaturation(0);
            setColorFilter(new android.graphics.ColorMatrixColorFilter(m));
        } else {
            // Cleared explicitly so that a view reused for an online device loses an earlier gray
            // filter.
            clearColorFilter();
        }
    }

    public void loadDefaultImage() {
        setImageResource(R.drawable.default_image);
    }
}
