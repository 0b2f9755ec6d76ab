/*
 * Receives device setting and status replies from the peer-to-peer SDK and turns most of them into
 * app-wide broadcast Intents sent through MyApp.app. Screens listen for the action string and read
 * the extra keys, so those strings and keys are the contract with the rest of the app. Some
 * callbacks first change shared state: FList contact records (defence state, device type, update
 * info, permissions, contact configs), the message and alarm database, SharedPreferences or the
 * message-center store. Custom door-call commands and toAlarm use the static MonitorDeviceID, kept
 * by setMonitorID, to choose between opening the alarm screen and sending an in-monitor alarm
 * broadcast. Several callbacks have empty bodies and do nothing.
 */
package com.landalia;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.landalia.activity.AlarmWithPictrueActivity;
import com.landalia.data.AlarmRecord;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.Message;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.ContactConfig;
import com.landalia.entity.NetworkSuccessMsg;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.util.utils.alert.IotAlarmUtils;
import com.landalia.utils.DeviceSyncSPUtils;
import com.landalia.utils.MusicManger;
import com.landalia.utils.Utils;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.fenrevo.iotvideo.utils.LogUtils;
import sdk.msgcenter.MessageCenterManager;
import sdk.msgcenter.SystemMessage;
import sdk.msgcenter.TopicSystemMessage;
import sdk.device.core.DeviceCommander;
import sdk.p2p.core.callback.SettingCallback;
import app.netconfig.NetUtils2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Implements SettingCallback, whose methods the SDK calls. Instances have no fields of their own.
 * Every effect goes through MyApp.app broadcasts, the FList singleton, other managers or the
 * static fields below, so any instance behaves the same.
 */
public class SettingListener implements SettingCallback {
    public static final String TAG = "SettingListener";
    /**
     * Id of the device being watched live, shared by all instances. The empty string means no live
     * view. In that case vRetCustomCmd and toAlarm open the alarm activity instead of broadcasting
     * an in-monitor alarm.
     */
    public static String MonitorDeviceID = "";
    /**
     * Shared flag that only setAlarm writes. No method in this class reads it.
     */
    public static boolean isAlarming = false;

    public static void setAlarm(boolean isAlarming) {
        SettingListener.isAlarming = isAlarming;
    }

    /**
     * Records which device is watched and keeps IotAlarmUtils and P2PConnect in step with it. The
     * id is stored before the branch. A null or empty id clears the playing flag and then stops
     * monitoring. Any other id starts monitoring for that id and then sets playing.
     */
    public static void setMonitorID(String id) {
        LogUtils.d(TAG, "setting MonitorID:" + id);
        MonitorDeviceID = id;

        // TextUtils.isEmpty already returns true for null, so the explicit null test gives the
        // same branch.
        if (id == null || TextUtils.isEmpty(id)) {
            P2PConnect.setPlaying(false);
            IotAlarmUtils.getInstance().stopMonitor();
        } else {
            IotAlarmUtils.getInstance().startMonitor(id);
            P2PConnect.setPlaying(true);
        }

    }

    /**
     * Routes a multi-purpose reply by its sub-command byte. data[1] picks the action, data[2] goes
     * out as boption, and the whole array is attached so receivers can parse the rest. The array
     * must hold at least three bytes. For example, a reply with data[1] equal to 12 becomes
     * RET_GET_SENSOR_WORKMODE, and one with 4 becomes RET_SET_SENSER_WORKMODE. A code not listed
     * leaves the action unset, but the intent is still sent.
     */
    @Override
    public void vRetFishEyeData(int iSrcID, byte[] data, int iCount) {
        Intent intent = new Intent();
        intent.putExtra("iSrcID", iSrcID);
        intent.putExtra("boption", data[2]);
        intent.putExtra("data", data);
        LogUtils.e(TAG, "vRetFishEyeData iSrcID-->" + iSrcID + "--data-->" + Arrays.toString(data));
        switch (data[1]) {
            case 12:
                intent.setAction("com.quareza.RET_GET_SENSOR_WORKMODE");
                break;
            case 4:
                intent.setAction("com.quareza.RET_SET_SENSER_WORKMODE");
                break;
            case 10:
                intent.setAction("com.quareza.RET_GET_CURRENT_WORKMODE");
                break;
            case 2:
                intent.setAction("com.quareza.RET_SET_IPC_WORKMODE");
                break;
            case 14:
                intent.setAction("com.quareza.RET_GET_SCHEDULE_WORKMODE");
                break;
            case 6:
                intent.setAction("com.quareza.RET_SET_SCHEDULE_WORKMODE");
                break;
            case 8:
                intent.setAction("com.quareza.RET_DELETE_SCHEDULE");
                break;
            case 18:
                intent.setAction("com.quareza.RET_GET_ALLSENSER_SWITCH");
                break;
            case 16:
                intent.setAction("com.quareza.RET_SET_ALLSENSER_SWITCH");
                break;
            case 22:
                intent.setAction("com.quareza.RET_GET_LOWVOL_TIMEINTERVAL");
                break;
            case 20:
                intent.setAction("com.quareza.RET_SET_LOWVOL_TIMEINTERVAL");
                break;
            case 30:
                intent.setAction("com.quareza.RET_CHANGE_SENSOR_NAME");
                break;
            case 28:
                intent.setAction("com.quareza.RET_CHANGE_CONTROLER_NAME");
                break;
            case 26:
                intent.setAction("com.quareza.RET_DELETE_ONE_SENSOR");
                break;
            case 24:
                intent.setAction("com.quareza.RET_DELETE_ONE_CONTROLER");
                break;
            case 32:
                intent.setAction("com.quareza.RET_INTO_LEARN_STATE");
                break;
            case 34:
                intent.setAction("com.quareza.RET_TURN_SENSOR");
                break;
            case 36:
                intent.setAction("com.quareza.RET_SHARE_TO_MEMBER");
                break;
            case 37:
                intent.setAction("com.quareza.RET_GOT_SHARE");
                break;
            case 39:
                intent.setAction("com.quareza.RET_DEV_RECV_MEMBER_FEEDBACK");
                break;
            case 41:
                intent.setAction("com.quareza.RET_ADMIN_DELETE_ONE_MEMBER");
                break;
            case 43:
                intent.setAction("com.quareza.RET_DELETE_DEV");
                break;
            case 45:
                intent.setAction("com.quareza.RET_GET_MEMBER_LIST");
                break;
            case 47:
                intent.setAction("com.quareza.RET_SET_ONE_SPECIAL_ALARM");
                break;
            case 49:
                intent.setAction("com.quareza.RET_GET_ALL_SPECIAL_ALARM");
                break;
            case 51:
                intent.setAction("com.quareza.RET_GET_LAMPSTATE");
                break;
            case 53:
                intent.setAction("com.quareza.RET_KEEP_CLIENT");
                break;
            case 61:
                intent.setAction("com.quareza.SET_LED_LIGHT");
                break;
            case 63:
                intent.setAction("com.quareza.RET_LED_LIGHT");
                break;
            case 65:
                intent.setAction("com.quareza.RET_SET_SENSOR_PREPOINT");
                break;
        }
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Forwards the double-camera zoom reading with the device id under deviceId, so a screen can
     * ignore replies from other devices.
     */
    @Override
    public void vRetDoubleCameraZoom(String contactId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", contactId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Acknowledges a video-quality set request. msgId is not forwarded, so receivers see only the
     * result code.
     */
    @Override
    public void ACK_vRetSetVideoQuality(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_VIDEO_QUALITY");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    public void vRetAlarmEmailResult(int result, String email) {
        LogUtils.e("option", "vRetAlarmEmailResult:" + result + ":" + email);
        byte option = (byte) (result & 0x01);
        LogUtils.e("option", "option:" + option + "ooo-->" + (byte) ((result << 1) & 0x01));
        if (option == 1) {
            Intent intent = new Intent();
            intent.setAction("com.quareza.RET_GET_ALARM_EMAIL");
            intent.putExtra("email", email);
            intent.putExtra("result", result);
            MyApp.app.sendBroadcast(intent);
        }
    }

    /**
     * Bit 0 of result tells a read reply from a write reply. When it is set, the SMTP details go
     * out with contactId taken from SmptMessage[5], so that array needs at least six entries. When
     * it is clear, only result and email go out on the set action. For example, result 5 (binary
     * 101) takes the read branch. The byte fields are widened to int, so receivers read them with
     * getIntExtra.
     */
    @Override
    public void vRetAlarmEmailResultWithSMTP(int result, String email, int smtpport, byte encrypt, String[] SmptMessage, byte isSupport) {
        if (((byte) (result & 0x01)) == 1) {
            Intent intent = new Intent();
            intent.setAction("com.quareza.RET_GET_ALARM_EMAIL_WITHSMTP");
            intent.putExtra("contactId", SmptMessage[5]);
            intent.putExtra("result", result);
            intent.putExtra("email", email);
            intent.putExtra("smtpport", smtpport);
            intent.putExtra("SmptMessage", SmptMessage);
            intent.putExtra("encrypt", (int) encrypt);
            intent.putExtra("isSupport", (int) isSupport);
            MyApp.app.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            intent.putExtra("email", email);
            intent.setAction("com.quareza.RET_SET_ALARM_EMAIL");
            MyApp.app.sendBroadcast(intent);
        }
    }

    /**
     * Saves the defence state in FList collapsed to 1 or 0, while the broadcast keeps the raw
     * value. For example, a state of 2 is saved as 0 but sent as 2.
     */
    @Override
    public void vRetGetRemoteDefenceResult(String contactId, int state) {
        LogUtils.e(TAG, "vRetGetRemoteDefenceResult:" + state + "contactId:" + contactId);
        if (state == 1) {
            FList.getInstance().setDefenceState(contactId, 1);
        } else {
            FList.getInstance().setDefenceState(contactId, 0);
        }
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_REMOTE_DEFENCE");
        intent.putExtra("state", state);
        intent.putExtra("contactId", contactId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Only broadcasts. Unlike the get reply, it leaves the FList defence state unchanged.
     */
    @Override
    public void vRetSetRemoteDefenceResult(String contactId, int state) {
        LogUtils.e(TAG, "vRetSetRemoteDefenceResult:" + state);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_REMOTE_DEFENCE");
        intent.putExtra("state", state);
        intent.putExtra("contactId", contactId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * In this group, get replies put the reading under value and set replies put the outcome under
     * result, so a receiver must read the key that matches the action.
     */
    @Override
    public void vRetGetDefenceSwitch(int switchState) {
        Intent intent = new Intent();
        intent.putExtra("value", switchState);
        intent.setAction("com.quareza.RET_GET_DEFENCE_SWITCH");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetDefenceSwitch(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_DEFENCE_SWITCH");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetMotionSensResult(int value) {
        Intent intent = new Intent();
        intent.putExtra("value", value);
        intent.setAction("com.quareza.RET_GET_MOTION_SENS");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetMotionSensResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_MOTION_SENS");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Both interval callbacks send the interval itself under result, not under a key named
     * interval, and the device id under deviceId.
     */
    @Override
    public void vRetGetAlarmInterval(String deviceId, int interval) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", interval);
        intent.setAction("com.quareza.RET_GET_ALARM_INTERVAL");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetAlarmInterval(String deviceId, int interval) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", interval);
        intent.setAction("com.quareza.RET_SET_ALARM_INTERVAL");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetAutoSnapshotSwitch(int value) {
        Intent intent = new Intent();
        intent.putExtra("value", value);
        intent.setAction("com.quareza.RET_GET_AUTO_SNAPSHOT_SWITCH");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetAutoSnapshotSwitch(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_AUTO_SNAPSHOT_SWITCH");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Takes the version text from a zero-padded reply. The loop finds the highest index holding a
     * non-zero byte, looking no lower than index 1, and the version runs from index 3 up to that
     * index. Example: in a 12-byte reply whose last non-zero byte is at index 8, len is 8,
     * versionLen is 6, and bytes 3 through 8 are copied. If only index 0, or no byte, is non-zero,
     * len stays 0 and an empty version string is sent.
     */
    @Override
    public void vRetGet4GModuleVersion(String deviceId, byte[] result) {
        LogUtils.d(TAG, "vRetGet4GModuleVersion deviceId:" + deviceId + ", iResult:" + result);
        // index of the last non-zero byte
        int len = 0;
        for (int i = result.length - 1; i > 0; i--) {
            LogUtils.d(TAG, "iResult[i] : " + result[i] + (result[i] == 0));
            if (result[i] != 0) {
                len = i;
                break;
            }
        }
        LogUtils.d(TAG, "len = " + len);
        // Math.max keeps the array size at zero or above when len is 0, 1 or 2. Each of those
        // cases yields an empty version.
        int versionLen = Math.max(len - 2, 0);
        byte[] b = new byte[versionLen];
        // Skipping the copy when there is nothing to copy also stops a reply shorter than three
        // bytes from making arraycopy throw on its start offset.
        if (versionLen > 0) {
            System.arraycopy(result, 3, b, 0, versionLen);
        }
        String version = NetUtils2.bytesToString(b);
        LogUtils.d(TAG, "b:" + Arrays.toString(b) + "," + version);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", version);
        intent.setAction("com.quareza.RET_4GMODULE_VERSION");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * which_sensor travels under result and the list under data. ArrayList is Serializable, so the
     * list goes in as a serializable extra and must be read back with getSerializableExtra.
     */
    @Override
    public void vRetGetSensorSwitchs(int which_sensor, ArrayList<int[]> data) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_SENSOR_SWITCH");
        intent.putExtra("result", which_sensor);
        intent.putExtra("data", data);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetSensorSwitchs(int which_sensor) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_SENSOR_SWITCH");
        intent.putExtra("result", which_sensor);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Only the lock state is sent, under result. The device id is not put in the intent.
     */
    @Override
    public void vRetGetLockState(String deviceId, int state) {
        Intent intent = new Intent();
        intent.putExtra("result", state);
        intent.setAction("com.quareza.RET_GET_LOCK_STATE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Capacity figures are passed unchanged, and iResult travels under the key state. The card id
     * is also logged.
     */
    @Override
    public void vRetGetSdCard(int total_capacity, int remain_capacity,
                              int SDcardID, int iResult) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_SD_CARD_CAPACITY");
        intent.putExtra("total_capacity", total_capacity);
        intent.putExtra("remain_capacity", remain_capacity);
        intent.putExtra("SDcardID", SDcardID);
        intent.putExtra("state", iResult);
        MyApp.app.sendBroadcast(intent);

        LogUtils.e(TAG, "" + SDcardID);


    }

    /**
     * Sends the USB id under the SD card key SDcardID, so USB receivers read that same key.
     */
    @Override
    public void VRetGetUsb(int total_capacity, int remain_capacity, int USBcardID, int iResult) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_USB_CAPACITY");
        intent.putExtra("total_capacity", total_capacity);
        intent.putExtra("remain_capacity", remain_capacity);
        intent.putExtra("SDcardID", USBcardID);
        intent.putExtra("state", iResult);
        MyApp.app.sendBroadcast(intent);

    }

    /**
     * Forwards the raw GPIO reply bytes under data without the device id.
     */
    @Override
    public void vRecvSetGPIOStatus(String deviceId, byte[] result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.SET_GPIO_STATUS");
        intent.putExtra("data", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Lamp and preset-point replies carry both result and deviceId, so open screens can drop
     * replies meant for another device.
     */
    @Override
    public void vRecvGetLAMPStatus(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.GET_LAMP_STATUS");
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }


    @Override
    public void vRecvGetPrepointSurpporte(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.GET_PREPOINT_SURPPORTE");
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }


    @Override
    public void vRecvSetLAMPStatus(String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.SET_LAMP_STATUS");
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Stores an incoming text from a known contact and alerts the user. Messages from ids that
     * FList does not know are dropped before anything is stored. The record runs from the sender
     * to the current user number, is stamped with the current time in milliseconds, and is written
     * with flag -1 and state 4.
     */
    @Override
    public void vRetMessage(String contactId, String receiveMsg) {
        Contact contact = FList.getInstance().isContact(contactId);
        if (contact == null) {
            return;
        }
        Message msg = new Message();
        msg.activeUser = NpcCommon.mThreeNum;
        msg.fromId = contactId;
        msg.toId = msg.activeUser;
        msg.msg = receiveMsg;
        msg.msgTime = String.valueOf(System.currentTimeMillis());
        msg.msgFlag = String.valueOf(-1);
        msg.msgState = String.valueOf(4);
        // Raises the in-memory unread count on the contact before the database insert. The refresh
        // broadcast that follows lets contact lists redraw with the new count.
        contact.messageCount = contact.messageCount + 1;
        DataManager.insertMessage(MyApp.app, msg);
        Intent intent = new Intent();
        intent.setAction("com.quareza.refresh.contants");
        MyApp.app.sendBroadcast(intent);
        // The sound plays last, after the message is stored and listeners have been told.
        MusicManger.getInstance().playMsgMusic();
    }

    /**
     * msgFlag is sent as a String, so receivers must use getStringExtra for it, while result stays
     * an int.
     */
    @Override
    public void ACK_vRetMessage(int msgFlag, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RECEIVE_MSG");
        intent.putExtra("msgFlag", "" + msgFlag);
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The volume replies differ in key: the set reply uses result for the outcome, and the get
     * reply uses value for the level read back.
     */
    @Override
    public void vRetSetVolumeResult(int result) {
        LogUtils.e(TAG, "vRetSetVolumeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_VIDEO_VOLUME");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetVideoVolumeResult(int iState) {
        LogUtils.e(TAG, "vRetGetVideoVolumeResult:" + iState);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_VIDEO_VOLUME");
        intent.putExtra("value", iState);
        MyApp.app.sendBroadcast(intent);
    }


    /**
     * In the format, record type, net type and image-reverse groups, read replies put the reading
     * under type and set replies use result.
     */
    @Override
    public void vRetSetVideoFormatResult(int result) {
        LogUtils.e(TAG, "vRetSetVideoFormatResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_VIDEO_FORMAT");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetVideoFormatResult(int result) {
        LogUtils.e(TAG, "vRetGetVideoFormatResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_VIDEO_FORMAT");
        intent.putExtra("type", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetRecordTypeResult(int result) {
        LogUtils.e(TAG, "vRetSetRecordTypeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_RECORD_TYPE");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetRecordTypeResult(int result) {
        LogUtils.e(TAG, "vRetGetRecordTypeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_RECORD_TYPE");
        intent.putExtra("type", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Record-time and plan-time reads go out under time. The plan time arrives and leaves as a
     * String, while the record time is an int.
     */
    @Override
    public void vRetSetRecordTimeResult(int result) {
        LogUtils.e(TAG, "vRetSetRecordTimeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_RECORD_TIME");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetRecordTimeResult(int result) {
        LogUtils.e(TAG, "vRetGetRecordTimeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_RECORD_TIME");
        intent.putExtra("time", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetRecordPlanTimeResult(int result) {
        LogUtils.e(TAG, "vRetSetRecordPlanTimeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_RECORD_PLAN_TIME");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetRecordPlanTimeResult(String result) {
        LogUtils.e(TAG, "vRetGetRecordPlanTimeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_RECORD_PLAN_TIME");
        intent.putExtra("time", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetNetTypeResult(int result) {
        LogUtils.e(TAG, "vRetSetNetTypeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_NET_TYPE");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetNetTypeResult(int result) {
        LogUtils.e(TAG, "vRetGetNetTypeResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_NET_TYPE");
        intent.putExtra("type", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * deviceId is the decimal text of srcID. Both result and deviceId are sent so screens can
     * match the device.
     */
    @Override
    public void vRetSetMotionResult(int srcID, int result) {
        LogUtils.e(TAG, "vRetSetMotionResult:" + result);
        String deviceId = "";
        try {
            deviceId = String.valueOf(srcID);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_MOTION");
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The motion reading travels under motionState rather than result, together with the device id
     * as text.
     */
    @Override
    public void vRetGetMotionResult(int srcID, int result) {
        LogUtils.e(TAG, "vRetGetMotionResult:" + result);
        String deviceId = "";
        try {
            deviceId = String.valueOf(srcID);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_MOTION");
        intent.putExtra("motionState", result);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Acknowledges an image-reverse set. msgId is dropped, and the state code goes out under
     * result.
     */
    @Override
    public void ACK_vRetSetImageReverse(int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_VRET_SET_IMAGEREVERSE");
        intent.putExtra("result", state);
        MyApp.app.sendBroadcast(intent);

    }

    @Override
    public void vRetGetImageReverseResult(int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_IMAGE_REVERSE");
        intent.putExtra("type", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The special alarm sound has three callbacks: this acknowledgement, the set reply and the
     * current setting. Each uses its own action but the same deviceId and result keys.
     */
    @Override
    public void ACK_vRetSetSpecialAlarmSound(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_SET_SPECIAL_ALARM_SOUND_ON");
        MyApp.app.sendBroadcast(intent);

    }

    @Override
    public void vRetSetSpecialAlarmSound(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_SPECIAL_ALARM_SOUND_ON");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSpecialAlarmSoundSetting(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SPECIAL_ALARM_SOUND_ON");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The red-blue alarm light uses the same three-callback pattern as the special sound. Each
     * callback has its own action and the same deviceId and result keys.
     */
    @Override
    public void ACK_vRetSetRedBlueAlarmLight(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_SET_BLUE_ALARM_LIGHT_ON");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetRedBlueAlarmLight(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RED_SET_BLUE_ALARM_LIGHT_ON");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetRedBlueAlarmLightSetting(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RED_BLUE_ALARM_LIGHT_ON");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The white alarm light follows the same acknowledgement, set reply and setting pattern, with
     * deviceId and result in each.
     */
    @Override
    public void ACK_vRetSetWhiteAlarmLight(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_SET_WHITE_ALARM_LIGHT_ON");
        MyApp.app.sendBroadcast(intent);

    }

    @Override
    public void vRetSetWhiteAlarmLight(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_WHITE_ALARM_LIGHT_ON");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetWhiteAlarmLightSetting(String deviceId, int result) {
        LogUtils.d(TAG, "vRetWhiteAlarmLightSetting deviceId:" + deviceId + ",result:" + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_WHITE_ALARM_LIGHT_ON");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Both garage light acknowledgements forward the device id and the raw result, each on its own
     * action.
     */
    @Override
    public void ACK_vRetSetGarageLight(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE");
        MyApp.app.sendBroadcast(intent);

    }

    @Override
    public void ACK_vRetGetGarageLight(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Only result is sent. The device id is not included, so receivers cannot tell devices apart.
     */
    @Override
    public void vRetSetWhiteLight(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_WHITELIGHT");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * This is the get callback, but it broadcasts on RET_SETPIRLIGHT, so receivers for the PIR
     * light reading must listen on that exact action.
     */
    @Override
    public void vRetGetPIRLightControl(int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SETPIRLIGHT");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetWhiteLightState(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        intent.setAction("com.quareza.RET_GET_WHITELIGHT_STATE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The white-light support flag goes out under result without the device id.
     */
    @Override
    public void vRetGetWhiteLightSupport(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_WHITELIGHT_SUPPORT");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetWhiteLightSchedule(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        intent.setAction("com.quareza.RET_SET_WHITELIGHT_SCHEDULE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetWhiteLightSchedule(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        intent.setAction("com.quareza.RET_WHITE_LIGHT_SCHEDULE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetWarmLightSetting(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_WARM_LIGHT");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Broadcasts the schedule bytes first. Then, for a known contact, it records that the device
     * supports white light. A contact without a config gets a new ContactConfig with that flag
     * set; otherwise the existing config is updated through isContactWithConfig. For an unknown id
     * the method stops after the broadcast.
     */
    @Override
    public void vRetWhiteLightScheduleTimeSetting(String deviceId, byte[] result) {
        Intent intent = new Intent();
        intent.putExtra("data", result);
        intent.putExtra("deviceId", deviceId);
        intent.setAction("com.quareza.RET_WHITELIGHT_SCHEDULETIMESETTING");
        MyApp.app.sendBroadcast(intent);
        // Each isContact call looks the id up again. This first lookup decides whether the config
        // step runs at all.
        if (FList.getInstance().isContact(deviceId) == null) {
            return;
        }
        if (FList.getInstance().isContact(deviceId).getContactConfig() == null) {
            ContactConfig config = new ContactConfig();
            config.setSupportWhiteLight(1);
            FList.getInstance().isContact(deviceId).setContactConfig(config);
        } else {
            FList.getInstance().isContactWithConfig(deviceId).setSupportWhiteLight(1);
        }
    }

    @Override
    public void vRetGetSupportAddSensor(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_SUPPORT_ADDSENSOR");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The 443 doorbell support flag goes out under result without the device id.
     */
    @Override
    public void vRetSupport443DoorBell(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_443_DOORBELL_SUPPORT");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Sends data[1] as option and a value read from offset 2 as isSetting. If that read throws,
     * the exception is swallowed and isSetting stays 0. data must hold at least two bytes, because
     * data[1] is read outside the try.
     */
    @Override
    public void vRetGetApIsWifiSetting(String contactId, byte[] data) {
        byte result = data[1];
        int isSetting = 0;
        try {
            isSetting = NetUtils2.bytesToInt(data, 2);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        intent.putExtra("option", (int) result);
        intent.putExtra("isSetting", isSetting);
        intent.setAction("com.quareza.RET_GET_AP_IS_WIFI_SETTING");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Only the option byte at index 1 is forwarded, widened to int under option, with the contact
     * id.
     */
    @Override
    public void vRetSetApStaWifiInfo(String contactId, byte[] result) {
        byte option = result[1];
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        intent.putExtra("option", (int) option);
        intent.setAction("com.quareza.RET_SET_AP_STA_WIFI_INFO");
        MyApp.app.sendBroadcast(intent);
    }


    /**
     * The AP-mode replies put the device id under id rather than deviceId.
     */
    @Override
    public void vRetAPModeSurpport(String iSrcID, int iSupport) {
        Intent intent = new Intent();
        intent.putExtra("id", iSrcID);
        intent.putExtra("result", iSupport);
        intent.setAction("com.quareza.RET_AP_MODESURPPORT");
        MyApp.app.sendBroadcast(intent);

    }

    @Override
    public void vRetSetWifiMode(String iSrcID, int option) {
        Intent intent = new Intent();
        intent.putExtra("id", iSrcID);
        intent.putExtra("result", option);
        intent.setAction("com.quareza.RET_SET_AP_MODE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Only the RTSP get reply includes the device id. The M3 type, set type and password replies
     * send result alone.
     */
    @Override
    public void vRetGetRTSPResult(String id, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("deviceId", id);
        intent.setAction("com.quareza.RET_GET_RTSP_TYPE");
        MyApp.app.sendBroadcast(intent);

    }

    @Override
    public void vRetRTSPType_M3(String id, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_RTSP_TYPE_M3");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetRTSPResult(String id, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_RTSP_TYPE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetRTSPPWD(String id, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_RTSP");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The set reply puts its outcome under state, the same key the get reply below uses for the
     * reading.
     */
    @Override
    public void vRetSetRemoteRecordResult(int result) {
        LogUtils.e(TAG, "vRetSetRemoteRecordResult:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_REMOTE_RECORD");
        intent.putExtra("state", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetRemoteRecordResult(int srcID, int result) {
        LogUtils.e(TAG, "vRetGetRemoteRecordResult:" + result);
        String deviceId = "";
        try {
            deviceId = String.valueOf(srcID);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_REMOTE_RECORD");
        intent.putExtra("state", result);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Turns error codes from a defence set request into follow-up work. Results outside 9995 to
     * 9999 are only logged. 9997 re-checks the stored password of a known contact through
     * DeviceCommander. 9998 and 9999 save defence states 4 and 3 in FList and broadcast them as a
     * defence reading. 9996 broadcasts state 5 without saving it.
     */
    @Override
    public void ACK_vRetSetRemoteDefence(String deviceId, int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetRemoteDefence:" + result + "," + deviceId);
        if (result == 9997) {
            Contact contact = FList.getInstance().isContact(deviceId);
            if (contact != null) {
                DeviceCommander.getInstance().checkDevicePassword(deviceId, contact.contactPassword, contact.getDeviceIp());
            }

        } else if (result == 9998) {
            FList.getInstance().setDefenceState(deviceId, 4);
            Intent intent = new Intent();
            intent.putExtra("state", 4);
            intent.putExtra("contactId", deviceId);
            intent.setAction("com.quareza.RET_GET_REMOTE_DEFENCE");
            MyApp.app.sendBroadcast(intent);
        } else if (result == 9999) {
            FList.getInstance().setDefenceState(deviceId, 3);
            Intent intent = new Intent();
            intent.putExtra("state", 3);
            intent.putExtra("contactId", deviceId);
            intent.setAction("com.quareza.RET_GET_REMOTE_DEFENCE");
            MyApp.app.sendBroadcast(intent);
        } else if (result == 9996) {
            Intent intent = new Intent();
            intent.putExtra("state", 5);
            intent.putExtra("contactId", deviceId);
            intent.setAction("com.quareza.RET_GET_REMOTE_DEFENCE");
            MyApp.app.sendBroadcast(intent);
        } else if (result == 9995) {
            Contact contact = FList.getInstance().isContact(deviceId);
            if (contact != null) {
                contact.onLineState = 0;
                Intent intent = new Intent();
                intent.putExtra("contactId", deviceId);
                intent.setAction("com.quareza.RET_GET_REMOTE_DEFENCE");
                MyApp.app.sendBroadcast(intent);
            }
        }

    }

    /**
     * Routes the reply by data[1]. Code 16 is split again by data[2]: 0 gives the set reply and
     * any other value the get reply. Code 17 tags the intent with isNew 1. Other codes leave the
     * action unset, but the intent is still sent. Code 16 needs at least three bytes.
     */
    @Override
    public void vRetDefenceAreaName(String iSrcID, byte[] data) {
        Intent intent = new Intent();
        intent.putExtra("iSrcID", iSrcID);
        intent.putExtra("data", data);
        switch (data[1]) {
            case 3:
                intent.setAction("com.quareza.RET_GET_DEFENCE_AREA_NAME");
                break;
            case 5:
                intent.setAction("com.quareza.RET_SET_DEFENCE_AREA_NAME");
                break;
            case 7:
                intent.setAction("com.quareza.RET_SETTING_LIGHT_CONTROL");
                break;
            case 9:
                intent.setAction("com.quareza.RET_GET_LIGHT_CONTROL_SETTING");
                break;
            case 16:
                if (data[2] == 0)
                    intent.setAction("com.quareza.RET_SET_VIDEO_COLOR_SWITCH");
                else
                    intent.setAction("com.quareza.RET_GET_VIDEO_COLOR_SWITCH");
                break;
            case 17:
                intent.putExtra("isNew", 1);
                intent.setAction("com.quareza.RET_GET_IS_PRESETMOTOROS");
                break;
        }
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * result 1 marks a read of the defence areas, sent with the area list. Any other value is a
     * write outcome, sent with the group and item taken from message_id and message_index.
     */
    @Override
    public void vRetDefenceAreaResult(int result, ArrayList<int[]> data, int message_id, int message_index) {

        LogUtils.e(TAG, "vRetDefenceAreaResult:" + result);
        if (result == 1) {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            intent.setAction("com.quareza.RET_GET_DEFENCE_AREA");
            intent.putExtra("data", data);
            MyApp.app.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            intent.setAction("com.quareza.RET_SET_DEFENCE_AREA");
            intent.putExtra("group", message_id);
            intent.putExtra("item", message_index);
            MyApp.app.sendBroadcast(intent);

        }

    }

    @Override
    public void vRetFishInfo(String iSrcID, byte[] data) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GETFISHINFO");
        intent.putExtra("iSrcID", iSrcID);
        intent.putExtra("data", data);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Hands the whole status batch to FList.frushContact and broadcasts nothing here. Any screen
     * update depends on what FList does with it.
     */
    @Override
    public void vRetGetIndexFriendStatus(int count, String[] names, int[] ids,
                                         int[] status, int[] flags, int[] groups, int[] attarray,
                                         byte videodata, long[] available_time, int[][] recordkey,
                                         int[][] recordvalue, int[] recordcount, short[] building) {
        LogUtils.d(TAG, "vRetGetIndexFriendStatus:" + count + "," + videodata);
        FList.getInstance().frushContact(count, names, ids, status, flags,
                groups, attarray, videodata, available_time, recordkey, recordvalue,
                recordcount, building);
    }

    /**
     * Applies the defence flags only to a known contact for which isSupportFunction2(1) is false.
     * In every other case the call changes nothing.
     */
    @Override
    public void vRetDefenceFrag(String id, int iDefenceFlags) {
        Contact contact = FList.getInstance().isContact(id);
        if (contact == null) {
            return;
        }
        if (!contact.isSupportFunction2(1)) {
            contact.setDefenceFlag(iDefenceFlags);
        }
    }

    /**
     * Maps result[2] to an action: 0 TOSEE, 1 SET, 2 GET, 3 DELETE, 4 IS_PRESETMOTOROS. Any other
     * value leaves the action unset. The full array goes out under result so receivers can parse
     * the positions, and it must hold at least three bytes.
     */
    @Override
    public void vRetPresetMotorPos(byte[] result) {
        LogUtils.e(TAG, Arrays.toString(result));
        Intent intent = new Intent();
        if (result[2] == 0) {
            intent.setAction("com.quareza.RET_TOSEE_PRESETMOTOROS");
        } else if (result[2] == 1) {
            intent.setAction("com.quareza.RET_SET_PRESETMOTOROS");
        } else if (result[2] == 2) {
            intent.setAction("com.quareza.RET_GET_PRESETMOTOROS");
        } else if (result[2] == 3) {
            intent.setAction("com.quareza.RET_DELETE_PRESETMOTOROS");
        } else if (result[2] == 4) {
            intent.setAction("com.quareza.RET_GET_IS_PRESETMOTOROS");
        }

        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);

    }

    /**
     * Maps result[2] differently from vRetPresetMotorPos: 0 set, 1 delete, 3 get, 4 support query.
     * For 2 or an unlisted value the action stays unset, but the array is still broadcast.
     */
    @Override
    public void vRetHxstPresetMotorPos(byte[] result) {
        LogUtils.e(TAG, "vRetHxstPresetMotorPos:" + Arrays.toString(result));
        Intent intent = new Intent();
        if (result[2] == 0) {
            intent.setAction("com.quareza.RET_SET_PRESETMOTOROS");
        } else if (result[2] == 1) {
            intent.setAction("com.quareza.RET_DELETE_PRESETMOTOROS");
        } else if (result[2] == 2) {
        } else if (result[2] == 3) {
            intent.setAction("com.quareza.RET_GET_PRESETMOTOROS");
        } else if (result[2] == 4) {
            intent.setAction("com.quareza.RET_GET_IS_PRESETMOTOROS");
        }

        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);

    }

    /**
     * Forwards the alarm preset position reply as raw bytes under result.
     */
    @Override
    public void vRetAlarmPresetMotorPos(byte[] result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.P2P_SET_ALARM_PRESET_MOTOR_POS");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);

    }

    @Override
    public void vRetGetWiredAlarmInput(int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_WIRED_ALARM_INPUT");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The acknowledgement for setting wired alarm input goes out on ACK_RET_GET_WIRED_ALARM_INPUT
     * with the outcome under state. The plain set reply below has an empty body. The wired alarm
     * output callbacks follow the same pattern.
     */
    @Override
    public void ACK_vRetSetWiredAlarmInput(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_GET_WIRED_ALARM_INPUT");
        intent.putExtra("state", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetWiredAlarmInput(int result) {

    }

    @Override
    public void vRetGetWiredAlarmOut(int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_WIRED_ALARM_OUT");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetWiredAlarmOut(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_GET_WIRED_ALARM_OUT");
        intent.putExtra("state", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetWiredAlarmOut(int result) {

    }

    @Override
    public void vRetSetObjectTracking(String deviceId, int result) {
        LogUtils.d(TAG, "vRetSetObjectTracking deviceId:" + deviceId + ",iResult:" + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_OBJECT_TRACKING");
        MyApp.app.sendBroadcast(intent);

    }

    @Override
    public void vRetGetObjectTracking(String deviceId, int result) {
        LogUtils.d(TAG, "vRetGetObjectTracking deviceId:" + deviceId + ",iResult:" + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_OBJECT_TRACKING");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The action is given to the Intent constructor instead of setAction. The effect is the same.
     */
    @Override
    public void vRetRemoteReboot(String deviceId, int result) {
        LogUtils.d(TAG, "vRetRemoteReboot deviceId:" + deviceId + ",result:" + result);
        Intent intent = new Intent("com.quareza.ACK_RET_REMOTE_REBOOT");
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Both focus-zoom position replies send the status under result and the position under value.
     */
    @Override
    public void vRetGetFocusZoom(String deviceId, int iResult, int iValue) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", iResult);
        intent.putExtra("value", iValue);
        intent.setAction("com.quareza.RET_GET_FOCUS_ZOOM_POSITION");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetFocusZoom(String deviceId, int iResult, int iValue) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", iResult);
        intent.putExtra("value", iValue);
        intent.setAction("com.quareza.RET_SET_FOCUS_ZOOM_POSITION");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetHaveRecordDays(String deviceId, byte[] data) {
        LogUtils.d(TAG, "vRetGetHaveRecordDays deviceId:" + deviceId);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("data", data);
        intent.setAction("com.quareza.RET_GET_HAVE_VIDEO_DAYS");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The buzzer reading goes out under buzzerState, and the set reply uses result.
     */
    @Override
    public void vRetGetBuzzerResult(int buzzerState) {
        LogUtils.e(TAG, "vRetGetBuzzerResult:" + buzzerState);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_BUZZER");
        intent.putExtra("buzzerState", buzzerState);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetBuzzerResult(int buzzerState) {
        LogUtils.e(TAG, "vRetSetBuzzerResult:" + buzzerState);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_BUZZER");
        intent.putExtra("result", buzzerState);
        MyApp.app.sendBroadcast(intent);

    }

    /**
     * count also works as a mode flag. A count of 1 means a scan list: the type argument goes out
     * under iCount, with the current id and the per-network type, strength and name arrays. Any
     * other count is a set outcome and is sent as result.
     */
    @Override
    public void vRetWifiResult(int count, int currentId, int type,
                               int[] iType, int[] iStrength, String[] names) {
        LogUtils.e(TAG, "vRetWifiResult:" + count + ":" + currentId);
        if (count == 1) {
            Intent intent = new Intent();
            intent.setAction("com.quareza.RET_GET_WIFI");
            intent.putExtra("iCurrentId", currentId);
            intent.putExtra("iCount", type);
            intent.putExtra("iType", iType);
            intent.putExtra("iStrength", iStrength);
            intent.putExtra("names", names);
            MyApp.app.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", count);
            intent.setAction("com.quareza.RET_SET_WIFI");
            MyApp.app.sendBroadcast(intent);
        }
    }

    @Override
    public void vRetGetIRLEDResult(int ret) {
    }

    @Override
    public void vRetSetIRLEDResult(String contactId, int result) {
    }

    /**
     * Uses the same code mapping as ACK_vRetSetRemoteDefence for 9996, 9998 and 9999, but has no
     * 9997 or 9995 handling.
     */
    @Override
    public void ACK_vRetGetDefenceStates(String contactId, int msgId, int ret) {
        LogUtils.e(TAG, "ACK_vRetGetDefenceStates:" + ret);
        if (ret == 9998) {
            FList.getInstance().setDefenceState(contactId, 4);
            Intent intent = new Intent();
            intent.putExtra("state", 4);
            intent.putExtra("contactId", contactId);
            intent.setAction("com.quareza.RET_GET_REMOTE_DEFENCE");
            MyApp.app.sendBroadcast(intent);
        } else if (ret == 9999) {
            FList.getInstance().setDefenceState(contactId, 3);
            Intent intent = new Intent();
            intent.putExtra("state", 3);
            intent.putExtra("contactId", contactId);
            intent.setAction("com.quareza.RET_GET_REMOTE_DEFENCE");
            MyApp.app.sendBroadcast(intent);
        } else if (ret == 9996) {
            Intent intent = new Intent();
            intent.putExtra("state", 5);
            intent.putExtra("contactId", contactId);
            intent.setAction("com.quareza.RET_GET_REMOTE_DEFENCE");
            MyApp.app.sendBroadcast(intent);

        }

        // Runs for every ret. For 9999, for example, receivers get two broadcasts: defence state
        // 3, then this acknowledgement with the raw code.
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_GET_REMOTE_DEFENCE");
        intent.putExtra("contactId", contactId);
        intent.putExtra("result", ret);
        MyApp.app.sendBroadcast(intent);
    }

    public void vRetSetScheduleDefence(String contactId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", contactId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_SCHEDULE_DEFENCE");
        MyApp.app.sendBroadcast(intent);
    }

    public void vRetGetScheduleDefence(String contactId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", contactId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_SCHEDULE_DEFENCE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetInitPasswordResult(int ret) {
        LogUtils.e(TAG, "vRetSetInitPasswordResult******:" + ret);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_INIT_PASSWORD");
        intent.putExtra("result", ret);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetDevicePasswordResult(int ret) {
        LogUtils.e(TAG, "vRetSetDevicePasswordResult:" + ret);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_DEVICE_PASSWORD");
        intent.putExtra("result", ret);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The device time arrives as text in the id parameter and goes out under time.
     */
    @Override
    public void vRetGetDeviceTimeResult(String id) {
        LogUtils.e(TAG, "vRetGetDeviceTimeResult:" + id);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_TIME");
        intent.putExtra("time", id);
        MyApp.app.sendBroadcast(intent);


    }

    @Override
    public void vRetSetDeviceTimeResult(int id) {
        LogUtils.e(TAG, "vRetSetDeviceTimeResult:" + id);
        Intent intent = new Intent();
        intent.putExtra("result", id);
        intent.setAction("com.quareza.RET_SET_TIME");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * contactId arrives as an int and is sent as its decimal string. The version parts go out
     * unchanged.
     */
    @Override
    public void vRetGetDeviceVersion(int result, String cur_version, int iUbootVersion,
                                     int iKernelVersion, int iRootfsVersion, int contactId) {
        LogUtils.e(TAG, "vRetGetDeviceVersion:" + result + ", cur_version = " + cur_version + ", iUbootVersion = " + iUbootVersion +
                ", iKernelVersion = " + iKernelVersion + ",iRootfsVersion" + iRootfsVersion + "contactId = " + contactId);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("cur_version", cur_version);
        intent.putExtra("iUbootVersion", iUbootVersion);
        intent.putExtra("iKernelVersion", iKernelVersion);
        intent.putExtra("iRootfsVersion", iRootfsVersion);
        intent.putExtra("contactId", String.valueOf(contactId));
        intent.setAction("com.quareza.RET_GET_DEVICE_INFO");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Saves the update result and both versions on the contact in FList before broadcasting, so
     * receivers that read FList see the new values.
     */
    @Override
    public void vRetCheckDeviceUpdate(String deviceid, int result, String cur_version,
                                      String upg_version) {
        LogUtils.e(TAG, "vRetCheckDeviceUpdate:" + result + "cur_version-->" + cur_version + "upg_version-->" + upg_version);
        FList.getInstance().setUpdate(deviceid, result, cur_version, upg_version);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("cur_version", cur_version);
        intent.putExtra("upg_version", upg_version);
        intent.putExtra("contactId", deviceid);
        intent.setAction("com.quareza.RET_CHECK_DEVICE_UPDATE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Uses the same action as the check reply but sends only result. Receivers on that action
     * therefore get no versions and no contactId for a cancel.
     */
    @Override
    public void vRetCancelDeviceUpdate(int result) {
        LogUtils.e(TAG, "vRetCancelDeviceUpdate:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_CHECK_DEVICE_UPDATE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The cmd argument travels under value, next to result and contactId.
     */
    @Override
    public void vRetDoDeviceUpdate(String contactid, int result, int cmd) {
        LogUtils.e(TAG, "vRetDoDeviceUpdate:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("value", cmd);
        intent.putExtra("contactId", contactid);
        intent.setAction("com.quareza.RET_DO_DEVICE_UPDATE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Handles a free-form command from a device. The bytes are decoded with the platform default
     * charset. Every path that reaches the end also sends USER_DEFINDE_MESSAGE with the raw bytes
     * and the numeric source id.
     */
    @Override
    public void vRetCustomCmd(int srcID, int msgId, byte[] data) {
        LogUtils.e(TAG, "vRetCustomCmd" + srcID);
        String content = new String(data);
        try {
            String deviceId = String.valueOf(srcID);
            // substring throws for content shorter than 11 characters, and the catch below
            // swallows it, so short commands go straight to the generic broadcast. This line runs
            // before the disconnect test, so that test only sees content of 11 characters or more.
            String prefix = content.substring(0, 11);
            // An exact disconnect command is announced with the device id and returns, so it never
            // reaches the generic broadcast.
            if (content.equals("anerfa:disconnect")) {
                Intent intent = new Intent();
                intent.setAction("com.quareza.RET_CUSTOM_CMD_DISCONNECT");
                intent.putExtra("contactId", deviceId);
                MyApp.app.sendBroadcast(intent);
                return;
            }
            // A call prefix raises a door-call alarm of type 13. It is saved as an alarm record
            // first, with group and item -1, so it is kept even when the checks below suppress the
            // alert.
            if (prefix.equals("anerfa:call")) {
                AlarmRecord record = new AlarmRecord();
                record.alarmTime = String.valueOf(System.currentTimeMillis());
                record.deviceId = deviceId;
                record.alarmType = 13;
                record.activeUser = NpcCommon.mThreeNum;
                record.group = -1;
                record.item = -1;
                DataManager.insertAlarmRecord(P2PConnect.mContext, record);
                // Example of the window: with an interval of 30 seconds and the last dismissal 10
                // seconds ago, 10000 is below 30000 and the method returns. This return, and the
                // notifyType one, also skip the generic broadcast.
                long ignoreAlarmTime = SharedPreferencesManager.getInstance().getIgnoreAlarmTime(MyApp.app);
                int alarmTimeInterval = SharedPreferencesManager.getInstance().getAlarmTimeInterval(MyApp.app);
                // alarms are ignored for a while after the user dismissed one
                if (System.currentTimeMillis() - ignoreAlarmTime < alarmTimeInterval * 1000) {
                    return;
                }
                // A known contact whose notifyType is not 0 gets no alert. An id FList does not
                // know passes this check.
                if (FList.getInstance().isContact(String.valueOf(srcID)) != null
                        && FList.getInstance().isContact(String.valueOf(srcID)).notifyType != 0) {
                    return;
                }
                // With no live view, the full-screen alarm activity opens with door-call type 13
                // and main type 5. During a live view of this same device only a log line is
                // written. During a live view of another device an in-app alarm broadcast is sent.
                if (MonitorDeviceID.equals("")) {
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is needed when startActivity is called from a context
                    // that is not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LogUtils.d(TAG, String.format("vAllarmingWithPath cmd id: %d", srcID));
                    intent.setClass(P2PConnect.mContext, AlarmWithPictrueActivity.class);
                    intent.putExtra("alarm_id", srcID);
                    intent.putExtra("alarm_type", 13);
                    intent.putExtra("isSupport", false);
                    intent.putExtra("group", 0);
                    intent.putExtra("item", 0);
                    intent.putExtra("isSupportDelete", false);
                    intent.putExtra("time", String.valueOf(System.currentTimeMillis()));
                    intent.putExtra("imageCounts", 0);
                    intent.putExtra("picture", "");
                    intent.putExtra("hasPictrue", false);
                    intent.putExtra("alarmTime", String.valueOf(System.currentTimeMillis()));
                    intent.putExtra("sensorName", "");
                    intent.putExtra("mainType", 5);
                    intent.putExtra("subType", 0);
                    P2PConnect.mContext.startActivity(intent);
                } else if (MonitorDeviceID.equals(deviceId)) {
                    LogUtils.i(TAG, "正在监控此设备" + deviceId + "MonitorDeviceID-->" + MonitorDeviceID);
                } else {
                    LogUtils.i(TAG, "正在监控但不是此设备" + deviceId + "MonitorDeviceID-->" + MonitorDeviceID);
                    // Receivers get the device id twice, inside the AlarmMessage and as contactId,
                    // and CustomCmdDoorAlarm marks the alarm as coming from a custom command.
                    Intent intent = new Intent();
                    intent.setAction("com.quareza.MONITOR_NEWDEVICEALARMING");
                    intent.putExtra("messagetype", 2);
                    intent.putExtra("alarmMessage", new AlarmMessage(deviceId, 13, false, 0, 0, false, "", 5, 0));
                    intent.putExtra("contactId", deviceId);
                    intent.putExtra("CustomCmdDoorAlarm", true);
                    intent.putExtra("alarm_type", 13);
                    MyApp.app.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            // content shorter than the command prefix
        }
        // Reached for commands that do not match, after a door-call alarm that was shown,
        // broadcast or only logged, and after any exception in the block above.
        Intent intent = new Intent();
        intent.setAction("com.quareza.USER_DEFINDE_MESSAGE");
        intent.putExtra("fromwhichdevice", srcID);
        intent.putExtra("Data", data);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Raises a custom-message alarm of type 999 and main type 7 for alarmId. If MonitorDeviceID is
     * empty it opens the alarm activity; otherwise it sends a monitor broadcast with the id as
     * text and the text under customMsg. Unlike vRetCustomCmd, it saves no alarm record, runs no
     * suppression checks and starts the activity from MyApp.app.
     */
    public void toAlarm(int alarmId, String customMsg) {
        if (MonitorDeviceID.equals("")) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(P2PConnect.mContext, AlarmWithPictrueActivity.class);
            intent.putExtra("alarm_id", alarmId);
            intent.putExtra("alarm_type", 999);
            intent.putExtra("isSupport", false);
            intent.putExtra("group", 0);
            intent.putExtra("item", 0);
            intent.putExtra("isSupportDelete", false);
            intent.putExtra("time", String.valueOf(System.currentTimeMillis()));
            intent.putExtra("imageCounts", 0);
            intent.putExtra("picture", "");
            intent.putExtra("hasPictrue", false);
            intent.putExtra("alarmTime", String.valueOf(System.currentTimeMillis()));
            intent.putExtra("sensorName", "");
            intent.putExtra("mainType", 7);
            intent.putExtra("subType", 0);
            intent.putExtra("customMsg", customMsg);
            MyApp.app.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.quareza.MONITOR_NEWDEVICEALARMING");
            intent.putExtra("messagetype", 2);
            intent.putExtra("contactId", String.valueOf(alarmId));
            intent.putExtra("CustomCmdDoorAlarm", true);
            intent.putExtra("customMsg", customMsg);
            intent.putExtra("alarm_type", 999);
            MyApp.app.sendBroadcast(intent);
        }
    }

    /**
     * Sends a generic REFRESH action and then RECEIVE_SYS_MSG. The content argument itself is not
     * forwarded.
     */
    @Override
    public void vRetSysMessage(String content) {
        Intent intent = new Intent();
        intent.setAction("com.landalia.REFRESH");
        MyApp.app.sendBroadcast(intent);

        intent = new Intent();
        intent.setAction("com.quareza.RECEIVE_SYS_MSG");
        MyApp.app.sendBroadcast(intent);
    }

    public void vRetDefenceSwitchStatusResult(byte[] data) {
    }

    public void vRetDefenceSwitchStatus(int data) {
    }

    @Override
    public void vRetGetLEDResult(String id, int iState) {

    }

    @Override
    public void vRetSetLEDResult(String id, int iState) {

    }

    @Override
    public void vRetGetNightColorSupport(String id, int iState) {

    }

    /**
     * Only stores the source id in SharedPreferences as needing an app update. Nothing is
     * broadcast.
     */
    @Override
    public void vRetFgP2PNotifyAppUpdate(int iSrcID, byte[] result, int iCount) {
        SharedPreferencesManager.getInstance().putNeedUpdateApp(MyApp.app, String.valueOf(iSrcID));
    }

    public void vRetDeviceNotSupportAlarmCenter() {

    }

    @Override
    public void vRetGetAutomaticUpgrade(int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_AUTOMATIC_UPGRAD");
        intent.putExtra("state", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The acknowledgement for setting automatic upgrade goes out on ACK_RET_GET_AUTOMATIC_UPGRADE
     * with the outcome under state.
     */
    @Override
    public void ACK_vRetSetAutomaticUpgrade(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_GET_AUTOMATIC_UPGRADE");
        intent.putExtra("state", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetAlarmCenter(int contactId, int result) {

    }

    @Override
    public void ACK_vRetSetAlarmCenter(int contactId, int result) {

    }

    @Override
    public void vRetSetAutomaticUpgrade(int result) {

    }

    @Override
    public void ACK_vRetSetLEDStatus(String deviceid, int msgId, int result) {
    }

    /**
     * Forwards only the lamp result. msgId is not sent.
     */
    @Override
    public void vACK_RecvSetLAMPStatus(int result, int msgId) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_SET_LAMP_STATUS");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetAlarmCenter(int state, int type, String mailAdd, int mp,
                                   String passWord) {

    }

    @Override
    public void vRetSetAlarmCenter(int state) {

    }

    /**
     * result is a byte, so it is stored as a byte extra and must be read with getByteExtra.
     */
    @Override
    public void vRet4GBindStatus(String deviceId, byte result) {
        LogUtils.d(TAG, "vRet4GBindStatus deviceId:" + deviceId + ", iResult:" + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_4G_BIND_STATUS");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetRetGarageLightStatus(String contactId, byte[] result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GARAGE_LIGHT_STATUE");
        intent.putExtra("deviceId", contactId);
        intent.putExtra("data", result);
        MyApp.app.sendBroadcast(intent);

    }

    /**
     * Passes the counts, names, ids and net types to FList.frushContact. islocal is not passed on,
     * and nothing is broadcast.
     */
    @Override
    public void vRetGetFriendStatus(int online_count, String[] names,
                                    int[] alarm_ids, int[] net_type, boolean islocal) {
        LogUtils.e(TAG, "vRetGetFriendStatus:" + online_count);
        FList.getInstance().frushContact(online_count, names, alarm_ids, net_type);
    }

    @Override
    public void vRetSetVisitorDevicePassword(int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_VISITOR_DEVICE_PASSWORD");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetOfflineGroupMessage(String deviceId, int result, int from,
                                        byte[] data,
                                        int flag, int count) {
    }

    @Override
    public void vRetGroupMessage(String fromId, int nTimestamp, int from,
                                 byte[] message, int size, int flag) {
    }

    @Override
    public void ACK_vRetGetLockInfo(String deviceId, int msgId, int result) {

    }

    @Override
    public void ACK_vRetSetLockInfo(String deviceId, int msgId, int result) {

    }

    @Override
    public void vRetLockInfo(String deviceId, byte[] data) {

    }

    @Override
    public void ACK_VRetGetLed(String contactId, int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_GET_LIGHT");
        intent.putExtra("contactId", contactId);
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_VRetSetLed(String contactId, int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_LIGHT");
        intent.putExtra("contactId", contactId);
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetGPIO(String deviceId, int iMsgIndex, int iResult) {

    }

    @Override
    public void vRetSetGPIO(String deviceId, int iResult) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_GPIO");
        intent.putExtra("result", iResult);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGroupMessageAck(String fromId, int nID, int result) {
    }

    public void vRetGroupMessageOver() {
    }

    /**
     * Routes native log lines to LogUtils at debug level, whatever level the native side reports.
     */
    @Override
    public void vPostLogFromNative(int level, String tag, String content) {
        LogUtils.d(tag, content);
    }

    /**
     * Sends iResult under state with the device id. nResutl and the message id are not forwarded.
     */
    @Override
    public void ACK_VRetGetNvrInfo(String contactId, int nResutl, int iResult) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_GET_NVRINFO");
        intent.putExtra("state", iResult);
        intent.putExtra("deviceId", contactId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Sends data[1] as boption next to the full array and the source id. iCount is not forwarded.
     */
    @Override
    public void vRetNVRInfo(int iSrcID, byte[] data, int iCount) {
        Intent intent = new Intent();
        intent.putExtra("iSrcID", iSrcID);
        intent.putExtra("boption", data[1]);
        intent.putExtra("data", data);
        intent.setAction("com.quareza.RET_GET_NVRINFO");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Caches the device's setting ids and values on the config of a known contact. A contact
     * without a config gets a ContactConfig built from the state and the two arrays; otherwise
     * setNPCSetting updates the existing config in place. Unknown ids are ignored, and nothing is
     * broadcast.
     */
    @Override
    public void vRetNPCSettings(int iSrcID, int iState, int[] iEffectids,
                                int[] iValue) {
        LogUtils.debug("iSrcID = " + iSrcID);
        if (FList.getInstance().isContact(String.valueOf(iSrcID)) == null) {
            return;
        }
        if (FList.getInstance().isContact(String.valueOf(iSrcID)).getContactConfig() == null) {
            ContactConfig config = new ContactConfig(iState, iEffectids, iValue);
            FList.getInstance().isContact(String.valueOf(iSrcID)).setContactConfig(config);
        } else {
            FList.getInstance().isContact(String.valueOf(iSrcID)).getContactConfig()
                    .setNPCSetting(iState, iEffectids, iValue);
        }
    }

    @Override
    public void vRetFocusZoom(String deviceId, int iValue) {
        LogUtils.e(TAG, "vRetFocusZoom:" + iValue);
        Intent intent = new Intent();
        intent.putExtra("result", iValue);
        intent.putExtra("deviceId", deviceId);
        intent.setAction("com.quareza.RET_GET_FOCUS_ZOOM");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetApIsWifiSetting(String contactId, int resutl, int iResult) {
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        intent.putExtra("result", iResult);
        intent.setAction("com.quareza.ACK_RET_GET_AP_IS_WIFI_SETTING");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * An overload that is not part of the callback interface and has an empty body. The
     * two-argument vRetSetGPIO above does the broadcasting.
     */
    public void vRetSetGPIO(int value) {
    }

    @Override
    public void vRetSetImageReverse(int value) {

    }

    @Override
    public void vRetSetInfraredSwitch(int value) {

    }

    /**
     * deviceId is the decimal text of srcID. The switch state goes out under state.
     */
    @Override
    public void vRetGetInfraredSwitch(int srcID, int state) {
        String deviceId;
        try {
            deviceId = String.valueOf(srcID);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_INFRARED_SWITCH");
        intent.putExtra("state", state);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetTimeZone(int result) {

    }

    @Override
    public void vRetGetTimeZone(int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_TIME_ZONE");
        intent.putExtra("state", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNightColorSupport(String deviceId, int value) {

    }

    /**
     * The alarm id is sent as text under srcID, so receivers compare it as a String.
     */
    @Override
    public void ACK_vRetGetAlarmBindId(int alarmId, int value) {
        LogUtils.e(TAG, "ACK_vRetGetAlarmBindId:srcID=" + alarmId + "result" + value);
        Intent intent = new Intent();
        intent.putExtra("srcID", String.valueOf(alarmId));
        intent.putExtra("result", value);
        intent.setAction("com.quareza.ACK_RET_GET_BIND_ALARM_ID");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * value 1 marks the read reply, with the bound id list under data. Other values are set
     * outcomes and go out under result. In both branches setOrGet is sent as srcID text and
     * alarmId as max_count.
     */
    @Override
    public void vRetBindAlarmIdResult(int setOrGet, int value, int alarmId, String[] alarm_ids) {
        LogUtils.e(TAG, "vRetBindAlarmIdResult:" + value);
        if (value == 1) {
            Intent intent = new Intent();
            intent.setAction("com.quareza.RET_GET_BIND_ALARM_ID");
            intent.putExtra("data", alarm_ids);
            intent.putExtra("max_count", alarmId);
            intent.putExtra("srcID", String.valueOf(setOrGet));
            MyApp.app.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", value);
            intent.setAction("com.quareza.RET_SET_BIND_ALARM_ID");
            intent.putExtra("max_count", alarmId);
            intent.putExtra("srcID", String.valueOf(setOrGet));
            MyApp.app.sendBroadcast(intent);
        }
    }

    @Override
    public void ACK_vRetGetDeviceVersion(int iSrcID, int msgId, int value) {
        LogUtils.e(TAG, "ACK_vRetGetDeviceVersion:" + value);
        String contactId = "";
        try {
            contactId = String.valueOf(iSrcID);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("result", value);
        intent.putExtra("deviceId", contactId);
        intent.setAction("com.quareza.ACK_RET_GET_DEVICE_INFO");
        MyApp.app.sendBroadcast(intent);

    }

    /**
     * Updates the device permission in FList directly. No broadcast is sent.
     */
    @Override
    public void ACK_vResult(String srcID, int value) {
        FList.getInstance().modifyDevicePermision(srcID, value);
    }

    @Override
    public void ACK_vRetSetAlarmBindId(int msgId, String srcID, int result) {
        LogUtils.e(TAG, "ACK_vRetSetAlarmBindId:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("srcID", srcID);
        intent.setAction("com.quareza.ACK_RET_SET_BIND_ALARM_ID");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_VRetGetNvrIpcList(int alarmId, int value) {
        Intent intent = new Intent();
        intent.putExtra("state", value);
        intent.setAction("com.quareza.ACK_GET_NVR_IPC_LIST");
        MyApp.app.sendBroadcast(intent);

        LogUtils.e(TAG, "ACK_VRetGetNvrIpcList state=" + value);
    }

    /**
     * Only the second argument is forwarded, as state.
     */
    @Override
    public void ACK_VRetGetPresetPos(int a1, int b1) {
        Intent intent = new Intent();
        intent.putExtra("state", b1);
        intent.setAction("com.quareza.ACK_RET_PRESET_POS");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetPreRecord(int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_PRE_RECORD");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetPreRecord(int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_SET_PRE_RECORD");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    public void ACK_vRetSetPreRecord(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_PRE_RECORD");
        intent.putExtra("state", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetUploadImageCloud(String deviceId, int result) {
        LogUtils.d(TAG, "ACK_vRetUploadImageCloud：" + deviceId + "," + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD");
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetUploadCloudPlayback(String deviceId, int result) {
        LogUtils.d(TAG, "ACK_vRetSetUploadCloudPlayback deviceId = " + deviceId + ", result = " + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_UPLOAD_CLOUD_PLAYBACK");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetUploadCloudPlayback(String deviceId, int result) {
        LogUtils.d(TAG, "vRetUploadCloudPlayback deviceId = " + deviceId + ", result = " + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_UPLOAD_CLOUD_PLAYBACK");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetGPIO(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_GPIO");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    public void ACK_vRetSetGPIO1_0(int keyID, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_GPIO1_0");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Parses a UTF-8 JSON notice and acts on its cmd field. Any JSON error, including a missing
     * cmd, is caught at the end and only printed, and whatever ran before the failure stays done.
     */
    @Override
    public void vRetAuthManageMsgNotify(long nTimestamp, byte nSession, byte[] arrMsgContent, int nMsgContentLen) {
        LogUtils.d(TAG, "vRetAuthManageMsgNotify" + new String(arrMsgContent));
        Intent intent = new Intent();
        try {
            String str = new String(arrMsgContent, "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            int cmd = jsonObject.getInt("cmd");
            LogUtils.d(TAG, "vRetAuthManageMsgNotify" + cmd);
            // For a logged-in user the notice timestamp is saved as the latest permission message
            // id before the switch, so even an unknown cmd moves it forward.
            if (!TextUtils.isEmpty(NpcCommon.mThreeNum)) {
                SharedPreferencesManager.getInstance().putMsgID(MyApp.app, nTimestamp, NpcCommon.mThreeNum, "permission_message");
            }
            switch (cmd) {
                case 102: // permission changed or visitor removed
                    // Changes a visitor's permission or removes the visitor, keyed by desID and
                    // dated by modifyTime. A permission value that is not a number is caught
                    // locally, so RsFlag is still saved afterwards.
                    int desID = jsonObject.getInt("desID");
                    long modifyTime = jsonObject.getLong("modifyTime");
                    int RsFlag = jsonObject.getInt("RsFlag");
                    String key = jsonObject.getString("key");
                    if (key.equals("permission")) {
                        String value = jsonObject.getString("value");
                        try {
                            FList.getInstance().updatePermission(String.valueOf(desID), Integer.parseInt(value), modifyTime);

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (key.equals("delete")) {
                        FList.getInstance().deleteVisitor(String.valueOf(desID), modifyTime);
                    }
                    // RsFlag is saved for the permission key, the delete key and any other key,
                    // because this line sits outside the if chain.
                    DeviceSyncSPUtils.build().with(MyApp.app).saveLastUpgradeFlag(String.valueOf(RsFlag));
                    break;
                case 201:
                    // Stores a feedback reply. Every field is read with getString, so a missing
                    // key ends the notice through the outer catch without saving anything.
                    String masterName = jsonObject.getString("masterName");
                    String msg = jsonObject.getString("msg");
                    String InviteCode = jsonObject.getString("InviteCode");
                    String pushFeedbackExtension = jsonObject.getString("extension");
                    MessageCenterManager.getInstance().saveFeedbackReply(nTimestamp, masterName, msg, InviteCode, pushFeedbackExtension);
                    break;
                case 301:
                    // Stores feedback advice. content and url use optString and may be missing;
                    // the other fields are required.
                    String userId = jsonObject.getString("userId");
                    String feedbackInfo = jsonObject.getString("feedbackInfo");
                    String type = jsonObject.getString("type");
                    String title = jsonObject.getString("title");
                    String content = jsonObject.optString("content");
                    String url = jsonObject.optString("url");
                    String createTime = jsonObject.getString("createTime");
                    MessageCenterManager.getInstance().saveFeedbackAdvice(nTimestamp, userId, feedbackInfo, type, title, content, url, createTime);
                    break;
                case 103: // device finished network configuration
                    // The initial password arrives as hex text. It is turned into bytes and run
                    // through DeviceCommander.crypt with devInitKey and mode 1. The first four
                    // bytes of the output are read as an int, and its decimal text becomes the
                    // password.
                    String sessionID = jsonObject.getString("SessionID");
                    String deviceId = jsonObject.getString("DeviceID");
                    String initPwd = jsonObject.getString("InitPwd");
                    LogUtils.d(TAG, "config network success" + sessionID + ", deviceId = " + deviceId);
                    byte[] initPwdBytes = Utils.hex2byte(initPwd);
                    byte[] devInitKey = {0, 0, 0, 0, 0, 0, 0, 0}; // device init key placeholder
                    int password = NetUtils2.bytesToInt(DeviceCommander.getInstance().crypt(initPwdBytes, devInitKey, 1), 0);
                    try {
                        // Type, sub type and isBind arrive as strings. A value that is not a
                        // number is caught here and drops the success broadcast without a log
                        // line.
                        int mDeviceType = Integer.parseInt(jsonObject.getString("DeviceType"));
                        int mDeviceSubType = Integer.parseInt(jsonObject.getString("DeviceSubType"));
                        int configSetNetPhase = Integer.parseInt(jsonObject.getString("isBind"));
                        NetworkSuccessMsg networkSuccessMsg = new NetworkSuccessMsg(sessionID, deviceId, String.valueOf(password), configSetNetPhase, mDeviceType, mDeviceSubType);
                        intent.setAction("com.quareza.RET_CONFIG_NETWORK_SUCCESS");
                        intent.putExtra("NetworkSuccessMsg", networkSuccessMsg);
                        MyApp.app.sendBroadcast(intent);
                    } catch (NumberFormatException e) {
                    }

                    break;
                case 104: // device authority management opened
                    // Returns early for an empty deviceID or a desID of 0. This case ends with
                    // return instead of break, which finishes the method the same way.
                    int desId = jsonObject.getInt("desID");
                    String deviceID = jsonObject.getString("deviceID");
                    if (TextUtils.isEmpty(deviceID)) return;
                    if (desId == 0) return;
                    try {
                        // Rebuilds the account id as text from the low 31 bits of desID with a
                        // leading 0. For example, desID 123 gives 0123, and desID -5 gives
                        // 02147483643.
                        String id = "0" + String.valueOf(desId & 0x7fffffff);
                        LogUtils.d(TAG, "openDeviceManager deviceId:" + deviceID);
                        FList.getInstance().openDeviceAuthorityManagementSuccess(id, deviceID);

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    return;
                case 302: // new message-center topic
                    // Builds the same topic record that vRetSystemMsgNotify builds for 4101, but
                    // with optString, so missing keys become empty strings instead of dropping the
                    // notice. The notice timestamp serves as the message id, which is also saved
                    // as the latest message-center id.
                    String topicVersion = jsonObject.optString("topicVersion");
                    String showOption = jsonObject.optString("showOption");
                    String optOption = jsonObject.optString("optOption");
                    String pageIndex = jsonObject.optString("pageIndex");
                    String mxUrl = jsonObject.optString("url");
                    String topicType = jsonObject.optString("topicType");
                    String mxTitle = jsonObject.optString("title");
                    String summary = jsonObject.optString("summary");
                    String mxContent = jsonObject.optString("content");
                    SystemMessage mxMsg = new TopicSystemMessage(topicVersion, showOption, optOption, pageIndex, mxUrl, NpcCommon.mThreeNum);
                    mxMsg.setTopicType(topicType);
                    mxMsg.setTitle(mxTitle);
                    mxMsg.setSummary(summary);
                    mxMsg.setContent(mxContent);
                    mxMsg.setReadState(0);
                    mxMsg.setReceiveTime(System.currentTimeMillis());
                    mxMsg.setMsgId(String.valueOf(nTimestamp));
                    mxMsg.setShowState(1);
                    mxMsg.setNotifyState(1);
                    MessageCenterManager.getInstance().insert(mxMsg);
                    Intent intent1 = new Intent();
                    intent1.setAction("com.quareza.RET_REFRESH_SYSTEM_MESSAGE");
                    intent1.putExtra("SystemMesgCenter", mxMsg);
                    MyApp.app.sendBroadcast(intent1);
                    SharedPreferencesManager.getInstance().putMessageCenterMsgID(MyApp.app, mxMsg.getMsgId(), NpcCommon.mThreeNum);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only msgId 4101, a topic notice in UTF-8 JSON; other ids are only logged. Every
     * field uses getString, so one missing key sends the notice to the catch, and nothing is
     * stored or broadcast.
     */
    @Override
    public void vRetSystemMsgNotify(long nTimestamp, int msgId, byte[] arrMsgContent, int nContentLen) {
        LogUtils.e(TAG, "msgType:" + msgId);
        String content = "";
        switch (msgId) {
            case 4101: // message-center topic
                LogUtils.d(TAG, "vRetSystemMsgNotify" + new String(arrMsgContent));
                try {
                    content = new String(arrMsgContent, "utf-8");
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(content);
                    String topicVersion = jsonObject.getString("topicVersion");
                    String showOption = jsonObject.getString("showOption");
                    String optOption = jsonObject.getString("optOption");
                    String pageIndex = jsonObject.getString("pageIndex");
                    String url = jsonObject.getString("url");
                    String topicType = jsonObject.getString("topicType");
                    String title = jsonObject.getString("title");
                    String summary = jsonObject.getString("summary");
                    String tcontent = jsonObject.getString("content");
                    SystemMessage mxMsg = new TopicSystemMessage(topicVersion, showOption, optOption, pageIndex, url, NpcCommon.mThreeNum);
                    mxMsg.setTopicType(topicType);
                    mxMsg.setTitle(title);
                    mxMsg.setSummary(summary);
                    mxMsg.setContent(tcontent);
                    mxMsg.setReadState(0);
                    mxMsg.setReceiveTime(System.currentTimeMillis());
                    mxMsg.setMsgId(String.valueOf(nTimestamp));
                    mxMsg.setShowState(1);
                    mxMsg.setNotifyState(1);
                    // The record is inserted before the broadcast, so receivers that reload from
                    // MessageCenterManager see it. The saved message-center id is written last.
                    MessageCenterManager.getInstance().insert(mxMsg);
                    LogUtils.d(TAG, "vRetSystemMsgNotify insert" + content);
                    Intent intent1 = new Intent();
                    intent1.setAction("com.quareza.RET_REFRESH_SYSTEM_MESSAGE");
                    intent1.putExtra("SystemMesgCenter", mxMsg);
                    MyApp.app.sendBroadcast(intent1);
                    SharedPreferencesManager.getInstance().putMessageCenterMsgID(MyApp.app, mxMsg.getMsgId(), NpcCommon.mThreeNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * data[1] picks the branch. 1 is a read reply, with the quality read from offset 2; anything
     * else is a set outcome. A failed read leaves quality at 0 without a log line, and result is
     * widened to int in the extras.
     */
    @Override
    public void vRetVideoQuality(String contactId, byte[] data) {
        byte result = data[1];
        int quality = 0;
        try {
            quality = NetUtils2.bytesToInt(data, 2);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        intent.putExtra("result", (int) result);
        if (result == 1) {
            intent.putExtra("quality", quality);
            intent.setAction("com.quareza.RET_GET_VIDEO_QUALITY");
        } else {
            intent.setAction("com.quareza.RET_SET_VIDEO_QUALITY");
        }
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetIpConfig(byte[] data) {

    }

    @Override
    public void ACK_OpenDoor(int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_OPEN_DOOR");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_VRetSetKeepClient(String deviceId, int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_KEEP_CLIENT");
        intent.putExtra("state", state);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Unlike most acknowledgements, this one forwards msgId as well as the state.
     */
    @Override
    public void ACK_VRetSetVisitorDevicePassword(int msgId, int state) {
        LogUtils.i(TAG, "state-->" + state);
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_VISITOR_DEVICE_PASSWORD");
        intent.putExtra("state", state);
        intent.putExtra("msgId", msgId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetCancelDeviceUpdate(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetCancelDeviceUpdate:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_CANCEL_DEVICE_UPDATE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Sends the check-password outcome with the device id, so several pending checks can be told
     * apart.
     */
    @Override
    public void ACK_vRetCheckDevicePassword(int msgId, int result, String deviceId) {
        LogUtils.e(TAG, "ACK_vRetCheckDevicePassword:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetCheckDeviceUpdate(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetCheckDeviceUpdate:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_CHECK_DEVICE_UPDATE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetClearDefenceAreaState(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetClearDefenceAreaState:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_CLEAR_DEFENCE_AREA");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The custom command acknowledgement is only logged, with no broadcast.
     */
    @Override
    public void ACK_vRetCustomCmd(int msgId, int result) {
        LogUtils.e(TAG, "" + result);
    }

    @Override
    public void ACK_vRetDoDeviceUpdate(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetDoDeviceUpdate:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_DO_DEVICE_UPDATE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetAlarmEmail(int msgId, String deviceId, int result) {
        LogUtils.e(TAG, "ACK_vRetGetAlarmBindId:deviceId=" + deviceId + "result" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        intent.setAction("com.quareza.ACK_RET_GET_ALARM_EMAIL");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetDefenceArea(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetGetDefenceArea:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_GET_DEFENCE_AREA");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * This run of acknowledgements does not forward msgId. Each one sends its code under result or
     * state as written, and receivers must use that key.
     */
    @Override
    public void ACK_vRetGetDefenceWorkGroup(int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_GET_DEFENCE_WORK_GROUP");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetDeviceTime(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetGetDeviceTime:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_GET_TIME");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetFTPInfo(int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_GET_FTP_INFO");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetNpcSettings(String contactId, int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetGetNpcSettings:contactId=" + contactId + "result=" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("contactId", contactId);
        intent.setAction("com.quareza.ACK_RET_GET_NPC_SETTINGS");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetPIRLight(int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_GET_PIRLight");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetRecordFileList(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetGetRecordFileList:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_GET_PLAYBACK_FILES");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetSDCard(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_GET_SD_CARD_CAPACITY");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetSensorSwitchs(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_GET_SENSOR_SWITCH");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGetVideoQuality(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_GET_VIDEO_QUALITY");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Broadcasts on ACK_GET_SET_WIFI, an action separate from ACK_RET_SET_WIFI, which
     * ACK_vRetSetWifi uses.
     */
    @Override
    public void ACK_vRetGetWifiList(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetGetWifiList:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_GET_SET_WIFI");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetGuardSetting(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_GUARD_SETTING");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSdFormat(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_GET_SD_CARD_FORMAT");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetAlarmEmail(int msgId, int result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_ALARM_EMAIL");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetApStaWifiInfo(String contactId, int msgId, int result) {
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_AP_STA_WIFI_INFO");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetApStart(String contactId, int msgId, int result) {
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_AP_START");
        MyApp.app.sendBroadcast(intent);
    }

    public void ACK_vRetSetBodyDetection(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_BODY_DETECTION");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetDefenceArea(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetDefenceArea:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_DEFENCE_AREA");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Forwards msgId with the result so a screen can match the acknowledgement to its request.
     */
    @Override
    public void ACK_vRetSetDevicePassword(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetDevicePassword:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_DEVICE_PASSWORD");
        intent.putExtra("msgId", msgId);
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetDeviceTime(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetDeviceTime:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_TIME");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetDoubleCameraZoom(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetDownloadVideoQuality(String deviceId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetDownloadVideoQuality deviceId = " + deviceId + ",result = " + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_DOWNLOAD_VIDEO_QUALITY");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * 9997 triggers a password re-check for a known contact, as in ACK_vRetSetRemoteDefence. The
     * acknowledgement broadcast then follows for every result, 9997 included.
     */
    @Override
    public void ACK_vRetSetGuardPlan(String deviceId, int result) {
        if (result == 9997) {
            Contact contact = FList.getInstance().isContact(deviceId);
            if (contact != null) {
                DeviceCommander.getInstance().checkDevicePassword(deviceId, contact.contactPassword, contact.getDeviceIp());
            }
        }
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The device id is logged but not sent. Only result reaches receivers.
     */
    @Override
    public void ACK_vRetSetHumanLocationSwitch(String deviceId, int result) {
        LogUtils.d(TAG, "ACK_vRetSetHumanLocationSwitch：" + deviceId + "," + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_HUMAN_LOCATION_SWITCH");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetInfraredSwitch(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_INFRARED_SWITCH");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetInitPassword(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetInitPassword:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_INIT_PASSWORD");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNpcSettingsBuzzer(int msgId, String deviceId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetNpcSettingsBuzzer:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        intent.setAction("com.quareza.ACK_RET_SET_BUZZER");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNpcSettingsMotion(int msgId, String deviceId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetNpcSettingsMotion:deviceId=" + deviceId + "result=" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        intent.setAction("com.quareza.ACK_RET_SET_MOTION");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The action string here keeps the method's own name after the ACK_ prefix, so receivers must
     * register that exact string.
     */
    @Override
    public void ACK_vRetSetNpcSettingsMotionSens(int msgId, String deviceId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_vRetSetNpcSettingsMotionSens");
        intent.putExtra("result", result);
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNpcSettingsNetType(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetNpcSettingsNetType:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_NET_TYPE");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordPlanTime(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetNpcSettingsRecordPlanTime:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_RECORD_PLAN_TIME");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordTime(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetNpcSettingsRecordTime:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_RECORD_TIME");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordType(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetNpcSettingsRecordType:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_RECORD_TYPE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNpcSettingsVideoFormat(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetNpcSettingsVideoFormat:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_VIDEO_FORMAT");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetNpcSettingsVideoVolume(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetNpcSettingsVideoVolume:" + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_VIDEO_VOLUME");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetObjectTracking(String deviceId, int result) {
        LogUtils.d(TAG, "ACK_vRetSetObjectTracking deviceId:" + deviceId + "result:" + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_OBJECT_TRACKING");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetPIRLight(int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_SET_PIRLight");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetRedLight(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_REDLIGHT_STATE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetRemoteRecord(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetRemoteRecord:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_REMOTE_RECORD");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetSensorSwitchs(int msgId, int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_SENSOR_SWITCH");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetTimeZone(int msgId, int state) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.ACK_RET_SET_TIME_ZONE");
        intent.putExtra("state", state);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * 9997 calls updateLocalDeviceId with true, and every other result calls it with false.
     * Nothing is broadcast.
     */
    @Override
    public void ACK_vRetSetUpdateId(String deviceId, int msgId, int result) {
        if (result == 9997) {
            FList.getInstance().updateLocalDeviceId(deviceId, true);
        } else {
            FList.getInstance().updateLocalDeviceId(deviceId, false);
        }
    }

    @Override
    public void ACK_vRetSetVisitorUnlock(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_VISITOR_UNLOCK");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetWifi(int msgId, int result) {
        LogUtils.e(TAG, "ACK_vRetSetWifi:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_SET_WIFI");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetWarmLightSetting(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.ACK_RET_WARM_LIGHT_SET");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRectHideSDCardInfo(String deviceId, int result) {
        LogUtils.d(TAG, "vRectHideSDCardInfo：" + deviceId + "," + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_HIDE_SDCARD_INFO");
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRectHumanLocationSwitch(String deviceId, int result) {
        LogUtils.d(TAG, "vRectHumanLocationSwitch：" + deviceId + "," + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_HUMAN_LOCATION_SWITCH");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRectShowUploadImageCloud(String deviceId, int result) {
        LogUtils.d(TAG, "vRectShowUploadImageCloud：" + deviceId + "," + result);
        Intent intent = new Intent();
        intent.setAction("com.quareza.UPLOAD_IMAGE_CLOUD");
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Forwards the count, timestamp and the four coordinate arrays as separate short-array extras.
     * The type byte is only a parameter and is not sent.
     */
    @Override
    public void vRetBodyDetectData(byte type, int count, int timeStamp, short[] rectX, short[] rectY,
                                   short[] rectWidth, short[] rectHeight) {
        Log.e(TAG, "vRetBodyDetectData count = " + count + ", timeStamp = " + timeStamp);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_BODY_DETECT_STATE");
        intent.putExtra("count", count);
        intent.putExtra("timeStamp", timeStamp);
        intent.putExtra("rectX", rectX);
        intent.putExtra("rectY", rectY);
        intent.putExtra("rectWidth", rectWidth);
        intent.putExtra("rectHeight", rectHeight);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Sends the remote-reboot acknowledgement action with only deviceId, so reboot listeners also
     * fire when all files are cleared.
     */
    @Override
    public void vRetClearAllFiles(String deviceId) {
        LogUtils.d(TAG, String.format("vRetClearAllFiles deviceId: %s", deviceId));
        Intent intent = new Intent("com.quareza.ACK_RET_REMOTE_REBOOT");
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetClearDefenceAreaState(int result) {
        LogUtils.e(TAG, "vRetClearDefenceAreaState:" + result);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_CLEAR_DEFENCE_AREA");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetDeleteDeviceAlarmID(String deviceId, int deleteResult, int resultType) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("deleteResult", deleteResult);
        intent.putExtra("resultType", resultType);
        intent.setAction("com.quareza.DELETE_BINDALARM_ID");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * result 1 marks a read, sent with the language count, the current language and the list.
     * Other values are set outcomes and go out under result.
     */
    @Override
    public void vRetDeviceLanguege(int result, int languegeCount, int curLanguege, int[] langueges) {
        if (result == 1) {
            Intent intent = new Intent();
            intent.putExtra("languegecount", languegeCount);
            intent.putExtra("curlanguege", curLanguege);
            intent.putExtra("langueges", langueges);
            intent.setAction("com.quareza.RET_GET_LANGUEGE");
            MyApp.app.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            intent.setAction("com.quareza.RET_SET_LANGUEGE");
            MyApp.app.sendBroadcast(intent);
        }
    }

    @Override
    public void vRetDeviceNotSupport(String deviceId) {
        LogUtils.e(TAG, "vRetDeviceNotSupport");
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_DEVICE_NOT_SUPPORT");
        intent.putExtra("deviceId", deviceId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Saves main and sub type in FList before telling listeners, so a receiver that reads FList
     * sees the new type.
     */
    @Override
    public void vRetDeviceType(String id, int mainType, int subType) {
        FList.getInstance().setDeviceType(id, mainType, subType);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_DEVICE_TYPE");
        intent.putExtra("id", id);
        intent.putExtra("mainType", mainType);
        intent.putExtra("subType", subType);
        LogUtils.d(TAG, "vRetDeviceType mainType = " + mainType + ",subType = " + subType);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * A data[1] of 1 or 107 marks a read reply, and every other value a set reply. Both carry the
     * raw bytes and the source id, and data needs at least two bytes.
     */
    @Override
    public void vRetFTPConfigInfo(String iSrcID, byte[] data) {
        if (data[1] != 1 && data[1] != 107) {
            Intent intent = new Intent();
            intent.putExtra("iSrcID", iSrcID);
            intent.putExtra("data", data);
            intent.setAction("com.quareza.RET_SET_FTP_CONFIG_INFO");
            MyApp.app.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("iSrcID", iSrcID);
            intent.putExtra("data", data);
            intent.setAction("com.quareza.RET_GET_FTP_CONFIG_INFO");
            MyApp.app.sendBroadcast(intent);
        }
    }

    /**
     * Turns the level bits at data[8] into a boolean array through Utils.getByteBinnery; entry i
     * is true where digit i is not 0. data must hold at least ten bytes, because index 9 is read.
     * Only the level array is broadcast.
     */
    @Override
    public void vRetGPIOStatus(String deviceId, byte[] data) {
        boolean[] levels = new boolean[8];
        byte option = data[1];
        NetUtils2.bytesToShort(data, 2);
        NetUtils2.bytesToUInt(data, 4);
        byte levelBits = data[8];
        byte reserved = data[9];
        int[] byteBinnery = Utils.getByteBinnery(levelBits, true);
        LogUtils.i(TAG, "vRetGPIOStatus" + Arrays.toString(byteBinnery));
        for (int i = 0; i < byteBinnery.length; i++) {
            levels[i] = byteBinnery[i] != 0;
        }
        Intent intent = new Intent();
        intent.setAction("com.quareza.GET_GPIO");
        intent.putExtra("Level", levels);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * deviceId is an int extra here, not the String used by most other callbacks.
     */
    @Override
    public void vRetGetAllarmImage(int deviceId, String filename, int errorCode) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("filename", filename);
        intent.putExtra("errorCode", errorCode);
        intent.setAction("com.quareza.RET_GET_ALLARMIMAGE");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetAudioDeviceType(int type) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_AUDIO_DEVICE_TYPE");
        intent.putExtra("type", type);
        MyApp.app.sendBroadcast(intent);
    }

    public void vRetGetBodyDetection(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_BODY_DETECTION");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Both work-group replies send data[1] as boption with the full array and the source id.
     */
    @Override
    public void vRetGetDefenceWorkGroup(String iSrcID, byte[] data) {
        Intent intent = new Intent();
        intent.putExtra("iSrcID", iSrcID);
        intent.putExtra("data", data);
        intent.putExtra("boption", data[1]);
        intent.setAction("com.quareza.RET_GET_DEFENCE_WORK_GROUP");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * Requires 17 bytes because the MAC occupies indexes 11 to 16. The address is read from index
     * 7, and the six MAC bytes are sent as hex joined with colons.
     */
    @Override
    public void vRetGetDeviceIPInfo(String deviceId, byte[] data) {
        LogUtils.d(TAG, "vRetGetDeviceIPInfo：" + Arrays.toString(data));
        if (data.length < 17) {
            LogUtils.e(TAG, "vRetGetDeviceIPInfo data error" + Arrays.toString(data));
            return;
        }
        String hostAddress = NetUtils2.bytesToInetAddress(data, 7).getHostAddress();
        byte[] mac = new byte[6];
        System.arraycopy(data, 11, mac, 0, 6);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_DEVICE_IP_INFO");
        intent.putExtra("ipaddress", hostAddress);
        intent.putExtra("macaddress", NetUtils2.bytesToHex(mac, ":"));
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * After broadcasting, it marks a known contact as supporting cloud playback quality. It
     * creates a ContactConfig when the contact has none, the same way as the white-light schedule
     * reply.
     */
    @Override
    public void vRetGetDownloadVideoQuality(String deviceId, int result) {
        LogUtils.e(TAG, "vRetGetDownLoadVideoQuality deviceId = " + deviceId + ",result = " + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_DOWNLOAD_VIDEO_QUALITY");
        MyApp.app.sendBroadcast(intent);
        if (FList.getInstance().isContact(deviceId) != null) {
            if (FList.getInstance().isContact(deviceId).getContactConfig() == null) {
                ContactConfig config = new ContactConfig();
                config.setSupportCloudPlayBackQuality(1);
                FList.getInstance().isContact(deviceId).setContactConfig(config);
            } else {
                FList.getInstance().isContactWithConfig(deviceId).setSupportCloudPlayBackQuality(1);
            }
        }
    }

    @Override
    public void vRetGetNvrIpcList(String contactId, String[] data, int number) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_NVR_IPC_LIST");
        intent.putExtra("contactId", contactId);
        intent.putExtra("data", data);
        intent.putExtra("number", number);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The two option bytes go out as byte extras, so receivers must use getByteExtra.
     */
    @Override
    public void vRetGetRecordFiles(String[] recordList, byte option0, byte option1) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_PLAYBACK_FILES");
        intent.putExtra("recordList", recordList);
        intent.putExtra("option0", option0);
        intent.putExtra("option1", option1);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGetSupportSetVisitorUnlock(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_SUPPORT_VISITOR_UNLOCK");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGuardPlan(String deviceId, byte[] data) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("data", data);
        intent.setAction("com.quareza.RET_GUARD_PLAN");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetGuardSetting(String deviceId, byte[] data) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("data", data);
        intent.setAction("com.quareza.RET_GUARD_SET");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The action has no package-style prefix, so receivers register the bare name. The body is
     * decoded as UTF-8, with the platform default as fallback. result and length are only logged.
     */
    @Override
    public void vRetHttpProxyResp(byte[] data, int result, int msgId, int length) {
        Intent intent = new Intent("RET_SMART_DEFENCE_MSG");
        try {
            Log.e(TAG, "vRetHttpProxyResp content = " + new String(data, "UTF-8") + "," + result + "," + msgId + "," + length);
            intent.putExtra("content", new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            intent.putExtra("content", new String(data));
        }
        intent.putExtra("msgId", msgId);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * loginStatus is only logged. The broadcast carries no extras.
     */
    @Override
    public void vRetLoginAnother(int loginStatus) {
        LogUtils.d(TAG, "vRetLoginAnother loginStatus:" + loginStatus);
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_LOGIN_ANOTHER");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The visitor password goes out as an int under visitorpwd.
     */
    @Override
    public void vRetNPCVistorPwd(int visitorPwd) {
        Intent intent = new Intent();
        intent.putExtra("visitorpwd", visitorPwd);
        intent.setAction("com.quareza.RET_GET_VISTOR_PASSWORD");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetObjectTrackingSplite(String deviceId, int result) {
        LogUtils.d(TAG, "vRetObjectTrackingSplite deviceId:" + deviceId + ", iResult:" + result);
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_OBJECT_TRACKING");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetRedLightSetting(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_GET_REDLIGHT_STATE");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The SD format reply uses a GET-named action for the outcome, under result.
     */
    @Override
    public void vRetSdFormat(int result) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.RET_GET_SD_CARD_FORMAT");
        intent.putExtra("result", result);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetApStart(String contactId, int result) {
        Intent intent = new Intent();
        intent.putExtra("contactId", contactId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_AP_START");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetSetDefenceWorkGroup(String iSrcID, byte[] data) {
        Intent intent = new Intent();
        intent.putExtra("iSrcID", iSrcID);
        intent.putExtra("data", data);
        intent.putExtra("boption", data[1]);
        intent.setAction("com.quareza.RET_SET_DEFENCE_WORK_GROUP");
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * The last visitor-unlock reply sends deviceId and result, matching the support reply's keys.
     */
    @Override
    public void vRetSetVisitorUnlock(String deviceId, int result) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("result", result);
        intent.setAction("com.quareza.RET_SET_VISITOR_UNLOCK");
        MyApp.app.sendBroadcast(intent);
    }

}
