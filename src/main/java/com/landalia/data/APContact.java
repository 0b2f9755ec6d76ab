package com.landalia.data;

/**
 * An AP-mode device remembered per account: its hotspot name, password and encryption type.
 */
public class APContact {
    public int id;
    public String contactId;
    public String activeUser;
    public String APname;
    public String Pwd;
    /**
     * Stays -1 unless a type is set.
     */
    public int deviceEncryptType = -1;
}
