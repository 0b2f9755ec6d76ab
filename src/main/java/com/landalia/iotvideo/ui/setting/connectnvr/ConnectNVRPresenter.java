/*
 * Turns a device's RTSP stream on or off by writing a property value, and sends an RTSP password
 * through the pass-through helper, both for the deviceId given at construction. Each outcome
 * reaches the view as an int code, 0 for success; results that arrive after the view is gone are
 * dropped.
 */
package com.landalia.iotvideo.ui.setting.connectnvr;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceWriteUtils;

public class ConnectNVRPresenter extends IotBasePresenter<ConnectNVRPresenter.ConnectNVRView> {

    public String deviceId;

    public ConnectNVRPresenter(ConnectNVRView view, String deviceId) {
        super(view);
        this.deviceId = deviceId;
    }

    public void openRTSP(boolean isOpen) {
        String openRTSP = isOpen ? "1" : "0";

        IotDeviceWriteUtils.getInstance().writeRTSPEnable(deviceId, openRTSP, new IotDeviceWriteUtils.OnDeviceWriteListener() {
            @Override
            public void onWriteFailed(int errorCode, String originResponse) {
                if (view != null) {
                    // Both branches pass the requested isOpen back, so the view knows which change
                    // was attempted and can revert to its opposite on failure.
                    view.openRTSPResult(errorCode, isOpen);
                }
            }

            @Override
            public void onWriteSuccess() {
                if (view != null) {
                    view.openRTSPResult(0, isOpen);
                }
            }
        });
    }

    /**
     * The fragment passes a String built from SDK-returned bytes; it goes to the helper unchanged.
     */
    public void setRTSPPwd(String nvrJsonString){
        IotDevicePenetrateUtils.getInstance().setRTSPpwd(deviceId, nvrJsonString, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {
            @Override
            public void onPenetrateError(int errorCode) {
                if(view != null){
                    view.setPwdResult(errorCode);
                }
            }

            @Override
            public void onPenetrateSuccess(String s) {
                if(view != null){
                    view.setPwdResult(0);
                }
            }
        });
    }

    public interface ConnectNVRView extends IView {
        void openRTSPResult(int errorCode, boolean isOpen);

        void setPwdResult(int errorCode);
    }
}
