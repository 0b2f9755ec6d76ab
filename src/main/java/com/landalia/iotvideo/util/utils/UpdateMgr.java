/*
 * Tracks device firmware updates and keeps one progress dialog per device. startUpdate builds the
 * dialog, and its "update now" button asks the device to fetch the new version. On success the
 * device is recorded in updateDeviceList and with IoTVideoMgr. Progress reports then arrive
 * through refreshProgress, which moves the dialog through its states and arms handler timeouts
 * that handleMsg uses to clear stalled updates. updateDeviceList, dialogMap and updateProgress are
 * shared by every path and keyed by device id; setContext must be called before startUpdate, or
 * initDialog throws.
 */
package com.landalia.iotvideo.util.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceActionUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.utils.T;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.DeviceUpdataDialog;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.quareza.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateMgr implements WeakHandler.IHandler {
    /**
     * Delay of 120000 ms (two minutes) after progress reaches 80, before handleMsg rereads the
     * device version and clears its update state.
     */
    public static final long CHECK_NEW_VERSION_THREE_MINS = 2 * 60 * 1000;
    public static final int MSG_CHECK_NEW_VERSION_TWO_MINS = 0;
    public static final int MSG_UPDATE_TIME_OUT = 1;
    public static final String TAG = "UpdateMgr";
    /**
     * Five minutes in milliseconds; each progress report of 10 or less rearms it, so an update
     * that stalls early is cleared after this long.
     */
    public static final int UPDATE_TIME_OUT = 5 * 60 * 1000;
    public static UpdateMgr INSTANCE;
    public WeakHandler weakHandler;
    //升级设备列表
    public List<String> updateDeviceList;
    /**
     * Dialogs by device id; an entry is removed when the update finishes, fails or times out, so
     * the next progress report for that device builds a new one.
     */
    public Map<String, DeviceUpdataDialog> dialogMap = new HashMap<>();
    /**
     * Last raw progress per device, from 0 to 80; higher values are not stored, and setDialogState
     * and isDownloadSuccess treat a missing entry as 0.
     */
    public Map<String, Integer> updateProgress = new HashMap<>();

    public UpdateMgr() {
        // Passes this class as the IHandler whose handleMsg receives the timeout messages.
        weakHandler = new WeakHandler(this);
        updateDeviceList = new ArrayList<>();
    }

    public static synchronized UpdateMgr getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UpdateMgr();
        }

        return INSTANCE;
    }
    /**
     * initDialog needs this to be non-null, and refreshProgress also casts it to Activity, so it
     * must be an Activity.
     */
    public Context context;

    /**
     * 设置 context,为显示Dialog用
     * @param context
     */
    public void setContext(Context context) {
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        this.context = contextWeakReference.get();
    }

    /**
     * 新建dialog
     * @param deviceId
     */
    private void initDialog(String deviceId,String versionInfo) {
        if(context == null){
            throw new NullPointerException("Please set Context first");
        }
        //点击升级后要求用户等待
        DeviceUpdataDialog dialog = new DeviceUpdataDialog(context,deviceId);
        dialog.setCanCancel(false);
        dialog.setNewVersion(DeviceInfoUtils.getInstance().getDeviceNewVersion(deviceId));
        dialog.setVersionInfo(versionInfo);
        // A device that is already updating gets its dialog restored from its stored progress
        // instead of the initial state 0.
        if(isUpdateDevice(deviceId)){
            LogUtils.d(TAG,"have UpdateDevice");
            setDialogState(deviceId,dialog);
        }else{
            dialog.setState(0);
        }
        dialog.setOnUpdateDialogListner(new DeviceUpdataDialog.onUpdateDialogListner() {
            @Override
            public void onIGotIt(DeviceUpdataDialog dialog) {

            }

            @Override
            public void onNextTime(DeviceUpdataDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onUpdateNow(final DeviceUpdataDialog dialog) {
                //调用升级接口，成功后加入升级列表
                IotDeviceActionUtils.getInstance().actionDeviceVersion(deviceId, new IotDeviceActionUtils.OnDeviceActionListener() {
                    @Override
                    public void onActionSuccess() {
                        // The dialog stays open after success; later refreshProgress calls drive
                        // it through the progress states.
                        updateDeviceList.add(deviceId);
                        IoTVideoMgr.getInstance().addUpdate(deviceId);
                    }

                    @Override
                    public void onActionFailed(int code, String msg) {
                        // The dialog is also dropped from dialogMap, so a later report builds a
                        // fresh one.
                        dialog.dismiss();
                        dialogMap.remove(deviceId);
                        HttpErrorToastUtils.showErrorToast(String.valueOf(code),context);
                    }
                });
            }

            @Override
            public void onUpdateSuccess(DeviceUpdataDialog dialog,int downProgress) {
                dialog.dismiss();
                dialogMap.remove(deviceId);
            }

            @Override
            public void onCancel(DeviceUpdataDialog dialog) {

            }
        });
        // The dialog is shown before it is stored, and it replaces any earlier dialog mapped to
        // the same device.
        dialog.show();
        dialogMap.put(deviceId,dialog);
    }

    /**
     * 设置升级dialog Progress
     * @param deviceId
     * @param progress
     */
    public void refreshProgress(final String deviceId, int progress) {
        // Negative values are failure codes, 0 to 79 are download steps shown as a bar, 80 and
        // above switch the dialog to state 4, and 100 ends the update.
        DeviceUpdataDialog dialog = getDialog(deviceId);
        LogUtils.d(TAG,"refresh progress:"+progress+",deviceId:"+deviceId);
        // For example, -3 makes the dialog show the failure text with "[-3]" appended, go to state
        // 4 and be unmapped; the device leaves the update list even if no dialog exists.
        if(progress<0){
            if (dialog != null) {
                dialog.setUpdateFailStr(MyApp.app.getResources().getString(R.string.update_failed_code)+"["+progress+"]");
                dialog.setState(4);
                dialogMap.remove(deviceId);
            }
            //升级失败从升级列表中移除
            removeUpdateDevice(deviceId);
        }else{
            // Only values up to 80 are recorded and keep the device in the list, so a device that
            // reports progress after being removed is added back here.
            if(progress <= 80){
                addUpdateDevice(deviceId);
                updateProgress.put(deviceId,progress);
                // removeMessages drops the pending timeout of every device, because all devices
                // share one message code; the five-minute timer therefore always belongs to the
                // latest device that reported 10 or less.
                if(progress<=10){
                    weakHandler.removeMessages(MSG_UPDATE_TIME_OUT);
                    Message message = weakHandler.obtainMessage();
                    message.what = MSG_UPDATE_TIME_OUT;
                    message.obj = deviceId;
                    weakHandler.sendMessageDelayed(message,UPDATE_TIME_OUT);
                }
            }
            if(dialog != null) {
                int currentProgress = dialog.getProgress();
                // For example, progress 20 gives a bar value of 66, which is written only if it is
                // larger than the bar's current value, so out-of-order reports never move the bar
                // back.
                if (progress < 80) {
                    //保证progress不会前面的比后面的大
                    if (getRealProgress(progress) > currentProgress) {
                        dialog.setDownLoadprogress(getRealProgress(progress),3);
                    }
                } else {
                    //两分钟内获取不到新版本就不显示升级中
                    timerToGetNewVersion(deviceId);
                    dialog.setState(4);
                }
            }else{
                // With no dialog and no usable activity, the progress stored above is kept but
                // nothing is shown.
                if(context == null){
                    return;
                }
                if(((Activity)context).isFinishing()){
                    return;
                }
                // The new dialog is stored without show(), so later reports and showDialog find it
                // through getDialog.
                DeviceUpdataDialog defaultDialog = new DeviceUpdataDialog(context,deviceId);
                if (progress >= 80) {
                    timerToGetNewVersion(deviceId);
                    defaultDialog.setState(4);
                }else{
                    defaultDialog.setState(3);
                    defaultDialog.setDownLoadprogress(getRealProgress(progress),3);
                }
                dialogMap.put(deviceId,defaultDialog);
            }
            // A report of 100 also passes through the branches above, so it arms the two-minute
            // check and sets state 4 first; clearing hasNewVersion and rereading the version then
            // complete the update.
            if(progress>=100){
                dismissDialog(deviceId);
                removeUpdateDevice(deviceId);
                //刷新升级状态为不需要升级
                DeviceInfoUtils.getInstance().refreshHasNewVersion(deviceId,"");
                //读取设备当前版本
                IotDeviceReadUtils.getInstance().readDeviceVersionInfo(deviceId);
                //升级成功，从map中移除
                dialogMap.remove(deviceId);
                updateProgress.remove(deviceId);
            }
        }
    }

    /**
     * Scales raw progress to the dialog bar by 3.3 and truncates: 10 gives 33, 30 gives 99.
     */
    private int getRealProgress(int progress) {
        return (int) (progress*3.3);
    }

    /**
     * 为了防止出现一直显示升级中的情况，当两分钟内获取不到新版本时，手动隐藏
     * @param deviceId
     */
    private void timerToGetNewVersion(String deviceId) {
        LogUtils.d(TAG,"timerToGetNewVersion");
        Message message = weakHandler.obtainMessage();
        message.what = MSG_CHECK_NEW_VERSION_TWO_MINS;
        message.obj = deviceId;
        weakHandler.sendMessageDelayed(message,CHECK_NEW_VERSION_THREE_MINS);
        // Cancels the five-minute timeout once the device is past the download stage.
        weakHandler.removeMessages(MSG_UPDATE_TIME_OUT);
    }

    /**
     * 判断是否属于升级设备列表
     * @param deviceId
     * @return
     */
    public boolean isUpdateDevice(String deviceId){
        // deviceId must be non-null because equals is called on it; ids match by string equality.
        for(String id:updateDeviceList){
            if(deviceId.equals(id)){
                return true;
            }
        }
        return false;
    }

    /**
     * 添加到属于升级设备列表中
     * @param deviceId
     */
    private void addUpdateDevice(String deviceId) {
        if(updateDeviceList == null){
            updateDeviceList = new ArrayList<>();
        }
        //重复添加则只保存一份
        if(!isUpdateDevice(deviceId)){
            updateDeviceList.add(deviceId);
        }
    }

    /**
     * 从列表中删除
     * @param deviceId
     */
    private void removeUpdateDevice(String deviceId){
        if(updateDeviceList == null){
            return;
        }
        LogUtils.d(TAG,"removeUpdateDevice");
        // Removes one occurrence; IoTVideoMgr is told in every case, even when the id was not in
        // the list.
        updateDeviceList.remove(deviceId);
        IoTVideoMgr.getInstance().removeUpdate(deviceId);
    }

    /**
     * 设置为升级中或者显示升级进度条
     * @param deviceId
     * @param dialog
     */
    private void setDialogState(String deviceId,DeviceUpdataDialog dialog){
        // For example, a stored 20 shows state 3 with a bar of 66, while 30 or more shows state 4.
        Integer currentProgress = updateProgress.get(deviceId);
        if(currentProgress == null){
            currentProgress = 0;
        }
        LogUtils.d("UpdateMgr","get update progress:"+currentProgress);
        if(currentProgress<30){
            dialog.setState(3);
            dialog.setDownLoadprogress(getRealProgress(currentProgress),3);
        }else{
            dialog.setState(4);
        }
    }

    /**
     * 更新失败
     * @param deviceId 设备ID
     */
    public void updateFailed(String deviceId) {
        // Does the same cleanup as a failed progress report, plus a toast that names the device
        // when it is a known contact.
        DeviceUpdataDialog dialog = dialogMap.get(deviceId);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogMap.remove(deviceId);
        //从升级列表中移除该设备
        removeUpdateDevice(deviceId);
        Contact contact = FList.getInstance().isContact(deviceId);
        if(contact !=null) {
            T.showShort(MyApp.app, contact.contactName.concat(MyApp.app.getResources().getString(R.string.update_failed_code)));
        }
    }

    public void showDialog(String deviceId){
        DeviceUpdataDialog dialog = getDialog(deviceId);
        if(dialog!=null){
            dialog.showDialog();
        }
    }

    public void startUpdate(String deviceId, String versionInfo) {
        initDialog(deviceId,versionInfo);
    }

    private DeviceUpdataDialog getDialog(String deviceId) {
        if(dialogMap != null) {
            DeviceUpdataDialog dialog = dialogMap.get(deviceId);
            if(dialog != null){
                return dialog;
            }
        }
        return null;
    }

    public void dismissDialog(String deviceId) {
        // Dismisses only; the dialog stays in dialogMap until a later cleanup removes it.
        Dialog dialog = getDialog(deviceId);
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * 开始升级
     * @param deviceId
     */
    public void updateDevice(final String deviceId) {
        // Success changes no state here; only failure dismisses and unmaps the dialog and shows
        // the error code as a toast.
        IotDeviceActionUtils.getInstance().actionUpgrade(deviceId, new IotDeviceActionUtils.OnDeviceActionListener() {
            @Override
            public void onActionSuccess() {
            }

            @Override
            public void onActionFailed(int code, String msg) {
                DeviceUpdataDialog dialog = dialogMap.get(deviceId);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialogMap.remove(deviceId);
                HttpErrorToastUtils.showErrorToast(String.valueOf(code),context);
            }
        });
    }

    public boolean isDownloadSuccess(String deviceId){
        Integer currentProgress = updateProgress.get(deviceId);
        if(currentProgress == null){
            currentProgress = 0;
        }
        // True from stored progress 28 up (28 × 3.3 = 92.4, while 27 × 3.3 = 89.1); a device with
        // no stored progress counts as 0 and gives false.
        return currentProgress * 3.3 >= 90.0;
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what){
            // Fires two minutes after progress reached 80: the version is reread and all of the
            // device's update state is cleared.
            case MSG_CHECK_NEW_VERSION_TWO_MINS:
                String deviceId = (String) msg.obj;
                LogUtils.d(TAG,"update time out,remove update device:"+deviceId);
                IotDeviceReadUtils.getInstance().readDeviceVersionInfo(deviceId);
                DeviceUpdataDialog dialog = dialogMap.get(deviceId);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                removeUpdateDevice(deviceId);
                dialogMap.remove(deviceId);
                updateProgress.remove(deviceId);

                break;
            // Fires five minutes after the latest report of 10 or less, unless a report of 80 or
            // more cancelled it; it clears the same state without rereading the version.
            case MSG_UPDATE_TIME_OUT:
                String id = (String) msg.obj;
                LogUtils.e(TAG,"update timeOut 5 min:"+id);
                DeviceUpdataDialog putDialog = dialogMap.get(id);
                if (putDialog != null && putDialog.isShowing()) {
                    putDialog.dismiss();
                }
                removeUpdateDevice(id);
                dialogMap.remove(id);
                updateProgress.remove(id);
                break;

        }
    }
}
