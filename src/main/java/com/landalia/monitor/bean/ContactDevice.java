/*
 * Pairs a Contact with a selection flag so a list can track which contacts are picked; toString
 * prints both values.
 */
package com.landalia.monitor.bean;

import com.landalia.data.Contact;

public class ContactDevice {
    public boolean selected;

    public Contact contact;

    /**
     * A new wrapper always starts unselected, and setContact can later swap the contact without
     * touching the flag.
     */
    public ContactDevice(Contact contact) {
        this.contact = contact;
        this.selected = false;
    }

    public Contact getContact() {
        return contact;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "ContactDevice{" +
                "contact=" + contact +
                ", selected=" + selected +
                '}';
    }
}
