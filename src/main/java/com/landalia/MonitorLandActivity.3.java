package com.landalia;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import com.landalia.data.Contact;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PreSetLocationLayout;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.control.MonitorPanImConView;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.menulist.MenuItemView;
import com.landalia.widget.prepointPopwindow;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MonitorLandActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public boolean multiClick = false;
    public RelativeP2PView layout_p2p;
    public Context context;

    public int screenOrientation;
    public float ratio;
    public MoniterTimeTextview TimeTextView;
    public Contact contact;

    public ArrayList<MenuItemView> list = new ArrayList<>();

    public PreSetLocationLayout.PreSetLocationListener preSetLocationListener = new PreSetLocationLayout.PreSetLocationListener() {
        @Override
        public void addPresetLocation() {
            // The array gets one slot more than the stored preset list and that slot is filled
            // with 5 before Utils.getNextItem picks the next index. With presets [0, 2], prePoints
            // becomes [0, 2, 5]. With no presets the array is empty, so getNextItem receives a
            // zero-length array.
            int[] prePoints = new int[preSetLocations != null && preSetLocations.size() != 0 ? preSetLocations.size() + 1 :0];
            if (preSetLocations != null && preSetLocations.size() != 0) {
                for (int i = 0; i < preSetLocations.size(); i++) {
                    prePoints[i] = preSetLocations.get(i);
                }
                prePoints[preSetLocations.size()] = 5;
            }
            int nextAddIndex = Utils.getNextItem(prePoints);
            // The next index is worked out before this check but is only sent while a stream is
            // live. Otherwise the user is told to start monitoring and no command goes out.
            if (!isMonitoring) {
                T.showLong(context, R.string.start_modify);
                return;
            }
            // Mode 1 adds a preset at the chosen index, while lookPresetLocation below uses mode 0
            // with the same call to move to a stored preset.
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, nextAddIndex);
            showLoadingDialog();
        }

        @Override
        public void lookPresetLocation(int i) {
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 0, i);
        }
    };
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar arg0) {
            // The zoom is sent only when the finger lifts, not on every progress change, so a
            // single drag produces a single command and a single loading dialog.
            showLoadingDialog();
            int progress = arg0.getProgress();
            setFocusZoom(progress);
            SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {

        }

        @Override
        public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

        }
    };
    public boolean isMonitoring = false;
    public boolean needUpdatePwd;
    public RememberPontPopWindow prepointPop;
    public SwitchPopwindow switchPop;
    public boolean isSpeak = false;
    public Dialog passworddialog;
    public MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {

        @Override
        public void check(String content, String contactid) {
            // Input that fails isValidPwd is dropped here, so the dialog stays open and nothing is
            // encrypted or sent.
            if (!isValidPwd(content)) return;

            // The typed password is encrypted before it is stored on the new Contact, so
            // contactPassword always holds the encrypted form.
            content = DeviceCommander.getInstance().encryptPassword(content);
            if (passworddialog != null && passworddialog.isShowing()) {
                passworddialog.dismiss();
            }
            // A temporary Contact is built from the alarm's types and replaces the activity's
            // current contact before the call. After this, later calls that use contact target the
            // alarming device.
            Contact contact = new Contact();
            contact.contactId = contactid;
            contact.contactPassword = content;
            contact.subType = alarmMessage.getSubType();
            contact.contactType = alarmMessage.getMainType();
            MonitorLandActivity.this.contact = contact;
            callAnotherDevice(true);
        }

    };
    public boolean isFirstShowRtspUpdate = true;
    public AlarmMessage alarmMessage;
    public AlarmCloseVoice alarmClose;
    public int channelId = -1;
    public GridPopupMenu.MenuItem driveLightItem;
    public GridPopupMenu.MenuItem garageLightItem;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public DirectionControlView mCenterDirectionCtlView;
    public GridPopupMenu mCenterGridCtlView;
    public GridPopupMenu mCenterGridCtlView2;
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The light items are reset only when their menu index is present. driveLightItem and
            // garageLightItem may not be set when indexes 5 or 6 are missing.
            if(containsIndex(5))
                driveLightItem.setOpen(false);
            if (containsIndex(6))
                garageLightItem.setOpen(false);
            // Both grid menus share menuItemList, so they are refreshed together to stay in step.
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
        }
    };
    public int lightState = -1;
    public Dialog closepassworddialog;

    public MyInputPassDialog.OnCustomDialogListener closelistener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String content, String contactid) {
            if (!isValidPwd(content)) return;
            // The close-voice view is put into loading state 1 before the command is sent. The
            // user therefore sees progress while the device answers.
            if (alarmCloseVoice != null) {
                alarmCloseVoice.setState(1);
                alarmCloseVoice.startLoading();
            }
            content = DeviceCommander.getInstance().encryptPassword(content);
            FisheyeSetHandler.getInstance().sKeepClientCmd(contactid, content);

            // closepassworddialog is dismissed without a null check, so this listener assumes that
            // dialog was created and shown.
            closepassworddialog.dismiss();

        }

    };
    public AlarmCloseVoice alarmCloseVoice;
    public String pathName = "";
    public boolean h265RecordScreen = false;
    public MonitorLoadErrorView loadErrorView;
    /**
     * 网络异常
     */
    public MonitorLoadErrorView.refreshClickListener refreshClickListener = new MonitorLoadErrorView.refreshClickListener() {

        @Override
        public void onRefresh() {
            // When a password update is pending, monitoring restarts from the beginning rather
            // than only redialling the device.
            if (needUpdatePwd) {
                startMonitor();
            } else {
                callDevice();
            }
            // The error view switches to its loading state and stays visible until the next result
            // replaces it.
            loadErrorView.setLoading();
            loadErrorView.setVisibility(View.VISIBLE);

        }
    };
    public MonitorTitleView.backClickListener backClickListener = new MonitorTitleView.backClickListener() {

        @Override
        public void onback() {
            // 对讲中不允许返回（联系人类型为 5 时除外）
            if (!isSpeak || contact.contactType == 5) {
                if (multiList != null && multiList.size() > 0) {
                    toMultiMonitor();
                } else {
                    ActionTrackUtil.onEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");
                    setRequestedOrientation(1);
                }
            }
        }
    };
    public Handler CopyImageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            // what 1000 means a screenshot is ready. Any other message carries a preset index in
            // arg1 for the preset popup.
            if (msg.what == 1000) {
                List<String> screenShotImagePath = Utils.getScreenShotImagePath(contact.contactId, 1);
                // Only the first path is used, so this assumes getScreenShotImagePath returns at
                // least one entry for the contact.
                String path = screenShotImagePath.get(0);
                layout_p2p.showScreenShotImageView(path, screenOrientation, ratio);
                T.showShort(context, getResources().getString(R.string.has_photo) + AppConfig.Relese.SCREENSHORT);
                Utils.saveImgToGallery(path);
                if (TimeTextView != null) {
                    // Drawing cache on the timestamp view is turned off once the shot is saved.
                    TimeTextView.setDrawingCacheEnabled(false);
                }

            } else {
                if (prepointPop != null) {
                    prepointPop.addPrepoint(msg.arg1);
                }

            }
            // Returning false lets the Handler's own handleMessage also run.
            return false;
        }
    });


    public MonitorPanView.onMonitorPanClickListner ItemPanDisplay = new MonitorPanView.onMonitorPanClickListner() {

        @Override
        public void onItemPress(View view, int id, boolean ispress) {
        }

        @Override
        public void onControlClick(ViewGroup controlconLayout, View control) {


            if (controlconLayout instanceof MonitorPanImConView) {
                ((MonitorPanImConView) controlconLayout).changeControl();
            }

        }

        @Override
        public void onItemClick(View v, int location, int hint) {
            // The selected display mode is saved on the contact first, and pView then draws the
            // shape derived from that saved mode.
            Utils.setSelectMode(contact, location);
            pView.setShapeType(Utils.getShapeType(contact, location));
        }
    };
    public boolean hasHeadPermission;
    public ArrayList<String> multiList;
    public List<Sensor> sensors = new ArrayList<>();
    public int SwitchPopState = 0;
    public SwitchPopwindow.OnSwitchListner popwindowListner = new SwitchPopwindow.OnSwitchListner() {
        @Override
        public void onSwitchClick(int item, Sensor sensor) {
            if (sensor.isControlSensor()) {
                // States 1 and 3 send command 3, and states 2 and 4 send command 2. Other states
                // send nothing but still reset below.
                if (sensor.getLampState() == 1 || sensor.getLampState() == 3) {
                    getLampState((byte) 3, sensor);
                } else if (sensor.getLampState() == 2 || sensor.getLampState() == 4) {
                    getLampState((byte) 2, sensor);
                }
                // The lamp state is set to 0 right after the request and the row is redrawn, so
                // the switch shows a pending state until a new state arrives.
                sensor.setLampState((byte) 0);
                switchPop.updataswitch(item);
            }
        }
    };
    public AlarmCloseVoice.closeClickListener clistener = new AlarmCloseVoice.closeClickListener() {
        @Override
        public void onclose(String MsgId, int NotificationId) {
            showCloseVoiceDialog(contact, alarmClose);
        }
    };
    public NormalDialog.OnAlarmClickListner AlarmClickListner = new NormalDialog.OnAlarmClickListner() {
        @Override
        public void onCancelClick(String callId, boolean noPrompt, Dialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onOkClick(String callId, boolean noPrompt, Dialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                // The dialog is dismissed only while the activity is still usable, so a dialog is
                // not dismissed against a finishing activity.
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                    dialog.dismiss();
                }
            }
            // The RTSP update prompt is marked as shown before switching to the alarming device.
            isFirstShowRtspUpdate = false;
            seeMonitor(callId, true);
        }

        @Override
        public void onCloceVoice(String contactId, AlarmCloseVoice alarmCloseVoice) {

            // A known contact's stored credentials are used directly; an unknown device id asks
            // for the password first.
            Contact contact = FList.getInstance().isContact(contactId);
            if (contact != null) {
                showCloseVoiceDialog(contact, alarmCloseVoice);
            } else {
                closecreatePassDialog(contactId, alarmCloseVoice);
            }
        }

        @Override
        public void onDeleteClick(String callId, boolean noPrompt, Dialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                    dialog.dismiss();
                }
            }

            MonitorLandActivity.this.unbound(callId);
        }
    };
    public long exitTime = 0;
    public ArrayList<Integer> preSetLocations = new ArrayList<>();
    public prepointPopwindow.OnPopwindowListner listner = new prepointPopwindow.OnPopwindowListner() {
        @Override
        public void addPrepoint(int type) {
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 1, type);
            showLoadingDialog();
        }

        @Override
        public void onDeletePrepoint(List<String> points, int index) {
            if (points.size() > 0) {
                // Deletion needs the current preset count along with the index; with an empty list
                // the user is only told that there are no presets.
                deletedPrepoint(points.size(), index);
            } else {
                T.showLong(context, R.string.no_presetLocations);
            }

        }
    };
    public Timer timer = new Timer();

    public Animation.AnimationListener grideHideAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            mCenterDirectionCtlView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // When the grid hides, the direction control appears. Without head control permission
            // the whole centre frame and the second grid are hidden too.
            mCenterGridCtlView.setVisibility(View.GONE);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.GONE);
                mCenterGridCtlView2.show(false);
            }
        }
    };

    public Animation.AnimationListener grideShowAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Showing mirrors hiding: the first grid always comes back, and the frame and second
            // grid come back only without head control permission.
            mCenterGridCtlView.setVisibility(View.VISIBLE);
            mCenterGridCtlView.show(true);
            if (!hasHeadPermission) {
                center_ctl_fl.setVisibility(View.VISIBLE);
                mCenterGridCtlView2.show(true);
            }
        }
    };
    public FrameLayout center_ctl_fl;

    public PermissionUtils.OnPermissionCombinedResult permissionCombinedResult = new PermissionUtils.OnPermissionCombinedResult() {
        @Override
        public void onResult(int requestCode, PermissionUtils.PermissionResultType result) {
            String tipsMsg;
            // Request code 1 is microphone access for intercom, 2 is storage for recording, and 3
            // is storage for screenshots. A one-time refusal shows a 2000 ms toast, and a
            // permanent refusal shows the settings hint dialog.
            if (1 == requestCode) {
                //录音权限
                switch (result) {
                    case ACCEPT:
                        // Audio capture opens on channelId, which starts at -1 until a channel is
                        // assigned.
                        MediaPlayer.openAudioRecord(channelId);
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, true, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(MonitorLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, false, Manifest.permission.RECORD_AUDIO);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(MonitorLandActivity.this, tipsMsg);
                        }
                        break;
                }
            } else if (2 == requestCode) {
                //录像存储权限
                switch (result) {
                    case ACCEPT:
                        videoRecord();
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(MonitorLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(MonitorLandActivity.this, tipsMsg);
                        }
                        break;
                }
            } else if (3 == requestCode) {
                //拍照权限
                switch (result) {
                    case ACCEPT:
                        // A fast repeated tap after permission is granted is ignored, so only one
                        // screenshot is taken.
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                        captureScreen(-1);
                        break;
                    case REFUSE_ONCE:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, true, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            T.show(MonitorLandActivity.this, tipsMsg, 2000);
                        }
                        break;
                    case REFUSE_FOREVER:
                        tipsMsg = PermissionUtils.getHintStr(MonitorLandActivity.this, false, Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (!TextUtils.isEmpty(tipsMsg)) {
                            PermissionUtils.showHintDialog(MonitorLandActivity.this, tipsMsg);
                        }
                        break;
                }
            }
        }
    };

}
