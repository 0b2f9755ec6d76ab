package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.LocalDevice;
import com.landalia.entity.Sensor;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.MonitorCallMatUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.HeaderView;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.p2p.core.Base3DGestureActivity;
import com.fenrevo.iotvideo.utils.LogUtils;
import sdk.p2p.command.DeviceCommander;
import app.netconfig.NetUtils2;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Landscape monitor screen for one device. A single receiver drives all of its state, and every
 * handler runs on the main thread.
 */
public class ChangeFocusZoomLandActivity extends Base3DGestureActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        CameraSteeringWheelView.DirectionCallBack, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler{
    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();

    public HeaderView header_view;
    public int connectType;
    public boolean isReject = false;
    public MonitorTitleView titleViewPor;
    public Contact contact;
    public Context context;
    public boolean connectSenconde = false;
    public boolean isMonitoring = false;
    public CameraSteeringWheelView portraitWheelView;
    public int defenceState = -1;
    public boolean isDefencePermission = true;
    public RememberPontPopWindow prepointPop;
    public int isSend;
    public String imgPath;
    public int sendCount;
    public boolean isTimeOut;
    public MonitorLoadErrorView loadErrorView;
    // 是否支持预置点
    public boolean isSupportPrepoint = false;
    // 是否支持变焦
    public boolean isSupportFoucusZoom = false;
    // 当前变焦位置
    public int currentPosition = 0;
    public boolean isHorizontalFlip;
    public boolean isVerticalFlip;
    public boolean isCallAnother = false;
    public GridPopupMenu mCenterGridCtlView;
    public GridPopupMenu.MenuItem presetPointItem;
    public GridPopupMenu.MenuItem playbackItem;
    public GridPopupMenu.MenuItem alarmItem;
    public GridPopupMenu.MenuItem whiteLightItem;
    public GridPopupMenu.MenuItem infraredItem;
    public GridPopupMenu.MenuItem lightItem;
    public List<GridPopupMenu.MenuItem> menuItemList;
    // 开门锁门是否支持
    public boolean isSurpportOpenDoor = false;
    public NormalDialog alarmDialog;
    public AlarmMessage alarmMessage;
    public boolean isRequestRecord = false;
    public NormalDialog loadDialog;

    public int lockState = -1;
    public LockPopWindow lockPop;
    public int lockIndex = -1;
    public CameraSteeringWheelView landScapeWheelView;
    public int channelId = -1;
    public ImageView zoom_control_iv;

    public boolean isSupportCameraZoom = false;//是否支持双摄镜头切换功能

    public int lightState = -1;

    public int screenOrientation;

    public RelativeLayout header_rl;

    public AlarmCloseVoice alarmClose;
    public SwitchPopwindow switchPop;
    public int SwitchPopState = 0;
    public WeakHandler weakHandler;

    public MonitorTitleView titleViewLand;

    public byte PrePointInfo = -1;
    /**
     * Every action this receiver handles must also be registered in its filter, or the branch
     * below for it never runs. Most replies are accepted only when they name the current device:
     * the channel id for the P2P actions, or the contact id, the IP id or the real id for the
     * rest.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(TAG, "------------action----------------" + intent.getAction());
            // A result of 9997 leaves the alarm toggle as the user set it. Any other result flips
            // it back, so the menu again shows the state it had before the request.
            if (intent.getAction().equals("com.quareza.ACK_RET_SET_GUARD_PLAN")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d(TAG, "ACK_RET_SET_GUARD_PLAN result:" + result);
                hindLoadingDialog();
                if (result != 9997) {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Turning the screen off ends the monitor session.
                reject();
            } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                // A channelId of -1 means no channel is bound yet. Callbacks for other channels
                // belong to other sessions and are ignored.
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }

                // Panorama devices always get type 1 and scale 2. Other devices take type and
                // scale from the first two entries of the "type" array, so that array must hold at
                // least two values.
                frushFishEyeShape();
                int[] p2pInfoArray = intent.getIntArrayExtra("type");
                // 鱼眼判断是否是全景
                if (contact.isPanorama()) {
                    pView.setType(1);
                    pView.setScale(2);
                    setPanorama(channelId, contact.getSubType());
                } else {
                    pView.setType(p2pInfoArray[0]);
                    pView.setScale(p2pInfoArray[1]);
                    setPanorama(channelId, 0);
                }
                // The view shape and ratio are set before bindChannel. The saved flip flags are
                // reapplied on every accept, so they survive a reconnect.
                screenScale();
                getRatio(p2pInfoArray);
                pView.bindChannel(channelId);
                setFluenceView();
                isHorizontalFlip = SharedPreferencesManager.getInstance().getBooleanData(context, "gesture_horizontal_flip");
                isVerticalFlip = SharedPreferencesManager.getInstance().getBooleanData(context, "gesture_vertical_flip");
                gestureFlip(isHorizontalFlip, isVerticalFlip);
                openAudio();
            } else if (intent.getAction().equals("com.quareza.P2P_READY")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }

                // An IP value of 0 starts the touch timer, which is only done for a contact with
                // no IP address.
                if(contact != null && Utils.ipToIntValue(contact.ipadressAddress) == 0){
                    startTouchTimer();
                }
                // For door devices, the talk channel is opened as soon as the stream is ready.
                pView.startRender(channelId);
                StartGetBitRate(channelId);

                if (isSurpportOpenDoor) {
                    speak();
                }
            } else if (intent.getAction().equals("com.quareza.RET_P2PDISPLAY")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }

                // This branch marks the stream as displayed. The header and the error view are
                // hidden, and auto-record starts only if this screen asked for a recording and the
                // user setting also allows it.
                pView.setBackgroundColor(getResources().getColor(2131099680));
                connectSenconde = true;
                isMonitoring = true;
                isCallAnother = false;
                header_rl.removeView(header_view);
                header_rl.setVisibility(View.GONE);
                if (loadErrorView != null) {
                    loadErrorView.setVisibility(View.GONE);
                }
                boolean autoRecord = SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record");
                if (isRequestRecord && autoRecord) {
                    delayStartRecord();
                }
                showConnectedView();
            } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {
                // The bitrate polling stops before the channel check, so it stops even for a
                // reject aimed at another channel.
                stopGetBitRate();
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }
                String error = intent.getStringExtra("error");
                int errorCode = intent.getIntExtra("code", 9);

                MonitorCallMatUtil.callMat(errorCode);
                // Code 9 is the default when no code is given. A code 9 reject is ignored while
                // isCallAnother is set, so switching to another device does not show an error.
                if (errorCode == 9 && isCallAnother) {
                    return;
                }
                setUnClickable();
                setViewModeChange();
                showError(error, errorCode);
                if (errorCode == 9) {
                    // For a code 9 reject, connectType 1 that was not hung up locally shows the
                    // hang-up dialog. Otherwise the error view is shown only after a timeout, and
                    // the timeout flag is cleared so that it shows once.
                    if (connectType == 1 && !isReject) {
                        showSingleHangupDialog();
                    } else {
                        if (isTimeOut) {
                            isTimeOut = false;
                            if(loadErrorView != null) {
                                loadErrorView.setError("");
                                loadErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else if (intent.getAction().equals("com.quareza.P2P_MONITOR_NUMBER_CHANGE")) {
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                if (channelId == -1 || channelId != p2PChannelId) {
                    return;
                }

                // Only the viewer count is used here. An addType of 2 shows the count with false
                // as the second argument, and every other type passes true. The other extras are
                // read but not used.
                int number = intent.getIntExtra("number", -1);
                int recoding = intent.getIntExtra("isRecording", -1);
                int TFcard = intent.getIntExtra("isHaveTF", -1);
                int videoType = intent.getIntExtra("videoType", -1);
                int videoSuccess = intent.getIntExtra("isVideoSuccess", -1);
                if (null != titleViewLand) {
                    LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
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
                int p2PChannelId = intent.getIntExtra("channelId", 0);
                int recoding = intent.getIntExtra("isRecording", -1);
                int TFcard = intent.getIntExtra("isHaveTF", -1);
                int videoType = intent.getIntExtra("videoType", -1);
                int videoSuccess = intent.getIntExtra("isVideoSuccess", -1);
            } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
                int result = intent.getIntExtra("result", -1);
                // Each result code maps to its own toast. Code 80 also refreshes the record-state
                // view. Any other code gives no feedback.
                if (result == 80) {
                    ShowRecordStateView(screenOrientation,1);
                    T.showShort(context, 2131822382);
                } else if (result == 81) {
                    T.showShort(context, 2131822381);
                } else if (result == 82) {
                    T.showShort(context, 2131822384);
                } else if (result == 103) {
                    T.showShort(context, 2131820996);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_REMOTE_DEFENCE")) {
                String id = intent.getStringExtra("contactId");
                if (!TextUtils.isEmpty(id) && id.equals(getIpDeviceId())) {
                    defenceState = intent.getIntExtra("state", -1);
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_REMOTE_DEFENCE")) {
                int state = intent.getIntExtra("state", -1);
                hindLoadingDialog();
                // A state of 0 means success, so the cached arm state is flipped. The shared
                // contact list is updated and a refresh broadcast tells other screens. On failure
                // the optimistic alarm toggle is reverted instead.
                if (state == 0) {
                    // 设置成功
                    if (defenceState == 1) {
                        // 由布防到撤防
                        defenceState = 0;
                    } else {
                        // 由撤防到布防
                        defenceState = 1;
                    }
                    Contact tempContact = FList.getInstance().isContact(contact.contactId);
                    if (tempContact != null) {
                        tempContact.defenceState = defenceState;
                    }
                    context.sendBroadcast(new Intent("com.quareza.refresh.contants"));
                } else {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.ACK_GET_REMOTE_DEFENCE")) {
                String id = intent.getStringExtra("contactId");
                int result = intent.getIntExtra("result", -1);
                // A result of 9996 means this user has no permission to arm the device. Any other
                // result restores that permission.
                if (id.equals(getIpDeviceId())) {
                    if (result == 9996) {
                        // 无权
                        isDefencePermission = false;
                    } else {
                        isDefencePermission = true;
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_SENSOR_WORKMODE")) {
                int iSrcID = intent.getIntExtra("iSrcID", 0);
                byte boption = intent.getByteExtra("boption", (byte) -1);
                final byte[] buf = intent.getByteArrayExtra("data");
                // Option 1 carries the sensor table. At least 14 bytes are needed for an int at
                // offset 5, an int at offset 10 and single bytes at offsets 4 and 9. Once parsed,
                // the lamp states are requested. The popup is told the sensors are loaded even
                // when the option is not 1.
                if (boption == 1) {
                    if (buf.length < 14) {
                        return;
                    }
                    int mutexID = Utils.bytesToInt(buf, 5);
                    int combineID = Utils.bytesToInt(buf, 10);
                    paserSensorData(buf, buf[4], mutexID, buf[9], combineID);
                    getLampState((byte) 0x01);
                }
                SwitchPopState = 1;
                if (switchPop != null)
                    switchPop.getSensored(SwitchPopState);
            } else if (intent.getAction().equals("com.quareza.RET_GET_LAMPSTATE")) {
                int iSrcID = intent.getIntExtra("iSrcID", 0);
                byte boption = intent.getByteExtra("boption", (byte) -1);
                final byte[] buf = intent.getByteArrayExtra("data");
                // Option 1 carries one lamp state in byte 3 for the sensor found from offset 4.
                // Option 10 only names a sensor, whose lamp state is then requested again.
                if (boption == 1) {
                    Sensor sensor = getSensorByData(buf, 4);
                    if (sensor != null) {
                        sensor.setLampState(buf[3]);
                        if (switchPop != null) {
                            switchPop.getSensored(SwitchPopState);
                            switchPop.updataswitch(getSensorPosition(sensor));
                        } else {
                            LogUtils.e(TAG, "switchPop为空");
                        }
                    } else {
                        LogUtils.e(TAG, "sensor为空");
                    }
                } else if (boption == 10) {
                    Sensor sensor = getSensorByData(buf, 4);
                    if (sensor != null) {
                        getLampState((byte) 0x01, sensor);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_PRESET_POS")) {
                int result = intent.getIntExtra("state", -1);
                if (result == 9998) {
                    T.showShort(context, 2131821955);
                }
            } else if (intent.getAction().equals("com.quareza.GET_PREPOINT_SURPPORTE")) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", 0);
                LogUtils.e(TAG, "GET_PREPOINT_SURPPORTE");
                if (deviceId.equals(getIpDeviceId())) {
                    if (result != 0) {
                        // Any non-zero result sends command 0x03 for preset points to the device.
                        Utils.setHxstPrePoints(getIpDeviceId(), contact.getPassword(), 0x03, 0);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_PRESETMOTOROS")) {
                // An addType of 2 never shows the preset menu.
                if (contact != null && contact.getAddType() == 2)
                    return;
                final byte[] result = intent.getByteArrayExtra("result");
                // A zero in byte 1 means success. Byte 3 is a bitmask of saved preset slots,
                // expanded into bits for setLocation. The preset menu item, with index 8, is added
                // only once.
                if (result[1] == 0) {
                    PrePointInfo = result[3];
                    byte[] arryByte = Utils.getByteBinnery(PrePointInfo, true);
                    setLocation(arryByte);
                    isSupportPrepoint = true;
                    if (!containsIndex(8)) {
                        menuItemList.add(presetPointItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_PRESETMOTOROS")) {
                hindLoadingDialog();
                byte[] result = intent.getByteArrayExtra("result");
                // Saving a preset succeeded, so a screenshot is stored as its thumbnail for slot
                // result[3].
                if (result[1] == 0) {
                    //截屏保存
                    captureScreen(result[3]);
                }
            } else if (intent.getAction().equals("com.quareza.RET_DELETE_PRESETMOTOROS")) {
                final byte[] result = intent.getByteArrayExtra("result");
                hindLoadingDialog();
                if (prepointPop != null) {
                    prepointPop.DeletePrepoint(result[3]);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_IS_PRESETMOTOROS")) {
                LogUtils.e(TAG, "RET_GET_IS_PRESETMOTOROS");
                int isNew = intent.getIntExtra("isNew", 0);
                // Older devices (isNew 0) only return a slot, and it is captured only when it lies
                // in 0 to 4. Newer devices send a 64-byte device image path starting at offset 4
                // when byte 2 is 1, and that image is downloaded into the local preset folder.
                if (isNew == 0) {
                    byte[] result = intent.getByteArrayExtra("result");
                    for (int i = 0; i < 5; i++) {
                        if (result[3] == i) {
                            captureScreen(result[3]);
                        }
                    }
                } else {
                    byte[] result = intent.getByteArrayExtra("data");
                    if (result[2] == 1) {
                        // 取出设备端图片路径并下载到本地预置点目录
                        byte[] arry = new byte[64];
                        System.arraycopy(result, 4, arry, 0, 64);
                        imgPath = Utils.arryToString(arry);
                        LogUtils.e(TAG, "imgPath:" + imgPath);
                        File folder = new File(AppConfig.Relese.PREPOINTPATH);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        DeviceCommander.getInstance().downloadDeviceImage(getIpDeviceId(), contact.getPassword(), imgPath, Utils.getPrepointPath(contact.contactId, result[3]));
                        // isSend is non-zero while a preset image download is pending. The
                        // download result handler below ignores results while it is 0.
                        isSend = 1;
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_ALLARMIMAGE")) {
                LogUtils.e(TAG, "开始更新图片RET_GET_ALLARMIMAGE");
                if (isSend == 0) {
                    return;
                }
                String filename = intent.getStringExtra("filename");
                int code = intent.getIntExtra("errorCode", -1);
                LogUtils.e(TAG, "RET_GET_ALLARMIMAGE");
                // A failed download is retried while sendCount is not 2, which gives up to three
                // attempts counting the first. After that the counter resets and no more retries
                // are sent.
                if (code != 0) {
                    // 最多发送三次
                    if (sendCount != 2) {
                        DeviceCommander.getInstance().downloadDeviceImage(getIpDeviceId(), contact.getPassword(), imgPath, filename);
                        isSend = 2;
                        sendCount++;
                    } else {
                        sendCount = 0;
                    }
                } else {
                    if (prepointPop != null) {
                        prepointPop.addPrepoint(Utils.getPointFromPointPath(filename));
                    }
                    isSend = 0;
                }
            } else if (intent.getAction().equals("com.quareza.GET_LAMP_STATUS")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                int result = intent.getIntExtra("result", -1);//1为开 0为关
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(getIpDeviceId())) return;
                // The lamp menu item, with index 4, is added once. A result of 1 shows it switched
                // on.
                if (result != -1 && !containsIndex(4)) {
                    lightItem.setOpen(result == 1 ? true : false);
                    menuItemList.add(lightItem);
                    mCenterGridCtlView.setMenuList(menuItemList);
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.SET_LAMP_STATUS")) {
                int res = intent.getIntExtra("result", -1);
                if (!intent.getStringExtra("deviceId").equals(getIpDeviceId()))
                    return;
                hindLoadingDialog();
                LogUtils.i(TAG, "result1-->" + res);
                // A result of 0 confirms the change. Any other result reverts the optimistic lamp
                // toggle.
                if (res == 0) {
                    T.showShort(context, 2131822454);
                } else {
                    lightItem.setOpen(!lightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    T.showShort(context, 2131822128);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_SET_LAMP_STATUS")) {
                // 无需处理
            } else if (intent.getAction().equals("com.quareza.MONITOR_NEWDEVICEALARMING")) {
                alarmMessage = (AlarmMessage) intent.getSerializableExtra("alarmMessage");
                // An alarm from the device being watched shows the inline close-voice bar and
                // replaces any earlier one. An alarm from another device opens a dialog that is
                // auto-handled after 15 seconds through message 36. Any pending message 36 is
                // removed first, so only the newest alarm's timer runs.
                if (alarmMessage.getAlarmId().equals(contact.contactId)) {
                    int alaType = intent.getIntExtra("alarm_type", 0);
                    hideAlarmCloseVoice();
                    showAlarmCloseVoice(alaType);
                } else {
                    String message = Utils.getAlarmMessage(alarmMessage);
                    alarmDialog = new NormalDialog(ChangeFocusZoomLandActivity.this);
                    NewMessageDialogUtil.showNewMessageDialog(ChangeFocusZoomLandActivity.this, alarmDialog,
                            message, alarmMessage.getAlarmId(), alarmMessage.isSupportDelete(), AlarmClickListner);
                    weakHandler.removeMessages(36);
                    weakHandler.sendEmptyMessageDelayed(36, 15000L);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_FOCUS_ZOOM_POSITION")) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("value", -1);
                if (deviceId.equals(getIpDeviceId()) && result == 0) {
                    isSupportFoucusZoom = true;
                    // Any successful reply marks zoom as supported. Only a value from 0 to 10
                    // replaces the current position.
                    if (value >= 0 && value <= 10)
                        currentPosition = value;
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_FOCUS_ZOOM_POSITION")) {
                hindLoadingDialog();
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("value", -1);
                if (deviceId.equals(getIpDeviceId()) && result == 0) {
                    currentPosition = value;
                }
            } else if (intent.getAction().equals("com.quareza.DELETE_BINDALARM_ID")) {
                int result = intent.getIntExtra("deleteResult", 1);
                int resultType = intent.getIntExtra("resultType", -1);
                if (null != loadDialog)
                    if (loadDialog.isShowing()) loadDialog.dismiss();
                // A result of 0 shows success only when resultType is 1. A result of -1 shows a
                // failure. Other results show nothing.
                if (result == 0) {
                    if(resultType == 1) {
                        T.showShort(context, 2131822454);
                    }
                } else if (result == -1) {
                    T.showShort(context, 2131821363);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_CHECK_PASSWORD")) {
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.contactId) && !deviceId.equals(contact.getIpMark())) {
                    return;
                }
                // 9999 means a wrong password, and the message depends on addType 0 versus the
                // others. 9998 is ignored. 9997 is acted on only while the loading dialog is still
                // showing, so late replies do nothing. 9996 means no permission.
                if (result == 9999) {
                    // 密码错误
                    String errInfo = null;
                    if (contact.getAddType() == 0) {
                        errInfo = getResources().getString(2131822141);
                    } else {
                        errInfo = getResources().getString(2131821667);
                    }
                    loadErrorView.setError(errInfo);
                    showPasswordErrorDialog();
                } else if (result == 9998) {
                } else if (result == 9997) {
                    if (null != loadDialog && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        if(contact ==  null || contact.contactId == null){
                            return;
                        }
                        Contact tempcontact;
                        // In AP mode a stand-alone contact is built for the settings screen, using
                        // id "1", type 7, mode 1 and the AP gateway IP. It keeps the stored
                        // encrypt type when there is one, and otherwise falls back to config 512.
                        if (FList.getInstance().isApMode(contact.contactId)) {
                            tempcontact = new Contact();
                            tempcontact.contactName = contact.contactName;
                            tempcontact.contactPassword = "0";
                            tempcontact.messageCount = 0;
                            tempcontact.contactId = "1";
                            tempcontact.contactType = 7;
                            try {
                                tempcontact.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(context));
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                            tempcontact.mode = 1;
                            LocalDevice device = FList.getInstance().getLocalDeviceById(contact.contactId);
                            if (device != null && -1 != device.getEncryptType()) {
                                tempcontact.setConfigFunction(device.getEncryptType());
                            } else {
                                tempcontact.setConfigFunction(512);
                            }
                        } else {
                            tempcontact = contact;
                        }
                        Intent intent2 = new Intent();
                        intent2.setClass(context, MainControlActivity.class);
                        intent2.putExtra("contact", tempcontact);
                        intent2.putExtra("type", contact.contactType);
                        intent2.putExtra("connectType", connectType);

                        intent2.putExtra("isMonitor", true);
                        context.startActivity(intent2);
                        // The monitor is closed before the control screen takes over.
                        reject(false);
                    }
                } else if (result == 9996) {
                    if (null != loadDialog && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        T.showShort(context, 2131821667);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_LOCK_STATE")) {
                lockState = intent.getIntExtra("result", -1);
            } else if (intent.getAction().equals("com.quareza.RET_SET_GPIO")) {
                hindLoadingDialog();
                T.showShort(context, getString(2131821527));
                if (lockIndex != -1 && lockPop != null) {
                    lockPop.resetLockState(lockIndex);
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_WHITELIGHT")) {//白光灯开关状态改变
                int res = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (res == 0) {
                    T.showShort(context, getString(2131822454));
                } else {
                    whiteLightItem.setOpen(!whiteLightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    T.showShort(context, getString(2131822453));
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_STATE")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                // The state is cached even when the menu item is not yet shown, so a later support
                // reply can use it. The state is requested again every 30 seconds through message
                // 64.
                if (!getIpDeviceId().equals(deviceId)) return;
                lightState = result;
                if (result != -1 && containsIndex(3)) {
                    whiteLightItem.setOpen(lightState == 1 ? true : false);
                    mCenterGridCtlView.setNotifyData();
                }
                if (weakHandler != null) weakHandler.sendEmptyMessageDelayed(64, 30000L);
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_SUPPORT")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                int result = intent.getIntExtra("result", -1);
                // Only a result of 3 means white light is supported. Any existing entry is removed
                // and added again, so the item appears exactly once.
                if (result == 3) {
                    removeIndex(3);
                    if (!containsIndex(3)) {
                        whiteLightItem.setOpen(lightState == 1 ? true : false);
                        menuItemList.add(whiteLightItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_REDLIGHT_STATE")) {
                if (contact != null && contact.getAddType() == 2)
                    return;
                int result = intent.getIntExtra("result", -1);
                LogUtils.i(TAG, "RET_GET_REDLIGHT_STATE" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) return;
                // The infrared item, with index 2, is added once. A result of 1 shows it switched
                // on.
                if (result != -1 && !containsIndex(2)) {
                    infraredItem.setOpen(result == 1 ? true : false);
                    menuItemList.add(infraredItem);
                    mCenterGridCtlView.setMenuList(menuItemList);
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.i(TAG, "RET_GET_DOUBLE_CAMERA_ZOOM" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) return;
                // The lowest byte of the big-endian result holds the active lens, and a value of 2
                // shows the zoom button as selected.
                if (result != -1) {
                    isSupportCameraZoom = true;
                    byte[] byte2 = NetUtils2.intToBytesBigEndian(result);
                    LogUtils.d(TAG, "RET_GET_DOUBLE_CAMERA_ZOOM byte2[3]:" + byte2[3]);
                    zoom_control_iv.setVisibility(View.VISIBLE);
                    zoom_control_iv.setSelected(byte2[3] == 2 ? true : false);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM")) {
                hindLoadingDialog();
                int result = intent.getIntExtra("result", -1);
                LogUtils.i(TAG, "ACK_RET_SET_DOUBLE_CAMERA_ZOOM" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) return;
                // A result of 0 confirms the lens switch, so the selection flips. Any other result
                // leaves the button unchanged and shows a failure toast.
                if (result == 0) {
                    zoom_control_iv.setSelected(!zoom_control_iv.isSelected());
                } else {
                    T.showShort(context, 2131822128);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_REDLIGHT_STATE")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.i(TAG, "ACK_RET_SET_REDLIGHT_STATE" + result);
                hindLoadingDialog();
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) return;
                if (result == 0) {
                    T.showShort(context, 2131822454);
                } else {
                    T.showShort(context, 2131822128);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_GPIO")) {
                hindLoadingDialog();
                int result = intent.getIntExtra("result", -1);
                if (result == 9996) {
                    T.showShort(context, 2131821667);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_OPEN_DOOR")) {
                hindLoadingDialog();
                int state = intent.getIntExtra("state", -1);
                if (state == 9996) {
                    T.showShort(context, 2131821667);
                }
            } else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
                String id = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                // A result of 1 calls setCloseRtsp. This is done only for an online device that
                // matches and whose addType is not 2.
                if (contact.onLineState == 1
                        && (id.equals(contact.getRealContactID()))
                        && contact.getAddType() != 2) {
                    // 协议方式请求结果
                    if (result == 1) {
                        setCloseRtsp();
                    }
                }
            } else if ("com.quareza.RET_SET_RTSP_TYPE".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                if (null != loadDialog && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }

                // A result of 0 shows the success dialog. Any other result calls the device again
                // and shows the loading view.
                if (result == 0) {
                    showCloseRtspSuccessDialog();
                } else {
                    callDevice();
                    loadErrorView.setLoading();
                    loadErrorView.setVisibility(View.VISIBLE);
                    T.showShort(context, 2131822453);
                }

            } else if (intent.getAction().equals("com.quareza.RET_DELETE_VISITOR")) {
                String contactId = intent.getStringExtra("deviceID");
                if (!TextUtils.isEmpty(contactId)) {
                    if (contactId.equals(contact.getRealContactID())) {
                        showDeleteDialog();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_PERMISSION_MODIFY")) {
                String id = intent.getStringExtra("desID");
                int permission = intent.getIntExtra("permission", -1);
                if (id.equals(contact.getRealContactID())) {
                    // Talk and pan controls are rebuilt from the new permission. For a
                    // permission-managed addType 2 device, playback needs permission 5 and arming
                    // needs permission 6. Other devices always get both menu items, added only if
                    // not already there.
                    if (permission != -1) {
                        // 更新权限
                        contact.setPermission(permission);
                        showSpearkUI();
                        portraitWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));
                        landScapeWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));
                        if (contact.getAddType() == 2 && contact.isStartPermissionManage()) {
                            if (contact.hasPermission(5)) {
                                // 回放
                                if (!containsIndex(0))
                                    menuItemList.add(playbackItem);
                            } else {
                                if (containsIndex(0))
                                    menuItemList.remove(playbackItem);
                            }
                            if (contact.hasPermission(6)) {
                                // 布防
                                if (!containsIndex(1)) {
                                    alarmItem.setOpen(alarmOn(contact));
                                    menuItemList.add(alarmItem);
                                }
                            } else {
                                if (containsIndex(1))
                                    menuItemList.remove(alarmItem);
                            }
                        } else {
                            // 回放
                            if (!containsIndex(0))
                                menuItemList.add(playbackItem);
                            // 布防
                            if (!containsIndex(1)) {
                                alarmItem.setOpen(alarmOn(contact));
                                menuItemList.add(alarmItem);
                            }
                        }
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();

                        // Without arm permission the alarm bar is hidden. With it, the arm state
                        // is requested again.
                        if (!contact.hasPermission(6)) {
                            if (alarmClose != null) {
                                alarmClose.setVisibility(View.GONE);
                            }
                        } else {
                            DeviceCommander.getInstance().getDefenceStates(contact.getRealContactID(),
                                    contact.getPassword(), contact.getDeviceIp());
                        }
                    }
                }
            }
        }


    };
}
