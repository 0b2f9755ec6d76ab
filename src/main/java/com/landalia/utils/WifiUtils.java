/*
 * Reads network state through ConnectivityManager and drives Wi-Fi through one shared WifiManager.
 * It reports whether the active network is Wi-Fi or mobile, gives the current SSID, starts scans,
 * and joins or leaves a named network. The singleton is built lazily from the application context.
 * Joining builds a config for the given security type, adds it, then forces a reconnect to it.
 */
package com.landalia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.fenrevo.iotvideo.utils.LogUtils;
import com.landalia.global.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: the current network, scan results, and joining or leaving a network (e.g. a
 * device's hotspot in AP mode).
 */
public class WifiUtils {
    public static final String TAG = "WifiUtils";
    /** Security types of connectWifi: 0 WPA/WPA2, 1 WEP, 2 none. */
    public static final int TYPE_WPA = 0, TYPE_WEP = 1, TYPE_NONE = 2;
    private static WifiUtils instance;
    private final WifiManager wifiManager;

    private WifiUtils() {
        wifiManager = (WifiManager) MyApp.app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtils getInstance() {
        if (instance == null) instance = new WifiUtils();
        return instance;
    }

    /**
     * Null when the connectivity service or an active network is missing; every caller here treats
     * null as not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isConnectNetwork() {
        NetworkInfo info = activeNetwork(MyApp.app);
        return info != null && info.isConnected();
    }

    public WifiInfo getConnectWifiInfo() {
        return isWifiConnected(MyApp.app) ? wifiManager.getConnectionInfo() : null;
    }

    /** SSID of the current Wi-Fi without quotes, "" when none. */
    public String getConnectWifiName() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // "<unknown ssid>" is what the platform reports when the SSID cannot be read, so it is
        // treated like no network.
        if (ssid == null || "<unknown ssid>".equals(ssid)) return "";
        // The platform quotes SSIDs, e.g. "\"Home\"" becomes "Home".
        return ssid.replace("\"", "");
    }

    public boolean isConnectWifi(String ssid) {
        // A name match alone is not enough, because an SSID may still be reported while the active
        // network is not Wi-Fi.
        return ssid != null && ssid.equals(getConnectWifiName()) && isWifiConnected(MyApp.app);
    }

    public List<ScanResult> getLists() {
        // The scan runs asynchronously, so the list returned is the result of the last completed
        // scan and may be empty.
        wifiManager.startScan();
        List<ScanResult> list = wifiManager.getScanResults();
        return list == null ? new ArrayList<ScanResult>() : list;
    }

    public void connectWifi(String ssid, String pwd, int type) {
        connectWifi(ssid, pwd, type, 0);
    }

    /** Joins ssid; from only tells the log which screen asked. */
    public void connectWifi(String ssid, String pwd, int type, int from) {
        LogUtils.d(TAG, "connectWifi " + ssid + " type " + type + " from " + from);
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
        WifiConfiguration config = new WifiConfiguration();
        // Config SSIDs and keys must be wrapped in double quotes, e.g. MyCam becomes "\"MyCam\"".
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + pwd + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // Any type other than TYPE_NONE and TYPE_WEP is treated as WPA/WPA2 with a passphrase.
            config.preSharedKey = "\"" + pwd + "\"";
        }
        int netId = wifiManager.addNetwork(config);
        // A netId of -1 means the config was rejected; the current connection is then left as it
        // is.
        if (netId != -1) {
            wifiManager.disconnect();
            // Passing true disables the other networks, so the phone joins this one.
            wifiManager.enableNetwork(netId, true);
            wifiManager.reconnect();
        }
    }

    /** Leaves ssid when it is the current Wi-Fi. */
    public void disConnectWifi(String ssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null && ssid != null && ssid.equals(getConnectWifiName())) {
            // The network is disabled before disconnecting, so the phone does not rejoin it at
            // once.
            wifiManager.disableNetwork(info.getNetworkId());
            wifiManager.disconnect();
        }
    }

    public void DisConnectWifi(String ssid) {
        disConnectWifi(ssid);
    }
}
