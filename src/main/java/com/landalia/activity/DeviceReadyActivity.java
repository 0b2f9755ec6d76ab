package com.landalia.activity;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.utils.T;

/**
 * "Get the device ready" step before giving it the Wi-Fi: the user resets the camera and confirms
 * it is waiting to be set up, then goes on to ApConfigWifiActivity, which takes the Wi-Fi, gets
 * the net-config token and continues by hotspot ("connectType" 1) or by sound wave / QR code
 * (other types). "visitorUserPwd" and "deviceId" are passed on; after ConfigureDeviceWiFiActivity
 * ("ssidname" given, its Wi-Fi password already saved) the sound-wave way is used.
 */
public class DeviceReadyActivity extends BaseActivity {

    public ImageView back_btn;
    public TextView tv_title, tx_guide;
    public CheckBox cb_ready;
    public Button btn_next;
    public int connectType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_ready);
        // With no "connectType" extra, an intent carrying "ssidname" (coming from
        // ConfigureDeviceWiFiActivity) defaults to 0, the sound-wave way, and any other intent
        // defaults to 1, the hotspot.
        connectType = getIntent().getIntExtra("connectType", getIntent().hasExtra("ssidname") ? 0 : 1);
        back_btn = findViewById(R.id.back_btn);
        tv_title = findViewById(R.id.tv_title);
        tx_guide = findViewById(R.id.tx_guide);
        cb_ready = findViewById(R.id.cb_ready);
        btn_next = findViewById(R.id.btn_next);
        tx_guide.setText(connectType == 1 ? R.string.scr_ready_guide_ap : R.string.scr_ready_guide_wave);
        back_btn.setOnClickListener(v -> finish());
        btn_next.setOnClickListener(v -> {
            // The user can't move on until they tick that the device is reset and waiting.
            if (!cb_ready.isChecked()) {
                T.showShort(this, R.string.scr_confirm_ready);
                return;
            }
            Intent intent = new Intent(this, ApConfigWifiActivity.class);
            intent.putExtra("connectType", connectType);
            intent.putExtra("visitorUserPwd", getIntent().getStringExtra("visitorUserPwd"));
            intent.putExtra("deviceId", getIntent().getStringExtra("deviceId"));
            startActivity(intent);
            // This step closes, so Back from the Wi-Fi screen returns past it.
            finish();
        });
    }

    @Override
    public int getActivityInfo_2() {
        return 187;
    }
}
