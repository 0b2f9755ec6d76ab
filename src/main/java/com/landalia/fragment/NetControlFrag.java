/*
 * Shows and sets how the camera connects and which Wi-Fi it joins. The net-type row is a ChoiceRow
 * wired to setNetType with its own get and set actions. The Wi-Fi name and the set result are
 * handled here, and any other action falls through to the base class. After a successful Wi-Fi
 * set, the Wi-Fi list is requested again so the current-network text refreshes.
 */
package com.landalia.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.utils.T;
import com.quareza.R;

/** REPLACE_NET_CONTROL: how the camera is on the network (wired or Wi-Fi) and the Wi-Fi it joins. */
public class NetControlFrag extends BaseControlFrag {
    public TextView current_wifi_tv;
    public EditText edt_wifi, et_wifi_pwd;

    @Override
    protected int layoutId() {
        return R.layout.fragment_net_control;
    }

    @Override
    protected String[] actions() {
        return new String[]{"RET_GET_WIFI", "RET_SET_WIFI"};
    }

    @Override
    protected void initComponent(View view) {
        new ChoiceRow(view, R.id.net_type_row, R.id.net_type_text, R.array.settings_net_types, device()::setNetType,
                "RET_GET_NET_TYPE", "type", "RET_SET_NET_TYPE");
        current_wifi_tv = view.findViewById(R.id.current_wifi_tv);
        edt_wifi = view.findViewById(R.id.edt_wifi);
        et_wifi_pwd = view.findViewById(R.id.et_wifi_pwd);
        view.findViewById(R.id.bt_set).setOnClickListener(v -> {
            String ssid = edt_wifi.getText().toString().trim();
            // An empty name is refused with a toast before anything is sent. The password may be
            // empty and is not trimmed.
            if (TextUtils.isEmpty(ssid)) {
                T.showShort(mContext, R.string.input_wifi_name);
                return;
            }
            device().setWifi(id(), pwd(), 0, ssid, et_wifi_pwd.getText().toString(), ip());
        });
    }

    @Override
    protected void readSettings() {
        // Keeps the base class's reading before the Wi-Fi list is requested.
        super.readSettings();
        device().getWifiList(id(), pwd(), ip());
    }

    @Override
    protected void onAnswer(String action, Intent intent) {
        switch (action) {
            case "RET_GET_WIFI":
                String[] names = intent.getStringArrayExtra("names");
                int current = intent.getIntExtra("iCurrentId", -1);
                // iCurrentId indexes names. A missing list or an out-of-range index shows empty
                // text; for example, index 3 with two names shows nothing.
                current_wifi_tv.setText(names != null && current >= 0 && current < names.length ? names[current] : "");
                break;
            case "RET_SET_WIFI":
                int result = intent.getIntExtra("result", -1);
                showResult(result);
                if (result == 0) {
                    device().getWifiList(id(), pwd(), ip());
                }
                break;
            default:
                // Any other action, such as the net-type row's answers, goes to the base class.
                super.onAnswer(action, intent);
        }
    }
}
