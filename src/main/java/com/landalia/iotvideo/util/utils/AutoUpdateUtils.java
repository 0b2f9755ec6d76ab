/*
 * Runs a device update over a queue counted by residueCount, one contact at a time, through a
 * singleton shared by callers. A caller sets the contact and count, then calls startUpdate, which
 * asks the server for a newer version and then sends the version action to the device. The upgrade
 * itself starts only when setActionSuccessContact is called from outside, and its success arms a
 * five-minute timeout on weakHandler. deviceOnLineNeedUpdate counts a success, updateFailed or the
 * timeout counts a failure; both cancel the timeout and call startUpdate again until residueCount
 * reaches zero.
 */
package com.landalia.iotvideo.util.utils;

import android.os.Message;

import com.landalia.data.Contact;
import com.landalia.iotvideo.bean.http.VersionInfo;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceActionUtils;
import com.landalia.utils.WeakHandler;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;

public class AutoUpdateUtils implements WeakHandler.IHandler {
    public static final String TAG = "AutoUpdateUtils";
    /**
     * Messages posted here come back to handleMsg, which is how the upgrade timeout turns into a
     * failure.
     */
    public WeakHandler weakHandler = new WeakHandler(this);
    public static final int MSG_OTA_UPDATE_TIME_OUT = 0x00;
    public Contact contact;

    /**
     * 本次一共更新的次数
     */
    public int updateCount;

    /**
     * 剩余更新的次数
     */
    public int residueCount;

    /**
     * 更新成功的次数
     */
    public int updateSuccessCount;

    /**
     * action更新成功的次数
     */
    public int actionSuccessCount;

    /**
     * The holder class is initialised by the JVM on first access, so the single instance is
     * created lazily and only once.
     */
    public static AutoUpdateUtils getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public Contact getUpdateContact() {
        return contact;
    }

    public int getActionSuccessCount() {
        return actionSuccessCount;
    }

    /**
     * 设置需要更新的设备个数
     *
     * @param updateCount 更新设备的个数
     */
    public void setUpdateCount(int updateCount) {
        // Resets residueCount to the new total but leaves updateSuccessCount, actionSuccessCount
        // and successTime as they are; only clearUpdate zeroes the counters.
        this.updateCount = updateCount;
        this.residueCount = updateCount;
    }


    /**
     * 开始更新
     */
    public void startUpdate() {
        if (residueCount <= 0) {
            LogUtils.d(TAG, "update finished");
            return;
        }
        if (contact == null) {
            LogUtils.d(TAG, "please set auto update contact first");
            return;
        }

        String contactId = contact.contactId;
        String deviceVersion = DeviceInfoUtils.getInstance().getDeviceVersion(contactId);
        LogUtils.d(TAG, "start update:" + contactId);
        //第一步获取版本号
        IoTVideoHttpSend.getInstance().getDeviceNewVersion(contactId, deviceVersion, new SubscriberListener<VersionInfo>() {

            @Override
            public void onError(String msg, Throwable e) {
                LogUtils.e(TAG, "get deviceVersion failed:" + msg + ",throwable:" + e + ",contactId:" + contactId);
                updateFailed(contactId);
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                LogUtils.d(TAG, "get deviceVersion success:" + versionInfo.toString() + ",contactId:" + contactId);
                //第二部获取Ota信息
                IotDeviceActionUtils.getInstance().actionDeviceVersion(contact.contactId, new IotDeviceActionUtils.OnDeviceActionListener() {
                    @Override
                    public void onActionSuccess() {
                    }

                    @Override
                    public void onActionFailed(int errorCode, String msg) {
                        LogUtils.e(TAG, "action device version failed:" + errorCode + ".errorMsg:" + msg + ",contactId:" + contactId);
                        updateFailed(contactId);
                    }
                });
            }

            @Override
            public void onStart() {
            }
        });
    }

    public void clearUpdate() {
        contact = null;
        updateCount = 0;
        residueCount = 0;
        updateSuccessCount = 0;
        actionSuccessCount = 0;
    }

    //region 设备更新成功的回调
    public void deviceOnLineNeedUpdate(String deviceId) {
        // Only an event for the contact being updated counts; ids of other devices are ignored.
        if (deviceId == null || contact == null || !deviceId.equals(contact.contactId)) {
            LogUtils.e(TAG, "online update deviceId or contact is null");
            return;
        }

        long timeInterval = System.currentTimeMillis() - successTime;
        // Events within 500 ms of the last success are dropped so one update is not counted twice:
        // a success at time t followed by another at t+300 ms leaves the counters as they were
        // after the first.
        if (timeInterval <= 500) {
            LogUtils.e(TAG, "online update less than 1 second");
            return;
        }
        // The pending timeout is removed before counting, so handleMsg cannot later count the same
        // device as failed.
        this.weakHandler.removeMessages(MSG_OTA_UPDATE_TIME_OUT);
        updateSuccess();
        startUpdate();
    }

    private void updateSuccess() {
        residueCount--;
        updateSuccessCount++;
        // This timestamp is what the 500 ms checks in deviceOnLineNeedUpdate and updateFailed
        // compare against.
        successTime = System.currentTimeMillis();
    }
    //endregion

    public void setActionSuccessContact(String deviceId) {
        if (residueCount <= 0) {
            LogUtils.d(TAG, "residueCount less than 0");
            return;
        }
        if (deviceId != null && contact != null && deviceId.equals(contact.contactId)) {
            IotDeviceActionUtils.getInstance().actionUpgrade(deviceId, new IotDeviceActionUtils.OnDeviceActionListener() {
                @Override
                public void onActionSuccess() {
                    LogUtils.d(TAG, "setActionSuccessContact,contactId:" + deviceId);
                    actionSuccessCount++;
                    Message message = weakHandler.obtainMessage();
                    message.what = MSG_OTA_UPDATE_TIME_OUT;
                    message.obj = deviceId;
                    // 5 * 60 * 1000 is 300000 ms; if no online event cancels it by then, handleMsg
                    // calls updateFailed for this device.
                    weakHandler.sendMessageDelayed(message, 5 * 60 * 1000);
                }

                @Override
                public void onActionFailed(int errorCode, String msg) {
                    LogUtils.e(TAG, "action device update failed,errorCode:" + errorCode + ",errorMsg:" + msg + ",contactId:" + deviceId);
                    updateFailed(deviceId);
                }
            });
        }
    }

    /**
     * 防止多次刷新的问题，需要保存成功的时间戳
     */
    public long successTime;

    public int getResidueCount() {
        return residueCount;
    }

    public void updateFailed(String deviceId) {
        if (deviceId == null || contact == null || !deviceId.equals(contact.contactId)) {
            LogUtils.e(TAG, "updateFailed deviceId or contact is null");
            return;
        }
        // The same 500 ms window applies to failures, measured from the last success only;
        // successTime starts at 0, so before any success this check always passes.
        long timeInterval = System.currentTimeMillis() - successTime;
        if (timeInterval <= 500) {
            LogUtils.e(TAG, "updateFailed less than 1 second");
            return;
        }
        residueCount--;
        // Clamping keeps residueCount at zero or above, so startUpdate then stops on its first
        // check.
        if (residueCount < 0) {
            residueCount = 0;
        }
        this.weakHandler.removeMessages(MSG_OTA_UPDATE_TIME_OUT);
        startUpdate();
    }

    /**
     * 获取设备更新成功的个数
     */
    public int getUpdateSuccessCount() {
        return updateSuccessCount;
    }

    /**
     * 获取更新设备的个数
     *
     * @return 设备更新的个数
     */
    public int getUpdateCount() {
        return updateCount;
    }

    @Override
    public void handleMsg(Message msg) {
        if (msg == null) {
            return;
        }
        if (msg.what == MSG_OTA_UPDATE_TIME_OUT) {
            // msg.obj holds the device id set in setActionSuccessContact, so the timeout fails
            // exactly that device.
            String deviceId = (String) msg.obj;
            LogUtils.d(TAG, "ota update time out,contactId:" + deviceId);
            updateFailed(deviceId);
        }
    }

    public static class SingleHolder {
        public final static AutoUpdateUtils INSTANCE = new AutoUpdateUtils();
    }

    private AutoUpdateUtils() {
    }

}
