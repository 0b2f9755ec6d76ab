/*
 * Drives a device's firmware update from one screen. onCreate registers one receiver for the check
 * and update results and their ACK actions, and only then sends the version check, so the reply is
 * not missed. The receiver fills in the version texts and enables the update button. A tap
 * disables the button and sends the update command. Later broadcasts move the progress bar, close
 * the screen on success, or re-enable the button on failure. The single registration is undone in
 * onDestroy.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.utils.T;

import sdk.device.core.DeviceCommander;

/**
 * Firmware update of a P2P device ("contact", "isUpdate"), opened from the device list's update
 * mark: asks the device for its current and newest version (results 1 and 72 offer an update, 54
 * is up to date, 58 is already updating), starts the update on request and follows its progress
 * (RET_DO_DEVICE_UPDATE: 1 downloading with the percent, 65 done, other codes failed).
 */
public class DeviceUpdateActivity extends BaseActivity {

    public ImageView back_btn;
    public TextView tx_cur_version, tx_new_version, tx_state;
    public ProgressBar pb_update;
    public Button btn_update;
    /**
     * The device being updated is read once from the "contact" extra. The receiver writes
     * cur_version and up_version into it, and both commands use its real ID, password and IP.
     */
    public Contact contact;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", -1);
            String id = intent.getStringExtra("contactId");
            // Broadcasts naming another device are dropped. Broadcasts without a contactId are not
            // filtered here and go on to the switch.
            if (id != null && !id.equals(contact.contactId)) {
                return;
            }
            switch (intent.getAction()) {
                case "com.quareza.RET_CHECK_DEVICE_UPDATE":
                    // A check result without a contactId is ignored, so the versions are only
                    // filled from a result matched to this device.
                    if (id == null) return;
                    contact.cur_version = intent.getStringExtra("cur_version");
                    contact.up_version = intent.getStringExtra("upg_version");
                    tx_cur_version.setText(getString(R.string.scr_cur_version, contact.cur_version));
                    // Codes 1 and 72 both offer an update. For example, 72 shows up_version and
                    // enables the button, while 54 clears the new-version text and leaves the
                    // button disabled.
                    boolean canUpdate = result == 1 || result == 72;
                    tx_new_version.setText(canUpdate ? getString(R.string.scr_new_version, contact.up_version) : "");
                    // The state text follows the result: 54 is up to date; 58 and both update
                    // codes show the keep-power hint; anything else, including the -1 default when
                    // no "result" extra is sent, shows the check-failed text.
                    tx_state.setText(result == 54 ? R.string.scr_up_to_date : result == 58 ? R.string.device_update_keep_power
                            : canUpdate ? R.string.device_update_keep_power : R.string.scr_update_check_failed);
                    btn_update.setEnabled(canUpdate);
                    break;
                case "com.quareza.RET_DO_DEVICE_UPDATE":
                    // Result 1 is a progress tick, and "value" is read against the maximum of 100
                    // set in onCreate.
                    if (result == 1) {
                        pb_update.setProgress(intent.getIntExtra("value", 0));
                    } else if (result == 65) {
                        // Result 65 updates FList's record for the device, passing 0 and
                        // up_version in both version slots, before the toast and finish.
                        FList.getInstance().setUpdate(contact.contactId, 0, contact.up_version, contact.up_version);
                        T.showShort(DeviceUpdateActivity.this, R.string.device_update_done);
                        finish();
                    } else if (result != 0) {
                        tx_state.setText(R.string.device_update_failed);
                        btn_update.setEnabled(true);
                    }
                    break;
                default:
                    // The remaining actions reach this branch: the two ACK actions, and any
                    // registered action not named above. Only a wrong device password is acted on,
                    // and it disables updating for good on this screen.
                    if (result == DeviceCommander.PASSWORD_ERROR) {
                        tx_state.setText(R.string.scr_device_pwd_wrong);
                        btn_update.setEnabled(false);
                    }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_update);
        contact = (Contact) getIntent().getSerializableExtra("contact");
        back_btn = findViewById(R.id.back_btn);
        tx_cur_version = findViewById(R.id.tx_cur_version);
        tx_new_version = findViewById(R.id.tx_new_version);
        tx_state = findViewById(R.id.tx_state);
        pb_update = findViewById(R.id.pb_update);
        btn_update = findViewById(R.id.btn_update);
        pb_update.setMax(100);
        // The button stays disabled until a check result offers an update.
        btn_update.setEnabled(false);
        back_btn.setOnClickListener(v -> finish());
        btn_update.setOnClickListener(v -> {
            // Disabling at once keeps repeated taps from sending the command twice. A failure
            // result enables the button again.
            btn_update.setEnabled(false);
            tx_state.setText(R.string.device_update_keep_power);
            DeviceCommander.getInstance().doDeviceUpdate(contact.getRealContactID(), contact.contactPassword, contact.getDeviceIp());
        });
        IntentFilter filter = new IntentFilter("com.quareza.RET_CHECK_DEVICE_UPDATE");
        filter.addAction("com.quareza.RET_DO_DEVICE_UPDATE");
        filter.addAction("com.quareza.ACK_RET_CHECK_DEVICE_UPDATE");
        filter.addAction("com.quareza.ACK_RET_DO_DEVICE_UPDATE");
        registerReceiver(receiver, filter);
        DeviceCommander.getInstance().checkDeviceUpdate(contact.getRealContactID(), contact.contactPassword, contact.getDeviceIp());
    }

    @Override
    public int getActivityInfo_2() {
        return 192;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
