package com.landalia.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.P2PConnect;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.entity.LocalRec;
import com.landalia.global.FList;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.IoTListPopupWindow;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WindowBrightUtil;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.ScreenShotDialog;
import com.landalia.widget.VideoStatusView;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.landalia.widget.control.ThreeDGestureView;
import com.p2p.core.Base3DGestureActivity;
import com.p2p.core.BaseP2PView;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PView;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.device.core.DeviceCommander;
import lib.device.core.command.CommandCode;
import lib.device.core.command.CommandPrefix;
import app.netconfig.ActionTrackUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class ChangeFocusZoomLandActivity extends Base3DGestureActivity implements View.OnClickListener,
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener, CameraSteeringWheelView.DirectionCallBack,
        UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();
    public GridPopupMenu.MenuItem alarmItem;
    public RelativeLayout bottom_control_rl;
    public CheckBox cbSwitchGesture;
    public Contact contact;
    public Context context;
    public InputPasswordDialog inputPwdDialog;
    public ImageView iv_full_screen;
    public ImageView iv_hangup;
    public LinearLayout l_control;
    public CameraSteeringWheelView landScapeWheelView;
    public RelativeP2PView layout_p2p;
    public RelativeLayout layout_title;
    public MonitorLoadErrorView loadErrorView;
    public GridPopupMenu mCenterGridCtlView;
    public IoTListPopupWindow mDefinitionPopupWindow;
    public ImageView mIvDirectSwitch;
    public MonitorDeviceListView mMonitorDeviceListView;
    public TextView mTvDefinition;
    public MonitorBottomControlView p_control;
    public PasswordErrorDialog passwordErrorDialog;
    public CameraSteeringWheelView portraitWheelView;
    public ConfirmDialog resetDialog;
    public RelativeLayout rl_control;
    public int screenOrientation;
    public ScreenShotDialog screenShotDialog;
    public RelativeLayout steeringWheelViewBg;
    public ThreeDGestureView threeDGestureView;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    public ConfirmDialog unUseDialog;
    public VideoStatusView vRecordStatus;
    public WeakHandler weakHandler;
    public Handler whitelightHandler;
    public ImageView zoom_control_iv;
    public boolean isReject = false;
    public boolean isMonitoring = false;
    public int defenceState = -1;
    public boolean bSensorTracker = false;
    public boolean isShowControl = true;
    public boolean isShowScreenShot = false;
    public boolean isRequestRecord = false;
    public int channelId = -1;
    public boolean isSupportCameraZoom = false;

    public BroadcastReceiver behindBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the exit-monitor broadcast registered in behindRegFilter. It hangs up
            // without showing the reject state and then closes this screen.
            if (intent.getAction().equals("com.quareza.EXIT_MONITOR")) {
                ChangeFocusZoomLandActivity.this.reject(false);
                ChangeFocusZoomLandActivity.this.finish();
            }
        }
    };

    /**
     * Toggles the landscape controls once the show/hide animation ends.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        // Flips isShowControl after the animation finishes, so the flag records the state the
        // controls are in now. changeControl reads it to choose between hiding and showing.
        @Override
        public void onAnimationEnd(Animation animation) {
            ChangeFocusZoomLandActivity activity = ChangeFocusZoomLandActivity.this;
            if (activity.isShowControl) {
                activity.isShowControl = false;
                activity.rl_control.setVisibility(View.GONE);
                titleViewLand.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                mIvDirectSwitch.setVisibility(View.GONE);
                bottom_control_rl.setVisibility(View.GONE);
                cbSwitchGesture.setVisibility(View.GONE);
                zoom_control_iv.setVisibility(View.GONE);
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }
            } else {
                activity.isShowControl = true;
                activity.rl_control.setVisibility(View.VISIBLE);
                titleViewLand.setVisibility(View.VISIBLE);
                mTvDefinition.setVisibility(View.VISIBLE);
                mIvDirectSwitch.setVisibility(View.VISIBLE);
                bottom_control_rl.setVisibility(View.VISIBLE);
                cbSwitchGesture.setVisibility(View.VISIBLE);
                // The zoom button comes back only when the device supports camera zoom. On hide it
                // is always set to GONE, so without this check it would appear on devices that
                // have no zoom.
                if (isSupportCameraZoom) {
                    zoom_control_iv.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    public BaseP2PView.AngleChangeListener SurfaceListner = new BaseP2PView.AngleChangeListener() {
        @Override
        public void onAngleChangeListner() {

        }
    };

    public RelativeP2PView.ScreenShotListener screenShotListener = new RelativeP2PView.ScreenShotListener() {
        @Override
        public void onClickScreenShot(String path) {
            // The dialog is shown only when the screenshot file exists. isShowScreenShot stays
            // true until the dialog is dismissed.
            File file = new File(path);
            if (file.exists()) {
                LocalRec info = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                ChangeFocusZoomLandActivity activity = ChangeFocusZoomLandActivity.this;
                activity.isShowScreenShot = true;
                activity.screenShotDialog = new ScreenShotDialog(context, info);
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
            // The reference is cleared on cancel, so a later prompt creates a fresh dialog.
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }
        }

        // A password that fails isValidPwd leaves the dialog open, so the user can retype it.
        @Override
        public void onOkClick(String deviceId, String userPassword) {
            if (!isValidPwd(userPassword)) {
                return;
            }
            if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
                inputPwdDialog.dismiss();
            }
            // The plain password and its encrypted form are both stored on the contact.
            // defenceState is set to 2 and the modify time is set in Unix seconds, for example
            // 1700000000123 ms becomes 1700000000.
            String encryptedPassword = DeviceCommander.getInstance().encryptPassword(userPassword);
            contact.userPassword = userPassword;
            contact.contactPassword = encryptedPassword;
            contact.defenceState = 2;
            contact.setModifyTime(String.valueOf(System.currentTimeMillis() / 1000L));
            // The update is saved and synced only when the contact is in FList. Otherwise the
            // change exists only in memory for this session.
            if (FList.getInstance().isContact(contact.contactId) != null) {
                FList.getInstance().update(contact);
                NetDeviceOptioner.getInstance().modifyDevice(contact);
            }
            // The call is started again with the new credentials and the error view switches to
            // loading. The dialog is dismissed once more in case it was not showing when checked
            // above.
            callDevice();
            getDeviceState();
            loadErrorView.setLoading();
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
            }
        }
    };

    public int currentTime = 0;
    public int leftTime = 10;

    public Animation.AnimationListener grideHideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // The portrait wheel is shown when the hide animation starts, so it appears while the
            // grid fades out. It is hidden again only after the grid's show animation ends.
            portraitWheelView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.GONE);
            mCenterGridCtlView.show(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public Animation.AnimationListener grideShowAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.show(true);
            portraitWheelView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private void DismissRecordStateView() {
        if (vRecordStatus != null) {
            vRecordStatus.setVisibility(View.GONE);
        }
    }

    private void ShowRecordStateView(int type, int state) {
        // The status view is created and added to the P2P layout only once. Later calls reuse it
        // and pass the new state, while the type given at creation stays.
        if (vRecordStatus == null) {
            vRecordStatus = new VideoStatusView(context, type, state);
            layout_p2p.addView(vRecordStatus);
        } else {
            vRecordStatus.setState(state);
        }
        vRecordStatus.setVisibility(View.VISIBLE);
        vRecordStatus.startLoading();
    }

    private void alarmAction() {
        // Devices that report support function 1 get a raw custom command. Other devices use
        // setRemoteDefence, and the code records the previous defence state so the outcome can be
        // compared later.
        if (contact.isSupportFunction2(1)) {
            // custom command: byte 3 is 1 to arm, 2 to disarm
            byte[] data = new byte[12];
            data[0] = (byte) CommandPrefix.CONTROL_HEAD;
            data[1] = CommandCode.SET_DEFENCE;
            // alarmItem.isOpen() is read as the state to switch to: when open, the device is
            // armed.
            if (alarmItem.isOpen()) {
                ActionTrackUtil.onEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                data[3] = 1;
            } else {
                ActionTrackUtil.onEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                data[3] = 2;
            }
            DeviceCommander.getInstance().sendCustomCmd(contact.getRealContactID(), contact.getPassword(), data, contact.getDeviceIp());
        } else if (alarmItem.isOpen()) {
            // lastDefenceState stores the state before the toggle: 0 before arming and 1 before
            // disarming.
            contact.lastDefenceState = 0;
            ActionTrackUtil.onEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
            DeviceCommander commander = DeviceCommander.getInstance();
            commander.setRemoteDefence(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
            // Marks the request as user-initiated for this contact in FList before any reply
            // arrives.
            FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
        } else {
            contact.lastDefenceState = 1;
            ActionTrackUtil.onEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
            DeviceCommander commander = DeviceCommander.getInstance();
            commander.setRemoteDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
            FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
        }
    }

    /**
     * The armed state is read from sceneMode on devices with support function 1 and from
     * defenceState otherwise. This matches the two paths in alarmAction.
     */
    private boolean alarmOn(Contact contact) {
        if (contact.isSupportFunction2(1)) {
            return contact.sceneMode == 1;
        }
        return contact.defenceState == 1;
    }

    /**
     * Fades alpha from one value to another over 500 ms; the caller chooses the start and end
     * values.
     */
    private void alphaAnim(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{from, to});
        animator.setDuration(500L);
        animator.start();
    }

    private void behindRegFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.EXIT_MONITOR");
        registerReceiver(behindBr, filter);
    }

    /**
     * HXST devices first stop the current monitor session. They then reopen after 200 ms in
     * ChangeFocusZoomActivity rather than through toMoniterActivity.
     */
    private void callAnotherDevice(boolean isRequestRecord) {
        this.isRequestRecord = isRequestRecord;
        if (!Utils.isHXSTDevice(contact)) {
            toMoniterActivity(contact, isRequestRecord);
        } else {
            monitorFinish();
            // The delay gives monitorFinish time to act before the next activity starts. finish()
            // then removes this screen, so the two screens never run together.
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ChangeFocusZoomLandActivity.this, ChangeFocusZoomActivity.class);
                    intent.putExtra("contact", contact);
                    // The field is read when the runnable runs, not when it is posted. A later
                    // call within 200 ms changes the value that is passed on.
                    intent.putExtra("requestRecord", ChangeFocusZoomLandActivity.this.isRequestRecord);
                    startActivity(intent);
                    finish();
                }
            }, 200L);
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
    }

    /**
     * The broadcast receiver is registered again on every call, including each retry after a
     * password is entered.
     */
    private void callDevice() {
        regFilter();
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        // channelId is reset to -1 before the call starts. The view listener below reads the field
        // each time it is called, so it always uses the current channel once one is assigned.
        channelId = -1;
        weakHandler.sendEmptyMessage(17);
        // The view listener is attached only when pView already exists; otherwise pan and zoom
        // callbacks have nowhere to go.
        if (pView != null) {
            pView.setonP2PViewListener(new P2PView.OnP2PViewListener() {
                @Override
                public void onLayoutTypeSep() {
                    pView.separateLayout(channelId);
                }

                @Override
                public int onMovePicture(int x, int y) {
                    return MediaPlayer.MoveView(channelId, x, y);
                }

                @Override
                public void onSetWindow() {
                    pView.setWindow(channelId);
                }

                @Override
                public void onStopMove() {
                    // Moving by (0, 0) ends a drag on the current channel.
                    MediaPlayer.MoveView(channelId, 0, 0);
                }

                @Override
                public void onZoomView(int x, int y, float scale) {
                    MediaPlayer.ZoomView(channelId, x, y, scale);
                }
            });
        }
    }

    /**
     * Auto mode on sends (1, 2), and off sends (0, -1).
     */
    private void changeAuto(boolean auto) {
        if (auto) {
            DeviceCommander.getInstance().setAutoMode(1, 2);
        } else {
            DeviceCommander.getInstance().setAutoMode(0, -1);
        }
    }

    private void changeCameraFocus(MotionEvent event) {
        // Focus gestures are ignored unless the gesture checkbox is checked and a monitor session
        // is running, so no control command goes to a device that is not streaming.
        if (cbSwitchGesture.isChecked() && isMonitoring) {
            // A pending removeGestureThread is cancelled before a new focus gesture starts, and it
            // is posted again 800 ms later. Touches that keep coming therefore keep the gesture
            // overlay up until 800 ms after the last one.
            whitelightHandler.removeCallbacks(removeGestureThread);
            threeDGestureView.showCameraFocus(layout_p2p, event, new ThreeDGestureView.GestureMoveListener() {
                @Override
                public void onSuccess(CameraSteeringWheelView.CommandOption option, byte[] data) {
                    MediaPlayer.getInstance().native_p2p_hxst_control(channelId, option.cmdOption, data);
                    LogUtils.d(TAG, "focus:" + Arrays.toString(data));
                }

                @Override
                public void onFailure() {

                }
            });
            whitelightHandler.postDelayed(removeGestureThread, 800L);
        }
    }

    private void changeControl() {
        // This toggle applies only to landscape. Portrait uses changePortControl, which animates
        // only the bottom bar.
        if (screenOrientation == 1) {
            return;
        }
        if (isShowControl) {
            // The same animation resource is loaded three times so each view gets its own
            // Animation instance; only the one on the landscape title carries the listener, so the
            // visibility toggle runs once per hide, not three times.
            Animation animation = AnimationUtils.loadAnimation(this, 2130771981);
            animation.setAnimationListener(animationListener);
            Animation animation1 = AnimationUtils.loadAnimation(this, 2130771981);
            Animation animation2 = AnimationUtils.loadAnimation(this, 2130771981);
            rl_control.startAnimation(animation1);
            titleViewLand.startAnimation(animation);
            bottom_control_rl.startAnimation(animation2);
        } else {
            // The landscape title is made visible before its show animation starts, because the
            // end listener sets visibility only when the animation finishes.
            titleViewLand.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, 2130771980);
            animation.setAnimationListener(animationListener);
            Animation animation1 = AnimationUtils.loadAnimation(this, 2130771980);
            Animation animation2 = AnimationUtils.loadAnimation(this, 2130771980);
            titleViewLand.startAnimation(animation);
            rl_control.startAnimation(animation1);
            bottom_control_rl.startAnimation(animation2);
            // Showing the controls restarts the timer, which presumably hides them again later.
            // Hiding does not restart it.
            startTimer();
        }
    }

    /**
     * The view shape is set only for 180 and 360 panorama devices, using select mode 0 or 3; other
     * contacts keep their current shape.
     */
    private void changeFishEyeShape() {
        if (contact != null && contact.is180Panorama()) {
            Utils.setSelectMode(contact, 0);
            pView.setShapeType(Utils.getShapeType(contact, 0));
        } else if (contact != null && contact.is360Panorama()) {
            Utils.setSelectMode(contact, 3);
            pView.setShapeType(Utils.getShapeType(contact, 3));
        }
    }

    private void changeGyro() {
        // Toggles sensor tracking and sends gesture 5 with 1 to enable it or 0 to disable it. If
        // the call throws, the exception is only logged and the flag keeps its new value.
        if (!bSensorTracker) {
            bSensorTracker = true;
            try {
                MediaPlayer.getInstance()._OnGesture(5, 1, 0.0F, 0.0F);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            bSensorTracker = false;
            try {
                MediaPlayer.getInstance()._OnGesture(5, 0, 0.0F, 0.0F);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void changePortControl() {
        // This is the portrait counterpart of changeControl and returns early in landscape.
        if (screenOrientation != 1) {
            return;
        }
        if (hidePortroitTools) {
            Animation animation = AnimationUtils.loadAnimation(this, 2130771981);
            animation.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, 2130771980);
            animation.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(animation);
            // The pending message 34 is removed before it is re-sent, so repeated shows keep one
            // 5000 ms delay instead of stacking several.
            weakHandler.removeMessages(34);
            weakHandler.sendEmptyMessageDelayed(34, 5000L);
        }
    }

    /**
     * Screen orientation 1 is portrait. The portrait branch sets rl_control to VISIBLE and later
     * to GONE; the later call decides the final state.
     */
    private void changeUIByOrientation() {
        if (screenOrientation == 1) {
            WindowBrightUtil.resetWindowLight(this, true);
            setHalfScreen(true);
            layout_title.setVisibility(View.VISIBLE);
            p_control.setVisibility(View.VISIBLE);
            titleViewPor.setVisibility(View.VISIBLE);
            titleViewLand.setVisibility(View.GONE);
            titleViewPor.screenType(1, contact.contactName);
            rl_control.setVisibility(View.VISIBLE);
            l_control.setVisibility(View.GONE);
            iv_hangup.setVisibility(View.GONE);
            steeringWheelViewBg.setVisibility(View.VISIBLE);
            landScapeWheelView.setVisibility(View.GONE);
            cbSwitchGesture.setButtonDrawable(2131231269);
            pView.setPortraitLayout(channelId);
            changePanFunctionControl(false);
            rl_control.setVisibility(View.GONE);
            mIvDirectSwitch.setVisibility(View.GONE);
            mTvDefinition.setVisibility(View.VISIBLE);
            iv_full_screen.setVisibility(View.VISIBLE);
            changePortControl();
        } else {
            // The device list popup is dismissed before switching to landscape.
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            WindowBrightUtil.resetWindowLight(this, false);
            setHalfScreen(false);
            layout_title.setVisibility(View.GONE);
            p_control.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.GONE);
            l_control.setVisibility(View.VISIBLE);
            iv_hangup.setVisibility(View.VISIBLE);
            steeringWheelViewBg.setVisibility(View.GONE);
            mIvDirectSwitch.setVisibility(View.VISIBLE);
            cbSwitchGesture.setButtonDrawable(2131231268);
            rl_control.setVisibility(View.VISIBLE);
            mTvDefinition.setVisibility(View.VISIBLE);
            titleViewLand.setVisibility(View.VISIBLE);
            titleViewLand.screenType(0, contact.contactName);
            setViewModeChange();
        }
        // Both orientations restart the timer after the layout changes.
        startTimer();
    }
}
