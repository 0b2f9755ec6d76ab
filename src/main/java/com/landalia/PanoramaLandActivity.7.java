package com.landalia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.global.MyApp;
import com.landalia.monitor.MultiMonitorActivity;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.menulist.MenuItemView;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.pano.BasePanoActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.device.core.DeviceCommander;
import sdk.device.core.http.VasHttpApi;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RequiresApi(api = 16)
public class PanoramaLandActivity extends BasePanoActivity implements View.OnClickListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public Contact contact;
    public SwitchPopwindow switchPop;
    public LockPopWindow lockPop;
    public RememberPontPopWindow prepointPop;
    public boolean isRegFilter = false;
    public boolean isSpeak = false;
    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public Contact currentMonitor;// 当前正在监视的监视对象

    // IoT 模式按钮
    public ImageView iv_iot_mode1;
    public ImageView iv_iot_mode2;
    public ImageView iv_iot_mode3;
    public ImageView iv_iot_mode4;
    public ImageView iv_iot_mode5;
    public ImageView iv_defence_state;// 布防状态按钮

    // 对讲按钮
    public ImageView iv_p_speak, iv_l_speak;

    public LinearLayout ll_offline;//设备离线界面
    public TextView tx_offline_time, tx_open_offline_notify;
    public RelativeP2PView layout_p2p;
    public FrameLayout center_ctl_fl;
    public MenuItemView whitelight;
    public ArrayList<MenuItemView> list = new ArrayList<>();

    public Context context;
    public int channelId = -1;
    public byte PrePointInfo = -1;
    public int lockState = -1;
    public SpeakingView mIvTalkingAnim;
    public int lockIndex = -1;
    public int SwitchPopState = 0;

    public WeakHandler weakHandler;
    public boolean multiMonitor = false;
    public ArrayList<String> multiList;
    public MonitorLoadErrorView loadErrorView;
    public NormalDialog loadDialog;
    public CountTimeDialog normalDialog;
    public RelativeLayout talking_rl;
    public MobileFlowTipView llMobileFlowTip;
    /** 屏幕的状态 */
    public int screenOrientation;
    public boolean rejectMonitor;

    /**
     * 自动隐藏控制界面控件，5s后就会自动隐藏
     */
    public MyTimerTask timerTask;

    /**
     * One-shot task that hides the landscape control overlay; startTimer replaces it on each call
     * so only the latest schedule fires.
     */
    public class MyTimerTask extends TimerTask {
        public void run() {
            ((PanoramaLandActivity) context).runOnUiThread(new Runnable() {
                public void run() {
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (isShowControl) {
                            changeControl();
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears all five mode buttons first so exactly one stays selected; ModeID 2 and any unknown
     * value fall to the third button.
     */
    private void showDefaultItem(int ModeID) {
        iv_iot_mode1.setSelected(false);
        iv_iot_mode2.setSelected(false);
        iv_iot_mode3.setSelected(false);
        iv_iot_mode4.setSelected(false);
        iv_iot_mode5.setSelected(false);
        switch (ModeID) {
            case 0:
                iv_iot_mode1.setSelected(true);
                break;
            case 1:
                iv_iot_mode2.setSelected(true);
                break;
            case 3:
                iv_iot_mode4.setSelected(true);
                break;
            case 4:
                iv_iot_mode5.setSelected(true);
                break;
            default:
                iv_iot_mode3.setSelected(true);
                break;

        }
    }

    public Timer timer = new Timer();

    private void showLoadingDialog() {
        // A new loading dialog is made only when none is showing, so repeated calls do not stack
        // dialogs; the dialog times out after 10000 ms with a toast.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(context);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(10000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(context, R.string.setting_timeout);
                }
            });
        }
    }

    private void wirelessLock() {
        // Builds a fresh lock popup on every call, passing the current lockState and a 112 dp
        // height.
        lockPop = new LockPopWindow(context, null, Utils.dip2px(context, 112), lockState, contact.contactId);
        lockPop.setOnLockListener(new LockPopWindow.OnLockListener() {
            @Override
            public void dealLockClick(ImageView v, int i) {
                lockIndex = i;
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);

                // The saved nickname is keyed by "lock" plus contactId with the lock index as the
                // entry key, the same key the long-press rename writes.
                String string = SharedPreferencesManager.getInstance().getData(context, "lock" + contact.contactId, lockIndex + "");
                int index;
                // Indexes below 1 are shown one-based (i + 1); from 1 upward the index is shown as
                // is.
                if (lockIndex < 1) {
                    index = i + 1;
                } else {
                    index = lockIndex;
                }

                if (!TextUtils.isEmpty(string)) {
                    dialog.setTitle(getString(R.string.lock) + string);
                } else {
                    dialog.setTitle(getString(R.string.lock) + getString(R.string.num) + index);
                }
                dialog.setTextNo(getString(com.jwsd.libzxing.R.string.cancel));
                dialog.setTextYes(getString(R.string.ok));
                dialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Only indexes 1 and 2 send a command, with different fourth arguments;
                        // any other index just closes the dialog.
                        switch (lockIndex) {
                            case 1:
                                DeviceCommander.getInstance().sendLockControl(contact.getRealContactID(), contact.getPassword(), 0, 2, new int[]{-15, 1000, -15}, contact.getDeviceIp());
                                break;
                            case 2:
                                DeviceCommander.getInstance().sendLockControl(contact.getRealContactID(), contact.getPassword(), 0, 1, new int[]{-15, 1000, -15}, contact.getDeviceIp());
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
            public void dealLongLockClick(final TextView v, final int index) {
                final InputPasswordDialog dialog = new InputPasswordDialog(context);
                dialog.setType(0);
                dialog.show();
                dialog.settingDialog(getString(R.string.lock_nick_name), "", getString(R.string.lock_nick_name_tip), 100,
                        context.getString(R.string.ok), context.getString(com.jwsd.libzxing.R.string.cancel),
                        128);
                dialog.setInputPasswordClickListener(new InputPasswordDialog.InputPasswordClickListener() {
                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOkClick(String beforeOldPwd, String oldPwd) {
                        // The nickname must be non-empty and at most 10 characters; on a rejected
                        // name the dialog stays open so the user can retry.
                        if (TextUtils.isEmpty(oldPwd)) {
                            T.showShort(context, R.string.device_not_name);
                            return;
                        } else if (oldPwd.length() > 10) {
                            T.showShort(context, getString(R.string.lock_nick_name_max_tip));
                            return;
                        } else {
                            v.setText(oldPwd);
                            SharedPreferencesManager.getInstance().putData(context, "lock" + contact.contactId, index + "", oldPwd);
                            T.showShort(context, R.string.modify_success);
                        }
                        // Reached only after a successful save, because both error branches return
                        // first.
                        dialog.dismiss();
                    }
                });
            }
        });
        lockPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);

    }

    private void wiredLock() {
        final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);
        dialog.setTitle(R.string.monitor_portrait_unlock_tip);
        dialog.setTextYes(context.getResources().getString(R.string.ok));
        dialog.setTextNo(context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        dialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Sends the unlock command, then asks the device for the lock state so the UI can
                // follow the new state.
                DeviceCommander.getInstance().sendCustomCommand(contact.getRealContactID(), contact.getPassword(), "IPC1anerfa:unlock", contact.getDeviceIp());
                DeviceCommander.getInstance().requestLockUpdate(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }


    private void showSwitchPop(List<Sensor> Sensors) {
        ActionTrackUtil.trackEvent(context, "monitor_sensor_click", "TJ_MONITOR_SENSOR_CLICK");
        switchPop = new SwitchPopwindow(context, Utils.dip2px(context, 107), Sensors);
        switchPop.setOnSwitchListner(popwindowListner);
        switchPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        // SwitchPopState is applied after the popup is shown, so the current sensor selection is
        // restored in the new window.
        switchPop.getSensored(SwitchPopState);
    }

    private void videoRecord() {
        // Recording is toggled only while a stream is live, and fast double taps are dropped so
        // start and stop cannot both run from one gesture.
        if (!isMonitoring) {
            return;
        }
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // The tracking event differs by orientation; the start or stop action itself is the same
        // in both.
        if (isRecording) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_end", "TJ_MONITOR_VERTICAL_RECORD_END");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_end", "TJ_MONITOR_FULL_RECORD_END");
            }
            stopMonitorReocding();
        } else {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_start", "TJ_MONITOR_VERTICAL_RECORD_START");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_start", "TJ_MONITOR_FULL_RECORD_START");
            }
            startMonitorRecoding(contact);
        }
    }


    /**
     * 以动画显示模式控制区域
     */
    private void showModeControl() {
        ActionTrackUtil.trackEvent(context, "monitor_more_show", "TJ_MONITOR_MORE_SHOW");
        Animation mPopupWindowShowAnimation = AnimationUtils.loadAnimation(this, R.anim.book_slide_in_top);
        mPopupWindowShowAnimation.setAnimationListener(grideShowAnimationListener);
        center_ctl_fl.startAnimation(mPopupWindowShowAnimation);
    }

    /**
     * 显示设备离线界面
     */
    private void showOfflineView(String offlineTime) {
        ll_offline.setVisibility(View.VISIBLE);
        // The load-error overlay is taken out of the player layout so it cannot sit over the
        // offline panel, and the controls are then made unclickable.
        layout_p2p.removeView(loadErrorView);
        tx_open_offline_notify.setVisibility(View.GONE);
        tx_offline_time.setText(offlineTime);
        setUnClickable();
    }

    // 分享添加的设备不显示布防状态按钮
    private void showOrHideSetByAddType() {
        // addType 2 hides the defence state button; every other add type shows it.
        if (contact.getAddType() == 2) {
            iv_defence_state.setVisibility(View.GONE);
        } else {
            iv_defence_state.setVisibility(View.VISIBLE);
        }
    }

    private void showRememberPontPopWindow() {
        ActionTrackUtil.trackEvent(context, "monitor_often_look", "TJ_MONITOR_OFTEN_LOOK");
        // Only one preset-point popup at a time; a new one is made only when none is showing.
        if (prepointPop == null || !prepointPop.isShowing()) {
            prepointPop = new RememberPontPopWindow(context, contact, PrePointInfo);
            prepointPop.setOnPopwindowListner(listner);
            prepointPop.showAtLocation(pView, Gravity.BOTTOM, 0, DensityUtil.dip2px(MyApp.app, 12.0f));
        }
    }

    /**
     * 根据对讲权限设置对讲按钮状态
     */
    private void showSpearkUI() {
        // Talk is off only when all three hold: addType 2, permission management on, and
        // permission 4 missing; isSpeak is then reset so no talk state stays on.
        if (contact.getAddType() == 2 && contact.isStartPermissionManage() && !contact.hasPermission(4)) {
            isSpeak = false;
            iv_p_speak.setEnabled(false);
            iv_p_speak.setAlpha(0.5f);
            iv_l_speak.setVisibility(View.GONE);
            // The talking animation may not exist yet, so it and its container are hidden only
            // when it does.
            if (mIvTalkingAnim != null) {
                mIvTalkingAnim.setVisibility(View.GONE);
                talking_rl.setVisibility(View.GONE);
            }
        } else {
            iv_p_speak.setEnabled(true);
            iv_p_speak.setAlpha(1.0f);
            iv_l_speak.setVisibility(View.VISIBLE);
            iv_l_speak.setEnabled(true);
        }
    }

    private void showWhiteLight() {
        // The tag must hold an Integer; a tag of 0 picks the first drawable order, any other value
        // swaps the two.
        if ((Integer) whitelight.getTag() == 0) {
            whitelight.buildDefualtType(2131233584, 2131233586);
        } else {
            whitelight.buildDefualtType(2131233586, 2131233584);
        }
    }

    private void speak() {
        ActionTrackUtil.trackLabelEvent(context, "intercom", "Intercom horizontal screen");
        iv_p_speak.setSelected(true);
        iv_l_speak.setSelected(true);
        // Unmutes the channel before isSpeak is set and the talking overlay shows, so the UI
        // reflects audio that is already open.
        setMute(channelId, false);
        isSpeak = true;
        talking_rl.setVisibility(View.VISIBLE);
        mIvTalkingAnim.startLoading();
    }

    private void startMonitor() {
        // The panorama view is set up before the device call so frames have a target, and the
        // loading overlay shows until they arrive.
        initPano();
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        P2PConnect.setPlaying(true);
        callDevice();
        getDeviceState();
    }

    public int currentTime = 0;

    private void startTimer() {
        // Cancels the pending hide before scheduling a new one, so each interaction restarts the
        // full 5 s delay.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask(); // 初始化计时器任务
        timer.schedule(timerTask, 1000 * 5);
    }


    private void showWatchLongTimeDialog() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_show", "TJ_MONITOR_VERTICAL_PROTECT_SHOW");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_protect_show", "TJ_MONITOR_FULL_PROTECT_SHOW");
        }

        // The dialog is made once and reused while it exists; both buttons dismiss it and clear
        // the field, so the next call builds a new one.
        if (normalDialog == null) {
            normalDialog = new CountTimeDialog(this, String.format(getResources().getString(R.string.watch_long_time), "10"), getResources().getString(R.string.cancel), getResources().getString(R.string.protect_exit_app));
            normalDialog.setOnButtonOkListener(() -> {
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_out", "TJ_MONITOR_VERTICAL_PROTECT_OUT");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_protect_out", "TJ_MONITOR_FULL_PROTECT_OUT");
                }
                normalDialog.dismiss();
                normalDialog = null;
                // Confirming ends the stream through reject().
                reject();
            });
            normalDialog.setOnButtonCancelListener(() -> {
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_on", "TJ_MONITOR_VERTICAL_PROTECT_ON");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_protect_on", "TJ_MONITOR_FULL_PROTECT_ON");
                }
                normalDialog.dismiss();
                normalDialog = null;
                // Cancelling resets the watch counter so the long-watch prompt starts counting
                // from zero again.
                currentTime = 0;

            });
        }
        if (!normalDialog.isShowing()) {
            normalDialog.showDialog();
        }
    }

    /**
     * 显示服务即将到期提醒
     */
    private void showRemindTip() {
        // Without a contact there is nothing to query, so the tip is left as is.
        if (contact == null) {
            return;
        }
        // 显示到期提醒
        // 判断是否显示提醒
        if (CloudServiceUtil.showRemind(contact) && CloudServiceUtil.inTwentyFourHour(context, contact, 3)) {
            VasHttpApi.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String msg, Throwable te) {
                    llMobileFlowTip.close();
                }

                @Override
                public void onNext(VasBaseResult<ExpiringServiceDetail> expiringServiceDetailVasBaseResult) {
                    if (expiringServiceDetailVasBaseResult != null) {
                        String errorCode = expiringServiceDetailVasBaseResult.getError_code();
                        // Only error code "0" with data whose renewed flag is 0 shows the tip;
                        // every other result, error or null closes it.
                        switch (errorCode) {
                            case "0":
                                ExpiringServiceDetail serviceDetail = expiringServiceDetailVasBaseResult.getData();
                                if (serviceDetail != null) {
                                    if (serviceDetail.getRenewed() == 0) {
                                        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "监控首页_服务即将过期提醒");
                                        llMobileFlowTip.show(false);
                                    } else {
                                        llMobileFlowTip.close();
                                    }
                                } else {
                                    llMobileFlowTip.close();
                                }
                                break;
                            default:
                                llMobileFlowTip.close();
                                break;
                        }
                    } else {
                        llMobileFlowTip.close();
                    }
                }
            });
        } else {
            llMobileFlowTip.close();
        }
    }

    /**
     * 跳转到P2PView监控界面
     */
    private void toMoniter(Contact contact, boolean isDoubleTalk) {
        // A null contact makes this a no-op; otherwise it opens MonitorActivity in a new task and
        // ends the stream here.
        if(contact != null){
            Intent intent;
            intent = new Intent(this, MonitorActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", isDoubleTalk);
            intent.putExtra("connectType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            reject();
        }
    }

    /**
     * Cancels both the task and the timer and nulls them, so startTouchTimer must build new ones;
     * currentTime goes back to 0.
     */
    private void stopTouchTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (touchTimer != null) {
            touchTimer.cancel();
            touchTimer = null;
        }
        currentTime = 0;
    }

    private void startTouchTimer() {
        initTimer();
        try {
            // Runs at once and then every 1000 ms.
            touchTimer.schedule(task, 0, 1000);
        } catch (Exception e) {

            // Scheduling throws when the timer or task was already cancelled; in that case new
            // ones are made and scheduling is tried once more.
            e.printStackTrace();
            initTimer();
            touchTimer.schedule(task, 0, 1000);
        }
    }

    public TimerTask task;
    public Timer touchTimer;

    private void unregisterReceiver() {
        // The flag keeps the receiver from being unregistered twice, which would throw.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }

    }

    private void toMultiMonitor(){
        // The multiMonitor flag makes this run once; the stream and receivers are released before
        // the next screen opens.
        if(!multiMonitor){
            rejectMonitor = true;
            pausePanoView();
            reject(false);
            unregistBaseReceiver();
            unregisterReceiver();
            // Opens the multi-monitor screen after a 200 ms delay, giving the released stream time
            // to close, and then finishes this activity.
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PanoramaLandActivity.this, MultiMonitorActivity.class);
                    intent.putExtra("multiMonitor", multiList);
                    intent.putExtra("currentMonitor", currentMonitor);
                    startActivity(intent);
                    finish();
                }
            },200);
            multiMonitor = true;
        }
    }


}
