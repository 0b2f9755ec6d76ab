package com.landalia;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.landalia.utils.AlarmUnbindUtil;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.NotitleDialog;
import com.landalia.widget.RelativeP2PView;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.control.DeviceCommander;
import app.netconfig.ActionTrackUtil;

public class MonitorLandActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler{

    public int maxVolume, currentVolume;
    public NormalDialog unboundDialog;
    public int connectType;
    public Contact contact;
    public int screenOrientation; // 1 = portrait
    public NormalDialog loadDialog;
    public WeakHandler weakHandler;
    public int count;
    public Context context;
    public LockPopWindow lockPop;
    public boolean isRegFilter = false;
    // 录像
    public boolean isRecording = false;
    public UpdatePwdManger updatePwdManger;
    public NormalDialog alarmDialog;
    // 是否处于监视状态
    public boolean isMonitoring = false;
    public boolean isShowAlarmClose = false;
    public AlarmCloseVoice alarmClose;
    public int lockState = -1;
    public int lockIndex = -1;
    public int channelId = -1;
    public float ratio;//视频比例
    public int videoMode;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    /**
     * 后台接收广播
     */
    public BroadcastReceiver behindBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The exit broadcast ends the call before the activity finishes.
            if (intent.getAction().equals("com.quareza.EXIT_MONITOR")) {
                reject(false);
                finish();
            }
        }
    };
    //视频播放时屏幕触摸的判断标志
    public int currentTime = 0;
    // 转屏是否镜像翻转

    public boolean isVerticalFlip;
    public boolean isHorizontalFlip;
    public MonitorLoadErrorView loadErrorView;
    public RelativeP2PView layout_p2p;
    /**
     * This has no guard, so it must be called only once and only after behindBr has been
     * registered.
     */
    private void unRegBehindFilter() {
        unregisterReceiver(behindBr);
}


    private void wiredLock() {
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
        dialog.setTitle(R.string.confirm_unlock);
        dialog.setTextYes(context.getResources().getString(R.string.submit));
        dialog.setTextNo(context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        dialog.setOnNoClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnYesClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeviceCommander.getInstance().sendCustomCommand(
                        contact.getRealContactID(), contact.getPassword(),
                        "IPC1anerfa:unlock", contact.getDeviceIp());
                DeviceCommander.getInstance().refreshDeviceState(contact.getRealContactID(),
                        contact.getPassword(), contact.getDeviceIp());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void updateCloudEventStatus(Contact contact) {
        if (contact == null)
            return;
        // The config lookup is done twice; the flag is set on the entry returned by the second
        // lookup.
        if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
            FList.getInstance().isContactWithConfig(contact.getRealContactID()).setUploadImageCloud(1);
        }
    }


    private void unbound(final String alarmId) {
        unboundDialog = new NormalDialog(context, context.getResources().getString(R.string.device_warn),
                context.getResources().getString(R.string.device_warn_msg),
                context.getResources().getString(R.string.submit),
                context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        unboundDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The loading dialog is shown after the unbind request starts and is hidden by the
                // request's callback. Dismissing unboundDialog is skipped if the activity is no
                // longer usable.
                AlarmUnbindUtil.onUnBindClick(context, alarmId, () -> hindLoadingDialog());
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                    unboundDialog.dismiss();
                }
                showLoadingDialog();
            }
        });
        unboundDialog.showDialog();
    }

    private void videoRecord() {
        // Recording is toggled only while monitoring, and fast repeated taps are ignored. The
        // tracked event name depends on whether the screen is portrait (screenOrientation 1) or
        // full screen.
        if (!isMonitoring)
            return;
        if (Utils.isFastDoubleClick())
            return;
        if (isRecording) {
            if (screenOrientation == 1) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_end",
                        "TJ_MONITOR_VERTICAL_RECORD_END");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_end",
                        "TJ_MONITOR_FULL_RECORD_END");
            }
            stopMonitorReocding();
        } else {
            if (screenOrientation == 1) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_start",
                        "TJ_MONITOR_VERTICAL_RECORD_START");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_start",
                        "TJ_MONITOR_FULL_RECORD_START");
            }
            startMonitorRecoding(contact);
        }
    }
    /**
     * visible is ignored; this always calls pView.e(2) when pView exists.
     */
    public void changePanFunctionControl(boolean visible) {
        if (pView != null) {
            pView.e(2);
        }
    }

    // delete preset point
    public void deletedPrepoint(int index, final int PrePoints) {
        NotitleDialog dialog = new NotitleDialog(context);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = DensityUtil.dip2px(context, 311);
        attributes.height = DensityUtil.dip2px(context, 140);
        dialog.getWindow().setAttributes(attributes);
        dialog.setOnConfirmOrCancelListener(new NotitleDialog.OnconfirmOrCancelListener() {
            @Override
            public void onConfirmClick() {
                showLoadingDialog();
                // Confirming sends operation 3 with the PrePoints value passed in; the index
                // argument is not used. The loading dialog stays open until something else hides
                // it.
                Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 3, PrePoints);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
    }
    private void wirelessLock() {

        lockPop = new LockPopWindow(context, null, Utils.dip2px(context, 112), lockState, contact.contactId);

        lockPop.setOnLockListener(new LockPopWindow.OnLockListener() {
            @Override
            public void dealLockClick(ImageView wiredLock, final int index) {
                lockIndex = index;
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
                // Lock names are stored per device under the key "lock" + contactId, with the
                // index as the field. dealLongLockClick writes the same key.
                String lockName = SharedPreferencesManager.getInstance().getData(context, "lock" + contact.contactId, "" + lockIndex);
                // Indexes below 1 are raised by one for the default title only, so index 0 is
                // shown as lock 1. lockIndex itself is not changed.
                int indexForId = index;
                if (indexForId < 1) {
                    indexForId++;
                }


                if (!TextUtils.isEmpty(lockName)) {
                    dialog.setTitle(getString(R.string.is_open) + lockName);
                } else {
                    dialog.setTitle(getString(R.string.is_open) + getString(R.string.lock) + indexForId);
                }
                dialog.setTextNo(getString(com.jwsd.libzxing.R.string.cancel));
                dialog.setTextYes(getString(R.string.submit));
                dialog.setOnYesClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only lock indexes 1 and 2 send a GPIO pulse, with lock 1 on pin 2 and
                        // lock 2 on pin 1. Any other index just closes the dialog.
                        switch (lockIndex) {
                            case 1:
                                DeviceCommander.getInstance().setGpio( contact.getRealContactID(), contact.getPassword(), 0, 2, new int[]{-15,1000, -15}, contact.getDeviceIp());
                                break;
                            case 2:
                                DeviceCommander.getInstance().setGpio( contact.getRealContactID(), contact.getPassword(), 0, 1, new int[]{-15,1000, -15}, contact.getDeviceIp());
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
            public void dealLongLockClick(TextView textView, final int index) {
                final InputPasswordDialog inputLockDialog = new InputPasswordDialog(context);
                inputLockDialog.setType(0);
                inputLockDialog.show();
                inputLockDialog.settingDialog(getString(R.string.input_lock_name), "", getString(R.string.can_input_ten_character), 100, context.getString(R.string.submit), context.getString(com.jwsd.libzxing.R.string.cancel), 128);
                inputLockDialog.setInputPasswordClickListener(new InputPasswordDialog.InputPasswordClickListener() {

                    @Override
                    public void onOkClick(String id, String payId) {
                        // A name is saved only if it is non-empty and at most 10 characters long.
                        // On either failure the dialog stays open so the user can edit the name.
                        if (TextUtils.isEmpty(payId)) {
                            T.showShort(context, R.string.plase_set_name);
                            return;
                        } else if (payId.length() > 10) {
                            T.showShort(context, getString(2131821568));
                            return;
                        } else {
                            textView.setText(payId);
                            SharedPreferencesManager.getInstance().putData(context, "lock" + contact.contactId, "" + index, payId);
                            T.showShort(context, R.string.save_to_local_success);
                            inputLockDialog.dismiss();
                        }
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

    private void unregistReceiver() {
        // isRegFilter guards against unregistering br twice, since unregistering a receiver that
        // is not registered throws.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    @Override
    public void onAvBytesPerSec(int bytesPerSec) {
        if (null != titleViewPor) {
            titleViewPor.setBitRate(bytesPerSec);
        }
        if (null!= titleViewLand){
            titleViewLand.setBitRate(bytesPerSec);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 36:
                NewMessageDialogUtil.hideNewMessageDialog(this, alarmDialog);
                break;

            case 34:
                // This only acts in portrait while the portrait tools are hidden, so landscape is
                // left alone.
                if (screenOrientation == 1 && hidePortroitTools) {
                    changePortControl();
                }
                break;

            case 17:
                String str = NpcCommon.mThreeNum + ":" + context.getResources().getString(R.string.linking);
                if (channelId < 0) {
                    // When connectType is 1 the call goes out with password "0" and the device id
                    // and ip mark both set to "1", in place of the contact's own credentials.
                    if (connectType == 1) {
                        // Call is attempted only while channelId is negative; each attempt uses up
                        // one of count. A failure retries every 500 ms until count reaches zero,
                        // then shows the call timeout error. With count 3, that gives three tries
                        // over about one second.
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", str, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    } else {
                        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true, 1, contact.getRealContactID(), contact.getIpMark(), str, videoMode, contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
                    }
                    count--;
                    LogUtils.d("MonitorLandActivity", "callDevice channelId:" + channelId);
                    if (channelId >= 0) {
                        pView.c(channelId, screenOrientation);
                    } else if (count > 0) {
                        weakHandler.sendEmptyMessageDelayed(17, 500L);
                    } else {
                        loadErrorView.setError(getResources().getString(R.string.call_over_time));
                    }
                }
                break;
            case 35:
                hideAlarmCloseVoice();
                break;
            case 64:
                DeviceCommander.getInstance().requestTemperature( contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                break;

            // Messages 48 to 51 each send one direction command and then repost themselves every
            // 500 ms, so the movement repeats until something removes the message. Each one first
            // clears the other three so only one direction repeats at a time.
            case 48:
                // When isVerticalFlip is set, commands 2 and 3 are swapped so the movement matches
                // the flipped picture. Case 49 swaps them the other way.
                if (isVerticalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 3);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 2);
                }
                if (weakHandler != null) {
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
                if (weakHandler != null) {
                    weakHandler.removeMessages(50);
                    weakHandler.removeMessages(51);
                    weakHandler.removeMessages(48);
                    weakHandler.sendEmptyMessageDelayed(49, 500);
                }
                break;
            case 50:
                // When isHorizontalFlip is set, commands 0 and 1 are swapped; case 51 does the
                // reverse.
                if (isHorizontalFlip) {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 0);
                } else {
                    MediaPlayer.getInstance().native_p2p_control(channelId, 1);
                }
                if (weakHandler != null) {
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
                if (weakHandler != null) {
                    weakHandler.removeMessages(49);
                    weakHandler.removeMessages(50);
                    weakHandler.removeMessages(48);
                    weakHandler.sendEmptyMessageDelayed(51, 500);
                }

                break;
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            //每次音量递增1
            currentVolume++;
            //判断当前值是否大于最大值
            if (currentVolume > maxVolume) {
                //重置当前值为最大值
                currentVolume = maxVolume;
            }
            if (currentVolume != 0) {
                // Sound is turned back on whenever the level goes above zero. Returning false
                // means the event is not passed on to super, so the base class never sees these
                // key presses.
                openVoiceState();
            }
            return false;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //每次音量递减1
            currentVolume--;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
            // Sound is closed only when the level reaches zero. Pressing down again at zero keeps
            // the level clamped at 0 and calls closeVoiceState again.
            if (currentVolume == 0) {
                closeVoiceState();
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtils.d("MonitorLandActivity", "action = " + event.getAction());
        int action = event.getAction();
         // Both action 0 (down) and action 1 (up) reset currentTime, so any touch that starts or
         // ends restarts the count kept in currentTime. Other actions leave it unchanged.
         if( action==1){
            currentTime = 0;
        } else if(action == 0){
            currentTime = 0;
        }
        return super.dispatchTouchEvent(event);
    }
    public void hindLoadingDialog() {
        // The dialog is dismissed only while the activity is still usable, so a late callback
        // after the screen has closed does nothing.
        if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            loadDialog.dismiss();
        }
    }

    /**
     * windowSize[0] == 1 picks the ratio from windowSize[1]: 0 gives 4:3 and anything else gives
     * 16:9. Otherwise contactType 2 gives 4:3 and every other type gives 16:9. Panorama devices
     * always use 1:1.
     */
    public void getRatio(int[] windowSize) {
        if (contact.isPanorama()) {
            ratio = 1.0f;
        } else{
            if(windowSize[0] == 1){
                if(windowSize[1] == 0){
                    ratio = 4.0f/3;
                }else{
                    ratio = 16.0f/9;
                }
            }else {
                if (contact.contactType == 2)
                    ratio = 4.0f / 3;
                else
                    ratio = 16.0f / 9;
            }
        }
    }
    /**
     * For contactType 2, only savePosition 2 maps to mode 0 and everything else maps to 1. For
     * other types, 0 maps to 1, 1 maps to 2, and any other value, including negatives, maps to 0.
     */
    public int getVideoModebySavePosition(int savePosition) {
        if (contact.contactType == 2) {
            if (savePosition == 2)
                return 0;
            return 1;
        }
        if (savePosition == 0) {
            return 1;
        } else if (savePosition == 1) {
            return 2;
        } else {
            return 0;
        }
    }
    @Override
    public void native_p2p_control(int ptzCmdStop) {
        MediaPlayer.getInstance().native_p2p_control(channelId, ptzCmdStop);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with a result code of 1, 2 or 3 is passed on to the password manager.
        // Other results are ignored.
        if (2 == requestCode) {
            if (1 == resultCode || 2 == resultCode ||
                    3 == resultCode) {
                updatePwdManger.comeBackFromH5Web(resultCode);
            }
        }
    }

    public void hideAlarmCloseVoice() {
        // Any pending auto-hide message is removed first, so it cannot fire again after a manual
        // hide. The view is removed only if it is currently shown.
        weakHandler.removeMessages(35);
        if (alarmClose != null && isShowAlarmClose) {
            layout_p2p.removeView(alarmClose);
            isShowAlarmClose = false;
            alarmClose = null;
        }
    }
}
