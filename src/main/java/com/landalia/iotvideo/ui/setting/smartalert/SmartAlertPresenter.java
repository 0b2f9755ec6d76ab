/*
 * Relays smart-alert settings for one device from a settings screen to device and account helper
 * calls, and reports each outcome back through SmartAlertView. Each public method starts one
 * asynchronous request for the device id given at construction. Its listener checks that a view is
 * still held and then forwards a result code, together with values echoed from the request so the
 * screen can match the reply to its row. The schedule, tracking and push-time calls pass 0 on
 * success and the helper's error code on failure. No call order is required, and the device id is
 * the only state kept.
 */
package com.landalia.iotvideo.ui.setting.smartalert;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.alert.AlertOpenUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceUserUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;

public class SmartAlertPresenter extends IotBasePresenter <SmartAlertPresenter.SmartAlertView >{
    /**
     * Device id that every request here targets; it is public and can be reassigned, which affects
     * only requests started afterwards.
     */
    public String deviceId;

    public SmartAlertPresenter(SmartAlertView view, String deviceId) {
        super(view);
        this.deviceId = deviceId;
    }

    /**
     * 具体去看后台来的检测类型
     * @param type
     * @param isOpen
     */
    public void openOrCloseAlert(final int type, final boolean isOpen){
        // The listener's own type and isOpen parameters shadow the method's, so the view receives
        // the values the helper reports rather than the ones passed in.
        AlertOpenUtils.openOrCloseAlert(deviceId, type, isOpen, new AlertOpenUtils.OnOpenAlertListener() {
            @Override
            public void onResult(int result, int type, boolean isOpen) {
                // When the presenter no longer holds a view, a late reply is dropped without
                // effect.
                if (view == null){
                    return ;
                }
                view.setSmartAlertResult(result, type, isOpen);
            }
        });
    }

    /**
     * 开启或者关闭推送信息
     * @param type
     * @param isOpen
     */
    public void openOrClosePush(int type, boolean isOpen){
        // Same flow as openOrCloseAlert, but through the push helper, with the reply going to
        // openPushResult instead.
        AlertOpenUtils.openOrClosePush(deviceId, type, isOpen, new AlertOpenUtils.OnOpenPushListener() {
            @Override
            public void onResult(int result, int type, boolean isOpen) {
                if (view == null){
                    return ;
                }
                view.openPushResult(result, type, isOpen);
            }
        });
    }

    /**
     * 开启录像上传
     * @param type
     */
    public void openUploadVideo(int type){
        // This only ever opens: true is sent to the helper and reported to the view whatever
        // isOpen the listener gets, and the reply reuses setSmartAlertResult so the screen treats
        // it like an alert toggle.
        AlertOpenUtils.openUploadVideo(deviceId, type, true, new AlertOpenUtils.OnOpenAlertListener() {
            @Override
            public void onResult(int result, int type, boolean isOpen) {
                if (view == null){
                    return ;
                }
                view.setSmartAlertResult(result, type, true);
            }
        });
    }

    public void setAlertTime(int startHour, int startMinute, int endHour, int endMinute){
        // Builds a single time range from the given start and end hours and minutes, passed
        // through unchanged.
        ProWritable.Plan plan = new ProWritable.Plan();
        ProWritable.Plan.Time start = new ProWritable.Plan.Time();
        start.hour = startHour;
        start.minute = startMinute;
        ProWritable.Plan.Time end = new ProWritable.Plan.Time();
        end.hour = endHour;
        end.minute = endMinute;
        plan.setEnd(end);
        plan.setStart(start);
        // The weekday value is fixed at 0x7F for every call, so only the times vary between
        // requests.
        plan.setWeekdayEn(0x7F);
        // The plan is serialized to JSON and written as the schedule value; both outcomes reach
        // setDefensePlanResult, with 0 meaning success.
        String value = IoTUtils.entity2Json(plan);
        IotDeviceWriteUtils.getInstance().writeScheduleAlert(deviceId, value, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteFailed(int errorCode, String message) {
                if (view != null){
                    view.setDefensePlanResult(errorCode);
                }
            }

            @Override
            public void onWriteSuccess() {
                if (view != null){
                    view.setDefensePlanResult(0);
                }
            }
        });
    }

    /**
     * Sends "1" to enable tracking and "0" to disable it; position is never sent and is only
     * echoed back with isOpen so the screen knows which row to update.
     */
    public void setObjectTrack(int position, boolean isOpen){
        String value = "0";
        if (isOpen){
            value = "1";
        }
        IotDeviceWriteUtils.getInstance().writeMotionTrack(deviceId, value, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteFailed(int errorCode, String message) {
                if (view != null){
                    view.setObjectTrackResult(errorCode, position, isOpen);
                }
            }

            @Override
            public void onWriteSuccess() {
                if (view != null){
                    view.setObjectTrackResult(0, position, isOpen);
                }
            }
        });
    }

    public void setPushTime(int position, int time){
        // The time goes to the user-side helper as its decimal string, e.g. 30 becomes "30", and
        // position and time are echoed back on both outcomes.
        IotDeviceUserUtils.getInstance().modifyPush(deviceId, String.valueOf(time), new IotDeviceUserUtils.OnWriteUserListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (view != null){
                    view.setPushTimeResult(errorCode, position, time);
                }
            }

            @Override
            public void onWriteUserSuccess() {
                if (view != null){
                    view.setPushTimeResult(0, position, time);
                }
            }
        });
    }

    /**
     * Callbacks the screen implements; each gets the result code first, followed by values echoed
     * from the request.
     */
    public interface SmartAlertView extends IView {
        void setSmartAlertResult(int resultCode, int type, boolean isOpen);

        void openPushResult(int resultCode, int type, boolean isOpen);

        void setDefensePlanResult(int resultCode);

        void setObjectTrackResult(int errorCode, int position, boolean isOpen);

        void setPushTimeResult(int errorCode, int position, int value);
    }
}
