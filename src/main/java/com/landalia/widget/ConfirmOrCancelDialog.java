package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a "no" (left) and a "yes" (right) button. Each button calls its listener, or
 * closes the dialog when none is set. The colour constructor takes the colour resources of the no
 * (left) and the yes (right) button (other ids are ignored); the boolean one shows the yes button
 * in red (a destructive action).
 */
public class ConfirmOrCancelDialog extends BaseDialog {
    public Context context;
    public TextView tv_title, tv_no, tv_yes;
    public View.OnClickListener onYesClickListener, onNoClickListener;

    public ConfirmOrCancelDialog(Context context) {
        super(context);
        this.context = context;
        LinearLayout p = panel(context);
        tv_title = text(context, 16, 0xff333333);
        p.addView(tv_title);
        // The order of the labels fixes the layout: b[0] is the left "no" button and b[1] the
        // right "yes" button.
        TextView[] b = buttons(p, context.getString(android.R.string.cancel), context.getString(android.R.string.ok));
        tv_no = b[0];
        tv_yes = b[1];
        tv_no.setTextColor(0xff999999);
        // Each listener replaces the default dismiss for its own button only.
        tv_no.setOnClickListener(v -> {
            if (onNoClickListener != null) onNoClickListener.onClick(v);
            else dismiss();
        });
        tv_yes.setOnClickListener(v -> {
            if (onYesClickListener != null) onYesClickListener.onClick(v);
            else dismiss();
        });
        setPanel(p);
    }

    /**
     * tint skips ids that are not colour resources, so a button given such an id keeps its default
     * colour.
     */
    public ConfirmOrCancelDialog(Context context, int noColor, int yesColor) {
        this(context);
        tint(tv_yes, yesColor);
        tint(tv_no, noColor);
    }

    public ConfirmOrCancelDialog(Context context, boolean warn) {
        this(context);
        // When warn is false, the yes button keeps the default blue.
        if (warn) tv_yes.setTextColor(0xfff44336);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    @Override
    public void setTitle(int id) {
        tv_title.setText(id);
    }

    public void setTextYes(String text) {
        tv_yes.setText(text);
    }

    public void setTextNo(String text) {
        tv_no.setText(text);
    }

    public void setOnYesClickListener(View.OnClickListener listener) {
        onYesClickListener = listener;
    }

    public void setOnNoClickListener(View.OnClickListener listener) {
        onNoClickListener = listener;
    }

    /** Leaves only the yes button. */
    public void setLeftButtonInvisible() {
        tv_no.setVisibility(View.GONE);
    }
}
