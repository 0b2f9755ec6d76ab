/*
 * Opens a full-screen, screen-on container for one IoT device and puts IoTMonitorFragment in it.
 * The device comes from the "contact" extra, and the fragment's arguments are built from the
 * device id and two boolean extras. After recreation, the fragment restored by the fragment
 * manager is reused instead of a new one being added.
 */
package com.landalia.iotvideo.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.quareza.R;

/**
 * Live view of an IoT device: hosts IoTMonitorFragment for the device in the "contact" extra
 * ("requestRecord" starts a recording once playing, "iot_ap_connect" when reached over the
 * device's hotspot).
 */
public class IoTMonitorActivity extends BaseActivity {
    public static final String TAG = "IoTMonitorActivity";
    public Contact contact;
    public IoTMonitorFragment fragment;

    @Override
    public int getActivityInfo_2() {
        return 33;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager put a restored fragment back into this container
        // and find it again.
        container.setId(R.id.fragment_container);
        setContentView(container);
        Intent intent = getIntent();
        contact = (Contact) intent.getSerializableExtra("contact");
        // Without a device nothing can be shown, so the activity closes.
        if (contact == null) {
            finish();
            return;
        }
        setDeviceId(contact.contactId);
        setTencentId(contact.tencentId);
        // After recreation the fragment manager has already put the old fragment back; adding
        // another would stack two live views.
        if (savedInstanceState != null) {
            fragment = (IoTMonitorFragment) getSupportFragmentManager().findFragmentById(container.getId());
            if (fragment != null) {
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("deviceID", contact.contactId);
        // Both flags are copied into the arguments and default to false when the extra is missing.
        bundle.putBoolean("requestRecord", intent.getBooleanExtra("requestRecord", false));
        bundle.putBoolean("iot_ap_connect", intent.getBooleanExtra("iot_ap_connect", false));
        fragment = new IoTMonitorFragment();
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction go through even when the state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }
}
