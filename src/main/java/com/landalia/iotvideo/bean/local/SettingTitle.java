package com.landalia.iotvideo.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Section heading row; always item type 0.
 */
public class SettingTitle implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Values for type; TYPE_UNBIND marks the unbind heading.
     */
    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_UNBIND = 1;

    public String title;

    public int type = TYPE_NORMAL;

    public int imgResId;

    public boolean isVisiable;
}
