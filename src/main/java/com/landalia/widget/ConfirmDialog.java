package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a single confirm button. The button calls the listener given to
 * setOnComfirmClickListener, or just closes the dialog when there is none.
 */
public class ConfirmDialog extends BaseDialog {
    public Context context;
    public TextView tv_title, tv_button;
    public View.OnClickListener onComfirmClickListener;

    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
        LinearLayout p = panel(context);
        tv_title = text(context, 16, 0xff333333);
        p.addView(tv_title);
        tv_button = buttons(p, context.getString(android.R.string.ok))[0];
        // A set listener replaces the default dismiss, so it must close the dialog itself.
        tv_button.setOnClickListener(v -> {
            if (onComfirmClickListener != null) {
                onComfirmClickListener.onClick(v);
            } else {
                dismiss();
            }
        });
        setPanel(p);
    }

    /**
     * Both setTitle overrides write into the panel, because the dialog has no window title of its
     * own.
     */
    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    @Override
    public void setTitle(int id) {
        tv_title.setText(id);
    }

    /**
     * Replaces the default ok label.
     */
    public void setTxButton(String text) {
        tv_button.setText(text);
    }

    /** Gravity of the message text. */
    public void setGravity(int gravity) {
        tv_title.setGravity(gravity);
    }

    public void setOnComfirmClickListener(View.OnClickListener listener) {
        onComfirmClickListener = listener;
    }
}
