/*
 * Tells the user that a scanned device is already bound, reading the scan result from the
 * launching Intent's "qRcodeScanNetworkMode" extra and showing its device ID; the back button only
 * closes the screen.
 */
package com.landalia.activity;

import com.quareza.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.entity.QRcodeScanNetworkMode;

public class DeviceAlreadyBoundActivity extends BaseActivity {

    public QRcodeScanNetworkMode qRcodeScanNetworkMode;
    public ImageView back_btn;
    public TextView tx_deviceid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_already_bound);
        qRcodeScanNetworkMode = (QRcodeScanNetworkMode) getIntent().getSerializableExtra("qRcodeScanNetworkMode");
        back_btn = (ImageView) findViewById(R.id.back_btn);
        tx_deviceid = (TextView) findViewById(R.id.tx_deviceid);
        // With no extra or an empty device ID, the text view keeps whatever the layout gives it.
        if (qRcodeScanNetworkMode != null && !TextUtils.isEmpty(qRcodeScanNetworkMode.getDeviceID())) {
            // The belong_to string and the ID are joined directly, so any separator must come from
            // the string resource.
            tx_deviceid.setText(getResources().getString(R.string.belong_to) + qRcodeScanNetworkMode.getDeviceID());
        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getActivityInfo_2() {
        return 119;
    }
}
