package com.landalia.iotvideo.bean.local;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

@Keep
public class DeviceInfo implements MultiItemEntity {

    public static final int TYPE_DEVICE_ID = 0;

    public static final int TYPE_DEVICE_VERSION = 1;

    public static final int TYPE_DEVICE_IP = 2;

    public static final int TYPE_DEVICE_MAC = 3;


    @Override
    public int getItemType() {
        // Fixed at 1 for every row, whatever the type field holds.
        return 1;
    }

    public String name;

    public String info;

    public int type;

    public boolean isHaveNewVersion;

}
