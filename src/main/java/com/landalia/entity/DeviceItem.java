/*
 * Wraps a Contact together with two mutable list flags, checked and alpha, which are set at
 * construction and changed through setters.
 */
package com.landalia.entity;

import com.landalia.data.Contact;

public class DeviceItem {
    public Contact content;//当前item对应的联系人
    public boolean checked;
    public boolean alpha;

    public DeviceItem(Contact content, boolean checked, boolean alpha) {
        this.content = content;
        this.checked = checked;
        this.alpha = alpha;
    }

    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    public boolean isAlpha() {
        return alpha;
    }

    public Contact getContent() {
        return content;
    }

    public void setContent(Contact content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Prints only the two flags, not the contact, and its text begins with a comma after the
     * brace.
     */
    @Override
    public String toString() {
        return "DeviceItem{" +
                ", checked=" + checked +
                ", alpha=" + alpha +
                '}';
    }
}
