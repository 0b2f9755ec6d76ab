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

import app.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class PanoramaLandActivity extends BasePanoActivity implements View.OnClickListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    /**
     * Message codes for the handler. Each must stay distinct from the others handled by this
     * activity.
     */
    public static final int CALL_MSG = 17;
    public static final String TAG = "PanoramaLandActivity";
    public static final int WHITELIGHT_MSG = 0x40;
    public static final int HIDE_PORTRIT_TOOLS = 34;

    /**
     * The popup sizes are sums of fixed parts: 32 + 75 = 107 and 56 + 56 = 112.
     */
    public static final int SwitchH = 32 + 75;
    public static final int LOCKHEIGHT = 56 + 56;
    /**
     * Request codes are matched in permissionCombinedResult, so each one must stay unique.
     */
    public static final int REQUEST_AUDIO_SPEAK_PERMISSION_ID = 1;
    public static final int REQUEST_RECORD_VIDEO_PERMISSION_ID = 2;
    public static final int REQUEST_SCREEN_SHOT_PERMISSION_ID = 3;

    public List<Sensor> sensors = new ArrayList<Sensor>();

    public boolean isRegFilter = false;

    public boolean isSurpportOpenDoor = false;
    public boolean isShowScreenShot = false;
    public AudioManager audioManager;

    public boolean isCloseVoice = false;

    public Bitmap TextViewCatch;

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

    public int currentVolume;
    public int maxVolume;
    public int connectType;
    public boolean isMonitoring = false;
    public boolean isReject = false;
    public boolean isShowControl = true;
    public boolean connectSenconde = false;
    public UpdatePwdDialog rtspDialog;
    public Timer touchTimer;
    public PromptDialog2 closeRtspDialog;
    public Contact contact;
    public Contact currentMonitor;
    public boolean rejectMonitor;
    public boolean isSpeak = false;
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

    public MyTimerTask timerTask;

    public MoniterTimeTextview TimeTextView;
    public ImageView back_btn;
    public RelativeLayout bottom_control_rl;
    public MenuItemView cameraZoomItem;
    public FrameLayout center_ctl_fl;
    public MenuRecycleView control_list;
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
    public int channelId = -1;
    public int selectedViewMode = -1;

    /**
     * Timer task that runs on a background thread and posts its work to the UI thread. It toggles
     * the controls only while screenOrientation is 2 and the controls are showing. It casts
     * context to this activity, so context must be set to this activity before the task is
     * scheduled.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            ((PanoramaLandActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing happens in any other orientation, so a scheduled task stays harmless
                    // after the screen turns.
                    if (screenOrientation == 2) {
                        if (isShowControl) {
                            changeControl();
                        }
                    }
                }
            });
        }
    }

    public TimerTask task;

    /**
     * Dismissing a popup clears the title's selected state, which keeps the title indicator in
     * step with the popup.
     */
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }

    };

    public List<GridPopupMenu.MenuItem> menuItemList;


    public MonitorBottomControlView.OnModeClickedListener onModeClickedListener = new MonitorBottomControlView.OnModeClickedListener() {
        @Override
        public void onScreenShot() {

        }


        // Before showing or hiding the mode controls, this adds the playback, alarm and multi
        // items to the grid menu if they are not already there. The containsIndex checks keep
        // repeated clicks from adding duplicates.
        @Override
        public void onModeClicked(boolean isChecked) {
            LogUtils.d(TAG, "onModeClickedListener onModeClicked：" + isChecked);
            // Playback is added unless the contact has add type 2, permission management is on,
            // and permission 5 is missing.
            if (!containsIndex(0)) {
                if (contact.getAddType() != 2 || !contact.isStartPermissionManage() || contact.hasPermission(5)) {
                    menuItemList.add(playbackItem);
                }
            }
            if (!containsIndex(1)) {
                // Alarm is added for add types 0 and 1. For add type 2 it needs both permission
                // management and permission 6, which is stricter than the playback rule above.
                if (contact.getAddType() == 0 || contact.getAddType() == 1 || (contact.getAddType() == 2 && contact.isStartPermissionManage() && contact.hasPermission(6))) {
                    // The open state is refreshed from the contact each time the item is first
                    // added.
                    alarmItem.setOpen(alarmOn(contact));
                    menuItemList.add(alarmItem);
                }
            }
            if (!containsIndex(9)) {
                menuItemList.add(multiItem);
            }
            // The list is pushed to the view on every click, even when nothing was added, so the
            // view always reflects menuItemList.
            mCenterGridCtlView.setMenuList(menuItemList);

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
     * Dispatches grid menu clicks by item mode. The mode numbers must match the ones used in
     * containsIndex and in the menu items. Modes 5 and 6 have no case, so clicking them does
     * nothing.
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
                    showLoadingDialog();
                    alarmAction();
                    break;
                // The device command sends 1 when item.isOpen() is true and 0 otherwise. The
                // loading dialog shows before the command, and the result arrives elsewhere.
                case 2: // infrared
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_on", "TJ_MONITOR_INFRARED_ON");
                        DeviceCommander.getInstance().setInfrared(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_infrared_off", "TJ_MONITOR_INFRARED_OFF");
                        DeviceCommander.getInstance().setInfrared(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                // Modes 3 and 4 follow the same pattern as mode 2: track the event, then send 1 or
                // 0 for the item's open state.
                case 3:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_on", "TJ_MONITOR_WHITE_LIGHT_ON");
                        DeviceCommander.getInstance().setWhiteLight(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_white_light_off", "TJ_MONITOR_WHITE_LIGHT_OFF");
                        DeviceCommander.getInstance().setWhiteLight(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    }
                    break;
                case 4:
                    showLoadingDialog();
                    if (item.isOpen()) {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_on", "TJ_MONITOR_OLD_LIGHT_ON");
                        DeviceCommander.getInstance().setOldLight(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_old_light_off", "TJ_MONITOR_OLD_LIGHT_OFF");
                        DeviceCommander.getInstance().setOldLight(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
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
     * Switching devices from the list dismisses the list first, so it closes even when the same
     * device is picked.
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
            // The title's selected state is cleared only when a real switch happens, before
            // seeMonitor starts the new connection.
            titleTv.setSelected(false);
            seeMonitor(device.getContact().contactId, false);
        }
    };

    /**
     * Each request code maps to one action on ACCEPT. REFUSE_ONCE shows a short toast, and
     * REFUSE_FOREVER shows a dialog. A hint is shown only when getHintStr returns non-empty text.
     */
    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestCode, PermissionUtils.PermissionResultType type) {
            if (REQUEST_AUDIO_SPEAK_PERMISSION_ID == requestCode) {
                switch (type) {
                    case ACCEPT:
                        // channelId starts at -1, so audio recording opens on whatever channel
                        // value is set by the time permission is granted.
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
                        // Video recording and screenshots both check the external storage
                        // permission, not the audio one.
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
                        // The capture is prepared before capture(0) is called. Keep this order if
                        // the steps are changed.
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
     * Every menu item view click is sent to controlType.
     */
    public MenuItemView.OnClickMenuItemViewListener itemViewListener = new MenuItemView.OnClickMenuItemViewListener() {
        @Override
        public void onClick(MenuItemView view) {
            controlType(view);
        }
    };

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
     * -1 in a byte field serves as the initial preset point value.
     */
    public byte PrePointInfo = -1;

    public prepointPopwindow.OnPopwindowListner listner = new prepointPopwindow.OnPopwindowListner() {
        @Override
        public void onDeletePrepoint(List<String> prePointList, int pos) {
            // An empty preset list shows a message and returns without calling deletedPrepoint.
            // Otherwise the list size and position are passed on together.
            if (prePointList.size() <= 0) {
                T.showLong(context, 2131822400);
                return;
            }
            deletedPrepoint(prePointList.size(), pos);
        }

        @Override
        public void addPrepoint(int pos) {
            // Adding a preset sends action 1 with the chosen position, then shows the loading
            // dialog while the device replies.
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, pos);
            showLoadingDialog();
        }
    };

    /**
     * The dialog opens only if the screenshot file exists at the given path. isShowScreenShot
     * stays true until the dialog is dismissed.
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
     * These cut values start at 100 for the ratio and 500 for each axis.
     */
    public int curCutRatio = 100;
    public int curCutX = 500;
    public int curCutY = 500;
    public boolean isH265 = false;

    public int screenOrientation;


}
