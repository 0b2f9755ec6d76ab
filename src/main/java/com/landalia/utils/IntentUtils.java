package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.landalia.ApModeMonitorActivity;
import com.landalia.MonitorActivity;
import com.landalia.MonitorLandActivity;
import com.landalia.PanoramaActivity;
import com.landalia.PanoramaLandActivity;
import com.landalia.PlayBackActivity;
import com.landalia.activity.ChangeFocusZoomActivity;
import com.landalia.activity.ChangeFocusZoomLandActivity;
import com.landalia.data.Contact;
import com.landalia.iotvideo.monitor.IoTMonitorActivity;
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity;

/**
 * Points an intent at the live-view or playback screen that fits the device. Callers may have set
 * a screen already; it is replaced when the device type needs another one: IoT devices go to the
 * IoT monitor, zoom (HXST) cameras to the focus/zoom screen, panorama cameras to the panorama
 * screen, others to the monitor. When the calling screen is in landscape the landscape variant
 * (…LandActivity) is used, which no caller names itself.
 */
public class IntentUtils {
    /**
     * Created on first use; getInstance is synchronized so two threads cannot each create an
     * instance.
     */
    private static IntentUtils instance;

    public static synchronized IntentUtils getInstance() {
        if (instance == null) instance = new IntentUtils();
        return instance;
    }

    /**
     * Reads the orientation of the given context's configuration; the landscape variants below are
     * chosen only from this.
     */
    private static boolean isLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The order of the checks matters: an IoT id wins over HXST and panorama, and the IoT monitor
     * has no landscape variant here.
     */
    public void changeMoniterIntent(Context context, Contact contact, Intent intent) {
        boolean land = isLand(context);
        if (Utils.isIoTDevice(contact)) {
            intent.setClass(context, IoTMonitorActivity.class);
        } else if (Utils.isHXSTDevice(contact)) {
            intent.setClass(context, land ? ChangeFocusZoomLandActivity.class : ChangeFocusZoomActivity.class);
        } else if (contact.isPanorama()) {
            intent.setClass(context, land ? PanoramaLandActivity.class : PanoramaActivity.class);
        } else {
            intent.setClass(context, land ? MonitorLandActivity.class : MonitorActivity.class);
        }
    }

    /** AP mode (phone on the camera's hotspot): the AP monitor, or the panorama screen. */
    public void changeApModeMoniterIntent(Context context, Contact contact, Intent intent) {
        // Neither target has a landscape variant here, so orientation is not read.
        intent.setClass(context, contact.isPanorama() ? PanoramaActivity.class : ApModeMonitorActivity.class);
    }

    /** Opening one device out of the multi view: same screens; the caller adds the list to return to. */
    public void changeMultiMoniterIntent(Context context, Contact contact, Intent intent) {
        changeMoniterIntent(context, contact, intent);
    }

    public void changePlaybackIntent(Context context, Contact contact, Intent intent) {
        if (Utils.isIoTDevice(contact)) {
            intent.setClass(context, IotVideoPlaybackActivity.class);
            // Only the IoT playback screen gets the contact as the "put_contact" extra; for
            // PlayBackActivity the caller's extras are left as they are.
            intent.putExtra("put_contact", contact);
        } else {
            intent.setClass(context, PlayBackActivity.class);
        }
    }
}
