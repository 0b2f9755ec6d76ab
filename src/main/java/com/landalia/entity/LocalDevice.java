/*
 * Describes one device answering a LAN search as mutable fields with partial getters and setters;
 * it is Serializable and, unlike Contact, its addresses are not transient, so they are serialized
 * with it.
 */
package com.landalia.entity;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * A device found on the local network (or an AP-mode device), as answered to the LAN search.
 */
public class LocalDevice implements Serializable {
    public String contactId;
    public String name;
    public int flag;
    public int type;
    public int subType;
    public int rtspFrag;
    public String tencentId;
    public boolean hasOwner;
    /**
     * address and ipadressAddress are set independently; setAddress only changes address.
     */
    public InetAddress address;
    public InetAddress ipadressAddress;
    public int customId;
    public String mac;
    /**
     * Starts at -1, like APContact.deviceEncryptType; the separate isEncrypt flag is set only
     * through setEncrypt.
     */
    public int encryptType = -1;
    public boolean isEncrypt;

    public String getContactId() { return contactId; }
    public void setContactId(String contactId) { this.contactId = contactId; }
    public void setAddress(InetAddress address) { this.address = address; }
    public void setEncrypt(boolean encrypt) { this.isEncrypt = encrypt; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public InetAddress getAddress() { return address; }
    public int getCustomId() { return customId; }
    public String getMac() { return mac; }
    public int getEncryptType() { return encryptType; }
}
