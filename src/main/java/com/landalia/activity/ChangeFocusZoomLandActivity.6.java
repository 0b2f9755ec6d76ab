package com.landalia.activity;
import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.MonitorActivity;
import com.landalia.P2PConnect;
import com.landalia.PanoramaActivity;
import com.landalia.data.Contact;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.MyApp;
import com.landalia.monitor.MultiMonitorActivity;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.AlarmUnbindUtil;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PromptDialog2;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.landalia.widget.menulist.MenuItemView;
import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.Base3DGestureActivity;

import lib.stats.core.api.VasApiClient;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChangeFocusZoomLandActivity extends Base3DGestureActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, CameraSteeringWheelView.DirectionCallBack, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    /**
     * 解绑AlarmDevice的确认对话框
     */
    public NormalDialog unboundDialog;

    public WeakHandler weakHandler;

    public GridPopupMenu mCenterGridCtlView;
    public Context context;

    /**
     * 加载对话框
     */
    public NormalDialog loadDialog;

    public boolean isUpdateingPwd;
    public boolean isRegFilter = false;
    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public boolean isSpeak = false;
    public boolean bSensorTracker = false;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    public TimerTask task;
    public Timer touchTimer;
    public byte PrePointInfo = -1;
    public boolean isToPanorma = false;

    public boolean isFirstAdded = false;
    public Contact contact;
    public int channelId = -1;
    public BroadcastReceiver behindBr = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.EXIT_MONITOR")) {
                reject(false);
                finish();
            }
        }
    };

    public boolean multiMonitor = false;
    public ArrayList<String> multiList;
    public Contact currentMonitor;

    public MonitorLoadErrorView loadErrorView;
    public RelativeP2PView layout_p2p;

    public LinearLayout ll_offline;

    public TextView tx_offline_time;
    public TextView tx_open_offline_notify;

    public PromptDialog2 closeRtspDialog;

    public int currentTime = 0;
    public Timer timer = new Timer();
    public MyTimerTask timerTask;

    public int screenOrientation;

    public SwitchPopwindow switchPop;
    public int SwitchPopState = 0;

    public RememberPontPopWindow prepointPop;
    public CountTimeDialog normalDialog;
    public SpeakingView mIvTalkingAnim;
    public ImageView iv_l_speak;
    public ImageView iv_p_speak;


    // 屏幕方向改变监听器
    public OrientationEventListener mOrientationEventListener;
    public int mOrientation;

    public MobileFlowTipView llMobileFlowTip;


    /**
     * Unmutes the channel before the permission check, so the channel stays unmuted even when
     * talking is refused. Without the record-audio permission, a hint is shown only when there is
     * hint text, and no talk state is set.
     */
    private void speak() {
        setMute(channelId, false);
        if (!PermissionUtils.hasAudioPermission()) {
            String des = PermissionUtils.getHintStr(this, false, Manifest.permission.RECORD_AUDIO);
            if (!TextUtils.isEmpty(des)) {
                PermissionUtils.showHintDialog(this, des);
            }
            return;
        }
        ActionTrackUtil.trackAction(context, "intercom", "Intercom horizontal screen");
        iv_p_speak.setSelected(true);
        iv_l_speak.setSelected(true);
        isSpeak = true;
        mIvTalkingAnim.setVisibility(View.VISIBLE);
        mIvTalkingAnim.startLoading();
    }


    /**
     * Runs on the Timer thread, so the UI change is posted to the main thread. The controls toggle
     * only if, at run time, the screen is still landscape and the controls are shown.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            ((ChangeFocusZoomLandActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isShowControl) {
                        changeControl();
                    }
                }
            });
        }
    }


    /**
     * Keeps at most one pending hide task. Cancelling the old one restarts the 5000 ms delay from
     * the latest call. The shared timer itself is never cancelled here, so it stays usable.
     */
    private void startTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        timer.schedule(timerTask, 5000);
    }


    /**
     * Builds a fresh Timer and task before every schedule, because java.util.Timer will not
     * schedule a cancelled timer or task again. First run is immediate, then every 1000 ms.
     */
    private void startTouchTimer() {
        initTimer();
        try {
            touchTimer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // One retry with newly built objects. If this second schedule throws, the exception
            // propagates.
            initTimer();
            touchTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Cancels and nulls both objects so the next start builds new ones. Also resets the
     * elapsed-time counter to 0.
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

    private void showWatchLongTimeDialog() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_show",
                    "TJ_MONITOR_VERTICAL_PROTECT_SHOW");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_protect_show",
                    "TJ_MONITOR_FULL_PROTECT_SHOW");
        }
        // The dialog is reused while not null. Both buttons null it, so the next call builds a new
        // one. The limit text is formatted with "10".
        if (normalDialog == null) {
            normalDialog = new CountTimeDialog(ChangeFocusZoomLandActivity.this, String.format(getResources().getString(R.string.watch_limit), "10"), getResources().getString(R.string.ok_text), getResources().getString(R.string.continuing_see));
            normalDialog.setOnButtonOkListener(new CountTimeDialog.OnButtonOkListener() {
                @Override
                public void onClick() {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_out",
                                "TJ_MONITOR_VERTICAL_PROTECT_OUT");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_out",
                                "TJ_MONITOR_FULL_PROTECT_OUT");
                    }
                    normalDialog.dismiss();
                    normalDialog = null;
                    // Confirming ends monitoring.
                    reject();
                }
            });
            normalDialog.setOnButtonCancelListener(new CountTimeDialog.OnButtonCancelListener() {
                @Override
                public void onClick() {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_on",
                                "TJ_MONITOR_VERTICAL_PROTECT_ON");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_on",
                                "TJ_MONITOR_FULL_PROTECT_ON");
                    }
                    normalDialog.dismiss();
                    normalDialog = null;
                    // Continuing resets the counter, so the watch limit counts again from zero.
                    currentTime = 0;
                }
            });
        }

        // Prevents showing the same dialog twice.
        if (!normalDialog.isShowing()) {
            normalDialog.showDialog();
        }
    }

    // 请记住这个点-popwindow
    private void showRememberPontPopWindow() {
        ActionTrackUtil.trackEvent(context, "monitor_often_look",
                "TJ_MONITOR_OFTEN_LOOK");
        // A new popup is created only when none is showing, so popups never stack.
        if (prepointPop == null || !prepointPop.isShowing()) {
            prepointPop = new RememberPontPopWindow(context, contact, PrePointInfo);
            prepointPop.setOnPopwindowListner(listner);
            prepointPop.showAtLocation(pView, Gravity.BOTTOM, 0, DensityUtil.dip2px(MyApp.app, 12.0F));
        }
    }

    private void showSwitchPop(List<Sensor> list) {
        ActionTrackUtil.trackEvent(context, "monitor_sensor_click",
                "TJ_MONITOR_SENSOR_CLICK");
        // A new popup is built on every call. The stored sensor state is applied after it is
        // shown.
        switchPop = new SwitchPopwindow(context, Utils.dip2px(context, 107), list);
        switchPop.setOnSwitchListner(popwindowListner);
        switchPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        switchPop.getSensored(SwitchPopState);
    }

    // 关闭语音播报的dialog
    private void showCloseVoiceDialog(Contact contact,
                                      AlarmCloseVoice alarmCloseVoice) {
        NormalDialog closeVoiceDialog = new NormalDialog(context,
                context.getResources().getString(R.string.settings_device_voice),
                context.getResources().getString(R.string.close_voice_choice),
                context.getResources().getString(R.string.yes_text),
                context.getResources().getString(R.string.cancel));
        closeVoiceDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            public void onClick() {
                if (alarmCloseVoice != null) {
                    alarmCloseVoice.setVisibility(View.GONE);
                }
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_alertclose",
                            "TJ_MONITOR_VERTICAL_ALERTCLOSE");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_alertclose",
                            "TJ_MONITOR_FULL_ALERTCLOSE");
                }
                // contact is dereferenced here, so callers must pass a non-null contact.
                FisheyeSetHandler.getInstance().sKeepClientCmd(getIpDeviceId(), contact.getPassword());
            }
        });
        closeVoiceDialog.showNormalDialog();
    }

    private void showAppUpdateDialog(AppUpdateResult result, boolean isConnectP2p) {
        AlertDialog appUpdateDialog = new AlertDialog.Builder(this, R.style.Translucent_NoTitle).create();
        // Monitoring resumes on any dismissal when isConnectP2p is true, including after the
        // update button, so the download and monitoring both start.
        appUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isConnectP2p) {
                    startMonitor();
                }
            }
        });
        // The user must pick a button. Touching outside does not close the dialog.
        appUpdateDialog.setCanceledOnTouchOutside(false);
        appUpdateDialog.show();
        final View view = LayoutInflater.from(this).inflate(R.layout.update_layout, null);
        view.findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateDialog.dismiss();
            }
        });
        view.findViewById(R.id.update_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateDialog.dismiss();
                AppUpdateUtil.getInstance().startDownload(ChangeFocusZoomLandActivity.this, result);
            }
        });
        // The content is set after show(), once the AlertDialog window exists.
        appUpdateDialog.setContentView(view);
    }

    private void startListenerOrientation() {
        //实现重力感应横竖屏切换
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Rotation is frozen while talking or while sensor tracking is on.
                if (isSpeak || bSensorTracker) {
                    return;
                }
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                int tempOrientationLocal = getOrientationByRotation(orientation);
                // Acts only when the mapped orientation actually changes, avoiding repeated
                // requests for the same orientation.
                if (tempOrientationLocal == mOrientation) {
                    return;
                }

                mOrientation = tempOrientationLocal;
                // 1 表示系统开启了自动旋转
                if (1 == getRotationStatus(context)) {
                    setRequestedOrientation(mOrientation);
                }
            }
        };
    }

    private void startMonitor() {
        // Clears the password flag and shows loading, then marks playback before calling the
        // device and querying its state.
        isUpdateingPwd = false;
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        P2PConnect.setPlaying(true);
        callDevice();
        getDeviceState();
    }

    private void showModeControl() {
        ActionTrackUtil.trackEvent(context, "monitor_more_show", "TJ_MONITOR_MORE_SHOW");
        Animation animation = AnimationUtils.loadAnimation(this, 2130772035);
        animation.setAnimationListener(grideShowAnimationListener);
        mCenterGridCtlView.startAnimation(animation);
    }


    private void showLoadingDialog() {
        // Reuses a showing loading dialog. It times out after 10 s with a failure toast.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(context);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(10 * 1000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(context, R.string.updata_password_failed);
                }
            });
        }
    }

    private void videoRecord() {

        // Recording toggles only during monitoring. Rapid repeat taps are ignored. The same tap
        // stops recording if active and starts it otherwise.
        if (!isMonitoring) {
            return;
        }
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (isRecording) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_end",
                        "TJ_MONITOR_VERTICAL_RECORD_END");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_end",
                        "TJ_MONITOR_FULL_RECORD_END");
            }

            stopMonitorReocding();
        } else {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_record_start",
                        "TJ_MONITOR_VERTICAL_RECORD_START");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_record_start",
                        "TJ_MONITOR_FULL_RECORD_START");
            }

            startMonitorRecoding(contact);
        }
    }

    private void unregistReceiver() {
        // The flag guards against unregistering a receiver that is not registered, which Android
        // rejects with IllegalArgumentException.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    private void showCloseRtspSuccessDialog() {
        // Only one prompt at a time.
        if (closeRtspDialog != null && closeRtspDialog.isShowing()) {
            return;
        }
        String content = getResources().getString(R.string.turn_off_warning_content);
        String csContent = getResources().getString(R.string.click_close_device_ok);
        closeRtspDialog = new PromptDialog2(context, content, csContent);
        closeRtspDialog.setContentGravity(17);
        closeRtspDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only a first-added device reconnects on dismiss. The flag is cleared, so this
                // happens once.
                if (isFirstAdded) {
                    callDevice();
                    loadErrorView.setLoading();
                    loadErrorView.setVisibility(View.VISIBLE);
                    isFirstAdded = false;
                }
            }
        });
        closeRtspDialog.show();
    }

    /**
     * 解绑alarmDevice
     */
    private void unbound(final String alarmId) {
        unboundDialog = new NormalDialog(context
                , context.getResources().getString(R.string.humiture_delete_message)
                , context.getResources().getString(R.string.are_delete_device_item)
                , context.getResources().getString(R.string.yes_text)
                , context.getResources().getString(R.string.cancel));
        unboundDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                // The loading dialog is shown after the confirm dialog is dismissed. The unbind
                // callback hides it.
                AlarmUnbindUtil.onUnBindClick(context, alarmId, () -> {
                    hindLoadingDialog();
                });
                unboundDialog.dismiss();
                showLoadingDialog();
            }
        });
        unboundDialog.showDialog();
    }

    private void showOfflineView(String adMsg) {
        ll_offline.setVisibility(View.VISIBLE);
        // The load/error view is removed from the video layout, not just hidden.
        layout_p2p.removeView(loadErrorView);
        tx_open_offline_notify.setVisibility(View.GONE);
        tx_offline_time.setText(adMsg);
    }

    private void showConnectedView() {
        setSettingIsHide(false);
        setClickable();
        // Message 34 is posted after 5000 ms.
        weakHandler.sendEmptyMessageDelayed(34, 5000L);
    }

    private void toMoniterActivity(Contact contact, boolean isRecord) {
        if (null != contact) {
            Intent intent = new Intent(this, MonitorActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", isRecord);
            intent.putExtra("connectType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // The flag is set before reject() so that reject() sees the destination.
            isToPanorma = false;
            reject();
        }
    }

    private void toMoniterPanoma(Contact contact, boolean isRecord) {
        if (null != contact) {
            Intent intent = new Intent(this, PanoramaActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", isRecord);
            intent.putExtra("connectType", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            isToPanorma = true;
            reject();
        }
    }

    // 切换多监控
    private void toMultiMonitor() {
        // The flag makes the switch happen once. Monitoring stops and receivers are unregistered
        // right away, and the new activity starts 200 ms later.
        if (!multiMonitor) {
            reject(false);
            unregistBaseReceiver();
            unregistReceiver();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(ChangeFocusZoomLandActivity.this, MultiMonitorActivity.class);
                    intent.putExtra("multiMonitor", multiList);
                    intent.putExtra("currentMonitor", currentMonitor);
                    startActivity(intent);
                    finish();
                }
            }, 200);
            multiMonitor = true;
        }
    }

    private void unRegBehindFilter() {
        // Unconditional, so calling it when behindBr is not registered throws.
        unregisterReceiver(behindBr);
    }

    private void showRemindTip() {
        // Every path closes the tip except a successful reply with renewed == 0, which shows it.
        if (contact == null) {
            return;
        }
        boolean isShowRemind = CloudServiceUtil.showRemind(contact);
        boolean inTwentyFourHour = CloudServiceUtil.inTwentyFourHour(context, contact, 2);
        if (isShowRemind && inTwentyFourHour) {
            VasApiClient.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String msg, Throwable e) {
                    llMobileFlowTip.close();
                }

                @Override
                public void onNext(VasBaseResult<ExpiringServiceDetail> result) {
                    if (result != null) {
                        String errorCode = result.getError_code();
                        // A null error code makes this switch on a String throw.
                        switch (errorCode) {
                            case "0"://请求成功
                                ExpiringServiceDetail data = result.getData();
                                if (data != null) {
                                    int renewed = data.getRenewed();
                                    if (renewed == 0) {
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
     * 对讲功能是否可用
     */
    private void showSpearkUI() {

        // Talking is disabled only for add type 2 with permission management on and permission 4
        // missing. Every other case re-enables both talk buttons.
        if (contact != null && contact.getAddType() == 2) {
            if (contact.isStartPermissionManage() && !contact.hasPermission(4)) {
                isSpeak = false;
                iv_p_speak.setEnabled(false);
                iv_p_speak.setAlpha(0.5f);
                iv_l_speak.setVisibility(View.GONE);
                if (mIvTalkingAnim != null) {
                    mIvTalkingAnim.setVisibility(View.GONE);
                }
                return;
            }
        }
        iv_p_speak.setEnabled(true);
        iv_p_speak.setAlpha(1f);
        iv_l_speak.setVisibility(View.VISIBLE);
        iv_l_speak.setEnabled(true);
    }
}
