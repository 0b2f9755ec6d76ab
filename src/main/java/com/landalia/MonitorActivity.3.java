package com.landalia;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.IoTListPopupWindow;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.ValidPwdUtil;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.control.MonitorPanImConView;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.menulist.MenuItemView;
import com.landalia.widget.prepointPopwindow;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.BaseP2PView;
import com.p2p.core.MediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import vendor.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Function: 监视
 */
public class MonitorActivity extends BaseMonitorActivity
        implements View.OnClickListener, View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public Context context;

    public AlarmMessage alarmMessage;
    public Dialog passworddialog;
    public Dialog closepassworddialog;
    public boolean needUpdatePwd;

    public GridPopupMenu.MenuItem driveLightItem;
    public GridPopupMenu.MenuItem garageLightItem;

    public ImageView iv_full_screen;//按钮：全屏显示
    public RelativeLayout rl_control;  //控件布局：底部弹出的面板
    public RelativeP2PView layout_p2p;
    public MonitorTitleView titleViewLand;
    public MoniterTimeTextview TimeTextView;
    public MonitorLoadErrorView loadErrorView;
    public RememberPontPopWindow prepointPop;

    public TextView mTvDefinition;
    public IoTListPopupWindow mDefinitionPopupWindow;
    public boolean hasHeadPermission;
    public ImageView mIvDirectSwitch;

    public RelativeLayout rl_zoom;
    public SwitchPopwindow switchPop;
    public boolean isSpeak = false;

    public RelativeLayout bottom_control_rl;
    public ArrayList<MenuItemView> list = new ArrayList<MenuItemView>();

    public boolean isSupportFoucusZoom = false, isShowControl = true;
    public ImageView zoom_control_iv;
    public boolean isSurpportOpenDoor = false;
    public boolean isFirstShowRtspUpdate = true;
    public int channelId = -1;

    public ImageView door_control_iv;
    public boolean isSupportCameraZoom = false;
    public Contact contact;
    public int screenOrientation;
    public float ratio;


    /**
     * 声音提示
     */
    public AlarmCloseVoice alarmCloseVoice, alarmClose;


    /**
     * Clears the drive-light and garage-light menu items and then refreshes both grid popups. It
     * touches each item only when its index is present, so a null item for an absent index is
     * never dereferenced.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (containsIndex(5)) {
                driveLightItem.setOpen(false);
            }

            if (containsIndex(6)) {
                garageLightItem.setOpen(false);
            }

            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
        }
    };

    public MonitorLoadErrorView.refreshClickListener refreshClickListener = new MonitorLoadErrorView.refreshClickListener() {

        // While a password update is pending, retry goes through startMonitor rather than
        // callDevice. Either way the error view switches to its loading state and stays visible.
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

    public MonitorTitleView.backClickListener backClickListener = new MonitorTitleView.backClickListener() {

        @Override
        public void onback() {
            // Returning to portrait is allowed when no talk session is active, or when contactType
            // is 5, which may leave portrait even while speaking.
            if (!isSpeak || contact.contactType == 5) {
                ActionTrackUtil.trackEvent(context,
                        "monitor_full_to_vertical",
                        "TJ_MONITOR_FULL_TO_VERTICAL"
                );
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        }
    };

    /**
     * Message 1000 means a screenshot has been written; any other what value is read as a
     * preset-point capture, with the point number taken from arg1. The callback returns false, so
     * the message is not treated as consumed.
     */
    public Handler CopyImageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1000) {
                // Takes the first path returned for this contact with argument 1. It assumes the
                // list is non-empty at this point, or get(0) throws.
                String picPath = (String) Utils.getScreenShotImagePath(contact.contactId, 1).get(0);
                layout_p2p.showScreenShotImageView(picPath, screenOrientation, ratio);
                T.showShort(context, getResources().getString(R.string.screen_save_at) + AppConfig.Relese.SCREENSHORT);
                Utils.saveImgToGallery(picPath);
                if (null != TimeTextView) {
                    // Turns the time overlay's drawing cache back off once the capture is used, so
                    // it does not keep holding a cached bitmap.
                    TimeTextView.setDrawingCacheEnabled(false);
                }
            } else {
                if (null != prepointPop) {
                    prepointPop.addPrepoint(msg.arg1);
                }
            }
            return false;
        }
    });


    public long exitTime = 0;
    public boolean multiClick = false;

    /**
     * Request IDs: 1 is audio input, 2 is video recording, 3 is screenshot. Any other ID is only
     * logged. On a refusal, a hint is shown only when the hint text is non-empty.
     */
    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestId, PermissionUtils.PermissionResultType permissionResultType) {
            LogUtils.d("MonitorActivity", "permissionCombinedResult requestId:" + requestId + "," + permissionResultType);
            if (1 == requestId) {
                //语音打开
                switch (permissionResultType) {
                    // Audio recording opens on the current channelId. That value is -1 until a
                    // channel has been assigned.
                    case ACCEPT:
                        /** 打开音频输入 */
                        MediaPlayer.openAudioRecord(channelId);

                        break;
                    case REFUSE_FOREVER:
                        String forever_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, false, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(forever_permission_refues))
                            PermissionUtils.showHintDialog(MonitorActivity.this,
                                    forever_permission_refues);
                        break;
                    case REFUSE_ONCE:
                        String once_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, true, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(once_permission_refues))
                            T.show(MonitorActivity.this, once_permission_refues, 2000);
                        break;

                }
            } else if (2 == requestId) {
                //视频录像打开

                switch (permissionResultType) {
                    case ACCEPT:
                        videoRecord();
                        break;
                    case REFUSE_FOREVER:
                        String forever_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(forever_permission_refues))
                            PermissionUtils.showHintDialog(MonitorActivity.this,
                                    forever_permission_refues);
                        break;
                    case REFUSE_ONCE:
                        String once_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(once_permission_refues))
                            T.show(MonitorActivity.this, once_permission_refues, 2000);
                        break;

                }

            } else if (3 == requestId) {
                //截屏操作

                switch (permissionResultType) {
                    case ACCEPT:
                        // Quick repeat grants are dropped so that only one capture is taken.
                        // Passing -1 to captureScreen is read here as a plain screenshot, not a
                        // preset point.
                        if (Utils.isFastDoubleClick())
                            return;
                        captureScreen(-1);
                        break;
                    case REFUSE_FOREVER:
                        String forever_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(forever_permission_refues))
                            PermissionUtils.showHintDialog(MonitorActivity.this,
                                    forever_permission_refues);
                        break;
                    case REFUSE_ONCE:
                        String once_permission_refues = PermissionUtils.getHintStr(MonitorActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(once_permission_refues))
                            T.show(MonitorActivity.this, once_permission_refues, 2000);
                        break;

                }
            }
        }
    };

    public MonitorPanView.onMonitorPanClickListner ItemPanDisplay = new MonitorPanView.onMonitorPanClickListner() {
        @Override
        public void onItemClick(View p1, int position, int p3) {
            LogUtils.d("MonitorActivity", "onItemClick position:" + position);
            // Stores the selected display mode on the contact before reshaping the view, so the
            // shape follows the newly saved mode.
            Utils.setSelectMode(contact, position);
            pView.setShapeType(Utils.getShapeType(contact, position));
        }

        @Override
        public void onItemPress(View p1, int p2, boolean p3) {

        }

        @Override
        public void onControlClick(ViewGroup p1, View p2) {
            if (p1 instanceof MonitorPanImConView) {
                MonitorPanImConView view = (MonitorPanImConView) p1;
                view.changeControl();
            }
        }
    };


    public ArrayList<Integer> preSetLocations = new ArrayList<Integer>();


    /**
     * The flag toggles on every animation end: true hides the portrait tools, false shows them
     * again. This relies on the show and hide animations strictly alternating.
     */
    public Animation.AnimationListener portAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
            if (hidePortroitTools) {
                hidePortroitTools = false;
                iv_full_screen.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                rl_zoom.setVisibility(View.GONE);
                zoom_control_iv.setVisibility(View.GONE);
                door_control_iv.setVisibility(View.GONE);
                bottom_control_rl.setVisibility(View.GONE);
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }
            } else {
                hidePortroitTools = true;
                iv_full_screen.setVisibility(View.VISIBLE);
                mTvDefinition.setVisibility(View.VISIBLE);
                if (isSupportFoucusZoom)
                    rl_zoom.setVisibility(View.VISIBLE);
                if (isSupportCameraZoom)
                    zoom_control_iv.setVisibility(View.VISIBLE);
                // The door button appears for type 5 devices or devices that support opening the
                // door. It is shown unless the contact has addType 2, has permission management
                // enabled, and lacks permission 7.
                if (contact.contactType == 5 || isSurpportOpenDoor) {
                    if (contact.getAddType() != 2 ||
                        !contact.isStartPermissionManage() ||
                        contact.hasPermission(7)) {
                        //拥有开门权限
                        door_control_iv.setVisibility(View.VISIBLE);
                    }
                }
                bottom_control_rl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    };

    /**
     * Toggles the landscape controls. Panorama contacts get back only the title bar, and the
     * direction switch reappears only with head permission.
     */
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation arg0) {
            if (isShowControl) {
                isShowControl = false;
                rl_control.setVisibility(View.GONE);
                titleViewLand.setVisibility(View.GONE);
                mTvDefinition.setVisibility(View.GONE);
                mIvDirectSwitch.setVisibility(View.GONE);
                if (mDefinitionPopupWindow != null && mDefinitionPopupWindow.isShowing()) {
                    mDefinitionPopupWindow.dismiss();
                }
                bottom_control_rl.setVisibility(View.GONE);
            } else {
                isShowControl = true;
                if (contact.isPanorama()) {
                    titleViewLand.setVisibility(View.VISIBLE);

                } else {
                    rl_control.setVisibility(View.VISIBLE);
                    titleViewLand.setVisibility(View.VISIBLE);
                    mTvDefinition.setVisibility(View.VISIBLE);
                    if (hasHeadPermission) {
                        mIvDirectSwitch.setVisibility(View.VISIBLE);
                    }
                }
                bottom_control_rl.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation p1) {
        }

        @Override
        public void onAnimationStart(Animation p1) {
        }
    };

    public AlarmCloseVoice.closeClickListener clistener = new AlarmCloseVoice.closeClickListener() {
        @Override
        public void onclose(String contactid, int index) {
            showCloseVoiceDialog(contact, alarmClose);
        }
    };

    /**
     * Each dialog is dismissed only while it is showing and the activity is still usable, which
     * avoids dismissing after the window is gone.
     */
    public NormalDialog.OnAlarmClickListner AlarmClickListner = new NormalDialog.OnAlarmClickListner() {
        @Override
        public void onOkClick(String userid, boolean getBounded, Dialog dialog) {
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                dialog.dismiss();
            }
            // Clearing this flag first means the monitor opened from the alarm does not show the
            // RTSP update prompt again.
            isFirstShowRtspUpdate = false;
            seeMonitor(userid, true);
        }

        @Override
        public void onCancelClick(String userid, boolean getBounded, Dialog dialog) {
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                dialog.dismiss();
            }
        }

        @Override
        public void onDeleteClick(String contactId, boolean isBounded, Dialog dialog) {
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                dialog.dismiss();
            }
            unbound(contactId);
        }

        @Override
        public void onCloceVoice(String contactid, AlarmCloseVoice mclose) {
            // A known contact already has its password, so the close-voice dialog opens directly.
            // An unknown ID first has to ask for a password.
            Contact contact = FList.getInstance().isContact(contactid);
            if (null != contact) {
                showCloseVoiceDialog(contact, mclose);
            } else {
                closecreatePassDialog(contactid, mclose);
            }
        }
    };

    /**
     * Validation runs on the raw password, and encryption follows only if it passes. A rejected
     * password leaves the dialog open and sends nothing.
     */
    public MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String password, String contactid) {
            if (!ValidPwdUtil.validPwd(context, password)) {
                return;
            }
            password = DeviceCommander.getInstance().encryptPassword(password);

            if (null != passworddialog) {
                if (passworddialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    passworddialog.dismiss();
                }
            }
            // Builds a temporary contact from the alarm's types and replaces the current one
            // before calling the new device. alarmMessage must be set by this point.
            Contact contact = new Contact();
            contact.contactId = contactid;
            contact.contactPassword = password;
            contact.subType = alarmMessage.getSubType();
            contact.contactType = alarmMessage.getMainType();
            MonitorActivity.this.contact = contact;
            callAnotherDevice(true);

        }
    };

    public MyInputPassDialog.OnCustomDialogListener closelistener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String password, String contactid) {
            // The loading state is set before the keep-client command is sent, so the close-voice
            // widget shows progress while the device answers.
            if (!ValidPwdUtil.validPwd(context, password)) {
                return;
            }
            if (null != alarmCloseVoice) {
                alarmCloseVoice.setState(1);
                alarmCloseVoice.startLoading();
            }
            password = DeviceCommander.getInstance().encryptPassword(password);

            FisheyeSetHandler.getInstance().sKeepClientCmd(contactid, password);
            if (null != closepassworddialog) {
                if (closepassworddialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    closepassworddialog.dismiss();
                }
            }
        }
    };

    /**
     * Every angle change of the surface is passed to the device for the current channelId.
     */
    public BaseP2PView.OnAngleChangeListener SurfaceListner = new BaseP2PView.OnAngleChangeListener() {
        @Override
        public void onAngleChangeListner() {
            DeviceCommander.getInstance().notifyAngleChanged(channelId);

        }
    };


    public Timer timer = new Timer();

    public GridPopupMenu mCenterGridCtlView,mCenterGridCtlView2;
    public FrameLayout center_ctl_fl;
    public DirectionControlView mCenterDirectionCtlView;
    public Animation.AnimationListener grideShowAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        // The second grid and its frame are shown only without head permission. In that case the
        // second grid stands in for the direction control.
        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.show(true);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.VISIBLE);
                mCenterGridCtlView2.show(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public Animation.AnimationListener grideHideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // The direction control appears as the grid starts to hide, so the two overlap during
            // the animation instead of leaving a gap.
            mCenterDirectionCtlView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.GONE);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.GONE);
                mCenterGridCtlView2.show(false);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public int lightState = -1;
    public String pathName = "";
    public boolean h265RecordScreen = false;

    public prepointPopwindow.OnPopwindowListner listner = new prepointPopwindow.OnPopwindowListner() {
        @Override
        public void onDeletePrepoint(List<String> deletePrepoints, int layoutTag) {
            // An empty selection only shows a hint. Only the number of points is passed on,
            // together with the layout tag.
            if (deletePrepoints.size() <= 0) {
                T.showLong(context, R.string.please_select_delete_prepoints);
                return;
            }
            deletedPrepoint(deletePrepoints.size(), layoutTag);
        }

        @Override
        public void addPrepoint(int layoutTag) {
            // Saves the preset in slot layoutTag with mode 1. The loading dialog waits for the
            // device's reply, which arrives later through CopyImageHandler.
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, layoutTag);
            showLoadingDialog();

        }
    };

    public SwitchPopwindow.OnSwitchListner popwindowListner = new SwitchPopwindow.OnSwitchListner() {
        @Override
        public void onSwitchClick(int index, Sensor s) {
            // States 1 and 3 map to command 3, and states 2 and 4 map to command 2. After sending,
            // the state is reset to 0 until the device reports back. Other states send nothing but
            // are still reset.
            if (s.isControlSensor()) {
                if (s.getLampState() == (byte) 1 || s.getLampState() == (byte) 0x03) {

                    getLampState((byte) 0x03, s);
                } else if (s.getLampState() == (byte) 0x02 || s.getLampState() == (byte) 0x04) {
                    getLampState((byte) 0x02, s);
                }
                s.setLampState((byte) 0);
                switchPop.updataswitch(index);
            }
        }
    };

    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtils.d("MonitorActivity", "onStartTrackingTouch progress:" + seekBar.getProgress());
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Zoom is sent only when the drag ends, not on every progress change, so one drag
            // produces one device command.
            int progress = seekBar.getProgress();
            LogUtils.d("MonitorActivity", "onStopTrackingTouch progress:" + progress);
            showLoadingDialog();
            setFocusZoom(progress);
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    public List<Sensor> sensors = new ArrayList<>();

    public int SwitchPopState = 0;
}
