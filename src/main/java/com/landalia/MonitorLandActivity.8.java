package com.landalia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.global.MyApp;
import com.landalia.monitor.MultiMonitorActivity;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DateUtils;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.GoAddedViewIndexUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.FreeEventDialog;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.UploadImageCloudDialog;
import com.landalia.widget.menulist.MenuItemView;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.BaseMonitorActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.base.core.DeviceCommander;
import lib.base.core.http.VasHttpApi;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控界面 横屏
 */
public class MonitorLandActivity extends BaseMonitorActivity implements View.OnClickListener,
        View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public int mOrientation;
    /**
     * 标记是否正在对讲
     */
    public boolean isSpeak = false;
    public boolean isUpdateingPwd;


    public Context context;
    public Contact contact;
    public boolean hasHeadPermission;

    public SpeakingView mIvTalkingAnim;
    public GridPopupMenu mCenterGridCtlView;

    public FrameLayout center_ctl_fl;

    public OrientationEventListener mOrientationEventListener;
    public boolean bSensorTracker = false; //false:关闭传感器追踪， true：开启传感器追踪
    public RelativeP2PView layout_p2p;
    /**
     * 左侧列表数据
     */
    public ArrayList<MenuItemView> list = new ArrayList<MenuItemView>();
    /**
     * 显示离线View
     */
    public LinearLayout ll_offline;
    /**
     * 提示离线的文字
     */
    public TextView tx_offline_time;
    /**
     * 文字+图标 打开离线消息推送
     */
    public TextView tx_open_offline_notify;
    public ImageView iv_p_speak;
    public ImageView iv_l_speak;

    public SwitchPopwindow switchPop;

    public MonitorLoadErrorView loadErrorView;

    public boolean rejectMonitor;

    public int screenOrientation;

    public RememberPontPopWindow prepointPop;

    public byte PrePointInfo = -1;

    public int channelId = -1;

    public RelativeLayout talking_rl;

    public NormalDialog loadDialog;

    public boolean multiClick = false;

    public TimerTask task;
    public Timer touchTimer;

    public ArrayList<String> multiList;
    public Contact currentMonitor;

    /**
     * 流量提醒
     */
    public MobileFlowTipView llMobileFlowTip;
    public int SwitchPopState = 0;

    public int currentTime=0;
    public CountTimeDialog normalDialog;
    public MyTimerTask timerTask;
    public Timer timer = new Timer();
    public WeakHandler weakHandler;


    /**
     * 5s计时
     */
    public class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            ((MonitorLandActivity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The controls auto-hide only in landscape and only while they are showing.
                    // changeControl is expected to toggle them off.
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
     * 展示云事件领取弹框
     */
    private void showFreeEventDialog() {
        LogUtils.e("MonitorLandActivity","开始展示云事件领取 showFreeEventDialog");
        final FreeEventDialog freeEventDialog = new FreeEventDialog(this);
        freeEventDialog.setCancelable(false);
        freeEventDialog.setCanceledOnTouchOutside(false);
        freeEventDialog.setOnFreeEventClickListener(new FreeEventDialog.OnFreeEventClickListener() {
            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(context, "01cloud_video_get", "cloud_video_get");
                ActionTrackUtil.trackEvent(context, "get_free_events_cloud_video", "agree uploadImageCloud");
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "agree_free_event_cloud", "agree uploadImageCloud");
                // contact is dereferenced here before the null check below, so that check only
                // guards the service request.
                DeviceCommander.getInstance().setCloudUpload(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());
                if (contact != null) {
                    VasHttpApi.getInstance().receiveFreeService(contact.contactId, DateUtils.getOffset(),2,
                            getPackageName(), "监控首页_优惠券列表", new SubscriberListener<VasBaseResult>() {
                                @Override
                                public void onError(String s, Throwable throwable) {
                                    checkNeedUpdateDevice();
                                }

                                @Override
                                public void onNext(VasBaseResult vasBaseResult) {
                                    String code = vasBaseResult.getError_code();
                                    // Only error code "0" counts as a successful claim. Any other
                                    // code, like a network error, falls through to
                                    // checkNeedUpdateDevice.
                                    switch (code) {
                                        case "0":
                                            //领取成功
                                            SharedPreferencesManager.getInstance().putBooleanData(MonitorLandActivity.this,
                                                    "show_bind_dialog"+contact.getRealContactID(), true);

                                            if(context!=null&&contact!=null ){
                                                GoAddedViewIndexUtil.goIndex(context,contact,"monitor_coupon_page");
                                            }
                                            break;
                                        default:
                                            checkNeedUpdateDevice();
                                            break;
                                    }
                                }

                                @Override
                                public void onStart() {

                                }
                            });
                }
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(context, "cloud_record_private_policy_open", "PRIVATE_POLICY_OPENED");
                Intent intent = new Intent(MonitorLandActivity.this, WebViewActivity.class);
                intent.putExtra("url", Utils.getPrivacyPolicyUrl());
                startActivity(intent);
            }

            @Override
            public void onClose() {
                ActionTrackUtil.trackEvent(context, "01cloud_video_close", "cloud_video_close");
                ActionTrackUtil.trackEvent(context, "close_free_events_cloud", "CLOSE_FREE_EVENTS_CLOUD");
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "close_free_event_cloud", "close uploadImageCloud");
                // The close time is stored as milliseconds text under a per-device key. Code that
                // reads this key can use it to space out later prompts.
                SharedPreferencesManager.getInstance().putStringData(MonitorLandActivity.this,
                        "key_close_open_cloud_event"+contact.getRealContactID(), System.currentTimeMillis()+"");
                checkNeedUpdateDevice();
            }
        });
        if(!freeEventDialog.isShowing()){
            ActionTrackUtil.trackEvent(context, "01cloud_video_show", "cloud_video_show");
            freeEventDialog.show();
        }
    }


    private void showLoadingDialog() {
        // A new loading dialog is made only when none is showing, so repeated calls do not stack
        // spinners. After 10 * 1000 ms a short toast is shown.
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(context);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(10 * 1000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    T.showShort(context, 2131822133);
                }
            });
        }
    }


    /**
     * 以动画显示更多控制面板
     */
    private void showModeControl() {
        //  监控界面_更多按钮点击
        ActionTrackUtil.trackEvent(context, "monitor_more_show", "TJ_MONITOR_MORE_SHOW");
        // The same show animation runs on the grid menu when the head-control permission is
        // present, and on the center frame otherwise.
        if (hasHeadPermission) {
            Animation animation = AnimationUtils.loadAnimation(this, 2130772035);
            animation.setAnimationListener(grideShowAnimationListener);
            mCenterGridCtlView.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(this, 2130772035);
            animation.setAnimationListener(grideShowAnimationListener);
            center_ctl_fl.startAnimation(animation);
        }
    }

    /**
     * 展示离线View
     */
    private void showOfflineView(String s) {
        ll_offline.setVisibility(View.VISIBLE);
        // The load error view is removed from the player layout, not just hidden, so the offline
        // panel is the only overlay. startMonitor later sets that view visible again.
        layout_p2p.removeView(loadErrorView);
        tx_offline_time.setText(s);
        tx_open_offline_notify.setVisibility(View.GONE);
        // Controls are disabled while offline, so commands are not sent to a device that cannot
        // answer.
        setUnClickable();
    }


    private void showRememberPontPopWindow() {
        ActionTrackUtil.trackEvent(context, "monitor_often_look", "TJ_MONITOR_OFTEN_LOOK");
        // A new pop window is built only when none is showing. It is given the current
        // PrePointInfo, which starts at -1.
        if (prepointPop == null || !prepointPop.isShowing()) {
            prepointPop = new RememberPontPopWindow(context, contact, PrePointInfo);
            prepointPop.setOnPopwindowListner(listner);
            prepointPop.showAtLocation(pView,
                    Gravity.BOTTOM, 0,
                    DensityUtil.dip2px(MyApp.app, 12));
        }

    }

    private void showRemindTip() {
        //流量提醒
        //判断当前设备是否在提醒期内
        if (CloudServiceUtil.showRemind(contact) && CloudServiceUtil.inTwentyFourHour(context, contact,1)) {
            //是否已续费 0:未续费，1:已续费 ，true：没有续费，false：已经续费
            VasHttpApi.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(String s, Throwable throwable) {
                    llMobileFlowTip.close();
                }

                @Override
                public void onNext(VasBaseResult<ExpiringServiceDetail> vasBaseResult) {
                    if (vasBaseResult != null) {
                        String code = vasBaseResult.getError_code();
                        switch (code) {
                            case "0":
                                ExpiringServiceDetail expiringServiceDetail = vasBaseResult.getData();
                                if (expiringServiceDetail != null) {
                                    // A renewed value of 0 means the service is not renewed, so
                                    // the expiry tip is shown. Any other value hides it.
                                    if (expiringServiceDetail.getRenewed() == 0) {
                                        //展示流量卡到期提醒
                                        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "监控首页_服务即将过期提醒");
                                        llMobileFlowTip.show(false);
                                    } else {
                                        llMobileFlowTip.close();
                                    }
                                }else {
                                    llMobileFlowTip.close();
                                }
                                break;
                            default:
                                llMobileFlowTip.close();
                                break;
                        }
                    }else {
                        llMobileFlowTip.close();
                    }
                }
            });
        } else {
            llMobileFlowTip.close();
        }
    }

    private void showSpearkUI() {
        // Talk is disabled only for shared devices (add type 2) that have permission management on
        // and lack permission 4. The portrait button is dimmed and the landscape one hidden.
        if (contact != null && contact.getAddType() == 2 && contact.isStartPermissionManage() && !contact.hasPermission(4)) {
            isSpeak = false;
            iv_p_speak.setEnabled(false);
            iv_p_speak.setAlpha(0.5f);
            iv_l_speak.setVisibility(View.GONE);
            // talking_rl is hidden only when mIvTalkingAnim exists, so both are taken as created
            // together.
            if (mIvTalkingAnim != null) {
                mIvTalkingAnim.setVisibility(View.GONE);
                talking_rl.setVisibility(View.GONE);
            }
        } else {
            iv_p_speak.setEnabled(true);
            iv_p_speak.setAlpha(1f);
            iv_l_speak.setVisibility(View.VISIBLE);
            iv_l_speak.setEnabled(true);
        }
    }


    private void showSwitchPop(List<Sensor> sensorList) {
        //监控界面_可视角度切换按钮点击
        ActionTrackUtil.trackEvent(this.context, "monitor_sensor_click", "TJ_MONITOR_SENSOR_CLICK");
        switchPop = new SwitchPopwindow(context, Utils.dip2px(context, 107), sensorList);
        switchPop.setOnSwitchListner(popwindowListner);
        switchPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        // The pop window is rebuilt on every call and then marked with the last selected sensor
        // state, SwitchPopState.
        switchPop.getSensored(SwitchPopState);
    }


    private void showUploadImageCloudDialog() {
        LogUtils.e("MonitorLandActivity","开始展示云图片上传 showUploadImageCloudDialog");
        UploadImageCloudDialog uploadImageCloudDialog = new UploadImageCloudDialog(this);
        uploadImageCloudDialog.setCanceledOnTouchOutside(false);
        uploadImageCloudDialog.setCancelable(false);
        // The closed flag is written as soon as the dialog is built, before the user picks
        // anything. Closing the app at this point still counts as shown for this contactId.
        SharedPreferencesManager.getInstance().putBooleanData(this,"close_upload_image_cloud"+contact.contactId,true);
        uploadImageCloudDialog.setOnDialogItemClickListener(new UploadImageCloudDialog.OnDialogItemClickListener() {
            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "get_picture_cloud_monitor", "GET_PICTURE_CLOUD_MONITOR");
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "agree_upload_image_cloud", "agree uploadImageCloud");
                DeviceCommander.getInstance().setCloudUpload(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());
                checkNeedUpdateDevice();
            }

            @Override
            public void onCloseClick() {
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "close_picture_cloud_monitor", "CLOSE_PICTURE_CLOUD_MONITOR");
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "close_upload_image_cloud", "close uploadImageCloud");
                checkNeedUpdateDevice();
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(MonitorLandActivity.this, "private_policy_opened_monitor", "GET_PICTURE_CLOUD_MONITOR");
                WebViewActivity.Companion.startWebViewActivity(MonitorLandActivity.this, Utils.getPrivacyPolicyUrl());
            }
        });
        if(!uploadImageCloudDialog.isShowing()){
            uploadImageCloudDialog.show();
        }
    }

    /**
     * 弹出观看时间过长弹框
     */
    private void showWatchLongTimeDialog() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_show", "TJ_MONITOR_VERTICAL_PROTECT_SHOW");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_protect_show", "TJ_MONITOR_FULL_PROTECT_SHOW");
        }

        // The dialog is created only once and reused until a button clears it. The prompt text is
        // formatted with the fixed value "10".
        if (normalDialog == null) {
            normalDialog = new CountTimeDialog(MonitorLandActivity.this
                    , String.format(getResources().getString(2131822905), "10")
                    , getResources().getString(2131821433)
                    , getResources().getString(2131822738));
            normalDialog.setOnButtonOkListener(new CountTimeDialog.OnButtonOkListener() {

                @Override
                public void onClick() {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_out", "TJ_MONITOR_VERTICAL_PROTECT_OUT");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_out", "TJ_MONITOR_FULL_PROTECT_OUT");
                    }
                    normalDialog.dismiss();
                    // Both buttons null the dialog after dismissing it, so the next long-watch
                    // event builds a fresh one. Keeping watching also resets currentTime to
                    // restart the count.
                    normalDialog = null;
                    reject();
                }
            });
            normalDialog.setOnButtonCancelListener(new CountTimeDialog.OnButtonCancelListener() {

                @Override
                public void onClick() {
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_on", "TJ_MONITOR_VERTICAL_PROTECT_ON");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_on", "TJ_MONITOR_FULL_PROTECT_ON");
                    }
                    normalDialog.dismiss();
                    normalDialog = null;
                    currentTime = 0;
                }
            });
        }
        if (!normalDialog.isShowing()) {
            normalDialog.showDialog();
        }
    }


    private void speak(boolean isDoorOpen) {
        LogUtils.d("MonitorLandActivity", "speak isDoorOpen");
        // Audio playback on the channel is unmuted before the permission checks, so it stays
        // unmuted even when talking is refused.
        setMute(channelId, false);
        // Without a door-open request, a missing audio permission only shows a hint dialog. With
        // one, the permission is requested at runtime instead.
        if (!isDoorOpen && !PermissionUtils.hasAudioPermission()) {
            String hintStr = PermissionUtils.getHintStr(this, false, Manifest.permission.RECORD_AUDIO);
            if (!TextUtils.isEmpty(hintStr)) {
                PermissionUtils.showHintDialog(this, hintStr);
            }
        } else {
            if (isDoorOpen && !PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                requestAudioPermission();
            } else {
                LogUtils.d("MonitorLandActivity", "speak isDoorOpen");
                ActionTrackUtil.trackClickEvent(context, "intercom", "Intercom horizontal screen");
                iv_p_speak.setSelected(true);
                iv_l_speak.setSelected(true);
                isSpeak = true;
                talking_rl.setVisibility(View.VISIBLE);
                mIvTalkingAnim.startLoading();
            }
        }
    }




    private void startListenerOrientation() {
        mOrientationEventListener = new OrientationEventListener(context) {

            @Override
            public void onOrientationChanged(int orientation) {

                // Orientation follows the sensor only while not talking and while sensor tracking
                // is off, so rotating the phone during an intercom call does not change the
                // layout.
                if (!isSpeak && !bSensorTracker) {
                    if (orientation == ORIENTATION_UNKNOWN)
                        return;
                    int currentOrientation = getOrientationByRotation(orientation);

                    // Raw angles arrive many times per second. Only a change in the mapped
                    // orientation passes on, so setRequestedOrientation is not called for every
                    // small tilt.
                    if (currentOrientation == mOrientation)
                        return;

                    mOrientation = currentOrientation;
                    // The requested orientation is applied only when getRotationStatus returns 1.
                    // Otherwise mOrientation is still updated, but the screen is not rotated.
                    if (1 == getRotationStatus(context)) {
                        setRequestedOrientation(mOrientation);
                    }
                }
            }
        };
    }


    /**
     * 调用CALL设备
     */
    private void startMonitor() {
        LogUtils.d("MonitorLandActivity", "startMonitor");
        // Starting a call ends any password update state. The loading view is shown before
        // callDevice so the user sees progress during connection.
        isUpdateingPwd = false;
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        P2PConnect.setPlaying(true);
        callDevice();
        getDeviceState();
    }

    private void startTimer() {
        // Only one hide countdown is pending at a time. Each call cancels the old task and
        // restarts the full 5000 ms wait, so any interaction that calls this keeps the controls on
        // screen.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask();
        // A cancelled TimerTask cannot be rescheduled, so a new MyTimerTask is made every time.
        // The shared Timer itself is kept.
        timer.schedule(timerTask, 5000);
    }

    /**
     * 开启计时器
     */
    private void startTouchTimer() {
        initTimer();
        try {
            // Runs task right away and then every 1000 ms. currentTime is reset to 0 by
            // stopTouchTimer and by the keep-watching button of the long-watch dialog.
            touchTimer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // Timer.schedule throws if the timer was cancelled or the task was already scheduled.
            // The retry rebuilds both through initTimer and schedules once more, so a second
            // failure is not caught.
            initTimer();
            touchTimer.schedule(task, 0, 1000);
        }
    }


    /**
     * 关闭计时器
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


    // 进入全景监控界面
    private void toMoniter(Contact contact, boolean toMoniterView) {
        if (contact != null) {
            Intent intent = new Intent(MonitorLandActivity.this, PanoramaActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(context, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", toMoniterView);
            // NEW_TASK is set, and reject() then ends this monitor once the panorama screen has
            // been launched.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            reject();
        }
    }

    //多画面进入
    private void toMultiMonitor() {
        // rejectMonitor is set even when multiClick blocks the launch, so any later check of it
        // sees a monitor that is leaving.
        rejectMonitor = true;
        // multiClick is set on the first call and never cleared here, so repeated taps do not
        // stack several delayed launches or finish the activity twice.
        if (!multiClick) {
            reject(false);
            unregistBaseReceiver();
            // Both receivers are unregistered before this activity finishes, so broadcasts that
            // arrive during the 200 ms delay are not handled here.
            unregistReceiver();
            // The multi-view screen opens 200 ms after reject(false), so the current stream is
            // torn down before the new screen starts its own calls. The activity finishes right
            // after startActivity.
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intentMulti = new Intent(MonitorLandActivity.this, MultiMonitorActivity.class);
                    intentMulti.putExtra("multiMonitor", multiList);
                    intentMulti.putExtra("currentMonitor", currentMonitor);
                    startActivity(intentMulti);
                    MonitorLandActivity.this.finish();
                }

            }, 200);
            multiClick = true;
        }
    }
}
