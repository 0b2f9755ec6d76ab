/*
 * Shows locally found devices as a list with a header row first, one row per device, and a footer
 * row last, or a single placeholder row when there are no devices. Row positions are shifted by
 * one because the header takes position 0. Tapping a device row copies its fields into a Contact.
 * It then either shows an already-owned dialog or starts a configuration or add-contact screen,
 * chosen by whether the device has an IP address and by its type. The device list is read at
 * construction and replaced through updateData, which redraws the list.
 */
package com.landalia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landalia.activity.AddContactNextActivity;
import com.landalia.activity.ConfigurationDeviceActivity;
import com.landalia.data.Contact;
import com.landalia.entity.LocalDevice;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmDialog;
import com.kwad.sdk.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.List;

public class LocalDeviceListAdapter extends BaseAdapter {
    public static final String TAG = "LocalDeviceListAdapter";

    public static final int TYPE_FOOTER = 0;
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_NO_CONTENT = 3;
    public static final int DEFAULT_COUNT = 4;
    public List<LocalDevice> datas;
    public Context mContext;

    public LocalDeviceListAdapter(Context context) {
        this.mContext = context;
        datas = FList.getInstance().getLocalDevicesNoAP();
    }

    @Override
    public int getCount() {
        // With devices, the count adds a header and a footer: 3 devices give 5 rows (header 0,
        // devices 1 to 3, footer 4); an empty list gives one no-content row.
        if (datas.size() > 0) {
            return datas.size() + 2;
        } else {
            return 1;
        }
    }

    @Override
    public LocalDevice getItem(int position) {
        // Returns null for every position; getView reads devices from datas directly with the
        // header offset.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types, one per TYPE constant, so a recycled convertView is only reused for a
        // row of the same layout.
        return DEFAULT_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.size() > 0) {
            // The footer sits just past the last device, e.g. position 4 when there are 3 devices.
            if (position == datas.size() + 1) {
                return TYPE_FOOTER;
            } else if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_CONTENT;
            }
        } else {
            return TYPE_NO_CONTENT;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        LogUtils.d(TAG, "getView："+type+","+position);
        switch (type){
            case TYPE_CONTENT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_device, null);
                }
                TextView tvDeviceName = (TextView) convertView.findViewById(R.id.tv_devce_name);
                TextView tvDeviceUid = (TextView) convertView.findViewById(R.id.tv_devce_uid);
                //获取需要的设备信息
                final LocalDevice device = datas.get(position-1);
                if (device == null) {
                    LogUtils.e(TAG, "localDevice null");
                    return null;
                }
                // Devices with flag 2 show their name; any other flag shows the contact id.
                if(device.flag == 2){
                    tvDeviceName.setText(device.getName());
                }else {
                    tvDeviceName.setText(device.getContactId());
                }
                // Without an address the UID text is cleared, so a recycled row does not keep the
                // previous device's IP.
                if (device.getAddress() != null) {
                    tvDeviceUid.setText(device.getAddress().getHostAddress());
                } else {
                    tvDeviceUid.setText("");
                }
                // The listener is set again on every bind so it captures the device of the row
                // being shown, not of the row the view was recycled from.
                convertView.setOnClickListener(v -> {
                    //构造一个contact, 跳转至配置界面
                    Contact contact = new Contact();
                    contact.contactId = device.contactId;
                    contact.contactName = device.name;
                    contact.contactType = device.type;
                    contact.contactFlag = device.flag;
                    contact.messageCount = 0;
                    contact.activeUser = NpcCommon.mThreeNum;
                    contact.rtspflag = device.rtspFrag;
                    contact.subType = device.subType;
                    contact.ipadressAddress = device.address;
                    contact.setCustomId(device.getCustomId());
                    contact.setMac(device.getMac());
                    contact.tencentId = device.tencentId;
                    contact.setApModeState(1);
                    String ipAddress = null;
                    if(null != device.address) {
                        ipAddress = device.address.getHostAddress();
                    }
                    LogUtils.d(TAG,"LocalDevice:"+device);
                    // Owned devices only get the dialog and no screen is opened; the click is
                    // still tracked below.
                    if (device.hasOwner){
                        showHasOwnerDialog();
                    }else {
                        saMat();
                        Intent intent = new Intent();
                        // No IP address: go to the configuration screen marked as an IoT device.
                        if (ipAddress == null) {
                            intent.setClass(mContext, ConfigurationDeviceActivity.class);
                            intent.putExtra("isIoTDevice", true);
                        } else {
                            if (contact.contactType == 2 ||
                                    contact.contactType == 11) {
                                intent.setClass(mContext, AddContactNextActivity.class);
                                intent.putExtra("ipFlag", ipAddress.substring(ipAddress.lastIndexOf(".") + 1));
                                intent.putExtra("ip", ipAddress);
                            } else {
                                intent.setClass(mContext, ConfigurationDeviceActivity.class);
                                // contact.ipadressAddress is device.address, which is non-null in
                                // this branch.
                                intent.putExtra("ipAddress", contact.ipadressAddress.getHostAddress());
                            }
                        }
                        intent.putExtra("contact", contact);
                        intent.putExtra("wirdAdd", true);
                        // A password is to be created unless the device flag is 1.
                        intent.putExtra("isCreatePassword", device.getFlag() != 1);
                        mContext.startActivity(intent);
                    }
                    // Reached for both the owned and the not-owned case.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                break;
            case TYPE_FOOTER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_device_footer, null);
                }
                break;
            case TYPE_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_device_header, null);
                }
                break;
            case TYPE_NO_CONTENT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_device_no_content, null);
                }
                break;
        }
        return convertView;
    }


    /**
     * 更新设备列表
     */
    public void updateData(List<LocalDevice> datas){
        LogUtils.d(TAG, "updateData");
        // The adapter keeps the given list itself, and getCount and getItemViewType read its size
        // on each call.
        this.datas = datas;
        notifyDataSetChanged();
    }

    private void saMat() {
        // Reports the network-connect click event just before navigation.
        SaCalculateUtil.configWifi("AddDev_NetworkConnectClick",
                103, 101);
    }

    private void showHasOwnerDialog(){
        LogUtils.d(TAG, "showHasOwnerDialog");
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        // The title is the bind prompt, a blank line, then the owner text, both in red, with two
        // different text-size dimensions.
        dialog.setTitle(Utils.getTwoColorSizeStyleString(mContext.getString(R.string.ipc_bind_prompt)+"\n\n",
                mContext.getString(R.string.ipc_bind_owner),
                mContext.getResources().getColor(R.color.red),
                mContext.getResources().getColor(R.color.red),
                (int) mContext.getResources().getDimension(R.dimen.text_size_15),
                (int)mContext.getResources().getDimension(R.dimen.text_size_17)));
        dialog.setTxButton(mContext.getString(R.string.OK));
        dialog.show();

    }
}
