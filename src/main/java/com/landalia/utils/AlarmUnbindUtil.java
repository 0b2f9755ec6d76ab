/*
 * Stops a device from sending alarms to this app, by one of three routes chosen from its Contact
 * record. onUnBindClick first resolves the contact. It then uses the IoT push switch, the HTTP
 * cancel-push request, or a direct device unbind command. Both asynchronous routes call
 * OnUnBindListener before any error toast, and the device-command route never calls it.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.util.utils.alert.AlertOpenUtils;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;

import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;
import com.quareza.R;

public class AlarmUnbindUtil {

    /**
     * 解绑设备或取消监视
     * @param contact_id 设备id
     */
    public static void onUnBindClick(final Context context, final String contact_id, final OnUnBindListener listener){

        // The in-memory list is tried first; the stored lookup for the active user runs only when
        // that misses and NpcCommon.mThreeNum is non-empty.
        Contact contact = FList.getInstance().isContact(contact_id);
        if(contact == null){
            if(!TextUtils.isEmpty(NpcCommon.mThreeNum)){
                contact = DataManager.findContactByActiveUserAndContactId(context, NpcCommon.mThreeNum, contact_id+"");
            }
        }

        //判断有没有找到Contact对象
        if(contact == null){
            // When neither source finds a contact, nothing is sent and the listener is never
            // called, so a caller waiting on onUnBind gets no signal.
            return;
        }

        //判断是否IOT设备，如果是，使用IOT推送接口进行解绑或取消监视
        if(Utils.isIoTDevice(contact)){
            AlertOpenUtils.openOrClosePush(contact_id, 0, false, new AlertOpenUtils.OnOpenPushListener() {
                @Override
                public void onResult(int resultCode, int whichAlarm, boolean isOpen) {

                    // The listener fires for every result code, so a caller can always end its
                    // waiting state; only a non-zero code adds a failure toast.
                    if(listener != null){
                        listener.onUnBind();
                    }

                    if (!"0".equals(String.valueOf(resultCode))) {
                        T.showLong(context, Utils.getErrorWithCode(R.string.request_failed, resultCode));
                    }
                }
            });

        }else{

            //启用权限管理且添加类型不为0时，使用报警接口进行解绑
            if(contact != null && contact.isStartPermissionManage() && contact.getAddType() != 0){
                cancelReceivePush(contact, context, listener);
            }else{//否则通过设备命令进行解绑或取消监视
                // This path sends the command and returns without calling the listener or
                // reporting any failure.
                DeviceCommander.getInstance().unbind(contact_id + "", contact != null ? contact.getDeviceIp() : 0);
            }

        }
    }


    /**
     * 通过推送接口取消接收报警推送
     */
    public static void cancelReceivePush(final Contact contact, final Context context, final OnUnBindListener listener){
        // The server request is keyed on getRealContactID, not on the ID passed to onUnBindClick.
        String id = contact.getRealContactID();
        HttpMethods.getInstance().cancelReceivePush(id, new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String error, Throwable e) {

                if(listener != null){
                    listener.onUnBind();
                }

                // In both the error and result callbacks the listener runs before any toast is
                // shown.
                T.showLong(context, Utils.getErrorWithCode(R.string.request_failed, error));
            }

            @Override
            public void onNext(HttpResult result) {

                if(listener != null){
                    listener.onUnBind();
                }

                // A result that Utils.isTostCmd flags is shown as-is and skips the error-code
                // switch, including the permission update below.
                if(Utils.isTostCmd(result)){
                    T.showLong(context, Utils.GetToastCMDString(result));
                    return;
                }

                switch ( result.getError_code() ) {

                    case "0":
                        T.showShort(context, R.string.operation_succeeded);

                        if(contact != null) {
                            // On success, the cached permission is rewritten with
                            // Utils.getPermissionByIndex(permission, 8, 0), so the local Contact
                            // holds the changed value without reloading it.
                            int permission = (int) Utils.getPermissionByIndex(contact.getPermission(), 8, 0);
                            contact.setPermission(permission);
                        }
                        break;

                    case "10901020":
                    case "10902012":
                        //会话ID错误，发送广播通知
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;

                    default:
                        T.showLong(context, Utils.getErrorWithCode(R.string.request_failed, result.getError_code()));
                        break;
                }

            }
        });
    }

    /**
     * A single callback telling the caller that the IoT or HTTP attempt has finished, whether or
     * not it succeeded.
     */
    public interface OnUnBindListener{
        void onUnBind();
    }
}
