package com.landalia;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.entity.LocalRec;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.IoTListPopupWindow;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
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
import com.p2p.core.BaseP2PView;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PView;
import com.fenrevo.iotvideo.utils.LogUtils;

import vendor.p2p.core.DeviceCommander;
import vendor.p2p.core.command.CommandCode;
import vendor.p2p.core.command.CommandPrefix;
import app.netconfig.ActionTrackUtil;

import java.io.File;

public class MonitorLandActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener,
        UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public RelativeP2PView layout_p2p;
    public Contact contact;
    public boolean rejectMonitor;
    public Context context;
    public boolean isReject = false;
    public int defenceState = 0;
    public int connectType;
    public int videoMode;

    public WeakHandler weakHandler;
    public AlertDialog updateAppDialog;
    public IoTListPopupWindow mDefinitionPopupWindow;
    public MonitorLoadErrorView loadErrorView;
    public PasswordErrorDialog passwordErrorDialog;
    public InputPasswordDialog inputPwdDialog;

    public boolean isSupportFoucusZoom = false;
    public boolean isShowControl = true;
    public boolean isShowScreenShot = false;
    public boolean isSurpportOpenDoor = false;
    public boolean isRequestRecord = false;
    public int channelId = -1;
    public boolean isSupportCameraZoom = false;
    public boolean hasHeadPermission;

    public ImageView iv_full_screen;
    public ImageView zoom_control_iv;
    public ImageView door_control_iv;
    public RelativeLayout rl_zoom;
    public RelativeLayout rl_control;
    public RelativeLayout bottom_control_rl;
    public MonitorTitleView titleViewLand;
    public TextView mTvDefinition;
    public ImageView mIvDirectSwitch;

    public GridPopupMenu.MenuItem alarmItem;

    public ConfirmDialog resetDialog;
    public ConfirmDialog unUseDialog;

    public VideoStatusView vRecordStatus;
    public ScreenShotDialog screenShotDialog;
    public BroadcastReceiver behindBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ends the stream before finishing the activity on the exit broadcast.
            if (intent.getAction().equals("com.quareza.EXIT_MONITOR")) {
                reject(false);
                finish();
            }
        }
    };

    public Animation.AnimationListener portAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) {
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }

        @Override
        public void onAnimationEnd(Animation arg0) {
            // Each animation end flips hidePortroitTools. When it was set, the tools are hidden
            // and the flag cleared. Otherwise the tools are shown and the flag set, so the next
            // animation hides them.
            if (hidePortroitTools) {
                hidePortroitTools = false;
                iv_full_screen.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                rl_zoom.setVisibility(View.GONE);
                zoom_control_iv.setVisibility(View.GONE);
                door_control_iv.setVisibility(View.GONE);
                bottom_control_rl.setVisibility(View.GONE);
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }

            } else {
                hidePortroitTools = true;
                iv_full_screen.setVisibility(View.VISIBLE);
                mTvDefinition.setVisibility(View.VISIBLE);
                if (isSupportFoucusZoom) {
                    rl_zoom.setVisibility(View.VISIBLE);
                }
                if (isSupportCameraZoom) {
                    zoom_control_iv.setVisibility(View.VISIBLE);
                }
                // The door button appears for contact type 5 or door-capable devices. If the
                // device was added with addType 2 under permission management, it also needs
                // permission 7.
                if (contact.contactType == 5 || isSurpportOpenDoor) {
                    // shared devices under permission management need the door permission
                    if (contact.getAddType() == 2 && contact.isStartPermissionManage()) {
                        if (contact.hasPermission(7)) {
                            door_control_iv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        door_control_iv.setVisibility(View.VISIBLE);
                    }
                }
                bottom_control_rl.setVisibility(View.VISIBLE);

            }
        }
    };

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Toggles the landscape controls. Panorama devices bring back only the title bar and
            // the bottom bar. Other devices also get the control panel and definition label, plus
            // the direction switch when hasHeadPermission is set.
            if (isShowControl) {
                isShowControl = false;
                rl_control.setVisibility(View.GONE);
                titleViewLand.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                mIvDirectSwitch.setVisibility(View.GONE);
                // The definition popup is closed with its anchor so it is not left floating over
                // hidden controls.
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }
                bottom_control_rl.setVisibility(View.GONE);
            } else {
                isShowControl = true;
                if (contact.isPanorama()) {
                    titleViewLand.setVisibility(View.VISIBLE);
                } else {
                    rl_control.setVisibility(View.VISIBLE);
                    titleViewLand.setVisibility(View.VISIBLE);
                    mTvDefinition.setVisibility(View.VISIBLE);
                    if (hasHeadPermission) {
                        mIvDirectSwitch.setVisibility(View.VISIBLE);
                    }
                }

                bottom_control_rl.setVisibility(View.VISIBLE);
            }
        }
    };

    public BaseP2PView.SurfaceListener SurfaceListner = new BaseP2PView.SurfaceListener() {
        @Override
        public void onAngleChangeListner() {
            DeviceCommander.getInstance().updateAngle(channelId);
        }
    };

    public RelativeP2PView.ScreenShotListener screenShotListener = new RelativeP2PView.ScreenShotListener() {
        @Override
        public void onClickScreenShot(String path) {
            File file = new File(path);
            // A missing file shows nothing. isShowScreenShot stays true until the dialog is
            // dismissed.
            if (file.exists()) {
                LocalRec rec = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                isShowScreenShot = true;
                screenShotDialog = new ScreenShotDialog(context, rec);
                screenShotDialog.showDialog();
                screenShotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowScreenShot = false;
                    }
                });
            }
        }
    };

    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {
        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }
        }

        @Override
        public void onOkClick(String oldPwd, final String newPwd) {
            // An invalid new password leaves the dialog open and changes nothing.
            if (!isValidPwd(newPwd)) {
                return;
            }

            if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
                inputPwdDialog.dismiss();
            }

            // The stored contact password is the converted form of the new password, and
            // userPassword keeps the raw text. Both are set before callDevice() so the reconnect
            // uses the new credentials.
            String defencePass = DeviceCommander.getInstance().convertPassword(newPwd);
            contact.userPassword = newPwd;
            contact.contactPassword = defencePass;
            // defenceState 2 is set together with the new password before the device state is
            // fetched again.
            contact.defenceState = 2;
            contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000));
            // Only a contact already in FList is saved locally and synced through
            // NetDeviceOptioner. A contact not in the list changes in memory only.
            if (FList.getInstance().isContact(contact.contactId) != null) {
                FList.getInstance().update(contact);
                NetDeviceOptioner.getInstance().modifyDevice(contact);
            }

            callDevice();
            getDeviceState();
            loadErrorView.setLoading();
            // Dismissed a second time without the isShowing check. The reference is kept, unlike
            // onCancelClick, which clears it.
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
            }
        }
    };

    private void DismissRecordStateView() {
        if (vRecordStatus != null)
            vRecordStatus.setVisibility(View.GONE);
    }

    private void ShowRecordStateView(int stateType, int result) {
        // The status view is created once with the first stateType and added to layout_p2p. Later
        // calls only update the result, so a different stateType has no effect after creation.
        if (vRecordStatus == null) {
            vRecordStatus = new VideoStatusView(context, stateType, result, 0x29);
            layout_p2p.addView(vRecordStatus);
        } else {
            vRecordStatus.setState(result);
        }

        vRecordStatus.setVisibility(View.VISIBLE);
        vRecordStatus.startLoading();
    }

    public int currentTime = 0, leftTime = 10;

    private void alarmAction() {
        if (contact.isSmartHomeContatct()) {
            NormalDialog normalDialog = new NormalDialog(context);
            normalDialog.setOnDialogItemClick(onDialogItemClick);
            normalDialog.setmContact(contact);
            normalDialog.showModeSelectDialog(0);
        } else {
            showLoadingDialog();
            // Devices that support function 1 get a 12-byte custom command: the header in byte 0,
            // SCENE_MODE in byte 1, and the mode in byte 3 (1 when the item is open, 2 otherwise).
            // Other devices use setRemoteDefence with 1/0 instead.
            if (contact.isSupportFunction2(1)) {
                byte[] datas = new byte[12];
                datas[0] = (byte) CommandPrefix.HEADER;
                datas[1] = CommandCode.SCENE_MODE;
                if (alarmItem.isOpen()) {
                    ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                    datas[3] = 1;
                } else {
                    ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                    datas[3] = 2;
                }
                DeviceCommander.getInstance().sendCustomCmd(contact.getRealContactID(), contact.getPassword(), datas, contact.getDeviceIp());
            } else {
                if (alarmItem.isOpen()) {
                    ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                    // lastDefenceState keeps the state being left (0 when arming), and the click
                    // flag is set so the next defence-state reply is handled as a user action.
                    contact.lastDefenceState = 0;
                    DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
                    FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
                } else {
                    ActionTrackUtil.trackEvent(MonitorLandActivity.this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                    contact.lastDefenceState = 1;
                    DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
                    FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
                }
            }
        }
    }


    private boolean alarmOn(Contact contact) {
        boolean on = false;
        if (!contact.isSmartHomeContatct()) {
            // Must match alarmAction's choice of path. Scene-mode devices count as on when
            // sceneMode is 1, the others when defenceState is 1. Smart-home contacts always report
            // off.
            if (contact.isSupportFunction2(1)) {
                if (contact.sceneMode == 1) {
                    on = true;
                }
            } else {
                if (contact.defenceState == 1) {
                    on = true;
                }
            }
        }
        return on;
    }

    public NormalDialog.onDialogItemClick onDialogItemClick = new NormalDialog.onDialogItemClick() {
        @Override
        public void onItemClick(View view, Contact contact, int viewType, int fishModel) {
            LogUtils.d("MonitorLandActivity", "onItemClick" + viewType);
            // FishMode -1 clears the cached mode until the device confirms the new work mode.
            contact.FishMode = -1;
            FisheyeSetHandler.getInstance().SetFishWorkMode(contact.contactId, contact.contactPassword, viewType);
        }
    };

    private void behindRegFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.EXIT_MONITOR");
        registerReceiver(behindBr, filter);
    }

    private void callAnotherDevice(boolean isRequestRecord) {
        this.isRequestRecord = isRequestRecord;
        // Panorama, HXST and IoT devices are re-monitored in this activity. Others end the monitor
        // first, then after 200 ms open the portrait MonitorActivity with the same contact and
        // record flag.
        if (contact.isPanorama() || Utils.isHXSTDevice(contact) || Utils.isIoTDevice(contact)) {
            toMoniter(contact, isRequestRecord);
        } else {
            monitorFinish(true, true);
            weakHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(MonitorLandActivity.this, MonitorActivity.class);
                    intent.putExtra("contact", contact);
                    // Reads the field rather than the parameter, so the value stored above is the
                    // one delivered when the delayed task runs.
                    intent.putExtra("requestRecord", MonitorLandActivity.this.isRequestRecord);
                    startActivity(intent);
                    finish();
                }
            }, 200);
        }

    }

    private void callAnotherDismissDialog() {
        if (unUseDialog != null && unUseDialog.isShowing()) {
            unUseDialog.dismiss();
        }
        if (resetDialog != null && resetDialog.isShowing()) {
            resetDialog.dismiss();
        }
        if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
            inputPwdDialog.dismiss();
        }

        if (passwordErrorDialog != null && passwordErrorDialog.isShowing()) {
            passwordErrorDialog.dismiss();
        }

        if (updateAppDialog != null && updateAppDialog.isShowing()) {
            updateAppDialog.dismiss();
        }
    }

    private void callDevice() {
        regFilter();
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        LogUtils.d("MonitorLandActivity", "contactId:" + contact.contactId);
        // Resets the channel before the handler message goes out, so zoom and move callbacks never
        // reuse the channel of an earlier session.
        channelId = -1;
        weakHandler.sendEmptyMessage(17);
        if (pView != null) {
            pView.setonP2PViewListener(new P2PView.OnP2PViewListener() {
                @Override
                public void onZoomView(int zoomX, int zoomY, float step) {
                    LogUtils.d("MonitorLandActivity", "onZoomView:" + zoomX + "," + zoomY + "," + step);
                    // Every view callback bails out once monitoring is rejected, so nothing
                    // reaches MediaPlayer or pView after the stream ends. onMovePicture reports -1
                    // in that case.
                    if (rejectMonitor) {
                        return;
                    }
                    MediaPlayer.ZoomView(channelId, zoomX, zoomY, step);
                }

                @Override
                public int onMovePicture(int startX, int startY) {
                    if (rejectMonitor) {
                        return -1;
                    }
                    return MediaPlayer.MoveView(channelId, startX, startY);
                }

                @Override
                public void onStopMove() {
                    if (rejectMonitor) {
                        return;
                    }
                    // Moving by (0, 0) ends the drag on the current channel.
                    MediaPlayer.MoveView(channelId, 0, 0);
                }

                @Override
                public void onSetWindow() {
                    LogUtils.d("MonitorLandActivity", "onSetWindow");
                    if (rejectMonitor) {
                        return;
                    }
                    pView.setWindow(channelId);
                }

                @Override
                public void onLayoutTypeSep() {
                    if (rejectMonitor) {
                        return;
                    }
                    pView.separateLayout(channelId);
                }
            });
        }
    }

    private void callDeviceById() {
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        // The display name is built as the three-number id, a colon, then the string resource.
        // connectType 1 dials with fixed "0"/"1"/"1" credentials and the contact's IP as an int.
        // Other types pass the contact password and id with IP 0.
        String contactName = NpcCommon.mThreeNum + ":" + context.getResources().getString(2131822136);
        // Retries once with identical arguments when the first call returns -1. On -2 it runs
        // isP2pConnected() and then calls again. Any other result is kept as the channel id, and
        // the second result is kept whatever it is.
        if (connectType == 1) {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", contactName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                    Utils.ipToIntValue(contact.ipadressAddress));
        } else {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "", contactName, videoMode, contact.contactId, contact.subType,
                    contact.videow, contact.videoh, contact.fishPos, 0);
        }
        LogUtils.e("MonitorLandActivity", "callDeviceById result = " + channelId);
        // a failed call is tried once more
        if (channelId == -1) {
            // This retry must mirror the first call's arguments for the same connectType, so
            // change both branches together.
            if (connectType == 1) {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", contactName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                        contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
            } else {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "", contactName, videoMode, contact.contactId,
                        contact.subType, contact.videow, contact.videoh, contact.fishPos, 0);
            }
        } else if (channelId == -2) {
            isP2pConnected();
            if (connectType == 1) {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", contactName, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh,
                        contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
            } else {
                channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.contactId, "", contactName, videoMode, contact.contactId, contact.subType,
                        contact.videow, contact.videoh, contact.fishPos, 0);
            }
        }
    }

    private void alphaAnim(View view, float form, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", form, to);
        // Fades the view's alpha over 500 ms.
        animator.setDuration(500);
        animator.start();
    }

    private void changeAuto(boolean isAuto) {
        if (isAuto) {
            // Auto on sends (1, 2), and off sends (0, -1).
            DeviceCommander.getInstance().setAutoMode(1, 2);
        } else {
            DeviceCommander.getInstance().setAutoMode(0, -1);
        }
    }
}
