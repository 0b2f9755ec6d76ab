/*
 * Turns the screen's choices into device property writes through `IotDeviceWriteUtils` and reports
 * each outcome to the `AlarmModeView`. Values are sent as strings. The view receives error code 0
 * on success or the write's error code on failure, along with the position and value the request
 * was made with, so it can find the row and decide whether to commit. A successful buzzer write of
 * 0 also sends a close-voice request.
 */
package com.landalia.iotvideo.ui.setting.alarmmode;

import android.util.Log;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;

public class AlarmModePresenter extends IotBasePresenter<AlarmModePresenter.AlarmModeView> {

    public static final String TAG = "AlarmModePresenter";
    /**
     * The device every write targets, set at construction. `setObjectTrack` takes its own id
     * parameter instead.
     */
    public String deviceId;

    public AlarmModePresenter(AlarmModeView view, String deviceId) {
        super(view);
        this.deviceId = deviceId;
    }



    /**
     * 开关报警灯
     */
    public void openOrCloseLight(int position, boolean open) {
        // The light state is written as the string "1" or "0".
        String key = open ? "1" : "0";
        IotDeviceWriteUtils.getInstance().writeLightEn(deviceId, key, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    view.setLightEn(0, position, open);
                }

            }

            @Override
            public void onWriteFailed(int errorCode, String errorMgr) {
                if (view != null) {
                    view.setLightEn(errorCode, position, open);
                }
            }
        });
    }

    /**
     * 动测开关
     */
    public void openOrCloseMd(int position, boolean open) {
        // Turning off writes the negated stored level so the level survives: stored 3 writes -3,
        // and turning on later writes abs(-3) = 3. With nothing stored (0), turning on writes 1.
        int sensitity = DeviceInfoUtils.getInstance().getMDSensitity(deviceId);

        String key;
        if (open) {
            if (sensitity == 0) {
                key = "1";
            } else {
                // With a negative stored value, turning on negates it back to positive. With a
                // positive one, the key stays positive.
                key = String.valueOf(Math.abs(sensitity));
            }
        } else {
            key = String.valueOf(-sensitity);
        }
        IotDeviceWriteUtils.getInstance().writeMDSensitity(deviceId, key, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    // The written key is parsed back and reported as the new progress, so the view
                    // receives exactly the value sent.
                    view.setMdResult(0, position, Integer.parseInt(key));
                }

            }

            @Override
            public void onWriteFailed(int errorCode, String errorMgr) {
                if (view != null) {
                    view.setMdResult(errorCode, position, Integer.parseInt(key));
                }
            }
        });


    }


    /**
     * 设置动侧灵敏度
     */
    public void setMdSensitity(int position, int sensitity) {
        // Uses the same `writeMDSensitity` call as the on/off switch; the value is the 1-based
        // level from the fragment.
        IotDeviceWriteUtils.getInstance().writeMDSensitity(deviceId, String.valueOf(sensitity), new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    view.setMdSensitityResult(0, position, sensitity);
                }
            }

            @Override
            public void onWriteFailed(int errorCode, String errorMgr) {
                if (view != null) {
                    view.setMdSensitityResult(errorCode, position, sensitity);
                }
            }
        });
    }

    /**
     * 物体追踪
     */
    public void setObjectTrack(String deviceId, int position, boolean open) {
        // Uses its `deviceId` parameter, which shadows the field.
        String key = open ? "1" : "0";
        IotDeviceWriteUtils.getInstance().writeMotionTrack(deviceId, key, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                Log.d(TAG, "write object track success");
                if (view != null) {
                    view.setObjectTrackResult(0, position, open);
                }
            }

            @Override
            public void onWriteFailed(int errorCode, String errorMgr) {
                Log.d(TAG, "write object track failed:" + errorCode + "------------ errorMgr:" + errorMgr);
                if (view != null) {
                    view.setObjectTrackResult(errorCode, position, open);
                }
            }
        });
    }

    /**
     * 设置铃声时长
     */
    public void setSoundTime(int soundTime) {
        // `soundTime` is in seconds, where 0 means off.
        IotDeviceWriteUtils.getInstance().writeSoundEn(deviceId, String.valueOf(soundTime), new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    view.setSoundResult(0, soundTime);
                    // The close-voice request runs only after a successful write of 0, and only
                    // while the view is still set, after the result has been reported.
                    if (soundTime == 0) {
                        closeVoice();
                    }
                }
            }

            @Override
            public void onWriteFailed(int errorCode, String errorMgr) {
                if (view != null) {
                    view.setSoundResult(errorCode, soundTime);
                }
            }
        });
    }


    /**
     * Sends a close-voice request through `IotDevicePenetrateUtils`. Both outcomes are ignored, so
     * the view is not told about it.
     */
    private void closeVoice() {
        IotDevicePenetrateUtils.getInstance().closeVoice(deviceId, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {
            @Override
            public void onPenetrateSuccess(String result) {

            }

            @Override
            public void onPenetrateError(int errorMgr) {

            }
        });
    }


    /**
     * Result callbacks. Each carries an error code that is 0 on success, along with the position
     * or value the request was made with.
     */
    public interface AlarmModeView extends IView {
        void setLightEn(int errorMgr, int position, boolean open);

        void setMdResult(int errorMgr, int position, int progress);

        void setMdSensitityResult(int errorMgr, int position, int progress);

        void setObjectTrackResult(int errorMgr, int position, boolean open);

        void setSoundResult(int errorMgr, int soundTime);
    }
}
