/*
 * Maps a cloud event bit mask to a single event code by checking bits in a fixed priority order.
 */
package com.landalia.utils;

public class ParseCloudEventUtils {
    public static final String TAG = "ParseCloudEvent";

    /**
     * 按位解析云事件，从高优先级到低优先级返回事件类型
     *
     * @param event 云事件位标志
     * @return
     */
    public static int parseEvent(int event) {

        // Element i holds bit i+1; bits 0, 2 and 5 are never tested. Bit 4 gives 13, then bit 6
        // gives 63, bit 3 gives 7 and bit 1 gives 2, otherwise 3. Example: 24 has bits 3 and 4
        // set, so it returns 13.
        int[] binArray = {((event >> 1) & 1),
                ((event >> 2) & 1),
                ((event >> 3) & 1),
                ((event >> 4) & 1),
                ((event >> 5) & 1),
                ((event >> 6) & 1)};

        if (binArray[3] == 1) {
            return 13;
        } else if (binArray[5] == 1) {
            return 63;
        } else if (binArray[2] == 1) {
            return 7;
        } else if (binArray[0] == 1) {
            return 2;
        } else {
            return 3;
        }
    }
}
