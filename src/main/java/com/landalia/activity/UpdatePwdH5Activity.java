package com.landalia.activity;

import com.quareza.R;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;

/**
 * Explains the device password upgrade that UpdatePwdManger offers. "page_type" 1 is the page
 * before the upgrade (its button returns result 1: upgrade now); 3 is the page after it (its
 * button returns result 3: view who the device is shared with). UpdatePwdManger.comeBackFromH5Web
 * receives the result code; back returns RESULT_CANCELED, which it ignores.
 */
public class UpdatePwdH5Activity extends BaseActivity {

    public ImageView back_btn;
    public TextView tx_content;
    public Button btn_next;
    public int pageType;
    public Contact contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd_h5);
        // A missing "page_type" means 1. Any value other than 3 is treated as the page before the
        // upgrade.
        pageType = getIntent().getIntExtra("page_type", 1);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        back_btn = findViewById(R.id.back_btn);
        tx_content = findViewById(R.id.tx_content);
        btn_next = findViewById(R.id.btn_next);
        // Without a contact, the text is built with an empty name instead of failing.
        String name = contact == null ? "" : contact.contactName;
        tx_content.setText(getString(pageType == 3 ? R.string.scr_update_pwd_done : R.string.scr_update_pwd_about, name));
        btn_next.setText(pageType == 3 ? R.string.scr_view_share : R.string.scr_update_now);
        back_btn.setOnClickListener(v -> finish());
        btn_next.setOnClickListener(v -> {
            // The code 3 or 1 tells UpdatePwdManger.comeBackFromH5Web which page was confirmed.
            // The back button leaves RESULT_CANCELED.
            setResult(pageType == 3 ? 3 : 1);
            finish();
        });
    }

    @Override
    public int getActivityInfo_2() {
        return 176;
    }
}
