/*
 * Singleton entry point for device sync that hands the work to a DeviceUpdater. with must be
 * called before any sync method, because it stores the context and creates the updater they use.
 * Calling it again replaces the updater. syncAllDevise without a listener runs a full sync whose
 * callbacks ignore every event.
 */
package com.landalia.syncdevice;

import android.content.Context;
import android.content.Intent;

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.listener.SyncDeviceListener;
import com.cydara.entity.DeviceSync;

import java.util.List;

public class SyncDeviceTaskImpl implements ISyncDeviceTask {
    public static final String TAG = "SyncDeviceTaskImpl";
    public static SyncDeviceTaskImpl syncDeviseTaskImpl;

    public DeviceUpdater deviceUpdater;
    public Context context;

    /**
     * Returns one lazily created shared instance, so the updater set by with persists between
     * callers.
     */
    public static SyncDeviceTaskImpl build() {
        if (syncDeviseTaskImpl == null) {
            syncDeviseTaskImpl = new SyncDeviceTaskImpl();
        }
        return syncDeviseTaskImpl;
    }


    public SyncDeviceTaskImpl with(Context context) {
        this.context = context;
        deviceUpdater = new DeviceUpdater(context);
        return this;
    }

    @Override
    public void syncAllDevise() {
        deviceUpdater.start(new SyncDeviceListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<DeviceSync> deviceSyncList) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(String error_code, Throwable e) {

            }
        });

    }

    @Override
    public void syncAllDevise(SyncDeviceListener syncDeviceListener) {
        deviceUpdater.start(syncDeviceListener);
    }

    @Override
    public void modifyDevice(final DeviceSync deviceSync, SyncDeviceListener syncDeviceListener) {

        deviceUpdater.startSyncToNetById(deviceSync, syncDeviceListener);
    }

    /**
     * Sends three broadcasts in order: contacts refresh and add-contact success, both carrying the
     * contact as the "contact" extra, then a nearby-list refresh with no extra.
     */
    private void sendSuccessBroadcast(Contact contact) {
        Intent intent = new Intent();
        intent.setAction("com.quareza.refresh.contants");
        intent.putExtra("contact", contact);
        MyApp.app.sendBroadcast(intent);
        Intent intent1 = new Intent();
        intent1.setAction("com.quareza.ADD_CONTACT_SUCCESS");
        intent1.putExtra("contact", contact);
        MyApp.app.sendBroadcast(intent1);
        Intent intent2 = new Intent("com.quareza.ACTION_REFRESH_NEARLY_TELL");
        MyApp.app.sendBroadcast(intent2);
    }

}
