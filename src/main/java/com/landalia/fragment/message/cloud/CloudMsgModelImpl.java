/*
 * Backs the cloud message screen by reading the token and alarm flag from VasSPUtils and passing
 * list, clear and remove requests to HttpMethods, which reports through the given
 * SubscriberListener. It also queries the VAS permissions for the devices in THREENUM and writes
 * the results into stored preferences and the shared FList contacts. In that query, coupon state,
 * per-device deadlines and the alarm flag change only when the response has error code "0".
 */
package com.landalia.fragment.message.cloud;

import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.listener.BaseListener;
import com.landalia.utils.VasSPUtils;
import com.cydara.entity.HttpResult;
import com.cydara.entity.VasAllDevicePermissionReuslt;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.entity.VasDevicePermissionListResult;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.cydara.http.HttpMethods;

import java.util.List;

public class CloudMsgModelImpl implements CloudMsgContact.ICloudMsgModel {
    /**
     * Sent as the read type with every list request.
     */
    public static final String KEY_READ_TYPE = "0";
    public static final String TAG = "CloudMsgModelImpl";

    public CloudMsgModelImpl(){

    }
    @Override
    public String getToken() {
        return VasSPUtils.getInstance().getToken();
    }

    @Override
    public boolean getPermissionCloudAlarm() {
        // Reads the stored flag without making any request. queryAllDeviceVasPermission sets it to
        // true when a device has a non-empty p_alert.
        return VasSPUtils.getInstance().getAlarmSate();
    }

    @Override
    public void startLoadData(String lastMsgId, SubscriberListener<VasBaseResult<List<VasCloudAlarmResult>>> listener) {
        HttpMethods.getInstance().loadCloudMsgList(lastMsgId, KEY_READ_TYPE, listener);
    }

    @Override
    public void clearCloudAlarm(SubscriberListener<HttpResult> listener) {
        HttpMethods.getInstance().clearCloudMsgList(listener);
    }

    @Override
    public void removeCloudAlarm(String fid, SubscriberListener<HttpResult> listener) {
        HttpMethods.getInstance().removeCloudMsgById(fid,listener);
    }

    //更新全部设备的剩余时间
    //获取vas所有绑定设备的权益
    public void queryAllDeviceVasPermission(String THREENUM, BaseListener listener){
        LogUtils.d(TAG,"ids="+THREENUM);
        // An empty id string skips the request, and the listener gets onCompleted straight away.
        if(!TextUtils.isEmpty(THREENUM)){
            HttpMethods.getInstance().queryAllDeviceVasPermission(THREENUM, new SubscriberListener<VasBaseResult<VasDevicePermissionListResult>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String errCode, Throwable e) {
                    LogUtils.e(TAG,"errorCode:"+errCode+",errorMsg:"+e.getMessage());
                    // Errors are passed on to the listener only when one was given.
                    if(listener != null){
                        listener.onError(errCode, e);
                    }
                }

                @Override
                public void onNext(VasBaseResult<VasDevicePermissionListResult> listBaseResult) {
                    // When NpcCommon.mThreeNum is empty or the result is null, nothing is updated
                    // and the listener is not called.
                    if(!TextUtils.isEmpty(NpcCommon.mThreeNum)&&listBaseResult!=null){
                        LogUtils.d(TAG,"queryAllDeviceVasPermission:"+listBaseResult.toString());
                        // Only error code "0" updates anything. Any other code goes straight to
                        // onCompleted with no changes.
                        switch (listBaseResult.getError_code()){
                            case "0":
                                //设置优惠券的id
                                String fcouponid = String.valueOf(listBaseResult.getData().getFcouponid());
                                // A coupon id that differs from the stored one is saved, and its
                                // read state is reset to false so it counts as unread.
                                if(!TextUtils.isEmpty(fcouponid)&&!VasSPUtils.getInstance().getCouponID().equals(fcouponid)){
                                    //代表是新的优惠券，所以要把已读置为false
                                    VasSPUtils.getInstance().saveCouponID(fcouponid);
                                    VasSPUtils.getInstance().saveReadCouponState(false);
                                }
                                // With no contacts loaded, the callback returns here, so the
                                // listener does not get onCompleted on this path.
                                if(FList.getInstance().list() == null ||FList.getInstance().list().size()<1){
                                    return;
                                }
                                //遍历更新
                                for(VasAllDevicePermissionReuslt permissionReuslt:listBaseResult.getData().getDevices_packages()){
                                    List<Contact> allCameraList = FList.getInstance().list();
                                    if(allCameraList == null ||allCameraList.size()==0){
                                        return;
                                    }
                                    // Matches each returned package to the contacts by device id.
                                    // Every matching contact gets the deadlines, phone and vssflag
                                    // and is written back with FList.update.
                                    for(int i=0;i<allCameraList.size();i++){
                                        Contact camera = allCameraList.get(i);
                                        if(camera.contactId.equals(permissionReuslt.getDevice_id())){
                                            camera.setAlarmDeadline(permissionReuslt.getP_alert());
                                            // This method only ever sets the alarm flag to true. A
                                            // contact with an empty p_alert leaves the stored flag
                                            // unchanged.
                                            if(!TextUtils.isEmpty(permissionReuslt.getP_alert())){//如果有效期不为空，代表开通过或续费过云告警，置一下本地开通的云告警状态
                                                VasSPUtils.getInstance().saveAlarmState(true);//设置开通了告警
                                            }
                                            camera.setAlarmPhone(permissionReuslt.getP_tel());
                                            camera.setStorageDeadline(permissionReuslt.getP_storage());
                                            camera.setLiveDeadline(permissionReuslt.getP_live());
                                            camera.setVssflag(permissionReuslt.getVssflag());
                                            FList.getInstance().update(camera);
                                        }
                                    }
                                }
                                break;
                        }
                        // Reached after a "0" result is fully applied, or right away for any other
                        // error code.
                        if(listener != null){
                            listener.onCompleted();
                        }
                    }


                }
            });
        }else{
            if(listener != null){
                listener.onCompleted();
            }
        }
    }


    public void loadCloudAlarmPermission() {


    }
}
