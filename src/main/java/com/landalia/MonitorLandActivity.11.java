package com.landalia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.GarageLightState;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.AppConfig;
import com.landalia.global.NpcCommon;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.DelayUpdateHeadUtil;
import com.landalia.utils.ShowPasswordErrorUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.menulist.MenuRecycleView;
import com.p2p.core.BaseMonitorActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.p2p.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import sdk.log.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.TimerTask;

public class MonitorLandActivity extends BaseMonitorActivity implements OnClickListener, OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {



    public MoniterTimeTextview TimeTextView;

    public boolean connectSenconde = false;
    public boolean isRecording = false; // 是否在录像
    public boolean isMonitoring = false; // 是否在监视
    public int channelId = -1;
    public String pathName = "";
    public GarageLightState garageLightState;// 车库数据实体类
    public boolean isShowAlarmClose = false;  //报警关闭按钮是否显示
    public AlarmCloseVoice alarmClose;
    public ConfirmDialog deleteDialog,confirmDialog;   //删除、单向挂断提示
    public ConfirmOrCancelDialog expulsionDialg;        //驱逐不给看提示
    public ConfirmDialog getConfirmDialog,resetDialog,unUseDialog;     //获取成功/重置/不可用提示

    public int videoMode;  //视频模式
    public boolean rejectMonitor;
    public boolean isShowControl = true;
    public int screenOrientation;

    public MenuRecycleView control_list;
    public MonitorBottomControlView p_control;
    public RelativeP2PView layout_p2p;
    public boolean hasHeadPermission;
    public FrameLayout center_ctl_fl;
    public ImageView iv_l_video;   //视频
    public ImageView iv_p_video;
    public Context context;
    public Contact contact;
    public DirectionControlView mCenterDirectionCtlView;
    public GridPopupMenu mCenterGridCtlView;
    public GridPopupMenu mCenterGridCtlView2;

    public WeakHandler weakHandler;

    public InputPasswordDialog inputPwdDialog;



    public CountTimeDialog normalDialog;
    public PasswordErrorDialog passwordErrorDialog;
    public MonitorLoadErrorView loadErrorView;

    public AlarmCloseVoice.closeClickListener clistener = new AlarmCloseVoice.closeClickListener() {
        @Override
        public void onclose(String deviceId, int state) {
            showCloseVoiceDialog(contact, alarmClose);
        }
    };


    /**
     * Called off the UI thread with the video timestamp, so the text update is posted to the UI
     * thread.
     */
    @Override
    public void onVideoPTS(final long videoPTS) {
        if (TimeTextView != null) {
            ((MonitorLandActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TimeTextView.setTime(videoPTS);
                }
            });
        }
    }

    /**
     * Shows the alarm close button at most once; it is added only when not shown and not yet
     * created, and message 35 is scheduled 15 s later.
     */
    public void showAlarmCloseVoice(int type) {

        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.track(context,"monitor_vertical_alerticon","TJ_MONITOR_VERTICAL_ALERTICON");
        }else {
            ActionTrackUtil.track(context,"monitor_full_alerticon","TJ_MONITOR_FULL_ALERTICON");
        }

        int state = 0;
        // Alarm types 13 and 54 put the button in state 2; all others use state 0.
        if (type == 13 || type == 54) {
            state = 2;
        }

        if(!isShowAlarmClose && alarmClose==null) {
            alarmClose = new AlarmCloseVoice(context, contact.contactId);
            alarmClose.setcloseClickListener(clistener);

            // Shifts the button when the control list has items so the two do not overlap.
            if (!control_list.isEmpty()) {
                alarmClose.setMargin();
            }

            alarmClose.setState(state);
            layout_p2p.addView(alarmClose);
            isShowAlarmClose = true;
            weakHandler.sendEmptyMessageDelayed(35, 15 * 1000);
        }
    }



    public ArrayList<Integer> preSetLocations = new ArrayList<Integer>();

    /**
     * Stores the indexes whose flag is 1; for values {0,1,0,1} the list becomes [1,3]. An empty
     * array clears the list.
     */
    public void setLocation(int[] values){
        preSetLocations.clear();
        for (int i = 0; i < values.length; i++) {
            if (values[i] == 1) {
                preSetLocations.add(i);
            }
        }
    }

    public void setPositionName(){
        DataManager.findPrepointByDevice(context,contact.contactId);
    }


    /**
     * Collapses the controls after idle time, but only in landscape and only while they are shown.
     */
    public class MyTimerTask extends TimerTask{
        @Override
        public void run() {
            ((MonitorLandActivity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if(isShowControl){
                            changeControl();
                        }

                    }

                }
            });
        }
    }

    /**
     * Returning early while the dialog is showing keeps repeated calls from stacking dialogs; the
     * same guard is used by the other show methods.
     */
    public void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        deleteDialog = new ConfirmDialog(context);
        deleteDialog.setTitle(context.getResources().getString(R.string.delete_failed_and_exit));
        deleteDialog.setGravity(Gravity.CENTER);//設置居中顯示
        deleteDialog.setTxButton(context.getResources().getString(R.string.sure));
        deleteDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteDialog != null){
                    deleteDialog.dismiss();
                }
                finish();
            }
        });
        deleteDialog.show();
    }


    /**
     * Both the confirm button and any dismissal reject and finish, so the user cannot stay on the
     * screen after a one-way hang-up.
     */
    public void showSingleHangupDialog() {
        if(confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(getResources().getString(R.string.disconnect_hint));
        confirmDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reject();
            }
        });
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reject();
            }
        });
        confirmDialog.show();
    }


    public void showError(String error,int connectState) {
        Logger.print("error = " + error + ", code = " + connectState);
        // Only tears down the view and stream when the monitor was not already rejected, so a
        // hang-up is not followed by a second stop.
        if(!rejectMonitor){
            pView.release();
            DeviceCommander.getInstance().stopMonitor(false, channelId);
        }
        // An error containing this code redials by device id and skips the retry and error-view
        // handling entirely.
        if (error.contains("30102005")) {
            callDeviceById();
            return;
        }

        // A first failure with a state outside 0, 3, 4, 5, 7 and 9 triggers one automatic
        // reconnect after 200 ms; connectSenconde is set before calling so a second failure goes
        // to the error view instead of retrying again.
        if (!connectSenconde&& connectState!=9 && connectState!=0 &&
                connectState!=3 && connectState!=4 && connectState!=5 && connectState!=7 ) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200);//延迟线程
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Set in finally so the retry flag is raised and callDevice runs even if
                        // the sleep is interrupted.
                        connectSenconde = true;
                        callDevice();
                    }
                }
            }).start();
        }else{
            // State 9 never shows the error view or a retry; state 0 shows the password text,
            // depending on how the contact was added.
            if(loadErrorView!=null&&connectState!=9){
                if (connectState==0){
                    if (contact!=null) {
                        if (contact.getAddType() == 0) {
                            loadErrorView.setError(error);
                        } else {
                            String str=getResources().getString(R.string.default_password_error);
                            loadErrorView.setError(str);
                        }
                    }else{
                        String str=getResources().getString(R.string.default_password_error);
                        loadErrorView.setError(str);
                    }
                }else{
                    loadErrorView.setError(error);
                    stopTouchTimer();
                }
                // Dereferences contact without the null check used above, so contact must be set
                // whenever the error view exists and the state is not 0.
                if(contact.onLineState == 0){
                    loadErrorView.setError(getResources().getString(R.string.loading_stop));
                }
                loadErrorView.setVisibility(View.VISIBLE);
            }
            // State 0 also opens the password dialog, even when loadErrorView is null.
            if (connectState==0){
                showPasswordErrorDialog();
            }
        }
    }

    public void showGetSuccessDialog(){
        if(getConfirmDialog != null && getConfirmDialog.isShowing()) {
            return;
        }
        // Not cancelable, so the update check only runs via the confirm button.
        getConfirmDialog = new ConfirmDialog(this);
        getConfirmDialog.setTitle(getResources().getString(R.string.get_success)+"!"+getResources().getString(R.string.get_success_one));
        getConfirmDialog.setGravity(Gravity.CENTER);//設置居中顯示
        getConfirmDialog.setCancelable(false);
        getConfirmDialog.setCanceledOnTouchOutside(false);
        getConfirmDialog.setTxButton(getResources().getString(R.string.sure));
        getConfirmDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getConfirmDialog != null){
                    getConfirmDialog.dismiss();
                }
                checkNeedUpdateDevice();
            }
        });
        getConfirmDialog.show();
    }


    /**
     * Push-to-talk: press starts audio only while monitoring and consumes the event; release
     * always stops speaking.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.button_desc_press) {
            LogUtils.d("MonitorLandActivity","onTouch");
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isMonitoring) {
                    } else {
                        ActionTrackUtil.track(context,"monitor_vertical_intercom1","TJ_MONITOR_VERTICAL_INTERCOM1");
                        requestAudioPermission();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    noSpeak();
                    return true;
                default:
                    break;
            }
        }else if(v.getId()== R.id.button_desc_press_one){
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!isMonitoring) {
                    } else {
                        ActionTrackUtil.track(context,"monitor_full_intercom1","TJ_MONITOR_FULL_INTERCOM1");
                        requestAudioPermission();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    noSpeak();
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
    /**
     * Yes cancels and reverts the toggle in both menus; No sends expulsion state 1 to the device
     * and records it locally before waiting for a reply.
     */
    public void showExpulsionDialog(final GridPopupMenu.MenuItem item){
        expulsionDialg = new ConfirmOrCancelDialog(context,2131100231,2131100232);
        SpannableStringBuilder title = Utils.getTwoColorSizeStyleString(getResources().getString(R.string.if_open_expulsion) + "\n\n", getResources().getString(R.string.expulsion_tip), getResources().getColor(R.color.confirm_alert_text), getResources().getColor(R.color.confirm_message_text), (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_15), (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14));
        expulsionDialg.setTitle(title);
        expulsionDialg.setTextYes(getResources().getString(com.jwsd.libzxing.R.string.cancel));
        expulsionDialg.setTextNo(getResources().getString(R.string.expulsion));
        expulsionDialg.setOnYesClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expulsionDialg.dismiss();
                item.setOpen(false);
                mCenterGridCtlView.setNotifyData();
                mCenterGridCtlView2.setNotifyData();
            }
        });
        expulsionDialg.setOnNoClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expulsionDialg.dismiss();
                byte[] data=GarageLightState.getSetExpulsionStateData(1);
                // Local state is updated before the command is sent, so it reflects the request
                // rather than a confirmed result.
                garageLightState.setExpulsionState(1);
                DeviceCommander.getInstance().sendCommand(contact.getRealContactID(),contact.getPassword(),data,contact.getDeviceIp());
                showLoadingDialog();
            }
        });
        expulsionDialg.show();
    }

    public void showPasswordInput(final Contact contact) {
        if(inputPwdDialog != null && inputPwdDialog.isShowing()) {
            return;
        }
        inputPwdDialog = new InputPasswordDialog(this);
        inputPwdDialog.setInputPasswordClickListener(inputPwdClickListener);
        inputPwdDialog.setContactId(contact.contactId);
        inputPwdDialog.show();
    }
    /**
     * Without a contact the generic dialog is shown; with one, the utility picks the message. The
     * dialog is created once and reused.
     */
    public void showPasswordErrorDialog() {
        if (contact==null) {
            if (null == passwordErrorDialog) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
        }else {
            LogUtils.d("MonitorLandActivity","addType = " + contact.getAddType());
            if (null == passwordErrorDialog) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                ShowPasswordErrorUtil.showPasswordError(this, contact, passwordErrorDialog);
            }
        }
    }

    public void showResetDialog() {
        if(resetDialog != null && resetDialog.isShowing()) {
            return;
        }
        resetDialog = new ConfirmDialog(this);
        resetDialog.setTitle(getResources().getString(R.string.default_password_error)+"!\n"+getResources().getString(2131821836));
        resetDialog.setGravity(Gravity.CENTER);//設置居中顯示
        resetDialog.setTxButton(getResources().getString(R.string.sure));
        resetDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(resetDialog != null){
                    resetDialog.dismiss();
                }
                finish();
            }
        });
        resetDialog.show();
    }

    public void showUnUseDialog() {
        if(unUseDialog != null && unUseDialog.isShowing()) {
            return;
        }
        unUseDialog = new ConfirmDialog(this);
        unUseDialog.setTitle(getResources().getString(2131822474));
        unUseDialog.setGravity(Gravity.CENTER);//設置居中顯示
        unUseDialog.setTxButton(getResources().getString(R.string.sure));
        unUseDialog.setOnComfirmClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(unUseDialog != null){
                    unUseDialog.dismiss();
                }
                finish();
            }
        });
        unUseDialog.show();
    }

    /**
     * If the file name cannot be built, a toast is shown and recording is still attempted with the
     * previous pathName.
     */
    public void startMonitorRecoding(Contact contact) {
        try {
            pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
        } catch (NoSuchFieldException | NullPointerException e) {
            T.show(context, 2131822384, 2000);
            e.printStackTrace();
        }
        if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
            isRecording = true;
            iv_p_video.setSelected(true);
            iv_l_video.setSelected(true);
            ShowRecordStateView(screenOrientation, 2);
            T.showShort(context, 2131822275);
        } else {
            T.showLong(context, getResources().getString(2131820982));
        }
    }

    /**
     * UI is reset first regardless of outcome; a result of 0 from stopRecord is reported as a
     * recording that is too short, anything else shows the save folder.
     */
    public void stopMonitorReocding() {
        isRecording = false;
        iv_p_video.setSelected(false);
        iv_l_video.setSelected(false);
        if (DeviceCommander.getInstance().stopRecord(channelId) == 0) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.track(context,"monitor_vertical_too_short","TJ_MONITOR_VERTICAL_TOO_SHORT");
            } else {
                ActionTrackUtil.track(context,"monitor_full_too_short","TJ_MONITOR_FULL_TOO_SHORT");
            }
            T.showLong(context, 2131822274);
        } else {
            String videoDir = AppConfig.Relese.LOCALVIDEO_PATH + File.separator + NpcCommon.mThreeNum + File.separator
                    + contact.contactId;
            T.showLong(context, getResources().getString(2131822276) + videoDir);
        }
        DismissRecordStateView();
    }

    /**
     * Updates the header image using the current video mode before stopping, then stops the
     * monitor and closes only when finish is true.
     */
    private void reject(boolean finish, boolean sendReject) {
        DelayUpdateHeadUtil.update(context,videoMode);
        LogUtils.d("MonitorLandActivity", "reject channelId:"+ channelId+","+finish);
        monitorFinish(finish, sendReject);
        if (finish) {
            finish();
        }
    }
    private void reject() {
        reject(true);

    }

    /**
     * Only acts when the more menu is open: closes the saved point popup, hides the grid and
     * clears the button state.
     */
    private void setViewModeChange(boolean isAnimation) {
        //更多弹出亦先关闭
        if (p_control!=null&&p_control.getMoreBtnStatus()) {
            dismissRememberPointPopWindow();
            hideModeControl(isAnimation);
            p_control.setMoreBtnStatus(false);
        }
    }

    /**
     * With animation, the grid alone slides out when head permission exists, otherwise the whole
     * center frame; without animation, views are hidden at once and the direction pad shown.
     */
    private void hideModeControl(boolean isAnimation) {
        if (isAnimation) {
            ActionTrackUtil.track(context,"monitor_more_close","TJ_MONITOR_MORE_CLOSE");
            if (hasHeadPermission) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
                animation.setAnimationListener(grideHideAnimationListener);
                mCenterGridCtlView.startAnimation(animation);
            } else {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
                animation.setAnimationListener(grideHideAnimationListener);
                center_ctl_fl.startAnimation(animation);
            }
            mCenterGridCtlView.show(false);
        } else {
            mCenterDirectionCtlView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.setVisibility(View.GONE);
            mCenterGridCtlView.show(false);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.GONE);
                mCenterGridCtlView2.show(false);
            }
        }
    }

    /**
     * Only control sensors are queried; others are ignored.
     */
    private void getLampState(byte type, Sensor sensor) {
        if (sensor.isControlSensor()) {
            FisheyeSetHandler.getInstance().sGetLampStatu(contact.getRealContactID(), contact.getPassword(), type, sensor.getSensorData());
        }
    }

    @Override
    public int getActivityInfo() {
        return 35;
    }

    @Override
    public void onExit() {}

    @Override
    public void onGoBack() {}

    @Override
    public void onGoFront() {}

    @Override
    public void onP2PViewFilling() {}

    @Override
    public void turnCamera() {}

    public  int currentTime = 0;
    public boolean isTimeOut;

    /**
     * Counts ticks of a watch-time timer; from tick 890 a warning dialog appears, and past 900 the
     * monitor is stopped without finishing the activity so the timeout state can be shown.
     */
    public class MyTask extends TimerTask{
        private MyTask (){

        }
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    // Checked before the 890 branch so that once past 900 the warning dialog is no
                    // longer re-shown and the stop runs instead.
                    if (currentTime>900) {
                        isTimeOut=true;
                        // finish=false keeps the activity open, and sendReject=false skips the
                        // reject message.
                        reject(false,false);
                        if (null != pView) {
                            pView.release();
                        }
                        if (normalDialog != null) {
                            normalDialog.dismiss();
                            normalDialog = null;
                        }
                        stopTouchTimer();
                    } else if (currentTime >= 890) {
                        // Guards against showing a dialog on an activity that is finishing or
                        // destroyed.
                        if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                            showWatchLongTimeDialog();
                        }
                    }
                }
            });
        }
    }
}
