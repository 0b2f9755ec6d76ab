package com.landalia.iotvideo.monitor;

/**
 * Controls of the live view that act on the attached player owner.
 */
public interface IoTMonitorControl {

    /** Picture definition: low, standard, high; value is what the device takes. */
    enum Definition {
        /**
         * value is what is sent to the device and what changeDefinition stores per device.
         * Changing a number changes what saved choices mean.
         */
        LD((byte) 0), SD((byte) 1), HD((byte) 2);

        public final byte value;

        Definition(byte value) {
            this.value = value;
        }
    }

    /** What the center of the live view shows: the direction pad or the more-functions menu. */
    enum Mode {
        ShowDirectCtl, ShowPopupMenu
    }

    void setMonitorOwner(MonitorPlayerOwner owner);

    void definitionClicked(Definition definition);

    /**
     * isDown is true on press and false on release; IoTMonitorPlayerOwner acts only on press.
     */
    void directionClicked(boolean isDown, int type);

    void muteClicked(boolean isMute);

    void recordClicked(boolean start);

    void snapClicked();

    void talkClicked(boolean start);

    void setEnabled(boolean enabled);
}
