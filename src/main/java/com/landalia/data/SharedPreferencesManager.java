/*
 * Wraps Android SharedPreferences behind one lazily created instance. Most accessors build a key,
 * often a fixed prefix plus a device id, ssid, version or account, and read or write it in the
 * private file named by SP_FILE; putData, getData and one putIntData overload use a file the
 * caller names instead. Writes go through apply(). Reads return a fixed default when the key is
 * absent, mostly an empty string, false or 0, with the exceptions noted at their getters. Lists
 * and locations are kept as strings: comma-joined ids or Gson JSON.
 */
package com.landalia.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.landalia.global.WebApiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's settings store: every value lives in the private SharedPreferences file "raltara"
 * unless the caller names another file, under the keys the callers use.
 */
public class SharedPreferencesManager {
    public static final String SP_FILE = "raltara";
    private static SharedPreferencesManager instance;

    /**
     * Creates the single instance lazily under the class lock; the object keeps no Context, so
     * each call passes its own and none is held beyond that call.
     */
    public static synchronized SharedPreferencesManager getInstance() {
        if (instance == null) instance = new SharedPreferencesManager();
        return instance;
    }

    /**
     * Looked up on each call rather than cached; Android hands back the same SharedPreferences
     * object for the same name within a process.
     */
    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
    }

    // generic values
    public void putData(Context context, String fileName, String key, String value) {
        // apply() returns before the disk write finishes, but a read made right after still sees
        // the new value because the in-memory copy is updated first.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getData(Context context, String fileName, String key) {
        // Returns an empty string, not null, for a missing key, so callers cannot tell an absent
        // key from a stored empty one.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putStringData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public String getStringData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public void putBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanData(Context context, String key) {
        // Gives false for a missing key, which is what every prefixed flag getter built on it
        // returns before its first put.
        return sp(context).getBoolean(key, false);
    }

    public void putIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public void putIntData(Context context, String fileName, String key, int value) {
        // Writes to the named file, while getIntData always reads SP_FILE, so a value written here
        // is not read back by getIntData.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public int getIntData(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public void putLongData(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public long getLongData(Context context, String key) {
        return sp(context).getLong(key, 0);
    }

    public void putIntCount(Context context, String key, int count) {
        // Same key space as putIntData; getIntCount reads the same key, so a count and a plain int
        // stored under one key are the same value.
        putIntData(context, key, count);
    }

    public int getIntCount(Context context, String key) {
        return getIntData(context, key);
    }

    public void putTime(Context context, String key, long time) {
        // Stores under the caller's key as a long; getTime returns 0 when nothing was stored.
        putLongData(context, key, time);
    }

    public long getTime(Context context, String key) {
        return getLongData(context, key);
    }

    /** A list stored as JSON under key; null when nothing was stored. */
    public <T> List<T> getDataList(Context context, String key, Class<T> cls) {
        // Read with a null default so that both a missing key and a stored empty string lead to
        // the null return.
        String json = sp(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        // The stored string must be a JSON array, or parsing throws; each element is converted to
        // cls on its own, so an array of two objects gives a two-item list in the same order.
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(e, cls));
        }
        return list;
    }

    // device list (ids of the devices whose location was reported)
    public void putDeviceList(Context context, List<String> ids) {
        // Ids are joined with commas, e.g. ["A1", "B2"] becomes "A1,B2"; an empty list stores an
        // empty string, which getDeviceList reads back as an empty list.
        putStringData(context, "device_list", TextUtils.join(",", ids));
    }

    public List<String> getDeviceList(Context context) {
        String s = getStringData(context, "device_list");
        // Wrapped in a new ArrayList so callers can add or remove ids; String.split drops trailing
        // empty pieces, so "A1," reads back as just ["A1"].
        return TextUtils.isEmpty(s) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    public void putLocation(Context context, DeviceLocation location) {
        // There is one slot only: each call replaces the stored location, whatever device it
        // belonged to.
        putStringData(context, "device_location", new Gson().toJson(location));
    }

    public DeviceLocation getLocation(Context context) {
        String s = getStringData(context, "device_location");
        // Returns null when no location was ever stored.
        return TextUtils.isEmpty(s) ? null : new Gson().fromJson(s, DeviceLocation.class);
    }

    // settings
    public void putSystemSet(Context context, String key, boolean value) {
        // The system_set_ prefix keeps these flags apart from other keys, e.g. key "sound" is
        // stored as "system_set_sound".
        putBooleanData(context, "system_set_" + key, value);
    }

    public boolean getSystemSet(Context context, String key) {
        return getBooleanData(context, "system_set_" + key);
    }

    public boolean getIsShowNotify(Context context) {
        // Defaults to true, unlike the other boolean getters, so this reads as on until false is
        // stored.
        return sp(context).getBoolean("is_show_notify", true);
    }

    public void putIsRememberPass(Context context, boolean remember) {
        putBooleanData(context, "is_remember_pass", remember);
    }

    public long getIgnoreAlarmTime(Context context) {
        return getLongData(context, "ignore_alarm_time");
    }

    /** Seconds during which new alarms are ignored after one was dismissed. */
    public int getAlarmTimeInterval(Context context) {
        // Defaults to 10 when no interval was stored.
        return sp(context).getInt("alarm_time_interval", 10);
    }

    public void putWifiPwd(Context context, String ssid, String pwd) {
        // Stored per network name in plain text under wifi_pwd_ plus the ssid; reading an unknown
        // ssid gives an empty string.
        putStringData(context, "wifi_pwd_" + ssid, pwd);
    }

    public String getWifiPwd(Context context, String ssid) {
        return getStringData(context, "wifi_pwd_" + ssid);
    }

    public void putApNameAndStartTime(Context context, String apName, Long time) {
        // time is unboxed here, so a null argument throws NullPointerException.
        putLongData(context, "ap_start_time_" + apName, time);
    }

    public void putIsSendPwdToServer(Context context, String deviceId, boolean sent) {
        // A null deviceId is concatenated as the text "null", so it gets a shared key rather than
        // an error.
        putBooleanData(context, "send_pwd_to_server_" + deviceId, sent);
    }

    public boolean getIsSendPwdToServer(Context context, String deviceId) {
        return getBooleanData(context, "send_pwd_to_server_" + deviceId);
    }

    public void putIsDoorbellBind(String deviceId, boolean bind, Context context) {
        // Takes the Context last, unlike its getter; both build the key doorbell_bind_ plus the
        // device id.
        putBooleanData(context, "doorbell_bind_" + deviceId, bind);
    }

    public boolean getIsDoorbellBind(Context context, String deviceId) {
        return getBooleanData(context, "doorbell_bind_" + deviceId);
    }

    public void putNeedUpdateApp(Context context, String deviceId) {
        // Only ever writes true; getIsNeedUpdateApp returns false until this has been called for
        // that device.
        putBooleanData(context, "need_update_app_" + deviceId, true);
    }

    public boolean getIsNeedUpdateApp(Context context, String deviceId) {
        return getBooleanData(context, "need_update_app_" + deviceId);
    }

    public void putAddSuccessBuyVas(Context context, String deviceId, boolean value) {
        putBooleanData(context, "add_success_buy_vas_" + deviceId, value);
    }

    public void putDeviceVersionInfo(Context context, String version, String info) {
        // Keyed by version alone, so two devices on the same version share one stored info text.
        putStringData(context, "device_version_info_" + version, info);
    }

    public String getDeviceVersionInfo(Context context, String version) {
        return getStringData(context, "device_version_info_" + version);
    }

    public void putFirmwareAdviceTimes(Context context, String deviceId, String version, int times) {
        // The key joins device id and version, e.g. device 1001 at version 13.0.1 uses
        // firmware_advice_1001_13.0.1, so a new version starts again from a count of 0.
        putIntData(context, "firmware_advice_" + deviceId + "_" + version, times);
    }

    public int getFirmwareAdviceTimes(Context context, String deviceId, String version) {
        return getIntData(context, "firmware_advice_" + deviceId + "_" + version);
    }

    public void putCurrentDeviceClarity(Context context, String deviceId, int videoMode) {
        putIntData(context, "device_clarity_" + deviceId, videoMode);
    }

    public int getCurrentDeviceClarity(Context context, int contactType, String deviceId) {
        // Defaults to 7 when nothing was stored for the device.
        return sp(context).getInt("device_clarity_" + deviceId, 7);
    }

    public void putIoTClarity(Context context, String deviceId, int definition) {
        putIntData(context, "iot_clarity_" + deviceId, definition);
    }

    public int getIoTClarity(Context context, String deviceId) {
        return getIntData(context, "iot_clarity_" + deviceId);
    }

    public void removeIoTClarity(Context context, String deviceId) {
        // Removing the key makes getIoTClarity fall back to 0 again.
        sp(context).edit().remove("iot_clarity_" + deviceId).apply();
    }

    public void putLastPanoramicMode(Context context, String deviceId, int mode) {
        putIntData(context, "panoramic_mode_" + deviceId, mode);
    }

    public int getLastPanoramicMode(Context context, String deviceId) {
        return getIntData(context, "panoramic_mode_" + deviceId);
    }

    public void putLastPlayBackType(Context context, String deviceId, int type) {
        putIntData(context, "playback_type_" + deviceId, type);
    }

    public int getLastPlayBackType(Context context, String deviceId) {
        return getIntData(context, "playback_type_" + deviceId);
    }

    public void putCancleFormatTFTime(Context context, String deviceId, long time) {
        // Stores the caller's time per device; the getter returns 0 if none was saved.
        putLongData(context, "cancel_format_tf_" + deviceId, time);
    }

    public long getCancleFormatTFTime(Context context, String deviceId) {
        return getLongData(context, "cancel_format_tf_" + deviceId);
    }

    public void putFocusZoomTime(Context context, long time) {
        putLongData(context, "focus_zoom_time", time);
    }

    public long getFocusZoomTime(Context context) {
        return getLongData(context, "focus_zoom_time");
    }

    public void putShowGuide(Context context, boolean shown) {
        // Writes the fixed key show_guide; getShowGuide(context, "show_guide") reads it back.
        putBooleanData(context, "show_guide", shown);
    }

    public void putShowGuide(Context context, String key, boolean shown) {
        // Uses the caller's key as is, in the same key space as every other setting;
        // putShowFuncGuide writes to the same place, so equal keys overwrite each other.
        putBooleanData(context, key, shown);
    }

    public boolean getShowGuide(Context context, String key) {
        return getBooleanData(context, key);
    }

    public void putShowFuncGuide(Context context, String key, boolean shown) {
        putBooleanData(context, key, shown);
    }

    public boolean getShowFuncGuide(Context context, String key) {
        return getBooleanData(context, key);
    }

    public void putNoReadCount(Context context, int count) {
        // Only stores the given value; any counting is done by the caller.
        putIntData(context, "no_read_count", count);
    }

    public int getNoReadCount(Context context) {
        return getIntData(context, "no_read_count");
    }

    public void putPushHelpShowCount(Context context, int count) {
        putIntData(context, "push_help_show_count", count);
    }

    public int getPushHelpShowCount(Context context) {
        return getIntData(context, "push_help_show_count");
    }

    /** The help page's address. */
    public String getHelpUrl(Context context) {
        // Returned from WebApiConstants rather than read from the preference file.
        return WebApiConstants.getHelpServerUrl();
    }

    public int getHelpIndexUrl(Context context) {
        return getIntData(context, "help_index_url");
    }

    public String getMallUrl(Context context) {
        return getStringData(context, "mall_url");
    }

    public void putInputDebugData(Context context, String data) {
        putStringData(context, "input_debug_data", data);
    }

    // times
    public void putLastAutoCheckUpdateTime(long time, Context context) {
        putLongData(context, "last_auto_check_update_time", time);
    }

    public long getLastAutoCheckUpdateTime(Context context) {
        return getLongData(context, "last_auto_check_update_time");
    }

    public void putLastCheckFirmwareTime(Context context, long time) {
        putLongData(context, "last_check_firmware_time", time);
    }

    public long getLastCheckFirmwareTime(Context context) {
        return getLongData(context, "last_check_firmware_time");
    }

    public void putLastShowDeviceListAdsTime(Context context, long time) {
        putLongData(context, "last_show_device_list_ads_time", time);
    }

    public long getLastShowDeviceListAdsTime(Context context) {
        return getLongData(context, "last_show_device_list_ads_time");
    }

    public void putLastShowMineAdsTime(Context context, long time) {
        putLongData(context, "last_show_mine_ads_time", time);
    }

    public long getLastShowMineAdsTime(Context context) {
        return getLongData(context, "last_show_mine_ads_time");
    }

    public void putp2pConnectTime(Context context, long time) {
        putLongData(context, "p2p_connect_time", time);
    }

    // message ids of the P2P account
    public void putMessageCenterMsgID(Context context, String msgId, String account) {
        // Keeps one id per account, under message_center_msg_id_ plus the account.
        putStringData(context, "message_center_msg_id_" + account, msgId);
    }

    /** Always a numeric string ("0" when none was stored). */
    public String getMessageCenterMsgID(Context context, String account) {
        String id = getStringData(context, "message_center_msg_id_" + account);
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public void putMsgID(Context context, long msgId, String account, String type) {
        // Key order is type then account, e.g. type "2" and account "a1" give msg_id_2_a1;
        // getMsgID must be called with the same pair and returns 0 until one was stored.
        putLongData(context, "msg_id_" + type + "_" + account, msgId);
    }

    public long getMsgID(Context context, String account, String type) {
        return getLongData(context, "msg_id_" + type + "_" + account);
    }
}
