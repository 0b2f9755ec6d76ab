/*
 * Fetches an alarm event from the server and presents it. If a monitor id has been set through
 * startMonitor, the alarm goes out as a broadcast. Otherwise the alarm screen opens directly when
 * the app has a live activity, or a full-screen notification with the same extras is posted.
 * getAlarmType and getKeyboardAlarmType map alarm bit masks to the app's alarm type codes by fixed
 * bit priority. The singleton's monitorId is its only state, and it decides the branch for every
 * later response.
 */
package com.landalia.iotvideo.util.utils.alert;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.activity.AlarmWithPictrueActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.IotAlarmInfo;
import com.landalia.iotvideo.http.VasHttpSend;
import com.landalia.utils.NotificationUtils;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.quareza.R;

public class IotAlarmUtils {

    public static final String TAG = "IotAlarmUtils";
    public static IotAlarmUtils INSTANCE;
    /**
     * Set by startMonitor and cleared by stopMonitor; while it is non-null, every fetched alarm is
     * broadcast, whichever device it came from.
     */
    public String monitorId;

    public IotAlarmUtils() {
    }

    public static synchronized IotAlarmUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new IotAlarmUtils();
        }

        return INSTANCE;
    }

    public void getAlarmInfo(String alarmId, String deviceId) {
        // Results arrive through the listener; errors are ignored and produce no alarm UI.
        VasHttpSend.getInstance().queryEvent(alarmId, deviceId, new SubscriberListener<IotAlarmInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(IotAlarmInfo iotAlarmInfo) {


                System.currentTimeMillis();
                SharedPreferencesManager.getInstance().getIgnoreAlarmTime(MyApp.app);
                if (iotAlarmInfo != null) {
                    Log.d("VasHttpSend", "getAlarmInfo: " + iotAlarmInfo.toString());

                    IotAlarmInfo.Info data = iotAlarmInfo.getData();

                    if (data == null) {
                        return;
                    }
                    // A response without data, or with an empty alarm id, shows nothing.
                    if (data.alarmId != null && !TextUtils.isEmpty(data.alarmId)) {

                        String contactId = String.valueOf(data.deviceId);

                        if (monitorId != null) {
                            Intent intent = new Intent();
                            // The broadcast carries the mapped type both inside the AlarmMessage
                            // and as the alarm_type extra.
                            intent.setAction("com.quareza.MONITOR_NEWDEVICEALARMING");
                            intent.putExtra("messagetype", 1);
                            int alarmType = getAlarmType(data.alarmType);
                            AlarmMessage alarmMessage = new AlarmMessage(contactId, alarmType, false, 0, 0, true, "", 7,0);
                            intent.putExtra("alarmMessage", alarmMessage);
                            intent.putExtra("contactId", contactId);
                            intent.putExtra("CustomCmdDoorAlarm", true);
                            intent.putExtra("alarm_type",alarmType);
                            MyApp.app.sendBroadcast(intent);
                        } else {

                            int alarmType = getAlarmType(data.alarmType);
                            String imgUrl = data.imgUrl;

                            // The activity is started from the application context, not from an
                            // Activity, so FLAG_ACTIVITY_NEW_TASK below is required.
                            if(MyApp.app.getActivityLifecycleCallbacks().getActivityCount() >= 1) {
                                LogUtils.d(TAG, "vAllarmingWithPath iot");
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setClass(MyApp.app, AlarmWithPictrueActivity.class);
                                // The alarm_id extra carries the device id, not data.alarmId, and
                                // both time extras hold the current time rather than the event's
                                // time.
                                intent.putExtra("alarm_id", data.deviceId);
                                intent.putExtra("alarm_type", alarmType);
                                intent.putExtra("isSupport", false);
                                intent.putExtra("group", 0);
                                intent.putExtra("item", 0);
                                intent.putExtra("isSupportDelete", true);
                                intent.putExtra("time", String.valueOf(System.currentTimeMillis()));
                                intent.putExtra("imageCounts", 0);
                                intent.putExtra("picture", imgUrl);
                                intent.putExtra("hasPictrue", false);
                                intent.putExtra("alarmTime", String.valueOf(System.currentTimeMillis()));
                                intent.putExtra("sensorName", "");
                                intent.putExtra("mainType", 7);
                                intent.putExtra("subType", 0);
                                MyApp.app.startActivity(intent);

                            } else {
                                LogUtils.d(TAG, "online alarm notification");
                                NotificationUtils notificationUtils = new NotificationUtils(MyApp.app);
                                notificationUtils.clearAllNotifiication();
                                Bundle bundle = new Bundle();
                                // The bundle repeats the activity's extras, with alarm_id stored
                                // as a long.
                                bundle.putLong("alarm_id", data.deviceId);
                                bundle.putInt("alarm_type", alarmType);
                                bundle.putBoolean("isSupport", false);
                                bundle.putInt("group", 0);
                                bundle.putInt("item", 0);
                                bundle.putBoolean("isSupportDelete", true);
                                bundle.putString("time", String.valueOf(System.currentTimeMillis()));
                                bundle.putInt("imageCounts", 0);
                                bundle.putString("picture", imgUrl);
                                bundle.putBoolean("hasPictrue", false);
                                bundle.putString("alarmTime", String.valueOf(System.currentTimeMillis()));
                                bundle.putString("sensorName", "");
                                bundle.putInt("mainType", 7);
                                bundle.putInt("subType", 0);
                                Contact contact = FList.getInstance().isContact(String.valueOf(data.deviceId));
                                // The title falls back to the device id when the device is not a
                                // known contact.
                                String name = contact != null ? contact.contactName : String.valueOf(data.deviceId);
                                notificationUtils.sendNotificationFullScreen(AlarmWithPictrueActivity.class, name, MyApp.app.getResources().getString(R.string.alarm_notification_text), bundle); //接收警告
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg, Throwable throwable) {

            }
        });
    }

    public void startMonitor(String contactId) {
        monitorId = contactId;
    }

    public void stopMonitor() {
        monitorId = null;
    }

    /**
     * Tests bit values 1, 2, 4 and 8 in that order, and the first one set decides: 6 skips 1 and
     * matches 2, giving 63; 1, 4 or 8 give 2; a mask with none of them, such as 0 or 16, gives 1.
     */
    public int getAlarmType(int alarmType) {
        int type;
        if ((alarmType & 1) == 1) {
            type = 2;
        } else if ((alarmType & 2) == 2) {
            type = 63;
        } else if ((alarmType & 4) == 4) {
            type = 2;
        } else if ((alarmType & 8) == 8) {
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * Tests bits 17, 1, 16, 0 and 19 in that order, and the first one set decides: 3 has bits 0
     * and 1 set and gives 63 because bit 1 is tested first; 131072 (bit 17) gives 54 whatever else
     * is set; a mask with none of these bits gives 101.
     */
    public int getKeyboardAlarmType(int alarmType) {
        int type;
        if (((alarmType >> 17) & 1) == 1) {
            type = 54;
        } else if (((alarmType >> 1) & 1) == 1) {
            type = 63;
        } else if (((alarmType >> 16) & 1) == 1) {
            type = 63;
        } else if ((alarmType & 1) == 1) {
            type = 2;
        } else if (((alarmType >> 19) & 1) == 1) {
            type = 3;
        } else {
            type = 101;
        }
        return type;
    }
}
