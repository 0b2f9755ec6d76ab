/*
 * Sends a new access-point Wi-Fi password for one device through the pass-through helper and
 * reports the outcome to its view as a string code. Success gives "0" and failure gives the
 * numeric error code as text; results that arrive after the view is gone are dropped.
 */
package com.landalia.iotvideo.ui.setting.changeApPwd;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;

public class ChangeApWiFiPwdPresenter extends IotBasePresenter<ChangeApWiFiPwdPresenter.ChangeApWiFiPwdView> {

    /**
     * Set once at construction; every changeWifiPwd call targets this device.
     */
    public String deviceId;

    public ChangeApWiFiPwdPresenter(ChangeApWiFiPwdView view, String deviceId) {
        super(view);
        this.deviceId = deviceId;
    }

    public interface ChangeApWiFiPwdView extends IView{
        void changePwdResult(String errorCode);
    }

    public void changeWifiPwd(String pwd){
        IotDevicePenetrateUtils.getInstance().changeWiFiPwd(deviceId, pwd, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {
            @Override
            public void onPenetrateError(int errorCode) {
                if(view == null){
                    return;
                }
                view.changePwdResult(String.valueOf(errorCode));
            }

            @Override
            public void onPenetrateSuccess(String s) {
                if(view == null){
                    return;
                }
                view.changePwdResult("0");
            }
        });
    }
}
