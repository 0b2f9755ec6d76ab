/*
 * Builds hand-concatenated JSON strings for the logged-in user's phone and for the devices held in
 * FList, and keeps device firmware versions current. Each device entry has the same shape:
 * deviceId, escaped name, version, addType, support_4g flag, IoT flag and online state. An empty
 * or "0" version is replaced by the "1" default. getVasDeviceList first checks the stored contact
 * record for the active user before using the default, and copies any version it finds into the
 * in-memory contact. requestAllContactVersion asks add-type-1 devices whose version is unknown to
 * report it. updateDeviceVersion stores a version and, only when it changed, stamps the modify
 * time, updates FList and syncs through NetDeviceOptioner.
 */
package com.landalia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import com.fenrevo.iotvideo.utils.LogUtils;
import java.util.List;

public class VasGetInfoUtils {
    public static final String TAG = "VasGetInfoUtils";

    /**
     * 是否支持vas功能,true支持，false不支持
     *
     * @return
     */
    public static boolean isSupportVas() {
        //不支持vas功能，直接返回false就ok
        return true;
    }

    /**
     * 获取当前登录用户信息
     *
     * @param context
     * @return
     */
    public static String getCurUserPhone(Context context) {
        // Stays empty when context is null or there is no active account, so callers get "" rather
        // than "{}".
        String json = "";
        if (context != null) {
            Account userInfo = AccountPersist.getInstance().getActiveAccountInfo(context);
            if (userInfo != null) {
                // Values are inserted as-is, so a null field becomes the text null inside the
                // quotes.
                json = "{" +
                        "\"countryCode\":\"" + userInfo.countryCode + "\"" +
                        "," +
                        "\"phone\":\"" + userInfo.phone + "\"" +
                        "}";
            }
        }

        return json;
    }

    /**
     * 获取当前所有设备deviceId (23052417,23052420)
     *
     * @return
     */
    public static String getDeviceIdsStr() {
        List<Contact> contactList = FList.getInstance().list();
        StringBuilder deviceIds = new StringBuilder();
        // Every id is followed by a comma, including the last: two devices give
        // "23052417,23052420," and an empty list gives "".
        for (Contact contact : contactList) {
            deviceIds.append((contact.contactId + ","));
        }
        return deviceIds.toString();
    }

    /**
     * 获取当前设备信息
     *
     * @param contactId
     * @return
     */
    public static String getCurDeviceInfo(Contact contactId) {
        String version = contactId.cur_version;
        // An unknown version is reported as "1", but unlike getVasDeviceList the contact itself is
        // not updated.
        if (TextUtils.isEmpty(version) || "0".equals(version)) {
            version = KEY_DEVICE_VERSION_DEFAULT1;
        }
        int mode = contactId.isSupport4G() ? 1 : 0;
        // The name is passed through SpecialCharactersUtil before it is embedded between quotes.
        String contactName = SpecialCharactersUtil.replaceSpecialChar(contactId.contactName);

        //{"deviceId":"23052420","deviceName":"大唐","version":"1","addType":"WiFi",
//        "support_4g":"1","isIoTDevice":"1","online":"2"}
        String json = "{" +
                "\"deviceId\":\"" + contactId.contactId + "\"" +
                "," +
                "\"deviceName\":\"" + contactName + "\"" +
                "," +
                "\"version\":\"" + version + "\"" +
                "," +
                "\"addType\":\"" + contactId.getAddTypeStr() + "\"" +
                "," +
                "\"support_4g\":\"" + mode + "\"" +
                "," +
                "\"isIoTDevice\":\"" + iotDevice(contactId) + "\"" +
                "," +
                "\"online\":\"" + contactId.onLineState + "\"" +
                "}";
        return json;
    }

    public static Contact getCurDeviceInfo(String json) {
        // Splitting {"deviceId":"23052420",...} on the quote character gives "{", "deviceId", ":",
        // "23052420", ..., so arr[3] is the first value, the device id, and not a name; input with
        // fewer than three quotes throws ArrayIndexOutOfBoundsException.
        String[] arr = json.split("\"");
        String deviceName = arr[3];
        //通过json中的第二个字符串值，在列表里面找到对应的设备数据模型返回
        return FList.getInstance().isContact(deviceName);
    }

    /**
     * 获取所有设备列表的json
     *
     * @param context
     * @return
     */
    public static String getVasDeviceList(Context context) {
        // Any exception while building is printed and "" is returned, which differs from the "[]"
        // returned for an empty list.
        try {
            List<Contact> contactList = FList.getInstance().list();

            StringBuilder json = new StringBuilder();
            json.append("[");
            if (contactList != null) {

                for (Contact contact : contactList) {
                    // Null entries in the list are skipped and add nothing to the output.
                    if (contact == null) {
                        continue;
                    }
                    String version = contact.cur_version;
                    if (TextUtils.isEmpty(version) || "0".equals(version)) {
                        // Falls back to the stored record for the active user when the in-memory
                        // version is empty or "0"; with no stored record the default version is
                        // used.
                        Contact contact1 = DataManager.findContactByActiveUserAndContactId(context,
                                NpcCommon.mThreeNum, contact.contactId);
                        if (contact1 != null && !TextUtils.isEmpty(contact1.cur_version) && !"0".equals(contact1.cur_version)) {
                            version = contact1.cur_version;
                            LogUtils.d(TAG, "getVasDeviceList cur_version:" + version);
                            // The found version is written back only to the in-memory contact, so
                            // later calls skip the lookup; FList.update is not called here.
                            contact.cur_version = version;
                        }else{
                            version = KEY_DEVICE_VERSION_DEFAULT1;
                        }
                    }
                    // support_4g is sent as 1 or 0.
                    int mode = contact.isSupport4G() ? 1 : 0;
                    String contactName = SpecialCharactersUtil.replaceSpecialChar(contact.contactName);
                    // Each object ends with a comma; the last one is removed after the loop.
                    json.append("{" +
                            "\"deviceId\":\"" + contact.contactId + "\"" +
                            "," +
                            "\"deviceName\":\"" + contactName + "\"" + //设备名称可能含有特殊字符，需要进行转义处理
                            "," +
                            "\"version\":\"" + version + "\"" +
                            "," +
                            "\"addType\":\"" + contact.getAddTypeStr() + "\"" +
                            "," +
                            "\"support_4g\":\"" + mode + "\"" +
                            "," +
                            "\"isIoTDevice\":\"" + iotDevice(contact) + "\"" +
                            "," +
                            "\"online\":\"" + contact.onLineState + "\"" +
                            "},");
                }
            }
            // A length of 1 means only "[" was written, so no device was added; otherwise the
            // trailing comma is cut, turning "[{...},{...}," into "[{...},{...}]".
            if (json.length() == 1) {
                json.append("]");
            } else {
                json = new StringBuilder(json.substring(0, json.length() - 1));
                json.append("]");
            }

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 请求所有addType为1的设备的version（版本号为空、"0"或"1"时）
     * deviceId:十进制设备ID
     * password:设备密码
     */
    public static void requestAllContactVersion() {
        List<Contact> contactList = FList.getInstance().list();
        for (Contact contact : contactList) {
            // Only add type 1 is handled; contacts with any other add type are ignored.
            switch (contact.getAddType()) {
                case 1:
                    String version = contact.cur_version;
                    // "1" counts as unknown too, because it is the same value as the default
                    // placeholder written for missing versions.
                    if (TextUtils.isEmpty(version) || "0".equals(version) || "1".equals(version))
                        DeviceCommander.getInstance().requestVersion(contact.contactId, contact.contactPassword
                                , contact.getDeviceIp());
                    break;
            }
        }
    }

    public static void updateDeviceVersion(Contact contact, String version) {
        // The log runs before the null check, so a null contact is logged as null and then
        // ignored.
        LogUtils.log("开始保存了。。。。cur_version=" + version + "\t" + contact);
        if (contact != null && !TextUtils.isEmpty(version)) {
            // The change test must run before the assignment; the new value is assigned even when
            // unchanged, but persisting and syncing happen only on a change.
            boolean changed = TextUtils.isEmpty(contact.cur_version) || !contact.cur_version.equals(version);
            contact.cur_version = version;
            LogUtils.d(TAG, "updateDeviceVersion cur_version:" + version+",contactId:"+contact.contactId);
            if (changed) {
                // The modify time is stored as whole seconds since the epoch, as a string.
                contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000L));
                FList.getInstance().update(contact);
                NetDeviceOptioner.getInstance().modifyDevice(contact);
            }
        }
    }

    public static final String KEY_DEVICE_VERSION_DEFAULT0 = "0";
    public static final String KEY_DEVICE_VERSION_DEFAULT1 = "1";

    /**
     * 0是ipc，1是iot设备
     *
     * @return
     */
    public static String iotDevice(Contact contact) {
        // The IoT decision is delegated to Utils.isIoTDevice and returned as "1" or "0".
        return Utils.isIoTDevice(contact) ? "1" : "0";
    }

}
