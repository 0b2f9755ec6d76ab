package com.landalia;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import com.landalia.data.Contact;
import com.landalia.entity.LocalRec;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.ValidPwdUtil;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.ScreenShotDialog;
import com.landalia.widget.VideoStatusView;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PView;
import com.fenrevo.iotvideo.utils.LogUtils;

import vendor.device.core.DeviceCommander;
import vendor.device.core.protocol.CommandCode;
import vendor.device.core.protocol.CommandPrefix;
import app.netconfig.ActionTrackUtil;

import java.io.File;
import java.io.IOException;

public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener,
        View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public Contact contact;//被监视目标
    public MonitorTitleView titleViewLand;
    public RelativeP2PView layout_p2p;
    public boolean rejectMonitor;
    /**
     * 报警
     */
    public GridPopupMenu.MenuItem alarmItem;
    public RelativeLayout bottom_control_rl;
    public RelativeLayout rl_control;
    public int connectType;
    public int videoMode;
    public PasswordErrorDialog passwordErrorDialog;
    public ConfirmDialog resetDialog;
    public ConfirmDialog unUseDialog;
    public ScreenShotDialog screenShotDialog;
    public WeakHandler weakHandler;
    public boolean isReject = false;
    public int defenceState = 0;
    public boolean isShowControl = true;
    public boolean isShowScreenShot = false;
    public boolean isRequestRecord = false;

    public int channelId = -1;
    public Context context;
    public MonitorLoadErrorView loadErrorView;
    public VideoStatusView vRecordStatus;
    /**
     * 判断是否是横屏
     */
    public int screenOrientation;
    public BroadcastReceiver behindBr = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // The exit broadcast ends the monitor without reject, then closes the screen.
            if (intent.getAction().equals("com.quareza.EXIT_MONITOR")) {
                reject(false);
                finish();
            }
        }
    };

    public RelativeP2PView.ScreenShotListener screenShotListener = new RelativeP2PView.ScreenShotListener() {
        @Override
        public void onClickScreenShot(String path) {
            File file = new File(path);
            // A missing screenshot file opens no dialog, so isShowScreenShot stays false.
            if (file.exists()) {
                LocalRec localRec = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                isShowScreenShot = true;
                screenShotDialog = new ScreenShotDialog(context, localRec);
                screenShotDialog.showDialog();

                screenShotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The flag tracks whether the screenshot dialog is on screen and is
                        // cleared only when it is dismissed.
                        isShowScreenShot = false;
                    }
                });
            }
        }
    };

    private void behindRegFilter() {
        LogUtils.d("MonitorActivity", "behindRegFilter");
        IntentFilter behindFilter = new IntentFilter();
        behindFilter.addAction("com.quareza.EXIT_MONITOR");
        registerReceiver(behindBr, behindFilter);
    }

    public InputPasswordDialog inputPwdDialog;
    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {
        @Override
        public void onOkClick(String oldPwd, String newPwd) {
            boolean isValid = ValidPwdUtil.validPwd(context, newPwd);
            if (!isValid) return;

            // The dialog is dismissed only while the activity is still usable, so a dismiss never
            // reaches a window that is being torn down.
            if (inputPwdDialog != null && inputPwdDialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                inputPwdDialog.dismiss();
            }

            // The plain password and its encrypted form are both kept on the contact; defenceState
            // 2 and a modify time in whole seconds are set before the stored copy is updated.
            String password = DeviceCommander.getInstance().encryptPassword(newPwd);
            contact.userPassword = newPwd;
            contact.contactPassword = password;
            contact.defenceState = 2;
            contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
            // Only a device already in the list is updated locally and synced; an unknown contact
            // is still called with the new password but is not saved.
            if (FList.getInstance().isContact(contact.contactId) != null) {
                FList.getInstance().update(contact);
                NetDeviceOptioner.getInstance().modifyDevice(contact);
            }
            // The call is retried with the new password right away, and the error view switches to
            // loading while it connects.
            callDevice();
            getDeviceState();
            loadErrorView.setLoading();
            if (inputPwdDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                inputPwdDialog.dismiss();
            }

        }

        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }
        }
    };

    public int currentTime = 0;
    public int leftTime = 10;
    /**
     * The status view is created once and added to the video layout; later calls only update its
     * state.
     */
    private void ShowRecordStateView(final int channelId, int state) {
        if (vRecordStatus == null) {
            vRecordStatus = new VideoStatusView(context, channelId, state, 0x29);
            layout_p2p.addView(vRecordStatus);
        } else {
            vRecordStatus.setState(state);
        }
        vRecordStatus.setVisibility(View.VISIBLE);
        vRecordStatus.startLoading();
    }

    private void DismissRecordStateView() {

        if (vRecordStatus != null) {
            vRecordStatus.setVisibility(View.GONE);
        }

    }

    private void alarmAction() {
        // Smart-home devices pick a mode from a dialog instead of toggling defence directly.
        if (contact.isSmartHomeContatct()){
            NormalDialog modeDialog = new NormalDialog(context);
            modeDialog.setOnDialogItemClick(onDialogItemClick);
            modeDialog.setmContact(contact);
            modeDialog.showModeSelectDialog(0);
        }else {
            showLoadingDialog();
            if (contact.isSupportFunction2(1)) {
                // Devices with function 1 receive a raw 12-byte command: prefix, DEFENCE code, and
                // byte 3 set to 1 to arm or 2 to disarm; the other bytes stay zero.
                byte[] data = new byte[12];
                data[0] = (byte) CommandPrefix.PREFIX;
                data[1] = CommandCode.DEFENCE;
                if (alarmItem.isOpen()) {
                    ActionTrackUtil.track(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                    data[3] = 1;
                } else {
                    ActionTrackUtil.track(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                    data[3] = 2;
                }
                DeviceCommander.getInstance().sendCommand(contact.getRealContactID(), contact.getPassword(), data, contact.getDeviceIp());
            } else {
                // Older devices use setDefence with 1 to arm or 0 to disarm, and lastDefenceState
                // records the opposite state so the change can be detected when the reply arrives.
                if (alarmItem.isOpen()) {
                    ActionTrackUtil.track(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                    contact.lastDefenceState = 0;
                    DeviceCommander.getInstance().setDefence(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
                    FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
                } else {
                    ActionTrackUtil.track(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                    contact.lastDefenceState = 1;
                    DeviceCommander.getInstance().setDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
                    FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
                }
            }
        }
    }

    /**
     * Alarm state is read from sceneMode for devices with function 1 and from defenceState
     * otherwise; smart-home devices always report off.
     */
    private boolean alarmOn(Contact contact) {
        if (contact.isSmartHomeContatct()) {
            return false;
        }
        if (contact.isSupportFunction2(1)) {
            return contact.sceneMode == 1;
        }
        return contact.defenceState == 1;
    }

    private void alphaAnim(View view, float fromAlpha, float toAlpha) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        animator.setDuration(500);
        animator.start();
    }

    private void callAnotherDevice(boolean isRequestRecord) {
        this.isRequestRecord = isRequestRecord;
        // Devices that are not panorama, HXST or IoT release the current monitor and reopen this
        // screen after 200 ms, so the new session starts only once the old one has shut down.
        if (!contact.isPanorama() && !Utils.isHXSTDevice(contact) && !Utils.isIoTDevice(contact)) {
            monitorFinish(true);
            // restart this screen for the device after the current monitor is released
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(MonitorActivity.this, MonitorActivity.class);
                    intent.putExtra("contact", contact);
                    // The value is read from the field when the delayed task runs, not from the
                    // argument captured at post time.
                    intent.putExtra("requestRecord", MonitorActivity.this.isRequestRecord);
                    startActivity(intent);
                    finish();
                }
            }, 200);
        } else {
            toMoniter(contact, isRequestRecord);
        }
    }

    private void callAnotherDismissDialog() {
        if (unUseDialog != null && unUseDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            unUseDialog.dismiss();
        }
        if (resetDialog != null && resetDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            resetDialog.dismiss();
        }
        if (inputPwdDialog != null && inputPwdDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            inputPwdDialog.dismiss();
        }
        if (passwordErrorDialog != null && passwordErrorDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            passwordErrorDialog.dismiss();
        }
        if (updateAppDialog != null && updateAppDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            updateAppDialog.dismiss();
        }
    }

    private void callDevice() {
        regFilter();
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        LogUtils.e("MonitorActivity", "contactId = " + contact.contactId);
        // The channel is reset to -1 until a call assigns a real one, so view callbacks never act
        // on a stale channel.
        channelId = -1;
        weakHandler.sendEmptyMessage(0x11);
        if (pView != null) {
            pView.setonP2PViewListener(new P2PView.P2PViewListener() {
                @Override
                public void onLayoutTypeSep() {
                    // Every view callback does nothing once the monitor has been rejected, so
                    // gestures never reach a closed channel.
                    if (rejectMonitor) {
                        return;
                    }
                    pView.layoutSeparate(channelId);
                }

                @Override
                public int onMovePicture(int dx, int dy) {
                    // Returning 0 reports that the picture did not move.
                    if (rejectMonitor) {
                        return 0;
                    }
                    return MediaPlayer.MoveView(channelId, dx, dy);
                }

                @Override
                public void onSetWindow() {
                    LogUtils.d("MonitorActivity", "onSetWindow");
                    if (rejectMonitor) {
                        return;
                    }
                    pView.setWindow(channelId);
                }

                @Override
                public void onStopMove() {
                    if (rejectMonitor) {
                        return;
                    }
                    // Moving by 0,0 ends the current drag.
                    MediaPlayer.MoveView(channelId, 0, 0);
                }

                @Override
                public void onZoomView(int x, int y, float scale) {
                    LogUtils.d("MonitorActivity", "onZoomView:" + x + "," + y + "," + scale);
                    if (rejectMonitor) {
                        return;
                    }
                    MediaPlayer.ZoomView(channelId, x, y, scale);
                }
            });
        }
    }

    private void callDeviceById() {
        LogUtils.d("MonitorActivity", "callDeviceById: " + Utils.ipToIntValue(contact.ipadressAddress));
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        String callName = NpcCommon.mThreeNum + ":" + context.getResources().getString(2131822136);
        LogUtils.d("MonitorActivity", "contactPwd set");
        // When connectType is 1 the device is called by its LAN address with fixed placeholder
        // credentials; otherwise it is called by contact id with the stored password and an
        // address value of 0.
        if (connectType == 1) {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", callName, videoMode,
                    contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                    Utils.ipToIntValue(contact.ipadressAddress));
        } else {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "",
                    callName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                    contact.fishPos, 0);
        }
        // the first call failed: try once more
        if (channelId == -1) {
            if (connectType == 1) {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", callName, videoMode,
                        contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                        Utils.ipToIntValue(contact.ipadressAddress));
            } else {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "",
                        callName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                        contact.fishPos, 0);
            }
        } else if (channelId == -2) {
            isP2pConnected();
            if (connectType == 1) {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", callName, videoMode,
                        contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                        Utils.ipToIntValue(contact.ipadressAddress));
            } else {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "",
                        callName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                        contact.fishPos, 0);
            }
        }
    }

    private void changeAuto(boolean auto) {
        if (auto) {
            DeviceCommander.getInstance().setAutoMode(1, 2);
        } else {
            DeviceCommander.getInstance().setAutoMode(0, -1);
        }
    }

    /**
     * Title and control bars are animated only in landscape; portrait uses changePortControl
     * instead.
     */
    private void changeControl() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        if (isShowControl) {
            Animation hiddenAction = AnimationUtils.loadAnimation(this, 2130771981);
            hiddenAction.setAnimationListener(animationListener);
            Animation hiddenActionLand = AnimationUtils.loadAnimation(this, 2130771981);
            rl_control.startAnimation(hiddenActionLand);
            titleViewLand.startAnimation(hiddenAction);
        } else {
            titleViewLand.setVisibility(View.VISIBLE);
            Animation showAction = AnimationUtils.loadAnimation(this, 2130771980);
            showAction.setAnimationListener(animationListener);
            Animation showActionLand = AnimationUtils.loadAnimation(this, 2130771980);
            titleViewLand.startAnimation(showAction);
            rl_control.startAnimation(showActionLand);
            // The timer is restarted each time the controls reappear so they hide again after a
            // pause.
            startTimer();
        }
    }

    private void changePortControl() {
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (hidePortroitTools) {
            Animation hiddenAction = AnimationUtils.loadAnimation(this, 2130771981);
            hiddenAction.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(hiddenAction);
        } else {
            Animation showAction = AnimationUtils.loadAnimation(this, 2130771980);
            showAction.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(showAction);
            // Any pending hide message is removed before a new one is queued, so the portrait
            // tools always stay visible a full 5 seconds after the latest show.
            weakHandler.removeMessages(0x22);
            weakHandler.sendEmptyMessageDelayed(0x22, 5000);
        }
    }

    public AlertDialog updateAppDialog;

    /**
     * 180-degree panoramas use select mode 0 and 360-degree panoramas mode 3; other devices keep
     * their current shape.
     */
    private void changeFishEyeShape() {
        if (contact != null && contact.is180Panorama()) {
            Utils.setSelectMode(contact, 0);
            pView.setShapeType(Utils.getShapeType(contact, 0));
            return;
        }
        if (contact != null && contact.is360Panorama()) {
            Utils.setSelectMode(contact, 3);
            pView.setShapeType(Utils.getShapeType(contact, 3));
            return;
        }
    }

    public boolean bSensorTracker = false;

    /**
     * Gesture 5 turns sensor tracking on with 1 and off with 0, and the flag flips before the
     * call, so it changes even if the call throws.
     */
    private void changeGyro() {
        if (!bSensorTracker) {
            bSensorTracker = true;
            try {
                MediaPlayer.getInstance()._OnGesture(5, 1, 0, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bSensorTracker = false;
            try {
                MediaPlayer.getInstance()._OnGesture(5, 0, 0, 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public NormalDialog.onDialogItemClick onDialogItemClick = new NormalDialog.onDialogItemClick() {
        @Override
        public void onItemClick(View v, Contact contact, int type, int mode) {
            LogUtils.d("MonitorActivity", "onItemClick" + type);
            // FishMode is set to -1 before the new work mode is sent, so the stored mode is
            // treated as unknown until the device reports it.
            contact.FishMode = -1;
            FisheyeSetHandler.getInstance().SetFishWorkMode(contact.contactId, contact.contactPassword, type);

        }
    };

}
