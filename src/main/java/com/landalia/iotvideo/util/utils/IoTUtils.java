/*
 * Static helpers for the device layer: decoding a hex device id into a decimal DID, size and bit
 * conversions, chunked logging, JSON through one lazily created Gson, snapping the local time zone
 * to a fixed list of offsets, month lengths and three-part version comparison. Other methods build
 * objects from a device and open screens: the cloud purchase web page with the device's JSON, the
 * image viewer with a device's local pictures, and an IoTDevice wrapped around a LocalDevice.
 * hexString2Long uses char2Int for each digit, and uuid2Did feeds it the first 16 digits of a
 * UUID.
 */
package com.landalia.iotvideo.util.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.landalia.activity.ImageSeeActivity;
import com.landalia.data.Contact;
import com.landalia.entity.FilterOption;
import com.landalia.entity.LocalDevice;
import com.landalia.entity.LocalRec;
import com.landalia.global.AppConfig;
import com.landalia.global.WebApiConstants;
import com.landalia.iotvideo.IoTDevice;
import com.landalia.iotvideo.bean.local.BuyVasDevice;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.utils.LocalRecUtils;
import com.landalia.web.WebViewActivity;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.HttpMode;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

public class IoTUtils {

    /**
     * Shared by every entity2Json call and created on first use, not at class load.
     */
    public static Gson gson;

    /**
     * 16进制转为long类型
     *
     * @param hex
     * @return
     */
    public static long hexString2Long(String hex) {
        // Each step reads two hex digits as one byte and places byte n at bits 8n, so the first
        // pair is the least significant byte: "0100" gives 0x01 + (0x00 << 8) = 1. The length must
        // be even, since each step reads charAt(i + 1). Sixteen digits fill all 64 bits, and a
        // last byte of 0x80 or more makes the result negative.
        long dec = 0;
        int i = 0;
        int len, temp;
        len = hex.length();
        while (i < len) {
            temp = char2Int(hex.charAt(i)) << 4 | char2Int(hex.charAt(i + 1));
            dec += (long) temp << (8 * (i / 2));
            i += 2;
        }
        return dec;
    }


    /**
     * 将UUID格式转DID格式
     *
     * @param uuid UUID
     * @return 返回DID格式
     */
    public static String uuid2Did(String uuid) {
        // Null input returns null, and so do fewer than 16 hex digits after the dashes are
        // removed. Only the first 16 digits are used, so the DID is the decimal form of an 8-byte
        // little-endian value and may be negative.
        if (uuid == null) {
            return null;
        }
        String newUUID = uuid.replace("-", "");
        if (newUUID.length() < 16) {
            return null;
        }
        return String.valueOf(hexString2Long(newUUID.substring(0, 16)));
    }

    public static int kb2MbInt(final int kb) {
        // Integer division truncates, so 1536 KB gives 1. kb2MbDouble rounds half-up to two
        // decimals: 1000 KB gives 0.98.
        return kb / 1024;
    }

    public static double kb2MbDouble(final int kb) {
        BigDecimal bigDecimalK = new BigDecimal(kb);
        BigDecimal bigDecimalM = new BigDecimal(1024);
        return bigDecimalK.divide(bigDecimalM, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void longLog(String tag, String log) {
        // Nothing is logged if the tag or the text is empty. Longer text is logged in
        // 3072-character pieces with the remainder last: 7000 characters log as 3072, 3072 and
        // 856.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(log)) {
            return;
        }
        if (log.length() > 3072) {// 分段
            while (log.length() > 3072) {
                String logContent = log.substring(0, 3072);
                log = log.substring(3072);
                LogUtils.d(tag, logContent);
            }
        }
        LogUtils.d(tag, log);
    }

    public static String entity2Json(Object object) {
        if (gson == null) {
            gson = new Gson();
        }
        // Null is rejected with a NullPointerException rather than serialized.
        if (object == null) {
            throw new NullPointerException("Please init obj first");
        }
        return gson.toJson(object);
    }

    public static boolean getBit(int address, int index) {
        // Index 0 is the lowest bit: address 5 (binary 101) gives true for indexes 0 and 2 and
        // false for index 1.
        int temp = 1;
        int convert = temp << index;
        return (address & convert) != 0;
    }

    /**
     * 时区
     */
    public static Float getCurrentTimeZone() {

        // Uses the raw offset, so daylight saving is not included. The offset in hours is rounded
        // up to the next listed value: +5.75 falls in (5.5, 6] and becomes 6, and -4.5 falls in
        // (-5, -4] and becomes -4. Anything at or below -11 becomes -11, and offsets above 12 are
        // returned unchanged.
        int rawOffset = TimeZone.getDefault().getRawOffset();
        float hour = rawOffset / (60f * 60 * 1000);
        float currenttimezone = hour;
        if (currenttimezone <= -11) {
            currenttimezone = -11;
        } else if ((currenttimezone > -11) && (currenttimezone <= -10)) {
            currenttimezone = -10;
        } else if ((currenttimezone > -10) && (currenttimezone <= -9)) {
            currenttimezone = -9;
        } else if ((currenttimezone > -9) && (currenttimezone <= -8)) {
            currenttimezone = -8;
        } else if ((currenttimezone > -8) && (currenttimezone <= -7)) {
            currenttimezone = -7;
        } else if ((currenttimezone > -7) && (currenttimezone <= -6)) {
            currenttimezone = -6;
        } else if ((currenttimezone > -6) && (currenttimezone <= -5)) {
            currenttimezone = -5;
        } else if ((currenttimezone > -5) && (currenttimezone <= -4)) {
            currenttimezone = -4;
        } else if ((currenttimezone > -4) && (currenttimezone <= -3.5)) {
            currenttimezone = -3.5f;
        } else if ((currenttimezone > -3.5) && (currenttimezone <= -3)) {
            currenttimezone = -3;
        } else if ((currenttimezone > -3) && (currenttimezone <= -2)) {
            currenttimezone = -2;
        } else if ((currenttimezone > -2) && (currenttimezone <= -1)) {
            currenttimezone = -1;
        } else if ((currenttimezone > -1) && (currenttimezone <= 0)) {
            currenttimezone = 0;
        } else if ((currenttimezone > 0) && (currenttimezone <= 1)) {
            currenttimezone = 1;
        } else if ((currenttimezone > 1) && (currenttimezone <= 2)) {
            currenttimezone = 2;
        } else if ((currenttimezone > 2) && (currenttimezone <= 3)) {
            currenttimezone = 3;
        } else if ((currenttimezone > 3) && (currenttimezone <= 3.5)) {
            currenttimezone = 3.5f;
        } else if ((currenttimezone > 3.5f) && (currenttimezone <= 4)) {
            currenttimezone = 4f;
        } else if ((currenttimezone > 4) && (currenttimezone <= 4.5)) {
            currenttimezone = 4.5f;
        } else if ((currenttimezone > 4.5f) && (currenttimezone <= 5)) {
            currenttimezone = 5;
        } else if ((currenttimezone > 5) && (currenttimezone <= 5.5)) {
            currenttimezone = 5.5f;
        } else if ((currenttimezone > 5.5f) && (currenttimezone <= 6)) {
            currenttimezone = 6;
        } else if ((currenttimezone > 6) && (currenttimezone <= 6.5)) {
            currenttimezone = 6.5f;
        } else if ((currenttimezone > 6.5f) && (currenttimezone <= 7)) {
            currenttimezone = 7f;
        } else if ((currenttimezone > 7) && (currenttimezone <= 8)) {
            currenttimezone = 8;
        } else if ((currenttimezone > 8) && (currenttimezone <= 9)) {
            currenttimezone = 9;
        } else if ((currenttimezone > 9) && (currenttimezone <= 9.5)) {
            currenttimezone = 9.5f;
        } else if ((currenttimezone > 9.5f) && (currenttimezone <= 10)) {
            currenttimezone = 10f;
        } else if ((currenttimezone > 10) && (currenttimezone <= 11)) {
            currenttimezone = 11f;
        } else if ((currenttimezone > 11) && (currenttimezone <= 12)) {
            currenttimezone = 12f;
        }

        return currenttimezone;
    }

    /**
     * 返回当月天数
     *
     * @param year
     * @param month 1,2,3,4,5,6,7,8,9,10,11,12
     * @return
     */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1); //0,1,2,3,4,5,6,7,8,9,10,11
        // The day is set to 1 first so the chosen month cannot spill into the next. Rolling back
        // one day then wraps inside the same month to its last day, such as 29 for February of a
        // leap year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        int days = calendar.get(Calendar.DATE);
        return days;
    }

    public static String getTime(int time) {
        // Pads values below 10 with one leading zero: 7 becomes "07" and 12 stays "12".
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * 跳转购买云套页面
     *
     * @param context
     * @param mContact 对应设备的 Contact，包含设备id、deviceName
     */
    public static void go2BuyCloud(Context context, Contact mContact) {
        //string deviceId, string deviceName， string deviceVersion,  string regionCode,
        DeviceInfoUtils deviceInfoUtils = DeviceInfoUtils.getInstance();
        // Puts the device id, its name and the stored firmware version into a BuyVasDevice and
        // serializes it to JSON. It then opens the page from WebApiConstants.getIoTVasServerUrl()
        // in a web view, passing that JSON.
        String deviceVersion = deviceInfoUtils.getDeviceVersion(mContact.contactId);
        BuyVasDevice vasDevice = new BuyVasDevice(mContact.contactId, mContact.contactName, deviceVersion, "1");
        String deviceJsonStr = entity2Json(vasDevice);
        AppConfig.httpMode.equals(HttpMode.DEBUG);
        String url = WebApiConstants.getIoTVasServerUrl();
        WebViewActivity.Companion.startWebViewActivity(context, url, deviceJsonStr);
    }

    public static boolean compareVersion(String localDeviceV, String newDeviceV) {
        // Returns true only when the new version is higher, comparing the first three
        // dot-separated numbers in order. Where major or minor differ, <= acts as <, since
        // equality is already ruled out. Fewer than three parts returns false, later parts are
        // ignored, and a non-numeric part throws NumberFormatException. "1.2.3" vs "1.2.10" is
        // true (3 < 10); "1.3.0" vs "1.2.9" is false (3 > 2).
        String[] localVs = localDeviceV.split("\\.");
        String[] newVs = newDeviceV.split("\\.");
        if (localVs.length < 3 || newVs.length < 3) {
            return false;
        }
        if (Integer.parseInt(localVs[0].trim()) == Integer.parseInt(newVs[0].trim())) {
            if (Integer.parseInt(localVs[1].trim()) == Integer.parseInt(newVs[1].trim())) {
                return Integer.parseInt(localVs[2].trim()) < Integer.parseInt(newVs[2].trim());
            } else {
                return Integer.parseInt(localVs[1].trim()) <= Integer.parseInt(newVs[1].trim());
            }
        } else {
            return Integer.parseInt(localVs[0].trim()) <= Integer.parseInt(newVs[0].trim());
        }
    }

    public static void go2ImageSeeActivity(Context context, String filterDeviceId, String path) {
        // Passes two extras to the image viewer: a LocalRec image for the file at path and a
        // FilterOption with the device id and all that device's local images.
        Intent intent4 = new Intent();
        FilterOption filterOption = new FilterOption();
        filterOption.setFilterDeviceId(filterDeviceId);
        filterOption.setFilterResults(LocalRecUtils.getAllLocalImgById(filterDeviceId));
        intent4.setClass(context, ImageSeeActivity.class);
        LocalRec localRec = new LocalRec();
        localRec.type = LocalRec.Type.TypeImage;
        localRec.setFile(new File(path));
        intent4.putExtra("localrec", localRec);
        intent4.putExtra("filterOption", filterOption);
        context.startActivity(intent4);
    }

    public static IoTDevice LocalDeviceCast2IoTDevice(LocalDevice localDevice) {
        // Copies the id, tencentId and name into a DeviceSync with a fixed permission of "3" and
        // wraps it in an IoTDevice.
        DeviceSync deviceSync = new DeviceSync();
        deviceSync.setDeviceID(localDevice.contactId);
        deviceSync.tid = localDevice.tencentId;
        deviceSync.setRemarkName(localDevice.name);
        deviceSync.setPermission("3");
        return new IoTDevice(deviceSync);
    }

    public static int char2Int(char val) {
        // Maps '0'-'9' to 0-9 and letters of either case to 10 upward from 'a' or 'A'. Any other
        // character yields 0 instead of an error.
        if (val >= '0' && val <= '9') {
            return val - '0';
        }
        if (val >= 'a' && val <= 'z') {
            return val - 'a' + 10;
        }
        if (val >= 'A' && val <= 'Z') {
            return val - 'A' + 10;
        }
        return 0;
    }

}
