/*
 * Handles a device whose connection password is wrong by offering to delete it. showPasswordError
 * wires the dialog: cancel finishes the activity, and confirm calls deleteDevice. Devices with
 * addType 1 are unbound on the server through synUnbindDevice. That call shows the shared static
 * loadDialog while the request runs and, on success code "0", removes the contact locally, resets
 * the device password and closes the screen. Other devices are deleted locally and through
 * NetDeviceOptioner at once.
 */
package com.landalia.utils;

import android.app.Activity;
import android.content.Intent;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;

import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;
import com.quareza.R;

import java.io.File;

/**
 * Describe:展示设备连接密码错误的弹窗
 */
public class ShowPasswordErrorUtil {

    /**
     * Shared by every call. A new dialog replaces it only when none is showing, and the request
     * callbacks dismiss whichever one is current.
     */
    public static NormalDialog loadDialog;

    public static void showPasswordError(Activity activity, Contact contact, PasswordErrorDialog dialog) {
        dialog.setLeftBtnVis();
        dialog.setTxButton(activity.getResources().getString(R.string.delete_receiver_title));
        dialog.setOnDialogButtonClickListener(new PasswordErrorDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onCancel() {
                        activity.finish();
                    }

                    @Override
                    public void onConfirm() {
                        deleteDevice(activity, contact);
                    }
                });
        dialog.show();
    }
    public static void deleteDevice(Activity activity, Contact contact) {
        // A contact with addType 1 needs the server unbind. Any other value skips the network and
        // deletes on the spot.
        if (contact.getAddType() == 1) {
            synUnbindDevice(activity, contact);
        } else {
            // The modify time is whole seconds as a string: 1700000000123 ms becomes "1700000000".
            contact.setModifyTime(System.currentTimeMillis() / 1000 + "");
            FList.getInstance().delete(contact);
            NetDeviceOptioner.getInstance().deleteDevice(contact.contactId, contact.getModifyTime());
            // Removes this device's folder under a fixed path keyed by NpcCommon.mThreeNum and the
            // contact id.
            Utils.deleteFile(new File("/sdcard/yoosee/" + NpcCommon.mThreeNum + "/" + contact.contactId));
            activity.finish();
        }
    }
    /**
     * 删除联系人
     *
     * @param contact
     */
    public static void deleteDevice(Contact contact) {
        // This overload does not finish any activity. It clears the drop flag, stamps the time,
        // deletes from FList and broadcasts a refresh so contact lists reload.
        contact.setDropFlag(0);
        contact.setModifyTime(System.currentTimeMillis() / 1000 + "");
        FList.getInstance().delete(contact);
        Intent myintent = new Intent();
        myintent.setAction("com.quareza.refresh.contants");
        MyApp.app.sendBroadcast(myintent);
    }
    /**
     * 同步删除设备
     *
     * @param contact 联系人
     */
    public static void synUnbindDevice(final Activity activity, final Contact contact) {
        // phone    1 固定 删除设备
        HttpMethods.getInstance().deleteMasterInfo(contact.contactId,"1", new SubscriberListener<HttpResult>() {


            @Override
            public void onError(String errorCode, Throwable e) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                T.showLong(activity,Utils.getErrorWithCode(R.string.request_failed,errorCode));
            }

            @Override
            public void onStart() {
                showLoadingDialog(activity);
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // Toast commands take precedence over the error code, so no switch case runs for
                // them.
                if (Utils.isTostCmd(httpResult)) {
                    T.showLong(activity,Utils.GetToastCMDString(httpResult));
                } else {
                    switch (httpResult.getError_code()) {
                        case "0":
                            // The order is local delete, password reset, exit broadcast to any
                            // monitor screen, then finish.
                            deleteDevice(contact);
                            autoReset(contact);
                            Intent mIntent = new Intent();
                            mIntent.setAction("com.quareza.EXIT_MONITOR");
                            activity.sendBroadcast(mIntent);
                            activity.finish();
                            break;
                        case "10902012":
                        // Both codes only broadcast a session error. The activity stays open and
                        // the device is not deleted.
                        case "10901020":    //session change
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        default:
                            // Any other code is shown with its value appended to the failure text.
                            T.showLong(activity,Utils.getErrorWithCode(R.string.request_failed,httpResult.getError_code()));
                            break;
                    }
                }
            }
        });
    }

    public static void showLoadingDialog(Activity activity) {
        // A finishing activity cannot host a dialog, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }
        // The check keeps repeated onStart calls from stacking dialogs.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(activity);
            loadDialog.showLoadingDialog();
            // After 20000 ms, which is 20 seconds, the listener shows a network-busy toast.
            loadDialog.setTimeOut(20000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(activity,R.string.network_busy);
                }
            });
        }
    }

    /**
     * 采用自动重置密码的方式
     *
     * @param contact
     */
    public static void autoReset(Contact contact) {
        // Passes the contact's stored password and device IP together with a fixed numeric
        // argument to the device SDK.
        DeviceCommander.getInstance().setDevicePassword(contact.contactId, contact.getPassword(), 196608, contact.getDeviceIp());
    }
}
