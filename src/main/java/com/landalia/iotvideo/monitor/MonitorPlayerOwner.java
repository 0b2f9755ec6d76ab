/*
 * Lists what the live view's controls may ask of a player owner: adding listeners, reading the
 * play state and sending actions to the player. IoTMonitorPlayerOwner implements it, and the
 * nested listener types carry its results back.
 */
package com.landalia.iotvideo.monitor;

import com.landalia.iotvideo.bean.http.DeviceCloudStatus;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.ISnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;

/**
 * Owner of a live player, as the live view's controls see it.
 */
public interface MonitorPlayerOwner {

    void addStatusListener(IStatusListener listener);

    void addErrorListener(IErrorListener listener);

    void addRecordListener(RecordListener listener);

    void addOnTalkStateChangedListener(OnTalkStateChangedListener listener);

    /**
     * IoTMonitorPlayerOwner calls a listener added here at once with the current mute state.
     */
    void addOnMuteStateChangedListener(OnMuteStateChangedListener listener);

    void addSnapShotListener(ISnapShotListener listener);

    int getPlayState();

    boolean isPlaying();

    void changeDefinition(IoTMonitorControl.Definition definition);

    void directionCtl(boolean isDown, int type);

    void mute(boolean mute);

    void startRecord();

    void stopRecord();

    void snapShot();

    void startTalk();

    void stopTalk();

    interface RecordListener {
        void onStart();

        /**
         * IoTMonitorPlayerOwner passes the player's result code and the recorded file's path as
         * message.
         */
        void onEnd(int code, String message);
    }

    interface OnTalkStateChangedListener {
        void onTalkStateChanged(boolean talking);
    }

    interface OnMuteStateChangedListener {
        void onMuteStateChanged(boolean mute);
    }

    interface OnResetPresetPicListener {
        /**
         * uniqueId is the preset whose picture was taken again, as passed to snapShot.
         */
        void onResetSnap(int errorCode, String path, int uniqueId);
    }

    interface OnSpeedChangedListener {
        void onSpeedChanged(int bytesPerSec);
    }

    interface OnViewerNumChangedListener {
        void onViewerNumChanged(int viewerNum);
    }

    interface OnViewMoreThan15MinListener {
        void onViewMoreThan15Min();
    }

    interface OnLightListener {
        /**
         * isOpen is the state reported after the call: the requested one on success, the other one
         * on failure.
         */
        void onResult(boolean isSuccess, boolean isOpen);
    }

    interface OnCancelPushListener {
        void onResult(boolean success);
    }

    interface OnDeviceCloudStatus {
        void getStatus(DeviceCloudStatus status);

        /**
         * Receives the HTTP error code as a string.
         */
        void onError(String errorMsg);
    }

    interface OnAlertListener {
        void closeAlertSuccess();

        void closeAlertFailed(String errorMsg);

        void closeTSoundStart();

        void closeSoundSuccess();

        void closeSoundFailed(String errorMsg);
    }
}
