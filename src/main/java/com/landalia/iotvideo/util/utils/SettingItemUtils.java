/*
 * Builds the row lists for device settings screens from SettingTitle section headers, SettingItem
 * rows and DeviceInfo rows, each row carrying a numeric type that tells rows apart. Which sections
 * appear depends on the Contact's add type, its online state and whether DeviceInfoUtils holds
 * writable properties for the device. addBasic, addAlarm, addNet and addApNet append to the list
 * that initItems or initApSettingItems owns, so call order is display order. Other builders return
 * the device info list, the extra settings list and the service rows, reading values such as alert
 * state and purchase status from the DeviceInfoUtils singleton.
 */
package com.landalia.iotvideo.util.utils;

import com.quareza.R;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.bean.ProConst;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.bean.local.DeviceInfo;
import com.landalia.iotvideo.bean.local.SettingItem;
import com.landalia.iotvideo.bean.local.SettingTitle;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SettingItemUtils {


    public static final String TAG = "SettingItemUtils";


    public static String getLimitStr(String str) {
        // Strings longer than 12 characters keep their first 12 and gain "...", so a 15-character
        // name becomes 12 characters plus the ellipsis. Strings of 12 or fewer pass unchanged.
        if (str.length() > 12) {
            return str.substring(0, 12) + "...";
        }
        return str;
    }

    public static String getHearPath(String deviceId) {
        // Same screenshot/tempHead/<mThreeNum>/<deviceId>.jpg layout as
        // ImageUtils.getLastSnapPath, joined with '/' directly.
        return Environment.getExternalStorageDirectory().getPath() + "/screenshot/tempHead/" + NpcCommon.mThreeNum + "/"
                + deviceId + ".jpg";
    }

    public static List<MultiItemEntity> initItems(Context context, Contact contact) {
        List<MultiItemEntity> items = new ArrayList<>();
        Log.d(TAG, "initItems, addType:" + contact.getAddType() + "\n" +
                "onLineState:" + contact.onLineState);
        // The full layout (device settings, alert, other, delete device) needs a cloud-added
        // device (add type 1) that is online (state 1) and has writable properties loaded.
        if (contact.getAddType() == 1 && contact.onLineState == 1
                && DeviceInfoUtils.getInstance().getProWritable(contact.contactId) != null
        ) {//云端添加并在线才显示
            SettingTitle title = new SettingTitle();
            title.title = context.getString(R.string.device_setting);
            items.add(title);
            addBasic(items, context, contact, false);
            SettingTitle title2 = new SettingTitle();
            title2.title = context.getString(R.string.alert);
            items.add(title2);
            addAlarm(items, context, contact);
            SettingTitle title3 = new SettingTitle();
            title3.title = context.getString(R.string.settings_title_other);
            items.add(title3);
            addNet(items, context, contact);

            SettingTitle title7 = new SettingTitle();
            // Among the titles built here, only the closing delete title gets type 1, in both
            // branches.
            title7.type = 1;
            title7.title = context.getResources().getString(R.string.delete_device);
            items.add(title7);
        } else {
            SettingTitle title = new SettingTitle();
            title.title = context.getString(R.string.device_setting);
            items.add(title);
            addBasic(items, context, contact, false);
            // Alert settings appear here only for an online device with writable properties. Given
            // the branch condition, that means a device whose add type is not 1. The closing
            // title's label also depends on the add type.
            if (contact.onLineState == 1 && DeviceInfoUtils.getInstance().getProWritable(contact.contactId) != null) {//在线时才显示报警配置选项
                SettingTitle title2 = new SettingTitle();
                title2.title = context.getString(R.string.alert_setting);
                items.add(title2);
                addAlarm(items, context, contact);
            }
            SettingTitle title7 = new SettingTitle();
            title7.type = 1;
            if (contact.getAddType() == 1) {
                title7.title = context.getResources().getString(R.string.delete_device);
            } else {
                title7.title = context.getResources().getString(R.string.delete_contact);
            }
            items.add(title7);
        }
        return items;
    }

    public static List<MultiItemEntity> initApSettingItems(Context context, Contact contact) {//ap类型
        List<MultiItemEntity> items = new ArrayList<>();
        SettingTitle title = new SettingTitle();
        title.title = context.getString(R.string.device_setting);
        items.add(title);
        // AP devices get the basic rows with the AP extras, then the AP network section; no alert
        // or delete sections are added.
        addBasic(items, context, contact, true);
        SettingTitle title2 = new SettingTitle();
        title2.title = context.getString(R.string.ap_setting);
        items.add(title2);
        addApNet(items, context);
        return items;
    }

    public static void addBasic(List<MultiItemEntity> items, Context context, Contact contact, boolean isApDevice) {
        // The first row is the device header, with the truncated name and head image path. The
        // update flag is read only for a cloud-added online device. contact must be non-null.
        SettingItem item = new SettingItem(0);
        item.type = 0;
        item.name = getLimitStr(contact.contactName);
        item.explanation = context.getString(R.string.head_hint);
        item.needSwitch = false;
        item.isBigger = true;
        item.path = getHearPath(contact.contactId);
        if (contact != null && 1 == contact.getAddType() && contact.onLineState == 1) {
            item.hasNewVersion = DeviceInfoUtils.getInstance().hasNewVersion(contact.contactId);
        }
        items.add(item);
        // AP devices add picture/sound (type 2) and recording (type 3) rows and always reach the
        // service row. Other devices get it only when cloud-added, online and with writable
        // properties, which in initItems happens only in its first branch.
        if (isApDevice) {//ap类型
            SettingItem item4 = new SettingItem(0);
            item4.type = 2;
            item4.name = context.getString(R.string.settings_item_picture_sound);
            item4.needSwitch = false;
            items.add(item4);

            SettingItem item5 = new SettingItem(0);
            item5.type = 3;
            item5.name = context.getString(R.string.settings_item_record);
            item5.needSwitch = false;
            items.add(item5);
        } else if (contact.getAddType() != 1 || contact.onLineState != 1 ||
                DeviceInfoUtils.getInstance().getProWritable(contact.contactId) == null) {
            return;
        }
        // ap类型，或通过云id添加且在线时，显示增值服务
        SettingItem item6 = new SettingItem(0);
        item6.name = context.getString(R.string.service_more_name);
        item6.type = 4;
        item6.needSwitch = false;
        // The service row is visible according to contact.isSupportVas, and its right label shows
        // bought or not bought according to getDeviceSupportCloud.
        boolean isSupportVas = contact.isSupportVas;
        item6.isVisible = isSupportVas;

        boolean boughtError = DeviceInfoUtils.getInstance().getDeviceSupportCloud(contact.contactId);
        item6.rightName = context.getResources().getString(boughtError ? R.string.cloud_bought : R.string.no_bought);
        items.add(item6);
    }

    public static void addApNet(List<MultiItemEntity> items, Context context) {
        SettingItem item = new SettingItem(0);
        // AP network rows: Wi-Fi setting (type 11) and share (type 12).
        item.type = 11;
        item.needSwitch = false;
        item.name = context.getString(R.string.wifi_setting_title);
        items.add(item);

        SettingItem item2 = new SettingItem(0);
        item2.type = 12;
        item2.needSwitch = false;
        item2.name = context.getString(R.string.settings_item_share);
        items.add(item2);
    }

    public static void addAlarm(List<MultiItemEntity> items, Context context, Contact contact) {
        ProWritable writable = DeviceInfoUtils.getInstance().getProWritable(contact.contactId);

        SettingItem item = new SettingItem(0);
        item.type = 7;
        item.name = context.getString(R.string.alert_type);
        item.needSwitch = false;
        // The alert-type row reads on only when the writable properties include alarm event
        // settings and isAlertOpen returns true; otherwise it reads off.
        if (writable != null && writable.almEvtSetting != null) {
            boolean openState = DeviceInfoUtils.getInstance().isAlertOpen(contact.contactId);
            item.rightName = context.getString(openState ? R.string.on : R.string.off);
        } else {
            item.rightName = context.getString(R.string.off);
        }
        items.add(item);
        // Cloud-added devices also get recording (type 3) and picture/sound (type 2), the same
        // codes addBasic gives these rows for AP devices. A white light row (type 13) follows when
        // the device supports the plan.
        if (contact.getAddType() == 1) {//通过云id添加时
            SettingItem item3 = new SettingItem(0);
            item3.type = 3;
            item3.name = context.getString(R.string.settings_item_record);
            item3.needSwitch = false;
            items.add(item3);

            SettingItem item5 = new SettingItem(0);
            item5.type = 2;
            item5.name = context.getString(R.string.settings_item_picture_sound);
            item5.needSwitch = false;
            items.add(item5);
            if (DeviceInfoUtils.getInstance().isSupportWhiteLightPlan(contact.contactId)) {//支持白光灯计划时显示白光灯设置
                SettingItem item6 = new SettingItem(0);
                item6.type = 13;
                item6.name = context.getString(R.string.white_light_setting);
                item6.needSwitch = false;
                items.add(item6);
            }
        }
    }

    public static void addNet(List<MultiItemEntity> items, Context context, Contact contact) {
        // The other section holds Wi-Fi (type 8) and more settings (type 14).
        SettingItem item = new SettingItem(0);
        item.type = 8;
        item.name = context.getString(R.string.wifi_setting);
        item.needSwitch = false;
        items.add(item);

        SettingItem item2 = new SettingItem(0);
        item2.type = 14;
        item2.name = context.getString(R.string.settings_item_more);
        item2.needSwitch = false;
        items.add(item2);
    }

    public static List<MultiItemEntity> getDeviceInfos(Context context, String deviceId) {
        ProConst proConst = DeviceInfoUtils.getInstance().getProConst(deviceId);
        // contact may be null; the checks below then skip the update flag and the reset title.
        Contact contact = FList.getInstance().isContact(deviceId);
        List<MultiItemEntity> list = new ArrayList<>();
        DeviceInfo info = new DeviceInfo();
        info.name = context.getString(R.string.setting_device_item);
        info.info = deviceId;
        info.type = 0;
        list.add(info);

        DeviceInfo info1 = new DeviceInfo();
        info1.name = context.getString(R.string.system_info);
        // The firmware version falls back to an empty string when the constant properties or their
        // version info are missing.
        info1.info = proConst != null && proConst.versionInfo != null ? proConst.versionInfo.swVer : "";
        info1.type = 1;
        if (contact != null && 1 == contact.getAddType() && contact.onLineState == 1) {
            info1.isHaveNewVersion = DeviceInfoUtils.getInstance().hasNewVersion(deviceId);
        }
        list.add(info1);

        DeviceInfo info2 = new DeviceInfo();
        info2.name = context.getString(R.string.setting_deviceIp_item);
        info2.type = 2;
        info2.info = DeviceInfoUtils.getInstance().getIp(deviceId);
        list.add(info2);

        DeviceInfo info3 = new DeviceInfo();
        info3.name = context.getString(R.string.setting_deviceMac_item);
        info3.type = 3;
        info3.info = DeviceInfoUtils.getInstance().getMac(deviceId);
        list.add(info3);
        // The reset entry, a SettingTitle, follows the id, version, IP and MAC rows (types 0 to 3)
        // only for a cloud-added online device.
        if (contact != null && 1 == contact.getAddType() && contact.onLineState == 1) {
            SettingTitle item2 = new SettingTitle();
            item2.title = context.getString(R.string.device_info_reset);
            list.add(item2);
        }
        return list;
    }

    public static List<SettingItem> initMoreSetting(Context context, String contactId) {
        List<SettingItem> list = new ArrayList<>();
        SettingItem item1 = new SettingItem(3);
        item1.type = 0;
        item1.name = context.getString(R.string.share_setting);
        item1.needSwitch = false;
        list.add(item1);

        SettingItem item7 = new SettingItem(3);
        item7.name = context.getString(R.string.video_alert_name);
        item7.explanation = context.getString(R.string.video_alert_tips);
        item7.type = 1;
        item7.needSwitch = true;
        // The video alert switch is on only when video upload is enabled and getPassAlertType
        // returns more than zero; if either fails it shows off.
        item7.switchType = DeviceInfoUtils.getInstance().getUploadVideo(contactId) && DeviceInfoUtils.getInstance().getPassAlertType(contactId) > 0;
        list.add(item7);
        return list;
    }

    public static void addVas(List<MultiItemEntity> items, Context context, String deviceId) {
        // This service row is always visible, unlike the one in addBasic. The alarm row after it
        // uses type 6 and the same switch rule as initMoreSetting.
        SettingItem vasItem = new SettingItem(0);
        vasItem.name = context.getString(R.string.service_more_name);
        vasItem.type = 4;
        vasItem.needSwitch = false;
        vasItem.isVisible = true;
        boolean boughtError = DeviceInfoUtils.getInstance().getDeviceSupportCloud(deviceId);
        vasItem.rightName = context.getResources().getString(boughtError ? R.string.cloud_bought : R.string.no_bought);
        items.add(vasItem);

        SettingItem alarmItem = new SettingItem(0);
        alarmItem.name = context.getString(R.string.video_alert_name);
        alarmItem.explanation = context.getString(R.string.video_alert_tips);
        alarmItem.type = 6;
        alarmItem.needSwitch = true;
        alarmItem.switchType = DeviceInfoUtils.getInstance().getUploadVideo(deviceId) && DeviceInfoUtils.getInstance().getPassAlertType(deviceId) > 0;
        items.add(alarmItem);
    }
}
