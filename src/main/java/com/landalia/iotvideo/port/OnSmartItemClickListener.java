/*
 * Callback contract whose methods mostly receive a position and, for the toggles, the new on/off
 * state. The three constants give the sensitivity levels 1, 2 and 3.
 */
package com.landalia.iotvideo.port;

public interface OnSmartItemClickListener {
     static final int MOVE_SENSITIVITY_LOW = 1;
     static final int MOVE_SENSITIVITY_MID = 2;
     static final int MOVE_SENSITIVITY_HIGH = 3;

    void setAlertTime(int position);

    void setPushTime(int timePosition);

    void openAlert(int position,boolean open);

    void openPushEvent(int position,boolean open);

    void visitorNoPermission();

    void go2AlarmMode();

    void openMoveTrack(int position,boolean open);
}
