/*
 * Wraps one boolean refresh flag in a public field set by the constructor.
 */
package com.landalia.iotvideo.event;

public class RefreshTFEvent {
    public boolean refresh;

    public RefreshTFEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
