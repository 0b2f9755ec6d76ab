/*
 * Runs a full-screen monitoring screen for one panoramic camera: it places the call, shows the
 * video with its on-screen controls, and hangs up or hands off to another monitoring screen.
 * callDevice only resets state and posts CALL_MSG; handleMsg places the call up to twice and keeps
 * the channel id, and the receiver br then moves the screen through accept, ready, first frame or
 * reject for that channel only. Device replies arriving through br add items to the shared
 * menuItemList one at a time, and containsIndex stops duplicates, so the "more" grid fills as
 * capability answers come in. The talk, record, mute and screenshot controls exist in a portrait
 * set and a landscape set, and screenOrientation decides which set is shown and animated. Two
 * timers run: a 5 s timer hides the landscape controls, and a 1 s idle counter warns at 890 s and
 * hangs up past 900 s unless a touch resets it.
 */
package com.landalia;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import com.landalia.data.Contact;
import com.landalia.entity.LocalRec;
import com.landalia.entity.Sensor;
import com.landalia.monitor.bean.ContactDevice;
import com.landalia.monitor.view.ArcPopupMenuLayout;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.ConfirmDialog;
import com.landalia.widget.CountTimeDialog;
import com.landalia.widget.HeaderView;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.MultiMonitorDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.PromptDialog2;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.ScreenShotDialog;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.UpdatePwdDialog;
import com.landalia.widget.VideoStatusView;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.menulist.MenuItemView;
import com.landalia.widget.menulist.MenuRecycleView;
import com.landalia.widget.prepointPopwindow;
import com.p2p.core.MediaPlayer;
import com.p2p.core.pano.BasePanoActivity;
import com.p2p.core.pano.PanoParentRelativelayout;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.view.MotionEvent;
import com.landalia.global.AppConfig;
import android.content.BroadcastReceiver;
import android.content.Intent;
import com.landalia.activity.MainControlActivity;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.utils.MonitorCallMatUtil;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.landalia.global.NpcCommon;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.WindowBrightUtil;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.WifiUtils;
import java.util.Arrays;
import android.Manifest;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import com.landalia.global.MyApp;
import com.landalia.utils.AppUpdateUtil;
import com.cydara.entity.AppUpdateResult;
import com.cydara.subscribers.SubscriberListener;
import com.cydara.http.HttpMethods;
import com.device.sdk.account.LoginState;
import com.landalia.monitor.MultiMonitorActivity;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.cydara.entity.ExpiringServiceDetail;
import com.cydara.entity.VasBaseResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import androidx.annotation.Nullable;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.RegisterGP2PManager;
import com.landalia.utils.StoragePermissionUtil;
import com.landalia.widget.DevOfflinePromptDialog;
import com.landalia.widget.NotitleDialog;
import com.landalia.utils.ShowPasswordErrorUtil;

/**
 * Implementing WeakHandler.IHandler routes every weakHandler message to handleMsg, and
 * implementing View.OnClickListener routes the buttons wired in initUI to onClick.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class PanoramaLandActivity extends BasePanoActivity implements View.OnClickListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    /**
     * Message code for weakHandler; handleMsg places one call attempt per CALL_MSG while channelId
     * is still negative.
     */
    public static final int CALL_MSG = 17;
    public static final String TAG = "PanoramaLandActivity";
    /**
     * Message code posted 30 s after a white-light state reply; handleMsg answers it with a device
     * info request.
     */
    public static final int WHITELIGHT_MSG = 0x40;
    /**
     * Message code posted 5 s after connecting or after the portrait bar is shown; handleMsg hides
     * the portrait bottom bar only if it is still in portrait and the bar is showing.
     */
    public static final int HIDE_PORTRIT_TOOLS = 34;

    /**
     * 32 + 75 = 107, the same dp value that showSwitchPop passes as a literal; LOCKHEIGHT below
     * gives 56 + 56 = 112, the value wirelessLock passes.
     */
    public static final int SwitchH = 32 + 75;
    public static final int LOCKHEIGHT = 56 + 56;
    /**
     * Request codes for PermissionUtils.getPermissionCombined; permissionCombinedResult branches
     * on them to resume talking, recording or taking a screenshot once the permission is granted.
     */
    public static final int REQUEST_AUDIO_SPEAK_PERMISSION_ID = 1;
    public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 2;
    public static final int REQUEST_SCREEN_SHOT_PERMISSION_ID = 3;

    /**
     * Control sensors found in RET_GET_SENSOR_WORKMODE replies; paserSensorData appends only
     * sensors whose first 4 data bytes match no listed sensor, and showSwitchPop shows this list.
     */
    public List<Sensor> sensors = new ArrayList<Sensor>();

    /**
     * Set by regFilter and cleared by unregisterReceiver, so the receiver is unregistered at most
     * once even when toMultiMonitor and onDestroy both try.
     */
    public boolean isRegFilter = false;

    public boolean isSurpportOpenDoor = false;
    /**
     * True only while the ScreenShotDialog opened by screenShotListener is showing; its dismiss
     * listener sets it back to false.
     */
    public boolean isShowScreenShot = false;
    public AudioManager audioManager;

    /**
     * Mirrors the mute icons: closeVoiceState sets it and openVoiceState clears it; setVoiceState
     * reads it to decide which way to toggle.
     */
    public boolean isCloseVoice = false;

    /**
     * Bitmap of the time overlay, taken from its drawing cache in onPreCapture and handed to
     * DrawTextImageTask so the time is drawn onto the saved screenshot.
     */
    public Bitmap TextViewCatch;

    /**
     * From the "requestRecord" extra; if set and the auto-record setting is on, P2P_READY starts
     * recording 500 ms later, and delayStartRecord then clears it so this happens once.
     */
    public boolean isRequestRecord = false;
    public Context context;

    public ConfirmDialog deleteDialog;
    public ConfirmDialog confirmDialog;

    public ConfirmDialog resetDialog;
    public PasswordErrorDialog passwordErrorDialog;
    public InputPasswordDialog inputPwdDialog;
    public CountTimeDialog normalDialog;


    public ConfirmDialog unUseDialog;
    public NormalDialog loadDialog;
    public MultiMonitorDialog multiMonitorDialog;

    /**
     * The app's copy of the STREAM_MUSIC level; the volume keys move it within 0..maxVolume,
     * openVoice restores it after a mute, and onDestroy writes it back to the stream.
     */
    public int currentVolume;
    public int maxVolume;
    /**
     * From the "connectType" extra; in a P2P_REJECT with code 9, a value of 1 shows the hang-up
     * dialog unless the user already hung up.
     */
    public int connectType;
    /**
     * Becomes true on RET_P2PDISPLAY, the first frame; talk, record, the preset popup and the
     * red-light and zoom items do nothing until then, and monitorFinish saves a header picture
     * only when it is true.
     */
    public boolean isMonitoring = false;
    /**
     * Guards the single hang-up: monitorFinish, reloadActivity and MyTask stop recording and the
     * stream only while it is false, then set it; callDevice and callDeviceById clear it for a new
     * call.
     */
    public boolean isReject = false;
    /**
     * True while the landscape title and control bar are shown; animationListener flips it when
     * the slide-out or slide-in animation ends.
     */
    public boolean isShowControl = true;
    /**
     * False until the first frame or the first automatic retry; showError retries a failed call
     * once only while it is false.
     */
    public boolean connectSenconde = false;
    public UpdatePwdDialog rtspDialog;
    public Timer touchTimer;
    public PromptDialog2 closeRtspDialog;
    public Contact contact;
    public Contact currentMonitor;
    /**
     * Set by monitorFinish and toMultiMonitor; while it is true showError does not call
     * setPlayEnabled(false) for the channel.
     */
    public boolean rejectMonitor;
    public boolean isSpeak = false;
    /**
     * Set by MyTask when the idle limit hangs up; a later P2P_REJECT with code 9 reads it, clears
     * it and shows the error view.
     */
    public boolean isTimeOut;
    public UpdatePwdManger updatePwdManger;
    public Handler whitelightHandler;
    public LockPopWindow lockPop;
    public ArrayList<MenuItemView> list = new ArrayList<MenuItemView>();


    public RememberPontPopWindow prepointPop;

    public MonitorPanView PanFunction;

    public MonitorLoadErrorView loadErrorView;

    public SwitchPopwindow switchPop;

    public ImageView iv_defence_state;

    public SpeakingView mIvTalkingAnim;

    public TextView tx_open_offline_notify;

    public OrientationEventListener mOrientationEventListener;

    public MobileFlowTipView llMobileFlowTip;


    public ScreenShotDialog screenShotDialog;

    /**
     * The pending 5 s auto-hide task for the landscape controls; startTimer cancels it before
     * scheduling a fresh one, because a cancelled TimerTask cannot be scheduled again.
     */
    public MyTimerTask timerTask;

    public MoniterTimeTextview TimeTextView;
    public ImageView back_btn;
    public RelativeLayout bottom_control_rl;
    public MenuItemView cameraZoomItem;
    public FrameLayout center_ctl_fl;
    public MenuRecycleView control_list;
    /**
     * Call attempts left; callDevice sets it to 2 and each CALL_MSG that places a call lowers it
     * by one.
     */
    public int count;
    public HeaderView header_view;
    public ArcPopupMenuLayout iot_arc_popup;
    public ImageView iv_auto_cruise;
    public ImageView iv_full_screen;
    public ImageView iv_hangup;
    public ImageView iv_iot_mode1;
    public ImageView iv_iot_mode2;
    public ImageView iv_iot_mode3;
    public ImageView iv_iot_mode4;
    public ImageView iv_iot_mode5;
    public ImageView iv_iot_watch_mode;
    public ImageView iv_l_screenshot;
    public ImageView iv_l_speak;
    public ImageView iv_l_video;
    public ImageView iv_l_voice;
    public ImageView iv_p_screenshot;
    public ImageView iv_p_speak;
    public ImageView iv_p_video;
    public ImageView iv_p_voice;
    public ImageView iv_set;
    public LinearLayout l_control;
    public MenuItemView lampItem;
    public RelativeP2PView layout_p2p;
    public RelativeLayout layout_title;
    public LinearLayout ll_offline;
    public PanoParentRelativelayout ll_panama;
    public GridPopupMenu mCenterGridCtlView;
    public MonitorDeviceListView mMonitorDeviceListView;
    public int mOrientation;
    public ArrayList<String> multiList;
    /**
     * From the "needUpdatePwd" extra; when true, regFilter also registers the password-update
     * broadcasts and refresh restarts the monitor in full instead of only calling again.
     */
    public boolean needUpdatePwd;
    public MonitorBottomControlView p_control;
    public MenuItemView redLightItem;
    public RelativeLayout rl_control;
    public RelativeLayout talking_rl;
    public TextView titleTv;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    public RelativeLayout title_rl;
    public TextView tx_help;
    public TextView tx_offline_time;
    public VideoStatusView vRecordStatus;
    public WeakHandler weakHandler;
    public MenuItemView whitelight;
    public boolean isRecording = false;
    /**
     * -1 means no channel yet; callDevice resets it to -1, CALL_MSG sets it from the call result,
     * and every channel-bound broadcast is ignored while it is -1 or names another channel.
     */
    public int channelId = -1;
    /**
     * Last chosen panoramic view as a position 0..4 (the same value saved per device);
     * showDefaultItem highlights the matching mode button and -1 falls to its default button.
     */
    public int selectedViewMode = -1;

    /**
     * Runs on the Timer thread 5 s after startTimer, so it posts to the UI thread before touching
     * views.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            ((PanoramaLandActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checks again on the UI thread, because the screen may have turned to
                    // portrait or the controls may already be hidden by the time the task fires.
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
     * Idle-counter task scheduled every second by startTouchTimer; initTimer replaces it and
     * stopTouchTimer cancels it and sets it to null.
     */
    public TimerTask task;

    /**
     * Clears the title's selected state when the device list popup closes, undoing the
     * setSelected(true) that is_showing_button sets when it opens the list.
     */
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }

    };

    /**
     * Items shown in the "more" grid. initGridLayout creates it empty, and the item is added here
     * when the "more" button opens or when a device reply reports support; containsIndex checks
     * getIndex so each item appears once.
     */
    public List<GridPopupMenu.MenuItem> menuItemList;


    /**
     * Only onModeClicked does anything; the other callbacks of the bottom control view are empty
     * here.
     */
    public MonitorBottomControlView.OnModeClickedListener onModeClickedListener = new MonitorBottomControlView.OnModeClickedListener() {
        @Override
        public void onScreenShot() {

        }


        @Override
        public void onModeClicked(boolean isChecked) {
            LogUtils.d(TAG, "onModeClickedListener onModeClicked：" + isChecked);
            // Before the grid opens, adds any allowed item that is still missing. Playback needs
            // add type other than 2, permission management off, or permission 5; alarm needs add
            // type 0 or 1, or add type 2 with permission management on and permission 6.
            if (!containsIndex(0)) {
                if (contact.getAddType() != 2 || !contact.isStartPermissionManage() || contact.hasPermission(5)) {
                    menuItemList.add(playbackItem);
                }
            }
            if (!containsIndex(1)) {
                if (contact.getAddType() == 0 || contact.getAddType() == 1 || (contact.getAddType() == 2 && contact.isStartPermissionManage() && contact.hasPermission(6))) {
                    alarmItem.setOpen(alarmOn(contact));
                    menuItemList.add(alarmItem);
                }
            }
            // The multi-screen item has no permission condition and is added whenever it is
            // missing.
            if (!containsIndex(9)) {
                menuItemList.add(multiItem);
            }
            mCenterGridCtlView.setMenuList(menuItemList);

            // isChecked is the new state of the "more" button; the grid slides in or out, and the
            // animation listeners set center_ctl_fl's visibility when the animation ends.
            if (isChecked) {
                showModeControl();
            } else {

                hideModeControl();
            }
        }

        @Override
        public void onRecordClicked(boolean isChecked) {

        }

        @Override
        public void onMuteClicked(boolean isChecked) {

        }

        @Override
        public void onSpeakClicked(boolean isChecked) {

        }
    };
    /**
     * Dispatches grid taps on item.getMode(), not on the item's index; modes 5 and 6 have no case
     * and are ignored.
     */
    public GridPopupMenu.OnItemClickedListener itemClickedListener = new GridPopupMenu.OnItemClickedListener() {
        @Override
        public void onItemClicked(GridPopupMenu.MenuItem item) {
            LogUtils.i(TAG, "Grid popup menu clicked " + item);
            switch (item.getMode()) {
                case 0:
                    playbackAction();
                    break;
                case 1:
                    // The loading dialog stays up until a reply hides it through
                    // hindLoadingDialog, for example ACK_RET_SET_GUARD_PLAN after an alarm change,
                    // or until its 10 s timeout.
                    showLoadingDialog();
                    alarmAction();
                    break;
                case 2: // infrared
                    showLoadingDialog();
                    // The item's open flag picks the value sent: open sends 1 and closed sends 0,
                    // with the matching analytics event. Cases 3 and 4 use the same rule for the
                    // white light and the other light.
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_on", "TJ_MONITOR_INFRARED_ON");
                        DeviceCommander.getInstance().setInfraredState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_off", "TJ_MONITOR_INFRARED_OFF");
                        DeviceCommander.getInstance().setInfraredState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 3:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_on", "TJ_MONITOR_WHITE_LIGHT_ON");
                        DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_off", "TJ_MONITOR_WHITE_LIGHT_OFF");
                        DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 4:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_on", "TJ_MONITOR_OLD_LIGHT_ON");
                        DeviceCommander.getInstance().setLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_off", "TJ_MONITOR_OLD_LIGHT_OFF");
                        DeviceCommander.getInstance().setLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 7:
                    showSwitchPop(sensors);
                    break;
                case 8://预置点
                    showRememberPontPopWindow();
                    break;
                case 9:
                    multiAction();
                    break;
            }
        }
    };

    /**
     * Switching closes the list first and then calls seeMonitor, which replaces contact and ends
     * this monitoring; choosing the device already shown only closes the list.
     */
    public MonitorDeviceListView.OnItemClickedListener onItemClickedListener = new MonitorDeviceListView.OnItemClickedListener() {
        @Override
        public void onItemClicked(ContactDevice device) {
            ActionTrackUtil.trackEvent(context, "monitor_switch_device", "TJ_MONITOR_SWITCH_DEVICE");
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            // 选中的就是当前设备时不切换
            if (device.getContact().contactId.equals(contact.contactId)) {
                return;
            }
            // Resets the title arrow state here because seeMonitor may leave this screen before
            // the popup's dismiss listener runs.
            titleTv.setSelected(false);
            seeMonitor(device.getContact().contactId, false);
        }
    };

    /**
     * Handles the combined permission request for each of the three request codes: ACCEPT resumes
     * the action, REFUSE_ONCE shows a short hint, and REFUSE_FOREVER shows the hint in a dialog.
     * Either hint is skipped when PermissionUtils returns an empty string.
     */
    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestCode, PermissionUtils.PermissionResultType type) {
            if (REQUEST_AUDIO_SPEAK_PERMISSION_ID == requestCode) {
                switch (type) {
                    case ACCEPT:
                        // On a new grant it opens audio recording on the current channel directly;
                        // when the permission was already held, requestAudioPermission calls
                        // speak() instead.
                        MediaPlayer.openAudioRecord(channelId);
                        break;
                    case REFUSE_ONCE: {
                        String hintStr = PermissionUtils.getHintStr(PanoramaLandActivity.this, true, "android.permission.RECORD_AUDIO");
                        if (!TextUtils.isEmpty(hintStr)) {
                            T.show(PanoramaLandActivity.this, hintStr, 2000);
                        }
                        break;
                    }
                    case REFUSE_FOREVER: {
                        String hintStr = PermissionUtils.getHintStr(PanoramaLandActivity.this, false, "android.permission.RECORD_AUDIO");
                        if (!TextUtils.isEmpty(hintStr)) {
                            PermissionUtils.showHintDialog(PanoramaLandActivity.this, hintStr);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else if (REQUEST_RECORD_VIDEO_PERMISSION_ID == requestCode) {
                switch (type) {
                    case ACCEPT:
                        videoRecord();
                        break;
                    case REFUSE_ONCE: {
                        String hintStr = PermissionUtils.getHintStr(PanoramaLandActivity.this, true, "android.permission.READ_EXTERNAL_STORAGE");
                        if (!TextUtils.isEmpty(hintStr)) {
                            T.show(PanoramaLandActivity.this, hintStr, 2000);
                        }
                        break;
                    }
                    case REFUSE_FOREVER: {
                        String hintStr = PermissionUtils.getHintStr(PanoramaLandActivity.this, false, "android.permission.READ_EXTERNAL_STORAGE");
                        if (!TextUtils.isEmpty(hintStr)) {
                            PermissionUtils.showHintDialog(PanoramaLandActivity.this, hintStr);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else if (REQUEST_SCREEN_SHOT_PERMISSION_ID == requestCode) {
                switch (type) {
                    case ACCEPT:
                        // Same steps as the pan view's screenshot item: onPreCapture caches the
                        // time overlay bitmap, then capture(0) takes the user screenshot.
                        onPreCapture(1, -1);
                        capture(0);
                        break;
                    case REFUSE_ONCE: {
                        String hintStr = PermissionUtils.getHintStr(PanoramaLandActivity.this, true, "android.permission.READ_EXTERNAL_STORAGE");
                        if (!TextUtils.isEmpty(hintStr)) {
                            T.show(PanoramaLandActivity.this, hintStr, 2000);
                        }
                        break;
                    }
                    case REFUSE_FOREVER: {
                        String hintStr = PermissionUtils.getHintStr(PanoramaLandActivity.this, false, "android.permission.READ_EXTERNAL_STORAGE");
                        if (!TextUtils.isEmpty(hintStr)) {
                            PermissionUtils.showHintDialog(PanoramaLandActivity.this, hintStr);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Forwards taps on MenuItemView entries of the side control list to controlType.
     */
    public MenuItemView.OnClickMenuItemViewListener itemViewListener = new MenuItemView.OnClickMenuItemViewListener() {
        @Override
        public void onClick(MenuItemView view) {
            controlType(view);
        }
    };

    /**
     * Grid entries built once in initGridLayout; the first argument of each is its index, from 0
     * for playback up to 9 for multi-screen, and containsIndex and removeIndex use that index.
     */
    public GridPopupMenu.MenuItem infraredItem;
    public GridPopupMenu.MenuItem whiteLightItem;
    public GridPopupMenu.MenuItem lightItem;
    public GridPopupMenu.MenuItem sensorItem;
    public GridPopupMenu.MenuItem playbackItem;
    public GridPopupMenu.MenuItem alarmItem;
    public GridPopupMenu.MenuItem multiItem;
    public GridPopupMenu.MenuItem presetPointItem;
    public GridPopupMenu.MenuItem garageLightItem;
    public GridPopupMenu.MenuItem driveLightItem;
    public int lightSupport;

    public boolean isFirstShowRtspUpdate = true;

    /**
     * Passed unchanged to each new RememberPontPopWindow; it stays -1 here.
     */
    public byte PrePointInfo = -1;

    /**
     * Preset callbacks from the preset popup; both call Utils.setPrePoints (operation 1 to add, 3
     * after the delete confirmation) and show the loading dialog.
     */
    public prepointPopwindow.OnPopwindowListner listner = new prepointPopwindow.OnPopwindowListner() {
        @Override
        public void onDeletePrepoint(List<String> prePointList, int pos) {
            // An empty selection only shows a toast; otherwise the list size and position go to
            // deletedPrepoint, which asks for confirmation before sending.
            if (prePointList.size() <= 0) {
                T.showLong(context, R.string.choose_one_first);
                return;
            }
            deletedPrepoint(prePointList.size(), pos);
        }

        @Override
        public void addPrepoint(int pos) {
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, pos);
            showLoadingDialog();
        }
    };

    /**
     * Called with the path of a screenshot thumbnail that was tapped; a path whose file no longer
     * exists does nothing.
     */
    public RelativeP2PView.ScreenShotListener screenShotListener = new RelativeP2PView.ScreenShotListener() {
        @Override
        public void onClickScreenShot(String path) {
            File file = new File(path);
            if (file.exists()) {
                LocalRec info = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                isShowScreenShot = true;
                screenShotDialog = new ScreenShotDialog(context, info);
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

    /**
     * Crop of the panoramic image as reported by RET_P2PPARAM: the ratio is in hundredths and the
     * centre in thousandths, so the defaults 100, 500, 500 mean scale 1.0 centred at 0.5, 0.5.
     */
    public int curCutRatio = 100;
    public int curCutX = 500;
    public int curCutY = 500;
    public boolean isH265 = false;

    /**
     * Current Configuration orientation; initUI sets landscape and onConfigurationChanged updates
     * it, and most of the UI code branches on it.
     */
    public int screenOrientation;

    /**
     * Push-to-talk: pressing starts talking, and releasing or a cancelled gesture stops it.
     */
    public View.OnTouchListener speakListner = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    // Returning false on ACTION_DOWN means Android sends no further events of this
                    // gesture here, so a press before the first frame neither starts nor stops
                    // talking.
                    if (!isMonitoring) {
                        return false;
                    }
                    if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_intercom1", "TJ_MONITOR_VERTICAL_INTERCOM1");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_intercom1", "TJ_MONITOR_FULL_INTERCOM1");
                    }
                    requestAudioPermission();
                    // Consuming ACTION_DOWN is what makes the matching ACTION_UP or ACTION_CANCEL
                    // arrive here, so noSpeak always follows.
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    noSpeak();
                    return true;
                }
                // A cancelled gesture ends talking the same way as ACTION_UP.
                case MotionEvent.ACTION_CANCEL: {
                    noSpeak();
                    return true;
                }
            }
            return false;
        }
    };




    /**
     * Receives message 1000 from DrawTextImageTask after the time overlay has been drawn onto a
     * user screenshot; header captures pass no handler, so they never reach it.
     */
    public Handler CopyImageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1000: {

                    // Takes the first path that Utils.getScreenShotImagePath returns for this
                    // device as the image just saved, and shows it as a thumbnail in the video
                    // area.
                    final List<String> imagePaths = Utils.getScreenShotImagePath(contact.contactId, 1);

                    String path = imagePaths.get(0);
                    layout_p2p.showScreenShotImageView(path, screenOrientation, 1.0F);


                    T.showShort(context, getResources().getString(R.string.screenshot_saved_to) + AppConfig.Relese.SCREENSHORT);

                    // Turns off the drawing cache that onPreCapture turned on, so the time view
                    // stops caching between screenshots.
                    if (TimeTextView != null) TimeTextView.setDrawingCacheEnabled(false);

                    break;
                }
                default:

                    break;
            }
            // Returning false tells Handler that this callback did not fully consume the message.
            return false;
        }

    });

    /**
     * While a multi-screen list came with the intent, back returns to the multi-screen view;
     * otherwise it only turns the screen to portrait and does not hang up.
     */
    public MonitorTitleView.backClickListener backClickListener = new MonitorTitleView.backClickListener() {


        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onback() {
            if (multiList != null && multiList.size() > 0) {
                toMultiMonitor();
            } else {

                ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");


                PanoramaLandActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }


        }
    };

    /**
     * Retry from the error view: with a pending password update it runs the whole startMonitor
     * (pano setup, call, state queries), otherwise it only places the call again, and then it
     * shows the loading state.
     */
    public MonitorLoadErrorView.refreshClickListener refreshClickListener = new MonitorLoadErrorView.refreshClickListener() {


        @Override
        public void onRefresh() {
            if (needUpdatePwd) {
                startMonitor();
            } else {
                callDevice();
            }
            loadErrorView.setLoading();
            loadErrorView.setVisibility(View.VISIBLE);

        }
    };
    /**
     * 0 until the first sensor work-mode reply arrives, then 1; showSwitchPop passes it to each
     * new popup so the popup knows whether sensors have been read.
     */
    public int SwitchPopState = 0;

    /**
     * Last white-light state reported by RET_GET_WHITELIGHT_STATE; -1 until a reply.
     * RET_GET_WHITELIGHT_SUPPORT reads it when it adds the white-light item.
     */
    public int lightState = -1;

    // Handles the device and P2P broadcasts of the monitoring screen
    public BroadcastReceiver br = new BroadcastReceiver() {
        // Dispatches on the action string. Call-progress actions check channelId before doing
        // anything; device replies check deviceId against contact; several registered actions have
        // empty branches.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reply to the alarm change sent by alarmAction; the loading dialog closes, and the
            // alarm item's open flag flips for every result except 9997.
            if (intent.getAction().equals("com.quareza.ACK_RET_SET_GUARD_PLAN")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("PanoramaLandActivity", "ACK_RET_SET_GUARD_PLAN result:" + result);
                hindLoadingDialog();
                if (result != 9997) {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {
                int channelId = intent
                        .getIntExtra("channelId", 0);
                // A missing extra reads as channel 0; the check drops broadcasts for other
                // channels and any that arrive while no call has produced a channel (-1).
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
                LogUtils.e("PanoramaLandActivity", "------------P2P_ACCEPT-------------");
                // Once the device accepts, the audio channel is opened on the current channel with
                // the two flags set to 1.
                openAudio();
            } else if (intent.getAction().equals("com.quareza.P2P_READY")) {
                int channelId = intent
                        .getIntExtra("channelId", 0);
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
                LogUtils.e("PanoramaLandActivity", "------------P2P_READY-------------");
                // The idle counter runs only when the contact's address converts to 0 through
                // Utils.ipToIntValue; a contact with a non-zero address never starts MyTask.
                if (contact != null && Utils.ipToIntValue(contact.ipadressAddress) == 0) {
                    startTouchTimer();
                }
                StartGetBitRate(PanoramaLandActivity.this.channelId);
                // Auto-record needs both the one-time "requestRecord" intent flag and the saved
                // "alarm_monitor_auto_record" setting; if either is false nothing is recorded.
                boolean startRecord = SharedPreferencesManager.getInstance().getSystemSet(
                        context, "alarm_monitor_auto_record");
                if (!isRequestRecord || !startRecord) {
                    //不需要录像
                } else {
                    delayStartRecord();
                }
                // Playback starts on the channel, then the player is switched to panoramic mode;
                // an IOException from that switch is only printed.
                startPlay(PanoramaLandActivity.this.channelId);
                try {
                    MediaPlayer.getInstance()._setPanorama(PanoramaLandActivity.this.channelId, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (intent.getAction().equals("com.quareza.RET_P2PDISPLAY")) {
                LogUtils.e("PanoramaLandActivity", "------------RET_P2PDISPLAY-------------");
                int channelId = intent
                        .getIntExtra("channelId", 0);
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
                // First frame: retries stop, talk and record become available, and the header
                // picture gives way to the video. initDisplay and initTimeTextView run now because
                // they need a live panoramic stream.
                connectSenconde = true;
                isMonitoring = true;
                header_view.setVisibility(View.GONE);
                initDisplay();
                initTimeTextView();
                if (loadErrorView != null)
                    loadErrorView.setVisibility(View.GONE);
                showConnectedView();
            } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {
                // Bit-rate polling stops before the channel check, so a reject for any channel
                // stops it.
                stopGetBitRate();
                int channelId = intent.getIntExtra("channelId", 0);
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
                String error = intent.getStringExtra("error");
                // A missing code defaults to 9, the value that the branch below handles as a
                // hang-up rather than a failure.
                int code = intent.getIntExtra("code", 9);
                int rejectChannelId = intent.getIntExtra("channelId", 0);
                // The error code is passed to MonitorCallMatUtil; then the controls are disabled,
                // the "more" grid closes, and showError picks the retry or the message.
                MonitorCallMatUtil.callMat(code);
                LogUtils.d("PanoramaLandActivity", "P2P_REJECT error:" + error + ",code:" + code + ",channelId:" + rejectChannelId);
                stopGetBitRate();
                setUnClickable();
                setViewModeChange();
                showError(error, code);
                // Code 9 with connectType 1 and no user hang-up asks the user to confirm the
                // hang-up. Otherwise, only when the idle limit caused it, the error view shows
                // with empty text; isTimeOut is cleared so this happens once.
                if (code == 9) {
                    if (connectType == 1 && !isReject) {
                        showSingleHangupDialog();
                    } else {
                        if (isTimeOut) {
                            isTimeOut = false;
                            if (loadErrorView != null) {
                                loadErrorView.setError("");
                                loadErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("com.quareza.P2P_MONITOR_NUMBER_CHANGE")) {
                int channelId = 0;
                channelId = intent.getIntExtra("channelId", 0);
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
                // Fields that the update does not carry read as -1; number is the viewer count
                // shown in both title views.
                int number = intent.getIntExtra("number", -1);
                int isRecording = intent.getIntExtra("isRecording", -1);
                int isHaveTF = intent.getIntExtra("isHaveTF", -1);
                int videoType = intent.getIntExtra("videoType", -1);
                int isVideoSuccess = intent.getIntExtra("isVideoSuccess", -1);
                if (null != titleViewLand) {
                    LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
                    // Add type 2 passes false to setWatchNumber and every other add type passes
                    // true.
                    if (contact.getAddType() == 2) {
                        titleViewLand.setWatchNumber(number, false);
                    } else {
                        titleViewLand.setWatchNumber(number, true);
                    }
                } else {
                    LogUtils.d("get_monitor_number", "null == titleView");
                }
                if (null != titleViewPor) {
                    LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
                    if (contact.getAddType() == 2) {
                        titleViewPor.setWatchNumber(number, false);
                    } else {
                        titleViewPor.setWatchNumber(number, true);
                    }
                } else {
                    LogUtils.d("get_monitor_number", "null == titleView");
                }
            } else if (intent.getAction().equals("com.quareza.RET_TF_VIDEO_STATE")) {
                int channelId = intent.getIntExtra("channelId", 0);
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
            } else if (intent.getAction().equals("com.quareza.RET_GET_REMOTE_DEFENCE")) {
            } else if (intent.getAction().equals("com.quareza.RET_SET_REMOTE_DEFENCE")) {
            } else if (intent.getAction().equals("com.quareza.ACK_GET_REMOTE_DEFENCE")) {
            } else if (intent.getAction().equals("com.quareza.RET_GET_SENSOR_WORKMODE")) {
                // Sensor work-mode reply; only option 0x01 carries sensor data to parse, and
                // options 0x00 and 0x02 only mark the sensors as read below.
                int strisrc = intent.getIntExtra("iSrcID", 0);
                byte boption = intent.getByteExtra("boption", (byte) -1);
                byte[] data = intent.getByteArrayExtra("data");
                switch (boption) {
                    case 0x00:
                        break;
                    case 0x01:
                        // Bytes 0..13 are the header read below (counts at 4 and 9, ints at 5 and
                        // 10), so a shorter array is dropped without marking the sensors read.
                        if (data.length < 14) {
                            return;
                        }
                        // The int at byte 5 is the byte offset, after byte 14, at which the
                        // extended sensor records start; byte 4 counts the 21-byte records and
                        // byte 9 the extended ones.
                        int light = Utils.bytesToInt(data, 5);
                        int telecontrol = Utils.bytesToInt(data, 10);
                        paserSensorData(data, data[4], light, data[9], telecontrol);
                        // After parsing, asks every control sensor for its lamp state with work
                        // mode 0x01.
                        getLampState((byte) 0x01);
                        break;
                    case 0x02:
                        break;
                }
                // Marks the sensors as read even when no data was parsed, and updates a switch
                // popup that is already open.
                SwitchPopState = 1;
                if (switchPop != null) {
                    switchPop.getSensored(SwitchPopState);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_LAMPSTATE")) {
            } else if (intent.getAction().equals("com.quareza.ACK_RET_PRESET_POS")) {
            } else if (intent.getAction().equals("com.quareza.GET_PREPOINT_SURPPORTE")) {

            } else if (intent.getAction().equals("com.quareza.RET_GET_PRESETMOTOROS")) {
            } else if (intent.getAction().equals("com.quareza.RET_SET_PRESETMOTOROS")) {
            } else if (intent.getAction().equals("com.quareza.RET_DELETE_PRESETMOTOROS")) {
            } else if (intent.getAction().equals("com.quareza.RET_GET_IS_PRESETMOTOROS")) {
            } else if (intent.getAction().equals("com.quareza.RET_GET_ALLARMIMAGE")) {
            } else if (intent.getAction().equals("com.quareza.GET_LAMP_STATUS")) {
                // Lamp status reply. The light item is added once, showing open when result is 1,
                // and a result of -1 or add type 2 adds nothing.
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) {
                    return;
                }
                if (null != contact && contact.getAddType() == 2) {
                    return;
                }
                if (result == -1) {
                } else {
                    if (!containsIndex(4)) {
                        lightItem.setOpen(result == 1);
                        menuItemList.add(lightItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.SET_LAMP_STATUS")) {
            } else if (intent.getAction().equals("com.quareza.ACK_SET_LAMP_STATUS")) {
            } else if (intent.getAction().equals("com.quareza.MONITOR_NEWDEVICEALARMING")) {
            } else if (intent.getAction().equals("com.quareza.RET_GET_FOCUS_ZOOM_POSITION")) {
            } else if (intent.getAction().equals("com.quareza.RET_SET_FOCUS_ZOOM_POSITION")) {
            } else if (intent.getAction().equals("com.quareza.DELETE_BINDALARM_ID")) {
            } else if (intent.getAction().equals("com.quareza.ACK_RET_CHECK_PASSWORD")) {
                // Password check started by onSetClick. The reply counts as this device's when
                // deviceId matches either contactId or the IP mark.
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.contactId) && !deviceId.equals(contact.getIpMark())) {
                    return;
                }
                // 9999 shows the password error dialog; 9997 opens MainControlActivity; 9996 shows
                // an insufficient-permission toast. The last two act only while the loading dialog
                // from onSetClick is still showing, so a late reply after its timeout is ignored.
                if (result == 9999) {
                    showPasswordErrorDialog();
                } else if (result == 9997) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        if (contact == null || contact.contactId == null) {
                            return;
                        }
                        Contact monitorContact;
                        // In AP mode the next screen gets a new Contact with contactId "1",
                        // contactType 7 and mode 1, addressed by the AP device IP from
                        // Utils.getAPDeviceIp; an unresolvable address is only printed and the
                        // field is left unset.
                        if (FList.getInstance().isApMode(contact.contactId)) {
                            monitorContact = new Contact();
                            monitorContact.contactName = contact.contactName;
                            monitorContact.contactPassword = "0";
                            monitorContact.messageCount = 0;
                            monitorContact.contactId = "1";
                            monitorContact.contactType = 7;
                            try {
                                monitorContact.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(context));
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                            monitorContact.mode = 1;
                        } else {
                            monitorContact = contact;
                        }
                        Intent monitor = new Intent();
                        monitor.setClass(context, MainControlActivity.class);
                        monitor.putExtra("contact", monitorContact);
                        // "type" carries the original contact's type even when the AP Contact is
                        // sent, because it reads from contact and not from monitorContact.
                        monitor.putExtra("type", contact.contactType);
                        monitor.putExtra("connectType", connectType);
                        monitor.putExtra("isMonitor", true);
                        context.startActivity(monitor);
                        // The no-argument reject hangs up and also finishes this screen after
                        // MainControlActivity is started.
                        reject();
                    }
                } else if (result == 9996) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        com.landalia.utils.T.showShort(context, R.string.insufficient_permission);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_WHITELIGHT")) {
                // Reply to the white-light command sent by controlType; result 0 keeps the new
                // tag. Any other result reverts the tag (1 becomes 0, anything else becomes 1) and
                // redraws the item, so the icon matches the device again.
                int result = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (result == 0) {
                    com.landalia.utils.T.showShort(context, getString(R.string.operation_succeeded));
                } else {
                    if (whitelight != null && (Integer) whitelight.getTag() == 1) {
                        whitelight.setTag(0);
                        showWhiteLight();
                    } else if (whitelight != null) {
                        whitelight.setTag(1);
                        showWhiteLight();
                    }
                    com.landalia.utils.T.showShort(context, getString(R.string.setting_failed));
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_STATE")) {
                // The device check runs before the add-type check, so replies for other devices
                // are dropped first; add type 2 devices never change the menu.
                int lightState = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) {
                    return;
                }
                if (null != contact && contact.getAddType() == 2) {
                    return;
                }
                // Stored even when the white-light item is not in the grid yet, so
                // RET_GET_WHITELIGHT_SUPPORT can give the item the right state when it adds it.
                PanoramaLandActivity.this.lightState = lightState;
                if (lightState != -1) {
                    if (containsIndex(3)) {
                        whiteLightItem.setOpen(PanoramaLandActivity.this.lightState == 1);
                        mCenterGridCtlView.setNotifyData();
                    }
                }
                LogUtils.d(TAG, "获取白光灯状态：" + lightState);
                //白光灯状态
                if (weakHandler != null) {
                    // Every reply schedules WHITELIGHT_MSG 30 s later, and handleMsg then sends
                    // requestDeviceInfo for this device.
                    weakHandler.sendEmptyMessageDelayed(WHITELIGHT_MSG, 30 * 1000);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_SUPPORT")) {
                if (null != contact && contact.getAddType() == 2) {
                    return;
                }
                int lightState = intent.getIntExtra("result", -1);
                LogUtils.d(TAG, "获取61号命令：" + lightState);
                // Only result 3 shows the white-light item; it is removed and then added again, so
                // the list holds one copy, placed last.
                if (lightState == 3) {
                    removeIndex(3);
                    if (!containsIndex(3)) {
                        whiteLightItem.setOpen(PanoramaLandActivity.this.lightState == 1);
                        menuItemList.add(whiteLightItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_REDLIGHT_STATE")) {
                // Red-light state reply; a known state (not -1) adds the infrared item once,
                // showing open when the state is 1.
                if (null != contact && contact.getAddType() == 2) {
                    return;
                }
                int lightState = intent.getIntExtra("result", -1);
                LogUtils.i("PanoramaLandActivity", "RET_GET_REDLIGHT_STATE" + lightState);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) {
                    return;
                }
                if (lightState != -1) {
                    if (!containsIndex(2)) {
                        infraredItem.setOpen(lightState == 1);
                        menuItemList.add(infraredItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM")) {
                // Zoom state replies are only logged after the device check.
                int state = intent.getIntExtra("result", -1);
                LogUtils.i("PanoramaLandActivity", "RET_GET_DOUBLE_CAMERA_ZOOM" + state);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) {
                    return;
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM")) {
                int state = intent.getIntExtra("result", -1);
                LogUtils.i("PanoramaLandActivity", "ACK_RET_SET_DOUBLE_CAMERA_ZOOM" + state);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) {
                    return;
                }

                // State 0 means the device applied the change, so the zoom item's open flag flips;
                // on failure the flag is set to its current value and a failure toast shows.
                if (state == 0) {
                    setDoubleCameraZoomState(true);
                } else {
                    setDoubleCameraZoomState(false);
                    com.landalia.utils.T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_REDLIGHT_STATE")) {
                int state = intent.getIntExtra("result", -1);
                LogUtils.i("PanoramaLandActivity", "ACK_RET_SET_REDLIGHT_STATE" + state);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) {
                    return;
                }
                // Same rule as the zoom acknowledgement: success flips the red-light item and
                // shows a success toast, and failure keeps the item as it is and shows a failure
                // toast.
                if (state == 0) {
                    setRedLightState(true);
                    com.landalia.utils.T.showShort(context, R.string.operation_succeeded);
                } else {
                    setRedLightState(false);
                    com.landalia.utils.T.showShort(context, R.string.request_failed);
                }
            } else if ("com.quareza.RET_P2PPARAM".equals(intent.getAction())) {
                // Crop parameters of the panoramic stream; defaults match the curCut fields, so a
                // missing extra is treated as no change.
                int cutRatio = intent.getIntExtra("cutRatio", 100);
                int cutX = intent.getIntExtra("cutX", 500);
                int cutY = intent.getIntExtra("cutY", 500);
                LogUtils.e("PanoramaLandActivity", "cutRatio= " + cutRatio + " ;" + "cutX= " + cutX + " ;" +
                        "cutY= " + cutY);
                // A ratio of 0 becomes 100, and a centre of 0,0 becomes 500,500; for example 0, 0,
                // 0 is read as 100, 500, 500, the uncropped default.
                cutRatio = (cutRatio == 0) ? 100 : cutRatio;
                if (cutX == 0 & cutY == 0) {
                    cutX = 500;
                    cutY = 500;
                }
                // Nothing happens when the values equal the last applied ones. New values are
                // stored on the contact, saved to the device list unless it is the AP device, and
                // applied as fractions: 500 → 0.5 and 120 → 1.2.
                if (curCutRatio == cutRatio && curCutX == cutX && curCutY == cutY) {
                } else {
                    curCutRatio = cutRatio;
                    curCutX = cutX;
                    curCutY = cutY;
                    contact.setCutRatio(cutRatio);
                    contact.setCutXValue(cutX);
                    contact.setCutYValue(cutY);
                    // The AP-mode device and the contact with id "1" are not saved to the device
                    // list; the crop still applies to the current view.
                    if (!(FList.getInstance().isApMode(contact.contactId) || "1".equals(contact.contactId))) {
                        FList.getInstance().update(contact);
                    }
                    setCutRatio(curCutX / 1000.0f, curCutY / 1000.0f, curCutRatio / 100.0f);
                    LogUtils.d(TAG, "cutRatio = " + cutRatio);
                }
            } else if (intent.getAction().equals("com.quareza.RET_DELETE_VISITOR")) {
                // A visitor-deletion notice shows the delete dialog, and its confirm button
                // finishes this screen; it acts only when the notice names the current device.
                String deviceId = intent.getStringExtra("deviceID");
                if (!TextUtils.isEmpty(deviceId)) {
                    if (deviceId.equals(contact.getRealContactID())) {
                        showDeleteDialog();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_PERMISSION_MODIFY")) {
                // A permission change for this device is applied at once: it updates the talk
                // button and the playback and alarm items, then hides the defence icon or asks for
                // the defence states.
                String deviceId = intent.getStringExtra("desID");
                int permission = intent.getIntExtra("permission", -1);
                if (deviceId.equals(contact.getRealContactID())) {
                    if (permission != -1) {
                        contact.setPermission(permission);
                        showSpearkUI();
                        // With permission management on for add type 2, permission 5 decides
                        // whether playback is listed and permission 6 whether alarm is listed.
                        // Every other contact gets both items.
                        if (contact.getAddType() == 2 && contact.isStartPermissionManage()) {
                            if (contact.hasPermission(5)) {
                                if (!containsIndex(0)) {
                                    menuItemList.add(playbackItem);
                                }
                            } else {
                                if (containsIndex(0)) {
                                    menuItemList.remove(playbackItem);
                                }
                            }
                            if (contact.hasPermission(6)) {
                                if (!containsIndex(1)) {
                                    alarmItem.setOpen(alarmOn(contact));
                                    menuItemList.add(alarmItem);
                                }
                            } else {
                                if (containsIndex(1)) {
                                    menuItemList.remove(alarmItem);
                                }
                            }
                        } else {
                            if (!containsIndex(0)) {
                                menuItemList.add(playbackItem);
                            }
                            if (!containsIndex(1)) {
                                alarmItem.setOpen(alarmOn(contact));
                                menuItemList.add(alarmItem);
                            }
                        }
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        // Without permission 6 the defence icon is hidden; with it the current
                        // defence states are requested from the device.
                        if (!contact.hasPermission(6)) {
                            iv_defence_state.setVisibility(View.GONE);
                        } else {
                            DeviceCommander.getInstance().getDefenceStates(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                        }
                    }
                }
            } else if (intent.getAction().equals("com.quareza.P2P_RESOLUTION_CHANGE")) {
                // Stores whether the stream is H.265; the channel id in this broadcast is read but
                // not compared.
                isH265 = intent.getBooleanExtra("isH265", false);
                int channelId = intent.getIntExtra("channelId", 0);
            } else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                // Acts only while the contact is online (onLineState 1), for this device and for
                // add types other than 2. Result 1 asks the device, through setCloseRtsp, to set
                // its RTSP type to 0.
                if (contact.onLineState == 1) {
                    //在线
                    if (deviceId.equals(contact.getRealContactID())) {
                        if (null != contact && contact.getAddType() == 2) {
                            return;
                        }
                        if (result == 1) {
                            setCloseRtsp();
                        } else {
                        }
                    }
                } else {
                }
            } else if ("com.quareza.RET_SET_RTSP_TYPE".equals(intent.getAction())) {
                // Reply to setCloseRtsp. Success shows a dialog whose dismissal places the call
                // again; failure places the call again at once and shows the error view in its
                // loading state.
                int resultS = intent.getIntExtra("result", -1);
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                if (resultS == 0) {
                    showCloseRtspSuccessDialog();
                } else {
                    callDevice();
                    loadErrorView.setLoading();
                    loadErrorView.setVisibility(View.VISIBLE);
                    com.landalia.utils.T.showShort(context, R.string.setting_failed);
                }
            }
        }
    };
    /** 锁状态 */
    public int lockState = -1;
    /** 锁下标 */
    public int lockIndex = -1;
    /**
     * 开关管理监听
     */
    public SwitchPopwindow.OnSwitchListner popwindowListner = new SwitchPopwindow.OnSwitchListner() {

        // Only control sensors respond. Lamp states 1 or 3 send work mode 0x03 and states 2 or 4
        // send 0x02, then the sensor is set to state 0 and its row in the popup is redrawn.
        @Override
        public void onSwitchClick(int tag, Sensor sensor) {
            if (sensor.isControlSensor()) {
                if (sensor.getLampState() == 1 || sensor.getLampState() == 3) {
                    getLampState((byte) 0x03, sensor);
                } else if (sensor.getLampState() == 2 || sensor.getLampState() == 4) {
                    getLampState((byte) 0x02, sensor);
                }
                sensor.setLampState((byte) 0x00);
                switchPop.updataswitch(tag);
            }
        }
    };
    /**
     * Time of the last first back press in onKeyDown; a second press within 2000 ms hangs up.
     */
    public long exitTime = 0L;
    /**
     * Set once toMultiMonitor has started its hand-off, so later back or title presses cannot
     * start it a second time.
     */
    public boolean multiMonitor = false;
    /**
     * While true, onCaptureScreenResult ignores one capture result and clears the flag.
     */
    public boolean h265RecordScreen = false;


    /**
     * Handles the dialog from showPasswordInput; a valid entry replaces the stored password, saves
     * it, places the call again and re-reads the device state.
     */
    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {

        @Override
        public void onOkClick(String user, String newPassword) {
            // isValidPwd shows its own toast; an invalid entry keeps the dialog open so the user
            // can correct it.
            if (!isValidPwd(newPassword)) {
                return;
            }

            if (inputPwdDialog != null
                    && inputPwdDialog.isShowing()) {
                inputPwdDialog.dismiss();
            }

            // The contact keeps the typed password in userPassword and the result of
            // encryptPassword in contactPassword, which getPassword-based commands use.
            String password = DeviceCommander.getInstance().encryptPassword(newPassword);

            contact.userPassword = newPassword;
            contact.contactPassword = password;

            contact.defenceState = 2;

            // The modify time is stored in seconds, so System.currentTimeMillis() is divided by
            // 1000; for example 1,700,000,000,500 ms is saved as "1700000000".
            contact.setModifyTime(String.valueOf(System.currentTimeMillis()/1000));
            // Only a contact already in FList is saved to it and to the networked device table; a
            // contact that is not listed keeps the new password only in memory for this call.
            Contact contact1 = FList.getInstance().isContact(contact.contactId);
            if(contact1 != null) {
                FList.getInstance().update(contact);
                // 更新联网设备表
                NetDeviceOptioner.getInstance().modifyDevice(contact);
            }

            callDevice();
            getDeviceState();

            loadErrorView.setLoading();
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
            }
        }

        // Cancel also drops the dialog reference, so the next showPasswordInput builds a new one.
        @Override
        public void onCancelClick() {
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }

        }
    };
    /**
     * Hides the recording badge; the view stays in layout_p2p so the next recording only shows it
     * again.
     */
    private void DismissRecordStateView() {
        if(vRecordStatus != null) {
            vRecordStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The first call creates the badge and adds it to the video area; later calls only set the new
     * state, so at most one badge exists.
     */
    private void ShowRecordStateView(int timeValue,int state) {
        if(vRecordStatus == null) {
            vRecordStatus = new VideoStatusView(context,timeValue,state);
            //添加自定义视图
            layout_p2p.addView(vRecordStatus);
        } else {
            vRecordStatus.setState(state);
        }

        vRecordStatus.setVisibility(View.VISIBLE);
        vRecordStatus.startLoading();
    }
    /**
     * 控制item点击
     *
     * @param item
     */
    private void controlType(MenuItemView item) {
        // Handles taps on the side control list, choosing the action by item.getFunType(); unknown
        // types do nothing.
        switch (item.getFunType()) {
            // The white light is toggled from the item's tag, 1 or 0. The tag and icon change
            // before the command is sent, and RET_SET_WHITELIGHT reverts both if the device
            // refuses.
            case 4:
                if (((int) item.getTag()) == 1) {
                    item.setTag(0);
                    showWhiteLight();
                    DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                } else {
                    item.setTag(1);
                    showWhiteLight();
                    DeviceCommander.getInstance().setWhiteLightState(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                }
                break;
            case 2:
                openDoor();
                break;
            // Presets and the two camera commands below are ignored before the first frame; for
            // presets a device-not-online toast shows instead.
            case 0:
                if (!isMonitoring) {
                    T.showShort(context, R.string.device_not_online_ex);
                    return;
                } else {
                    showRememberPontPopWindow();
                }
                //记住点
                break;
            case 1:
                showSwitchPop(sensors);
                break;
            // The open flag picks the value: open sends 0 and closed sends 1. The item changes
            // only when ACK_RET_SET_REDLIGHT_STATE reports success.
            case 7:
                if (!isMonitoring) {
                } else if (redLightItem != null) {
                    // 控制
                    if (item.isOpen()) {
                        DeviceCommander.getInstance().setRedLight(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    } else {
                        DeviceCommander.getInstance().setRedLight(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    }
                }
                break;
            // An open zoom item sends 1 and a closed one sends 2; ACK_RET_SET_DOUBLE_CAMERA_ZOOM
            // later flips the item on success.
            case 8:
                if (!isMonitoring) {
                } else if (cameraZoomItem != null) {
                    // 控制
                    if (item.isOpen()) {
                        DeviceCommander.getInstance().setZoom(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        DeviceCommander.getInstance().setZoom(contact.getRealContactID(), contact.getPassword(), 2, contact.getDeviceIp());
                    }
                }
                break;
            // Unlike the red light, the spotlight sends 1 when the item is open and 0 when it is
            // closed, and it does not wait for the first frame.
            case 3:
                if (item.isOpen()) {
                    DeviceCommander.getInstance().setSpotlight(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                } else {
                    DeviceCommander.getInstance().setSpotlight(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                }
                break;
            default:
                break;
        }
    }

    /*
     * 设防撤防布防
     */
    private void alarmAction() {
        // Devices reporting function2 bit 1 receive a raw 12-byte packet. Only byte 0 (the
        // prefix), byte 1 (the SET_DEFENCE code) and byte 3 are set: 1 when the alarm item is
        // open, 2 when it is not. Bytes 2 and 4..11 stay zero.
        if (contact.isSupportFunction2(1)) {
            byte[] param = new byte[12];

            param[0] = (byte) CommandPrefix.PREFIX;

            // 命令编号
            param[1] = CommandCode.SET_DEFENCE;
            if (alarmItem.isOpen()) { // 布防
                ActionTrackUtil.trackEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                param[3] = 1;
            } else { // 撤防
                ActionTrackUtil.trackEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                param[3] = 2;
            }
            DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), param,contact.getDeviceIp());
        } else {
            // Other devices use setRemoteDefence with 1 when the item is open and 0 when it is
            // not. lastDefenceState is set to the opposite value (0 or 1), and FList is told that
            // a defence-state read was requested for this device.
            if (alarmItem.isOpen()) {
                contact.lastDefenceState = 0;
                ActionTrackUtil.trackEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
                FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
            } else {
                contact.lastDefenceState = 1;
                ActionTrackUtil.trackEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
                FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
            }
        }
    }

    /**
     * Fades animView's alpha from one value to the other over 500 ms.
     */
    private void alphaAnim(View animView, float from, float to) {
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(animView, "alpha", from, to);
        alpha.setDuration(500);
        alpha.start();
    }

    /**
     * Linear scan of menuItemList by item index; an empty list gives false. Used before every add
     * so that no grid item appears twice.
     */
    private boolean containsIndex(final int index) {
        boolean contains = false;
        for (int i = 0; i < menuItemList.size(); i++) {
            if (menuItemList.get(i).getIndex() == index) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * With a forced password update, the error view is cleared and the update flow starts instead
     * of the stream; otherwise the pano view is set up and the device state is read.
     */
    private void checkNeedUpdatePwd() {
        //强制升级密码
        if (needUpdatePwd) {
            loadErrorView.setError("");
            updatePwdManger.updateDevicePwd();
        } else {
            initPano();
            getDeviceState();
        }
    }

    /**
     * Path of the current recording file from startMonitorRecoding; it keeps its previous value
     * when building the name fails.
     */
    public String pathName = "";

    /**
     * Type 0 is a user screenshot, captured with -1, and any other type captures with 1, as
     * captureHeader does for the header picture; both then save the image for the channel.
     */
    private void capture(int type) {
        String ssid = Utils.getScreenShotPath(contact, type);
        if (type == 0) {
            captureScreenPano(-1, ssid);
        } else {
            captureScreenPano(1, ssid);
        }
        saveImage(channelId, ssid);
    }

    /**
     * Reads the armed state from the field the device uses: sceneMode == 1 when function2 bit 1 is
     * supported, otherwise defenceState == 1.
     */
    private boolean alarmOn(Contact contact) {
        if (contact.isSupportFunction2(1)) {
            if (contact.sceneMode == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (contact.defenceState == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Called after seeMonitor has replaced contact. A non-panoramic device goes to MonitorActivity
     * and hangs up; a panoramic one ends this monitoring, then after 200 ms opens PanoramaActivity
     * for the new contact and finishes.
     */
    private void callAnotherDevice(boolean z) {
        if (!contact.isPanorama()) {
            toMoniter(contact, z);
        } else {
            monitorFinish(false);
            // 结束当前监控后稍候再打开全景页面
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PanoramaLandActivity.this, PanoramaActivity.class);
                    intent.putExtra("contact", contact);
                    intent.putExtra("requestRecord", isRequestRecord);
                    startActivity(intent);
                    finish();
                }
            }, 200L);
        }
    }

    /**
     * Toggles the landscape title, watch-mode button and control bar by sliding them out or in; in
     * portrait it does nothing.
     */
    private void changeControl() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (isShowControl) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
            hideAnim.setAnimationListener(animationListener);
            Animation hideAnim2 = AnimationUtils.loadAnimation(this, R.anim.left_out);//监视按钮
            Animation hideAnim3 = AnimationUtils.loadAnimation(this, R.anim.left_out);

            // Closes the open view-mode arc before hiding, so it cannot stay on screen without its
            // button.
            if(iv_iot_watch_mode.isSelected()) {
                iot_arc_popup.setVisibility(View.GONE,true);
            }
            iv_iot_watch_mode.setSelected(false);

            // Only the first animation carries animationListener, so the visibility and flag
            // change in onAnimationEnd happens once per toggle, not once for each of the three
            // views.
            titleViewLand.startAnimation(hideAnim);
            iv_iot_watch_mode.setAnimation(hideAnim2);
            rl_control.startAnimation(hideAnim3);
        } else {
            titleViewLand.setVisibility(View.VISIBLE);
            Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
            showAnim.setAnimationListener(animationListener);
            Animation showAnim2 = AnimationUtils.loadAnimation(this, R.anim.left_in);//监视按钮
            Animation showAnim3 = AnimationUtils.loadAnimation(this, R.anim.left_in);
            titleViewLand.startAnimation(showAnim);
            iv_iot_watch_mode.setAnimation(showAnim2);
            rl_control.startAnimation(showAnim3);
            // Showing again restarts the 5 s auto-hide timer.
            startTimer();
        }
    }

    /**
     * Maps a model number to a show mode only for type 0: 0 → 4, 1 → 3, 2 → 5, 3 → 2, 4 → 1, and
     * any other value → 1. For other types nothing changes.
     */
    private void changePanMode(int model,int type) {
        if (type == 0) {
            if (model == 0) {
                setShowMode(4);
            } else if (model == 1) {
                setShowMode(3);
            } else if (model == 2) {
                setShowMode(5);
            } else if (model == 3) {
                setShowMode(2);
            } else if (model == 4) {
                setShowMode(1);
            } else {
                setShowMode(1);
            }
        }
    }

    /**
     * Toggles the portrait bottom bar; in landscape it does nothing. hidePortroitTools true means
     * the bar is showing and will be hidden.
     */
    private void changePortControl() {
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // portAnimationListener flips hidePortroitTools when the slide ends; showing again
        // restarts the 5 s auto-hide through resetPortritToolsTimer.
        if (hidePortroitTools) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
            hideAnim.setAnimationListener(portAnimationListener);
            if(iv_iot_watch_mode.isSelected()) {
                iot_arc_popup.setVisibility(View.GONE,true);
            }
            bottom_control_rl.startAnimation(hideAnim);

        } else {
            Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
            showAnim.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(showAnim);
            resetPortritToolsTimer();
        }
    }

    /**
     * 更改ui 界面
     */
    private void changeUIByOrientation() {
        // Switches between the portrait and landscape control sets after screenOrientation has
        // changed; rl_control's layout params are read here and set again at the end.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_control.getLayoutParams();
        //旋转后获取方向
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            // Portrait shows the title bar, bottom control view and full-screen button and hides
            // the hang-up button and landscape bar, then runs changePortControl for the portrait
            // bar.
            WindowBrightUtil.resetWindowLight(this, true);
            layout_title.setVisibility(View.VISIBLE);
            p_control.setVisibility(View.VISIBLE);
            iv_full_screen.setVisibility(View.VISIBLE);
            titleViewPor.setVisibility(View.VISIBLE);
            titleViewLand.setVisibility(View.GONE);
            titleViewPor.screenType(1, contact.contactName);

            iv_hangup.setVisibility(View.GONE);
            rl_control.setVisibility(View.GONE);
            changePortControl();
        } else {//横屏

            // Landscape first closes the device list popup, which hangs from the portrait title
            // bar that is about to be hidden.
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            WindowBrightUtil.resetWindowLight(this, false);

            layout_title.setVisibility(View.GONE);
            p_control.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.GONE);
            iv_hangup.setVisibility(View.VISIBLE);
            titleViewPor.setVisibility(View.GONE);
            titleViewLand.setVisibility(View.VISIBLE);
            titleViewLand.screenType(0, contact.contactName);
            rl_control.setVisibility(View.VISIBLE);

            if (prepointPop != null && prepointPop.isShowing()) {
                prepointPop.disMiss();
            }
          // Also closes the preset popup and the "more" grid before the landscape controls take
          // over.
          setViewModeChange();
        }
        rl_control.setLayoutParams(layoutParams);
    }

    /**
     * Fallback used by showError: it places a single call right away using contact.contactId and
     * an empty IP mark, where CALL_MSG uses the IP contact id and IP mark, and it sets no retry
     * count.
     */
    private void callDeviceById() {
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        String number = NpcCommon.mThreeNum + ":";
        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true,1, contact.contactId, "", number,1,contact.contactId,contact.subType,contact.videow,contact.videoh,contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
    }

    /**
     * Only the muted icons and flag change here; closeVoice also silences the stream.
     */
    private void closeVoiceState(){
        this.isCloseVoice = true;
        iv_p_voice.setImageResource(R.drawable.iv_p_voice_image_resource);
        iv_l_voice.setImageResource(R.drawable.iv_l_voice_image_resource);
    }

    /**
     * Sets STREAM_MUSIC to 0 but keeps currentVolume, so openVoice and onDestroy can bring the
     * earlier level back.
     */
    private void closeVoice() {
        closeVoiceState();
        if(PanFunction != null) {
            PanFunction.setItemImage(1, new int[]{R.drawable.pan_function_item_image, R.drawable.pan_function_item_image_3ea});
        }
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }

    }


    /**
     * Seconds since the last touch while MyTask runs; dispatchTouchEvent, stopTouchTimer and the
     * warning dialog's cancel button reset it to 0.
     */
    public int currentTime = 0;
    public Animation.AnimationListener grideHideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        // The grid container's visibility changes only after the slide-out finishes, so the
        // animation stays visible while it plays.
        @Override
        public void onAnimationEnd(Animation animation) {
            center_ctl_fl.setVisibility(View.GONE);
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
            center_ctl_fl.setVisibility(View.VISIBLE);
            mCenterGridCtlView.show(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Runs at the end of each portrait bar slide: if the bar was showing it is now hidden and the
     * flag is cleared; otherwise it is shown and the flag is set.
     */
    public Animation.AnimationListener portAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (hidePortroitTools) {
                hidePortroitTools = false;
                iv_full_screen.setVisibility(View.GONE);
                bottom_control_rl.setVisibility(View.GONE);
                iv_iot_watch_mode.setSelected(false);
            } else {
                hidePortroitTools = true;
                iv_full_screen.setVisibility(View.VISIBLE);
                bottom_control_rl.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Ends each landscape slide by making the views match it and flipping isShowControl. The
     * watch-mode button comes back only for 360° panoramas.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isShowControl) {
                isShowControl = false;
                isShowControl = false;
                titleViewLand.setVisibility(View.GONE);
                iv_iot_watch_mode.setVisibility(View.GONE);
                rl_control.setVisibility(View.GONE);
                iv_iot_watch_mode.setSelected(false);
            } else {
                isShowControl = true;
                titleViewLand.setVisibility(View.VISIBLE);
                if(contact.is360Panorama()) {
                    iv_iot_watch_mode.setVisibility(View.VISIBLE);
                }
                rl_control.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * A single Timer shared by every auto-hide task; startTimer schedules each new task on it.
     */
    public Timer timer = new Timer();
    /**
     * 全景控制
     */
    public MonitorPanView.onMonitorPanClickListner ItemPanClick = new MonitorPanView.onMonitorPanClickListner() {

        // Pan view items: 0 records, 1 toggles mute, 2 takes a screenshot (double taps are
        // ignored), and 4 turns on automatic mode when the position is not 0.
        @Override
        public void onItemClick(View v, int index, int position) {
            switch (index) {
                case 0:
                    videoRecord();
                    break;
                case 1:
                    ActionTrackUtil.trackEvent(context, "setVoiceState", "Sets mute state vertical screen");
                    setVoiceState();
                    break;
                case 2:
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    onPreCapture(1, -1);
                    capture(0);
                    break;
                case 4:
                    if(position != 0){
                    changeUnityAuto(true);
                    }
                    break;
                default:
                    break;
            }
        }

        // Holding the pan view's talk item calls speak() directly and releasing it calls
        // noSpeak(); unlike speakListner, this path does not request the audio permission first.
        @Override
        public void onItemPress(View v, int index, boolean isPress) {
            if (isPress) {
                speak();
            } else {
                noSpeak();
            }
        }

        @Override
        public void onControlClick(ViewGroup v, View Child) {
        }
    };

    /**
     * Sends the given work mode to each control sensor in sensors, one request per sensor.
     */
    private void getLampState(byte workMode) {
        for (Sensor sensor : sensors) {
            if (sensor.isControlSensor()) {
                getLampState(workMode, sensor);
            }
        }
    }

    /**
     * Slides the grid out; grideHideAnimationListener hides its container when the animation ends.
     */
    private void hideModeControl() {
        ActionTrackUtil.trackEvent(context, "monitor_more_close", "TJ_MONITOR_MORE_CLOSE");
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.grid_ctl_hide);
        animation.setAnimationListener(grideHideAnimationListener);
        center_ctl_fl.startAnimation(animation);
    }

    /**
     * Sets the ten icon and name slots, then builds one MenuItem per slot with its index as the
     * first argument, so item index i uses slot i of each array.
     */
    private void initGridLayout() {
        DEFAULT_DRAWABLE_ARRAY = new int[]{
                R.drawable.local_album_btns,
                R.drawable.no_smoking_sel,
                R.drawable.voice_mute_sel,
                R.drawable.book_yellow,
                R.drawable.udp_btns,
                R.drawable.fisheye_panoramic_indoor_icon,
                R.drawable.black_left,
                R.drawable.head_load,
                R.drawable.pop_information_icon,
                R.drawable.vr_up
        };

        DEFAULT_NAME_ARRAY = new String[]{
                getResources().getString(R.string.monitor_toolbar_ablum),
                getResources().getString(R.string.infrared_night_view),
                getResources().getString(R.string.remote_alarm_setting),
                getResources().getString(R.string.monitor_control_warning_voice),
                getResources().getString(R.string.defence_mode_ME_L),
                getResources().getString(R.string.panoramic_wind),
                getResources().getString(R.string.panoramic_wind_indoor),
                getResources().getString(R.string.monitor_toolbar_history_record),
                getResources().getString(R.string.preset),
                getResources().getString(R.string.multiple_screen)
        };

        // Only the alarm item starts with a real state, from alarmOn(contact); every other item
        // starts closed until a device reply sets it.
        playbackItem = new GridPopupMenu.MenuItem(0,
                DEFAULT_DRAWABLE_ARRAY[0], DEFAULT_NAME_ARRAY[0], DEFAULT_CONTROL_MODE[0],
                false);
        alarmItem = new GridPopupMenu.MenuItem(1,
                DEFAULT_DRAWABLE_ARRAY[1], DEFAULT_NAME_ARRAY[1],
                DEFAULT_CONTROL_MODE[1],
                alarmOn(contact));
        driveLightItem = new GridPopupMenu.MenuItem(5,
                DEFAULT_DRAWABLE_ARRAY[5], DEFAULT_NAME_ARRAY[5],
                DEFAULT_CONTROL_MODE[5], false);
        multiItem = new GridPopupMenu.MenuItem(9,
                DEFAULT_DRAWABLE_ARRAY[9], DEFAULT_NAME_ARRAY[9],
                DEFAULT_CONTROL_MODE[9], false);            //画面分割
        garageLightItem = new GridPopupMenu.MenuItem(6,
                DEFAULT_DRAWABLE_ARRAY[6], DEFAULT_NAME_ARRAY[6],
                DEFAULT_CONTROL_MODE[6], false);
        presetPointItem = new GridPopupMenu.MenuItem(8,
                DEFAULT_DRAWABLE_ARRAY[8], DEFAULT_NAME_ARRAY[8],
                DEFAULT_CONTROL_MODE[8], false);
        lightItem = new GridPopupMenu.MenuItem(4,
                DEFAULT_DRAWABLE_ARRAY[4], DEFAULT_NAME_ARRAY[4],
                DEFAULT_CONTROL_MODE[4], false);
        sensorItem = new GridPopupMenu.MenuItem(7,
                DEFAULT_DRAWABLE_ARRAY[7], DEFAULT_NAME_ARRAY[7],
                DEFAULT_CONTROL_MODE[7], false);
        whiteLightItem = new GridPopupMenu.MenuItem(3,
                DEFAULT_DRAWABLE_ARRAY[3], DEFAULT_NAME_ARRAY[3],
                DEFAULT_CONTROL_MODE[3], false);
        infraredItem = new GridPopupMenu.MenuItem(2,
                DEFAULT_DRAWABLE_ARRAY[2], DEFAULT_NAME_ARRAY[2],
                DEFAULT_CONTROL_MODE[2], false);

        // Starts with an empty list; the "more" button and device replies add items later.
        menuItemList = new ArrayList<>();
        mCenterGridCtlView.setMenuList(menuItemList);
        mCenterGridCtlView.setOnItemClickedListener(itemClickedListener);
    }

    /**
     * Waits 500 ms after P2P_READY before recording, then clears isRequestRecord so a later ready
     * event does not record again.
     */
    private void delayStartRecord() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startMonitorRecoding(contact);
                isRequestRecord = false;
            }
        }, 500);
    }

    /**
     * Disables the controls first; they stay disabled until the first frame calls setClickable
     * through showConnectedView.
     */
    private void initData() {
        setUnClickable();
        if (null != contact) {
            startMonitor();
        }
        changeUIByOrientation();
    }

    /**
     * Reads STREAM_MUSIC's current and maximum level once at start; the volume keys then track
     * changes in currentVolume.
     */
    private void getCurrentAndMaxVolume() {
        if (audioManager == null){
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Asks the device for its state and configuration, and asks FisheyeSetHandler for the sensor
     * work mode; the replies come back through br.
     */
    private void getDeviceState() {
        DeviceCommander.getInstance().requestDeviceState(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());

        DeviceCommander.getInstance().requestDeviceConfig(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());

        FisheyeSetHandler.getInstance().sGetSenSorWorkMode(contact.getRealContactID(), contact.getPassword());
    }

    /**
     * Removes any earlier time view found by its tag before adding a new one, so reconnecting does
     * not stack overlays; only panoramic contacts get one.
     */
    private void initTimeTextView() {
        View view = layout_p2p.findViewWithTag("TimeTextView");
        if (view != null) {
            layout_p2p.removeView(view);
        }

        if (contact != null && contact.isPanorama()) {
            LogUtils.d("PanoramaLandActivity", "getBlackHeight = " + getBlackHigh());
            // The width is getBlackHigh() with a floor of 40: a value of 25 gives 40 and a value
            // of 60 gives 60.
            int width = getBlackHigh() >= 40 ? getBlackHigh() : 40;
            TimeTextView = new MoniterTimeTextview(context, width);
            TimeTextView.setTag("TimeTextView");
            layout_p2p.addView(TimeTextView);
        }
    }

    /**
     * A password must not be blank after trimming and may have at most 30 characters; a
     * 31-character entry is rejected with a too-long toast.
     */
    private boolean isValidPwd(String pwd) {
        if (TextUtils.isEmpty(pwd.trim())) {
            T.showShort(context, R.string.password_is_null);
            return false;
        }
        if (pwd.length() > 30) {
            T.showShort(context, R.string.password_too_long);
            return false;
        }
        return true;
    }

    /**
     * Always records rejectMonitor and pauses the pano view. Stopping the recording, saving the
     * header picture and stopping the stream happen only on the first call after a call was
     * placed, because isReject is set here.
     */
    private void monitorFinish(boolean rejectMonitor) {
        this.rejectMonitor = rejectMonitor;
        pausePanoView();
        if (!isReject) {
            isReject = true;

            if (isRecording) {
                stopMonitorReocding();
            }

            if (isMonitoring) {
                captureHeader();
            }

            DeviceCommander.getInstance().stopMonitor(channelId);
        }
    }

    /**
     * Lists every contact that is not an IoT device and marks the current one as selected; the
     * popup is created once and sized from the full contact count, and later calls only reload its
     * entries.
     */
    private void initMonitorDeviceList() {
        List<Contact> contactList = FList.getInstance().list();
        List<ContactDevice> contactDevices = new ArrayList<>();
        for (Contact contact : contactList) {
            if (!Utils.isIoTDevice(contact)) {
                ContactDevice contactDevice = new ContactDevice(contact);
                contactDevices.add(contactDevice);
                if (contact.contactId.equals(this.contact.contactId)) {
                    contactDevice.setSelected(true);
                }
            }
        }
        if (mMonitorDeviceListView == null) {
            mMonitorDeviceListView = new MonitorDeviceListView(this, contactList.size());
        }
        mMonitorDeviceListView.setMenuList(contactDevices);
    }


    /**
     * Only 360° panoramas get the view-mode button. The saved position (0..4) for this device
     * becomes the show mode through getPanMode and is highlighted; other panoramas hide the
     * button.
     */
    private void initDisplay() {
        if (contact == null || !contact.isPanorama()) {
            LogUtils.e("PanoramaLandActivity", "mContact==null or mContact is not Panorama");
            return;
        }
        if (contact.is360Panorama()) {
            iv_iot_watch_mode.setVisibility(View.VISIBLE);
            int panoramicMode = SharedPreferencesManager.getInstance().getLastPanoramicMode(context, contact.contactId);
            LogUtils.d("PanoramaLandActivity", "initDisplay mode：" + panoramicMode);
            // getPanMode returns -1 only when its second argument is not 0, so with 0 here the
            // saved position always sets a mode.
            int mode = getPanMode(panoramicMode, 0);
            if (-1 != mode) {
                setShowMode(mode);
            }
            selectedViewMode = panoramicMode;
            showDefaultItem(panoramicMode);
        } else {
            iv_iot_watch_mode.setVisibility(View.GONE);
        }
    }

    /**
     * Smart-home devices added with a type other than 2 get the sensor grid item. Both talk
     * buttons are bound to speakListner, and the side list shows the list field.
     */
    private void initUIbyDeviceType() {

        if (contact.isSmartHomeContatct() && contact.getAddType() != 2) {
            if (!containsIndex(7)) {
                menuItemList.add(sensorItem);
                mCenterGridCtlView.setMenuList(menuItemList);
            }
        }
        iv_p_speak.setOnTouchListener(speakListner);
        iv_l_speak.setOnTouchListener(speakListner);

        control_list.setDatas(list);
    }

    /**
     * Builds a new idle task and Timer each time, because a cancelled Timer or TimerTask cannot be
     * scheduled again.
     */
    private void initTimer() {
        task = new MyTask();
        touchTimer = new Timer();
    }

    /**
     * Binds the views and their listeners, builds the grid and the error view, and creates
     * weakHandler. onCreate calls it before any call is placed, so callDevice and the receiver can
     * rely on these fields.
     */
    private void initUI() {
        title_rl = findViewById(R.id.rl_title);

        mCenterGridCtlView = findViewById(R.id.center_gridCtlView);

        titleViewPor = (MonitorTitleView) findViewById(R.id.title_view_por);
        titleViewLand = (MonitorTitleView) findViewById(R.id.title_view_land);
        titleViewPor.setBackClickListener(backClickListener);
        titleViewLand.setBackClickListener(backClickListener);

        mIvTalkingAnim = (SpeakingView) findViewById(R.id.iv_talking_anim);

        talking_rl = (RelativeLayout) findViewById(R.id.talking_rl);
        bottom_control_rl = (RelativeLayout) findViewById(R.id.bottom_control_rl);
        titleTv = findViewById(com.cydara.R.id.title);
        iv_iot_watch_mode = findViewById(R.id.iv_iot_watch_mode);
        iv_iot_watch_mode.setOnClickListener(this);
        iot_arc_popup = findViewById(R.id.iot_arc_popup);
        iv_iot_mode1 = findViewById(R.id.iot_mode1);
        iv_iot_mode2 = findViewById(R.id.iot_mode2);
        iv_iot_mode3 = findViewById(R.id.iot_mode3);
        iv_iot_mode4 = findViewById(R.id.iot_mode4);
        iv_iot_mode5 = findViewById(R.id.iot_mode5);
        iv_iot_mode1.setOnClickListener(this);
        iv_iot_mode2.setOnClickListener(this);
        iv_iot_mode3.setOnClickListener(this);
        iv_iot_mode4.setOnClickListener(this);
        iv_iot_mode5.setOnClickListener(this);

        title_rl.setOnClickListener(this);

        center_ctl_fl = (FrameLayout) findViewById(R.id.center_ctl_fl);

        back_btn = (ImageView) findViewById(R.id.back_btn);

        iv_p_video = (ImageView) findViewById(R.id.iv_p_video);
        iv_p_speak = (ImageView) findViewById(R.id.iv_p_speak);
        iv_p_screenshot = (ImageView) findViewById(R.id.iv_p_screenshot);
        iv_p_voice = (ImageView) findViewById(R.id.iv_p_voice);
        header_view = (HeaderView) findViewById(R.id.img_header);
        layout_p2p = (RelativeP2PView) findViewById(R.id.layout_p2p);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        p_control = (MonitorBottomControlView) findViewById(R.id.p_control);
        l_control = (LinearLayout) findViewById(R.id.l_control);
        iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
        iv_hangup = (ImageView) findViewById(R.id.iv_hangup);
        iv_l_voice = (ImageView) findViewById(R.id.iv_l_voice);
        iv_l_screenshot = (ImageView) findViewById(R.id.iv_l_screenshot);
        iv_defence_state = (ImageView) findViewById(R.id.iv_defence_state);
        iv_l_speak = (ImageView) findViewById(R.id.iv_l_speak);
        iv_l_video = (ImageView) findViewById(R.id.iv_l_video);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        control_list = (MenuRecycleView) findViewById(R.id.control_list);
        iv_auto_cruise = (ImageView) findViewById(R.id.iv_auto_cruise);
        iv_set = findViewById(R.id.iv_set);
        tx_offline_time = (TextView) findViewById(R.id.tx_offline_time);
        tx_help = (TextView) findViewById(R.id.tx_help);
        tx_open_offline_notify = (TextView) findViewById(R.id.tx_open_offline_notify);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        llMobileFlowTip = findViewById(R.id.tv_mobile_flow_tip);

        // The grid items must exist before initUIbyDeviceType below adds the sensor item to them.
        initGridLayout();

        // On mobile data the data-use tip shows; on a Wi-Fi network that is not the device's AP,
        // showRemindTip checks whether to show the service-expiry tip.
        if (WifiUtils.isMobileConnected(context)) {//打开流量提醒
            llMobileFlowTip.show();
        } else if (WifiUtils.isWifiConnected(context) && !ApUtils.currentNetIsApWifi()) {
            showRemindTip();
        }

        tx_help.setOnClickListener(this);
        tx_open_offline_notify.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        iv_p_video.setOnClickListener(this);
        iv_p_screenshot.setOnClickListener(this);
        iv_p_voice.setOnClickListener(this);
        iv_full_screen.setOnClickListener(this);
        iv_hangup.setOnClickListener(this);
        iv_l_voice.setOnClickListener(this);
        iv_l_screenshot.setOnClickListener(this);
        iv_defence_state.setOnClickListener(this);
        iv_l_speak.setOnClickListener(this);
        iv_l_video.setOnClickListener(this);
        iv_auto_cruise.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        header_view.setBlackFore();

        // The error view starts in its loading state and stays over the video until RET_P2PDISPLAY
        // hides it.
        loadErrorView = new MonitorLoadErrorView(context);
        loadErrorView.setRefreshClickListener(refreshClickListener);
        layout_p2p.addView(loadErrorView);
        loadErrorView.setLoading();

        initUIbyDeviceType();

        // The screen is assumed to start in landscape; onConfigurationChanged updates the value
        // when the orientation changes.
        screenOrientation = Configuration.ORIENTATION_LANDSCAPE;

        updatePwdManger = new UpdatePwdManger(this, contact, loadErrorView, this);

        layout_p2p.setScreenShotListener(screenShotListener);

        llMobileFlowTip.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
            @Override
            public void onClose() {
                String tipText = llMobileFlowTip.getTipText();
                // Closing the tip records the close with CloudServiceUtil, except when it shows
                // the cloud purchase text.
                if (!getResources().getString(R.string.cloud2_buy_tips).equals(tipText)) {
                    CloudServiceUtil.putCloseCloudServiceTip(context, contact, 3);
                }
            }

            @Override
            public void onFlowTimeOut() {
                showRemindTip();
            }

            @Override
            public void onToBuyCloud() {
                CloudServiceUtil.toBuyCloudService(context, contact, "panoramaMonitor");
            }
        });

        initMonitorDeviceList();
        mMonitorDeviceListView.setOnItemClickedListener(onItemClickedListener);
        mMonitorDeviceListView.setOnDismissListener(onDismissedListener);
        p_control.setOnModeClickedListener(onModeClickedListener);

        // Created before initData places the call, because callDevice posts CALL_MSG through it.
        weakHandler = new WeakHandler(this);

        layout_title.setVisibility(View.GONE);
        p_control.setVisibility(View.GONE);
        // The header picture is sized as a square with the screen width as its side; it keeps its
        // proportions when a saved header exists and is stretched to fit otherwise.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) header_view.getLayoutParams();
        layoutParams1.width = DensityUtil.getScreenWidth(this);
        layoutParams1.height = DensityUtil.getScreenWidth(this);
        header_view.setLayoutParams(layoutParams1);
        if (header_view.headerViewExist(contact.contactId)) {
            header_view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            header_view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (contact != null) {
            header_view.updateMonitorImage(contact.contactId);
        }
    }

    /**
     * Returns the first sensor whose first 4 data bytes equal the 4 bytes of data at offset, or
     * null when none match.
     */
    private Sensor getSensorByData(byte[] data, int offset) {
        byte[] siBuffer = new byte[4];
        byte[] sensorBuffer = new byte[4];
        System.arraycopy(data, offset, siBuffer, 0, siBuffer.length);
        for (Sensor sensor : sensors) {
            System.arraycopy(sensor.getSensorData(), 0, sensorBuffer, 0, sensorBuffer.length);
            if (Arrays.equals(sensorBuffer, siBuffer)) {
                return sensor;
            }
        }
        return null;
    }

    private int getSensorPosition(Sensor sensor) {
        return sensors.indexOf(sensor);
    }


    /**
     * Ends talking: both talk buttons lose their selected state, the channel is muted again, and
     * the talking overlay stops and hides.
     */
    private void noSpeak() {
        ActionTrackUtil.trackEvent(this.context, "intercom",
                "Intercom horizontal screen");
        this.iv_p_speak.setSelected(false);
        this.iv_l_speak.setSelected(false);
        setMute(this.channelId, true);
        this.isSpeak = false;
        this.mIvTalkingAnim.stopLoading();
        this.talking_rl.setVisibility(View.GONE);
    }

    /**
     * Closes the "more" grid only if it is open, and resets the button so the next tap opens it
     * again.
     */
    private void setViewModeChange() {
        if (null != p_control && p_control.getMoreBtnStatus()) {
            hideModeControl();
            p_control.setMoreBtnStatus(false);
        }
    }
    /**
     * Toggles mute from isCloseVoice and logs a portrait or full-screen event; the comparison uses
     * ActivityInfo's portrait constant, which has the same value (1) as Configuration's.
     */
    private void setVoiceState() {
        if (isCloseVoice) {
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(this.context, "monitor_vertical_not_mute",
                        "TJ_MONITOR_VERTICAL_NOT_MUTE");
            } else {
                ActionTrackUtil.trackEvent(this.context, "monitor_full_not_mute", "TJ_MONITOR_FULL_NOT_MUTE");
            }
            openVoice();
        } else {
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                ActionTrackUtil.trackEvent(this.context, "monitor_vertical_mute",
                        "TJ_MONITOR_VERTICAL_MUTE");
            } else {
                ActionTrackUtil.trackEvent(this.context, "monitor_full_mute", "TJ_MONITOR_FULL_MUTE");
            }
            closeVoice();
        }

    }

    /**
     * Opening the settings is gated by a device password check whose reply arrives as
     * ACK_RET_CHECK_PASSWORD. When an app update check is due, the update query runs first.
     */
    private void onSetClick() {
        ActionTrackUtil.trackEvent(this.context, "monitor_to_setting", "TJ_MONITOR_TO_SETTING");
        final boolean isNeedUpdateApp = SharedPreferencesManager.getInstance().getIsNeedUpdateApp(
                this, this.contact.contactId);
        //如果需要检查更新，而且没有检查更新
        if (isNeedUpdateApp && !LoginState.getInstance()
                .isUpdateCheckDisabled()) {
            // If an update check is due but disabled for this login, neither the check nor the
            // password check runs.
            HttpMethods.getInstance().appUpdate(new SubscriberListener<AppUpdateResult>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(AppUpdateResult baseResult) {
                    if(context == null){
                        return ;
                    }
                    // A toast-command result only shows its message. Error code "0" with update
                    // flag 1 shows the update dialog, and every other result falls through to the
                    // password check, as a network error does.
                    if (!Utils.isTostCmd(baseResult)) {
                        String error_code = baseResult.getError_code();
                        switch (error_code) {
                            case "0":
                                if (1 == baseResult.getUpdateFlag()) {
                                    showAppUpdateDialog(baseResult, false);
                                } else {
                                    DeviceCommander.getInstance()
                                            .checkDevicePassword(contact.getRealContactID(),
                                                    contact.getPassword(), contact.getDeviceIp());
                                    showLoadingDialog();
                                }
                                break;
                            default:
                                DeviceCommander.getInstance().checkDevicePassword(contact.getRealContactID(),
                                        contact.getPassword(), contact.getDeviceIp());
                                showLoadingDialog();
                                break;
                        }
                    } else {
                        T.showLong(context, Utils.GetToastCMDString(baseResult));
                    }
                }

                @Override
                public void onError(String errorStr, Throwable e) {
                    DeviceCommander.getInstance().checkDevicePassword(contact.getRealContactID(), contact.getPassword(),
                            contact.getDeviceIp());
                    showLoadingDialog();
                }
            });
        } else if (!isNeedUpdateApp) {
            DeviceCommander.getInstance().checkDevicePassword(contact.getRealContactID(), contact.getPassword(),
                    contact.getDeviceIp());
            showLoadingDialog();
        }
    }

    /**
     * The number of devices picks the path: with 1, a toast explains why multi-screen is
     * unavailable; with 2 to 4, every listed contact goes into multiList and the hand-off starts
     * at once; with any other count, the user chooses in a dialog.
     */
    private void multiAction() {
        ActionTrackUtil.trackEvent(PanoramaLandActivity.this, "monitor_multi_channel", "multi click");
        int deviceSize = FList.getInstance().getGDeviceSize();
        switch (deviceSize) {
            case 1: {
                ActionTrackUtil.trackEvent(PanoramaLandActivity.this, "monitor_just_one", "multi just one");
                List<Contact> list = FList.getInstance().getTDevices();
                if (null != list && !list.isEmpty()) {
                    T.showLong(MyApp.app,
                            getResources().getString(R.string.multi_not_support_tip));
                } else {
                    T.showLong(MyApp.app,
                            getResources().getString(R.string.multi_null_tip));
                }
                break;
            }
            case 2:
            case 3:
            case 4: {
                // multiList is filled from FList.list(), which can include more contacts than the
                // count above.
                multiList.clear();
                for (Contact ct : FList.getInstance().list()) {
                    multiList.add(ct.contactId);
                }
                toMultiMonitor();
                break;
            }
            // The dialog is reused while it exists; both of its callbacks drop the reference, so
            // the next tap builds a new one.
            default: {
                if (multiMonitorDialog == null) {
                    multiMonitorDialog = new MultiMonitorDialog(PanoramaLandActivity.this,
                            contact.contactId);
                    multiMonitorDialog.setOnDialogItemClickListener(
                            new MultiMonitorDialog.OnDialogItemClickListener() {
                                @Override
                                public void onCancel() {
                                    ActionTrackUtil.trackEvent(PanoramaLandActivity.this,
                                            "monitor_cancel_multi",
                                            "monitor_cancel_multi");
                                    multiMonitorDialog = null;
                                }

                                @Override
                                public void onConfirm(
                                        ArrayList<String> multiList) {
                                    ActionTrackUtil.trackEvent(PanoramaLandActivity.this,
                                            "monitor_into_multi",
                                            "monitor_into_multi");
                                    multiMonitorDialog = null;
                                    PanoramaLandActivity.this.multiList = multiList;
                                    toMultiMonitor();
                                }
                            });
                }
                if (!multiMonitorDialog.isShowing()) {
                    multiMonitorDialog.show();
                }
                break;
            }
        }
    }

    /**
     * A lock state of -1 (the default) or 0 uses the wired unlock confirmation, 1 uses the
     * wireless lock popup, and any other value does nothing.
     */
    private void openDoor() {
        switch (lockState) {
            case -1:
            case 0: {
                wiredLock();
                break;
            }
            case 1: {
                wirelessLock();
                break;
            }
            default:break;
        }
    }



    /**
     * A saved level of 0 is raised to 1 before it is applied, so unmuting always makes a sound;
     * for example a currentVolume of 0 becomes 1, and 7 stays 7.
     */
    private void openVoice() {
        openVoiceState();
        if (PanFunction != null) {
            PanFunction.setItemImage(1, new int[]{R.drawable.icon_pano_not_mute, R.drawable.icon_pano_mute});
        }

        if (currentVolume == 0) {
            currentVolume = 1;
        }
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }

    }

    /**
     * Opens audio on the current channel with both flags set to 1; P2P_ACCEPT calls it.
     */
    private void openAudio() {
        DeviceCommander.getInstance().openAudioChannel(channelId, 1, 1);
    }

    private void openVoiceState() {
        isCloseVoice = false;
        iv_p_voice.setImageResource(R.drawable.yj_selector_in_monitor_btn_voice_open);
        iv_l_voice.setImageResource(R.drawable.ic_selector_in_landscape_monitor_btn_voice_open);
    }

    /**
     * Removes the first item with the given index and stops there, so the loop never continues
     * over a list that has just shrunk.
     */
    private void removeIndex(int index) {
        for (int i = 0; i < menuItemList.size(); i++) {
            GridPopupMenu.MenuItem menuItem = menuItemList.get(i);
            LogUtils.d("PanoramaLandActivity", "removeIndex " + menuItem);
            if (menuItem.getIndex() == index) {
                menuItemList.remove(menuItem);
                return;
            }
        }
    }

    /**
     * Registers br for the call-progress and device-reply actions it handles; an action missing
     * here never reaches onReceive even if it has a branch there.
     */
    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.P2P_ACCEPT");

        filter.addAction("com.quareza.P2P_READY");

        filter.addAction("com.quareza.P2P_REJECT");

        filter.addAction("com.quareza.RET_P2PDISPLAY");

        filter.addAction("com.quareza.P2P_MONITOR_NUMBER_CHANGE");

        filter.addAction("com.quareza.RET_GET_REMOTE_DEFENCE");
        filter.addAction("com.quareza.RET_SET_REMOTE_DEFENCE");
        filter.addAction("com.quareza.ACK_GET_REMOTE_DEFENCE");

        filter.addAction("com.quareza.RET_GET_SENSOR_WORKMODE");
        filter.addAction("com.quareza.RET_TF_VIDEO_STATE");

        filter.addAction("com.quareza.MONITOR_NEWDEVICEALARMING");
        filter.addAction("com.quareza.DELETE_BINDALARM_ID");
        filter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        filter.addAction("com.quareza.RET_GET_SD_CARD_FORMAT");
        filter.addAction("com.quareza.RET_SET_WHITELIGHT");
        filter.addAction("com.quareza.RET_GET_WHITELIGHT_STATE");
        filter.addAction("com.quareza.RET_GET_WHITELIGHT_SUPPORT");

        filter.addAction("com.quareza.RET_GET_REDLIGHT_STATE");
        filter.addAction("com.quareza.ACK_RET_SET_REDLIGHT_STATE");
        filter.addAction("com.quareza.RET_P2PPARAM");
        filter.addAction("com.quareza.RET_DELETE_VISITOR");
        filter.addAction("com.quareza.RET_PERMISSION_MODIFY");
        filter.addAction("com.quareza.P2P_RESOLUTION_CHANGE");
        filter.addAction("com.quareza.RET_GET_RTSP_TYPE");
        filter.addAction("com.quareza.RET_SET_RTSP_TYPE");
        filter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        registerReceiver(br, filter);


        // Password-update broadcasts are registered only when a forced update is pending.
        if (needUpdatePwd) {
            updatePwdManger.registerPwdBroadcast();
        }

        isRegFilter = true;
    }

    /**
     * Hangs up, ends the monitoring, and finishes the screen only when the flag is true;
     * reject(false) keeps the screen open.
     */
    private void reject(boolean isOnBackKey) {
        DeviceCommander.getInstance().hangUp();
        monitorFinish(isOnBackKey);
        if (isOnBackKey) {
            finish();
        }
    }

    /**
     * Does the stop steps itself and sets isReject first, so the inner monitorFinish skips them,
     * then calls reload().
     */
    private void reloadActivity() {
        if (!isReject) {
            isReject = true;

            if (isRecording) {
                stopMonitorReocding();
            }
            if (isMonitoring) {
                captureHeader();
            }
            reject(false);
        }
        reload();
    }

    /**
     * Removes any pending hide before scheduling a new one, so the portrait bar hides 5 s after
     * the latest tap.
     */
    private void resetPortritToolsTimer() {
        weakHandler.removeMessages(HIDE_PORTRIT_TOOLS);
        weakHandler.sendEmptyMessageDelayed(HIDE_PORTRIT_TOOLS, 5000L);
    }

    /**
     * An unknown contact id does nothing; a known one replaces contact before callAnotherDevice
     * builds the next screen from it.
     */
    private void seeMonitor(String contactId, boolean flag) {
        Contact contact = FList.getInstance().isContact(contactId);
        if (contact != null) {
            this.contact = contact;
            callAnotherDevice(flag);
        }
    }

    /**
     * Asks the device to set its RTSP type to 0; RET_SET_RTSP_TYPE reports the result.
     */
    private void setCloseRtsp() {
        DeviceCommander.getInstance().setRtspType(contact.getRealContactID(), this.contact.contactPassword, 0, this.contact.getDeviceIp());
    }

    /**
     * Parses a sensor list. value counts 21-byte records starting at byte 14; value2 counts
     * extended records starting at byte 14 + number, each 24 bytes when bts[3] is 0 and 49 bytes
     * when it is 1.
     */
    private void paserSensorData(byte[] bts, byte value, int number, byte value2, int length) {
        byte[] bty = new byte[21];

        // For example, value 2 needs at least 14 + 42 = 56 bytes, or the whole reply is dropped.
        if (14 + value * 21 > bts.length) {
            return;
        }
        // This check multiplies by 49 when bts[3] is 1, where each extended record takes 49 bytes,
        // and by 24 otherwise.
        if (14 + number + value2 * (bts[3] == 1 ? 49 : 24) > bts.length) {
            return;
        }

        // Each 21-byte record is copied into the reused bty buffer and read into a Sensor.
        for (int i = 0; i < value; i++) {
            System.arraycopy(bts, 14 + i * 21, bty, 0, 21);
            Sensor sensor = new Sensor(0, bty, bty[0]);

        }

        // bts[3] selects the extended record layout; values other than 0 and 1 add no sensors.
        byte sensorRemoteMode = 0;
        if (bts[3] == sensorRemoteMode) {
            byte[] btEx = new byte[24];

            for (int i = 0; i < value2; i++) {

                System.arraycopy(bts, 14 + number + i * 24, btEx, 0, 24);
                Sensor sensor = new Sensor(0, btEx, btEx[0]);
                // Only control sensors that are not already listed, compared by their first 4 data
                // bytes, are added, so repeated replies do not add a sensor twice.
                Sensor orgSensor = getSensorByData(sensor.getSensorData(), 0);

                if (sensor.isControlSensor()) {
                    if (orgSensor == null) {
                        sensors.add(sensor);
                    }

                }

            }
        } else if (bts[3] == 1) {
            byte[] btEx = new byte[49];
            byte[] remoteBts = new byte[24];


            for (int i = 0; i < value2; i++) {

                System.arraycopy(bts, 14 + number + i * 49, btEx, 0, 49);
                // The 49-byte layout is read from its first 24 bytes, the same size as the other
                // layout, so both layouts build a Sensor the same way.
                System.arraycopy(btEx, 0, remoteBts, 0, 24);
                Sensor sensor = new Sensor(0, remoteBts, remoteBts[0]);
                Sensor orgSensor = getSensorByData(sensor.getSensorData(), 0);
                if (sensor.isControlSensor()) {
                    if (orgSensor == null) {
                        sensors.add(sensor);
                    }
                }


            }
        }


    }

    /**
     * Opens the playback list and passes whether the storage service is active, then hangs up
     * without finishing this screen.
     */
    private void playbackAction() {
        ActionTrackUtil.trackEvent(this.context, "monitor_to_playback", "TJ_MONITOR_TO_PLAYBACK");

        Intent intent = new Intent();
        String account = this.contact.getStorageDeadline();
        boolean isOpenService;
        if (!TextUtils.isEmpty(account)) {
            try {

                // The deadline is read as epoch milliseconds, and the service counts as active
                // only if it is still in the future; a deadline 1000 ms away gives true. An empty
                // value or one that does not parse gives false.
                long num = Long.parseLong(account) - System.currentTimeMillis();
                if (num > 0) {
                    isOpenService = true;
                } else {
                    isOpenService = false;
                }

            } catch (Exception e) {

                e.printStackTrace();
                isOpenService = false;
            }
        } else {
            isOpenService = false;
        }
        intent.putExtra("contact", this.contact);
        intent.putExtra("isShowCloudPlayback", true);
        intent.putExtra("isOpenStorageService", isOpenService);
        intent.setClass(this, VasPlayBackListActivity.class);
        this.startActivity(intent);
        reject(false);
    }

    /**
     * Shows at most one dialog at a time; dismissing it places the call again and shows the
     * loading state.
     */
    private void showCloseRtspSuccessDialog() {
        if (closeRtspDialog != null && closeRtspDialog.isShowing()) {
            return;
        }
        String title = getResources().getString(R.string.close_rtsp_success);
        String content = getResources().getString(R.string.reconnect_later);
        closeRtspDialog = new PromptDialog2(context, title, content);
        closeRtspDialog.setContentGravity(Gravity.CENTER);
        closeRtspDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callDevice();
                loadErrorView.setLoading();
                loadErrorView.setVisibility(View.VISIBLE);
            }
        });
        closeRtspDialog.show();
    }

    /**
     * Runs on the first frame: shows the settings button, enables the controls, and schedules the
     * portrait bar to hide after 5 s.
     */
    private void showConnectedView() {
        setSettingIsHide(false);
        setClickable();
        weakHandler.sendEmptyMessageDelayed(HIDE_PORTRIT_TOOLS, 5000L);
    }

    private void setSettingIsHide(boolean isHide) {
        if (isHide) {
            iv_set.setVisibility(View.GONE);
        } else {
            iv_set.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A successful change flips the zoom item's open state; a failure sets it to the value it
     * already has, leaving it unchanged.
     */
    private void setDoubleCameraZoomState(boolean toggle) {
        if (cameraZoomItem != null) {
            if (toggle) {
                cameraZoomItem.setOpen(!cameraZoomItem.isOpen());
            } else {
                cameraZoomItem.setOpen(cameraZoomItem.isOpen());
            }
        }
    }

    private void setRedLightState(boolean toggle) {
        if (redLightItem != null) {
            if (toggle) {
                redLightItem.setOpen(!redLightItem.isOpen());
            } else {
                redLightItem.setOpen(redLightItem.isOpen());
            }
        }
    }

    /**
     * Disables every portrait and landscape control until showConnectedView runs after the first
     * frame; the offline view and P2P_REJECT also call it.
     */
    private void setUnClickable() {
        iv_p_voice.setEnabled(false);
        iv_p_video.setEnabled(false);
        iv_p_speak.setEnabled(false);
        iv_p_screenshot.setEnabled(false);
        iv_full_screen.setEnabled(false);
        iv_iot_watch_mode.setEnabled(false);
        p_control.setMoreBtnEnable(false);
        iv_l_screenshot.setEnabled(false);
        iv_l_video.setEnabled(false);
        iv_l_speak.setEnabled(false);
        iv_l_voice.setEnabled(false);
        iv_hangup.setEnabled(false);
    }

    /**
     * Enabling the controls first applies the saved mute setting, and the talk button is left to
     * showSpearkUI so a missing talk permission is kept.
     */
    private void setClickable() {
        setDefaultVolume();
        iv_p_voice.setEnabled(true);
        iv_p_video.setEnabled(true);
        showSpearkUI();
        iv_p_screenshot.setEnabled(true);
        iv_full_screen.setEnabled(true);
        iv_iot_watch_mode.setEnabled(true);
        p_control.setMoreBtnEnable(true);
        iv_l_screenshot.setEnabled(true);
        iv_l_video.setEnabled(true);
        iv_l_voice.setEnabled(true);
        iv_hangup.setEnabled(true);
    }

    /**
     * When the "monitor_voice" setting is false the sound is turned on; when it is true the sound
     * is muted.
     */
    private void setDefaultVolume() {
        if (!SharedPreferencesManager.getInstance()
                .getSystemSet(context, "monitor_voice")) {
            openVoice();
        } else {
            closeVoice();
        }
    }

    /**
     * Talks at once when the microphone permission is already granted; otherwise it asks, and
     * permissionCombinedResult handles the answer.
     */
    private void requestAudioPermission() {
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.getPermissionCombined(this, REQUEST_AUDIO_SPEAK_PERMISSION_ID, permissionCombinedResult,
                    Manifest.permission.RECORD_AUDIO);
        } else {
            speak();
        }
    }

    private void setWindowFlag() {
        Utils.setKeepScreenOn(getWindow());
    }


    /**
     * Builds the update prompt. Dismissing it restarts the monitor only when isConnectP2p is true,
     * and the update button starts the download through AppUpdateUtil.
     */
    private void showAppUpdateDialog(final AppUpdateResult appUpdateResult,
                                    final boolean isConnectP2p) {
        final AlertDialog mDialog = new AlertDialog.Builder(PanoramaLandActivity.this,
                com.jwsd.libzxing.R.style.Translucent_NoTitle).create();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isConnectP2p) {
                    startMonitor();
                }
            }
        });
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_app, null);
        view.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_dialog_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AppUpdateUtil.getInstance().startDownload(PanoramaLandActivity.this, appUpdateResult);
            }
        });
        // The custom layout is set after show(), which replaces the AlertDialog's own content
        // view.
        mDialog.setContentView(view);
    }

    /**
     * Highlights one of the five mode buttons for a saved position: 0 → mode 1, 1 → mode 2, 3 →
     * mode 4, 4 → mode 5, and any other value, including 2 and -1, → mode 3.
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

    /**
     * Builds a new dialog only when none is showing, so repeated commands share one spinner; after
     * 10 000 ms without a reply it shows a timeout toast.
     */
    public void showLoadingDialog() {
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

    /**
     * Shows the lock popup for this device; tapping a lock asks for confirmation, and
     * long-pressing one renames it.
     */
    private void wirelessLock() {
        lockPop = new LockPopWindow(context, null, Utils.dip2px(context, 112), lockState, contact.contactId);
        lockPop.setOnLockListener(new LockPopWindow.OnLockListener() {
            @Override
            public void dealLockClick(ImageView v, int i) {
                lockIndex = i;
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(context);

                String string = SharedPreferencesManager.getInstance().getData(context, "lock" + contact.contactId, lockIndex + "");
                int index;
                // The title number is i + 1 when the index is below 1 and the index itself
                // otherwise, so 0 → 1, 1 → 1 and 2 → 2. A saved name for that lock, if any,
                // replaces the number.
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
                        // Only locks 1 and 2 send anything: each drives a different GPIO number
                        // with the same timing array, and any other index only closes the dialog.
                        switch (lockIndex) {
                            case 1:
                                DeviceCommander.getInstance().setGpio(contact.getRealContactID(), contact.getPassword(), 0, 2, new int[]{-15, 1000, -15}, contact.getDeviceIp());
                                break;
                            case 2:
                                DeviceCommander.getInstance().setGpio(contact.getRealContactID(), contact.getPassword(), 0, 1, new int[]{-15, 1000, -15}, contact.getDeviceIp());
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

            // Renames a lock: the name must have 1 to 10 characters. It is saved under "lock" +
            // contactId with the index as key and shown on the pressed label at once.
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
                        dialog.dismiss();
                    }
                });
            }
        });
        lockPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Asks before unlocking; on confirmation two unlock commands are sent to the device, a text
     * command and then sendUnlock.
     */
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
                DeviceCommander.getInstance().sendCommand(contact.getRealContactID(), contact.getPassword(), "IPC1anerfa:unlock", contact.getDeviceIp());
                DeviceCommander.getInstance().sendUnlock(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }


    /**
     * Builds a new sensor popup each time from the given list, and passes SwitchPopState so the
     * popup knows whether a work-mode reply has arrived.
     */
    private void showSwitchPop(List<Sensor> Sensors) {
        ActionTrackUtil.trackEvent(context, "monitor_sensor_click", "TJ_MONITOR_SENSOR_CLICK");
        switchPop = new SwitchPopwindow(context, Utils.dip2px(context, 107), Sensors);
        switchPop.setOnSwitchListner(popwindowListner);
        switchPop.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
        switchPop.getSensored(SwitchPopState);
    }

    /**
     * Ignored before the first frame and on fast double taps; otherwise it stops the recording if
     * one is running and starts one if not, logging the event for the current orientation.
     */
    private void videoRecord() {
        if (!isMonitoring) {
            return;
        }
        if (Utils.isFastDoubleClick()) {
            return;
        }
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
        // Slides the grid in; grideShowAnimationListener shows its container when the animation
        // ends.
        ActionTrackUtil.trackEvent(context, "monitor_more_show", "TJ_MONITOR_MORE_SHOW");
        Animation mPopupWindowShowAnimation = AnimationUtils.loadAnimation(this, R.anim.book_slide_in_top);
        mPopupWindowShowAnimation.setAnimationListener(grideShowAnimationListener);
        center_ctl_fl.startAnimation(mPopupWindowShowAnimation);
    }

    /**
     * 显示设备离线界面
     */
    private void showOfflineView(String offlineTime) {
        // Replaces the loading or error view with the offline panel, shows the offline time and
        // disables the controls.
        ll_offline.setVisibility(View.VISIBLE);
        layout_p2p.removeView(loadErrorView);
        tx_open_offline_notify.setVisibility(View.GONE);
        tx_offline_time.setText(offlineTime);
        setUnClickable();
    }

    // 分享添加的设备不显示布防状态按钮
    private void showOrHideSetByAddType() {
        // Add type 2 hides the defence state button and every other add type shows it.
        if (contact.getAddType() == 2) {
            iv_defence_state.setVisibility(View.GONE);
        } else {
            iv_defence_state.setVisibility(View.VISIBLE);
        }
    }

    private void showRememberPontPopWindow() {
        ActionTrackUtil.trackEvent(context, "monitor_often_look", "TJ_MONITOR_OFTEN_LOOK");
        // A new preset popup is built only when none is showing, and it is placed 12 dp above the
        // bottom.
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
        // With permission management on for add type 2, a missing permission 4 disables talking:
        // the portrait button is dimmed to 0.5 and the landscape button and talking overlay are
        // hidden.
        if (contact.getAddType() == 2 && contact.isStartPermissionManage() && !contact.hasPermission(4)) {
            isSpeak = false;
            iv_p_speak.setEnabled(false);
            iv_p_speak.setAlpha(0.5f);
            iv_l_speak.setVisibility(View.GONE);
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

    /**
     * Picks the two icons for the white-light item from its tag, 0 or otherwise, in swapped order
     * for the two states.
     */
    private void showWhiteLight() {
        if ((Integer) whitelight.getTag() == 0) {
            whitelight.buildDefualtType(R.drawable.show_white_light_build_defualt_type, R.drawable.show_white_light_build_defualt_type_b32);
        } else {
            whitelight.buildDefualtType(R.drawable.show_white_light_build_defualt_type_b32, R.drawable.show_white_light_build_defualt_type);
        }
    }

    /**
     * Starts talking: both talk buttons become selected, the channel is unmuted, and the talking
     * overlay shows with its animation.
     */
    private void speak() {
        ActionTrackUtil.trackEvent(context, "intercom", "Intercom horizontal screen");
        iv_p_speak.setSelected(true);
        iv_l_speak.setSelected(true);
        setMute(channelId, false);
        isSpeak = true;
        talking_rl.setVisibility(View.VISIBLE);
        mIvTalkingAnim.startLoading();
    }

    /**
     * Full (re)start: pano setup, loading view, playing flag, call and device state queries; the
     * password update flow and the refresh action also use it.
     */
    private void startMonitor() {
        initPano();
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        P2PConnect.setPlaying(true);
        callDevice();
        getDeviceState();
    }

    /**
     * Replaces any pending auto-hide with a new 5 s task, so the landscape controls hide 5 s after
     * the latest tap.
     */
    private void startTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new MyTimerTask(); // 初始化计时器任务
        timer.schedule(timerTask, 1000 * 5);
    }


    /**
     * The 10-second warning is built once and reused. Exit hangs up and finishes; cancel resets
     * the idle counter so monitoring continues for another full period.
     */
    private void showWatchLongTimeDialog() {
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_protect_show", "TJ_MONITOR_VERTICAL_PROTECT_SHOW");
        } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_protect_show", "TJ_MONITOR_FULL_PROTECT_SHOW");
        }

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
        if (contact == null) {
            return;
        }
        // 显示到期提醒
        // 判断是否显示提醒
        if (CloudServiceUtil.showRemind(contact) && CloudServiceUtil.inTwentyFourHour(context, contact, 3)) {
            HttpMethods.getInstance().getExpiringServiceDetail(contact.contactId, new SubscriberListener<VasBaseResult<ExpiringServiceDetail>>() {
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
        // Opens MonitorActivity in a new task with connectType 0; its "requestRecord" extra
        // carries the isDoubleTalk flag, and this screen then hangs up and finishes.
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
     * Stops the idle counter, drops both objects so startTouchTimer builds new ones, and resets
     * the count to 0.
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

    /**
     * Counts from 0 every 1000 ms. If scheduling throws, it builds fresh objects and tries once
     * more.
     */
    private void startTouchTimer() {
        initTimer();
        try {
            touchTimer.schedule(task, 0, 1000);
        } catch (Exception e) {

            e.printStackTrace();
            initTimer();
            touchTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Unregisters br only when regFilter registered it, so a second call does nothing.
     */
    private void unregisterReceiver() {
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }

    }

    /**
     * Runs once per screen: it pauses and hangs up, removes both broadcast receivers, and 200 ms
     * later opens MultiMonitorActivity with multiList and the original currentMonitor, then
     * finishes.
     */
    private void toMultiMonitor(){
        if(!multiMonitor){
            rejectMonitor = true;
            pausePanoView();
            reject(false);
            unregistBaseReceiver();
            unregisterReceiver();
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


    @Override
    public PanoParentRelativelayout initParent() {
        // Looks up the panorama container and also keeps it in ll_panama.
        return ll_panama = (PanoParentRelativelayout) findViewById(R.id.ll_panama);
    }

    @Override
    public ViewGroup initRelativeLayout() {
        // The video area that the panorama view is attached to; the error view, time overlay and
        // recording badge are also added to it.
        return layout_p2p;
    }


    @Override
    public void captureHeader() {
        // Header pictures use capture type 1; monitorFinish and MyTask request one before hanging
        // up while video is showing.
        capture(1);
    }


    /**
     * Reads the contact and options from the intent, builds the UI, and stops before registering
     * receivers or calling when the contact cannot be monitored.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置布局
        setContentView(R.layout.activity_panorama_land);
        //注册
        RegisterGP2PManager.registerGP2P(MyApp.app);
        context = this;
        setWindowFlag();
        rejectMonitor = false;
        Intent it = getIntent();
        // contact is used without a null check in initUI and the canMonitor call below, so the
        // intent must carry a "contact" extra.
        contact = (Contact) it.getSerializableExtra("contact");
        connectType = it.getIntExtra("connectType", 0);
        currentMonitor = (Contact) it.getSerializableExtra("currentMonitor");
        isRequestRecord = it.getBooleanExtra("requestRecord", false);
        needUpdatePwd = it.getBooleanExtra("needUpdatePwd", false);
        multiList = getIntent().getStringArrayListExtra("multiMonitor");
        // multiList is never null afterwards; an empty list means "not from multi-screen" for back
        // and the title back button.
        if (multiList == null) {
            multiList = new ArrayList<String>();
        }
        initUI();
        showSpearkUI();
        // A contact that cannot be monitored gets the password error dialog; the receivers are
        // never registered in that case, and isRegFilter keeps onDestroy from unregistering them.
        if (!contact.canMonitor()) {
            showPasswordErrorDialog();
            return;
        }

        getCurrentAndMaxVolume();
        regFilter();

        // A saved crop ratio other than 0 replaces the default 100.
        if (contact.getCutRatio() != 0) {
            curCutRatio = contact.getCutRatio();
        }
        initData();
        if (contact == null) {
            return;
        }
        StoragePermissionUtil.showStorageDialog(this, context);
    }

    /**
     * Only prepares the call: it clears the hang-up guard, resets channelId to -1 so CALL_MSG will
     * call, allows 2 attempts and posts CALL_MSG. It always returns -1, because the channel id
     * arrives later in handleMsg.
     */
    @Override
    public int callDevice() {
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        channelId = -1;
        count = 2;
        weakHandler.sendEmptyMessage(CALL_MSG);
        return channelId;
    }

    /**
     * 删除预置点
     */
    public void deletedPrepoint(int group, int index) {
        // Confirmation dialog, 311 × 140 dp, for deleting a preset; confirming sends setPrePoints
        // with operation 3 for index, and the group argument is not used.
        final NotitleDialog dialog = new NotitleDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dip2px(context, 311);
        lp.height = DensityUtil.dip2px(context, 140);
        window.setAttributes(lp);
        dialog.setOnConfirmOrCancelListener(
            new NotitleDialog.OnconfirmOrCancelListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onConfirmClick() {
                    showLoadingDialog();
                    Utils.setPrePoints(contact.getRealContactID(),contact.getPassword(),3,index);
                }
            });
        dialog.show();
    }

    /** 隐藏菊花 */
    public void hindLoadingDialog() {
        // Dismisses the spinner only while the activity can still be used, so a late reply after
        // the screen has closed does not touch the dialog.
        if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(this)) {
            loadDialog.dismiss();
        }
    }

    /**
     * The volume keys only update currentVolume, clamped to 0..maxVolume, and the mute icons; both
     * branches return false without calling super, so this screen does not consume them. For
     * example, at 0 a volume-up makes it 1 and restores the sound icon.
     */
    @Override
    @SuppressLint("RestrictedApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        //此处监听系统音量键
        if (event.getAction() == KeyEvent.ACTION_DOWN
            && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            currentVolume++;
            if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }
            if (currentVolume != 0) {
                openVoiceState();
                if (PanFunction != null) {
                    PanFunction.setItemImage(1, new int[]{R.drawable.pan_function_item_image_7b9,
                        R.drawable.pan_function_item_image_7ba});
                }
            }
            return false;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
            && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            currentVolume--;
            if (currentVolume < 0) {
                currentVolume = 0;
            }
            if (currentVolume == 0) {
                closeVoiceState();
                if (PanFunction != null) {
                    PanFunction.setItemImage(1, new int[]{R.drawable.pan_function_item_image_7bb,
                        R.drawable.pan_function_item_image_7bc});
                }
            }
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Any press or release anywhere resets the idle counter, so only 900 s without touches hangs
     * up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.d("PanoramaLandActivity", "action = " + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentTime = 0;
                break;
            case MotionEvent.ACTION_UP:
                currentTime = 0;
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs on weakHandler's thread for the three message codes.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case CALL_MSG:
                String monitorId = NpcCommon.mThreeNum + ":";
                // A channel that already exists makes later CALL_MSG messages do nothing, so a
                // retry posted before the first call succeeded is dropped.
                if (channelId < 0) {
                    if (loadErrorView != null) {
                        loadErrorView.setVisibility(View.VISIBLE);
                        loadErrorView.setLoading();
                    }
                    channelId = DeviceCommander.getInstance()
                        .call(
                            NpcCommon.mThreeNum,
                            contact.getPassword(),
                            true,
                            1,
                            contact.getIpContactId(),
                            contact.getIpMark(),
                            monitorId,
                            1,
                            contact.contactId,
                            contact.subType,
                            contact.videow,
                            contact.videoh,
                            contact.fishPos,
                            Utils.ipToIntValue(contact.ipadressAddress)
                        );
                    // With count 2 from callDevice: the first attempt lowers it to 1 and schedules
                    // one retry after 500 ms, and the second lowers it to 0 and schedules none.
                    count--;
                    LogUtils.d("PanoramaLandActivity", "callDevice" + " channelId:" + channelId);
                    if (count > 0) {
                        // 重试呼叫
                        weakHandler.sendEmptyMessageDelayed(CALL_MSG, 500);
                    }
                    // A non-negative channel id means the call started, and the pano view is told
                    // it is ready.
                    if (channelId >= 0) {
                        panoReady(true);
                    }
                }
                break;
            case HIDE_PORTRIT_TOOLS:
                // Hides the portrait bar only when still in portrait with the bar showing; other
                // messages of this code do nothing.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && hidePortroitTools) {
                    changePortControl();
                }
                // 如果是竖屏，则自动隐藏控制按钮
                break;
            case WHITELIGHT_MSG:
                DeviceCommander.getInstance().requestDeviceInfo(
                    contact.getRealContactID(),
                    contact.getPassword(),
                    contact.getDeviceIp()
                );
                break;
        }
    }

    /**
     * Results 1 to 3 from the password page go back to the update manager; any other result closes
     * its dialogs and starts monitoring normally.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (UpdatePwdManger.REQUEST_UPDATE_PWD_H5_ID == requestCode) {
            if (1 == resultCode || 2 == resultCode || 3 == resultCode) {
                updatePwdManger.comeBackFromH5Web(resultCode);
            } else {
                updatePwdManger.closeAllDialog();
                startMonitor();
            }
        }
    }


    @Override
    public void onCloseBTClick(int channelID) {
        startMonitor();
    }

    /**
     * Shows the current byte rate in both title views, whichever one is visible.
     */
    @Override
    public void onAvBytesPerSec(int bytes) {
        if (titleViewPor != null) {
            titleViewPor.setBitRate(bytes);
        }
        if (titleViewLand != null) {
            titleViewLand.setBitRate(bytes);
        }
    }

    /**
     * Finishes a capture: a successful result with showImg -1 has the time overlay drawn onto the
     * saved file, and a failed user screenshot shows a toast.
     */
    @Override
    public void onCaptureScreenResult(final boolean bComplete, final int showImg, final boolean fromHeaderCapture) {
        LogUtils.e("PanoramaLandActivity", "onCaptureScreenResult: " + bComplete + ", " + showImg + h265RecordScreen);
        // One result is skipped while h265RecordScreen is set, and the flag is cleared so the next
        // capture is handled normally.
        if (h265RecordScreen) {
            h265RecordScreen = false;
            return;
        }
        if (bComplete) {
            if (showImg == -1) {
                try {
                    final String path;
                    if (fromHeaderCapture) {
                        path = header_view.getHearPath(contact.contactId);
                    } else {
                        path = Utils.getScreenShotImagePath(contact.contactId, 1).get(0);
                    }
                    // Header captures give no handler, so they get no thumbnail or toast; user
                    // screenshots pass CopyImageHandler, which shows both.
                    new DrawTextImageTask(fromHeaderCapture ? null : CopyImageHandler, TextViewCatch, context)
                        .execute(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A failed header capture is silent, because the user did not ask for it.
            if (fromHeaderCapture) {
                return;
            }
            T.showShort(context,
                R.string.screenshot_failed);
        }
    }

    @Override
    public int getSubType() {
        // With no contact it returns 33 instead of reading contact.
        return contact == null ? 33 : contact.getSubType();

    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    /**
     * Every path ends with trackViewOnClick, including the early returns, which call it
     * themselves, so each tap is logged once.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.track_event_button:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_back", "TJ_MONITOR_VERTICAL_BACK");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_back", "TJ_MONITOR_FULL_BACK");
                }
                // When recording on the model matched here, the recording is stopped first and the
                // hang-up waits 200 ms; on any other model, or when not recording, the hang-up is
                // immediate.
                boolean isVivoX9sl = Utils.isSpecificBrand("vivo", "vivo X9s L");
                if (isRecording && isVivoX9sl) {
                    stopMonitorReocding();
                    // 停止录像
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reject();
                            // 延迟200毫秒 挂断
                        }
                    }, 200);
                } else {

                    reject();
                    // 挂断
                }
                break;
            case R.id.change_unity_auto_button:
                changeUnityAuto(true);
                break;
            case R.id.permission_combined_button:
            case R.id.permission_combined_button_588:
                PermissionUtils.getPermissionCombined(PanoramaLandActivity.this, REQUEST_RECORD_VIDEO_PERMISSION_ID,
                    permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
                break;

            case R.id.is_fast_double_click_button:
                if (Utils.isFastDoubleClick()) {
                    // Double taps are dropped. Otherwise the screenshot waits for the storage
                    // permission, and permissionCombinedResult takes it when the permission is
                    // granted.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ActionTrackUtil.trackEvent(context, "monitor_full_screenshot", "TJ_MONITOR_FULL_SCREENSHOT");
                PermissionUtils.getPermissionCombined(PanoramaLandActivity.this, REQUEST_SCREEN_SHOT_PERMISSION_ID,
                    permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
                break;
            case R.id.set_voice_state_button:
            case R.id.set_voice_state_button_589:
                setVoiceState();
                break;

            case R.id.track_view_on_click_button:
                // Switching to landscape is refused while talking.
                if (isSpeak) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ActionTrackUtil.trackEvent(context, "monitor_vertical_to_full", "TJ_MONITOR_VERTICAL_TO_FULL");
                setScreenOritation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case R.id.is_fast_double_click_button_586://截屏
                if (Utils.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ActionTrackUtil.trackEvent(context, "monitor_vertical_screenshot", "TJ_MONITOR_VERTICAL_SCREENSHOT");

                PermissionUtils.getPermissionCombined(PanoramaLandActivity.this, REQUEST_SCREEN_SHOT_PERMISSION_ID,
                    permissionCombinedResult, "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE");
                break;

            case R.id.track_event_button_55a:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_round", "TJ_MONITOR_VERTICAL_ROUND");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_round", "TJ_MONITOR_FULL_ROUND");

                }
                // Each mode button restarts both auto-hide timers, sets its show mode, highlights
                // itself and saves its position, so initDisplay restores the choice next time: 1 ↔
                // position 2, 3 ↔ 1, 5 ↔ 0, 4 ↔ 3, 2 ↔ 4.
                resetPortritToolsTimer();
                startTimer();
                setShowMode(1);
                iv_iot_mode3.setSelected(true);
                iv_iot_mode1.setSelected(false);
                iv_iot_mode2.setSelected(false);
                iv_iot_mode4.setSelected(false);
                iv_iot_mode5.setSelected(false);
                selectedViewMode = 2;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 2);
                break;

            case R.id.track_event_button_559:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_panorama_2", "TJ_MONITOR_VERTICAL_PANORAMA_2");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_panorama_2", "TJ_MONITOR_FULL_PANORAMA_2");
                }
                resetPortritToolsTimer();
                startTimer();
                setShowMode(3);
                iv_iot_mode2.setSelected(true);
                iv_iot_mode1.setSelected(false);
                iv_iot_mode3.setSelected(false);
                iv_iot_mode4.setSelected(false);
                iv_iot_mode5.setSelected(false);
                selectedViewMode = 1;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 1);
                break;

            case R.id.track_event_button_558:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_panorama_all", "TJ_MONITOR_VERTICAL_ROUND");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_panorama_all", "TJ_MONITOR_FULL_PANORAMA_ALL");
                }
                resetPortritToolsTimer();
                startTimer();
                setShowMode(5);
                iv_iot_mode1.setSelected(true);
                iv_iot_mode2.setSelected(false);
                iv_iot_mode3.setSelected(false);
                iv_iot_mode4.setSelected(false);
                iv_iot_mode5.setSelected(false);
                selectedViewMode = 0;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 0);
                break;

            case R.id.track_event_button_55b:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_panorama_4", "TJ_MONITOR_VERTICAL_PANORAMA_4");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_panorama_4", "TJ_MONITOR_FULL_PANORAMA_4");
                }
                resetPortritToolsTimer();
                startTimer();
                setShowMode(4);
                iv_iot_mode4.setSelected(true);
                iv_iot_mode1.setSelected(false);
                iv_iot_mode2.setSelected(false);
                iv_iot_mode3.setSelected(false);
                iv_iot_mode5.setSelected(false);
                selectedViewMode = 3;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 3);
                break;

            case R.id.track_event_button_55c:
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_barrel", "TJ_MONITOR_VERTICAL_BARREL");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_barrel", "TJ_MONITOR_FULL_BARREL");
                }
                startTimer();
                resetPortritToolsTimer();
                setShowMode(2);
                iv_iot_mode5.setSelected(true);
                iv_iot_mode1.setSelected(false);
                iv_iot_mode2.setSelected(false);
                iv_iot_mode3.setSelected(false);
                iv_iot_mode4.setSelected(false);
                selectedViewMode = 4;
                SharedPreferencesManager.getInstance().putLastPanoramicMode(context, contact.contactId, 4);
                break;


            case R.id.start_timer_button:
                startTimer();
                resetPortritToolsTimer();
                // Toggles the mode arc and keeps the watch button's selected state in step with
                // it; opening it highlights the saved mode.
                if (!iv_iot_watch_mode.isSelected()) {
                    iot_arc_popup.setVisibility(View.VISIBLE, true);
                    iv_iot_watch_mode.setSelected(true);
                    showDefaultItem(selectedViewMode);
                } else {
                    iot_arc_popup.setVisibility(View.GONE, true);
                    iv_iot_watch_mode.setSelected(false);
                }
                break;

            case R.id.on_set_click_button:
                onSetClick();
                break;

            case R.id.is_showing_button:
                if (mMonitorDeviceListView != null && !mMonitorDeviceListView.isShowing()) {
                    mMonitorDeviceListView.setOutsideTouchable(true);
                    mMonitorDeviceListView.setFocusable(true);
                    mMonitorDeviceListView.showAsDropDown(layout_title);
                    titleTv.setSelected(true);
                }
                break;

            case R.id.track_event_button_551:
                ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            case R.id.dev_offline_prompt_dialog_button:
                DevOfflinePromptDialog dialog = new DevOfflinePromptDialog(context);
                dialog.setDevOffLineListener(new DevOfflinePromptDialog.DevOffLineListener() {
                    @Override
                    public void onReConnectClick() {
                        dialog.dismiss();
                        Intent it =
                            new Intent(context, DefinedScanActivity.class);
                        context.startActivity(it);
                        finish();
                    }
                });
                dialog.show();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {

        if (loadDialog != null) {
            loadDialog.cancelTimeOut();
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }

        // Restores the level saved in currentVolume to the stream, undoing any mute this screen
        // applied.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }

        // Removes pending call retries, hide messages and white-light polls before the receiver
        // goes, so none of them run after the screen is destroyed.
        if (weakHandler != null) {
            weakHandler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver();
        if (whitelightHandler != null) {
            whitelightHandler.removeCallbacksAndMessages(null);
        }

        if (CopyImageHandler != null) {
            CopyImageHandler.removeCallbacksAndMessages(null);
        }
        SettingListener.setMonitorID("");
        P2PConnect.setCurrent_state(0);
        super.onDestroy();
    }



    @Override
    public void onHomePressed() {
        // Pressing Home hangs up and finishes before the usual handling.
        reject();
        super.onHomePressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d(TAG, "onConfigurationChanged:" + screenOrientation);
        super.onConfigurationChanged(newConfig);
        // The new orientation is stored before the UI is rebuilt for it, because
        // changeUIByOrientation reads screenOrientation.
        screenOrientation = newConfig.orientation;
        changeUIByOrientation();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// From multi-screen, back returns there. Otherwise two presses within 2000 ms hang up:
			// a press at 0 ms shows the hint, a second at 1500 ms hangs up, and one at 2500 ms
			// shows the hint again.
			if (multiList != null && multiList.size() > 0) {
				toMultiMonitor();
			} else {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					com.landalia.utils.T.showShort(context, R.string.press_again_exit);
					exitTime = System.currentTimeMillis();
				} else {
					reject();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onParentClick(View view) {
		// A tap on the video turns off automatic mode for 180° panoramas and toggles the controls;
		// each toggle method returns early outside its own orientation, so only one set moves.
		LogUtils.e(TAG, "onParentClick:" + view.getClass());
		if (contact != null && contact.is180Panorama()) {
			changeUnityAuto(false);
		}
		changeControl();
		changePortControl();
	}

	@Override
	public void onPause() {
		// Leaving the foreground stops the idle counter, closes the grid and hangs up without
		// finishing; the call is placed again only through startMonitor paths such as refresh.
		super.onPause();
		P2PConnect.setPlaying(false);
		stopTouchTimer();
		setViewModeChange();
		reject(false);
	}

	@Override
	public void onPreCapture(int width, int height) {
		// Turns on the time view's drawing cache and keeps its bitmap so the capture can draw the
		// time onto the image; CopyImageHandler turns the cache off again.
		if (TimeTextView != null) {
			TimeTextView.setDrawingCacheEnabled(true);
			TextViewCatch = TimeTextView.getDrawingCache();
		}
	}

	@Override
	public void onResume() {
		// A null contact ends the screen; otherwise the title uses the saved name from FList when
		// the device is listed and the intent copy's name if not, limited by
		// Utils.setTextWithLimit with 12.
		super.onResume();
		P2PConnect.setPlaying(true);
		if (contact == null) {
			LogUtils.e("PanoramaLandActivity", "contact null");
			finish();
			return;
		}
		Contact contactById = FList.getInstance().getContactById(
				contact.contactId);
		if (contactById == null) {
			LogUtils.e("PanoramaLandActivity", "contactById null");
			Utils.setTextWithLimit(titleTv, contact.contactName, 12);
		} else {
			Utils.setTextWithLimit(titleTv, contactById.contactName, 12);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onVideoPTS(final long videoPTS) {
		// Video timestamps may arrive off the UI thread, so the time view is updated through
		// runOnUiThread.
		if (TimeTextView != null) {
			((PanoramaLandActivity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TimeTextView.setTime(videoPTS);
				}
			});
		}
	}

	/**
	 * One delete notice at a time; confirming closes it and finishes this screen.
	 */
	public void showDeleteDialog() {
		if (deleteDialog != null && deleteDialog.isShowing()) {
			return;
		}
		deleteDialog = new ConfirmDialog(context);
		deleteDialog.setTitle(context.getResources().getString(
				R.string.delete_contact_success));
		deleteDialog.setGravity(Gravity.CENTER);
		deleteDialog.setTxButton(context.getResources().getString(
				R.string.confirm));
		deleteDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteDialog != null) {
					deleteDialog.dismiss();
				}
				finish();
			}
		});
		deleteDialog.show();
	}

	/**
	 * Picks a response to a failed call. An error message containing the code string in the check
	 * calls again by contact id; the first failure that is not code 9 calls again once after 200
	 * ms; anything else shows the error.
	 */
	public void showError(String message, int errorCode) {
		if (!rejectMonitor) {
			DeviceCommander.getInstance().setPlayEnabled(false, channelId);
		}
		if (message.contains("30102005")) {
			callDeviceById();
			return;
		}
		if (!connectSenconde && errorCode != 9) {
			// The retry sleeps on a background thread, then sets connectSenconde in finally so
			// that a second failure shows its message instead of retrying again.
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
		// Code 0 shows the raw message only for add type 0 and a generic retry-password text for
		// other add types. Any other code shows its message and stops the idle counter, and an
		// offline contact always shows the unlinked text.
		if (loadErrorView != null && errorCode != 9) {
			if (errorCode == 0) {
				if (contact.getAddType() == 0) {
					loadErrorView.setError(message);
				} else {
					String resetHits = getResources().getString(
							R.string.password_error_please_try_again);
					loadErrorView.setError(resetHits);
				}
			} else {
				loadErrorView.setError(message);
				stopTouchTimer();
			}
			if (contact.onLineState == 0) {
				loadErrorView.setError(getResources().getString(
						R.string.already_unLink));
			}
			loadErrorView.setVisibility(View.VISIBLE);
		}
		// Code 0 also opens the password error dialog, even after the message has been set.
		if (errorCode == 0) {
			showPasswordErrorDialog();
		}
	}

	/**
	 * 这里判断弹出哪一种密码错误对话框
	 */
	public void showPasswordErrorDialog() {
		// The dialog is created once and reused. With no contact it is shown directly; with one,
		// ShowPasswordErrorUtil decides how to show it for that contact, unless it is already
		// showing.
		if (contact == null) {
			if (passwordErrorDialog == null) {
				passwordErrorDialog = new PasswordErrorDialog(this);
			}
			if (!passwordErrorDialog.isShowing()) {
				passwordErrorDialog.show();
			}
			return;
		}
		LogUtils.d("PanoramaLandActivity", "addType = "
				+ contact.getAddType());
		if (passwordErrorDialog == null) {
			passwordErrorDialog = new PasswordErrorDialog(this);
		}
		if (!passwordErrorDialog.isShowing()) {
			ShowPasswordErrorUtil.showPasswordError(this, contact,
					passwordErrorDialog);
		}
	}

	/**
	 * Skips when the dialog is already open; otherwise it builds a new one tied to the contact's
	 * id, and inputPwdClickListener handles its answer.
	 */
	public void showPasswordInput(Contact contact) {
		if (inputPwdDialog != null && inputPwdDialog.isShowing()) {
			return;
		}
		inputPwdDialog = new InputPasswordDialog(this);
		inputPwdDialog.setInputPasswordClickListener(inputPwdClickListener);
		inputPwdDialog.setContactId(contact.contactId);
		inputPwdDialog.show();
	}

	/**
	 * One reset prompt at a time; the title joins two strings with "!" and a newline, and
	 * confirming finishes the screen.
	 */
	public void showResetDialog() {
		if (resetDialog != null && resetDialog.isShowing()) {
			return;
		}
		resetDialog = new ConfirmDialog(this);
		resetDialog.setTitle(getResources().getString(
				R.string.password_error_please_try_again)
				+ "!" + "\n" + getResources().getString(R.string.is_reset_pwd));
		resetDialog.setGravity(Gravity.CENTER);
		resetDialog.setTxButton(getResources().getString(R.string.confirm));
		resetDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resetDialog != null) {
					resetDialog.dismiss();
				}
				finish();
			}
		});
		resetDialog.show();
	}

	/**
	 * 单个单个的挂断
	 */
	public void showSingleHangupDialog() {
		// Both confirming and simply closing the dialog hang up and finish, so every way out ends
		// the call.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			return;
		}
		confirmDialog = new ConfirmDialog(context);
		confirmDialog
				.setTitle(getResources().getString(R.string.confirm_rejecting));
		confirmDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reject();
			}
		});
		confirmDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						reject();
					}
				});
		confirmDialog.show();
	}

	/**
	 * One invalid-id notice at a time; confirming finishes the screen.
	 */
	public void showUnUseDialog() {
		if (unUseDialog != null && unUseDialog.isShowing()) {
			return;
		}
		unUseDialog = new ConfirmDialog(this);
		unUseDialog.setTitle(getResources().getString(
				R.string.contact_id_no_success));
		unUseDialog.setGravity(Gravity.CENTER);
		unUseDialog
				.setTxButton(getResources().getString(R.string.confirm));
		unUseDialog.setOnComfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (unUseDialog != null) {
					unUseDialog.dismiss();
				}
				finish();
			}
		});
		unUseDialog.show();
	}

	/**
	 * Names the file from the account number and contact; if that fails a no-storage toast shows
	 * and the previous pathName is used.
	 */
	public void startMonitorRecoding(Contact contact) {
		try {
			pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact);
		} catch (NoSuchFieldException | NullPointerException e) {
			com.landalia.utils.T.show(context, R.string.no_storage_card, 2000);
			e.printStackTrace();
		}
		// The recording flags, icons and badge change only when startRecord returns true;
		// otherwise only a toast shows.
		if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
			isRecording = true;
			iv_p_video.setSelected(true);
			iv_l_video.setSelected(true);
			if (PanFunction != null) {
				PanFunction.setItemImage(0, new int[]{R.drawable.playback_recoding, R.drawable.playback_recoding_p});
			}
			ShowRecordStateView(screenOrientation, 2);
			com.landalia.utils.T.showShort(context, R.string.record_started);
		} else {
			com.landalia.utils.T.showLong(context, getResources().getString(R.string.record_not_started));
		}
	}

	/**
	 * The flags and buttons are reset before stopping, so the UI shows not recording whatever the
	 * result.
	 */
	public void stopMonitorReocding() {
		isRecording = false;
		iv_p_video.setSelected(false);
		iv_l_video.setSelected(false);
		// a result of 0 means the recording was too short to be kept
		if (DeviceCommander.getInstance().stopRecord(channelId) == 0) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				ActionTrackUtil.trackEvent(context, "monitor_vertical_too_short",
						"TJ_MONITOR_VERTICAL_TOO_SHORT");
			} else {
				ActionTrackUtil.trackEvent(context, "monitor_full_too_short",
						"TJ_MONITOR_FULL_TOO_SHORT");
			}
			com.landalia.utils.T.showLong(context, R.string.record_too_short);
		} else {
			// Any other result shows the folder used for the recording: LOCALVIDEO_PATH / account
			// number / contactId.
			String savePath = AppConfig.Relese.LOCALVIDEO_PATH + File.separator
					+ NpcCommon.mThreeNum + File.separator + contact.contactId;
			com.landalia.utils.T.showLong(context,
					getResources().getString(R.string.record_saved_to) + savePath);
		}
		if (PanFunction != null) {
			PanFunction.setItemImage(0, new int[]{R.drawable.playback_recod, R.drawable.playback_recod_p});
		}
		DismissRecordStateView();
	}

	/**
	 * Idle counter ticked by touchTimer each second, running on the UI thread.
	 */
	public class MyTask extends TimerTask {
		private MyTask() {
		}

		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					currentTime += 1;
					// Past 900 s (the 901st tick without a touch) the idle limit is reached:
					// recording stops, a header picture is saved, the call ends and the warning
					// dialog closes. isReject is set first so this runs once.
					if (currentTime > 900) {
						isTimeOut = true;
						if (!isReject) {
							isReject = true;
							if (isRecording) {
								stopMonitorReocding();
							}
							if (isMonitoring) {
								captureHeader();
							}
							reject(false);
						}
						if (normalDialog != null) {
							normalDialog.dismiss();
							normalDialog = null;
						}
						stopTouchTimer();
					} else if (currentTime >= 890) {
						if (CheckActivityUseableUtil.isUseable(PanoramaLandActivity.this)) {
							showWatchLongTimeDialog();
						}
					}
				}
			});
		}
	}

	@Override
	public int getActivityInfo_2() {
		// Always returns 100000.
		return 100000;
	}

	/**
	 * Sends the lamp work mode to one sensor with its data bytes; sensors that are not control
	 * sensors are skipped.
	 */
	private void getLampState(byte type, Sensor mSensor) {
		if (mSensor.isControlSensor()) {
			FisheyeSetHandler.getInstance().sGetLampStatu(
					contact.getRealContactID(), contact.getPassword(), type,
					mSensor.getSensorData());
		}
	}

	private void reject() {
		// The short form used by dialogs, back and Home: hang up and finish.
		reject(true);
	}

	/**
	 * Inverse of getPanMode for a second argument of 0: show mode 4 → 3, 3 → 1, 5 → 0, 2 → 4, any
	 * other → 2. Any other second argument gives -1.
	 */
	private int getModePosition(final int mode, int music_state) {
		if (music_state == 0) {
			if (4 == mode) {
				return 3;
			} else if (3 == mode) {
				return 1;
			} else if (5 == mode) {
				return 0;
			} else if (2 == mode) {
				return 4;
			} else {
				return 2;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Maps a saved position to a show mode when the second argument is 0: 0 → 5, 1 → 3, 2 → 1, 3 →
	 * 4, 4 → 2, and any other value → 1. Any other second argument gives -1, which initDisplay
	 * treats as no change.
	 */
	private int getPanMode(int position, int music_state) {
		if (music_state == 0) {
			if (position == 0) {
				return 5;
			} else if (position == 1) {
				return 3;
			} else if (position == 2) {
				return 1;
			} else if (position == 3) {
				return 4;
			} else if (position == 4) {
				return 2;
			} else {
				return 1;
			}
		} else {
			return -1;
		}
	}


}
