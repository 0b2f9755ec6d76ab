// Stand-in for the com.hdl time-ruler library (not served): OnSelectedTimeListener, the range chosen in the
// ruler's select-area mode.
package com.hdl.ruler.bean;

public interface OnSelectedTimeListener {
    void onDragging(long startTime, long endTime);

    void onMaxTime();

    void onMinTime();
}
