/*
 * Checks a device ID and starts adding it. The ID must be all digits and must not already be a
 * contact. The new Contact uses the ID as both its id and its name, belongs to the current
 * account, and is passed to the next step while this screen closes.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.landalia.data.Contact;
import com.landalia.entity.QRcodeAddDevice;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;

/**
 * Manual add by device ID: the ID is typed, or filled in from a scanned device QR code
 * ("qRcodeAddDevice"); a new ID goes on to AddContactNextActivity for the name and password.
 */
public class AddContactActivity extends BaseActivity {

    public ImageView back_btn;
    public EditText et_device_id;
    public Button btn_next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        back_btn = findViewById(R.id.back_btn);
        et_device_id = findViewById(R.id.et_device_id);
        btn_next = findViewById(R.id.btn_next);
        // A scanned code only fills in the field, and the same checks still run when Next is
        // pressed.
        QRcodeAddDevice qRcodeAddDevice = (QRcodeAddDevice) getIntent().getSerializableExtra("qRcodeAddDevice");
        if (qRcodeAddDevice != null) {
            et_device_id.setText(qRcodeAddDevice.getDeviceId());
        }
        back_btn.setOnClickListener(v -> finish());
        btn_next.setOnClickListener(v -> {
            String id = et_device_id.getText().toString().trim();
            // matches requires the whole string to be digits, so 123A fails. An empty ID gets the
            // same message.
            if (TextUtils.isEmpty(id) || !id.matches("\\d+")) {
                T.showShort(this, R.string.device_id_empty);
            } else if (FList.getInstance().isContact(id) != null) {
                T.showShort(this, R.string.scr_device_added_already);
            } else {
                Contact contact = new Contact();
                contact.contactId = id;
                contact.contactName = id;
                contact.activeUser = NpcCommon.mThreeNum;
                startActivity(new Intent(this, AddContactNextActivity.class).putExtra("contact", contact));
                // Because this screen finishes, Back from the next step does not return to it.
                finish();
            }
        });
    }

    @Override
    public int getActivityInfo_2() {
        return 184;
    }
}
