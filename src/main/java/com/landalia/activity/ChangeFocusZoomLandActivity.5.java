package com.landalia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.landalia.VasPlayBackListActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.DelayUpdateHeadUtil;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.MultiMonitorDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.landalia.widget.control.ThreeDGestureView;
import com.landalia.widget.menulist.MenuItemView;
import com.p2p.core.Base3DGestureActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import sdk.media.clarity.model.VideoModeItem;
import java.util.ArrayList;
import java.util.List;

public class ChangeFocusZoomLandActivity extends Base3DGestureActivity
        implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, CameraSteeringWheelView.DirectionCallBack,
        UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();

    public Contact contact;
    public GridPopupMenu.MenuItem sensorItem;
    public RelativeP2PView layout_p2p;


    public boolean isCloseVoice = false; // 是否静音
    public AudioManager audioManager;
    public int currentVolume;
    public boolean isSpeak = false;


    public int defenceState = -1;
    public boolean isDefencePermission = true;
    public int screenOrientation;
    public Context context;
    public ArrayList<MenuItemView> list = new ArrayList<MenuItemView>();
    public CheckBox cbSwitchGesture;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public int currentPosition = 0; //变焦位置
    public boolean needUpdatePwd;
    public GridPopupMenu mCenterGridCtlView;
    public boolean isSurpportOpenDoor = false;//是否支持开门
    public int lockState = -1;
    public int channelId = -1;


    public ImageView iv_p_video;
    public ImageView iv_p_voice;
    public ImageView iv_p_screenshot;
    public ImageView iv_p_speak;
    public TextView mTvDefinition;

    public ImageView iv_full_screen;

    public ImageView iv_l_screenshot;
    public ImageView iv_l_video;
    public ImageView iv_l_speak;
    public ImageView iv_l_voice;
    public ImageView iv_hangup;
    public ImageView iv_set;

    public ThreeDGestureView threeDGestureView; // 3D手势控制器
    public MonitorBottomControlView p_control;
    public boolean isRecording=false;

    public List<Sensor> sensors = new ArrayList<>();
    public ArrayList<String> multiList; // 多画面list
    public UpdatePwdManger updatePwdManger;
    public boolean isReject = false;
    public CameraSteeringWheelView portraitWheelView;
    public CameraSteeringWheelView landScapeWheelView;
    public SpeakingView mIvTalkingAnim;
    public MultiMonitorDialog multiMonitorDialog;
    public int videoMode;
    public ArrayList<VideoModeItem> video_modes = new ArrayList<>();
    public boolean isRegFilter = false;

    private void initUIbyDeviceType() {
        if (contact.isSmartHomeContatct()) {
            //代表此contact是智能设备
            if (contact.getAddType() != 2) {
                // Adds the sensor menu entry (index 7) only once for smart-home devices not added
                // with type 2.
                if (!containsIndex(7)) {
                    menuItemList.add(sensorItem);

                }

                mCenterGridCtlView.setMenuList(menuItemList);

            }

        }

        // contactType 5 and door-capable devices use tap-to-toggle talk, so touch listeners are
        // cleared. Other devices use press-and-hold through onTouch.
        if (contact.contactType == 5 || isSurpportOpenDoor) {
            iv_p_speak.setOnTouchListener(null);
            iv_p_speak.setOnClickListener(this);
            iv_l_speak.setOnTouchListener(null);
            iv_l_speak.setOnClickListener(this);
        } else {
            iv_p_speak.setOnTouchListener(this); // 对讲功能
            iv_l_speak.setOnTouchListener(this);
        }

    }

    /**
     * Fills the clarity list. contactType 2 gets two modes (5, 6); other types get three (7, 5,
     * 6). The label comes from the position of the saved mode in that list.
     */
    private void initVideoFormat() {
        if (contact == null)
            return;
        videoMode = SharedPreferencesManager.getInstance().
                getCurrentDeviceClarity(context, contact.contactType, contact.contactId);
        video_modes.clear();
        if (contact.contactType == 2) {
            video_modes.add(new VideoModeItem(getResources().getString(2131822881), 5));
            video_modes.add(new VideoModeItem(getResources().getString(2131822882), 6));
        } else {
            video_modes.add(new VideoModeItem(getResources().getString(2131822721), 7));
            video_modes.add(new VideoModeItem(getResources().getString(2131822881), 5));
            video_modes.add(new VideoModeItem(getResources().getString(2131822882), 6));
        }
        // getPositionByVideoMode must return an index within video_modes, which has two or three
        // entries here.
        mTvDefinition.setText(video_modes.get(getPositionByVideoMode()).getName());
    }

    private void initp2pView() {
        initP2PView(contact.contactType, 1);
        WindowManager  manage = getWindowManager();
        int screenWidth = manage.getDefaultDisplay().getWidth();
        int screenHeight = manage.getDefaultDisplay().getHeight();
        initScaleView(screenWidth, screenHeight);
    }


    /**
     * The trimmed text must not be empty, but the 30-character limit is checked on the untrimmed
     * input, so surrounding spaces count toward it.
     */
    private boolean isValidPwd(String pwd) {
        String str_newpwd = pwd.trim();
        if (TextUtils.isEmpty(str_newpwd)) {
            T.showShort(context, 2131820641);
            return false;
        } else if (pwd.length() > 30) {
            T.showShort(context, 2131821366);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs the teardown only once per session. isReject guards against a second disconnect or a
     * second stop of the recording when reject is called again.
     */
    private void monitorFinish() {
        // The speech timer is stopped on every call, even after the session has already been torn
        // down.
        stopTouchTimer(); // 结束语音发送定时器
        if (!isReject) {
            isReject = true;
            if (isRecording) {
                stopMonitorReocding();
            }
            DeviceCommander.getInstance().disconnect(channelId);
        }
    }

    private void multiAction() {
        ActionTrackUtil.onEvent(this, "monitor_multi_channel", "multi click");
        // One device shows a notice only. Two to four devices go straight to multi-view with every
        // non-IoT device. Any other count lets the user pick from a dialog.
        switch (FList.getInstance().getGDeviceSize()) {
            case 1:
                ActionTrackUtil.onEvent(this, "monitor_just_one", "multi just one");
                List<Contact> list = FList.getInstance().getTDevices();
                if (list == null || list.isEmpty()) {
                    T.showLong(MyApp.app, getResources().getString(2131822336));
                } else {
                    T.showLong(MyApp.app, getResources().getString(2131820726));
                }
                break;
            case 2:
            case 3:
            case 4:
                multiList.clear();
                for (Contact item : FList.getInstance().list()) {
                    if (!Utils.isIoTDevice(item)) {
                        multiList.add(item.contactId);
                    }
                }
                toMultiMonitor();
                break;
            default:
                // The dialog is reused while it is pending; both callbacks clear it so the next
                // tap builds a fresh one.
                if (multiMonitorDialog == null) {
                    multiMonitorDialog = new MultiMonitorDialog(this, contact.contactId);
                    multiMonitorDialog.setOnDialogItemClickListener(new MultiMonitorDialog.OnDialogItemClickListener() {
                        @Override
                        public void onCancel() {
                            ActionTrackUtil.onEvent(ChangeFocusZoomLandActivity.this,
                                    "monitor_cancel_multi", "monitor_cancel_multi");
                            multiMonitorDialog = null;
                        }

                        @Override
                        public void onConfirm(ArrayList<String> list) {
                            ActionTrackUtil.onEvent(ChangeFocusZoomLandActivity.this,
                                    "monitor_into_multi", "monitor_into_multi");
                            multiMonitorDialog = null;
                            multiList = list;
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


    private void noSpeak() {
        ActionTrackUtil.onEventTag(context, "intercom", "Intercom horizontal screen");
        iv_p_speak.setSelected(false);
        iv_l_speak.setSelected(false);
        setMute(channelId,true);
        isSpeak = false;
        mIvTalkingAnim.stopLoading();
        mIvTalkingAnim.setVisibility(View.GONE);
    }


    private void openAudio() {
        DeviceCommander.getInstance().setAudioEnabled(channelId,1);

    }

    /**
     * An unknown lock state (-1) is treated the same as the wired lock (0). Other values do
     * nothing.
     */
    private void openDoor() {
        switch (lockState) {
            case -1:
            case 0:
                wiredLock();
                break;
            case 1:
                wirelessLock();
                break;
            default:
                break;
        }

    }


    private void openVoice() {
        if (isCloseVoice)
            openVoiceState();
        // Unmuting from volume 0 raises it to 1, so the sound is actually heard.
        if (currentVolume == 0)
            currentVolume++;
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                    0);
        }
    }

    private void openVoiceState() {
        isCloseVoice = false;
        iv_p_voice.setImageResource(2131231727);
        iv_l_voice.setImageResource(2131231725);
    }


    /**
     * Parses a sensor reply: plain sensors are 21-byte records from offset 14, control sensors
     * follow at 14 + sensorSize. Returns without adding anything when either block would run past
     * the end of results.
     */
    private void paserSensorData(byte[] results, byte sensorType, int sensorSize, byte upSensorType, int upSensorSize) {

        int sensorBeginIndex = 14;
        byte[] sensorTotalData = new byte[21];
        // Bounds check for the plain block, using the record count times 21 bytes. For example, 3
        // sensors need 14 + 63 = 77 bytes.
        if (sensorType * 21 + sensorBeginIndex > results.length) {
            return;
        }
        int upSensorBeginIndex = sensorBeginIndex + sensorSize;
        // The control block is checked with a 24-byte record size. When results[3] is 1 the
        // records are 49 bytes, so this check does not cover the full length read below.
        if (upSensorType * 24 + upSensorBeginIndex > results.length) {
            return;
        }

        // Each plain record is copied into the shared 21-byte buffer and built into a Sensor that
        // is not kept, so this loop does not change sensors.
        for (int i = 0; i < sensorType; i++) {
            System.arraycopy(results, sensorBeginIndex + i * 21, sensorTotalData, 0, 21);
            new Sensor(0, sensorTotalData, sensorTotalData[0]);
        }

        // results[3] selects the record layout of the control block: 0 means 24-byte records, 1
        // means 49-byte records. Any other value adds no sensors.
        if (results[3] == 0) {
            byte[] upsensorTotalData = new byte[24];
            for (int i = 0; i < upSensorType; i++) {
                System.arraycopy(results, upSensorBeginIndex + i * 24, upsensorTotalData, 0, 24);
                Sensor upSensor = new Sensor(0, upsensorTotalData, upsensorTotalData[0]);
                Sensor mSensor = getSensorByData(upSensor.getSensorData(), 0);
                // A control sensor is added only when no sensor with the same data is already
                // known, so repeated replies do not duplicate entries.
                if (upSensor.isControlSensor() && mSensor == null) {
                    sensors.add(upSensor);
                }
            }
        } else if (results[3] == 1) {
            // 每条数据49字节，前24字节为传感器数据
            byte[] upsensorTotalData = new byte[49];
            // Only the first 24 bytes of each 49-byte record are sensor data, so the record is
            // trimmed to the same 24-byte shape as the layout 0 case.
            byte[] UpsensorData = new byte[24];
            for (int i = 0; i < upSensorType; i++) {
                System.arraycopy(results, upSensorBeginIndex + i * 49, upsensorTotalData, 0, 49);
                System.arraycopy(upsensorTotalData, 0, UpsensorData, 0, 24);
                Sensor upSensor = new Sensor(0, UpsensorData, UpsensorData[0]);
                Sensor mSensor = getSensorByData(upSensor.getSensorData(), 0);
                if (upSensor.isControlSensor() && mSensor == null) {
                    sensors.add(upSensor);
                }
            }
        }

    }

    private void playbackAction() {
        ActionTrackUtil.onEvent(context, "monitor_to_playback", "TJ_MONITOR_TO_PLAYBACK");
        Intent intent = new Intent();
        String endTime = contact.getStorageDeadline();
        boolean isOpenStorageService = false;
        if (!TextUtils.isEmpty(endTime)) {
            try {
                long lendTime = Long.parseLong(endTime);
                long currentTime = System.currentTimeMillis();

                // Cloud storage counts as active only when the stored deadline, in milliseconds,
                // is still in the future. A deadline that cannot be parsed leaves it false.
                isOpenStorageService = lendTime - currentTime > 0 ? true : false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("contact", contact);
        intent.putExtra("isShowCloudPlayback", true);
        intent.putExtra("isOpenStorageService", isOpenStorageService);
        intent.setClass(this, VasPlayBackListActivity.class);
        startActivity(intent);
        // The live session is ended, but the activity is left open for the playback screen.
        reject(false);

    }


    private void regFilter() {
        // 注册广播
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
        filter.addAction("com.quareza.RET_GET_LAMPSTATE");
        filter.addAction("com.quareza.RET_TF_VIDEO_STATE");
        filter.addAction("com.quareza.GET_PREPOINT_SURPPORTE");
        filter.addAction("com.quareza.RET_GET_PRESETMOTOROS");
        filter.addAction("com.quareza.ACK_RET_PRESET_POS");
        filter.addAction("com.quareza.RET_SET_PRESETMOTOROS");
        filter.addAction("com.quareza.RET_DELETE_PRESETMOTOROS");
        filter.addAction("com.quareza.RET_GET_IS_PRESETMOTOROS");
        filter.addAction("com.quareza.RET_GET_ALLARMIMAGE");
        filter.addAction("com.quareza.GET_LAMP_STATUS");
        filter.addAction("com.quareza.SET_LAMP_STATUS");
        filter.addAction("com.quareza.ACK_SET_LAMP_STATUS");
        filter.addAction("com.quareza.MONITOR_NEWDEVICEALARMING");
        filter.addAction("com.quareza.RET_GET_FOCUS_ZOOM_POSITION");
        filter.addAction("com.quareza.RET_SET_FOCUS_ZOOM_POSITION");
        filter.addAction("com.quareza.DELETE_BINDALARM_ID");
        filter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        filter.addAction("com.quareza.RET_GET_SD_CARD_FORMAT");
        filter.addAction("com.quareza.RET_GET_LOCK_STATE");
        filter.addAction("com.quareza.RET_SET_GPIO");
        filter.addAction("com.quareza.RET_SET_WHITELIGHT");
        filter.addAction("com.quareza.RET_GET_WHITELIGHT_STATE");
        filter.addAction("com.quareza.RET_GET_WHITELIGHT_SUPPORT");
        filter.addAction("com.quareza.RET_GET_REDLIGHT_STATE");
        filter.addAction("com.quareza.ACK_RET_SET_REDLIGHT_STATE");
        filter.addAction("com.quareza.ACK_RET_SET_GPIO");
        filter.addAction("com.quareza.ACK_OPEN_DOOR");
        filter.addAction("com.quareza.RET_GET_RTSP_TYPE");
        filter.addAction("com.quareza.RET_DELETE_VISITOR");
        filter.addAction("com.quareza.RET_PERMISSION_MODIFY");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        // Registers the receiver only once, because isRegFilter keeps a second call from
        // registering br twice. The password broadcast is registered each time it is needed.
        if (!isRegFilter) {
            registerReceiver(br, filter);
            isRegFilter = true;
        }
        if (needUpdatePwd) {
            updatePwdManger.registerPwdBroadcast();
        }
    }

    /**
     * Saves the head picture for the current videoMode before disconnecting. The activity is kept
     * open when isFinish is false, as when moving on to playback.
     */
    private void reject(boolean isFinish) {
        DelayUpdateHeadUtil.update(this, videoMode);
        monitorFinish();
        if (isFinish) {
            finish();
        }

    }

    private void removeGesturePicture() {
        layout_p2p.removeView(threeDGestureView);
    }


    /**
     * Removes only the first item with a matching index; the loop breaks right away, so removing
     * while iterating is never continued.
     */
    private void removeIndex(int index) {
        for (int i = 0; i < menuItemList.size(); i++) {
            GridPopupMenu.MenuItem item = menuItemList.get(i);
            LogUtils.d(TAG, "removeIndex " + item);
            if (item.getIndex() == index) {
                menuItemList.remove(item);
                break;
            }
        }
    }

    /**
     * Talks right away when the microphone permission is already granted. Otherwise it asks first,
     * with request code 1.
     */
    private void requestAudioPermission() {

        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.getPermissionCombined(this, 1, permissionCombinedResult, Manifest.permission.RECORD_AUDIO);
        } else {
            speak();
        }


    }

    /**
     * Type 1 views switch on their current scale: scale 0 leaves full screen, and anything else
     * enters it. For other view types, contactType 2 always leaves full screen.
     */
    private void screenScale() {
        if (pView.getType() == 1) {
            if (pView.getScale() == 0) {
                setIsLand(true);
                isFullScreen = false;
                pView.exitFullScreen(channelId);
            } else {
                //全屏
                setIsLand(false);
                isFullScreen = true;
                pView.enterFullScreen(channelId);
            }

        } else {
            if (contact.contactType == 2) {
                setIsLand(true);
                isFullScreen = false;
                pView.exitFullScreen(channelId);
            } else {
                setIsLand(false);
                isFullScreen = true;
                pView.enterFullScreen(channelId);
            }
        }
    }


    /**
     * Only devices in the contact list are opened directly. Unknown IDs first ask for a password.
     */
    private void seeMonitor(String monitorID, boolean isReceiveAlarm) {
        Contact tmpContact = FList.getInstance().isContact(monitorID);
        if (tmpContact != null) {// 如果此联系人在联系人列表中认为是合法的不是陌生人
            contact = tmpContact;
            callAnotherDevice(isReceiveAlarm);
        } else {
            createPassDialog(monitorID);
        }
    }

    private void setClickable() {
        setDefaultVolume();
        iv_p_voice.setEnabled(true);
        iv_p_video.setEnabled(true);
        showSpearkUI();
        iv_p_screenshot.setEnabled(true);
        iv_full_screen.setEnabled(true);
        p_control.setMoreBtnEnable(true);

        iv_l_screenshot.setEnabled(true);
        iv_l_video.setEnabled(true);
        iv_l_voice.setEnabled(true);
        iv_hangup.setEnabled(true);
        cbSwitchGesture.setEnabled(true);
        // The steering wheels are enabled only when head-shake control is not closed for this
        // contact.
        portraitWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));
        landScapeWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));

    }


    private void setCloseRtsp() {
        DeviceCommander.getInstance().setRtspEnabled(contact.getRealContactID(),
                contact.contactPassword, 0,contact.getDeviceIp());
    }

    /**
     * The "monitor_voice" setting being set means start muted.
     */
    private void setDefaultVolume() {
        if (!SharedPreferencesManager.getInstance().getSystemSet(context, "monitor_voice")) {

            openVoice();
        } else {
            closeVoice();
        }
    }

    private void setDefence() {
        if (!isDefencePermission) {
            T.showShort(context, 2131821667);
            return;
        }
        // Toggles arming: 1 sends 0 and 0 sends 1. Any other state, such as the initial -1, sends
        // nothing.
        if (defenceState == 1) {
            DeviceCommander.getInstance().setDefenceState(contact.getRealContactID(),contact.getPassword(),0,contact.getDeviceIp());
        } else if (defenceState == 0) {
            DeviceCommander.getInstance().setDefenceState(contact.getRealContactID(),contact.getPassword(),1,contact.getDeviceIp());
        }
    }

    private void setFluenceView() {
        mTvDefinition.setClickable(true);
        mTvDefinition.setTextColor(getResources().getColor(2131100333));
    }

    /**
     * Sends a zoom position clamped to 0..10, at most once every 4 seconds across the app, because
     * the last send time is kept in shared preferences. For example, -3 becomes 0 and 14 becomes
     * 10.
     */
    private void setFocusZoom(int position) {
        long time = SharedPreferencesManager.getInstance().getFocusZoomTime(context);
        long timeNow = System.currentTimeMillis();
        if (position > 10) {
            position = 10;
        }
        if (position < 0) {
            position = 0;
        }
        // A call within 4000 ms of the last accepted one is dropped outright, not queued, and
        // currentPosition keeps its old value.
        if (timeNow - time > 4 * 1000) {
            DeviceCommander.getInstance().setFocusZoomPosition(contact.getRealContactID(), contact.getPassword(),
                    position, contact.getDeviceIp());
			currentPosition = position;
			// The time is stored only after a send, so dropped calls do not extend the wait.
			SharedPreferencesManager.getInstance().putFocusZoomTime(context, timeNow);
        }

    }


    private void setSettingIsHide(boolean isHide) {
        if (isHide) {
            iv_set.setVisibility(View.GONE);
        } else {
            iv_set.setVisibility(View.VISIBLE);
        }

    }

    private void setUnClickable() {
        mTvDefinition.setClickable(false);
        int greyColor = getResources().getColor(2131100334);
        mTvDefinition.setTextColor(greyColor);
        iv_p_voice.setEnabled(false);
        iv_p_video.setEnabled(false);
        iv_p_speak.setEnabled(false);
        iv_p_screenshot.setEnabled(false);
        iv_full_screen.setEnabled(false);
        p_control.setMoreBtnEnable(false);
        iv_l_screenshot.setEnabled(false);
        iv_l_video.setEnabled(false);
        iv_l_speak.setEnabled(false);
        iv_l_voice.setEnabled(false);
        iv_hangup.setEnabled(false);
        cbSwitchGesture.setEnabled(false);
        portraitWheelView.setViewEnable(false);
        landScapeWheelView.setViewEnable(false);


    }

    private void setViewModeChange() {
        setViewModeChange(true);
    }

    private void setVoiceState() {
        if (isCloseVoice) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.onEvent(context, "monitor_vertical_not_mute", "TJ_MONITOR_VERTICAL_NOT_MUTE");
            } else {
                ActionTrackUtil.onEvent(context, "monitor_full_not_mute", "TJ_MONITOR_FULL_NOT_MUTE");
            }
            openVoice();
        } else {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ActionTrackUtil.onEvent(context, "monitor_vertical_mute", "TJ_MONITOR_VERTICAL_MUTE");
            } else {
                ActionTrackUtil.onEvent(context, "monitor_full_mute", "TJ_MONITOR_FULL_MUTE");
            }
            closeVoice();
        }

    }



}
