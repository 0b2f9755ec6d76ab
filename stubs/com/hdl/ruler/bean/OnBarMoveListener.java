// Stand-in for the com.hdl time-ruler library (not served): OnBarMoveListener, the ruler's drag, zoom and
// day-edge events.
package com.hdl.ruler.bean;

public interface OnBarMoveListener {
    void onMoveExceedStartTime();

    void onMoveExceedEndTime();

    void onMinScale();

    void onMaxScale();

    void onBarMoving(long currentTime);

    /** currentTime is -1 when the ruler stops where no time slot is. */
    void onBarMoveFinish(long currentTime);

    void onDragBar(boolean isLeftDrag, long currentTime);
}
