package com.landalia.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareza.R;

/**
 * Asks for the device password of the contact set with setContactId; ok hands the contact id and
 * the typed text to the listener (which closes the dialog when it accepts it). Type 0 with
 * settingDialog turns it into a plain text input with the given title, text, hint and buttons.
 */
public class InputPasswordDialog extends BaseDialog {
    /**
     * The context is kept for callers.
     */
    public Context context;
    public String contactId;
    /**
     * type starts at 1 (password). flag holds only what settingDialog was given.
     */
    public int type = 1, flag;
    public TextView tv_title, tv_cancel, tv_ok;
    public EditText et_input;
    public InputPasswordClickListener listener;

    public InputPasswordDialog(Context context) {
        super(context);
        this.context = context;
        LinearLayout p = panel(context);
        tv_title = text(context, 16, 0xff333333);
        tv_title.setText(R.string.input_device_pwd);
        et_input = new EditText(context);
        et_input.setSingleLine();
        et_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        p.addView(tv_title);
        p.addView(et_input);
        TextView[] b = buttons(p, context.getString(android.R.string.cancel), context.getString(android.R.string.ok));
        tv_cancel = b[0];
        tv_ok = b[1];
        tv_cancel.setTextColor(0xff999999);
        // Cancel dismisses by default; with a listener set, closing is left to the listener.
        tv_cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancelClick();
            else dismiss();
        });
        // Without a listener, ok does nothing and the dialog stays open.
        tv_ok.setOnClickListener(v -> {
            // contactId is passed as it stands, and is null when setContactId was never called.
            if (listener != null) listener.onOkClick(contactId, et_input.getText().toString().trim());
        });
        setPanel(p);
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    /** 0: a plain text input (names); otherwise the password input. */
    public void setType(int type) {
        this.type = type;
        // Only 0 switches to plain text; other values leave the input type as it is, so a dialog
        // once set to 0 stays plain.
        if (type == 0) et_input.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    /**
     * Fills the dialog: title, preset text, hint, the input's length limit and the two button
     * labels. The last value is kept in {@link #flag}; the callers do not show what it is for.
     */
    public void settingDialog(String title, String text, String hint, int maxLength, String okText, String cancelText, int flag) {
        this.flag = flag;
        tv_title.setText(title);
        // The filter is set before the preset text, so that text is also cut to maxLength.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        et_input.setText(text);
        et_input.setHint(hint);
        tv_ok.setText(okText);
        tv_cancel.setText(cancelText);
    }

    public void setInputPasswordClickListener(InputPasswordClickListener listener) {
        this.listener = listener;
    }

    public interface InputPasswordClickListener {
        void onCancelClick();

        void onOkClick(String contactId, String text);
    }
}
