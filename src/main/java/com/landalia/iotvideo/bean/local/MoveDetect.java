package com.landalia.iotvideo.bean.local;

import g.h.a.a.a.b.c;

/**
 * Motion detection row; always item type 0.
 */
public class MoveDetect implements c {

    public int progress;

    public String sensitivity;

    public boolean switchType;

    @Override
    public int getItemType() {
        return 0;
    }
}
