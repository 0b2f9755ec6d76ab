package lib.device.push.alarm;

import android.content.Intent;
import android.text.TextUtils;

import com.landalia.SettingListener;
import com.landalia.activity.AlarmWithPictrueActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.MyApp;

/**
 * Opens the alarm screen for an alarm that came by offline push (P2P devices), with the same
 * extras the P2P and IoT alarm paths give it. Needs a logged-in account and a device on its list, and none within
 * the app settings' interval after an alarm was ignored; while a live
 * view is open, the alarm goes to it instead (as IotAlarmUtils does). Runs from any thread.
 */
public class AlarmPushHandler {
    public static final String TAG = "AlarmPushHandler";

    public static class Holder {
        public static final AlarmPushHandler INSTANCE = new AlarmPushHandler();
    }

    public static AlarmPushHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * All values as the push carries them (strings); numbers that don't parse count as 0.
     * alarmId and deviceType are carried but the alarm screen takes no such extras.
     */
    public void handleAlarm(String deviceId, String alarmType, String alarmId, String group, String item,
                            String alarmTime, String imageCounts, String picture, String sensorName,
                            String deviceType) {
        // The alarm is dropped silently with no account, an empty device id, or a device that is
        // not on the list.
        if (AccountPersist.getInstance().getActiveAccountInfo(MyApp.app) == null || TextUtils.isEmpty(deviceId)
                || FList.getInstance().isContact(deviceId) == null) {
            return;
        }
        // alarms are ignored for a while after the user dismissed one (the app settings' interval)
        if (System.currentTimeMillis() - SharedPreferencesManager.getInstance().getIgnoreAlarmTime(MyApp.app)
                < SharedPreferencesManager.getInstance().getAlarmTimeInterval(MyApp.app) * 1000) {
            return;
        }
        // A non-empty MonitorDeviceID means a live view is open. The alarm is broadcast to it and
        // no alarm screen opens.
        if (!TextUtils.isEmpty(SettingListener.MonitorDeviceID)) {
            Intent intent = new Intent("com.quareza.MONITOR_NEWDEVICEALARMING");
            intent.putExtra("messagetype", 1);
            intent.putExtra("alarmMessage", new AlarmMessage(deviceId, toInt(alarmType), false, toInt(group), toInt(item), true, "", 7, 0));
            intent.putExtra("contactId", deviceId);
            intent.putExtra("alarm_type", toInt(alarmType));
            MyApp.app.sendBroadcast(intent);
            return;
        }
        int counts = toInt(imageCounts);
        Intent intent = new Intent();
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(MyApp.app, AlarmWithPictrueActivity.class);
        // alarm_id carries the device id parsed as a number, so a non-numeric id gives 0.
        intent.putExtra("alarm_id", toInt(deviceId));
        intent.putExtra("alarm_type", toInt(alarmType));
        intent.putExtra("isSupport", false);
        intent.putExtra("group", toInt(group));
        intent.putExtra("item", toInt(item));
        intent.putExtra("isSupportDelete", true);
        // time is when the push was handled. alarmTime goes on as the push gave it.
        intent.putExtra("time", String.valueOf(System.currentTimeMillis()));
        intent.putExtra("imageCounts", counts);
        intent.putExtra("picture", picture);
        // There is a picture when the count is positive or a picture value was given.
        intent.putExtra("hasPictrue", counts > 0 || !TextUtils.isEmpty(picture));
        intent.putExtra("alarmTime", alarmTime);
        intent.putExtra("sensorName", sensorName);
        intent.putExtra("mainType", 7);
        intent.putExtra("subType", 0);
        MyApp.app.startActivity(intent);
    }

    /**
     * Null, empty or non-numeric text, and values outside the int range, all give 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
