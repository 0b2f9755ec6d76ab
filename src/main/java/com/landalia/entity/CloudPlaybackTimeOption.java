/*
 * Keeps one chosen playback option, meant to be one of the five constants 0 to 4, and logs each
 * change.
 */
package com.landalia.entity;

import com.fenrevo.iotvideo.utils.LogUtils;

public class CloudPlaybackTimeOption {
    public static final int OPTION_TODAY = 0;
    public static final int OPTION_LAST_DAY = 1;
    public static final int OPTION_NEXT_DAY = 2;
    public static final int OPTION_GOTO_DAY = 3;
    public static final int OPTION_GOTO_SELECT_TIME = 4;

    public int option;

    public int getOption() {
        return option;
    }

    public void setOption(int option, int mark) {
        // No range check is made, and mark is only logged, never stored.
        this.option = option;
        LogUtils.log("mark = " + mark + "\toption = " + option);
    }
}
