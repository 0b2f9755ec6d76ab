/*
 * Carries one integer format status code in a public field.
 */
package com.landalia.iotvideo.event;

public class FormatTFEvent {
    public int formatStatus;

    public FormatTFEvent(int formatStatus) {
        this.formatStatus = formatStatus;
    }
}
