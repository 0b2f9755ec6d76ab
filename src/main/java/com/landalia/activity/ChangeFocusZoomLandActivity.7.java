package com.landalia.activity;

import android.annotation.SuppressLint;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.NpcCommon;
import com.landalia.listener.CopyImgaShootTask;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.HeaderView;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.NotitleDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.landalia.widget.control.ThreeDGestureView;
import com.p2p.core.Base3DGestureActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import app.p2p.handler.DeviceCommander;
import app.netconfig.ActionTrackUtil;

public class ChangeFocusZoomLandActivity extends Base3DGestureActivity
        implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener,
        CameraSteeringWheelView.DirectionCallBack,
        UpdatePwdManger.OnUpdatePwdDialogListener,
        WeakHandler.IHandler {
    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();
    public MonitorTitleView titleViewPor;
    public RememberPontPopWindow prepointPop;
    public LockPopWindow lockPop;
    public MonitorTitleView titleViewLand; // 横屏的标题栏;
    public NormalDialog loadDialog;
    public NormalDialog alarmDialog;
    public ThreeDGestureView threeDGestureView;
    public Contact contact;
    public int count;
    public UpdatePwdManger updatePwdManger;
    public int screenOrientation; // 横屏竖屏
    public Context context;
    public int currentVolume; // 当前音量
    public int maxVolume; // 最大音量
    public float ratio; // 实际比例
    public RelativeP2PView layout_p2p;
    public HeaderView header_view;
    public boolean isShowAlarmClose = false;
    public int videoMode;
    public int connectType;
    public AlarmCloseVoice alarmClose; // 警报时关闭声音
    public int lockState = -1;
    public int lockIndex = -1;
    public boolean isRtspType = false;
    public WeakHandler weakHandler;
    public int channelId = -1;
    public int currentTime = 0;


    public void changePanFunctionControl(boolean isDigitalZoomControl) {
        if (pView != null) {
            pView.setFunctionMode(2);
        }
    }

    /**
     * 有线锁
     */
    private void wiredLock() {
        // Wired lock. After confirmation it sends both the text unlock command and the unlock
        // request to the same device.
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
        dialog.setTitle(2131821236);
        dialog.setTextYes(context.getResources().getString(R.string.hint_ok));
        dialog.setTextNo(context.getString(R.string.cancel));
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls use the real contact ID, password and device IP. The dialog is
                // dismissed after sending.
                DeviceCommander.getInstance().sendCommand(contact.getRealContactID(), contact.getPassword(), "IPC1anerfa:unlock", contact.getDeviceIp());
                DeviceCommander.getInstance().sendUnlockRequest(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 无线锁
     */
    private void wirelessLock() {
        // Popup height is 112 dp. It opens with the current lockState and is anchored at the
        // bottom of the video view.
        lockPop = new LockPopWindow(context, null,
                Utils.dip2px(context, 112), lockState, contact.contactId);
        lockPop.setOnLockListener(new LockPopWindow.OnLockListener() {
            @Override
            public void dealLockClick(ImageView lockImageView, int showType) {
                lockIndex = showType;
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
                // Same key ("lock" + contactId, then the index) that dealLongLockClick writes, so
                // renamed locks keep their names across sessions.
                String savedData = SharedPreferencesManager.getInstance()
                        .getData(context, "lock" + contact.contactId, lockIndex + "");


                // Index 0 is shown as 1 in the fallback title, so the displayed number is never 0.
                // For example, index 0 shows 1 and index 2 shows 2.
                int tempIndex = (lockIndex < 1) ? (lockIndex + 1) : lockIndex;

                // A name the user saved on long press replaces the default numbered title.
                if (!TextUtils.isEmpty(savedData)) {
                    dialog.setTitle(getString(2131821688) + savedData);
                } else {
                    dialog.setTitle(getString(2131821688)
                            + getString(R.string.souding)
                            + tempIndex);
                }
                dialog.setTextNo(ChangeFocusZoomLandActivity.this.getString(R.string.cancel));
                dialog.setTextYes(ChangeFocusZoomLandActivity.this.getString(R.string.hint_ok));
                dialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the lockIndex field when OK is tapped, so a later tap on another
                        // lock changes what this dialog sends. Only indices 1 and 2 send a
                        // command; any other index just closes the dialog. The two cases differ
                        // only in the fourth argument (2 or 1).
                        switch (lockIndex) {
                            case 1:
                                DeviceCommander.getInstance().sendLockControl(getIpDeviceId(), contact.getPassword(),
                                        0, 2, new int[]{-15, 1000, -15},
                                        contact.getDeviceIp());
                                break;
                            case 2:
                                DeviceCommander.getInstance().sendLockControl(getIpDeviceId(), contact.getPassword(),
                                        0, 1, new int[]{-15, 1000, -15},
                                        contact.getDeviceIp());
                                break;
                        }

                        dialog.dismiss();

                    }
                });
                dialog.setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void dealLongLockClick(final TextView lockTextView, final int lockIndex) {
                final InputPasswordDialog inputLockDialog = new InputPasswordDialog(context);
                inputLockDialog.setType(0);
                inputLockDialog.show();
                inputLockDialog.settingDialog(
                        getString(R.string.room_name),
                        "",
                        getString(2131821569),
                        100,
                        context.getString(R.string.hint_ok),
                        context.getString(R.string.cancel),
                        128);
                inputLockDialog.setInputPasswordClickListener(new InputPasswordDialog.InputPasswordClickListener() {
                    @Override
                    public void onOkClick(String psw1, String psw2) {
                        // The room name must be non-empty and at most 10 characters; otherwise a
                        // toast is shown and the dialog stays open.
                        if (TextUtils.isEmpty(psw2)) {
                            T.showShort(context, 2131822052);
                            return;
                        }
                        if (psw2.length() > 10) {
                            T.showShort(context, getString(R.string.input_overflow));
                            return;
                        }
                        lockTextView.setText(psw2);
                        // 跟新本地数据, 利于退出后保持状态不变
                        SharedPreferencesManager.getInstance().putData(context, "lock" + contact.contactId, lockIndex + "", psw2);
                        T.showShort(context, R.string.modify_finished);
                        inputLockDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        inputLockDialog.dismiss();
                    }
                });
            }
        });
        lockPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Delete-preset confirmation dialog, sized at 311 x 140 dp. On confirm the loading dialog is
     * shown before operation 1 is sent with PrePoints; cancel does nothing.
     */
    public void deletedPrepoint(final int num, final int PrePoints) {

        NotitleDialog notitleDialog = new NotitleDialog(context);
        WindowManager.LayoutParams params = notitleDialog.getWindow().getAttributes();
        params.width = DensityUtil.dip2px(context, 311);
        params.height = DensityUtil.dip2px(context, 140);
        notitleDialog.getWindow().setAttributes(params);
        notitleDialog.setOnConfirmOrCancelListener(new NotitleDialog.OnconfirmOrCancelListener() {

            @Override
            public void onConfirmClick() {
                showLoadingDialog();
                Utils.setHxstPrePoints(getIpDeviceId(), contact.getPassword(), 1, PrePoints);
            }

            @Override
            public void onCancelClick() {

            }
        });
        notitleDialog.show();
    }

    /**
     * 音量键调节
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys only move the local counter, clamped to 0..maxVolume, and switch the app's
        // voice on when it leaves 0 or off when it reaches 0. They return false without calling
        // super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            if (++currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
            if (currentVolume != 0) {
                openVoiceState();
            }
            return false;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (--currentVolume < 0) {
                currentVolume = 0;
            }
            if (currentVolume == 0) {
                closeVoiceState();
            }
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Any touch down or up resets the idle counter currentTime to 0.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        LogUtils.d(TAG, "action = " + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentTime = 0;
                break;
            case MotionEvent.ACTION_UP:
                currentTime = 0;
                break;
            default:
                break;

        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * PrePoint == -1 means a plain screenshot, not a preset point. With isShowIcon set, the header
     * image path is used and no handler is passed, so no copy result is posted back.
     */
    @Override
    public void onCaptureScreenResult(boolean result, int PrePoint, boolean isShowIcon) {

        if (result == true) {

            if (PrePoint == -1) {
                String imagePath;
                try {
                    if (isShowIcon == true) {
                        imagePath = header_view.getHearPath(contact.contactId);
                    } else {
                        imagePath = (String) Utils.getScreenShotImagePath(contact.contactId, 1).get(0);
                    }
                    new DrawTextImageTask(
                            isShowIcon == true ? null : CopyImageHandler, null, context).execute(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isShowIcon == false) {

                try {
                    // Copies the fresh screenshot to this preset point's image file.
                    new CopyImgaShootTask(CopyImageHandler, PrePoint).execute(
                            (String) Utils.getScreenShotImagePath(contact.contactId, 1).get(0),
                            Utils.getPrepointPath(contact.contactId, PrePoint));
                } catch (Exception e) {
                    // If the copy cannot be started, the preset point is still added to the popup
                    // so the list stays in step with the device.
                    try {
                        if (prepointPop != null)
                            prepointPop.addPrepoint(PrePoint);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

            }
        } else if (isShowIcon == false)
            T.showShort(context, R.string.shoot_screen_failure);
    }


    /**
     * Either title bar may not exist yet, so each one is null-checked before the bit rate is set.
     */
    @Override
    public void onAvBytesPerSec(int bps) {
        if (titleViewPor != null) {
            titleViewPor.setBitRate(bps);
        }
        if (titleViewLand != null) {
            titleViewLand.setBitRate(bps);
        }
    }

    /**
     * Sets the display aspect ratio. Panorama devices are always 1. Otherwise 1.3333334 is 4:3 and
     * 1.7777778 is 16:9. When videoSize[0] is 1, videoSize[1] == 0 picks 4:3. When it is not 1,
     * contactType 2 picks 4:3.
     */
    public void getRatio(int[] videoSize) {
        if (contact.isPanorama()) {
            ratio = 1;
        } else {
            if (videoSize[0] == 1) {
                if (videoSize[1] == 0) {
                    ratio = 1.3333334F;
                } else {
                    ratio = 1.7777778F;
                }
            } else {
                if (contact.contactType == 2) {
                    ratio = 1.3333334F;
                } else {
                    ratio = 1.7777778F;
                }
            }
        }
    }

    /**
     * Maps a saved quality position to a video mode. For contactType 2, position 2 gives 0 and
     * anything else gives 1. For other types, 0 gives 1, 1 gives 2, and anything else, including
     * out-of-range values, gives 0.
     */
    public int getVideoModebySavePosition(int savePosition) {
        int videoMode;
        if (contact.contactType == 2) {
            if (savePosition == 2) {
                videoMode = 0;
            } else {
                videoMode = 1;
            }
        } else {
            if (savePosition == 0) {
                videoMode = 1;
            } else if (savePosition == 1) {
                videoMode = 2;
            } else {
                videoMode = 0;
            }
        }
        return videoMode;
    }

    @Override
    public void handleMsg(Message msg) {
        int what = msg.what;
        switch (what) {
            case 64:
                DeviceCommander.getInstance().sendSyncRequest(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                break;
            case 34:
                // The portrait toolbar is toggled back only in portrait and only while the tools
                // are hidden.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && hidePortroitTools) {
                    changePortControl();
                }
                break;
            case 17:
                String mCallID = NpcCommon.mThreeNum + ":" + context.getResources().getString(R.string.app_name);
                if (channelId < 0) {
                    // RTSP connections call with fixed "0"/"1"/"1" credentials and IDs instead of
                    // the contact's own; isRtspType records which path was taken.
                    if (connectType == 1) {
                        isRtspType = true;
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", mCallID, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    } else {
                        isRtspType = false;
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.getRealContactID(), contact.getIpMark(), mCallID, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    }
                    count--;
                    // Preview starts only once the call returns a valid channel; a negative
                    // channelId leaves the loop free to retry.
                    if (channelId >= 0) {
                        pView.startPreview(channelId, screenOrientation);
                    }

                    LogUtils.d(TAG, "callDevice channelId:" + channelId);
                    if (count > 0) {
                        weakHandler.sendEmptyMessageDelayed(17, 500);
                    }
                }
                break;
            case 36:
                NewMessageDialogUtil.hideNewMessageDialog(this, alarmDialog);
                break;
            case 35:
                hideAlarmCloseVoice();
                break;
            default:
                break;

        }
    }

    /**
     * Removes any pending delayed hide (what 35) first, so a queued message cannot run again after
     * a manual hide. The view is removed only while it is marked as shown, which keeps repeated
     * calls harmless.
     */
    public void hideAlarmCloseVoice() {
        weakHandler.removeMessages(35);
        if (alarmClose != null && isShowAlarmClose) {
            layout_p2p.removeView(alarmClose);
            isShowAlarmClose = false;
        }
    }

    public void hindLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with result codes 1 to 3 are passed to the password manager; other
        // results are ignored.
        if (2 == requestCode && (1 == resultCode || 2 == resultCode || 3 == resultCode)) {
            updatePwdManger.comeBackFromH5Web(resultCode);
        }
    }

    /**
     * Tracking event names depend on orientation. Switching off also removes the gesture overlay
     * from the video layout.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.btn_3d:
                if (isChecked) {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.track(context, "monitor_vertical_3Dfinger_on", "TJ_MONITOR_VERTICAL_3DFINGER_ON");
                    } else {
                        ActionTrackUtil.track(context, "monitor_full_3Dfinger_on", "TJ_MONITOR_FULL_3DFINGER_ON");
                    }
                    T.show(this, getResources().getString(R.string.three_gesture_be_opened), 2000);
                } else {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.track(context, "monitor_vertical_3Dfinger_off", "TJ_MONITOR_VERTICAL_3DFINGER_OFF");
                    } else {
                        ActionTrackUtil.track(context, "monitor_full_3Dfinger_off", "TJ_MONITOR_FULL_3DFINGER_OFF");
                    }
                    T.show(this, getResources().getString(R.string.three_gesture_be_closed), 2000);
                    layout_p2p.removeView(threeDGestureView);
                }
                break;
            default:
                break;
        }
        // Reports the toggle to analytics for every button, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

}
