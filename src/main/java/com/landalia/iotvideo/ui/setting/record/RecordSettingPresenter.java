/*
 * Turns recording settings chosen on a screen into device requests and reports each outcome to the
 * view as an int: 0 on success, otherwise the error code from the failure callback. For most
 * settings, when isDeviceVersion is true, the method takes the device's ProWritable from
 * DeviceInfoUtils, overwrites one field of recordParam.param and sends the whole recordParam as
 * JSON; when it is false, the raw value string is sent. Writes go through IotDeviceWriteUtils and
 * SD card formatting goes through IotDeviceActionUtils. Every request reads the shared deviceId
 * field when it is issued.
 */
package com.landalia.iotvideo.ui.setting.record;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.bean.ApSettingStValData;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceActionUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;
import com.fenrevo.iotvideo.utils.JSONUtils;

public class RecordSettingPresenter extends IotBasePresenter<RecordSettingPresenter.RecordSettingView> {

    /**
     * Set by the constructor and by setDeviceId; each request method reads it at call time.
     */
    public String deviceId;


    public RecordSettingPresenter(RecordSettingView view, String deviceId) {
        super(view);
        this.deviceId = deviceId;
    }

    /**
     * 设置报警录像的时间
     */
    public void setAlarmRecordDur(String value, boolean isDeviceVersion) {
        String result;
        // Integer.parseInt throws NumberFormatException on a non-numeric value, so nothing is sent
        // in that case; for example "30" sets dur to 30.
        if (isDeviceVersion) {
            ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
            ProWritable.RecordParam recordParam = proWritable.recordParam;
            recordParam.param.dur = Integer.parseInt(value);
            // The whole recordParam is serialized, so mode, loop and plan go out with whatever
            // values the returned object already holds.
            result = IoTUtils.entity2Json(recordParam);
        } else {
            result = value;
        }
        // Both callbacks report through the same view method: 0 stands for success and any other
        // number is the failure's errorCode.
        IotDeviceWriteUtils.getInstance().writeAlarmRecordDur(deviceId, result, isDeviceVersion, new IotDeviceWriteUtils.OnDeviceWriteListener() {

            @Override
            public void onWriteSuccess() {
                // The callback may arrive when view is null, so the result is dropped rather than
                // dereferenced.
                if (view != null) {
                    view.setAlarmRecordDur(0);
                }
            }

            @Override
            public void onWriteFailed(int errorCode, String errorMessage) {
                if (view != null) {
                    view.setAlarmRecordDur(errorCode);
                }
            }
        });
    }

    /**
     * 设置录像模式
     */
    public void setRecordMode(String value, boolean isDeviceVersion) {

        String result;
        if (isDeviceVersion) {
            ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
            ProWritable.RecordParam recordParam = proWritable.recordParam;
            // Same pattern as setAlarmRecordDur, but it patches the mode field instead of dur.
            recordParam.param.mode = Integer.parseInt(value);
            result = IoTUtils.entity2Json(recordParam);
        } else {
            result = value;
        }
        IotDeviceWriteUtils.getInstance().writeRecordMode(deviceId, result, isDeviceVersion, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    view.setRecordMode(0);
                }
            }

            @Override
            public void onWriteFailed(int errorCode, String errorMsg) {
                if (view != null) {
                    view.setRecordMode(errorCode);
                }
            }
        });
    }

    /**
     * 打开或关闭循环录像
     */
    public void setLoopRecord(boolean openLoop, boolean isDeviceVersion) {
        // The boolean becomes "1" or "0"; the device-version path parses it back to an int for the
        // loop field, and the other path sends the string as is.
        String value;
        if (openLoop) {
            value = "1";
        } else {
            value = "0";
        }
        String result;
        if (isDeviceVersion) {
            ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
            ProWritable.RecordParam recordParam = proWritable.recordParam;
            recordParam.param.loop = Integer.parseInt(value);
            result = IoTUtils.entity2Json(recordParam);
        } else {
            result = value;
        }
        IotDeviceWriteUtils.getInstance().writeLoopRecord(deviceId, result, isDeviceVersion, new IotDeviceWriteUtils.OnDeviceWriteListener() {

            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    // openLoop is echoed back on both success and failure so the view knows which
                    // state was requested.
                    view.openLoopRecord(0, openLoop);
                }
            }

            @Override
            public void onWriteFailed(int errorCode, String errorMessage) {
                if (view != null) {
                    view.openLoopRecord(errorCode, openLoop);
                }
            }
        });
    }

    /**
     * 格式化 SD 卡
     */
    public void formatTFCard(String value, boolean isDeviceVersion) {
        String result;
        if (isDeviceVersion) {
            // Unlike the record settings, formatting does not touch ProWritable; the parsed value
            // is wrapped in its own ApSettingStValData before serialization.
            ApSettingStValData apSettingStValData = new ApSettingStValData(Integer.parseInt(value));
            result = IoTUtils.entity2Json(apSettingStValData);
        } else {
            result = value;
        }
        IotDeviceActionUtils.getInstance().actionFormatTFCard(deviceId, result, isDeviceVersion, new IotDeviceActionUtils.OnDeviceActionListener() {
            @Override
            public void onActionSuccess() {
                if (view != null) {
                    view.formatSDCard(0);
                }
            }

            @Override
            public void onActionFailed(int errorCode, String errorMsg) {
                if (view != null) {
                    view.formatSDCard(errorCode);
                }
            }
        });

    }

    /**
     * 设置录像清晰度
     */
    public void setRecordRes(String value) {
        // This method has no isDeviceVersion branch, so value is always sent unchanged.
        IotDeviceWriteUtils.getInstance().writeRecordRes(deviceId, value, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    view.setRecordRes(0);
                }
            }

            @Override
            public void onWriteFailed(int errorCode, String errorMsg) {
                if (view != null) {
                    view.setRecordRes(errorCode);
                }
            }
        });
    }

    /**
     * 设置计划录像的录像时间网格
     */
    public void setScheduleRecord(String value, boolean isDeviceVersion) {
        String result;
        if (isDeviceVersion) {
            ProWritable proWritable = DeviceInfoUtils.getInstance().getProWritable(deviceId);
            ProWritable.RecordParam recordParam = proWritable.recordParam;
            // value must be JSON text that parses into ProWritable.Plan; the parsed plan replaces
            // the whole previous plan rather than merging with it.
            recordParam.param.plan = JSONUtils.JsonToEntity(value, ProWritable.Plan.class);
            result = IoTUtils.entity2Json(recordParam);
        } else {
            result = value;
        }

        IotDeviceWriteUtils.getInstance().writeScheduleRecord(deviceId, result, isDeviceVersion, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    view.setScheduleRecord(0);
                }
            }

            @Override
            public void onWriteFailed(int errorCode, String errorMsg) {
                if (view != null) {
                    view.setScheduleRecord(errorCode);
                }
            }
        });
    }

    /**
     * Only requests made after this call use the new id.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Each callback method receives 0 on success or the device error code on failure.
     */
    public interface RecordSettingView extends IotBasePresenter.IView {

        void openLoopRecord(int i, boolean openLoop);

        void setAlarmRecordDur(int i);

        void setRecordMode(int i);

        void formatSDCard(int i);

        void setRecordRes(int i);

        void setScheduleRecord(int i);
    }

}
