package com.landalia.iotvideo.bean.local;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Motion detection row; always item type 0.
 */
public class MoveDetect implements MultiItemEntity {

    public int progress;

    public String sensitivity;

    public boolean switchType;

    @Override
    public int getItemType() {
        return 0;
    }
}
