package com.landalia;

import com.quareza.R;

import com.landalia.activity.ApMonitorActivity;
import com.landalia.utils.ApUtils;

/**
 * Live view right after hotspot (AP) pairing: the phone is on the camera's own Wi-Fi, and the
 * device is reached at its hotspot address (connectType 1) or by id (0). Same screen as
 * ApMonitorActivity; a failed call while the phone has left the hotspot says so.
 */
public class ApModeMonitorActivity extends ApMonitorActivity {

    @Override
    public void showError(String error, int code) {
        super.showError(error, code);
        // Code 0 keeps the base message. Other failures while the phone is off the hotspot Wi-Fi
        // show the hotspot hint instead.
        if (code != 0 && !ApUtils.currentNetIsApWifi()) {
            loadErrorView.setError(getString(R.string.liveview_ap_hotspot_hint));
        }
    }
}
