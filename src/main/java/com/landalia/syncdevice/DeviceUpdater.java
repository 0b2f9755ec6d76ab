/*
 * Reconciles the device list stored on the phone with the account's device list on the server.
 * start reads the local devices, then pages through the server list 200 at a time, collecting the
 * pages into netDevice, and runs checkSync when the last page arrives. checkSync adds server-only
 * devices locally and deletes contacts for local-only devices. For devices on both sides it keeps
 * whichever copy has the later modify time, sending local changes to the server as modify or
 * delete requests. Results and errors go to the SyncDeviceListener given to start, which every
 * public request method except startSyncToNetById also uses.
 */
package com.landalia.syncdevice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.listener.DeviceReadyListener;
import com.landalia.listener.SyncDeviceListener;
import com.landalia.utils.DeviceSyncSPUtils;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.Utils;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.RaltaraDevice;
import com.cydara.entity.LoadDeviceResult;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.cydara.http.HttpMethods;
import com.fenrevo.iotvideo.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceUpdater {

    public static final String  TAG = "DeviceUpdater";
    public Context context;

    /**
     *	Server and local device list
     */
    public List<DeviceSync> localDevice = new ArrayList<>();
    /**
     * Server devices collected across pages; the id of its last entry is the paging cursor for the
     * next request.
     */
    public List<DeviceSync> netDevice = new ArrayList<>();

    /**
     *	Devices present on only one side
     */
    public List<DeviceSync> localDeviceToNet = new ArrayList<>();
    /**
     * Recomputed by checkSync on every run.
     */
    public List<DeviceSync> netDeviceToLocal = new ArrayList<>();
    /**
     * Page size: a page with at least this many devices is taken to mean that another page may
     * follow.
     */
    public static final int LOAD_DEVICE_CONTS_MAX = 200;
    /**
     * Set by start. The callbacks in readNetDevise, syncToLocal, deleteDevice and modifyDevice
     * report through it, so these rely on start having been called first.
     */
    public SyncDeviceListener listener;

    public DeviceUpdater(Context context) {
        this.context = context;
    }

    public void start(SyncDeviceListener listener) {
        this.listener=listener;
        startRead();
    }

    private void startRead() {
        // onStart is reported before the local read, so the listener sees it even when reading
        // fails.
        listener.onStart();
        readLocalDevise();
    }

    /**
     * Read the local device list
     */
    private void readLocalDevise() {
        LocalDeviceOptioner.getInstance().readDevice(context, new DeviceReadyListener() {
            @Override
            public void onSuccess(List<DeviceSync> deviceSyncList, int deviceCount) {
                localDevice.clear();
                if (deviceSyncList != null && deviceSyncList.size() > 0) {
                    localDevice.addAll(deviceSyncList);
                }
                String upgList = DevicesOptionUtils.getLocalUpgDeviceIDs(deviceSyncList);
                // Clearing netDevice before the first page makes paging start from the cursor "0"
                // instead of from the last device of an earlier run.
                if (netDevice != null) {
                    netDevice.clear();
                }
                readNetDevise("0", 0, upgList);
            }
            @Override
            public void onError(Throwable throwable) {
                listener.onError("0", throwable);
            }
        });
    }

    /**
     * Read the device list from the server
     * @param lastdeviceid Id of the last loaded device, used for paging
     * @param upgFlag Upgrade flag, passed on to the next page
     * @param upgList Device id list
     */
    private void readNetDevise(String lastdeviceid, int upgFlag, String upgList) {
        // When netDevice already holds devices, the id of its last entry overrides the cursor
        // passed in; for the first page the list is empty and "0" is used. The cursor must parse
        // as a long, or parseLong throws before any request is sent.
        if (netDevice.size() > 0) lastdeviceid = netDevice.get(netDevice.size() - 1).getDeviceID();
        IoTVideoHttpSend.getInstance().readDeviceV2(Locale.getDefault().getCountry(), Long.parseLong(lastdeviceid), new SubscriberListener<LoadDeviceResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                LogUtils.error("error_code" + errorCode + "-" + throwable.toString());
                // The first two listed codes broadcast a session error, and the third runs
                // checkSync on whatever devices were loaded so far; in every case the error is
                // still passed to the listener.
                if ("10901020".equals(errorCode) || "10902012".equals(errorCode)) {
                    Intent intentSession = new Intent();
                    intentSession.setAction("com.quareza.SESSION_ID_ERROR");
                    MyApp.app.sendBroadcast(intentSession);
                } else if ("10901004".equals(errorCode))
                {
                    checkSync();
                }

                listener.onError(errorCode, throwable);
            }

            @Override
            public void onNext(LoadDeviceResult loadDeviceResult) {
                LogUtils.d(TAG, "loadDeviceResult：" + loadDeviceResult + "," + NpcCommon.mThreeNum);
                // A result that arrives after the account number was cleared is dropped, so the
                // sync ends without reaching the listener.
                if (TextUtils.isEmpty(NpcCommon.mThreeNum)) return;
                if (loadDeviceResult != null) {
                    List<DeviceSync> netDevices = loadDeviceResult.getDevices();
                    LogUtils.d(TAG, "is netDevices null:" + (netDevices == null));
                    if (netDevices != null)
                        netDevice.addAll(netDevices);
                    // Example: a page of 200 devices requests the next page, while a page of 150
                    // devices, or a null list, ends paging and runs the comparison.
                    if (netDevices != null && netDevices.size() >= LOAD_DEVICE_CONTS_MAX) {
                        LogUtils.d(TAG, "load next page");
                        readNetDevise(netDevices.get(netDevices.size() - 1).getDeviceID(), upgFlag, upgList);

                    } else {
                        LogUtils.d(TAG, "get devices end");
                        checkSync();
                        // onSuccess receives null here; the list of newly added devices is
                        // reported separately by syncToLocal from inside checkSync.
                        listener.onSuccess(null);
                        listener.onCompleted();

                    }
                }
            }
        });

    }

    /**
     *	Compare local and server devices
     */
    private void checkSync() {
        LogUtils.d(TAG, "checkSync");
        if (TextUtils.isEmpty(NpcCommon.mThreeNum)) return;
        // Server-only devices are written locally and reported before any other change is made.
        netDeviceToLocal = getNetDeviceAndLocalNo(); //Server devices missing locally
        if (netDeviceToLocal != null && netDeviceToLocal.size() > 0) {
            syncToLocal();
        }
        //Local devices missing on the server
        localDeviceToNet = getLocalDeviceAndNetNo();
        // Local-only devices are treated as removed from the account: their contacts are deleted
        // from FList rather than uploaded.
        getDeleteLocalDevice(localDeviceToNet);
        //Devices present both locally and on the server

        List<DeviceSync> diffrenceWhenIdSame = getDiffrenceWhenIdSame();

        //IoT devices from the server are always compared as well
        for (DeviceSync deviceSync : netDevice) {
            if (Utils.isIoTDevice(deviceSync.getDeviceID())) {
                diffrenceWhenIdSame.add(deviceSync);
            }
        }

        LogUtils.d(TAG, "localDiffDevice size:" + diffrenceWhenIdSame.size());
        for (DeviceSync device : diffrenceWhenIdSame) {
            DeviceSync netDeviceSync = getNetDeviceSync(device.getDeviceID());
            if (netDeviceSync != null) {
                // Both times default to 0. If the server time fails to parse, the local time is
                // never read; if only the local time fails, the catch resets the server time as
                // well. In either case both stay 0 and the server copy wins.
                long netDeviceModifyTime = 0;
                long localDeviceModifyTime = 0;
                try {
                    netDeviceModifyTime = Long.valueOf(netDeviceSync.getModifyTime());
                    localDeviceModifyTime = Long.valueOf(device.getModifyTime());
                } catch (Exception e) {
                    netDeviceModifyTime = 0;
                }
                // Only a strictly later local time keeps the local copy, and never for IoT
                // devices. Example: local 120 against server 100 takes this branch, while equal
                // times of 100 overwrite the local device with the server copy.
                if (localDeviceModifyTime > netDeviceModifyTime && !Utils.isIoTDevice(device.getDeviceID())) {
                    //Take permission and secret key from the server copy
                    RaltaraDevice netgwellDevice = netDeviceSync.getRaltaraDevice();
                    RaltaraDevice loalgwellDevice = device.getRaltaraDevice();
                    // Only a changed permission triggers a local save with the server's permission
                    // and secret key; a differing secret key alone is not checked.
                    if (netgwellDevice != null && loalgwellDevice != null && !netgwellDevice.permission.equals(loalgwellDevice.permission)) {
                        loalgwellDevice.permission = netgwellDevice.permission;
                        loalgwellDevice.secretKey = netgwellDevice.secretKey;
                        device.setRaltaraDevice(loalgwellDevice);
                        LocalDeviceOptioner.getInstance().modifyDevice(device);
                    }
                    // A local drop flag of "0" never uploads the local copy; any other value sends
                    // it to the server through modifyDevice.
                    if ("0".equals(device.getDropFlag())) {
                        //Delete from the server when the server copy is marked "1"
                        if ("1".equals(netDeviceSync.getDropFlag())) {
                            deleteDevice(device);
                        }
                    } else {//Push the newer local copy to the server
                        LogUtils.d(TAG, "modify net device:" + device.toString());
                        modifyDevice(device);

                    }
                } else { //Overwrite the local device with the server copy
                    LogUtils.d(TAG, "modifyDevice");
                    LocalDeviceOptioner.getInstance().modifyDevice(netDeviceSync);
                }
            }
        }
        // LocalDeviceOptioner is shut down once the comparison finishes, including when checkSync
        // runs from the error path.
        LocalDeviceOptioner.getInstance().shutdown();

    }


    /**
     * Linear scan that returns the first server device with this id, or null when none matches; id
     * must not be null.
     */
    private DeviceSync getNetDeviceSync(String id) {

        for (DeviceSync device : netDevice) {
            if (id.equals(device.getDeviceID())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Does nothing for a list that DevicesOptionUtils.isNotNullList rejects; a device without a
     * matching contact is skipped.
     */
    private void getDeleteLocalDevice(List<DeviceSync> localDeviceToNets){
        if (DevicesOptionUtils.isNotNullList(localDeviceToNets)){
            for (DeviceSync deviceSync : localDeviceToNets) {
                Contact contact = FList.getInstance().isContact(deviceSync.getDeviceID());
                if (contact != null){
                    FList.getInstance().delete(contact);
                }
            }
        }
    }
    /**
     * The device with the same extract ID online and local
     */
    private List<DeviceSync> getDiffrenceWhenIdSame() {
        return DevicesOptionUtils.getLocalDeviceWhenIdSame(localDevice, netDevice);
    }


    /**
     * Extract data that is not in online from local
     */
    private List<DeviceSync> getLocalDeviceAndNetNo() {
        return DevicesOptionUtils.getLocalDeviceAndNetNo(localDevice, netDevice);
    }

    /**
     *	Extract online data that is not in local
     */
    private List<DeviceSync> getNetDeviceAndLocalNo() {
        return DevicesOptionUtils.getNetDeviceAndLocalNo(netDevice, localDevice);
    }

    /**
     * Add synchronization to the local list
     */
    private void syncToLocal() {
        // The addDevices callbacks forward only errors, and onSuccess below is reported as soon as
        // addDevices returns, independent of those callbacks.
        LocalDeviceOptioner.getInstance().addDevices(netDeviceToLocal, new SyncDeviceListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String errorId, Throwable throwable) {
                listener.onError(errorId,throwable);
            }
        });
        listener.onSuccess(netDeviceToLocal);
    }

    /**
     *	Add to cloud list
     */
    private void syncToNet() {
        for (DeviceSync device : localDeviceToNet) {
            // A device with an empty or "null" modify time gets the current time in whole seconds
            // before upload; for example, 12,345 ms becomes "12".
            if (TextUtils.isEmpty(device.getModifyTime()) || "null".equals(device.getModifyTime())) {
                device.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
            }
        }
        HttpMethods.getInstance().upgradeDeviceInfo(localDeviceToNet, new SubscriberListener<OptionDeviceResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorId, Throwable throwable) {
                listener.onError(errorId, throwable);
            }

            @Override
            public void onNext(OptionDeviceResult optionDeviceResult) {
                if (TextUtils.isEmpty(NpcCommon.mThreeNum)) return;
                if (optionDeviceResult != null) {
                    // Only error code "0" saves the returned upgrade flag and reports success;
                    // onCompleted follows any non-null result.
                    if ("0".equals(optionDeviceResult.getError_code())) {
                        saveFlag(optionDeviceResult.getLastUpgradeFlag());
                        listener.onSuccess(netDeviceToLocal);
                    }
                    listener.onCompleted();
                }

            }
        });
    }
    /**
     * Persists the server's last upgrade flag through DeviceSyncSPUtils for this updater's
     * context.
     */
    private void saveFlag(String lastUpgradeFlag) {
        DeviceSyncSPUtils deviceSyncSPUtils = DeviceSyncSPUtils.build().with(context);
        deviceSyncSPUtils.saveLastUpgradeFlag(lastUpgradeFlag);
    }

    /**
     * Sends the device id together with the local modify time. Error code "0" saves the returned
     * upgrade flag; no success callback reaches the listener.
     */
    public void deleteDevice(DeviceSync device) {
        String modifyTime = device.getModifyTime();
        String deviceId = device.getDeviceID();
        HttpMethods.getInstance().deleteDevice(deviceId, modifyTime, new SubscriberListener<OptionDeviceResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(OptionDeviceResult optionDeviceResult) {
                if (TextUtils.isEmpty(NpcCommon.mThreeNum) || optionDeviceResult == null) return;
                if ("0".equals(optionDeviceResult.getError_code())) {
                    saveFlag(optionDeviceResult.getLastUpgradeFlag());
                }

            }

            @Override
            public void onError(String errorId, Throwable throwable) {
                listener.onError(errorId, throwable);
            }
        });
    }

    /**
     * Sends the whole local copy. As in the read path, error "10902012" also broadcasts a session
     * error before the listener is told.
     */
    public void modifyDevice(final DeviceSync device) {
        HttpMethods.getInstance().modifyDevice(device, new SubscriberListener<OptionDeviceResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorId, Throwable throwable) {
                if ("10902012".equals(errorId)) {
                    Intent intentSession = new Intent();
                    intentSession.setAction("com.quareza.SESSION_ID_ERROR");
                    MyApp.app.sendBroadcast(intentSession);
                }
                listener.onError(errorId, throwable);
            }

            @Override
            public void onNext(OptionDeviceResult optionDeviceResult) {
                if (TextUtils.isEmpty(NpcCommon.mThreeNum) || optionDeviceResult == null)
                    return;
                if ("0".equals(optionDeviceResult.getError_code())) {
                    saveFlag(optionDeviceResult.getLastUpgradeFlag());
                }

            }
        });
    }

    /**
     * Unlike modifyDevice, this reports to the listener passed in rather than the field, so it
     * does not depend on start. onCompleted fires for any non-null result while an account number
     * is set, even when the error code is not "0".
     */
    public void startSyncToNetById(DeviceSync device, SyncDeviceListener listener) {
        HttpMethods.getInstance().modifyDevice(device, new SubscriberListener<OptionDeviceResult>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(String errorId, Throwable throwable) {
                listener.onError(errorId, throwable);
            }

            @Override
            public void onNext(OptionDeviceResult optionDeviceResult) {
                if (TextUtils.isEmpty(NpcCommon.mThreeNum) || optionDeviceResult == null) {
                    return;
                }
                if ("0".equals(optionDeviceResult.getError_code())) {
                    saveFlag(optionDeviceResult.getLastUpgradeFlag());

                }
                listener.onCompleted();

            }
        });
    }
}
