package com.landalia.data;

import android.text.TextUtils;

import com.landalia.entity.ContactConfig;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * The device record of the device list: identity, passwords, type, state, capabilities and
 * value-added-service data. Fields are public and read/written directly by the code; the LAN
 * address is not persisted.
 */
public class Contact implements Serializable, Comparable<Contact> {
    public int id;
    public String contactId;
    public String contactName;
    public String contactPassword;
    public String userPassword;
    public String activeUser;
    public String tencentId;
    public String cur_version;
    public String up_version;
    public int contactType;
    public int subType;
    public int contactFlag;
    public int onLineState;
    public int defenceState;
    public int lastDefenceState;
    public int messageCount;
    public int mode;
    public int notifyType;
    public int rtspflag;
    public int sceneMode;
    /**
     * Stays -1 unless set; 0 is not the default.
     */
    public int FishMode = -1;
    public int fishPos;
    public int videow;
    public int videoh;
    public int Update;
    /**
     * Transient, so Java serialization and Gson's default settings both skip it. A Contact read
     * back from the record table has no address, and getIpMark falls back to the id.
     */
    public transient InetAddress ipadressAddress;
    public boolean isConnectApWifi;
    public boolean isRaltara4g;
    public boolean isSupport4g;
    public boolean isSupportVas;
    public boolean isVasReNew;
    public boolean is4gReNew;
    public boolean vasAccessWay;
    public String fourGCornerUrl;
    public String fourGWebUrl;
    public String vasCornerUrl;
    public long fourGExpireTime;
    public long vasExpireTime;
    public long surplusFlow;

    /** 0 = added locally, 1 = bound as master, 2 = shared to this account as visitor. */
    public int addType;
    public int customId;
    public String mac = ""; // none known (a 4G camera added by server notice): the bind request sends it empty
    public String modifyTime;
    public int dropFlag;
    /** Bit field of visitor permissions; bit 0 switches permission management on. */
    public int permission;
    public String groupID;
    public int p2pLibVersion;
    public String storageDeadline;
    public String alarmDeadline;
    public String alarmPhone;
    public String liveDeadline;
    public String vssflag = "1"; // as the cloud answer without a flag (VasAllDevicePermissionReuslt): the playback asks the server
    public int supportVas;
    public int supportAI;
    public int supportMoveDetect;
    public int cloudEventStatus;
    public int cutRatio;
    public int cutXValue;
    public int cutYValue;
    public int fourGMode;
    public int fourGSignal;
    public int localNetMode;
    public int localSignal;
    public int showLocalNet;
    /**
     * getEncryptType returns this field, so it gives -1 until setConfigFunction is called.
     */
    public int configFunction = -1;
    public int defenceFlag;
    public int apModeState;
    /** Capability bits reported by the device (isSupportFunction / isSupportFunction2). */
    public long functionSupport;
    public long functionSupport2;
    public boolean smartHome;
    public boolean supportShakeHead;
    public boolean panorama;
    public boolean panorama180;
    public boolean needVasRemind;
    /**
     * Never null by default, but setContactConfig accepts null.
     */
    public ContactConfig contactConfig = new ContactConfig();

    public String getContactId() { return contactId; }
    public String getContactName() { return contactName; }
    public String getPassword() { return contactPassword; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }

    /** The id the P2P layer addresses the device by. */
    public String getRealContactID() { return contactId; }

    /** Last byte of the LAN address when the device is on the LAN, else the device id. */
    public String getIpMark() {
        if (ipadressAddress == null) return contactId;
        byte[] b = ipadressAddress.getAddress();
        return String.valueOf(b[b.length - 1] & 0xff);
    }

    public String getIpContactId() { return getIpMark(); }

    /** The LAN address as an int (first octet in the low byte), 0 when not on the LAN. */
    public int getDeviceIp() {
        if (ipadressAddress == null) return 0;
        byte[] b = ipadressAddress.getAddress();
        int ip = 0;
        for (int i = b.length - 1; i >= 0; i--) ip = (ip << 8) | (b[i] & 0xff);
        return ip;
    }

    public int getAddType() { return addType; }
    public String getAddTypeStr() { return String.valueOf(addType); }
    public boolean isVisitor() { return addType == 2; }
    public int getCustomId() { return customId; }
    public void setCustomId(int customId) { this.customId = customId; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getModifyTime() { return modifyTime; }
    public void setModifyTime(String modifyTime) { this.modifyTime = modifyTime; }
    public int getDropFlag() { return dropFlag; }
    public void setDropFlag(int dropFlag) { this.dropFlag = dropFlag; }
    public int getPermission() { return permission; }
    public void setPermission(int permission) { this.permission = permission; }
    /**
     * Java masks an int shift to five bits, so bit 32 reads bit 0. With permission = 3, bits 0 and
     * 1 are set.
     */
    public boolean hasPermission(int bit) { return ((permission >> bit) & 1) == 1; }
    public boolean isStartPermissionManage() { return hasPermission(0); }

    public boolean hasOnePermission(int[] bits) {
        // An empty array gives false.
        for (int bit : bits) if (hasPermission(bit)) return true;
        return false;
    }

    /** Masters, and visitors while permissions are not managed or the monitor bit is set. */
    public boolean canMonitor() { return !isVisitor() || !isStartPermissionManage() || hasPermission(1); }
    public String getGroupID() { return groupID; }
    public int getP2pLibVersion() { return p2pLibVersion; }
    public String getStorageDeadline() { return storageDeadline; }
    public void setStorageDeadline(String s) { this.storageDeadline = s; }
    public void setAlarmDeadline(String s) { this.alarmDeadline = s; }
    public void setAlarmPhone(String s) { this.alarmPhone = s; }
    public void setLiveDeadline(String s) { this.liveDeadline = s; }
    public String getVssflag() { return vssflag; }
    public void setVssflag(String vssflag) { this.vssflag = vssflag; }
    public int getSupportVas() { return supportVas; }
    public int getSupportAI() { return supportAI; }
    public int getSupportMoveDetect() { return supportMoveDetect; }
    public int getCloudEventStatus() { return cloudEventStatus; }
    public int getCutRatio() { return cutRatio; }
    public void setCutRatio(int v) { this.cutRatio = v; }
    public int getCutXValue() { return cutXValue; }
    public void setCutXValue(int v) { this.cutXValue = v; }
    public int getCutYValue() { return cutYValue; }
    public void setCutYValue(int v) { this.cutYValue = v; }
    public int get4GMode() { return fourGMode; }
    public int get4GSignal() { return fourGSignal; }
    public int getLocalNetMode() { return localNetMode; }
    public int getLocalSignal() { return localSignal; }
    public int getShowLocalNet() { return showLocalNet; }
    public void setConfigFunction(int v) { this.configFunction = v; }
    public int getEncryptType() { return configFunction; }
    public void setDefenceFlag(int v) { this.defenceFlag = v; }
    public void setApModeState(int v) { this.apModeState = v; }
    public ContactConfig getContactConfig() { return contactConfig; }
    public void setContactConfig(ContactConfig config) { this.contactConfig = config; }
    /**
     * A long shift uses only the low six bits, so bit numbers run 0..63.
     */
    public boolean isSupportFunction(int bit) { return ((functionSupport >> bit) & 1) == 1; }
    public boolean isSupportFunction2(int bit) { return ((functionSupport2 >> bit) & 1) == 1; }
    public boolean isSupport4G() { return isSupport4g; }
    public boolean isSmartHomeContatct() { return smartHome; }
    public boolean isSupportShakeHead() { return supportShakeHead; }
    public boolean isPanorama() { return panorama; }
    public boolean is180Panorama() { return panorama180; }
    public boolean is360Panorama() { return panorama && !panorama180; }
    public boolean isNeedVasRemind() { return needVasRemind; }

    /** A newer firmware was reported and differs from the running one. */
    public boolean hasNewVersion() {
        // A null or empty up_version means no update. A set up_version with a null cur_version
        // counts as new.
        return !TextUtils.isEmpty(up_version) && !up_version.equals(cur_version);
    }

    /** A device password of only digits, shorter than 8 characters. */
    public boolean isWeakPassword() {
        // A null or empty password also counts as weak. A password of 8 or more characters, or
        // with any non-digit, does not.
        return TextUtils.isEmpty(userPassword) || (userPassword.length() < 8 && TextUtils.isDigitsOnly(userPassword));
    }

    /** The start of a saved picture or video name, as the album reads it (LocalRecUtils.getInfo): id, type,
     * sub-type, video width, height, fish-eye position and cut ratio, joined by "_". */
    public String getVideoInfo() {
        // Example: id "123", type 7, sub-type 2, 1920x1080, fish-eye position 0, cut ratio 0 gives
        // "123_7_2_1920_1080_0_0".
        return contactId + "_" + contactType + "_" + subType + "_" + videow + "_" + videoh + "_" + fishPos + "_" + cutRatio;
    }

    /** Online devices first, then by name. */
    @Override
    public int compareTo(Contact o) {
        // If the states differ but neither is 1 (0 against 2), the result is 0 and the names are
        // not compared.
        if (onLineState != o.onLineState) return onLineState == 1 ? -1 : (o.onLineState == 1 ? 1 : 0);
        // String.valueOf turns a null name into "null", which then sorts as that text instead of
        // throwing.
        return String.valueOf(contactName).compareTo(String.valueOf(o.contactName));
    }
}
