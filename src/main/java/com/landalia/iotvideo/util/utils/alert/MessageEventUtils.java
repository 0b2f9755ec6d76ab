/*
 * Handles pushed event messages by parsing their JSON data into GuestBindMessage or PushAlarm
 * objects and reacting by topic. A guest bind or unbind waits one second and checks
 * GuestBindAndUnbindUtils, then may drop the local contact and start a full device sync. Once the
 * sync ends, it broadcasts the loading state, queries the device master and broadcasts a share
 * intent naming that master. An owner unbind deletes the matching contact at once, and an alarm
 * schedules an alarm-info fetch 300 ms later. All results reach the UI as broadcasts through
 * MyApp.app, and contacts live in the FList singleton.
 */
package com.landalia.iotvideo.util.utils.alert;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.DeviceMaster;
import com.landalia.iotvideo.bean.http.PushAlarm;
import com.landalia.iotvideo.bean.local.GuestBindMessage;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.GuestBindAndUnbindUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.listener.SyncDeviceListener;
import com.landalia.syncdevice.SyncDeviceTaskImpl;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.messagemgr.EventMessage;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class MessageEventUtils {

    public static final String TAG = "MessageEventUtils";

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first loads this class; handleMessage only passes each message to the base class.
     */
    public static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * it indicates that the device binds contact and unbind contact event
     */
    public static void shareDeviceEvent(EventMessage message){
        // If the JSON cannot be turned into a GuestBindMessage, the result is null and the method
        // does nothing.
        GuestBindMessage guestBindMessage = JSONUtils.JsonToEntity(message.data, GuestBindMessage.class);
        LogUtils.d(TAG,"GuestBindMessage:"+guestBindMessage);
        if (guestBindMessage != null){
            GuestBindMessage.Data data = guestBindMessage.data;
            if (data != null){
                String topic = guestBindMessage.topic;
                String contactId = data.tencentId;
                String deviceId = data.did;
                // Null ids become empty strings so the later lookups and the one-second sync
                // always receive non-null values.
                if (deviceId == null){
                    deviceId = "";
                }
                if (contactId == null){
                    contactId = "";
                }
                // An empty or null topic returns here, before topic.equals could be called on
                // null.
                if (TextUtils.isEmpty(topic)){
                    return;
                }
                // Topics are compared case-sensitively with the constants declared below; any
                // other topic is ignored.
                if (topic.equals(BIND_DEVICE)){
                    LogUtils.d(TAG,"share bind device");
                    timeToSync(true,contactId,deviceId,topic);
                } else if (topic.equals(UNBIND_DEVICE)){
                    LogUtils.d(TAG,"share unbind device");
                    timeToSync(false,contactId,deviceId,topic);
                }  else if (UNBIND_OWNER.equals(topic)) {
                    LogUtils.d(TAG,"unBind owner");
                    // An owner unbind only deletes the local contact, with no delay, sync or
                    // broadcast.
                    Contact contact = FList.getInstance().isContact(deviceId);
                    if (contact != null){
                        FList.getInstance().delete(contact);
                    }
                }
            }
        }

    }

    /**
     * Runs the check one second after the event, off the main thread, with the result delivered on
     * the thread given by AndroidSchedulers.mainThread(). The parameter order (contactId, deviceId)
     * differs from syncDevice, which receives the device id.
     */
    public static void timeToSync(boolean isShare,String contactId,String deviceId,String topic){
        //before sync,wait one second
        Observable.timer(1L, TimeUnit.SECONDS).
                subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Observable.timer emits a single value (0) after the delay, so this body
                        // runs once per event.
                        LogUtils.d(TAG,"wait one second" + isShare);
                        if (isShare){
                            //guest has already bound
                            if (GuestBindAndUnbindUtils.getInstance().isGuestBind(contactId,deviceId)){
                                return;
                            }
                            syncDevice(deviceId,topic);

                        } else {
                            //guest has already unbind
                            if (GuestBindAndUnbindUtils.getInstance().isGuestUnbind(contactId,deviceId)){
                                return;
                            }
                            // In the unbind branch, the contact and its stored clarity setting for
                            // this device are removed before the sync starts.
                            Contact contact = FList.getInstance().isContact(deviceId);
                            if (contact != null){
                                FList.getInstance().delete(contact);
                            }
                            SharedPreferencesManager.getInstance().removeIoTClarity(MyApp.app,deviceId);
                            syncDevice(deviceId,topic);
                        }
                    }

                    // Timer errors are ignored, so a failure here triggers neither a sync nor a
                    // broadcast.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * sync device
     */
    public static void syncDevice(String contactId,String topic) {
        // The listener brackets the sync: onStart broadcasts loading true, and both onCompleted
        // and onError broadcast loading false.
        SyncDeviceTaskImpl.build().with(MyApp.app).syncAllDevise(new SyncDeviceListener() {
            @Override
            public void onStart() {
                Intent intent = new Intent("contact_refresh_loading");
                intent.putExtra("contact_refresh_loading",true);
                MyApp.app.sendBroadcast(intent);
            }

            @Override
            public void onCompleted() {
                // new Handler() binds to the looper of the thread running onCompleted, which must
                // have one. The 1500 ms delay runs before the device info is read and the master
                // is queried.
                new Handler().postDelayed(() -> {
                    IotDeviceReadUtils.getInstance().readAllDeviceInfo();
                    Intent intent = new Intent("contact_refresh_loading");
                    intent.putExtra("contact_refresh_loading",false);
                    MyApp.app.sendBroadcast(intent);

                    // The master is queried after the sync ends; an error from the sync also
                    // clears the loading state and queries the master.
                    queryDeviceMaster(contactId,topic);
                },1500);
            }

            @Override
            public void onError(String message, Throwable e) {
                Intent intent = new Intent("contact_refresh_loading");
                intent.putExtra("contact_refresh_loading",false);
                MyApp.app.sendBroadcast(intent);
                queryDeviceMaster(contactId,topic);
            }
        });
    }

    /**
     * tid is the device id passed down from syncDevice, and the master lookup is made for that
     * device.
     */
    public static void queryDeviceMaster(String tid,String topic){
        IoTVideoHttpSend.getInstance().getDeviceMaster(tid, new SubscriberListener<DeviceMaster>() {
            @Override
            public void onNext(DeviceMaster deviceMaster) {
                // When the master has no nickName, its userId is sent instead. For example, a
                // master with nickName null and userId "u1" broadcasts "u1" as the master name.
                if (deviceMaster != null){
                    DeviceMaster.Master master = deviceMaster.master;
                    if (master != null){
                        String nickName = master.nickName;
                        String masterId = master.userId;
                        if (nickName != null){
                            //share to nick name

                            sendShareBoard(nickName,topic,tid);
                        } else {
                            //don't have nick name
                            sendShareBoard(masterId,topic,tid);
                        }
                    }
                }
            }

            @Override
            public void onError(String tag, Throwable e) {
                // Only the unbind topic reacts to a failed master query, by broadcasting
                // iot_device_unbind_owner with the device id. A failure on a bind sends nothing.
                if (UNBIND_DEVICE.equals(topic)){
                    Intent intent = new Intent("iot_device_unbind_owner");
                    intent.putExtra("iot_device_tid",tid);
                    MyApp.app.sendBroadcast(intent);
                }
            }

            @Override
            public void onStart() {

            }
        });

    }

    public static void sendShareBoard(String nickName,String topic,String contact_id){


        Intent intent = new Intent("iot_device_share");
        // The extra is 0 only for BIND_DEVICE and 1 for every other topic, so UNBIND_DEVICE gives
        // 1. topic must be non-null here because equals is called on it.
        boolean isBind = topic.equals(BIND_DEVICE);
        int isUnBind = isBind ? 0 : 1;
        intent.putExtra("iot_device_share",isUnBind);
        intent.putExtra("iot_device_share_master",nickName);
        intent.putExtra("iot_device_tid",contact_id);
        MyApp.app.sendBroadcast(intent);
    }

    /**
     * it indicates that the device has alarm
     */
    public static void AlarmEvent(EventMessage message){
        // A null parse result skips the alarm; otherwise the alarm-info fetch runs 300 ms later on
        // the Timer's own background thread, not on the main thread.
        PushAlarm pushAlarm = JSONUtils.JsonToEntity(message.data, PushAlarm.class);
        LogUtils.d(TAG,"onNotify: " + pushAlarm);
        if (pushAlarm != null){
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    IotAlarmUtils.getInstance().getAlarmInfo(pushAlarm.alarmInfo.deviceId,pushAlarm.alarmInfo.alarmId);
                }
            },300);

        }
    }

    /**
     * Values that GuestBindMessage.topic must match exactly to select the bind, guest-unbind or
     * owner-unbind path.
     */
    public static final String BIND_DEVICE = "$user.device.bindGuest";
    public static final String UNBIND_DEVICE = "$user.device.unbindGuest";
    public static final String UNBIND_OWNER = "$user.device.unbindOwner";


    /**
     * Scans FList in order and returns the first contact whose tencentId or contactId equals tid,
     * or null if none does. For example, with contacts [tencentId "a", contactId "b"] and tid "b",
     * the first contact is returned.
     */
    public static Contact getContact(String tid){
        for (Contact tmpContact : FList.getInstance().list()) {
            String tmpTid = tmpContact.tencentId;
            if ((tmpTid != null && tmpTid.equals(tid)) ||
                    (tmpContact.contactId != null && tmpContact.contactId.equals(tid))) {
                return tmpContact;
            }
        }
        return null;
    }



}
