/*
 * Classifies Wi-Fi network names by prefix to decide whether the phone is on a device's own access
 * point, extracts a numeric id from the part after a name's last underscore, and filters scanned
 * LocalDevice entries down to one access-point type. The two connected-network checks read the
 * current name from WifiUtils; the other methods work only on the names they are given.
 */
package com.landalia.utils;

import android.text.TextUtils;

import com.landalia.entity.LocalDevice;

import java.util.ArrayList;
import java.util.List;

public class ApUtils {
    /**
     * Filter code for getApDeviceListByType; any other filter value makes that method return an
     * empty list.
     */
    public final static int AP_868 = 1;

    public static boolean isIoTAPWifi() {
        String name = WifiUtils.getInstance().getConnectWifiName();

        if (TextUtils.isEmpty(name))
            return false;

        // Only names beginning with GW_AP_0 count here, which is a narrower match than
        // isAPStartWifi.
        if (name.startsWith("GW_AP_0"))
            return true;
        else
            return false;
    }

    public static boolean isAPStartWifi(String name) {

        if (TextUtils.isEmpty(name))
            return false;

        if (name.startsWith("GW_AP_"))
            return true;
        else
            return false;
    }

    /**
     * Returns the text after the last underscore when it parses as an int, so GW_AP_12345 gives
     * 12345; null or empty input and names with no underscore come back unchanged, and a
     * non-numeric tail such as GW_AP_ab gives the fixed value 111111.
     */
    public static String wifiNameSubToContactID(String name) {


        int p = 0;
        String id = null;
        if (!TextUtils.isEmpty(name)) {
            p = name.lastIndexOf("_");
        } else {
            return name;
        }

        if (p != -1) {
            id = name.substring(p + 1);
        } else {
            return name;
        }

        try {
            // Parsing only validates the text: the substring itself is returned, so leading zeros
            // are kept, and tails beyond int range also fall back to 111111.
            Integer.parseInt(id);
        } catch (Exception e) {
            return "111111";
        }

        return id;
    }

    public static boolean isApWifi(String name) {
        if (TextUtils.isEmpty(name))
            return false;

        if (name.startsWith("GW_IPC_"))
            return true;
        else if (name.startsWith("GW_AP_"))
            return true;
        else
            return false;
    }


    /**
     * Applies the same prefix test as isApWifi to the name of the currently connected network.
     */
    public static boolean currentNetIsApWifi() {
        String name = WifiUtils.getInstance().getConnectWifiName();

        if (TextUtils.isEmpty(name))
            return false;

        if (name.startsWith("GW_IPC_"))
            return true;

        else if (name.startsWith("GW_AP_"))
            return true;
        else if (name.startsWith("GW_AP_0"))
            return true;
        else
            return false;
    }

    public static List<LocalDevice> getApDeviceListByType(List<LocalDevice> list, int filter) {
        List<LocalDevice> getDatas = new ArrayList<>();

        switch (filter) {
            case ApUtils.AP_868:
                for (int i = 0; i < list.size(); i++) {
                    LocalDevice scansResult = list.get(i);
                    if(scansResult == null){
                        continue;
                    }
                    String name = scansResult.name;
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    // Keeps GW_AP_ names except those starting with GW_AP_0, which are the ones
                    // isIoTAPWifi matches; null entries and empty names are skipped.
                    if (name.startsWith("GW_AP_") && !name.startsWith("GW_AP_0")) {
                        getDatas.add(scansResult);
                    }
                }
                break;
        }
        return getDatas;

    }

}
