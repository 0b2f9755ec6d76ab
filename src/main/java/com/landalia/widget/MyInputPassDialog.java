package com.landalia.widget;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the password of the device contactId: ok hands the typed password and the id to the
 * listener (which closes the dialog when it accepts it); the cancel button closes the dialog. The
 * callers hand the field its hint ("Enter the password").
 */
public class MyInputPassDialog extends BaseDialog {
    public Context context;
    public String contactId;
    public TextView tv_title;
    public EditText et_pwd;
    public OnCustomDialogListener listener;

    /**
     * The listener is the only way to handle ok; it may be null, and then ok does nothing.
     */
    public MyInputPassDialog(Context context, String title, String contactId, String hint, OnCustomDialogListener listener) {
        super(context);
        this.context = context;
        this.contactId = contactId;
        this.listener = listener;
        LinearLayout p = panel(context);
        tv_title = text(context, 16, 0xff333333);
        tv_title.setText(title);
        et_pwd = new EditText(context);
        et_pwd.setSingleLine();
        et_pwd.setHint(hint);
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        p.addView(tv_title);
        p.addView(et_pwd);
        TextView[] b = buttons(p, context.getString(android.R.string.cancel), context.getString(android.R.string.ok));
        b[0].setTextColor(0xff999999);
        // Cancel always just closes the dialog, without telling the listener.
        b[0].setOnClickListener(v -> dismiss());
        b[1].setOnClickListener(v -> {
            // The fields are read at tap time, and the password is trimmed before the check.
            if (this.listener != null) this.listener.check(et_pwd.getText().toString().trim(), this.contactId);
        });
        setPanel(p);
    }

    public interface OnCustomDialogListener {
        void check(String password, String contactId);
    }
}
