/*
 * Converts device sync records to and from a compact text format in which records are separated by
 * "," and fields by "|". getDevices parses text by calling paresStr to split it into field arrays
 * and castToDeviceSync to turn each array into a DeviceSync. Arrays with fewer than eight fields
 * are dropped. getDeviceInfo goes the other way: it writes each DeviceSync as an option code
 * followed by seven fields, and takes the secret key from the linked RaltaraDevice rather than
 * from the DeviceSync itself.
 */
package com.cydara.utils;

import com.cydara.entity.DeviceSync;
import com.cydara.entity.RaltaraDevice;
import com.cydara.entity.OptionType;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc 用于同步数据库，同步数据使用的解析用
 */
public class DeviceInfoCastUtils {

    public static DeviceSync castToDeviceSync(String[] args) {
        // Arrays with fewer than eight fields give null. Fields past index 7 are ignored, because
        // the switch has no case for them.
        if (args.length < 8)
            return null;
        DeviceSync deviceSync = new DeviceSync();

        for (int i = 0; i < args.length; i++) {
            switch (i) {
                case 0:
                    deviceSync.setModifyTime(args[i]);
                    break;
                case 1:
                    deviceSync.setDeviceInfoVersion(args[i]);
                    break;
                case 2:
                    // The group ID is always "0", whatever field 2 holds.
                    deviceSync.setGroupID("0");
                    break;
                case 3:
                    deviceSync.setDeviceID(args[i]);
                    break;
                case 4:
                    deviceSync.setPermission(args[i]);
                    break;
                case 5:
                    deviceSync.setSecretKey(args[i]);
                    break;
                case 6:
                    String remarkName = args[i];
                    try {
                        // The remark is URL-decoded as UTF-8. If decoding fails, for example on a
                        // malformed "%" escape, the raw text is stored instead.
                        deviceSync.setRemarkName(URLDecoder.decode(remarkName, "utf-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        deviceSync.setRemarkName(remarkName);
                    }
                    break;
                case 7:
                    deviceSync.setDropFlag(args[i]);
                    break;
            }
        }
        return deviceSync;
    }

    public static String getDeviceInfo(OptionType option1, List<DeviceSync> deviceSyncs) {
        String deviceOption;
        // Add, Drop and Update map to "1", "2" and "3"; any other OptionType gives "0". A null
        // option throws a NullPointerException at the switch.
        switch (option1) {
            case Add:
                deviceOption = "1";
                break;
            case Drop:
                deviceOption = "2";
                break;
            case Update:
                deviceOption = "3";
                break;
            default:
                deviceOption = "0";
        }

        StringBuilder sb = new StringBuilder();
        for (DeviceSync sync : deviceSyncs) {
            RaltaraDevice device = sync.getRaltaraDevice();
            // When the sync has no linked device, an empty secret key is written.
            String secretKey = "";
            if (device != null) {
                secretKey = device.secretKey;
            }
            String deviceStr = deviceOption + "|"
                    + sync.getModifyTime() + "|"
                    + sync.getDeviceInfoVersion() + "|"
                    + sync.getGroupID() + "|"
                    + sync.getDeviceID() + "|"
                    + sync.getPermission() + "|"
                    + secretKey + "|"
                    + sync.getRemarkName() + ",";
            sb.append(deviceStr);
        }
        String deviceInfo = sb.toString();
        // Strips the final comma. An empty list leaves the builder empty, so substring(0, -1)
        // throws StringIndexOutOfBoundsException.
        deviceInfo = deviceInfo.substring(0, deviceInfo.length() - 1);
        return deviceInfo;
    }

    public static List<DeviceSync> getDevices(String deviceArrayStr) {
        List<DeviceSync> devices = new ArrayList<>();
        // paresStr returns null for null or empty input, which yields an empty list here.
        String[][] arrays = DeviceInfoCastUtils.paresStr(deviceArrayStr);
        if (arrays == null)
            return devices;
        for (int i = 0; i < arrays.length; i++) {
            DeviceSync deviceSync = DeviceInfoCastUtils.castToDeviceSync(arrays[i]);
            // Records that castToDeviceSync rejects for being too short are skipped rather than
            // added as nulls.
            if (deviceSync != null)
                devices.add(deviceSync);
        }
        return devices;
    }

    public static String[][] paresStr(String is) {
        if (is == null || "".equals(is)) {
            return null;
        }
        // 设备之间用 "," 分隔，字段之间用 "|" 分隔
        String[] line = is.split(",");
        String[][] pieces = new String[line.length][];
        for (int i = 0; i < line.length; i++) {
            // "|" is a regex metacharacter, so it is escaped. String.split drops trailing empty
            // fields, so "a|b||" yields two fields. This can push a record below the eight fields
            // castToDeviceSync needs.
            String[] li = line[i].split("\\|");
            pieces[i] = new String[li.length];
            for (int j = 0; j < li.length; j++) {
                pieces[i][j] = li[j];
            }
        }
        return pieces;
    }

}
