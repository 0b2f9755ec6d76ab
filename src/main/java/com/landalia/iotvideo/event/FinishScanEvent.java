/*
 * Wraps one boolean flag, set by the constructor, in a public field.
 */
package com.landalia.iotvideo.event;

public class FinishScanEvent {
    public boolean isFinish;

    public FinishScanEvent(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
