/*
 * Sends local contact changes to the server as add, delete and modify requests, and stores the
 * upgrade flag the server returns. Each request method converts or passes the device data to
 * HttpMethods. Both its error and result callbacks end in saveFlag. A result with error code "0"
 * stores the parsed flag, while errors, other codes or an unparsable flag store 0. modifyDevice
 * also broadcasts a session error for one specific server code.
 */
package com.landalia.syncdevice;

import android.content.Intent;

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.utils.DeviceSyncSPUtils;
import com.landalia.utils.DevicesOptionUtils;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.OptionDeviceResult;
import com.cydara.subscribers.SubscriberListener;

import com.fenrevo.iotvideo.utils.LogUtils;
import com.cydara.http.HttpMethods;

public class NetDeviceOptioner {

    public static NetDeviceOptioner netDeviceOptioner;

    public static NetDeviceOptioner getInstance() {
        if (netDeviceOptioner == null) {
            netDeviceOptioner = new NetDeviceOptioner();
        }
        return netDeviceOptioner;
    }

    /**
     * A null contact, or one that fails to convert, sends nothing; the record carries the
     * contact's own modify time.
     */
    public void addDevice(Contact contact) {
        if (contact == null) {
            return;
        }
        DeviceSync addDeviceSync = DevicesOptionUtils.castContact2Device(contact);
        if (addDeviceSync == null) {
            return;
        }
        addDeviceSync.setModifyTime(contact.getModifyTime());

        HttpMethods.getInstance().addDevice(addDeviceSync, new SubscriberListener<OptionDeviceResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error_code, Throwable e) {
                saveFlag(null);
                LogUtils.log("error_code" + error_code);
                LogUtils.log(e + "");
            }


            @Override
            public void onNext(OptionDeviceResult optionDeviceResult) {
                LogUtils.log(optionDeviceResult + "");
                saveFlag(optionDeviceResult);
            }
        });
    }

    /**
     * Sends only the ID and modify time, with no null checks; either outcome updates the stored
     * flag.
     */
    public void deleteDevice(String deviceID, String modifyTime) {
        HttpMethods.getInstance().deleteDevice(deviceID, modifyTime, new SubscriberListener<OptionDeviceResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(String error_code, Throwable e) {
                saveFlag(null);
            }

            @Override
            public void onNext(OptionDeviceResult optionDeviceResult) {
                saveFlag(optionDeviceResult);
            }
        });
    }

    /**
     * Same path as addDevice, but the record also carries the contact's group ID.
     */
    public void modifyDevice(Contact contact) {
        if (contact == null) {
            return;
        }
        DeviceSync addDeviceSync = DevicesOptionUtils.castContact2Device(contact);
        if (addDeviceSync == null) {
            return;
        }
        addDeviceSync.setModifyTime(contact.getModifyTime());
        //当前设备信息的版本号，当前为0
        addDeviceSync.setDeviceInfoVersion("0");
        addDeviceSync.setGroupID(contact.getGroupID());
        HttpMethods.getInstance().modifyDevice(addDeviceSync, new SubscriberListener<OptionDeviceResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error_code, Throwable e) {
                // Server code 10902012 triggers the session ID error broadcast before the flag is
                // reset.
                if ("10902012".equals(error_code)) {
                    Intent intent = new Intent();
                    intent.setAction("com.quareza.SESSION_ID_ERROR");
                    MyApp.app.sendBroadcast(intent);
                }
                saveFlag(null);
            }

            @Override
            public void onNext(OptionDeviceResult optionDeviceResult) {
                saveFlag(optionDeviceResult);
            }
        });
    }

    /**
     * Persists through DeviceSyncSPUtils with the application context, so it can be called from
     * any callback.
     */
    public void saveFlag(int lastUpgradeFlag) {
        DeviceSyncSPUtils.build().with(MyApp.app).saveLastUpgradeFlag(lastUpgradeFlag);
    }

    /**
     * Reduces a server result to one stored int: null, any code other than "0", or a flag
     * Integer.parseInt rejects (for example null or "abc") store 0; code "0" with flag "7" stores
     * 7.
     */
    public void saveFlag(OptionDeviceResult optionDeviceResult) {
        if (optionDeviceResult == null) {
            saveFlag(0);
            return;
        }
        String error_code = optionDeviceResult.getError_code();
        if ("0".equals(error_code)) {
            try {
                int lastUpgradeFlag = Integer.parseInt(optionDeviceResult.getLastUpgradeFlag());
                saveFlag(lastUpgradeFlag);
            } catch (Exception e) {
                e.printStackTrace();
                saveFlag(0);
            }
        } else {
            saveFlag(0);
        }
    }
}
