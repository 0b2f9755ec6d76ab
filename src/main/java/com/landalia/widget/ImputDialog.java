/*
 * Builds a dialog with a title, a single-line field and two buttons from BaseDialog's panel
 * helpers. Each button passes the dialog, the clicked view and the trimmed text to the listener,
 * and the listener decides when to dismiss. Without a listener, either button just closes the
 * dialog. SetText fills every label in one call, and the length setters limit what can be typed.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a one-line input and two buttons: button 1 (left, "no") and button 2 (right, "yes")
 * hand the typed text to the listener, which decides whether to close the dialog.
 */
public class ImputDialog extends BaseDialog {
    public Context context;
    public TextView tv_title, tv_no, tv_yes;
    public EditText et_input;
    public MyInputClickListner listner;

    public ImputDialog(Context context) {
        super(context);
        this.context = context;
        LinearLayout p = panel(context);
        tv_title = text(context, 16, 0xff333333);
        et_input = new EditText(context);
        et_input.setSingleLine();
        p.addView(tv_title);
        p.addView(et_input);
        TextView[] b = buttons(p, context.getString(android.R.string.cancel), context.getString(android.R.string.ok));
        tv_no = b[0];
        tv_yes = b[1];
        tv_no.setTextColor(0xff999999);
        // The listener receives this dialog so it can close it after checking the text.
        Dialog self = this;
        tv_no.setOnClickListener(v -> {
            // With a listener set, the dialog stays open until the listener dismisses it, for
            // example to keep it up on invalid input.
            if (listner != null) listner.onButton1Click(self, v, getText());
            else dismiss();
        });
        tv_yes.setOnClickListener(v -> {
            if (listner != null) listner.onButton2Click(self, v, getText());
            else dismiss();
        });
        setPanel(p);
    }

    /** Takes the colour resources of the no (left) and the yes (right) button (other ids are ignored). */
    public ImputDialog(Context context, int noColor, int yesColor) {
        this(context);
        tint(tv_yes, yesColor);
        tint(tv_no, noColor);
    }

    private String getText() {
        // Leading and trailing spaces are removed, so input of only spaces reaches the listener as
        // an empty string.
        return et_input.getText().toString().trim();
    }

    public void SetText(String title, String hint, String text, String no, String yes) {
        setInputTitle(title);
        setEditextHint(hint);
        setEdtextText(text);
        setNo(no);
        setYes(yes);
    }

    public void setInputTitle(String title) {
        tv_title.setText(title);
    }

    public void setEditextHint(String hint) {
        et_input.setHint(hint);
    }

    public void setEdtextText(String text) {
        et_input.setText(text);
        // Puts the cursor after the preset text so typing continues it; skipped for null.
        if (text != null) et_input.setSelection(et_input.getText().length());
    }

    public void setYes(String text) {
        tv_yes.setText(text);
    }

    public void setNo(String text) {
        tv_no.setText(text);
    }

    public void setEdiTestMaxLength(int max) {
        // Replaces any filters already on the field, so a later call overrides an earlier limit.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setMaxCharater(int max) {
        setEdiTestMaxLength(max);
    }

    public void inputDialogDismiss() {
        dismiss();
    }

    public void setOnMyinputClickListner(MyInputClickListner listner) {
        this.listner = listner;
    }

    /**
     * Button 1 is the left (no) button and button 2 the right (yes) button; text is the trimmed
     * input.
     */
    public interface MyInputClickListner {
        void onButton1Click(Dialog dialog, View view, String text);

        void onButton2Click(Dialog dialog, View view, String text);
    }
}
