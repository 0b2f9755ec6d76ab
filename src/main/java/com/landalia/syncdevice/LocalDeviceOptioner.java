/*
 * Applies device records from a sync to the local contact list, and reads local contacts back out
 * as device records. addDevices queues one modifyDevice task per record on a shared five-thread
 * pool. It then shuts the pool down and blocks until the queued tasks finish before reporting
 * completion. Each task deletes, updates or inserts a contact in FList, depending on whether the
 * device is already known and on its drop flag. readDevice goes the other way: it converts the
 * active user's stored contacts and pairs them with the saved upgrade flag.
 */
package com.landalia.syncdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.listener.DeviceReadyListener;
import com.landalia.listener.SyncDeviceListener;
import com.landalia.utils.DeviceSyncSPUtils;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.Utils;
import com.cydara.entity.DeviceSync;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class LocalDeviceOptioner {
    public static final String TAG = "LocalDeviceOptioner";
    /**
     * Created lazily by modifyDevice and set to null by shutdown; a modifyDevice after shutdown
     * builds a fresh pool.
     */
    public ExecutorService threadPool;
    public static LocalDeviceOptioner localDeviceOptioner;

    /**
     * Returns one lazily created shared instance, so the pool and handler are shared by every
     * caller.
     */
    public static LocalDeviceOptioner getInstance() {
        if (localDeviceOptioner == null) {
            localDeviceOptioner = new LocalDeviceOptioner();
        }
        return localDeviceOptioner;
    }

    /**
     * Blocks the calling thread until every queued modification has run, because awaitTermination
     * waits with no practical limit; an empty list skips the loop and still shuts down any
     * existing pool and calls onCompleted.
     */
    public void addDevices(List<DeviceSync> deviceSyncList, SyncDeviceListener syncDeviceListener) {
        for (DeviceSync deviceSync : deviceSyncList) {
            modifyDevice(deviceSync);
            syncDeviceListener.onSuccess(deviceSyncList);
        }
        // shutdown only stops new submissions; queued modifications still run, so wait for them
        // before onCompleted fires.
        ExecutorService pool = threadPool;
        shutdown();
        if (pool != null) {
            try {
                pool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt status for callers; onCompleted still runs even if the
                // wait was cut short.
                Thread.currentThread().interrupt();
            }
        }
        syncDeviceListener.onCompleted();
    }

    public void modifyDevice(final DeviceSync addDeviceSync) {
        LogUtils.d(TAG, "modifyDevice：" + addDeviceSync);
        // A null record is logged and then dropped without creating a pool.
        if (addDeviceSync == null) {
            return;
        }
        // A pool that was shut down cannot accept tasks, so a new one replaces it; this lets
        // addDevices be called again after its own shutdown.
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = Executors.newFixedThreadPool(5);
        }

        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                doModifyDevice(addDeviceSync);
            }
        });
    }

    /**
     * Runs on a pool thread; with no current user number nothing is changed.
     */
    private void doModifyDevice(DeviceSync deviceSync) {
        if (TextUtils.isEmpty(NpcCommon.mThreeNum)) {
            System.gc();
            return;
        }
        // The lookup by device ID decides between the delete/update branch and the insert branch.
        Contact contact = FList.getInstance().isContact(deviceSync.getDeviceID());

        if (contact != null) {
            // 非IoT设备且dropFlag为"0"时从本地列表删除，否则更新
            if (Utils.isIoTDevice(contact) == false && "0".equals(deviceSync.getDropFlag())) {
                List<Contact> contactsList = FList.getInstance().list();
                // The index is searched separately because delete needs the list position as well
                // as the contact; the modify time is copied first, and handler is passed so a
                // contacts-refresh broadcast can follow.
                for (int i = 0; i < contactsList.size(); i++) {
                    if (contactsList.get(i).getRealContactID().equals(deviceSync.getDeviceID())) {
                        contact.setModifyTime(deviceSync.getModifyTime());
                        FList.getInstance().delete(contact, i, handler);
                        break;
                    }
                }
            } else {
                DevicesOptionUtils.castDevice2Contact(contact, deviceSync);
                FList.getInstance().update(contact);
            }
        } else {
            // Unknown device: a new contact is filled from the record but stored only when its
            // converted drop flag is 1, so records with any other flag are discarded.
            contact = new Contact();
            DevicesOptionUtils.castDevice2Contact(contact, deviceSync);
            if (contact.getDropFlag() == 1) {
                FList.getInstance().insert(contact);
                FList.updateLocalDeviceWithLocalFriends();
            }
        }
        System.gc();
    }

    /**
     * Broadcasts the contacts-refresh action for any message it receives; delete above is given
     * this handler.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intelnal = new Intent();
            intelnal.setAction("com.quareza.refresh.contants");
            MyApp.app.sendBroadcast(intelnal);
        }
    };

    /**
     * Synchronous: reads the saved upgrade flag, clamps negatives to 0 (for example -1 becomes 0),
     * converts the active user's contacts and calls onSuccess once.
     */
    public void readDevice(Context context, DeviceReadyListener deviceReadyListener) {
        int lastUpgradeFlag = DeviceSyncSPUtils.build().with(context).getLastUpgradeFlag();
        lastUpgradeFlag = Math.max(lastUpgradeFlag, 0);
        List<Contact> contactList = DataManager.findContactByActiveUserAll(context, NpcCommon.mThreeNum);
        List<DeviceSync> deviceSyncList = DevicesOptionUtils.castContacts2Devices(contactList);
        deviceReadyListener.onSuccess(deviceSyncList, lastUpgradeFlag);
    }

    /**
     * Stops new submissions and drops the reference; tasks already queued keep running on the old
     * pool.
     */
    public void shutdown() {
        if (threadPool != null) {
            threadPool.shutdown();
            threadPool = null;
        }
    }
}
