/*
 * Builds a one-message dialog from helpers of its base class: a title text and two buttons taken
 * in order from the array that buttons returns, with cancel first and confirm second. Each click
 * handler dismisses first and then calls the listener, so a listener that opens another dialog
 * runs after this one is closed.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareza.R;

/**
 * Tells that the device password is wrong. Only the confirm button shows unless setLeftBtnVis is
 * called; the buttons call onCancel / onConfirm of the listener and close the dialog.
 */
public class PasswordErrorDialog extends BaseDialog {
    public Context context;
    public TextView tv_title, tv_cancel, tv_confirm;
    public OnDialogButtonClickListener listener;

    public PasswordErrorDialog(Context context) {
        super(context);
        this.context = context;
        LinearLayout p = panel(context);
        tv_title = text(context, 16, 0xff333333);
        tv_title.setText(R.string.password_error_please_try_again);
        p.addView(tv_title);
        TextView[] b = buttons(p, context.getString(android.R.string.cancel), context.getString(android.R.string.ok));
        tv_cancel = b[0];
        tv_confirm = b[1];
        tv_cancel.setTextColor(0xff999999);
        // Hidden from the start; setLeftBtnVis is the only way here to show it, and nothing hides
        // it again once shown.
        tv_cancel.setVisibility(View.GONE);
        tv_cancel.setOnClickListener(v -> {
            dismiss();
            // The listener is read at click time, so a listener set after construction still takes
            // effect, and a null one is skipped.
            if (listener != null) listener.onCancel();
        });
        tv_confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        setPanel(p);
    }

    public void setLeftBtnVis() {
        tv_cancel.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces only the default OK label of the confirm button.
     */
    public void setTxButton(String text) {
        tv_confirm.setText(text);
    }

    public void setOnDialogButtonClickListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogButtonClickListener {
        void onCancel();

        void onConfirm();
    }
}
