package com.landalia.wheel.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.landalia.widget.BaseDialog;

/**
 * Waiting spinner while a record file of the device is opened for playback; the user may cancel
 * it (the owner's cancel listener then gives up the download).
 */
public class PlayBackDialog extends BaseDialog {

    public PlayBackDialog(Context context) {
        super(context);
        LinearLayout p = panel(context);
        int pad = dp(context, 24);
        p.setPadding(pad, pad, pad, pad);
        p.addView(new ProgressBar(context));
        // Back cancels but an outside touch does not, so only a deliberate cancel reaches the
        // owner's cancel listener.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(p, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Transparent window so only the padded spinner shows; getWindow is checked for null
        // first.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
    }
}
