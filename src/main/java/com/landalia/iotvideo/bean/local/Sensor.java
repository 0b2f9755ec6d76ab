package com.landalia.iotvideo.bean.local;

import com.quareza.R;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Sensor row shown under AddSensor; always item type 1.
 */
@Keep
public class Sensor implements MultiItemEntity {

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
