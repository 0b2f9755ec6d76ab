package com.landalia.iotvideo.bean.local;

import androidx.annotation.Keep;

/**
 * One row of the alarm mode list; mode holds one of the ITEM_MODE_ constants.
 */
@Keep
public class AlarmMode {

    public static final int ITEM_MODE_NOTIFY = 0;
    public static final int ITEM_MODE_GAP = 1;
    public static final int ITEM_MODE_BUZZER = 2;
    public static final int ITEM_MODE_LIGHT = 3;
    public static final int ITEM_MODE_SENSOR = 4;
    /**
     * Read as the switch state only when needSwitch is true.
     */
    public boolean switchMode;
    public String name;
    public String explanation;
    public String rightEx;
    public int mode;
    public boolean needSwitch;

}
