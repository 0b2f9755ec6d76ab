/*
 * Writes one sound or picture setting to a device and reports the outcome to SoundAndPictureView
 * as a result code: 0 on success, or the write's error code. Values arrive as decimal strings. In
 * AP mode each method first turns the value into JSON: flip and quality by editing the VideoParam
 * from getProWritable, and volume and anti-flicker by wrapping the number in ApSettingSetValData.
 * The value and the AP flag then go to the matching IotDeviceWriteUtils method, and each listener
 * forwards the result only while a view is held.
 */
package com.landalia.iotvideo.ui.setting.soundandpicture;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.bean.ApSettingSetValData;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;

public class SoundAndPicturePresenter extends IotBasePresenter<SoundAndPicturePresenter.SoundAndPictureView> {
    /**
     * Target device, set by the constructor or setDeviceId and read each time a write starts.
     */
    public String deviceId;

    public SoundAndPicturePresenter(SoundAndPictureView view, String deviceId) {
        super(view);
        this.deviceId =deviceId;
    }

    public void setScreenFlip(String value, boolean isApSetting){
        if (isApSetting){
            // In AP mode the VideoParam returned by getProWritable has only flip replaced, then is
            // serialized whole, so its other fields are sent with their existing values.
            ProWritable.VideoParam videoParam = DeviceInfoUtils.getInstance().getProWritable(deviceId).videoParam;
            videoParam.param.flip = Integer.parseInt(value);
            value = IoTUtils.entity2Json(videoParam);
        }
        IotDeviceWriteUtils.getInstance().writeScreenFlip(deviceId, value, isApSetting, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteFailed(int errorCode, String message) {
                if (view != null){
                    view.setScreenFlipResult(errorCode);
                }
            }

            @Override
            public void onWriteSuccess() {
                if (view != null){
                    view.setScreenFlipResult(0);
                }
            }
        });
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVolume(String value, boolean isApSetting){
        if (isApSetting){
            // A value such as "7" becomes ApSettingSetValData(7) before serialization; text that
            // is not a number makes parseInt throw NumberFormatException.
            ApSettingSetValData data = new ApSettingSetValData(Integer.parseInt(value));
            value = IoTUtils.entity2Json(data);
        }
        IotDeviceWriteUtils.getInstance().writeIntercomVolume(deviceId, value, isApSetting, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteFailed(int errorCode, String message) {
                if (view != null){
                    view.setVolumeResult(errorCode);
                }
            }

            @Override
            public void onWriteSuccess() {
                if (view != null){
                    view.setVolumeResult(0);
                }
            }
        });
    }

    public void setVisionQuality(String value, boolean isApSetting){
        if (isApSetting){
            // Same as setScreenFlip, except that videoLevel is replaced instead of flip before the
            // whole VideoParam is serialized.
            ProWritable.VideoParam videoParam = DeviceInfoUtils.getInstance().getProWritable(deviceId).videoParam;
            videoParam.param.videoLevel =  Integer.parseInt(value);
            value = IoTUtils.entity2Json(videoParam);
        }
        IotDeviceWriteUtils.getInstance().writeVisionQuality(deviceId, value, isApSetting, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteFailed(int errorCode, String message) {
                if (view != null){
                    view.setVisionQualityResult(errorCode);
                }
            }

            @Override
            public void onWriteSuccess() {
                if (view != null){
                    view.setVisionQualityResult(0);
                }
            }
        });
    }

    public void setAntiFlick(String value, boolean isApSetting){
        if (isApSetting){
            // Wrapped the same way as volume: the parsed index is placed in ApSettingSetValData
            // and serialized.
            ApSettingSetValData data = new ApSettingSetValData(Integer.parseInt(value));
            value = IoTUtils.entity2Json(data);
        }
        IotDeviceWriteUtils.getInstance().writeAntiFlick(deviceId, value, isApSetting, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteFailed(int errorCode, String message) {
                if (view != null){
                    view.setAntiFlickResult(errorCode);
                }
            }

            @Override
            public void onWriteSuccess() {
                if (view != null){
                    view.setAntiFlickResult(0);
                }
            }
        });
    }

    /**
     * Each callback receives 0 on success or the error code from the failed write.
     */
    public interface SoundAndPictureView extends IView{
        void setScreenFlipResult(int resultCode);
        void setVolumeResult(int resultCode);
        void setVisionQualityResult(int resultCode);
        void setAntiFlickResult(int resultCode);
    }
}
