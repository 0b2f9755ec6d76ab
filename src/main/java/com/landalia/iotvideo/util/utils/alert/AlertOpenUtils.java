/*
 * Switches a device's intrusion alert, video upload and push settings by writing device
 * properties, then mirrors each written value into the ProWritable cache held by DeviceInfoUtils.
 * Every operation reports through a listener with code 0 on success or the failure code, and
 * echoes the caller's position. Opening the alert when the cached pass-alert type is not 3 takes
 * two writes: writeEventSetting stores the event setting first, then calls openOrCloseAlert again
 * to write the alert switch. openUploadVideo enters the same chain after clearing the upload pause
 * flag.
 */
package com.landalia.iotvideo.util.utils.alert;

import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceUserUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;

public class AlertOpenUtils {

    /**
     * Called once per request; code is 0 on success and otherwise the device's error code, with
     * position and the flag passed back unchanged.
     */
    public interface OnOpenAlertListener{
        void onResult(int code,int position,boolean isOpen);
    }

    private void openAlertSetting(){

    }

    /**
     * 打开关闭入侵检测
     * @param deviceId
     * @param position
     * @param isOpen
     * @param listener
     */
    public static void openOrCloseAlert(final String deviceId, final int position, final boolean isOpen, final OnOpenAlertListener listener){
        int currentEnable = DeviceInfoUtils.getInstance().getPassAlertType(deviceId);
        // Closing, or opening when the type is already 3, goes straight to the single alert-switch
        // write.
        if(isOpen && currentEnable != 3){
            //先修改入侵检测属性
            writeEventSetting(deviceId,position,isOpen,listener);
        }else {
            IotDeviceWriteUtils.getInstance().writeSassAlert(deviceId, isOpen ? "1" : "0", new IotDeviceWriteUtils.OnDeviceWriteListener() {
                @Override
                public void onWriteSuccess() {
                    //刷新入侵检测值
                    ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
                    // Keeps the cache in step with the "1" or "0" just written, so the guardParm
                    // enable becomes 1 or 0.
                    proWritable.guardParm.param.enable = Integer.parseInt(isOpen?"1":"0");
                    DeviceInfoUtils.getInstance().refreshProWritAble(deviceId, proWritable);
                    listener.onResult(0,position,isOpen);
                }

                @Override
                public void onWriteFailed(int code, String msg) {
                    listener.onResult(code,position,isOpen);
                }
            });
        }
    }

    /**
     * 打开上传视频
     * @param deviceId
     */
    public static void openUploadVideo(final String deviceId, final int position, final boolean isOpenPush, final OnOpenAlertListener listener){
        // Always writes "0"; the cache's pause field is set to 0 to match before the event-setting
        // write starts.
        IotDeviceWriteUtils.getInstance().writeUploadVideo(deviceId, "0", new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                //刷新属性值
                ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
                proWritable.cloudStroage.storage.pause = Integer.parseInt("0");
                DeviceInfoUtils.getInstance().refreshProWritAble(deviceId, proWritable);
                writeEventSetting(deviceId,position,isOpenPush,listener);
            }

            @Override
            public void onWriteFailed(int code, String msg) {
                // A failure here reports isOpen as false, whatever isOpenPush was.
                listener.onResult(code,position,false);
            }
        });
    }

    /**
     * 修改入侵检测属性
     */
    public static void writeEventSetting(final String deviceId, final int position, final boolean isOpenPush, final OnOpenAlertListener listener) {
        final ProWritable.AlmEvtSetting.Setting setting = new ProWritable.AlmEvtSetting.Setting();

        // enable is 3 when turning on and -3 when turning off; uploadImgEna is always 1, and the
        // setting is sent as JSON.
        if(isOpenPush) {
            setting.enable = 3;
        }else{
            setting.enable = -3;
        }
        setting.uploadImgEna = 1;
        IotDeviceWriteUtils.getInstance().writePassAlert(deviceId, IoTUtils.entity2Json(setting), new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
                ProWritable.AlmEvtSetting almEvtSetting = proWritable.almEvtSetting;
                ProWritable.AlmEvtSetting.Setting setVal = almEvtSetting.setVal;
                setVal.enable = setting.enable;
                setVal.uploadImgEna = 1;
                DeviceInfoUtils.getInstance().refreshProWritAble(deviceId, proWritable);
                // Calls back with the requested push flag, so the alert switch is then written
                // to match it.
                openOrCloseAlert(deviceId,position,isOpenPush,listener);
            }

            @Override
            public void onWriteFailed(int code, String msg) {
                listener.onResult(code,position,false);
            }
        });
    }


    /**
     * 打开关闭消息推送
     * @param deviceId
     * @param position
     * @param isOpen
     * @param listener
     */
    public static  void openOrClosePush(final String deviceId, final int position, final boolean isOpen, final OnOpenPushListener listener){
        // Toggles by negating the cached push time, so 60 becomes -60 and -60 becomes 60, while a
        // cached 0 stays 0; isOpen is only echoed to the listener.
        int pushTime = DeviceInfoUtils.getInstance().getPushStatus(deviceId);
        IotDeviceUserUtils.getInstance().modifyPush(deviceId, String.valueOf(-pushTime), new IotDeviceUserUtils.OnWriteUserListener() {
            @Override
            public void onWriteUserSuccess() {
                DeviceInfoUtils.getInstance().refreshDevicePushTime(deviceId, -pushTime);
                listener.onResult(0,position,isOpen);

            }

            @Override
            public void onError(int code, String msg) {
                listener.onResult(code,position,isOpen);
            }
        });
    }

    public interface OnOpenPushListener{
        void onResult(int code,int position,boolean isOpen);
    }

}
