/*
 * Describes a top-level, expandable row in a sensor list whose children are Sensor entries, with
 * display fields for name, add icon, explanation and hint.
 */
package com.landalia.iotvideo.bean.local;

import com.quareza.R;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class AddSensor extends AbstractExpandableItem<Sensor> implements MultiItemEntity {

    public static final int NORMAL_SENSOR = 0;

    public static final int REMOTE_SENSOR = 1;

    public static final int SPECIAL_SENSOR = 2;

    public static final int DOORBELL_SENSOR = 3;

    @Override
    public int getItemType() {
        // Always NORMAL_SENSOR, even when the type field holds another of the constants above.
        return NORMAL_SENSOR;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public String name;

    public int addResId = R.drawable.ic_iotvideo_add_circle;

    public String explanation;

    public int type;

    public int typeViewBg;

    public String hint;

}
