package com.landalia;

import android.content.Intent;

import com.landalia.data.AlarmRecord;
import com.landalia.data.DataManager;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;

import lib.device.push.alarm.AlarmPushHandler;

import sdk.p2p.core.callback.P2PCallback;

/**
 * Turns the P2P SDK's call events into the "com.quareza.P2P_*" (and, for the first frame shown,
 * "com.quareza.RET_P2PDISPLAY") broadcasts that the live-view screens listen to (channelId, and type / error / code as their receivers read them);
 * a camera's alarm is kept for the Guard tab and opens the alarm pop-up with its picture.
 */
public class P2PListener implements P2PCallback {

    public P2PListener() {
        // Keeps the application context in P2PConnect so device events can open screens without an
        // activity.
        P2PConnect.mContext = MyApp.app;
    }

    @Override
    public void vAccept(int channelId, int[] type) {
        Intent intent = new Intent("com.quareza.P2P_ACCEPT");
        // Every screen matches this against its own channel and drops the rest.
        intent.putExtra("channelId", channelId);
        // CallActivity reads the first two entries as view type and scale.
        intent.putExtra("type", type);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vConnectReady(int channelId) {
        Intent intent = new Intent("com.quareza.P2P_READY");
        intent.putExtra("channelId", channelId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vRetP2PDisplay(int channelId) {
        Intent intent = new Intent("com.quareza.RET_P2PDISPLAY");
        intent.putExtra("channelId", channelId);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vReject(int channelId, String error, int code) {
        Intent intent = new Intent("com.quareza.P2P_REJECT");
        intent.putExtra("channelId", channelId);
        intent.putExtra("error", error);
        // Receivers show the password message only for code 0 and read a missing code as 9.
        intent.putExtra("code", code);
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public void vAllarmingWithPath(String deviceId, int type, int group, int item, int imageCounts, String picture) {
        AlarmRecord record = new AlarmRecord();
        record.deviceId = deviceId;
        record.alarmType = type;
        // The time is when the phone received the alarm, in milliseconds. The same string goes to
        // the record and the pop-up.
        record.alarmTime = String.valueOf(System.currentTimeMillis());
        record.activeUser = NpcCommon.mThreeNum;
        record.group = group;
        record.item = item;
        record.alarmPictruePath = picture;
        // Stored for the Guard tab before the pop-up is raised.
        DataManager.insertAlarmRecord(MyApp.app, record);
        AlarmPushHandler.getInstance().handleAlarm(deviceId, String.valueOf(type), "0", String.valueOf(group), String.valueOf(item),
                record.alarmTime, String.valueOf(imageCounts), picture, "", "7");
    }
}
