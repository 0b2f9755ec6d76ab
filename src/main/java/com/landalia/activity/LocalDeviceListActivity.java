/*
 * Builds one list from two sources on each search: LAN devices that FList already holds, and the
 * devices returned by the IoT wired search. search runs once in onCreate and again on each refresh
 * tap. The merged list reaches the adapter only inside the IoT callback, so the P2P part is
 * whatever FList holds when that callback runs.
 */
package com.landalia.activity;

import com.quareza.R;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.landalia.adapter.LocalDeviceListAdapter;
import com.landalia.entity.LocalDevice;
import com.landalia.global.FList;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.netconfig.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wired/LAN add ("connectType" 101 or 15 from ConfigNetFragment): lists the devices found on the
 * local network that are not in the device list yet, P2P ones from FList and IoT ones from the
 * IoT wired search, in LocalDeviceListAdapter; a tap there continues the adding.
 */
public class LocalDeviceListActivity extends BaseActivity {

    public ImageView back_btn;
    public ListView lv_local_device;
    public Button btn_refresh;
    public LocalDeviceListAdapter adapter;
    public int connectType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_device_list);
        connectType = getIntent().getIntExtra("connectType", 0);
        back_btn = findViewById(R.id.back_btn);
        lv_local_device = findViewById(R.id.lv_local_device);
        btn_refresh = findViewById(R.id.btn_refresh);
        adapter = new LocalDeviceListAdapter(this);
        lv_local_device.setAdapter(adapter);
        back_btn.setOnClickListener(v -> finish());
        btn_refresh.setOnClickListener(v -> search());
        search();
    }

    public void search() {
        // This starts the P2P LAN search. Its results are read from FList only later, inside the
        // callback below.
        FList.getInstance().searchLocalDevice();
        IoTVideoSdk.getNetConfig().newWiredNetConfig().getDeviceList(devices -> {
            List<LocalDevice> list = new ArrayList<>(FList.getInstance().getLocalDevicesNoAP());
            // If the IoT search returns a null list, the P2P devices are still shown.
            if (devices != null) {
                for (DeviceInfo info : devices) {
                    String id = String.valueOf(info.deviceID);
                    // IoT devices already in the device list are skipped.
                    if (FList.getInstance().isContact(id) != null) continue;
                    LocalDevice device = new LocalDevice();
                    device.contactId = id;
                    device.name = id;
                    // flag is set to 1 only for entries built from the IoT search. Those entries
                    // use the numeric device ID as their name as well.
                    device.flag = 1;
                    device.tencentId = info.tencentID;
                    device.mac = info.mac;
                    list.add(device);
                }
            }
            adapter.updateData(list);
        });
    }

    @Override
    public int getActivityInfo_2() {
        return 186;
    }
}
