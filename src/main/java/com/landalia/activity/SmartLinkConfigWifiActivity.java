package com.landalia.activity;

import com.quareza.R;

import android.os.Bundle;

/**
 * Smart (sound wave / phone QR code) Wi-Fi setup chosen from the add menu or a network-mode QR
 * code ("connectType" 0, 3 or 4, "visitorUserPwd", "deviceId"): the same ready step as
 * DeviceReadyActivity under its own title, then ApConfigWifiActivity with these extras.
 */
public class SmartLinkConfigWifiActivity extends DeviceReadyActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate so this title replaces the one DeviceReadyActivity
        // shows. Everything else is inherited unchanged.
        tv_title.setText(R.string.scr_smart_config);
    }

    @Override
    public int getActivityInfo_2() {
        return 188;
    }
}
