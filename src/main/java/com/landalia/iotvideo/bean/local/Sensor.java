package com.landalia.iotvideo.bean.local;

import androidx.annotation.Keep;

import g.h.a.a.a.b.c;

/**
 * Sensor row shown under AddSensor; always item type 1.
 */
@Keep
public class Sensor implements c {

    @Override
    public int getItemType() {
        return 1;
    }

    public String name;

    public int switchState;

    /**
     * Default icon drawables; shown only when the matching need flag is set.
     */
    public int editIcon = R.drawable.ic_iotvideo_more;

    public int aeIcon = R.drawable.ic_iotvideo_ae;

    public boolean needAeIcon = false;

    public boolean needSwitch = false;

}
