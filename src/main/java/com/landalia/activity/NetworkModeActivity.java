/*
 * Offers four ways to add a device, each row starting the screen for that way. The smart, hotspot
 * and cable rows pass a numeric "connectType" of 3, 1 and 101, and the typed-ID row passes none.
 * All rows and back share one click handler that branches on the view id.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Chooses how to connect a new device: sound wave / QR code (SmartLinkConfigWifiActivity), the
 * device's hotspot (DeviceReadyActivity, AP), network cable (LocalDeviceListActivity) or typing
 * the device ID (AddContactActivity).
 */
public class NetworkModeActivity extends BaseActivity implements View.OnClickListener {

    public ImageView back_btn;
    public TextView tv_smart, tv_ap, tv_wired, tv_manual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_mode);
        back_btn = findViewById(R.id.back_btn);
        tv_smart = findViewById(R.id.tv_smart);
        tv_ap = findViewById(R.id.tv_ap);
        tv_wired = findViewById(R.id.tv_wired);
        tv_manual = findViewById(R.id.tv_manual);
        // One listener for all five views; onClick tells them apart by id, so a new row needs both
        // an entry here and a branch there.
        for (View v : new View[]{back_btn, tv_smart, tv_ap, tv_wired, tv_manual}) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.tv_smart) {
            startActivity(new Intent(this, SmartLinkConfigWifiActivity.class).putExtra("connectType", 3));
        } else if (id == R.id.tv_ap) {
            startActivity(new Intent(this, DeviceReadyActivity.class).putExtra("connectType", 1));
        } else if (id == R.id.tv_wired) {
            startActivity(new Intent(this, LocalDeviceListActivity.class).putExtra("connectType", 101));
        } else if (id == R.id.tv_manual) {
            startActivity(new Intent(this, AddContactActivity.class));
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 189;
    }
}
