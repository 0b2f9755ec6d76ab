/*
 * Shows the devices that can be set up in access-point mode in a ListView. updateDevice rebuilds
 * mApDevices from two sources: Wi-Fi scan results whose SSID starts with a fixed prefix, and the
 * list from FList. It then tells the list to redraw. With at least one device the rows are a
 * header at position 0, one row per device, then a footer; with none there is a single no-device
 * row. getItemViewType maps positions to these four types, and getView inflates the matching
 * layout. Device rows show the device name, and a click hands its name and contact id to the
 * listener set by setOnItemClickListener.
 */
package com.landalia.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.landalia.R;
import com.landalia.entity.LocalDevice;
import com.landalia.global.FList;
import com.landalia.utils.ApUtils;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApModeListAdapter extends BaseAdapter {
    public static final String TAG = "ApModeListAdapter";
    public Context context;
    public OnApItemClickListener listener;

    public static final int TYPE_FOOTER = 0;

    public static final int TYPE_CONTENT = 1;

    public static final int TYPE_HEADER = 2;

    public static final int TYPE_NO_CONTENT = 3;

    public static final int DEFAULT_COUNT = 4;

    public ApModeListAdapter(Context context) {
        this.context = context;
    }

    public interface OnApItemClickListener {
        /**
         * 点击事件
         *
         * @param name      GW_AP_xxxx
         * @param contactId instance id
         */
        void onItemClick(String name, String contactId);
    }


    /**
     * updateDevice replaces this list as a whole rather than changing it in place; the device at
     * index i is shown at list position i + 1.
     */
    public List<LocalDevice> mApDevices = new ArrayList<>();


    @Override
    public int getCount() {
        // The two extra rows are the header and the footer: 3 devices give 5 rows (header 0,
        // devices 1–3, footer 4), and no devices give the single no-device row.
        if (mApDevices.size() > 0) {
            return mApDevices.size() + 2;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This equals the four TYPE_ constants, whose values 0–3 stay below this count, as
        // ListView requires for recycling views by type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (mApDevices.size() > 0) {
            if (position == mApDevices.size() + 1) {
                return TYPE_FOOTER;
            }
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_CONTENT;
        } else {
            return TYPE_NO_CONTENT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only passes back a convertView of the same view type, so each case inflates
        // only when convertView is null and otherwise reuses the view.
        int viewType = getItemViewType(position);
        LogUtils.d(TAG, "getView：" + viewType+ "," +position);
        switch (viewType) {
            case TYPE_CONTENT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ap, null);
                }

                // Position 0 is the header, so the device index is one less than the position;
                // position 1 shows device 0.
                LocalDevice device = mApDevices.get(position - 1);
                TextView tv_device_name = convertView
                        .findViewById(R.id.tv_device_name);

                if (device != null) {
                    tv_device_name.setText(device.getName());
                    // The click handler is set again on every bind, so a recycled row never keeps
                    // the previous device's name and id.
                    convertView.setOnClickListener(v -> {
                        listener.onItemClick(device.getName(), device.getContactId());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                break;

            case TYPE_FOOTER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.ap_mode_bottom, null);
                }
                break;

            case TYPE_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.cats_ap_has_device_header, null);
                }
                break;

            case TYPE_NO_CONTENT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.cats_ap_no_device, null);
                }
                break;

        }

        return convertView;
    }


    public void setOnItemClickListener(OnApItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * 更新设备数据
     *
     * @return 数据大小
     */
    public int updateDevice() {
        mApDevices = getApDevices();
        notifyDataSetChanged();
        LogUtils.i(TAG, "updateDevice size = " + mApDevices.size());
        return mApDevices.size();
    }


    /**
     * 获取AP模式设备列表
     *
     * @return 设备列表
     */
    private List<LocalDevice> getApDevices() {
        // Devices found in the scan come first and the FList devices are appended after them; this
        // step drops no duplicates between the two sources.
        List<LocalDevice> list = new ArrayList<>(getIoTApDevices());

        LogUtils.d(TAG, "localDevice size:" + list.size() + ",localDevices:" + Arrays.toString(list.toArray()));
        List<LocalDevice> deviceList = FList.getAp868DeviceList();
        if (deviceList != null) {
            list.addAll(deviceList);
        }
        return list;
    }

    @NonNull
    private List<LocalDevice> getIoTApDevices() {
        List<ScanResult> lists = WifiUtils.getInstance().getLists();
        List<LocalDevice> deviceList = new ArrayList<>();
        if (lists == null) {
            return deviceList;
        }
        for (ScanResult scanResult : lists) {
            String name = scanResult.SSID;
            // A null SSID or one without the prefix is skipped, so only matching networks become
            // devices.
            if (name != null && name.startsWith("GW_AP_0")) {
                LogUtils.i(TAG, "scanResult name = " + name);
                LocalDevice device = new LocalDevice();
                device.setName(name);
                device.setContactId(ApUtils.wifiNameSubToContactID
                        (device.getName()));
                device.setFlag(2);
                device.setType(7);
                // The device counts as encrypted whenever the scanned network is not open.
                device.setEncrypt(!Utils.isWifiOpen(scanResult));
                try {
                    // If the IP cannot be resolved, the stack trace is printed and the device is
                    // still added with no address set.
                    device.setAddress(InetAddress.getByName(Utils
                            .getAPDeviceIp(context)));
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                // Scan results come one per access point, so the same SSID can appear more than
                // once; only the first entry with a given name is kept.
                if (!isHaveDevice(device, deviceList)) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * Returns true once any entry has the same name; a null device or an empty list gives false.
     */
    private boolean isHaveDevice(LocalDevice localDevice, List<LocalDevice> mDeviceList) {
        if (localDevice != null && !mDeviceList.isEmpty()) {
            for (LocalDevice device : mDeviceList) {
                if (device.getName().equals(localDevice.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
