/*
 * Pairs a name with a contact id, and checks neither for null.
 */
package com.landalia.iotvideo.event;

public class DeviceNameEvent {
    public String name;
    public String contactId;

    public DeviceNameEvent(String name, String contactId) {
        this.name = name;
        this.contactId = contactId;
    }
}
