/*
 * Runs a firmware-update check over the devices that are online and offers at most one update per
 * round through a dialog. startCheck starts a worker thread at most once a day; it collects online
 * contacts and checks the first. Each result comes back as a broadcast to the br receiver, which
 * either offers the update or moves currentIndex on to the next device. IoT devices are checked
 * against the server with IoTVideoHttpSend, and other devices through DeviceCommander. Once the
 * user accepts, progress, success and failure broadcasts drive the same dialog, and the receiver
 * must be registered before startCheck or results are lost.
 */
package com.landalia.utils;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.data.DeviceFirmwareUpdateInfo;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.bean.ProConst;
import com.landalia.iotvideo.bean.http.VersionInfo;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceActionUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.widget.DeviceUpdataDialog;
import com.cydara.entity.DeviceVersionUpdateInfoResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceFirmwareUpdateManager {
    public static final String TAG = "DeviceFirmwareUpdateMan";

    public Context mContext;
    public Handler mHandler;
    public DeviceUpdataDialog deviceUpdateDialog;
    /**
     * Release-notes text shown by showUpdateDialog. It is written by checkTServerVersion for IoT
     * devices and by getDeviceVersionUpdateInfo for others, so it holds whatever the latest
     * response set.
     */
    public String updateInfo = "";
    /**
     * Online contacts gathered by the check thread; currentIndex walks this list one device at a
     * time.
     */
    public List<Contact> allOnlineDevices;
    /**
     * Position of the device being checked. It is reset to 0 only by startCheck.
     */
    public int currentIndex = 0;
    /**
     * Set when one device has been chosen for an update, so later check results in the same round
     * are ignored and only one dialog is offered.
     */
    public boolean isGetUpdateDevice = false;
    /**
     * Created in the constructor so startCheck can call isAlive before any check has run. A Thread
     * can be started only once, so startCheck makes a new one for each round.
     */
    public CheckFirmwareInfoThread checkThread;
    /**
     * Device the dialog and the update broadcasts refer to; the receiver can fill it from FList
     * when an update result arrives first.
     */
    public Contact updatingContact;

    /**
     * Result value sent by checkNextDevice. It carries no contactId, so isNeedUpdate rejects it
     * and the receiver simply advances.
     */
    public static final int CHECK_NEXT_DEVICE = -1;
    public static final String CHECK_DEVICE_UPDATE_RESULT = "result";
    /**
     * Each device/version pair is offered at most this many times: stored counts 0, 1 and 2 show
     * the dialog, and 3 suppresses it.
     */
    public static final long MAX_ADVICE_UPDATE_TIMES = 3L;
    /**
     * 24 hours in milliseconds (24 × 60 × 60 × 1000), the least time between two check rounds.
     */
    public static final long MIN_CHECK_TIME_INTERVAL = 86400000L;
    public boolean hasRegister = false;


    public DeviceFirmwareUpdateManager(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        allOnlineDevices = new ArrayList<>();
        checkThread = new CheckFirmwareInfoThread();
    }


    /**
     * Builds the device list and starts the chain with the device at currentIndex. Later devices
     * are reached through broadcasts handled by br, not by this thread.
     */
    public class CheckFirmwareInfoThread extends Thread {
        @Override
        public void run() {
            try {
                List<Contact> contacts = FList.getInstance().list();

                for (Contact contact : contacts) {
                    if (null == contact || 1 != contact.onLineState)
                        continue;
                    allOnlineDevices.add(contact);
                }

                // With no online device nothing is checked and the last-check time is left
                // unchanged, so the next startCheck tries again.
                if (null == allOnlineDevices || allOnlineDevices.size() <= 0)
                    return;
                // Stored before any result arrives, so the 24-hour gate in isNeedCheck counts from
                // the start of this round even if every check fails.
                SharedPreferencesManager.getInstance().putLastCheckFirmwareTime(mContext,
                        System.currentTimeMillis());

                if (currentIndex >= 0 && currentIndex < allOnlineDevices.size())
                    doCheckUpdateVersion(allOnlineDevices.get(currentIndex));
            } catch (Exception e) {
                LogUtils.e(TAG, "CheckFirmwareInfo error:" + e.toString());
            }
        }
    }

    /**
     * Starts the check for one device; every branch ends either in a broadcast read by br or in
     * checkNextDevice.
     */
    private void doCheckUpdateVersion(Contact contact) {
        if (null == contact)
            return;
        LogUtils.d(TAG, "doCheckUpdateVersion contact：" + contact.contactId + ",addType:" + contact.getAddType());

        // IoT devices ask the server for the newest firmware version
        if (Utils.isIoTDevice(contact)) {
            LogUtils.d(TAG, "iot device check update");
            // IoT devices with another add type, or offline ones, are skipped by sending the "next
            // device" broadcast.
            if (contact.getAddType() != 1 || contact.onLineState != 1) {
                this.checkNextDevice();
                return;
            }

            ProConst proConst = DeviceInfoUtils.getInstance().getProConst(contact.contactId);

            // Without cached product info there is no current version to send, so the device info
            // is read first. The server check then runs one second later on a Timer thread instead
            // of inside the callback.
            if (null == proConst || null == proConst.productInfo) {
                LogUtils.d(TAG, "T device no model info get model info first");
                final Contact mContact = contact;
                IotDeviceReadUtils.getInstance().readDeviceInfo(contact.contactId, new IotDeviceReadUtils.OnReadDeviceListener() {
                    @Override
                    public void getMessageFailed(int code, String msg) {
                        LogUtils.d(TAG, "get Message failed:" + code);
                        checkNextDevice();
                    }

                    @Override
                    public void getMessageSuccess() {
                        LogUtils.d(TAG, "get Message success");
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                checkTServerVersion(mContact);
                            }
                        }, 1000);
                    }
                });
            } else {
                LogUtils.d(TAG, "check T device version");
                this.checkTServerVersion(contact);
            }


        } else {
            // The result for these devices is not returned here; the receiver handles the check
            // actions registered in registerCheckBroadcast.
            DeviceCommander.getInstance().checkDeviceUpdate(contact.contactId, contact.contactPassword, contact.getDeviceIp());
        }
    }

    /**
     * Asks the server for a newer version than the device's current swVer. When one exists, it
     * reports it with the same broadcast and extras the receiver uses for every device.
     */
    private void checkTServerVersion(Contact mContact) {
        // The device may have gone offline while its info was being read, so the online state is
        // checked again here.
        if (mContact.onLineState != 1) {
            this.checkNextDevice();
            return;
        }
        String curVersion = DeviceInfoUtils.getInstance().getProConst(mContact.contactId).versionInfo.swVer;
        LogUtils.d(TAG, "checkTServerVersion:" + curVersion);

        IoTVideoHttpSend.getInstance().getDeviceNewVersion(mContact.contactId, curVersion, new SubscriberListener<VersionInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message, Throwable e) {
                LogUtils.e(TAG, "doCheckUpdateVersion onError：" + message);
                checkNextDevice();
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                if (versionInfo == null || versionInfo.info == null) {
                    checkNextDevice();
                } else {
                    LogUtils.d(TAG, "doCheckUpdateVersion onNext: " + versionInfo.info.version);
                    String newVersion = versionInfo.info.version;
                    updateInfo = versionInfo.info.versionInfo;
                    // An empty version string means nothing newer, so the chain moves on.
                    // Otherwise the new version is cached both in DeviceInfoUtils (read by
                    // showUpdateDialog) and on the contact.
                    if (!TextUtils.isEmpty(newVersion)) {
                        DeviceInfoUtils.getInstance().refreshHasNewVersion(mContact.contactId, newVersion);
                        mContact.up_version = newVersion;
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.RET_CHECK_DEVICE_UPDATE");
                        // Result 1 is the value isNeedUpdate treats as "update available".
                        intent.putExtra(CHECK_DEVICE_UPDATE_RESULT, 1);
                        intent.putExtra("contactId", mContact.contactId);
                        intent.putExtra("cur_version", curVersion);
                        intent.putExtra("upg_version", newVersion);
                        mContext.sendBroadcast(intent);
                    } else {
                        checkNextDevice();
                    }
                }
            }
        });
    }

    /**
     * Sends result -1 with no contactId. In br this fails isNeedUpdate and leads to checking the
     * device after currentIndex.
     */
    private void checkNextDevice() {
        Intent mIntent = new Intent();
        mIntent.setAction("com.quareza.RET_CHECK_DEVICE_UPDATE");
        mIntent.putExtra(CHECK_DEVICE_UPDATE_RESULT, CHECK_NEXT_DEVICE);
        mContext.sendBroadcast(mIntent);
    }


    /**
     * Must be called before startCheck, since every step after the first device depends on these
     * four actions reaching br.
     */
    public void registerCheckBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.ACK_RET_CHECK_DEVICE_UPDATE");
        intentFilter.addAction("com.quareza.RET_CHECK_DEVICE_UPDATE");
        intentFilter.addAction("com.quareza.ACK_RET_DO_DEVICE_UPDATE");
        intentFilter.addAction("com.quareza.RET_DO_DEVICE_UPDATE");
        // From Android 13 (TIRAMISU) the receiver is registered as not exported, so broadcasts
        // from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(br, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(br, intentFilter);
        }
        hasRegister = true;
    }


    /**
     * Any exception from unregistering is printed and not thrown to the caller.
     */
    public void unregisterCheckBroadcast() {
        try {
            if (hasRegister)
                mContext.unregisterReceiver(br);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: last check at time T and now T + 23 h gives a difference under 86400000, so no
     * check runs; at T + 24 h it does.
     */
    private boolean isNeedCheck() {
        long now = System.currentTimeMillis();
        long last = SharedPreferencesManager.getInstance().getLastCheckFirmwareTime(mContext);
        if ((now - last) < MIN_CHECK_TIME_INTERVAL)
            return false;
        return true;
    }

    /**
     * Dispatches the check, acknowledgement and update broadcasts. A receiver registered without a
     * Handler runs on the main thread, where the dialog is shown.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unknown actions keep -1 and fall through to the empty default.
            int intentType = -1;
            final String action = intent.getAction();
            if ("com.quareza.ACK_RET_CHECK_DEVICE_UPDATE".equals(action))
                intentType = 0;
            else if ("com.quareza.RET_CHECK_DEVICE_UPDATE".equals(action))
                intentType = 1;
            else if ("com.quareza.ACK_RET_DO_DEVICE_UPDATE".equals(action))
                intentType = 2;
            else if ("com.quareza.RET_DO_DEVICE_UPDATE".equals(action))
                intentType = 3;

            switch (intentType) {
                case 0: {
                    int result = intent.getIntExtra(CHECK_DEVICE_UPDATE_RESULT, -1);
                    // 9997 leaves the index unchanged and stops the chain here. Any other
                    // acknowledgement moves to the next device, if one remains.
                    if (9997 == result)
                        return;
                    else {
                        currentIndex++;
                        if (currentIndex >= 0 && currentIndex < allOnlineDevices.size())
                            doCheckUpdateVersion(allOnlineDevices.get(currentIndex));
                    }
                    break;
                }
                case 1: {

                    // After a device has been chosen in this round, further results are dropped
                    // without advancing.
                    if (isGetUpdateDevice)
                        break;

                    int result = intent.getIntExtra(CHECK_DEVICE_UPDATE_RESULT, -1);
                    String contactId = intent.getStringExtra("contactId");
                    String cur_version = intent.getStringExtra("cur_version");
                    String upg_version = intent.getStringExtra("upg_version");
                    DeviceFirmwareUpdateInfo firmwareUpdateInfo = new DeviceFirmwareUpdateInfo(result, contactId,
                            cur_version, upg_version);

                    LogUtils.d(TAG, "" + firmwareUpdateInfo.toString());

                    // Worked case: device "A" with result 1 and a stored count of 1 for its new
                    // version passes (1 < 3). The count becomes 2 and the dialog is offered.
                    if (isNeedUpdate(firmwareUpdateInfo)) {
                        Contact updateContact = getContactById(firmwareUpdateInfo.getDeviceId());
                        if (updateContact == null)
                            break;
                        isGetUpdateDevice = true;
                        // The count is raised when the offer is made, not when the user answers,
                        // so an ignored dialog still uses up one of the three offers.
                        int times = SharedPreferencesManager.getInstance().getFirmwareAdviceTimes(
                                mContext, firmwareUpdateInfo.getDeviceId(), firmwareUpdateInfo.getNewestVersion());
                        times = times + 1;
                        SharedPreferencesManager.getInstance().putFirmwareAdviceTimes(mContext,
                                firmwareUpdateInfo.getDeviceId(), firmwareUpdateInfo.getNewestVersion(), times);
                        updatingContact = updateContact;
                        // IoT devices already have their release notes in updateInfo. Others first
                        // fetch them by target version, and that request opens the dialog.
                        if (Utils.isIoTDevice(updateContact)) {
                            showUpdateDialog(updatingContact);
                        } else {
                            getDeviceVersionUpdateInfo(updatingContact, upg_version);
                        }
                        break;
                    }
                    // Unlike the acknowledgement case, the bound here excludes the last index.
                    // With 3 devices, a result at index 1 checks index 2, and a result at index 2
                    // ends the round.
                    if (currentIndex >= 0 && currentIndex < allOnlineDevices.size() - 1)
                        doCheckUpdateVersion(allOnlineDevices.get(++currentIndex));
                    break;
                }
                case 2: {
                    int result = intent.getIntExtra(CHECK_DEVICE_UPDATE_RESULT, -1);
                    // 9999 reports failure. 9998 sends the update command again to the same
                    // device; any other value is ignored.
                    if (result == 9999) {
                        updateFailure(result);
                    } else if (result == 9998 && updatingContact != null) {
                        DeviceCommander.getInstance().doDeviceUpdate(updatingContact.contactId, updatingContact.contactPassword, updatingContact.getDeviceIp());
                    }
                    break;
                }
                case 3: {
                    int result = intent.getIntExtra(CHECK_DEVICE_UPDATE_RESULT, -1);
                    int value = intent.getIntExtra("value", -1);
                    String contactId = intent.getStringExtra("contactId");
                    LogUtils.d(TAG, "RET_DO_DEVICE_UPDATE updatingContact:" + (updatingContact == null));
                    // An update result can arrive after this manager lost track of the device, so
                    // the contact is looked up again by the broadcast's contactId.
                    if (updatingContact == null)
                        updatingContact = FList.getInstance().isContact(contactId);
                    if (updatingContact == null) {
                        LogUtils.e(TAG, String.format("updating failed contactId: %s, failed code: %d", contactId, result));
                        return;
                    }
                    // 1 carries progress in "value", 65 means success, 0 is ignored, and any other
                    // code is shown as a failure.
                    if (result == 1) {
                        updateProgress(value);
                    } else if (result == 65) {
                        updateSuccessful();
                    } else if (result != 0) {
                        updateFailure(result);
                    }
                    break;
                }
                default:
            }
        }
    };

    /**
     * True only if the reported device is in this round's online list, its result is 1, and it has
     * been offered fewer than three times for that version.
     */
    private boolean isNeedUpdate(DeviceFirmwareUpdateInfo firmwareUpdateInfo) {
        LogUtils.d(TAG, "isNeedUpdate: " + firmwareUpdateInfo.toString());

        // Null or empty device ids, such as the "next device" broadcast, are rejected here.
        if (null == firmwareUpdateInfo || TextUtils.isEmpty(firmwareUpdateInfo.getDeviceId()))
            return false;
        boolean needUpdate = false;
        for (Contact contact : allOnlineDevices) {
            if (null == contact || !firmwareUpdateInfo.getDeviceId().equals(contact.contactId))
                continue;
            if (1 == firmwareUpdateInfo.getResultState()) {
                needUpdate = true;
                break;
            }
        }

        if (!needUpdate)
            return needUpdate;

        // Counts are stored per device and version, so a newer version starts again at zero
        // offers.
        long times = SharedPreferencesManager.getInstance().getFirmwareAdviceTimes(
                mContext, firmwareUpdateInfo.getDeviceId(), firmwareUpdateInfo.getNewestVersion());
        if (times >= MAX_ADVICE_UPDATE_TIMES)
            needUpdate = false;

        return needUpdate;
    }

    /**
     * Shows the failure code in a toast, then discards the dialog so the next offer builds a fresh
     * one.
     */
    private void updateFailure(int result) {
        LogUtils.d(TAG, "updateFailure：" + result);
        String failedTip = Utils.getErrorWithCode(R.string.pop_update_failed, result);
        T.showShort(mContext, failedTip);

        if (null != deviceUpdateDialog && deviceUpdateDialog.isShowing())
            deviceUpdateDialog.dismiss();
        deviceUpdateDialog = null;
    }

    /**
     * Does nothing if no dialog exists.
     */
    private void updateProgress(int value) {
        LogUtils.d(TAG, "updateProgress：" + value);
        if (null != deviceUpdateDialog) {
            deviceUpdateDialog.setDownLoadprogress(value, 3);
        }
    }

    /**
     * A dialog is created if none exists, so success can be shown even when the update was not
     * started from this manager's dialog.
     */
    private void updateSuccessful() {
        LogUtils.d(TAG, "updateSuccessful");
        if (null == deviceUpdateDialog) {
            deviceUpdateDialog = new DeviceUpdataDialog(mContext, updatingContact.contactId);
            deviceUpdateDialog.setOnUpdateDialogListner(onUpdateDialogListener);
        } else if (deviceUpdateDialog.isShowing()) {
            deviceUpdateDialog.dismiss();
        }
        deviceUpdateDialog.setState(4);
    }

    /**
     * Reuses an existing dialog. If one is already showing it returns at once, so a second offer
     * does not stack another dialog.
     */
    private void showUpdateDialog(Contact contact) {
        LogUtils.d(TAG, "showUpdateDialog：" + contact.contactId);
        if (null == deviceUpdateDialog) {
            deviceUpdateDialog = new DeviceUpdataDialog(mContext, contact.contactId);
            if (!TextUtils.isEmpty(contact.contactName)) {
                deviceUpdateDialog.setUpdateTitle(String.format(MyApp.app.getResources().
                        getString(R.string.pop_new_tip), contact.contactName));
            }
            deviceUpdateDialog.setOnUpdateDialogListner(onUpdateDialogListener);
        } else if (deviceUpdateDialog.isShowing()) {
            return;
        }
        // IoT devices take the version cached by checkTServerVersion and cannot dismiss the
        // dialog; other devices use contact.up_version.
        if (Utils.isIoTDevice(contact)) {
            String newVersion = DeviceInfoUtils.getInstance().getDeviceNewVersion(contact.contactId);
            deviceUpdateDialog.setNewVersion(newVersion);
            deviceUpdateDialog.setCanCancel(false);
        } else {
            deviceUpdateDialog.setNewVersion(contact.up_version);
        }
        deviceUpdateDialog.setVersionInfo(updateInfo);
        deviceUpdateDialog.showDialog();
    }

    /**
     * Searches only this round's online list, so a device that was offline at the start of the
     * round is not found.
     */
    private Contact getContactById(String deviceId) {
        if (TextUtils.isEmpty(deviceId))
            return null;
        Contact contact = null;
        for (Contact temp : allOnlineDevices) {
            if (temp == null)
                continue;
            if (deviceId.equals(temp.contactId)) {
                contact = temp;
                break;
            }
        }
        return contact;
    }

    /**
     * Fetches the release notes for the target version. Only error code "0" opens the dialog;
     * errors and other codes show nothing.
     */
    private void getDeviceVersionUpdateInfo(final Contact contact, String targerVersion) {
        LogUtils.d(TAG, "getDeviceVersionUpdateInfo:" + contact.contactId + ", version:" + targerVersion);

        HttpMethods.getInstance().getDeviceVersionUpdateInfo(targerVersion, new SubscriberListener<DeviceVersionUpdateInfoResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String message, Throwable e) {
            }

            @Override
            public void onNext(DeviceVersionUpdateInfoResult deviceVersionUpdateInfoResult) {
                LogUtils.d(TAG, "getDeviceVersionUpdateInfo result：" + deviceVersionUpdateInfoResult);
                final String error_code = deviceVersionUpdateInfoResult.getError_code();
                switch (error_code) {
                    case "0":
                        final List<DeviceVersionUpdateInfoResult.VersionInfoBean> versionInfo =
                                deviceVersionUpdateInfoResult.getVersionInfo();
                        // With an empty list the dialog still opens, using whatever updateInfo
                        // already held.
                        if (versionInfo.size() > 0) {
                            final DeviceVersionUpdateInfoResult.VersionInfoBean versionInfoBean = versionInfo.get(0);
                            updateInfo = versionInfoBean.getUpgradeInfo();
                        }
                        showUpdateDialog(contact);
                        break;
                    // These two codes report an invalid session; this is announced app-wide so
                    // another part of the app can react.
                    case "10902012":
                    case "10901020":
                        Intent intent = new Intent("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    default:
                }

            }
        });

    }

    /**
     * Only "update now" acts: it starts the update on updatingContact, and the other dialog
     * choices do nothing here.
     */
    public final DeviceUpdataDialog.onUpdateDialogListner onUpdateDialogListener = new DeviceUpdataDialog.onUpdateDialogListner() {
        @Override
        public void onUpdateNow(DeviceUpdataDialog deviceUpdataDialog) {
            doDeviceUpdate(updatingContact);
        }

        @Override
        public void onNextTime(DeviceUpdataDialog deviceUpdataDialog) {

        }

        @Override
        public void onCancel(DeviceUpdataDialog deviceUpdataDialog) {

        }

        @Override
        public void onIGotIt(DeviceUpdataDialog deviceUpdataDialog) {

        }

        @Override
        public void onUpdateSuccess(DeviceUpdataDialog deviceUpdataDialog, int state) {

        }
    };

    /**
     * IoT devices are told to upgrade through IotDeviceActionUtils and, on success, registered
     * with IoTVideoMgr. Other devices receive the DeviceCommander update command, and its results
     * come back through br.
     */
    private void doDeviceUpdate(Contact updatingContact) {
        if (updatingContact != null) {
            if (Utils.isIoTDevice(updatingContact)) {
                final Contact contact = updatingContact;
                IotDeviceActionUtils.getInstance().actionDeviceVersion(updatingContact.contactId, new IotDeviceActionUtils.OnDeviceActionListener() {
                    @Override
                    public void onActionFailed(int code, String msg) {
                        T.showShort(mContext, Utils.getErrorWithCode(R.string.pop_update_failed, code));
                    }

                    @Override
                    public void onActionSuccess() {
                        IoTVideoMgr.getInstance().addUpdate(contact.contactId);
                    }
                });
            } else {
                DeviceCommander.getInstance().doDeviceUpdate(updatingContact.contactId, updatingContact.contactPassword, updatingContact.getDeviceIp());
            }
        } else {
            LogUtils.e(TAG, "doDeviceUpdate contact is null");
        }
    }

    /**
     * Returns without effect while a round is still running or if the last round began less than
     * 24 hours ago.
     */
    public void startCheck() {
        if (checkThread.isAlive())
            return;
        if (!isNeedCheck())
            return;
        // Both flags are reset before the new thread starts, so the thread and the receiver begin
        // the round from index 0 with no device chosen.
        isGetUpdateDevice = false;
        currentIndex = 0;
        checkThread = new CheckFirmwareInfoThread();
        checkThread.start();
    }

}
