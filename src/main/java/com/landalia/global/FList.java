/*
 * Keeps one in-memory list of Contact objects for the account in NpcCommon.mThreeNum, mirrored
 * into DataManager: insert, update and delete change the list and the store together, then resort
 * and broadcast ACTION_REFRESH so screens reload. getInstance reloads from storage whenever the
 * account id differs from the one last loaded. Status calls from the P2P layer and the value-added
 * server change fields on the contacts in place, and only some of them persist through update. The
 * LAN and AP-mode lists are static, each rebuilt wholesale by its search and guarded by locking on
 * the list itself, separately from the instance lock that guards contacts.
 */
package com.landalia.global;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.text.TextUtils;

import com.cydara.entity.HttpResult;
import com.cydara.entity.SupportAIResult;
import com.cydara.entity.SupportVasBean;
import com.cydara.entity.SupportVasResult;
import com.cydara.http.HttpMethods;
import com.cydara.subscribers.SubscriberListener;
import com.google.gson.Gson;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.ContactConfig;
import com.landalia.entity.LocalDevice;
import com.landalia.utils.ApUtils;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.device.core.DeviceCommander;
/**
 * The device list of the logged-in account. It is loaded from DataManager, kept sorted (online
 * first, then by name), and every insert/update/delete is saved back. It also holds the devices
 * found on the local network and the AP-mode devices.
 */
public class FList {
    /**
     * Sent by refresh after each change; receivers read the list again through list() or get().
     */
    public static final String ACTION_REFRESH = "com.quareza.refresh.contants";
    private static FList instance;
    /**
     * Guarded by the FList monitor and kept in Contact's natural order after load and after each
     * change.
     */
    private final List<Contact> contacts = new ArrayList<>();
    /**
     * Static and guarded by synchronizing on the list object, so searches replace it without
     * taking the FList lock.
     */
    private static final List<LocalDevice> localDevices = new ArrayList<>();
    private static final List<LocalDevice> apDevices = new ArrayList<>();
    /**
     * A remove drops only one occurrence, so an id added twice needs two removes before it is
     * gone.
     */
    private final List<String> clickGetDefence = new ArrayList<>();
    /**
     * Account id whose contacts are currently loaded; load compares against it to skip reloading
     * for the same account.
     */
    private String loadedUser;

    public static synchronized FList getInstance() {
        if (instance == null) instance = new FList();
        // load runs on every call, not only the first, so a change of NpcCommon.mThreeNum makes
        // the next getInstance reload the list.
        instance.load();
        return instance;
    }

    /** (Re)loads the list when the account changed. */
    private synchronized void load() {
        String user = NpcCommon.mThreeNum;
        // Example: after loading account A, if mThreeNum becomes B the next call clears A's
        // devices and loads B's; a null id or a missing MyApp.app leaves A's list in place.
        if (MyApp.app == null || user == null || user.equals(loadedUser)) return;
        loadedUser = user;
        contacts.clear();
        contacts.addAll(DataManager.findContactByActiveUser(MyApp.app, user));
        Collections.sort(contacts);
    }

    /**
     * Resorts because a change of online state or name can move a contact; the broadcast is sent
     * even if the order did not change.
     */
    private void refresh() {
        Collections.sort(contacts);
        if (MyApp.app != null) MyApp.app.sendBroadcast(new Intent(ACTION_REFRESH));
    }

    public synchronized List<Contact> list() {
        // A shallow copy: callers can iterate while status callbacks change the list, but the
        // Contact objects inside are the same ones the list holds.
        return new ArrayList<>(contacts);
    }

    public synchronized int size() {
        return contacts.size();
    }

    /**
     * Positions follow the sorted order and can shift after any refresh, so a position is only
     * valid until the next change.
     */
    public synchronized Contact get(int position) {
        return contacts.get(position);
    }

    /**
     * Linear scan that returns the stored object or null; a contact with a null contactId never
     * matches.
     */
    public synchronized Contact isContact(String contactId) {
        for (Contact c : contacts) {
            if (c.contactId != null && c.contactId.equals(contactId)) return c;
        }
        return null;
    }

    public Contact getContactById(String contactId) {
        return isContact(contactId);
    }

    public ContactConfig isContactWithConfig(String contactId) {
        Contact c = isContact(contactId);
        // An unknown id gets a fresh default ContactConfig instead of null.
        return c == null ? new ContactConfig() : c.getContactConfig();
    }

    public synchronized void insert(Contact contact) {
        // insert and update hand off to each other: an existing id is updated and a missing one
        // inserted, so either call stores the contact once.
        if (isContact(contact.contactId) != null) {
            update(contact);
            return;
        }
        // Contacts without an owner are tied to the current account so that load finds them again
        // under that account.
        if (contact.activeUser == null) contact.activeUser = NpcCommon.mThreeNum;
        contacts.add(contact);
        DataManager.insertContact(MyApp.app, contact);
        refresh();
    }

    public synchronized void update(Contact contact) {
        Contact old = isContact(contact.contactId);
        if (old == null) {
            insert(contact);
            return;
        }
        // Replaces the object at its index, so later changes to the old Contact object no longer
        // reach the list.
        contacts.set(contacts.indexOf(old), contact);
        if (contact.activeUser == null) contact.activeUser = NpcCommon.mThreeNum;
        DataManager.updateContact(MyApp.app, contact);
        refresh();
    }

    public synchronized void delete(Contact contact) {
        Contact old = isContact(contact.contactId);
        if (old != null) contacts.remove(old);
        // The store delete runs even when the contact was not in memory, keyed by the current
        // account and the id.
        DataManager.deleteContactByActiveUserAndContactId(MyApp.app, NpcCommon.mThreeNum, contact.contactId);
        refresh();
    }

    /** Deletes and tells the handler (what = 0, arg1 = position) once done. */
    public void delete(Contact contact, int position, Handler handler) {
        delete(contact);
        // The handler also receives the deleted contact as the message obj.
        if (handler != null) handler.sendMessage(handler.obtainMessage(0, position, 0, contact));
    }

    public synchronized void setDefenceState(String contactId, int state) {
        Contact c = isContact(contactId);
        if (c != null) c.defenceState = state;
    }

    public void setIsClickGetDefenceState(String contactId, boolean clicked) {
        if (clicked) clickGetDefence.add(contactId); else clickGetDefence.remove(contactId);
    }

    /** The device's own type report; sub-types 33-36 are panoramas (as BaseP2PViewFragment.setPanorama renders them),
     * and the other cameras (type 7) turn on their pan/tilt head. */
    public synchronized void setDeviceType(String contactId, int mainType, int subType) {
        Contact c = isContact(contactId);
        if (c != null) {
            // Example: subType 34 gives panorama true and supportShakeHead false; mainType 7 with
            // subType 2 gives supportShakeHead true.
            c.panorama = subType >= 33 && subType <= 36;
            c.supportShakeHead = mainType == 7 && !c.panorama;
        }
        // A report with an unchanged type only sets the two flags in memory and skips the store
        // write and broadcast.
        if (c != null && (c.contactType != mainType || c.subType != subType)) {
            c.contactType = mainType;
            c.subType = subType;
            update(c);
        }
    }

    /**
     * Changed in memory only, with no store write and no broadcast, so screens see it on their
     * next read.
     */
    public synchronized void setUpdate(String contactId, int result, String curVersion, String upVersion) {
        Contact c = isContact(contactId);
        if (c != null) {
            c.Update = result;
            c.cur_version = curVersion;
            c.up_version = upVersion;
        }
    }

    public synchronized void refreshOnlineType(String contactId, int onlineState) {
        Contact c = isContact(contactId);
        if (c != null) {
            c.onLineState = onlineState;
            refresh();
        }
    }

    /** Online states from the P2P server: names[i] is online when status[i] is 1. */
    public synchronized void frushContact(int count, String[] names, int[] status, int[] types) {
        // count is capped by names.length, but status and types are indexed by i without a check,
        // so they must be at least as long as the names used.
        for (int i = 0; i < count && i < names.length; i++) {
            Contact c = isContact(names[i]);
            if (c != null) {
                c.onLineState = status[i];
                // A null types array or a type of 0 or less keeps the stored contactType.
                if (types != null && types[i] > 0) c.contactType = types[i];
            }
        }
        refresh();
    }

    /** The per-device status: besides the on-line state, the attribute's bit 0 marks a smart-home device, and an on-line
     * device's records carry its capability words (key 1: functionSupport, key 2: functionSupport2). Then asks the
     * value-added server which of the device types support cloud storage and AI. */
    public void frushContact(int count, String[] names, int[] ids, int[] status, int[] flags, int[] groups,
                             int[] attrs, byte videoData, long[] availableTime, int[][] recordKey,
                             int[][] recordValue, int[] recordCount, short[] building) {
        List<Contact> asked = new ArrayList<>();
        for (int i = 0; i < count && i < names.length; i++) {
            Contact c = isContact(names[i]);
            if (c == null) continue;
            asked.add(c);
            // Example: attrs 5 (binary 101) has bit 0 set, so smartHome is true; attrs 4 makes it
            // false.
            c.smartHome = (attrs[i] & 1) == 1;
            for (int k = 0; k < recordCount[i]; k++) {
                // The mask reads the int as unsigned: -1 becomes 4294967295 instead of a negative
                // long, so bit 31 stays an ordinary flag bit.
                long value = recordValue[i][k] & 0xffffffffL;
                if (recordKey[i][k] == 1) c.functionSupport = value;
                else if (recordKey[i][k] == 2) c.functionSupport2 = value;
            }
        }
        // Online states and the refresh go through the shorter overload with types null, so
        // contact types are not changed here; only ids found in the list are sent to the server.
        frushContact(count, names, status, null);
        askSupport(asked);
    }

    /** Asks the value-added server which of the devices' types (DevicesBean.versionCode "type.subType") support cloud
     * storage (supportVas 2, which the cloud playback asks for) and AI (supportAI 1); a device it does not answer back
     * supports neither. */
    private void askSupport(List<Contact> asked) {
        if (asked.isEmpty()) return;
        List<SupportVasBean.DevicesBean> devices = new ArrayList<>();
        for (Contact c : asked) {
            SupportVasBean.DevicesBean device = new SupportVasBean.DevicesBean();
            device.setDeviceId(c.contactId);
            device.setDeviceName(c.contactName);
            // Example: contactType 7 with subType 2 is sent as "7.2".
            device.setVersionCode(c.contactType + "." + c.subType);
            devices.add(device);
        }
        String json = new Gson().toJson(devices);
        // Both requests carry the same JSON and run independently; each answer sets only its own
        // field, in whatever order the answers arrive.
        HttpMethods.getInstance().getSupportVas(new SupportListener<SupportVasResult>() {
            @Override
            public void onNext(SupportVasResult result) {
                setSupport(asked, result, result.getData() == null ? null : result.getData().getDevices(), true);
            }
        }, json);
        HttpMethods.getInstance().getSupportAI(new SupportListener<SupportAIResult>() {
            @Override
            public void onNext(SupportAIResult result) {
                setSupport(asked, result, result.getData(), false);
            }
        }, json);
    }

    /**
     * Start and error are ignored, so a failed request leaves supportVas and supportAI as they
     * were.
     */
    private abstract static class SupportListener<T> implements SubscriberListener<T> {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(String errorCode, Throwable throwable) {
        }
    }

    private synchronized void setSupport(List<Contact> asked, HttpResult result, List<SupportVasBean.DevicesBean> supported, boolean vas) {
        // An answer whose error code is not "0" changes nothing.
        if (!"0".equals(result.getError_code())) return;
        for (Contact a : asked) {
            Contact c = isContact(a.contactId); // the list may hold a newer copy by now
            if (c == null) continue;
            boolean yes = false;
            // A device counts as supported only when its id appears in the server's list; a null
            // list marks every asked device as unsupported.
            if (supported != null) for (SupportVasBean.DevicesBean d : supported) yes |= c.contactId.equals(d.getDeviceId());
            if (vas) c.supportVas = yes ? 2 : 0; else c.supportAI = yes ? 1 : 0;
        }
        refresh();
    }

    public synchronized void modifyDevicePermision(String contactId, int permission) {
        Contact c = isContact(contactId);
        if (c != null) {
            c.setPermission(permission);
            update(c);
        }
    }

    public synchronized void updatePermission(String contactId, int permission, long modifyTime) {
        Contact c = isContact(contactId);
        if (c != null) {
            c.setPermission(permission);
            c.setModifyTime(String.valueOf(modifyTime));
            update(c);
        }
    }

    /** The master removed this account as visitor of the device. */
    public synchronized void deleteVisitor(String contactId, long modifyTime) {
        Contact c = isContact(contactId);
        // Only visitor entries are removed; a device this account owns stays.
        if (c != null && c.isVisitor()) delete(c);
    }

    /** Permission management was switched on for the device by its master. */
    public synchronized void openDeviceAuthorityManagementSuccess(String masterId, String contactId) {
        Contact c = isContact(contactId);
        if (c != null) {
            // Sets bit 0 and keeps the other permission bits: 4 becomes 5, and 5 stays 5.
            c.setPermission(c.getPermission() | 1);
            update(c);
        }
    }

    public synchronized List<Contact> getTDevices() {
        List<Contact> list = new ArrayList<>();
        for (Contact c : contacts) if (Utils.isIoTDevice(c)) list.add(c);
        return list;
    }

    public synchronized int getGDeviceSize() {
        // Every device that is not an IoT device counts here, so this size and
        // getTDevices().size() add up to size().
        return contacts.size() - getTDevices().size();
    }

    public synchronized List<Contact> getMasterSupportVasDevices() {
        List<Contact> list = new ArrayList<>();
        for (Contact c : contacts) if (!c.isVisitor() && c.isSupportVas) list.add(c);
        return list;
    }

    /** Asks the P2P server for the online state of every P2P device. */
    public void updateOnlineState(int type) {
        List<String> ids = new ArrayList<>();
        // Iterates a copy from list(), so the FList lock is not held during the P2P calls; nothing
        // is sent when there are no P2P devices.
        for (Contact c : list()) if (!Utils.isIoTDevice(c)) ids.add(c.getRealContactID());
        if (!ids.isEmpty()) DeviceCommander.getInstance().getFriendStatus(ids.toArray(new String[0]), type);
    }

    /** Asks every online P2P device for its defence state. */
    public void getModeState() {
        for (Contact c : list()) {
            if (c.onLineState == 1 && !Utils.isIoTDevice(c)) {
                DeviceCommander.getInstance().getDefenceStates(c.getRealContactID(), c.getPassword(), c.getDeviceIp());
            }
        }
    }

    /** Asks every online P2P device the account owns whether new firmware exists. */
    public void getCheckUpdate() {
        for (Contact c : list()) {
            if (c.onLineState == 1 && !c.isVisitor() && !Utils.isIoTDevice(c)) {
                DeviceCommander.getInstance().checkDeviceUpdate(c.getRealContactID(), c.getPassword(), c.getDeviceIp());
            }
        }
    }

    // devices on the local network / in AP mode (filled by the LAN search of the P2P layer)
    public void searchLocalDevice() {
        List<LocalDevice> found = new ArrayList<>();
        // A device whose ip cannot be resolved is skipped instead of being added without an
        // address.
        for (DeviceCommander.LanDevice lan : DeviceCommander.getInstance().searchLan()) {
            LocalDevice device = new LocalDevice();
            device.contactId = lan.id;
            device.name = lan.id;
            device.type = lan.type;
            device.subType = lan.subType;
            device.flag = lan.flag;
            device.mac = lan.mac;
            try {
                device.address = device.ipadressAddress = java.net.InetAddress.getByName(lan.ip);
            } catch (java.net.UnknownHostException e) {
                continue;
            }
            found.add(device);
        }
        // Filled outside the lock and swapped in at once, so readers get either the old or the new
        // result, never a half-built one.
        synchronized (localDevices) {
            localDevices.clear();
            localDevices.addAll(found);
        }
    }

    /** Rebuilds the AP-mode list from the Wi-Fi scan: hotspots named GW_IPC_<id> or GW_AP_<id>. */
    public void searchApDevice() {
        List<LocalDevice> found = new ArrayList<>();
        for (ScanResult result : WifiUtils.getInstance().getLists()) {
            // Skips names that are not AP hotspots and SSIDs already taken in this scan, so each
            // hotspot is listed once.
            if (!ApUtils.isApWifi(result.SSID) || isApMode(found, result.SSID)) continue;
            LocalDevice device = new LocalDevice();
            device.setName(result.SSID);
            device.setContactId(ApUtils.wifiNameSubToContactID(result.SSID));
            device.setFlag(2);
            device.setType(7);
            device.setEncrypt(!Utils.isWifiOpen(result));
            found.add(device);
        }
        synchronized (apDevices) {
            apDevices.clear();
            apDevices.addAll(found);
        }
    }

    private static boolean isApMode(List<LocalDevice> list, String name) {
        for (LocalDevice d : list) if (TextUtils.equals(d.name, name)) return true;
        return false;
    }

    public static List<LocalDevice> getAllLocalDevice() {
        // LAN devices come first, then AP-mode ones, so a lookup by id finds a LAN entry before an
        // AP entry with the same id.
        synchronized (localDevices) {
            List<LocalDevice> list = new ArrayList<>(localDevices);
            list.addAll(apDevices);
            return list;
        }
    }

    public List<LocalDevice> getLocalDevicesNoAP() {
        synchronized (localDevices) {
            List<LocalDevice> list = new ArrayList<>();
            // Leaves out devices already saved in the account, so only new ones are offered.
            for (LocalDevice d : localDevices) if (isContact(d.contactId) == null) list.add(d);
            return list;
        }
    }

    public LocalDevice getLocalDeviceById(String contactId) {
        for (LocalDevice d : getAllLocalDevice()) if (TextUtils.equals(d.contactId, contactId)) return d;
        return null;
    }

    /** A local device that still has no password set (flag 0). */
    public LocalDevice isContactUnSetPassword(String contactId) {
        LocalDevice d = getLocalDeviceById(contactId);
        return d != null && d.flag == 0 ? d : null;
    }

    public String getCompleteIPAddress(String contactId) {
        LocalDevice d = getLocalDeviceById(contactId);
        // Returns the empty string, not null, when the device or its address is unknown.
        return d == null || d.address == null ? "" : d.address.getHostAddress();
    }

    public void updateLocalDeviceFlag(String contactId, int flag) {
        LocalDevice d = getLocalDeviceById(contactId);
        if (d != null) d.flag = flag;
    }

    /** The device accepted (true) or refused a new id; a successful one leaves the local list. */
    public void updateLocalDeviceId(String contactId, boolean success) {
        if (success) {
            synchronized (localDevices) {
                // The id is looked up in the combined list; when it belongs only to an AP entry,
                // nothing in localDevices is removed.
                localDevices.remove(getLocalDeviceById(contactId));
            }
        }
    }

    /** Puts the LAN address of local devices into the matching saved devices. */
    public static void updateLocalDeviceWithLocalFriends() {
        for (LocalDevice d : getAllLocalDevice()) {
            Contact c = getInstance().isContact(d.contactId);
            // Only the address is copied into the saved contact; it is not persisted and no
            // broadcast is sent.
            if (c != null && d.address != null) c.ipadressAddress = d.address;
        }
    }

    public static List<LocalDevice> getAp868DeviceList() {
        synchronized (apDevices) {
            return new ArrayList<>(apDevices);
        }
    }

    public int getAp868DeviceListSize() {
        return getAp868DeviceList().size();
    }

    /** AP-mode IoT devices (hotspots named GW_AP_0...). */
    public static List<LocalDevice> getIotApDevices() {
        List<LocalDevice> list = new ArrayList<>();
        for (LocalDevice d : getAp868DeviceList()) if (d.name != null && d.name.startsWith("GW_AP_0")) list.add(d);
        return list;
    }

    public boolean isApMode(String contactId) {
        for (LocalDevice d : getAp868DeviceList()) if (TextUtils.equals(d.contactId, contactId)) return true;
        return false;
    }

    public void deleteApDevice(String contactId) {
        synchronized (apDevices) {
            // Iterates a copy so removing inside the loop does not throw
            // ConcurrentModificationException; every entry with the id is removed.
            for (LocalDevice d : new ArrayList<>(apDevices)) {
                if (TextUtils.equals(d.contactId, contactId)) apDevices.remove(d);
            }
        }
    }
}
