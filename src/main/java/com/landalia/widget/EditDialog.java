/*
 * A dialog for renaming or deleting one Contact that reports the user's choice to an
 * onItemClickListener. The edit button starts disabled. A TextWatcher enables it only while the
 * trimmed text is non-empty and differs from the contact's current name. Edit clicks pass the
 * trimmed text to the listener and leave the dialog open; delete clicks dismiss first and then
 * notify the listener.
 */
package com.landalia.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.raltara.GWAdSDK.R;
import com.landalia.data.Contact;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EditDialog extends Dialog implements View.OnClickListener {

    public EditText et_name;
    public RelativeLayout rl_edit;
    public RelativeLayout rl_delete;
    public TextView tx_deviceId;
    public Context context;
    public Contact contact;

    public EditDialog(@NonNull Context context, Contact contact) {
        super(context, R.style.CustomnewInputDialog);
        this.context = context;
        this.contact = contact;
        init();
    }

    /**
     * Skips init, so no layout is set and the view fields and contact stay null.
     */
    public EditDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    private void init() {
        setContentView(R.layout.dialog_edit);
        et_name = (EditText) findViewById(R.id.et_name);
        rl_edit = (RelativeLayout) findViewById(R.id.rl_edit);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        tx_deviceId = (TextView) findViewById(R.id.tx_deviceId);
        rl_edit.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        // setOnClickListener just above makes the view clickable, so this line must come after it
        // to start the edit button disabled.
        rl_edit.setClickable(false);
        // A null contact leaves the name field empty.
        et_name.setText(contact != null ? contact.contactName : null);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String etname = et_name.getText().toString().trim();
                // Example: with the name "Home", typing "Home " trims to "Home" and keeps the
                // button gray and disabled.
                if (TextUtils.isEmpty(etname) || etname.equals(contact.contactName)) {
                    rl_edit.setBackgroundResource(R.drawable.bg_gray_right_round);
                    rl_edit.setClickable(false);
                } else {
                    rl_edit.setBackgroundResource(R.drawable.bg_blue_right_round);
                    rl_edit.setClickable(true);
                }
            }
        });

        if(contact!=null){
            // Label text followed directly by the contact id, with no separator added here.
            tx_deviceId.setText(context.getResources().getString(R.string.device_id_label)+contact.contactId);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_edit:
                String etName = et_name.getText().toString().trim();
                if (listener != null) {
                    // The dialog stays open, so closing it after a rename is up to the listener.
                    listener.onEditClick(contact, etName);
                }
                break;
            case R.id.rl_delete:
                // Dismissed before the listener runs, so the listener sees the dialog already
                // closed.
                dismiss();
                if (listener != null) {
                    listener.onDeleteClick(contact);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onEditClick(Contact contact, String name);

        void onDeleteClick(Contact contact);
    }
}
