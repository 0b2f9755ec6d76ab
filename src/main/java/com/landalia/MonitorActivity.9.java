package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.monitor.MultiMonitorActivity;
import com.landalia.utils.AlarmUnbindUtil;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.NotitleDialog;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;
import lib.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener,
        View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public Context context;
    public  Contact contact;
    /**
     * 当前监控状态
     */
    public boolean isMonitoring = false;

    public boolean isRegFilter = false;

    /**
     * 当前屏幕的方向
     */
    public int     screenOrientation;

    public boolean rejectMonitor;

    /**
     * 当前是否正在录制视频的状态
     */
    public  boolean isRecording                         = false;

    public NormalDialog alarmDialog;

    public NormalDialog unboundDialog;


    /**
     * 可锁状态
     */
    public int         lockState       = -1;
    public int         lockIndex       = -1;
    public LockPopWindow lockPop;

    public int             channelId                   = -1;

    public int             count;

    public int connectType;

    public BroadcastReceiver behindBr              = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // On the exit broadcast the stream is rejected before finish, so the call ends even if
            // teardown is slow.
            if (action.equals("com.quareza.EXIT_MONITOR")) {
                reject(false);
                finish();
            }
        }
    };
    public MyTimerTask timerTask;
    public ArrayList<String> multiList;
    public WeakHandler weakHandler;
    public boolean isHorizontalFlip;
    public boolean isVerticalFlip;
    public int videoMode;
    public float ratio;

    /** 横屏时若控制栏正在显示，则切换控制栏  */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Relies on context being this activity; any other Context would fail this cast.
            MonitorActivity mActivity = (MonitorActivity) context;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (MonitorActivity.this.screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (MonitorActivity.this.isShowControl) {
                            MonitorActivity.this.changeControl();
                        }
                    }
                }
            });
        }
    }

    /**
     * Only one auto-hide task is kept pending. The earlier one is cancelled before the new
     * 5-second one is scheduled on the shared timer.
     */
    private void startTimer() {
        if (null != timerTask) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 5 * 1000);
    }

    /**
     * If scheduling fails, for example because the timer or task was already cancelled, the timer
     * is rebuilt once and scheduling is tried again. A second failure is only logged.
     */
    private void startTouchTimer() {
        initTimer();
        try {
            touchTimer.schedule(task, 0, 1000);
        } catch(Exception e) {
            e.printStackTrace();
            initTimer();
            try {
                touchTimer.schedule(task, 0, 1000);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Cancels and nulls both the task and the timer, so startTouchTimer has to rebuild them
     * through initTimer before it can schedule again.
     */
    private void stopTouchTimer() {
        if(task != null) {
            task.cancel();
            task = null;
        }
        if (touchTimer != null) {
            touchTimer.cancel();
            touchTimer = null;
        }
        currentTime = 0;
    }

    private void toMoniter(Contact contact, boolean isRecordReq) {
        if(contact != null) {
            Intent intentpano = new Intent(this, PanoramaActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intentpano);
            intentpano.putExtra("contact", contact);
            intentpano.putExtra("requestRecord", isRecordReq);
            intentpano.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentpano);
            // The current stream is rejected only after the panorama activity has been started,
            // and only when a contact is given.
            reject();
        }
    }

    public boolean multiClick = false;
    /**
     * multiClick makes this run only once for the life of the activity. Receivers are unregistered
     * and the current stream is rejected before the 200 ms delayed start of the multi-monitor
     * screen, so this activity stops handling events before it finishes.
     */
    private void toMultiMonitor() {
        LogUtils.d("MonitorActivity", "toMultiMonitor");
        if(!multiClick) {
            reject(false);
            // Set before the delayed launch so that later code can tell this stop was intended and
            // was not a failed connection.
            rejectMonitor = true;
            unregistBaseReceiver();
            unregistReceiver();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent1 = new Intent(MonitorActivity.this, MultiMonitorActivity.class);
                    intent1.putExtra("multiMonitor", multiList);
                    intent1.putExtra("currentMonitor", contact);
                    startActivity(intent1);
                    finish();
                }
            }, 200);
            multiClick = true;
        }
    }

    private void unRegBehindFilter() {
        LogUtils.d("MonitorActivity", "unRegBehindFilter");
        // Unlike unregistReceiver there is no registration flag here, so this must be called only
        // while behindBr is registered.
        unregisterReceiver(behindBr);
    }

    private void unbound(final String alarmId) {
        unboundDialog = new NormalDialog(context, context.getResources().getString(R.string.jwsd_remind), context.getResources().getString(R.string.jwsd_unbound_message), context.getResources().getString(R.string.jwsd_confirm), context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        unboundDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The unbind callback hides the loading dialog. The loading dialog is shown after
                // this call returns, so the callback has to run after that to hide it.
                AlarmUnbindUtil.onUnBindClick(context,alarmId,()->hindLoadingDialog());
                if (unboundDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    unboundDialog.dismiss();
                }
                showLoadingDialog();
            }
        });
        unboundDialog.showDialog();
    }

    private void unregistReceiver() {
        LogUtils.d("MonitorActivity", "unregistReceiver");
        // isRegFilter guards against unregistering br twice, which would throw.
        if(isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }


    /**
     * 将该设备配置标记为已开启云端图片上传
     */
    private void updateCloudEventStatus(Contact contact) {
        if (contact == null) {
            return;
        }
        // Nothing changes when the device has no stored config entry.
        if(FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
            FList.getInstance().isContactWithConfig(contact.getRealContactID()).setUploadImageCloud(1);
        }
    }

    private void videoRecord() {
        LogUtils.d("MonitorActivity", "videoRecord");
        // Recording toggles only while monitoring, and fast double taps are ignored. The tracking
        // event depends on the orientation: portrait or full screen.
        if(!isMonitoring) {
            return;
        }
        if(Utils.isFastDoubleClick()){
            return;
        }
        if(isRecording) {
            if(screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_end", "TJ_MONITOR_VERTICAL_RECORD_END");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_end", "TJ_MONITOR_FULL_RECORD_END");
            }
            stopMonitorReocding();
        } else {
            if(screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_start", "TJ_MONITOR_VERTICAL_RECORD_START");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_start", "TJ_MONITOR_FULL_RECORD_START");
            }
            startMonitorRecoding(contact);
        }
    }


    /**
     * 电子锁  wired锁
     */
    private void wiredLock() {
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
        dialog.setTitle(R.string.jwsd_open_lock_weather_or_not);
        dialog.setTextYes(context.getResources().getString(R.string.jwsd_confirm));
        dialog.setTextNo(context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Two unlock paths are sent one after the other: a text command and then a direct
                // unlock.
                DeviceCommander.getInstance().sendCommand(contact.getRealContactID(), contact.getPassword(), "IPC1anerfa:unlock", contact.getDeviceIp());
                DeviceCommander.getInstance().sendUnlock(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());

                // The dialog is dismissed only while the activity is still usable, so a late click
                // does not touch a window that is closing.
                if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this) ){
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    /**
     * 电子锁  wireless锁
     */
    private void wirelessLock() {
        lockPop = new LockPopWindow(context, null,
                Utils.dip2px(context, 112), lockState, contact.contactId);
        lockPop.setOnLockListener(new LockPopWindow.OnLockListener() {

            @Override
            public void dealLockClick(ImageView imageView, final int index) {
                // Kept in a field and read when the confirm button is clicked, so the last lock
                // tapped decides which command is sent.
                lockIndex = index;
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);

                // Lock aliases are stored per device under "lock" + contactId, keyed by the lock
                // index. When no alias exists, a generic numbered title is used.
                String lockName = SharedPreferencesManager.getInstance().getData(context, "lock" + contact.contactId, index +"");
                // An index below 1 is shown as index + 1, so index 0 is labelled lock 1. Larger
                // indexes are shown unchanged.
                int lockMum = index < 1 ? index + 1 : index;
                if (!TextUtils.isEmpty(lockName)) {
                    dialog.setTitle(getString(R.string.jwsd_set_lock) + lockName);
                } else {
                    dialog.setTitle(getString(R.string.jwsd_set_lock) + getString(R.string.jwsd_lock) + lockMum);
                }
                dialog.setTextNo(getString(com.jwsd.libzxing.R.string.cancel));
                dialog.setTextYes(getString(R.string.jwsd_confirm));
                dialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Only lock indexes 1 and 2 send a control command. Any other index only
                        // closes the dialog. Index 1 sends mode 2 and index 2 sends mode 1.
                        switch (lockIndex) {
                            case 1:
                                DeviceCommander.getInstance().sendControl(contact.getRealContactID(), contact.getPassword(), 0, 2, new int[]{-15,1000,-15}, contact.getDeviceIp());
                                break;
                            case 2:
                                DeviceCommander.getInstance().sendControl(contact.getRealContactID(), contact.getPassword(), 0, 1, new int[]{-15,1000,-15}, contact.getDeviceIp());
                                break;
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.show();
            }

            @Override
            public void dealLongLockClick(final TextView txtLock, final int index) {
                final InputPasswordDialog inputLockDialog = new InputPasswordDialog(context);
                inputLockDialog.setType(0);
                inputLockDialog.show();
                inputLockDialog.settingDialog(getString(R.string.jwsd_set_alias), "", getString(R.string.jwsd_alias_hint), 100, context.getString(R.string.jwsd_confirm), context.getString(com.jwsd.libzxing.R.string.cancel), 128);
                inputLockDialog.setInputPasswordClickListener(new InputPasswordDialog.InputPasswordClickListener() {
                    @Override
                    public void onCancelClick() {
                        if(inputLockDialog != null && inputLockDialog.isShowing() &&  CheckActivityUseableUtil.isUseable(MonitorActivity.this)){
                            inputLockDialog.dismiss();
                        }
                    }

                    @Override
                    public void onOkClick(String content, String nike) {
                        if (TextUtils.isEmpty(nike)) {
                            com.landalia.utils.T.showShort(context, R.string.jwsd_alias_null);
                            return;
                        }
                        // Aliases must be 1 to 10 characters. An empty or longer alias shows a
                        // toast, leaves the dialog open, and saves nothing.
                        if (nike.length()>10) {
                            com.landalia.utils.T.showShort(context, getString(R.string.jwsd_remarks_long));
                            return;
                        }
                        txtLock.setText(nike);
                        SharedPreferencesManager.getInstance().putData(context, "lock" + contact.contactId, index + "", nike);
                        com.landalia.utils.T.showShort(context, R.string.jwsd_alias_success);
                        if(inputLockDialog != null && inputLockDialog.isShowing() &&  CheckActivityUseableUtil.isUseable(MonitorActivity.this) ){
                            inputLockDialog.dismiss();
                        }
                    }

                });
            }
        });
        lockPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
    }


    public void changePanFunctionControl(boolean isShow) {
        if(pView!=null) {
            pView.e(2);
        }

    }

    public void deletedPrepoint(int curcruiseid, final int PrePoint) {
        //删除预置位
        NotitleDialog promptDialog = new NotitleDialog(context);
        // The dialog size is set in dp, 311 by 140, and converted to pixels for this screen's
        // density.
        final WindowManager.LayoutParams params = promptDialog.getWindow().getAttributes();
        params.width = DensityUtil.dip2px(context, 311);
        params.height = DensityUtil.dip2px(context, 140);
        promptDialog.getWindow().setAttributes(params);
        promptDialog.setOnConfirmOrCancelListener(new NotitleDialog.OnconfirmOrCancelListener() {
            @Override
            public void onConfirmClick() {
                showLoadingDialog();
                // Asks the device to delete preset point PrePoint. The loading dialog stays up
                // until a result is handled elsewhere.
                Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 3, PrePoint);
            }

            @Override
            public void onCancelClick() {

            }
        });
        promptDialog.show();
    }

    public int currentVolume,maxVolume;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys return false without calling super, so the view tree never gets them. The
        // local level is clamped to 0..maxVolume. Stepping up from 0 turns the voice on, and
        // reaching 0 turns it off.
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
            currentVolume++;
            if(currentVolume>maxVolume){
                currentVolume = maxVolume;
            }
            if(currentVolume!=0){
                openVoiceState();
            }
            return false;
        }else if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
            currentVolume--;
            if(currentVolume<0){
                currentVolume = 0;
            }
            if(currentVolume == 0){
                closeVoiceState();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    public Timer timer = new Timer();
    public Timer touchTimer;
    public int currentTime = 0;
    public TimerTask task;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d("MonitorActivity", "action = " + ev.getAction());
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Any down or up touch resets the idle counter that touchTimer counts, so the idle
                // timeout restarts on every touch.
                currentTime = 0;
                break;
            case MotionEvent.ACTION_UP:
                currentTime = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Picks the display aspect ratio. Panorama contacts always get 1.0. When the first entry is 1,
     * the second entry picks 4:3 (when it is 0) or 16:9 (otherwise). In all other cases
     * contactType 2 gets 4:3 (about 1.333) and other types get 16:9 (about 1.778).
     */
    public void getRatio(int[] videoWidthAndHight) {
        if (contact.isPanorama()) {
            ratio = 1.0f;
        } else if (videoWidthAndHight[0] == 1) {
            if (videoWidthAndHight[1] == 0) {
                ratio = 4.0f / 3.0f;
            } else {
                ratio = 16.0f / 9.0f;
            }
        } else {
            if (contact.contactType == 2) {
                ratio = 4.0f / 3.0f;

            } else {
                ratio = 16.0f / 9.0f;

            }
        }
    }

    /**
     * Maps a saved list position to a video mode. For contactType 2, position 2 gives 0 and every
     * other position gives 1. For other types, 0 gives 1, 1 gives 2, and anything else gives 0.
     */
    public int getVideoModebySavePosition(int position) {

        if (contact.contactType == 2) {
            if (position == 2) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (position == 0) {
                return 1;
            } else if (position == 1) {
                return 2;
            } else {
                return 0;
            }
        }
    }
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 35: {
                hideAlarmCloseVoice();
                break;
            }
            //呼叫设备，失败时按 count 重试
            case 17: {
                LogUtils.d("MonitorActivity", "CallDevice：" + Utils.ipToIntValue(contact.ipadressAddress));
                String nickName = NpcCommon.mThreeNum + ":" + context.getResources().getString(R.string.system_users);
                // The device is called only while channelId is still negative, so a delayed retry
                // that arrives after a call has returned a non-negative id does nothing.
                if (channelId < 0) {
                    // When connectType is 1 the call goes out with fixed "0" and "1" values
                    // instead of the contact's password, real id and IP mark.
                    if (connectType == 1) {
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", nickName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    } else {
                        LogUtils.d("MonitorActivity", "contactPwd set:" + !TextUtils.isEmpty(contact.getPassword()));
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.getRealContactID(), contact.getIpMark(), nickName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    }

                    // count limits the attempts. With count at 3, the calls happen at 0, 500 and
                    // 1000 ms and then stop. If count starts at 0 or below, only one call is made.
                    count--;
                    LogUtils.d("MonitorActivity", "callDevice channelId:" + channelId);
                    if (count > 0) {
                        weakHandler.sendEmptyMessageDelayed(17, 500);
                    }
                }
                LogUtils.d("MonitorActivity", "CALL_MSG channelId:" + channelId);
                break;
            }
            //竖屏时隐藏工具栏
            case 34:
                // Hides the portrait tools only while the screen is portrait and hiding is
                // enabled.
                if (this.screenOrientation == Configuration.ORIENTATION_PORTRAIT && hidePortroitTools) {
                    changePortControl();
                }
                break;
            //隐藏新message对话框
            case 36: {
                NewMessageDialogUtil.hideNewMessageDialog(this, alarmDialog);
                break;
            }
            //48~51：画面翻转控制，每 500ms 重复发送直到被其他翻转消息取代
            case 48:
                // The flip flag only picks which of the two control codes goes out, so the same
                // message sends the opposite code once the flag has changed.
                if (isVerticalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 3);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 2);
                }
                if(null != weakHandler){
                    weakHandler.removeMessages(49);
                    weakHandler.removeMessages(50);
                    weakHandler.removeMessages(51);
                    weakHandler.sendEmptyMessageDelayed(48, 500);
                }

                break;
            case 49:
                if (isVerticalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 2);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 3);
                }
                if(null != weakHandler){
                    weakHandler.removeMessages(50);
                    weakHandler.removeMessages(51);
                    weakHandler.removeMessages(48);
                    weakHandler.sendEmptyMessageDelayed(49, 500);
                }
                break;
            case 50:
                if (isHorizontalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 0);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 1);
                }
                if(null != weakHandler){
                    weakHandler.removeMessages(49);
                    weakHandler.removeMessages(51);
                    weakHandler.removeMessages(48);
                    weakHandler.sendEmptyMessageDelayed(50, 500);
                }
                break;
            case 51:
                if (isHorizontalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 1);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 0);
                }
                if(null != weakHandler){
                    weakHandler.removeMessages(49);
                    weakHandler.removeMessages(50);
                    weakHandler.removeMessages(48);
                    weakHandler.sendEmptyMessageDelayed(51, 500);
                }
                break;
            //挂断
            case 64:
                DeviceCommander.getInstance().hangUp(contact.getRealContactID(), contact.getPassword(),contact.getDeviceIp());
                break;
        }
    }
}
