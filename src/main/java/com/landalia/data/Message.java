package com.landalia.data;

/**
 * A chat/custom message received from a device, stored per account.
 */
public class Message {
    public int id;
    public String activeUser;
    /**
     * Used as the record key when stored, yet messages from one sender never replace each other.
     */
    public String fromId;
    public String toId;
    public String msg;
    public String msgTime;
    public String msgState;
    public String msgFlag;
}
