/*
 * Changes a device's visitor password to a randomly generated one, then saves the new password to
 * the server, showing a dialog at each stage. The constructor generates a numeric and a mixed
 * password. updateDevicePwd, the retry button or comeBackFromH5Web reaches setVisitorPwd, which
 * sends the numeric password to the device and arms a 40-second timeout. The receiver br, once
 * registerPwdBroadcast has registered it, takes the device's success result, cancels the timeout
 * and calls saveNewPwd; the server's reply then shows the success or failure dialog. The flag
 * fields carry state between these steps, and destroyManager must run at teardown to unregister br
 * and cancel the timeout.
 */
package com.landalia.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.landalia.activity.UpdatePwdH5Activity;
import com.landalia.activity.sharedevice.ShareDeviceActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.UpdatePwdDialog;
import com.landalia.widget.WaitUpdatePwdDialog;
import com.cydara.entity.DeviceSync;
import com.cydara.entity.UpdateDevicePwdResult;
import com.cydara.request.MasterDeviceSync;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;
import com.quareza.R;
import app.netconfig.ActionTrackUtil;

public class UpdatePwdManger {
    public static final String TAG = "UpdatePwdManger";
    public Activity activity;
    public Contact contact;
    //设置密码超时时间
    public static final long SET_PWD_TIME_OUT = 40000;
    public static final long CHECK_IS_NEED_ROOLBACK_SUPER_PWD = 3000;

    /**
     * Request code for the UpdatePwdH5Activity pages started from the start and success dialogs;
     * the hosting activity receives their results under this code.
     */
    public static final int REQUEST_UPDATE_PWD_H5_ID = 2;
    //判断超级用户密码是否修改成功
    public boolean isSuperPwdSuccessful = false;
    //判断是否已经执行过超级密码回滚操作
    public boolean isRoolbackSuperPwd = false;
    //判断访客密码是否修改成功
    public boolean isVisitorPwdSuccessful = false;
    //判断访客密码保存状态
    public boolean isSavePwdSuccessful = false;

    //判断是否已经注册广播
    public boolean isRegister = false;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's looper; the
     * timeout runnables run on that thread.
     */
    public Handler modifyPwdHandler;
    /**
     * Hidden while the wait dialog shows and made visible behind the failure and success dialogs.
     */
    public MonitorLoadErrorView loadErrorView;
    public UpdatePwdDialog startUpdateDialog;
    public UpdatePwdDialog updateFailureDialog;
    public UpdatePwdDialog updateSuccessfulDialog;
    public WaitUpdatePwdDialog waitUpdatePwdDialog;
    /**
     * May be null; every call to it is guarded.
     */
    public OnUpdatePwdDialogListener closeListener;

    //设置新的访客纯数字密码，用于进行保存
    public String newVisitorNumberPwd;
    //设置新的访客混合密码，用于进行密码修改
    public String newVisitorMixPwd;

    /**
     * The start dialog's close button passes 1, both non-retry buttons of the failure dialog pass
     * 2, the success dialog's close button passes 3, and the wait dialog's stop button passes 4.
     */
    public interface OnUpdatePwdDialogListener {
        /**
         * @param closeType
         * 1.关闭更新密码进入安全模式的弹窗
         * 2.关闭密码修改失败dialog
         * 3.关闭密码修改成功dialog
         * 4.关闭密码修改进行中的dialog
         */
        void onCloseBTClick(int closeType);

    }

    /**
     * The passwords are generated once per manager, so every retry sends the same pair again.
     */
    public UpdatePwdManger(Activity mActivity,
                           Contact mContact,
                           MonitorLoadErrorView mLoadErrorView,
                           OnUpdatePwdDialogListener listener) {
        activity = mActivity;
        contact = mContact;
        loadErrorView = mLoadErrorView;
        modifyPwdHandler = new Handler();
        closeListener = listener;
        //随机生成密码
        randomCreatePwd();
    }

    /**
     * 构造修改密码相关弹窗的文案
     */
    private SpannableStringBuilder getDialogMsg(String msgContent,
                                                String normalTextColor,
                                                String highlightTextColor) {
        // Falls back to the device ID when the contact has no name.
        String contactName;
        if (!TextUtils.isEmpty(contact.contactName)) {
            contactName = contact.contactName;
        } else {
            contactName = contact.contactId;
        }
        // With a placeholder, the name replaces "%s" at the same index. For example, "Device %s
        // failed" with name "Cam" gives indexId 7 and "Device Cam failed", and the highlight spans
        // 7 to 10.
        int indexId = msgContent.indexOf("%s");
        String prefixMsg, suffixMsg;
        SpannableStringBuilder builder;
        if (indexId >= 0) {
            msgContent = String.format(msgContent, contactName);
            suffixMsg = msgContent.substring(indexId + 2);
            if (indexId > 0) {
                prefixMsg = msgContent.substring(0, indexId - 1);
            } else {
                prefixMsg = "";
            }
            builder = new SpannableStringBuilder(msgContent);
            if (!TextUtils.isEmpty(prefixMsg)) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(normalTextColor)), 0, prefixMsg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(15, true), 0, prefixMsg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // The name is highlighted and the text after it takes the normal colour; all spans use
            // 15 dp text.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightTextColor)), indexId, indexId + contactName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(15, true), indexId, indexId + contactName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(normalTextColor)), indexId + contactName.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(15, true), indexId + contactName.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // Without a placeholder, the name plus a space goes first in fixed blue, and the
            // message is appended in black.
            contactName += " ";
            builder = new SpannableStringBuilder(contactName);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#2e6dea")), 0, contactName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(15, true), 0, contactName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(msgContent);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), contactName.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(15, true), contactName.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 生成随机密码
     */
    private void randomCreatePwd() {
        // Element 0 is sent to the server after encryption, and element 1 is sent to the device.
        String[] newPwd = CheckRandomPwdUtil.createRandomPassword(1);
        newVisitorMixPwd = newPwd[0];
        newVisitorNumberPwd = newPwd[1];
    }

    /**
     * 销毁生命周期
     */
    public void destroyManager() {
        // Guarded because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        if (isRegister) {
            activity.unregisterReceiver(br);
        }
        // Cancels a pending timeout so it cannot open a failure dialog after teardown.
        if (visitorPwdRunnable != null) {
            modifyPwdHandler.removeCallbacks(visitorPwdRunnable);
        }
    }

    /**
     * 关闭所有弹窗
     */
    public void closeAllDialog() {
        // Covers the start, failure and success dialogs; the wait dialog is not among them, unlike
        // in dialogShowing.
        if (startUpdateDialog != null && startUpdateDialog.isShowing()) {
            startUpdateDialog.dismiss();
        }
        if (updateFailureDialog != null && updateFailureDialog.isShowing()) {
            updateFailureDialog.dismiss();
        }
        if (updateSuccessfulDialog != null && updateSuccessfulDialog.isShowing()) {
            updateSuccessfulDialog.dismiss();
        }
    }

    /**
     * 是否有弹窗显示
     */
    public boolean dialogShowing() {
        if (startUpdateDialog != null && startUpdateDialog.isShowing()) {
            return true;
        } else if (updateFailureDialog != null && updateFailureDialog.isShowing()) {
            return true;
        } else if (updateSuccessfulDialog != null && updateSuccessfulDialog.isShowing()) {
            return true;
        } else if (waitUpdatePwdDialog != null && waitUpdatePwdDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 注册密码成功的相应广播
     */
    public void registerPwdBroadcast() {
        // Must run before setVisitorPwd; otherwise the device's success result is never seen and
        // the timeout shows the failure dialog.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.RET_SET_VISITOR_DEVICE_PASSWORD");
        filter.addAction("com.quareza.ACK_RET_SET_VISITOR_DEVICE_PASSWORD");
        activity.registerReceiver(br, filter);
        isRegister = true;
    }

    /**
     * 展示密码修改中弹窗
     */
    public void showWaitUpdateDialog() {
        // A single instance is reused; one already showing is dismissed and shown again.
        if (waitUpdatePwdDialog == null) {
            waitUpdatePwdDialog = new WaitUpdatePwdDialog(activity);
        } else if (waitUpdatePwdDialog.isShowing()) {
            waitUpdatePwdDialog.dismiss();
        }
        if (loadErrorView.getVisibility() == View.VISIBLE) {
            loadErrorView.setVisibility(View.GONE);
        }
        waitUpdatePwdDialog.setOnStopClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAllDialog();
                if (closeListener != null)
                    closeListener.onCloseBTClick(4);
            }
        });
        // The content text is built and set after show().
        waitUpdatePwdDialog.show();
        String contentMsg = activity.getString(R.string.update_password_tip);
        SpannableStringBuilder sb = getDialogMsg(contentMsg, "#f7f7f7", "#2e6dea");
        waitUpdatePwdDialog.setContentMsg(sb);
    }

    /**
     * 修改访客密码
     */
    public void setVisitorPwd() {
        ActionTrackUtil.trackEvent(activity, "id_and_pwd_update_start", "id and pwd start update");


        // Cleared for each attempt so that br accepts this attempt's success and the timeout can
        // report failure.
        isVisitorPwdSuccessful = false;
        //发送访客密码修改指令
        DeviceCommander.getInstance().modifyDevicePassword(contact.getRealContactID(), contact.contactPassword, newVisitorNumberPwd,contact.getDeviceIp());
        // Each call posts another timeout without removing earlier ones, and any that are still
        // pending fire and check the same flag.
        modifyPwdHandler.postDelayed(visitorPwdRunnable, SET_PWD_TIME_OUT);
    }

    /**
     * 修改密码，改为高级安全模式
     */
    public void updatePwdStrong() {
        // The command is sent before the wait dialog opens.
        setVisitorPwd();
        showWaitUpdateDialog();
    }

    /**
     * 展示密码修改失败弹窗
     */
    public void showUpdateFailureDailog() {
        // Closes the wait dialog so the failure dialog takes its place.
        if (waitUpdatePwdDialog != null && waitUpdatePwdDialog.isShowing()) {
            waitUpdatePwdDialog.dismiss();
        }
        if (updateFailureDialog == null) {
            updateFailureDialog = new UpdatePwdDialog(activity, UpdatePwdDialog.DialogType.UPDATE_FAILURE_DIALOG);
            updateFailureDialog
                    .setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry resends the same numeric password and reopens the wait dialog.
                            updatePwdStrong();
                        }
                    }).setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeAllDialog();
                    if (closeListener != null)
                        closeListener.onCloseBTClick(2);

                }
            }).setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null)
                        closeListener.onCloseBTClick(2);
                }
            });
        } else {
            if (updateFailureDialog.isShowing())
                updateFailureDialog.dismiss();
        }
        // The error view is made visible behind the result dialog.
        loadErrorView.setVisibility(View.VISIBLE);
        String contentMsg = activity.getString(R.string.update_password_failed);
        SpannableStringBuilder sb = getDialogMsg(contentMsg, "#000000", "#2e6dea");
        updateFailureDialog.setContentMsg(sb);
        updateFailureDialog.show();
    }

    /**
     * 展示密码修改成功弹窗
     */
    public void showUpdateSuccessfulDailog() {
        if (updateSuccessfulDialog == null) {
            updateSuccessfulDialog = new UpdatePwdDialog(activity, UpdatePwdDialog.DialogType.UPDATE_SUCCESSFUL_DIALOG);
            updateSuccessfulDialog
                    .setOnRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                goToShareDevice();
                        }
                    }).setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the H5 page of type 3 with the contact; its result returns to the host
                    // under REQUEST_UPDATE_PWD_H5_ID.
                    Intent intent = new Intent(activity,
                            UpdatePwdH5Activity.class);
                    intent.putExtra("page_type", 3);
                    intent.putExtra("contact", contact);
                    activity.startActivityForResult(intent, REQUEST_UPDATE_PWD_H5_ID);
                }
            }).setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null)
                        closeListener.onCloseBTClick(3);
                }
            });
        } else {
            if (updateSuccessfulDialog.isShowing())
                updateSuccessfulDialog.dismiss();
        }
        loadErrorView.setVisibility(View.VISIBLE);
        String contentMsg = activity.getString(R.string.update_password_ok);
        SpannableStringBuilder sb = getDialogMsg(contentMsg, "#000000", "#2e6dea");
        updateSuccessfulDialog.setContentMsg(sb);
        updateSuccessfulDialog.show();
    }

    /**
     * 修改密码更新成功
     */
    public void updatePwdSuccessful() {
        if (waitUpdatePwdDialog != null && waitUpdatePwdDialog.isShowing())
            waitUpdatePwdDialog.dismiss();
        showUpdateSuccessfulDailog();
    }

    /**
     * 去查看共享设备
     */
    public void goToShareDevice() {
        ActionTrackUtil.trackEvent(activity, "device_list_share", "device list share");
        Intent intent = new Intent(activity,
                ShareDeviceActivity.class);
        intent.putExtra("contact", contact);
        activity.startActivity(intent);
        // Finishes the hosting activity after starting the share screen.
        activity.finish();
    }

    /**
     * 判断访客密码设置结果
     */
    public Runnable visitorPwdRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires SET_PWD_TIME_OUT milliseconds after setVisitorPwd and fails only if no result
            // 0 has arrived by then.
            if (!isVisitorPwdSuccessful) {
                showUpdateFailureDailog();
            }
        }
    };


    /**
     * 接收密码修改是否成功的广播
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.RET_SET_VISITOR_DEVICE_PASSWORD")) {
                int result = intent.getIntExtra("result", -1);
                // A non-zero result is ignored here, so failure is reported only when the timeout
                // fires.
                if (result == 0) {
                    // Drops repeated success broadcasts, so saveNewPwd runs once per attempt.
                    if (isVisitorPwdSuccessful) {
                        return;
                    }
                    isVisitorPwdSuccessful = true;
                    //取消超时检查
                    modifyPwdHandler.removeCallbacks(visitorPwdRunnable);
                    saveNewPwd();
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_VISITOR_DEVICE_PASSWORD")) {
                //设备返回失败状态时，重新发送访客密码修改指令
                int state = intent.getIntExtra("state", -1);
                int msgId = intent.getIntExtra("msgId", 0);
                // For states 9998, 9995 or 9999 the command is sent again, with no new timeout, so
                // the first 40-second deadline still applies.
                if (state == 9998 ||
                        state == 9995
                        || state == 9999) {
                    // Both branches make the identical call, so msgId parity does not change the
                    // outcome.
                    if (msgId % 2 == 0) {

                        DeviceCommander.getInstance().modifyDevicePassword(contact.getRealContactID(), contact.contactPassword, newVisitorNumberPwd,contact.getDeviceIp());

                    } else {

                        DeviceCommander.getInstance().modifyDevicePassword(contact.getRealContactID(), contact.contactPassword, newVisitorNumberPwd,contact.getDeviceIp());
                    }
                }

            }
        }
    };

    public void saveNewPwd() {
        LogUtils.d(TAG, "saveNewPwd mThreeNum" + NpcCommon.mThreeNum);
        // Once a save has succeeded, later calls do nothing, even from later attempts.
        if (isSavePwdSuccessful) {
            return;
        }
        contact.setPermission(271);
        // Unix time in whole seconds; for example, 12345678 ms gives "12345".
        final String modifyTime = String.valueOf(System.currentTimeMillis() / 1000);
        contact.setModifyTime(modifyTime);
        // The local contact list is updated before the server request, so the local copy changes
        // even if the save then fails.
        if (contact != null) FList.getInstance().update(contact);
        DeviceSync deviceSync = DevicesOptionUtils.castContact2Device(contact);
        // The server receives the encrypted mixed password, while the device was given the numeric
        // one.
        String devicePwd = DeviceCommander.getInstance().encryptPassword(NpcCommon.mThreeNum, newVisitorMixPwd, 128);
        MasterDeviceSync masterDeviceSync = new MasterDeviceSync(devicePwd, deviceSync,contact.getCustomId(),contact.getMac());
        // The request is asynchronous. Its result sets isSavePwdSuccessful and shows the success
        // or failure dialog; on a non-"0" code it also shows a toast.
        HttpMethods.getInstance().updateDevicePwd(masterDeviceSync, 1, new SubscriberListener<UpdateDevicePwdResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(UpdateDevicePwdResult updateDevicePwdResult) {
                Log.d("get_stest_onError","updateDevicePwdResult:"+updateDevicePwdResult.toString());
                // The code is compared as a string, and only "0" counts as success.
                switch (updateDevicePwdResult.getError_code()) {
                    case "0":
                        ActionTrackUtil.trackEvent(activity, "id_and_pwd_update_success", "id and pwd update success");

                        isSavePwdSuccessful=true;
                        updatePwdSuccessful();
                        break;
                    default:
                        isSavePwdSuccessful=false;
                        // The toast shows the server's error code; the failure dialog then offers
                        // a retry.
                        T.showLong(activity, Utils.getErrorWithCode(R.string.request_failed, updateDevicePwdResult.getError_code()));
                        showUpdateFailureDailog();
                }
            }

            @Override
            public void onError(String code, Throwable error) {
                // Request errors take the failure path without a toast.
                Log.d("get_stest_onError","error_code:"+code);
                isSavePwdSuccessful=false;
                showUpdateFailureDailog();
            }
        });
        // The success dialog shows only after the server reply confirms the save.

    }

    public Runnable superPwdRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the failure dialog if run while isSuperPwdSuccessful is still false.
            if (!isSuperPwdSuccessful) {
                showUpdateFailureDailog();
            }
        }
    };


    /**
     * 从H5页面返回后的处理
     * @param flag 1、2：修改访客密码，3：查看共享设备
     */
    public void comeBackFromH5Web(int flag) {

        // Flag 1 differs from 2 only by closing the start dialog first, and any other value does
        // nothing.
        switch (flag) {
            case 1:
                if (startUpdateDialog != null && startUpdateDialog.isShowing()) {
                    startUpdateDialog.dismiss();
                }
                setVisitorPwd();
                showWaitUpdateDialog();
                break;
            case 2:
                updatePwdStrong();
                break;
            case 3:
                goToShareDevice();
                break;
        }
    }

    public void updateDevicePwd(){
        ActionTrackUtil.trackEvent(activity, "id_and_pwd_update_devices", "id and pwd update devices num");
        // Built once, with its listeners bound at creation; later calls only reshow it.
        if (startUpdateDialog == null) {
            startUpdateDialog = new UpdatePwdDialog(activity, UpdatePwdDialog.DialogType.GO_TO_UPDATE_DIALOG);
            startUpdateDialog
                    .setOnLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity,
                                    UpdatePwdH5Activity.class);
                            // Opens the H5 page of type 1 with the contact, and the result comes
                            // back under REQUEST_UPDATE_PWD_H5_ID.
                            intent.putExtra("page_type", 1);
                            intent.putExtra("contact", contact);
                            activity.startActivityForResult(intent, REQUEST_UPDATE_PWD_H5_ID);
                        }
                    }).setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the command directly without closing the start dialog.
                    setVisitorPwd();
                    showWaitUpdateDialog();

                }
            }).setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeListener != null)
                        closeListener.onCloseBTClick(1);
                }
            });
        } else {
            if (startUpdateDialog.isShowing())
                startUpdateDialog.dismiss();
        }
        startUpdateDialog.show();
    }


}
