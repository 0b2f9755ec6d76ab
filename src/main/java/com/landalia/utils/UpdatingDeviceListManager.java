/*
 * Tracks which devices are mid-update, each with its own two-minute timeout posted on a Handler.
 * addUpdatingDevice records the ID and posts the timeout, while deleteUpdatedDevice cancels it and
 * removes the entry. If the timeout fires first, the entry is dropped and a broadcast with the
 * device ID is sent on UPDATE_DEVICE_TIME_OUT_ACTION. isUpdating checks whether an ID is currently
 * in the map.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.landalia.global.MyApp;

import java.util.HashMap;
import java.util.Map;

public class UpdatingDeviceListManager {

    public Context mContext;
    /**
     * Maps each device ID to its pending timeout; a key's presence means the device is updating.
     */
    public Map<String,UpdateTimeOut> updatingList = new HashMap<>();
    /**
     * 设备正在更新超时action
     */
    public static final String UPDATE_DEVICE_TIME_OUT_ACTION = "update_device_time_out";
    /**
     * 2分钟更新超时
     */
    public static final int WAIT_DEVICE_UPDATE_TIME_OUT = 2*60*1000;

    /**
     * Bound to the constructing thread's looper, so the timeouts run there.
     */
    public Handler mHandler;
    public UpdatingDeviceListManager(Context mContext) {
        this.mContext = mContext;
        updatingList.clear();
        mHandler = new Handler();
    }

    public void addUpdatingDevice(String deviceId){
        if(!TextUtils.isEmpty(deviceId)){
            // Empty and duplicate IDs are ignored, and a duplicate does not restart its timeout.
            if(!updatingList.keySet().contains(deviceId)){
                updatingList.put(deviceId,new UpdateTimeOut(deviceId));
                UpdateTimeOut timeOut = updatingList.get(deviceId);
                if(timeOut!=null){
                    mHandler.postDelayed(timeOut, WAIT_DEVICE_UPDATE_TIME_OUT);
                }

            }
        }
    }

    public void deleteUpdatedDevice(String deviceId){
        // An unknown ID is a no-op.
        if(updatingList!=null && updatingList.keySet().contains(deviceId)){
            UpdateTimeOut timeOut = updatingList.get(deviceId);
            if(timeOut!=null){
                try {
                    mHandler.removeCallbacks(timeOut);
                    updatingList.remove(deviceId);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }
    }

    public boolean isUpdating(String deviceId){
        if(TextUtils.isEmpty(deviceId)){
            return false;
        }else{
            return updatingList.keySet().contains(deviceId);
        }
    }



    public class UpdateTimeOut implements Runnable{
        public String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public UpdateTimeOut(String deviceId){
            this.deviceId = deviceId;
        }
        @Override
        public void run() {
            // Drops the entry before broadcasting through the application context, so isUpdating
            // returns false for the device once the broadcast is sent.
            if(updatingList!=null){
                updatingList.remove(deviceId);
            }
            Intent intent = new Intent(UPDATE_DEVICE_TIME_OUT_ACTION);
            intent.putExtra("deviceId", deviceId);
            MyApp.app.sendBroadcast(intent);
        }
    }
}
