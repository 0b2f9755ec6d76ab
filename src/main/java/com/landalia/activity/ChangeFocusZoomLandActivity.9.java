package com.landalia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import com.landalia.data.Contact;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.AppConfig;
import com.landalia.global.NpcCommon;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.ShowPasswordErrorUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.landalia.widget.control.ThreeDGestureView;
import com.p2p.core.Base3DGestureActivity;
import com.p2p.core.MediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import base.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

public class ChangeFocusZoomLandActivity extends Base3DGestureActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, CameraSteeringWheelView.DirectionCallBack, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();
    public InputPasswordDialog inputPwdDialog;
    public Context context;
    public WeakHandler weakHandler;
    public PasswordErrorDialog passwordErrorDialog;
    public RelativeP2PView layout_p2p;
    public Contact contact;
    public boolean connectSenconde = false;
    public int screenOrientation;
    public MonitorBottomControlView p_control;
    public CountTimeDialog normalDialog;
    public MonitorLoadErrorView loadErrorView;
    public ConfirmDialog confirmDialog;
    public ConfirmDialog deleteDialog;
    public ConfirmDialog resetDialog;
    public ConfirmDialog unUseDialog;
    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public boolean isShowAlarmClose = false;

    public GridPopupMenu mCenterGridCtlView;

    public Handler whitelightHandler;

    //遥控视图
    public CameraSteeringWheelView portraitWheelView;
    public CheckBox cbSwitchGesture;
    public float ratio;
    public ThreeDGestureView threeDGestureView;
    public boolean isShowControl = true;
    public int channelId = -1;
    public AlarmCloseVoice alarmClose;
    public ImageView iv_p_video;
    public ImageView iv_l_video;
    public String pathName =
            "";

    @Override
    public void onZoomPicture(float xDown, float yDown, float xUp, float yUp, MoveLinerAction moveLinerAction) {
        // Gesture zoom only drives the camera while the gesture switch is on and a stream is live.
        if (cbSwitchGesture.isChecked() && isMonitoring) {
            // Cancelling the pending removal and posting it again at the end means
            // removeGestureThread runs only 800 ms after the last zoom event. A stream of pinches
            // keeps the gesture overlay up.
            whitelightHandler.removeCallbacks(removeGestureThread);

            threeDGestureView.onZoomPicture(xDown, yDown, xUp, yUp, layout_p2p, moveLinerAction, ratio, new ThreeDGestureView.GestureMoveListener() {
                @Override
                public void onSuccess(CameraSteeringWheelView.CommandOption option, byte[] bytes) {
                    // The bytes built by the gesture view are forwarded unchanged to the P2P
                    // control call on the current channel. With channelId still -1 this runs
                    // before a channel is known.
                    MediaPlayer.getInstance().native_p2p_hxst_control(channelId, option.cmdOption, bytes);
                    LogUtils.d(TAG, "zoom:" + Arrays.toString(bytes));
                }

                @Override
                public void onFailure() {

                }
            });

            whitelightHandler.postDelayed(removeGestureThread, 800);
        }
    }


    public ArrayList<Integer> preSetLocations = new ArrayList<>();

    /**
     * Turns a flag array into the list of slot indexes that are set. For example, {0,1,0,1} gives
     * [1,3]. The old list is cleared first, so an empty array leaves no presets.
     */
    public void setLocation(int[] preSetLocations) {
        this.preSetLocations.clear();
        for (int i = 0; i < preSetLocations.length; i++) {
            if (preSetLocations[i] == 1) {
                this.preSetLocations.add(i);
            }
        }
    }


    public void showAlarmCloseVoice(int type) {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.track(context, "monitor_vertical_alerticon", "TJ_MONITOR_VERTICAL_ALERTICON");
        } else {
            ActionTrackUtil.track(context, "monitor_full_alerticon", "TJ_MONITOR_FULL_ALERTICON");
        }
        int alarmAcount = 0;
        // Types 13 and 54 put the close-alarm view in state 2, and every other type uses 0.
        if (type == 13 || type == 54) {
            alarmAcount = 2;
        }
        // Only one alarm-close view is added at a time. Message 35 is posted 15 s later; the
        // handler side decides what happens then.
        if (!isShowAlarmClose && alarmClose == null) {
            alarmClose = new AlarmCloseVoice(context, contact.contactId);
            alarmClose.setcloseClickListener(clistener);
            alarmClose.setState(alarmAcount);
            layout_p2p.addView(alarmClose);
            isShowAlarmClose = true;
            weakHandler.sendEmptyMessageDelayed(35, 15 * 1000);
        }
    }

    public int currentTime = 0;

    /**
     * This returns early if the dialog is already showing, so repeated calls do not stack dialogs.
     * Confirming dismisses it and finishes the activity. The reset and unused dialogs below follow
     * the same pattern.
     */
    public void showDeleteDialog() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        deleteDialog = new ConfirmDialog(context);
        deleteDialog.setTitle(context.getResources().getString(2131821331));
        deleteDialog.setGravity(Gravity.CENTER);
        deleteDialog.setTxButton(context.getResources().getString(2131821608));
        deleteDialog.setOnComfirmClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteDialog.show();
    }

    public void showError(String strMsg, int error) {
        if (!connectSenconde) {
            if (error != 9 && error != 0 && error != 3
                    && error != 4 && error != 5 && error != 7) {
                // On the first failure, any error outside 0, 3, 4, 5, 7 and 9 triggers one silent
                // retry after 200 ms instead of an error view. connectSenconde is set in finally,
                // so a second failure always falls through to the error display and never loops.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            connectSenconde = true;
                            callDevice();
                        }
                    }
                }).start();
                return;
            }
        }
        // Error 9 never shows the error view. Error 0 goes on to the password dialog below.
        if (loadErrorView != null && error != 9) {
            if (error == 0) {
                if (contact.getAddType() == 0) {
                    loadErrorView.setError(strMsg);
                } else {
                    String strlinkDevice = getResources().getString(2131821667);
                    loadErrorView.setError(strlinkDevice);
                }
            } else {
                loadErrorView.setError(strMsg);
                stopTouchTimer();
            }
            // An offline contact overrides whatever message was chosen above, so this check must
            // stay after those setError calls.
            if (contact.onLineState == 0) {
                loadErrorView.setError(getResources().getString(2131822079));
            }
            loadErrorView.setVisibility(View.VISIBLE);
        }
        if (error == 0) {
            showPasswordErrorDialog();
        }
    }

    /**
     * A null contact always gets the generic password dialog. Add type 1 leads to the reset
     * dialog, 2 to the expired dialog, and anything else to the generic one. The dialog instance
     * is reused and is not shown twice.
     */
    public void showPasswordError(Context context, Contact contact) {
        if (contact == null) {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(context);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        if (contact.getAddType() == 1) {//重置
            showResetDialog();
        } else if (contact.getAddType() == 2) {//过期
            showUnUseDialog();
        } else {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(context);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
        }
    }

    /**
     * Unlike showPasswordError, a known contact is routed through ShowPasswordErrorUtil with the
     * shared dialog instance.
     */
    public void showPasswordErrorDialog() {
        if (contact == null) {
            if (passwordErrorDialog == null) {
                passwordErrorDialog = new PasswordErrorDialog(this);
            }
            if (!passwordErrorDialog.isShowing()) {
                passwordErrorDialog.show();
            }
            return;
        }
        if (passwordErrorDialog == null)
            passwordErrorDialog = new PasswordErrorDialog(this);
        if (!passwordErrorDialog.isShowing()) {
            ShowPasswordErrorUtil.showPasswordError(this, contact, passwordErrorDialog);
        }
    }

    public void showPasswordInput(Contact contact) {
        if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
            return;
        }
        inputPwdDialog = new InputPasswordDialog(this);
        inputPwdDialog.setInputPasswordClickListener(inputPwdClickListener);
        inputPwdDialog.setContactId(contact.contactId);
        inputPwdDialog.show();
    }

    public void showResetDialog() {
        if (resetDialog != null && resetDialog.isShowing()) {
            return;
        }
        resetDialog = new ConfirmDialog(this);
        resetDialog.setTitle(getResources().getString(2131821667) + "!\n" + getResources().getString(2131821836));
        resetDialog.setGravity(Gravity.CENTER);
        resetDialog.setTxButton(getResources().getString(2131821608));
        resetDialog.setOnComfirmClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (resetDialog != null) {
                    resetDialog.dismiss();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        resetDialog.show();
    }

    public void showSingleHangupDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(getResources().getString(2131821376));
        confirmDialog.setOnComfirmClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                reject();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // reject runs both on confirm and on any dismiss, including back or outside touch, so
        // closing this dialog in any way hangs up. Confirming may cause reject to run twice.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reject();
            }
        });
        confirmDialog.show();
    }

    public void showUnUseDialog() {
        if (unUseDialog != null && unUseDialog.isShowing()) {
            return;
        }
        unUseDialog = new ConfirmDialog(this);
        unUseDialog.setTitle(getResources().getString(2131822474));
        unUseDialog.setGravity(Gravity.CENTER);
        unUseDialog.setTxButton(getResources().getString(2131821608));
        unUseDialog.setOnComfirmClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (unUseDialog != null) {
                    unUseDialog.dismiss();
                }
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        unUseDialog.show();
    }


    public void startMonitorRecoding(Contact contact) {
        try {
            // If the record name cannot be built, a toast is shown and pathName keeps its previous
            // value, or "" at first. startRecord is still attempted with that value.
            pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
        } catch (NoSuchFieldException | NullPointerException e) {
            T.show(context, 2131822384, 2000);
            e.printStackTrace();
        }
        // The recording flags and icons change only when startRecord reports success.
        if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
            isRecording = true;
            iv_p_video.setSelected(true);
            iv_l_video.setSelected(true);
            ShowRecordStateView(screenOrientation,
                    2);
            T.showShort(context, 2131822275);
        } else {
            T.showLong(context, getResources().getString(2131820982));
        }
    }

    public void stopMonitorReocding() {

        // The recording state and icons are cleared before the length check, so the UI shows
        // "stopped" whether or not the clip was long enough to keep.
        isRecording = false;
        iv_p_video.setSelected(false);

        iv_l_video.setSelected(false);

        // A length of 0 counts as too short and is reported as such. Otherwise the toast shows the
        // folder built from the local video root, the account number and the contact id.
        if (DeviceCommander.getInstance().getRecordLength(channelId) == 0) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.track(context, "monitor_vertical_too_short", "TJ_MONITOR_VERTICAL_TOO_SHORT");
            } else {
                ActionTrackUtil.track(context, "monitor_full_too_short", "TJ_MONITOR_FULL_TOO_SHORT");
            }
            T.showLong(context, 2131822274);
        } else {
            String savePath = AppConfig.Relese.LOCALVIDEO_PATH + File.separator
                    + NpcCommon.mThreeNum + File.separator
                    + contact.contactId;
            T.showLong(context,
                    getResources().getString(2131822276)
                            + savePath);
        }
        DismissRecordStateView();
    }


    /**
     * 关闭云台控制
     */
    private void hideModeControl(boolean isAnim) {
        // In the animated path the final visibility change is left to grideHideAnimationListener.
        // The plain path swaps the views at once.
        if (isAnim) {
            ActionTrackUtil.track(context, "monitor_more_close", "TJ_MONITOR_MORE_CLOSE");
            Animation anim = AnimationUtils.loadAnimation(this,
                    2130772037);
            anim.setAnimationListener(grideHideAnimationListener);
            mCenterGridCtlView.startAnimation(anim);

        } else {
            portraitWheelView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.setVisibility(View.GONE);
            mCenterGridCtlView.show(false);
        }
    }

    /**
     * 控制界面的切换
     */
    private void setViewModeChange(boolean anim) {

        // This acts only while the "more" panel is open. The remembered-point popup is closed
        // before the panel hides, then the button state is reset.
        if (p_control != null && p_control.getMoreBtnStatus()) {
            dismissRememberPointPopWindow();
            hideModeControl(anim);
            p_control.setMoreBtnStatus(false);
        }
    }

    private void getLampState(byte command, Sensor sensor) {
        // The lamp state is requested only for control-type sensors; others are ignored.
        if (sensor.isControlSensor()) {
            FisheyeSetHandler.getInstance()
                    .sGetLampStatu(getIpDeviceId(), contact.getPassword(), command, sensor.getSensorData());
        }
    }

    private void reject() {
        reject(true);
    }

    @Override
    public int getActivityInfo() {
        // 35 is this activity's identifier as reported to the base class.
        return 35;
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onGoBack() {
    }

    @Override
    public void onGoFront() {
    }

    @Override
    public void turnCamera() {
    }

    public boolean isTimeOut;

    public class MyTask extends TimerTask {
        private MyTask() {
        }

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    // Each MyTask run adds one to currentTime, so the session ends once the count
                    // passes 900; between 890 and 900 the long-watch dialog is offered first. If
                    // the task is scheduled once a second, that is a warning ten seconds before
                    // the cut at about fifteen minutes.
                    if (currentTime > 900) {
                        isTimeOut = true;
                        // Passing false tells reject this is the timeout path rather than a user
                        // hang-up. isTimeOut is set just before so other code can tell the two
                        // apart.
                        reject(false);
                        if (pView != null) {
                            pView.release();
                        }
                        if (normalDialog != null) {
                            normalDialog.dismiss();
                            normalDialog = null;
                        }
                        stopTouchTimer();
                    } else if (currentTime >= 890) {
                        // The warning dialog is only shown while the activity can still host a
                        // dialog, since the timer keeps firing after the screen may be closing.
                        if (CheckActivityUseableUtil.isUseable(ChangeFocusZoomLandActivity.this)) {
                            showWatchLongTimeDialog();
                        }
                    }
                }
            });
        }
    }

    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            ((ChangeFocusZoomLandActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // This auto-hide only applies in landscape while the controls are visible.
                    // changeControl is assumed to toggle them off.
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                        if (isShowControl) {//横屏，且控制条显示，则隐藏
                            changeControl();
                        }
                    }
                }
            });
        }
    }

}
