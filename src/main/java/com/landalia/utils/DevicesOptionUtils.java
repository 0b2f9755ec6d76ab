/*
 * Converts between local Contact records and DeviceSync records used for device sync, and compares
 * device lists by ID or by all fields. castContact2Device maps the relation and attaches either a
 * SaasDevice for IoT devices or a RaltaraDevice holding the password encrypted against
 * NpcCommon.mThreeNum. castDevice2Contact reverses this and also copies VAS and 4G service data.
 * The list helpers find local devices missing from, or differing from, the server list, and
 * mergeList folds local-only entries into it.
 */
package com.landalia.utils;

import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.cydara.entity.RaltaraDevice;
import com.cydara.entity.SaasDevice;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import app.netconfig.NetUtils2;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class DevicesOptionUtils {

    public static final String TAG = "DevicesOptionUtils";
    /**
     * Marks a password that could not be decrypted; castDevice2Contact leaves the contact's
     * passwords untouched when it gets this value.
     */
    public static final String ERROR_PWD = "0";

    /**
     * 将Contact对象转成device
     */
    public static DeviceSync castContact2Device(Contact contact) {
        // Returns null without an account number, since the password below is encrypted against
        // NpcCommon.mThreeNum. The next two lines strip '|' and ',' from the contact's own name,
        // so the caller's object changes too.
        if (contact == null || TextUtils.isEmpty(NpcCommon.mThreeNum)) return null;
        contact.contactName = contact.contactName.replace("|", "");
        contact.contactName = contact.contactName.replace(",", "");
        DeviceSync deviceSync = new DeviceSync();
        deviceSync.setModifyTime(contact.getModifyTime() + "");
        deviceSync.setDropFlag(contact.getDropFlag() + "");
        deviceSync.setDeviceID(contact.contactId);
        deviceSync.tid = contact.tencentId;
        // addType 1 maps to relation 0, 2 maps to 1, and any other value maps to 2;
        // castDevice2Contact maps 2 back to addType 0, so addType 3 comes back as 0.
        deviceSync.relation = contact.addType == 1 ? 0 : contact.addType == 2 ? 1 : 2;
        deviceSync.setRemarkName(contact.contactName);

        String checkPwd = contact.userPassword;
        // IoT devices carry only their permission; no password or firmware version is sent for
        // them.
        if (Utils.isIoTDevice(contact)) {
            SaasDevice saasDevice = new SaasDevice();
            saasDevice.permission = String.valueOf(contact.getPermission());
            deviceSync.setSaasDevice(saasDevice);
        } else {
            try {
                // userPassword is preferred, and contactPassword is used only when it is empty;
                // with neither, the contact is not converted and castContacts2Devices skips it.
                String pwd = TextUtils.isEmpty(checkPwd) ? contact.contactPassword : checkPwd;

                if (TextUtils.isEmpty(pwd)) {
                    return null;
                }
                RaltaraDevice raltaraDevice = new RaltaraDevice();
                try {
                    // A modify time that cannot be parsed is logged and the field keeps its
                    // default, so conversion goes on.
                    raltaraDevice.modifyTime = Long.parseLong(contact.getModifyTime());
                } catch (Exception e) {
                    LogUtils.e(TAG, "set modifyTime error:" + e.toString());
                }
                raltaraDevice.permission = String.valueOf(contact.getPermission());
                raltaraDevice.secretKey = DeviceCommander.getInstance().encryptPassword(NpcCommon.mThreeNum, pwd, 128);
                deviceSync.setRaltaraDevice(raltaraDevice);
                // A missing firmware version is sent as "1"; castDevice2Contact copies "0" and "1"
                // back as they are and treats any other value as a packed number.
                if (TextUtils.isEmpty(contact.cur_version)) {
                    deviceSync.setDeviceInfoVersion("1");
                } else {
                    deviceSync.setDeviceInfoVersion(Utils.getBitProcessingVersion(contact.cur_version));
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "cast 2 device error:" + e.toString());
            }

        }
        return deviceSync;
    }

    /**
     * 将Contact列表转成device列表
     */
    public static List<DeviceSync> castContacts2Devices(List<Contact> values) {
        // Null or empty input gives null rather than an empty list.
        if (values == null || values.size() == 0) return null;
        List<DeviceSync> list = new ArrayList<>();
        for (Contact contact : values) {
            DeviceSync device = castContact2Device(contact);
            if (device != null) list.add(device);
        }
        return list;
    }

    /**
     * 将device对象转成Contact
     */
    public static Contact castDevice2Contact(Contact contact, DeviceSync deviceSync) {
        // Fills the given contact in place and returns it; the contact must not be null when
        // deviceSync is present.
        if (deviceSync == null) return null;
        contact.setModifyTime(deviceSync.getModifyTime() + "");
        // The drop flag must be decimal text, since Integer.valueOf parses it here outside any
        // try.
        contact.setDropFlag(Integer.valueOf(deviceSync.getDropFlag()));
        contact.contactId = deviceSync.getDeviceID();
        contact.tencentId = deviceSync.tid;
        String name = deviceSync.getRemarkName().replace("|", "");
        String contactName = name.replace(",", "");
        // With every '%' removed, URL decoding can only turn '+' into a space, so "Front+Door"
        // becomes "Front Door".
        String percentName = contactName.replace("%", "");
        try {
            name = URLDecoder.decode(percentName, "UTF-8");
        } catch (Exception e) {
            name = percentName;
            e.printStackTrace();
        }
        contact.contactName = name;
        // the server's relation: 0 owner (addType 1), 1 visitor (2), 2 added with the device's password (0)
        contact.addType = deviceSync.relation == 0 ? 1 : deviceSync.relation == 1 ? 2 : 0;
        LogUtils.d(TAG, "castDevice2Contact cur_version:" + deviceSync.getDeviceInfoVersion());
        // Versions "0" and "1" are kept as they are; any other value is parsed as an int, split
        // into four bytes by NetUtils2 and joined with dots. Non-numeric text such as "v2" falls
        // back to "1".
        if ("0".equals(deviceSync.getDeviceInfoVersion()) || "1".equals(deviceSync.getDeviceInfoVersion())) {
            contact.cur_version = deviceSync.getDeviceInfoVersion();
        } else {
            try {
                byte[] intBytes = NetUtils2.intToBytesBigEndian(Integer.valueOf(deviceSync.getDeviceInfoVersion()));
                contact.cur_version = intBytes[0] + "." + intBytes[1] + "." + intBytes[2] + "." + intBytes[3];
            } catch (NumberFormatException e2) {
                LogUtils.e(TAG, "castDevice2Contact cur_version e:" + e2.getMessage());
                contact.cur_version = "1";
            }
        }
        // activeUser is left unchanged when no account is active.
        Account activeAccountInfo = AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        if (activeAccountInfo != null) {
            contact.activeUser = activeAccountInfo.three_number;
        }
        if (deviceSync.getVasModel() != null) {
            // Each VAS and 4G flag is true only when the server sends 1; any other number gives
            // false.
            contact.isSupportVas = 1 == (deviceSync.getVasModel().support);
            contact.vasExpireTime = deviceSync.getVasModel().vssExpireTime;
            contact.isVasReNew = 1 == (deviceSync.getVasModel().vssRenew);
            contact.vasCornerUrl = deviceSync.getVasModel().cornerUrl;
            contact.vasAccessWay = 1 == (deviceSync.getVasModel().accessWay);
        }
        // isRaltara4g only records that a 4G model came back, whatever its support flag says.
        contact.isRaltara4g = (deviceSync.getFourCardModel() != null);
        if (deviceSync.getFourCardModel() != null) {
            contact.isSupport4g = 1 == (deviceSync.getFourCardModel().support);
            contact.fourGExpireTime = deviceSync.getFourCardModel().fgExpireTime;
            contact.is4gReNew = 1 == (deviceSync.getFourCardModel().fgRenew);
            contact.fourGCornerUrl = deviceSync.getFourCardModel().cornerUrl;
            contact.fourGWebUrl = deviceSync.getFourCardModel().purchaseUrl;
            contact.surplusFlow = deviceSync.getFourCardModel().surplusFlow;
        }
        if (deviceSync.getSaasDevice() != null) {
            contact.setPermission(Integer.parseInt(deviceSync.getSaasDevice().permission));
        }
        // This block runs after the SaasDevice one, so a RaltaraDevice's permission wins when both
        // are present, and its modify time replaces the one set at the top.
        if (deviceSync.getRaltaraDevice() != null) {
            contact.setPermission(Integer.parseInt(deviceSync.getRaltaraDevice().permission));
            contact.setModifyTime(String.valueOf(deviceSync.getRaltaraDevice().modifyTime));
            String pwd = null;
            try {
                // A decrypt exception and an empty result both become ERROR_PWD, so the test below
                // updates the stored passwords only for a real decrypted value.
                pwd = CheckRandomPwdUtil.checkDecodePwd(NpcCommon.mThreeNum, deviceSync.getRaltaraDevice().secretKey);
            } catch (Exception e) {
                LogUtils.d(TAG, "DeviceOptionUtils exception:" + ERROR_PWD + ",mThreeNum:" + NpcCommon.mThreeNum);
                pwd = ERROR_PWD;
            }

            if (TextUtils.isEmpty(pwd)) {
                LogUtils.d(TAG, "DeviceOptionUtils empty:" + ERROR_PWD + ",mThreeNum:" + NpcCommon.mThreeNum);
                pwd = ERROR_PWD;
            }
            LogUtils.d(TAG, "checkPwd decoded");
            LogUtils.d(TAG, "contactId:" + contact.contactId);
            if (!TextUtils.isEmpty(pwd) && !ERROR_PWD.equals(pwd)) {
                LogUtils.d(TAG, "decrypt pwd success,refresh local db");
                // Both forms are kept: the encrypted one in contactPassword and the plain one in
                // userPassword, which castContact2Device reads first.
                contact.contactPassword = DeviceCommander.getInstance().encryptPassword(pwd);
                contact.userPassword = pwd;
            }
        }

        // Sets the permission once more, from the same source order, and to 1 when neither model
        // is present; a non-numeric value keeps the earlier permission.
        try {
            String permission = "1";
            if (deviceSync.getRaltaraDevice() != null) {
                permission = deviceSync.getRaltaraDevice().permission;
            } else if (deviceSync.getSaasDevice() != null) {
                permission = deviceSync.getSaasDevice().permission;
            }
            contact.setPermission(Integer.parseInt(permission));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return contact;
    }

    /** Sends a renamed device's name to its server: the IoT cloud for an IoT device, else the account server. */
    public static void modifyDeviceName(Contact contact) {
        if (!Utils.isIoTDevice(contact)) {
            NetDeviceOptioner.getInstance().modifyDevice(contact);
            return;
        }
        // Success is not acted on and a failure is only logged; nothing here changes the contact.
        IoTVideoHttpSend.getInstance().modifyDeviceName(contact.contactId, contact.contactName, new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(HttpResult result) {
            }

            @Override
            public void onError(String error_code, Throwable throwable) {
                LogUtils.e(TAG, "modifyDeviceName error:" + error_code);
            }
        });
    }

    public static void clearList(List<DeviceSync> devices) {
        // Clears in place; null or empty lists are left alone.
        if (devices != null && devices.size() > 0) {
            devices.clear();
        }
    }

    public static boolean compareDevice(DeviceSync source, DeviceSync target) {
        // True only when all seven fields are equal as strings; any difference, such as a new
        // remark name, marks the pair as different.
        return source.getDeviceID().equals(target.getDeviceID()) &&
                source.getDeviceInfoVersion().equals(target.getDeviceInfoVersion()) &&
                source.getDropFlag().equals(target.getDropFlag()) &&
                source.getGroupID().equals(target.getGroupID()) &&
                source.getModifyTime().equals(target.getModifyTime()) &&
                source.getPermission().equals(target.getPermission()) &&
                source.getRemarkName().equals(target.getRemarkName());
    }

    /**
     * Returns the local devices with no counterpart in server. With includeProperties, a
     * counterpart must match on every compareDevice field; otherwise it need only match on ID. For
     * local [A v1, B] and server [A v2], this gives [A v1, B] or [B]. An empty server list returns
     * local itself, and an empty local list returns null.
     */
    public static List<DeviceSync> filtDifferent(boolean includeProperties, List<DeviceSync> local, List<DeviceSync>
            server) {
        if (!isNotNullList(server)) return local;
        if (!isNotNullList(local)) return null;
        List<DeviceSync> different = new ArrayList<>();

        for (DeviceSync l : local) {
            boolean isExist = false;
            for (DeviceSync s : server) {
                if (includeProperties) {
                    if (compareDevice(l, s)) {
                        isExist = true;
                        break;
                    }
                } else if (l.getDeviceID().equals(s.getDeviceID())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                different.add(l);
            }
        }

        return different;
    }

    /**
     * Gives the same result as filtDifferent(false, local, server): the local devices whose ID is
     * absent from server, under the same empty-list rules.
     */
    public static List<DeviceSync> getNetDeviceAndLocalNo
            (List<DeviceSync> local, List<DeviceSync> server) {
        if (!isNotNullList(server)) return local;
        if (!isNotNullList(local)) return null;
        List<DeviceSync> different = new ArrayList<>();

        for (DeviceSync l : local) {
            boolean isExist = false;
            for (DeviceSync s : server) {
                if (l.getDeviceID().equals(s.getDeviceID())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                different.add(l);
            }
        }
        return different;
    }

    /**
     * Same body and result as getNetDeviceAndLocalNo.
     */
    public static List<DeviceSync> getLocalDeviceAndNetNo
            (List<DeviceSync> local, List<DeviceSync> server) {
        if (!isNotNullList(server)) return local;
        if (!isNotNullList(local)) return null;
        List<DeviceSync> different = new ArrayList<>();

        for (DeviceSync l : local) {
            boolean isExist = false;
            for (DeviceSync s : server) {
                if (l.getDeviceID().equals(s.getDeviceID())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                different.add(l);
            }
        }
        return different;
    }

    /**
     * Returns local devices that share an ID with a server device but differ in some compareDevice
     * field; a local device is added once for each such server match. Neither list may be null.
     */
    public static List<DeviceSync> getLocalDeviceWhenIdSame(List<DeviceSync> values, List<DeviceSync> netDevices) {
        List<DeviceSync> list = new ArrayList<>();
        for (DeviceSync value : values) {
            for (DeviceSync netDevice : netDevices) {
                if (value.getDeviceID().equals(netDevice.getDeviceID()) && !compareDevice(value, netDevice)) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    public static boolean isNotNullList(List<DeviceSync> list) {
        return (list != null && list.size() > 0);
    }

    /**
     * 合并且去重
     */
    public static List<DeviceSync> mergeList(List<DeviceSync> localDevices, List<DeviceSync> netDevices) {
        // Returns null when both lists are empty, and returns one of the input lists itself when
        // the other is empty.
        if (!isNotNullList(localDevices) && !isNotNullList(netDevices)) {
            return null;
        }
        if (!isNotNullList(localDevices) && isNotNullList(netDevices)) {
            return netDevices;
        }
        if (isNotNullList(localDevices) && !isNotNullList(netDevices)) {
            return localDevices;
        }
        // Both lists are non-empty here. Local devices not exactly equal to any server device are
        // appended to netDevices in place, so a locally edited device appears in both its server
        // and its local form.
        netDevices.addAll(filtDifferent(true, localDevices, netDevices));
        return netDevices;
    }

    /**
     * 将设备ID用|拼接，列表为空时返回"1"
     */
    public static String getLocalUpgDeviceIDs(List<DeviceSync> values) {
        String deviceIDs;
        if (values != null && values.size() > 0) {
            int max = values.size() - 1;
            StringBuilder builder = new StringBuilder();
            // The separator is appended only before the next ID, so IDs 101 and 202 give "101|202"
            // and a single ID gives no separator.
            for (int i = 0; ; i++) {
                builder.append(values.get(i).getDeviceID());
                if (i >= max) {
                    break;
                }
                builder.append("|");
            }
            deviceIDs = builder.toString();
        } else {
            deviceIDs = "1";
        }
        return deviceIDs;
    }
}
