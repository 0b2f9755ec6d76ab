package com.landalia;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DateUtils;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.GoAddedViewIndexUtil;
import com.landalia.utils.MonitorCloseVoiceUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.FreeEventDialog;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PromptDialog2;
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

import sdk.device.core.DeviceCommander;
import sdk.device.core.http.HttpService;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Monitor (live view) screen for one device: shows the stream, talk-back, offline and error
 * states, and the cloud-service prompts. Dialogs and popups are kept in fields so a repeat call
 * reuses or skips the one already showing.
 */
public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener
        , View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public int channelId = -1;
    public int SwitchPopState = 0;
    public FrameLayout center_ctl_fl;
    public int currentTime = 0;
    public RelativeP2PView layout_p2p;
    public UploadImageCloudDialog imageDialog;
    public FreeEventDialog freeEventDialog;
    public MobileFlowTipView llMobileFlowTip;
    public Context context;
    public int mOrientation;
    public OrientationEventListener mOrientationEventListener;
    public TextView tx_open_offline_notify, tx_offline_time;
    public LinearLayout ll_offline;
    public boolean hasHeadPermission;
    public GridPopupMenu mCenterGridCtlView;
    public NormalDialog loadDialog;
    public MonitorLoadErrorView loadErrorView;
    public WeakHandler weakHandler;
    public SwitchPopwindow switchPop;
    public RelativeLayout talking_rl;
    public ImageView iv_l_speak;
    public ImageView iv_p_speak;
    public CountTimeDialog normalDialog;
    public SpeakingView mIvTalkingAnim;
    public int screenOrientation;
    public RememberPontPopWindow prepointPop;
    public PromptDialog2 closeRtspDialog;
    public boolean isUpdateingPwd;
    public boolean bSensorTracker = false;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    public byte PrePointInfo = -1;

    private void showConnectedView() {
        setSettingIsHide(false);
        setClickable();
        // Message 34 is posted five seconds after the connected view appears; the handler decides
        // what it does, so keep the delay and the id matched to it.
        weakHandler.sendEmptyMessageDelayed(34, 5000);
    }

    private void showFreeEventDialog() {
        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "监控首页_优惠券列表");
        LogUtils.e("MonitorActivity", "开始展示云事件领取 showFreeEventDialog");
        if (freeEventDialog == null) {
            freeEventDialog = new FreeEventDialog(this);
        }
        freeEventDialog.setCancelable(false);
        freeEventDialog.setCanceledOnTouchOutside(false);
        freeEventDialog.setOnFreeEventClickListener(new FreeEventDialog.OnFreeEventClickListener() {
            @Override
            public void onClose() {
                ActionTrackUtil.trackEvent(context, "01cloud_video_close", "cloud_video_close");
                ActionTrackUtil.trackEvent(context, "close_free_events_cloud", "CLOSE_FREE_EVENTS_CLOUD");
                ActionTrackUtil.trackEvent(MonitorActivity.this, "close_free_event_cloud", "close uploadImageCloud");
                // The close time is stored per device under a key built from the real contact id,
                // so dismissing the offer for one camera does not hide it for others.
                SharedPreferencesManager.getInstance().putStringData(MonitorActivity.this, "key_close_open_cloud_event".concat(contact.getRealContactID()), "" + System.currentTimeMillis());
                checkNeedUpdateDevice();
            }

            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(context, "01cloud_video_get", "cloud_video_get");
                ActionTrackUtil.trackEvent(context, "get_free_events_cloud_video", "agree uploadImageCloud");
                ActionTrackUtil.trackEvent(MonitorActivity.this, "agree_free_event_cloud", "agree uploadImageCloud");
                //打开设备云开关

                DeviceCommander.getInstance().setCloudSwitch(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());//尝试打开设备开关


                // The cloud switch is turned on before the free package is claimed. Every path
                // that does not end in success calls checkNeedUpdateDevice, so the device state
                // can be looked at again after a failed claim.
                if (contact != null) {
                    HttpService.getInstance().receiveFreeEventPackage(contact.contactId, DateUtils.getOffset(), 2, getPackageName(), "监控首页_优惠券列表", new SubscriberListener<VasBaseResult>() {
                        @Override
                        public void onError(String error_code, Throwable e) {
                            LogUtils.d("MonitorActivity", "receiveFreeEventPackage error_code:" + error_code);
                            //绑定失败，尝试关闭设备云事件开关
                            checkNeedUpdateDevice();
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onNext(VasBaseResult vasBaseResult) {
                            LogUtils.d("MonitorActivity", "receiveFreeEventPackage result：" + vasBaseResult + "," + vasBaseResult.getError_code());

                            switch (vasBaseResult.getError_code()) {
                                // Only error code "0" counts as success. It sets the per-device
                                // flag "show_bind_dialog" and opens the added-device index page;
                                // every other code goes to the default branch.
                                case "0": {
                                    SharedPreferencesManager.getInstance().putBooleanData(MonitorActivity.this, "show_bind_dialog".concat(contact.getRealContactID()), true);
                                    if (context != null && contact != null) {
                                        GoAddedViewIndexUtil.goIndex(context, contact, "monitor_coupon_page");
                                    }
                                }
                                break;
                                default:
                                    checkNeedUpdateDevice();
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(context, "cloud_record_private_policy_open", "PRIVATE_POLICY_OPENED");
                Intent intent = new Intent(MonitorActivity.this, com.landalia.web.WebViewActivity.class);
                intent.putExtra("url", com.landalia.utils.Utils.getPrivacyPolicyUrl());
                startActivity(intent);
            }
        });
        // The dialog is reused across calls, so only the first show of a visible instance is
        // tracked and shown. The listener above is replaced on each call.
        if (!freeEventDialog.isShowing()) {
            ActionTrackUtil.trackEvent(context, "01cloud_video_show", "cloud_video_show");
            freeEventDialog.show();
        }
    }

    private void showLoadingDialog() {
        // A new loading dialog is built only when none exists, or when the old one is hidden and
        // the activity can still show windows. A dialog that is already showing is left alone, so
        // repeat calls do not stack spinners.
        if (loadDialog == null || (!loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(this))) {
            loadDialog = new NormalDialog(context);
            loadDialog.showLoadingDialog();
            // After 10 seconds (10 * 1000 ms) a poor-network toast is shown, but only while the
            // activity is still usable.
            loadDialog.setTimeOut(10 * 1000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
                @Override
                public void onTimeOut() {
                    if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                        com.landalia.utils.T.showShort(context, R.string.network_poor_later_retry);
                    }
                }
            });

        }
    }

    private void showCloseVoiceDialog(final Contact contact, final AlarmCloseVoice closeVoice) {
        NormalDialog normalDialog = new NormalDialog(this.context, this.context.getResources().getString(R.string.alarm_close_voice_title), this.context.getResources().getString(R.string.alarm_close_voice_tips3), this.context.getResources().getString(R.string.alarm_close_voice_title_ok), this.context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        normalDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                if (null != closeVoice) {
                    closeVoice.setVisibility(View.GONE);
                }
                // screenOrientation 1 is tracked as the vertical layout; any other value is
                // tracked as full screen. The same split is used for every tracking event in this
                // class.
                if (screenOrientation == 1) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_alertclose", "TJ_MONITOR_VERTICAL_ALERTCLOSE");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_alertclose", "TJ_MONITOR_FULL_ALERTCLOSE");
                }
                hideAlarmCloseVoice();
                MonitorCloseVoiceUtil.keepClient(contact);
            }
        });
        normalDialog.showNormalDialog();
    }

    private void showModeControl() {
        ActionTrackUtil.trackEvent(context, "monitor_more_show", "TJ_MONITOR_MORE_SHOW");
        // The same show animation runs on a different view depending on hasHeadPermission: the
        // grid control view when it is true, the centre frame when it is false.
        if (hasHeadPermission) {
            Animation modeCtlAnim = AnimationUtils.loadAnimation(this, R.anim.grid_ctl_view_show);
            modeCtlAnim.setAnimationListener(grideShowAnimationListener);
            mCenterGridCtlView.startAnimation(modeCtlAnim);
        } else {
            Animation modeCtlAnim = AnimationUtils.loadAnimation(this, R.anim.grid_ctl_view_show);
            modeCtlAnim.setAnimationListener(grideShowAnimationListener);
            center_ctl_fl.startAnimation(modeCtlAnim);
        }


    }

    private void showOfflineView(String stringExtra) {
        ll_offline.setVisibility(View.VISIBLE);

        // The load-error view is taken off the video layout so it cannot cover the offline panel.
        // The controls are made unclickable until the device comes back.
        layout_p2p.removeView(loadErrorView);
        tx_open_offline_notify.setVisibility(View.GONE);
        tx_offline_time.setText(stringExtra);
        setUnClickable();
    }

    private void showRemindTip() {
        // The expiry request is made only when a reminder is due and the 24-hour check passes.
        // Every other outcome closes the flow tip, so a tip from an earlier check never stays on
        // screen.
        if (CloudServiceUtil.showRemind(contact) && CloudServiceUtil.inTwentyFourHour(context, contact, 1)) {
            // 显示流量条
            HttpService.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {

                @Override
                public void onStart() {
                }

                @Override
                public void onNext(VasBaseResult<ExpiringServiceDetail> result) {
                    boolean showFlow = false;
                    if (result != null) {
                        switch (result.getError_code()) {
                            case "0": {
                                ExpiringServiceDetail data = result.getData();
                                if (data != null) {
                                    // Only a service that has not been renewed (getRenewed() == 0)
                                    // shows the tip. A null result, a non-zero error code or null
                                    // data all fall through to close().
                                    if (data.getRenewed() == 0) {
                                        showFlow = true;
                                        llMobileFlowTip.show(false);
                                        SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", "", "", "监控首页_服务即将过期提醒");
                                    } else {
                                        showFlow = false;
                                    }
                                }
                            }
                            break;
                        }
                    }
                    if (!showFlow) {
                        llMobileFlowTip.close();
                    }
                }

                @Override
                public void onError(String error_code, Throwable e) {
                    llMobileFlowTip.close();
                }
            });
        } else {
            llMobileFlowTip.close();
        }
    }

    private void showSpearkUI() {
        // Talk-back is blocked only for a contact with add type 2 whose permission management is
        // on and who lacks permission 4. In that case an ongoing talk state is cleared and the
        // landscape talk button is hidden.
        if (contact != null && contact.getAddType() == 2 && contact.isStartPermissionManage()
                && !contact.hasPermission(4)) {
            isSpeak = false;
            iv_p_speak.setEnabled(false);
            iv_p_speak.setAlpha(0.5F);
            iv_l_speak.setVisibility(View.GONE);
            if (mIvTalkingAnim != null) {
                talking_rl.setVisibility(View.GONE);
            }
        } else {
            iv_p_speak.setEnabled(true);
            iv_p_speak.setAlpha(1.0F);
            iv_l_speak.setVisibility(View.VISIBLE);
            iv_l_speak.setEnabled(true);
        }
    }

    private void showUploadImageCloudDialog() {
        LogUtils.e("MonitorActivity", "开始展示云图片上传 showUploadImageCloudDialog");
        if (imageDialog == null) {
            imageDialog = new UploadImageCloudDialog(this);
        }
        imageDialog.setCanceledOnTouchOutside(false);
        imageDialog.setCancelable(false);
        // This flag is written before the user answers, so it marks that this device has already
        // been shown the prompt in ask mode, whatever the choice turns out to be.
        SharedPreferencesManager.getInstance().putBooleanData(MonitorActivity.this, "close_upload_image_cloud".concat(contact.contactId), true);//主要判断是否是询问弹窗模式
        imageDialog.setOnDialogItemClickListener(new UploadImageCloudDialog.OnDialogItemClickListener() {
            @Override
            public void onCloseClick() {
                ActionTrackUtil.trackEvent(MonitorActivity.this, "close_picture_cloud_monitor", "CLOSE_PICTURE_CLOUD_MONITOR");
                ActionTrackUtil.trackEvent(MonitorActivity.this, "close_upload_image_cloud", "close uploadImageCloud");
                checkNeedUpdateDevice();
            }

            @Override
            public void onGetClick() {
                ActionTrackUtil.trackEvent(MonitorActivity.this, "get_picture_cloud_monitor", "GET_PICTURE_CLOUD_MONITOR");
                ActionTrackUtil.trackEvent(MonitorActivity.this, "agree_upload_image_cloud", "agree uploadImageCloud");
                //打开设备云开关
                DeviceCommander.getInstance().setCloudSwitch(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());//尝试打开设备开关
                checkNeedUpdateDevice();
            }

            @Override
            public void onPrivateClick() {
                ActionTrackUtil.trackEvent(MonitorActivity.this, "private_policy_opened_monitor", "GET_PICTURE_CLOUD_MONITOR");
                WebViewActivity.Companion.startWebViewActivity(MonitorActivity.this, com.landalia.utils.Utils.getPrivacyPolicyUrl());
            }
        });
        if (!imageDialog.isShowing()) {
            imageDialog.show();
        }
    }

    public boolean isFirstAdded = false;
    public Contact contact;

    private void showCloseRtspSuccessDialog() {
        // Returns early if the dialog is already on screen, so a second success cannot stack
        // another one.
        if (closeRtspDialog != null && closeRtspDialog.isShowing()) {
            return;
        }
        String string = getResources().getString(R.string.net_slow_tip_title);
        String string1 =  getResources().getString(R.string.device_operation_success);
        closeRtspDialog = new PromptDialog2(context, string, string1);
        closeRtspDialog.setContentGravity(Gravity.CENTER);
        closeRtspDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For a first-time added device, dismissing the success prompt starts the call and
                // shows loading. The flag is then cleared so a later dismiss does not dial again.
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

    private void showSwitchPop(List<Sensor> sensors) {
        ActionTrackUtil.trackEvent(context, "monitor_sensor_click", "TJ_MONITOR_SENSOR_CLICK");
        // A new popup is created on each call; its width is 107 dp converted to px. The saved
        // SwitchPopState is applied after showing so the current sensor is marked.
        switchPop = new SwitchPopwindow(context, Utils.dip2px(context, 107), sensors);
        switchPop.setOnSwitchListner(popwindowListner);
        switchPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        switchPop.getSensored(SwitchPopState);

    }

    private void showRememberPontPopWindow() {
        ActionTrackUtil.trackEvent(context, "monitor_often_look", "TJ_MONITOR_OFTEN_LOOK");

        // A new popup is made only if none exists or the old one is hidden. It picks up the
        // current PrePointInfo and sits 12 dp above the bottom of pView.
        if (prepointPop == null || !prepointPop.isShowing()) {
            prepointPop = new RememberPontPopWindow(context, contact, PrePointInfo);
            prepointPop.setOnPopwindowListner(listner);
            prepointPop.showAtLocation(pView, Gravity.BOTTOM, 0, DensityUtil.dip2px(MyApp.app, 12.0F));
        }

    }

    private void showWatchLongTimeDialog() {
        if (screenOrientation == 1) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_show", "TJ_MONITOR_VERTICAL_PROTECT_SHOW");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_protect_show", "TJ_MONITOR_FULL_PROTECT_SHOW");
        }
        // The dialog is built once with "10" put into the watch-long-time text and is kept until a
        // button clears it. Setting it to null after dismiss makes the next call build a fresh
        // one.
        if (normalDialog == null) {
            normalDialog = new CountTimeDialog(this, String.format(getResources().getString(R.string.watchLongTime), "10")
                    , getResources().getString(R.string.continueWatching), getResources().getString(R.string.exit_watching));
            normalDialog.setOnButtonOkListener(new CountTimeDialog.OnButtonOkListener() {
                @Override
                public void onClick() {
                    if (screenOrientation == 1) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_out", "TJ_MONITOR_VERTICAL_PROTECT_OUT");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_out", "TJ_MONITOR_FULL_PROTECT_OUT");
                    }
                    if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                        // "Exit" dismisses the dialog and hangs up. "Continue" dismisses it and
                        // resets currentTime to 0, which restarts the watch timer. Both do nothing
                        // if the activity is no longer usable.
                        normalDialog.dismiss();
                        normalDialog = null;
                        reject();
                    }
                }
            });
            normalDialog.setOnButtonCancelListener(new CountTimeDialog.OnButtonCancelListener() {
                @Override
                public void onClick() {
                    if (screenOrientation == 1) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_on", "TJ_MONITOR_VERTICAL_PROTECT_ON");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_protect_on", "TJ_MONITOR_FULL_PROTECT_ON");
                    }
                    if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                        normalDialog.dismiss();
                        normalDialog = null;
                        currentTime = 0;

                    }
                }
            });
        }
        if (!normalDialog.isShowing()) {
            normalDialog.showDialog();
        }
    }

    public boolean isSpeak = false;

    private void speak(boolean isTouch) {
        LogUtils.d("MonitorActivity", "speak isDoorOpen");
        // Sound is turned on for the channel before the permission check, so the speaker is
        // unmuted even when talk-back is then refused.
        setMute(channelId, false);//监控自动开启声音
        // A tap without audio permission only shows a hint dialog, and only when the hint text is
        // not empty. A touch without permission asks for the permission instead. Talk starts only
        // when neither case applies.
        if (!isTouch && !PermissionUtils.hasAudioPermission()) {//点击事件权限判断,是否有录音权限
            LogUtils.d("MonitorActivity", "has not AudioPermission");
            String hintStr = PermissionUtils.getHintStr(this, false,  Manifest.permission.RECORD_AUDIO);
            if (!TextUtils.isEmpty(hintStr)) {
                PermissionUtils.showHintDialog(this, hintStr);
            }
        } else if (isTouch && !PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            requestAudioPermission();
        } else {
            LogUtils.d("MonitorActivity", "speak isDoorOpen");
            ActionTrackUtil.reportEvent(context, "intercom", "Intercom horizontal screen");
            iv_p_speak.setSelected(true);
            iv_l_speak.setSelected(true);
            isSpeak = true;
            talking_rl.setVisibility(View.VISIBLE);
            mIvTalkingAnim.startLoading();
        }

    }

    private void startListenerOrientation() {
        mOrientationEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Orientation is frozen while talking or while the sensor tracker is active, so a
                // rotation cannot rebuild the layout mid-action.
                if (isSpeak || bSensorTracker) {
                    return;
                }
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
                int newOrientation = getOrientationByRotation(rotation);
                // Only a change of the derived orientation is applied. This avoids calling
                // setRequestedOrientation on every sensor tick.
                if (newOrientation == mOrientation) {
                    return;
                }
                mOrientation = newOrientation;
                // 仅在系统允许自动旋转时跟随设备方向
                if (1 == getRotationStatus(context)) {
                    setRequestedOrientation(mOrientation);
                }
            }
        };
    }

    private void startMonitor() {
        LogUtils.d("MonitorActivity", "startMonitor");
        // Starting a call ends any password-update state. The loading view is shown before dialing
        // so the call result can replace it.
        isUpdateingPwd = false;
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        P2PConnect.setPlaying(true);
        callDevice();
        getDeviceState();
    }

}
