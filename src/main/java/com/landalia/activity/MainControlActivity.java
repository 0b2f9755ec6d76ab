package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.landalia.data.Contact;
import com.landalia.fragment.MainControlFrag;
import com.landalia.utils.ShowPasswordErrorUtil;
import com.landalia.widget.NormalDialog;

/**
 * Settings of a P2P device: hosts MainControlFrag with the starter's "contact", "type",
 * "connectType" and "isAutoCheckUpdate" ("isMonitor" marks a start from live view). It closes
 * on REPLACE_BACK_MAINACTIVITY (sent after a firmware update) and removes the device from the
 * account when the fragment's unbind row is confirmed.
 */
public class MainControlActivity extends BaseActivity {

    public Contact contact;
    public boolean isMonitor;
    public MainControlFrag mainControlFrag;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_control);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        isMonitor = getIntent().getBooleanExtra("isMonitor", false);
        if (contact == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("contact", contact);
            args.putInt("type", getIntent().getIntExtra("type", contact.contactType));
            args.putInt("connectType", getIntent().getIntExtra("connectType", 0));
            args.putBoolean("isAutoCheckUpdate", getIntent().getBooleanExtra("isAutoCheckUpdate", false));
            mainControlFrag = new MainControlFrag();
            mainControlFrag.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mainControlFrag).commit();
        }
        registerReceiver(receiver, new IntentFilter("com.quareza.REPLACE_BACK_MAINACTIVITY"));
    }

    /** Asks before removing the device from the account (ShowPasswordErrorUtil.deleteDevice). */
    public void showUnbindDialog() {
        NormalDialog dialog = new NormalDialog(this, getString(R.string.unbind_device_title), getString(R.string.unbind_device_msg), "", "");
        dialog.setOnButtonOkListener(() -> ShowPasswordErrorUtil.deleteDevice(this, contact));
        dialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contact != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 190;
    }
}
