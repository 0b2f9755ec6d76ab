package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.landalia.activity.MainControlActivity;
import com.landalia.data.Contact;
import com.landalia.data.GarageLightState;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.Sensor;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.MonitorCallMatUtil;
import com.landalia.utils.MonitorGuideUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.GuideRelayout;
import com.landalia.widget.HeaderView;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.p2p.core.BaseMonitorActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import app.netconfig.NetUtils2;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public boolean isH265 = false;
    public GridPopupMenu mCenterGridCtlView;
    public GridPopupMenu mCenterGridCtlView2;
    public DirectionControlView mCenterDirectionCtlView, mDirectionControlView;
    public NormalDialog loadDialog;
    public Context context;
    public Contact contact;
    public String imgPath;
    public boolean isReject = false;
    public WeakHandler weakHandler;
    public AlarmMessage alarmMessage;
    public int connectType, isSend, sendCount;
    /**
     * 第二次是否连接成功
     */
    public boolean connectSenconde = false;
    /**
     * 是否正在监视
     */
    public boolean isMonitoring = false;
    public HeaderView header_view;
    public RelativeLayout header_rl;
    public int defenceState = 0;
    public boolean isDefencePermission = true;
    public byte PrePointInfo = -1;
    // 缩放
    public SeekBar seebar_zoom;
    public boolean isSupportFoucusZoom = false; // 是否支持聚焦缩放的标志
    public RelativeLayout rl_zoom; // 缩放布局
    public int currentPosition = 0; // 当前聚焦缩放的位置
    public boolean isCallAnother = false;
    // 判断是否支持开锁
    public boolean isSurpportOpenDoor = false;
    public boolean isTimeOut;
    public MonitorTitleView titleViewPor, titleViewLand;
    public int screenOrientation; // 屏幕方向
    public NormalDialog alarmDialog;// 消息提醒dialog
    public MonitorLoadErrorView loadErrorView;
    public AlarmCloseVoice alarmClose;
    public GridPopupMenu.MenuItem playbackItem, alarmItem, lightItem, presetPointItem, infraredItem, whiteLightItem, garageLightItem, driveLightItem;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public boolean hasHeadPermission;
    public SwitchPopwindow switchPop;
    public GuideRelayout guide;
    public RememberPontPopWindow prepointPop;
    public boolean isRequestRecord = false; // 是否是请求录像

    public boolean isHorizontalFlip;
    public boolean isVerticalFlip;
    public OrientationEventListener mOrientationEventListener;

    public LockPopWindow lockPop;
    public int lockState = -1; // 开关锁状态
    public int lockIndex = -1;

    public GarageLightState garageLightState; //车库灯状态对象
    public int lastGarageLightState = 0; //车库灯上次设备状态
    public int lastExpulsionState = 0; //车库驱虫灯上次设备状态
    public Handler myHandler = new Handler();
    public int channelId = -1;
    public boolean isSupportCameraZoom = false;
    public int lightState = -1;
    public int SwitchPopState = 0;
    public ImageView zoom_control_iv;

    /**
     * Single receiver for every device callback this screen reacts to. It dispatches on the action
     * string, and most branches first match the reply to the open device or channel, so replies
     * for other devices or channels fall through without touching this screen.
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("MonitorActivity", "action = " + intent.getAction());
            if (intent.getAction().equals("com.quareza.ACK_RET_SET_GUARD_PLAN")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "ACK_RET_SET_GUARD_PLAN result:" + result);
                hindLoadingDialog();
                // Any result other than 9997 reverts the alarm item that was flipped before the
                // request. Both grid menus are notified because they render the same list.
                if (result != 9997) {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "ACK_RET_SET_UPLOAD_IMAGE_CLOUD result = " + result);
                if (result == 9997) {
                    updateCloudEventStatus(contact);
                    T.showLong(MonitorActivity.this, 2131821527);
                }
            } else if (intent.getAction().equals("com.quareza.RET_BODY_DETECT_STATE")) {
                int count = intent.getIntExtra("count", 0);
                int timeStamp = intent.getIntExtra("timeStamp", 0);
                short[] rectX = intent.getShortArrayExtra("rectX");
                short[] rectY = intent.getShortArrayExtra("rectY");
                short[] rectWidth = intent.getShortArrayExtra("rectWidth");
                short[] rectHeight = intent.getShortArrayExtra("rectHeight");
                LogUtils.e("MonitorActivity", "count = " + count + ", timeStamp = " + timeStamp);
                for (int i = 0; i < count; i++) {
                    LogUtils.e("MonitorActivity", "rectX=" + rectX[i] + ", rectY = " + rectY[i] + ", rectWidth = " + rectWidth[i] + ", rectHieght = " + rectHeight[i]);
                }

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // Turning the screen off ends the monitor session.
                reject();
            } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {

                frushFishEyeShape();
                int[] type = intent.getIntArrayExtra("type");
                int channelId = intent.getIntExtra("channelId", 0);
                LogUtils.d("MonitorActivity", "P2P_ACCEPT channelId = " + MonitorActivity.this.channelId + "," + channelId);
                // A channelId of -1 means no channel is bound yet. While it is -1, accept events
                // are ignored rather than applied to an unknown stream.
                if (MonitorActivity.this.channelId != -1) {
                    // Events for another channel return early, so several streams can share this
                    // receiver without cross-updating the view.
                    if (MonitorActivity.this.channelId != channelId) {
                        return;
                    }
                    // 如果是全景
                    if (contact.isPanorama()) {
                        pView.setType(1);
                        pView.setScale(2);
                        setPanorama(MonitorActivity.this.channelId, contact.getSubType());
                    } else {
                        pView.setType(type[0]);
                        pView.setScale(type[1]);
                        setPanorama(MonitorActivity.this.channelId, 0);
                    }
                    // Ratio and channel acceptance run after the type and scale are set, so the
                    // view is already configured when it learns the channel is accepted.
                    getRatio(type);
                    pView.onChannelAccepted(MonitorActivity.this.channelId);

                    setFluenceView();
                    // Flip settings are re-read from preferences on every accept and then applied,
                    // so a reconnect keeps the user's gesture flip choice.
                    isHorizontalFlip = SharedPreferencesManager
                            .getInstance().getBooleanData(context, "gesture_horizontal_flip");
                    isVerticalFlip = SharedPreferencesManager
                            .getInstance().getBooleanData(context, "gesture_vertical_flip");
                    MonitorActivity.this.gestureFlip(isHorizontalFlip, isVerticalFlip);
                    openAudio();
                }
            } else if (intent.getAction().equals("com.quareza.P2P_READY")) {

                int channelId = intent.getIntExtra("channelId", 0);
                LogUtils.d("MonitorActivity", "P2P_READY channelId = " + MonitorActivity.this.channelId + "," + channelId);
                if (MonitorActivity.this.channelId != -1) {

                    if (MonitorActivity.this.channelId != channelId) {
                        return;
                    }
                    if (contact != null) {
                        // startTouchTimer runs only when the stored IP converts to 0. Contacts
                        // with a non-zero address skip it.
                        if (Utils.ipToIntValue(contact.ipadressAddress) == 0) {
                            startTouchTimer();
                        }
                    }
                    pView.onChannelReady(MonitorActivity.this.channelId);
                    StartGetBitRate(MonitorActivity.this.channelId);
                    // Talk is opened automatically only on door-opening devices. With permission
                    // management on and a non-zero add type, type 2 additionally needs permission
                    // 4. Any other add type talks without that check.
                    if (isSurpportOpenDoor) {
                        if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
                            if (contact.getAddType() != 2 || contact.hasPermission(4)) {
                                speak(true);
                            }
                        } else {
                            speak(true);
                        }
                    }
                }

            } else if (intent.getAction().equals("com.quareza.RET_P2PDISPLAY")) {

                int channelId = intent.getIntExtra("channelId", 0);
                LogUtils.d("MonitorActivity", "RET_P2PDISPLAY channelId = " + MonitorActivity.this.channelId + "," + channelId + ",isRequestRecord:" + isRequestRecord);
                if (MonitorActivity.this.channelId != -1) {

                    if (MonitorActivity.this.channelId != channelId) {
                        return;
                    }
                    // The first frame being displayed is where monitoring is considered live.
                    // Orientation tracking, the monitoring flags and the removal of the header
                    // overlay all happen here, not at accept or ready time.
                    mOrientationEventListener.enable();
                    pView.setBackgroundColor(getResources().getColor(2131099680));
                    connectSenconde = true;
                    isMonitoring = true;
                    isCallAnother = false;
                    header_rl.removeView(header_view);
                    header_rl.setVisibility(View.GONE);
                    if (loadErrorView != null) {
                        loadErrorView.setVisibility(View.GONE);
                    }
                    boolean record = SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record");

                    // Auto recording starts only when this session was opened to record and the
                    // "alarm_monitor_auto_record" system setting is on. Both must hold.
                    if (isRequestRecord) {
                        if (record) {
                            delayStartRecord();
                        }
                    }

                    // 监控页面引导
                    MonitorGuideUtil.showGuideLayout(guide, context, contact, header_rl, "show_moniter_norma_guide", false);
                    showConnectedView();
                }
            } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {
                String error = intent.getStringExtra("error");
                int code = intent.getIntExtra("code", 9);
                MonitorCallMatUtil.callMat(code);
                int channelId = intent.getIntExtra("channelId", 0);
                LogUtils.d("MonitorActivity", "P2P_REJECT channelId = " + MonitorActivity.this.channelId + "," + channelId);
                if (MonitorActivity.this.channelId != -1) {
                    if (MonitorActivity.this.channelId != channelId)
                        return;
                    stopGetBitRate();
                    // A code 9 rejection while isCallAnother is set returns after stopping bit
                    // rate polling. The view is left as it is, so the controls are not disabled
                    // and no error shows.
                    if (code == 9 && isCallAnother) {

                        return;
                    }
                    setUnClickable();
                    setViewModeChange();

                    showError(error, code);
                    if (code == 9) {
                        // For code 9, connect type 1 without a user reject shows the hang-up
                        // dialog. Otherwise the error view is revealed with an empty message only
                        // when the time-out flag was set, and that flag is cleared here so the
                        // reveal happens once.
                        if (connectType == 1 && !isReject) {
                            showSingleHangupDialog();
                        } else {
                            if (isTimeOut) {
                                isTimeOut = false;
                                if (loadErrorView != null) loadErrorView.setError("");

                                if (loadErrorView != null) loadErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            } else if (intent.getAction().equals("com.quareza.P2P_MONITOR_NUMBER_CHANGE")) {
                int channelId = intent.getIntExtra("channelId", 0);
                if (MonitorActivity.this.channelId != -1) {
                    if (MonitorActivity.this.channelId != channelId) {
                        return;
                    }
                    int number = intent.getIntExtra("number", -1);
                    int isRecording = intent.getIntExtra("isRecording", -1);
                    int isHaveTF = intent.getIntExtra("isHaveTF", -1);
                    int videoType = intent.getIntExtra("videoType", -1);
                    int isVideoSuccess = intent.getIntExtra("isVideoSuccess", -1);
                    LogUtils.d("get_monitor_number", "number: " + number);

                    if (titleViewLand != null) {
                        LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
                        // Add type 2 contacts get the watch count with the second flag false, and
                        // all others get true. Both title views are kept in step.
                        if (contact.getAddType() == 2) {
                            titleViewLand.setWatchNumber(number, false);
                        } else {
                            titleViewLand.setWatchNumber(number, true);
                        }
                    } else {
                        LogUtils.d("get_monitor_number", "null == titleView");
                    }

                    if (titleViewPor != null) {
                        LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
                        if (contact.getAddType() == 2) {
                            titleViewPor.setWatchNumber(number, false);
                        } else {
                            titleViewPor.setWatchNumber(number, true);
                        }
                    } else {
                        LogUtils.d("get_monitor_number", "null == titleView");
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_TF_VIDEO_STATE")) {

                int isRecording = intent.getIntExtra("isRecording", -1);
                int isHaveTF = intent.getIntExtra("isHaveTF", -1);
                int videoType = intent.getIntExtra("videoType", -1);
                int isVideoSuccess = intent.getIntExtra("isVideoSuccess", -1);
            } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
                int format = intent.getIntExtra("result", -1);
                // Results 80, 81, 82 and 103 each show their own toast. Only 80 also refreshes the
                // record state view. Any other result does nothing.
                if (format == 80) {
                    ShowRecordStateView(screenOrientation, 1);
                    T.showShort(context, 2131822382);
                } else if (format == 81) {
                    T.showShort(context, 2131822381);
                } else if (format == 82) {
                    T.showShort(context, 2131822384);
                } else if (format == 103) {
                    T.showShort(context, 2131820996);
                }
            } else if ("com.quareza.RET_GET_REMOTE_DEFENCE".equals(intent.getAction())) {
                String contactId = intent.getStringExtra("contactId");
                int state = intent.getIntExtra("state", -1);
                if (!TextUtils.isEmpty(contactId)) {
                    // The defence state is stored only for the open device and only for values 0
                    // and 1. Any other reported state is ignored.
                    if (contactId.equals(contact.getRealContactID())
                            && (state == 1 || state == 0)) {
                        defenceState = state;
                    }
                }
            } else if ("com.quareza.RET_SET_REMOTE_DEFENCE".equals(intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                hindLoadingDialog();
                // The set reply carries no new value. A state of 0 flips the locally held defence
                // state, so this stays correct only while each request toggles once.
                if (state == 0) {
                    if (defenceState == 1) {
                        defenceState = 0;
                    } else {
                        defenceState = 1;
                    }
                    //联动主界面的撤防和布防状态
                    Contact tempcontact = FList.getInstance().isContact(contact.getRealContactID());
                    if (tempcontact != null) {
                        tempcontact.defenceState = defenceState;
                        //广播通知首页刷新
                        Intent intent1 = new Intent("com.quareza.refresh.contants");
                        context.sendBroadcast(intent1);
                    }
                } else {
                    // A non-zero set state reverts the alarm item that the UI flipped
                    // optimistically before sending.
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                }
            } else if ("com.quareza.ACK_GET_REMOTE_DEFENCE".equals(intent.getAction())) {
                String contactId = intent.getStringExtra("contactId");
                int result = intent.getIntExtra("result", -1);
                if (contactId.equals(contact.getRealContactID())) {
                    // The defence permission is false only for 9996. Every other result, including
                    // -1 when the extra is absent, grants it.
                    isDefencePermission = result != 9996;
                }
            } else if ("com.quareza.RET_GET_SENSOR_WORKMODE".equals(intent.getAction())) {
                /**数据上报返回*/
                int src_id = intent.getIntExtra("iSrcID", 0);
                byte boption = intent.getByteExtra("boption", (byte) -1);
                byte[] temp = intent.getByteArrayExtra("data");
                if (boption == (byte) 0x01) {
                    //正常的传感器数据
                    if (temp.length >= 14) {
                        int sensorid = Utils.bytesToInt(temp, 5);
                        int zoneid = Utils.bytesToInt(temp, 10);
                        paserSensorData(temp, temp[4], sensorid, temp[9], zoneid);
                        getLampState((byte) 0x01);
                    } else {
                        return;
                    }

                }

                // Any report other than a short normal one marks sensors as received, including
                // options other than 0x01, and tells the switch popup.
                SwitchPopState = 1;
                if (switchPop != null)
                    switchPop.getSensored(SwitchPopState);
            } else if ("com.quareza.RET_GET_LAMPSTATE".equals(intent.getAction())) {
                /**获取灯状态返回*/
                int src_id = intent.getIntExtra("iSrcID", 0);
                byte command = intent.getByteExtra("boption", (byte) -1);
                byte[] src = intent.getByteArrayExtra("data");
                // Option 0x01 carries a lamp state in byte 3 for the sensor found from offset 4.
                // Option 0x0A only names a sensor, and its state is then queried again.
                if (command == (byte) 0x01) {
                    Sensor sensor = getSensorByData(src, 4);
                    if (sensor != null) {
                        sensor.setLampState(src[3]);
                        if (switchPop != null) {

                            switchPop.getSensored(SwitchPopState);
                            switchPop.updataswitch(getSensorPosition(sensor));
                        } else {
                            LogUtils.e("MonitorActivity", "switchPop为空");
                        }
                    } else {
                        LogUtils.e("MonitorActivity", "sensor为空");
                    }
                } else if (command == (byte) 0x0A) {
                    Sensor sensor = getSensorByData(src, 4);
                    if (sensor != null) {
                        getLampState((byte) 0x01, sensor);
                    }
                }
            } else if ("com.quareza.ACK_RET_PRESET_POS".equals(intent.getAction())) {
                int state = intent.getIntExtra("state", -1);
                if (state == 9998) {
                    T.showShort(context, 2131821955);
                }
            } else if ("com.quareza.GET_PREPOINT_SURPPORTE".equals(intent.getAction())) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", 0);
                if (deviceId.equals(contact.getRealContactID()) && result != 0) {
                    Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 2, 0);
                }
            } else if ("com.quareza.RET_GET_PRESETMOTOROS".equals(intent.getAction())) {
                if (contact.getAddType() == 2)
                    return;
                //预置点回调
                byte[] datas = intent.getByteArrayExtra("result");
                // The status is in byte 1 and the preset mask in byte 3. Status 0 only stores the
                // mask. Status 1 also lays out the points and adds the preset menu entry once.
                if (datas[1] == 0) {
                    PrePointInfo = datas[3];
                } else if (datas[1] == 1) {
                    PrePointInfo = datas[3];
                    setLocation(Utils.getByteBinnery(PrePointInfo, true));
                    // containsIndex guards every add so that repeated replies never put the same
                    // menu item in the list twice.
                    if (!containsIndex(8)) {
                        menuItemList.add(presetPointItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView2.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                    }
                } else if (datas[1] != 84) {
                    byte status = datas[1];
                }
            } else if ("com.quareza.RET_SET_PRESETMOTOROS".equals(intent.getAction())) {
                hindLoadingDialog();
                byte[] value = intent.getByteArrayExtra("result");
                //保存成功
                if (value[1] == 0) {
                    // A save status of 0 captures the current frame for the preset number in byte
                    // 3.
                    captureScreen(value[3]);
                }
            } else if ("com.quareza.RET_DELETE_PRESETMOTOROS".equals(intent.getAction())) {
                byte[] DeleteValue = intent.getByteArrayExtra("result");
                hindLoadingDialog();
                if (prepointPop != null)
                    prepointPop.DeletePrepoint(DeleteValue[3]);
            } else if ("com.quareza.RET_GET_IS_PRESETMOTOROS".equals(intent.getAction())) {
                int isNew = intent.getIntExtra("isNew", 0);
                if (isNew == 0) {
                    byte[] value = intent.getByteArrayExtra("result");
                    // Only preset numbers 0 to 4 trigger a capture. Values outside that range fall
                    // through without action.
                    for (int i = 0; i < 5; i++) {
                        if (value[3] == i) {
                            captureScreen(value[3]);
                        }
                    }

                } else {
                    byte[] resultData = intent.getByteArrayExtra("data");
                    // New-style replies hold a 64-byte path starting at offset 4, and the preset
                    // number in byte 3. The image folder is created before the download is asked
                    // for, so the download has a target.
                    if (resultData[2] == (byte) 0x01) {
                        byte[] imgByte = new byte[64];
                        System.arraycopy(resultData, 4, imgByte, 0, 64);
                        imgPath = Utils.arryToString(imgByte);
                        LogUtils.e("MonitorActivity", "imgPath:" + imgPath);
                        File file = new File(AppConfig.Relese.PREPOINTPATH);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        DeviceCommander.getInstance().getAlarmImage(contact.getRealContactID(), contact.getPassword(),
                                imgPath, Utils.getPrepointPath(contact.contactId, resultData[3]));
                        // isSend marks a pending preset image. Image replies are ignored while it
                        // is 0.
                        isSend = 1;
                    }
                }
            } else if ("com.quareza.RET_GET_ALLARMIMAGE".equals(intent.getAction())) {
                if (isSend != 0) {
                    String filename = intent.getStringExtra("filename");
                    int state = intent.getIntExtra("errorCode", -1);
                    // A failed download is retried while sendCount is not 2, so at most two
                    // retries follow the first attempt. After that the counter resets and isSend
                    // stays set.
                    if (state != 0) {
                        if (sendCount != 2) {
                            DeviceCommander.getInstance().getAlarmImage(contact.getRealContactID(), contact.getPassword(),
                                    imgPath, filename);
                            isSend = 2;
                            sendCount++;
                        } else {
                            sendCount = 0;
                        }
                    } else {
                        // A successful download adds the point parsed from the file name and
                        // clears isSend, so later image replies are ignored.
                        if (prepointPop != null)
                            prepointPop.addPrepoint(Utils.getPointFromPointPath(filename));
                        isSend = 0;
                    }
                }
            } else if ("com.quareza.GET_LAMP_STATUS".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "GET_LAMP_STATUS result：" + result);
                String contactId = intent.getStringExtra("deviceId");
                if (!contactId.equals(contact.getRealContactID())) return;
                if (contact != null && contact.getAddType() == 2) {
                    return;
                }
                // A light status of -1 means no report. Any other value adds the light item once,
                // open only for 1.
                if (result != -1) {
                    if (!containsIndex(4)) {
                        lightItem.setOpen(result == 1);
                        menuItemList.add(lightItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView2.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                    }
                }
            } else if ("com.quareza.SET_LAMP_STATUS".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                String contactId = intent.getStringExtra("deviceId");
                if (!contactId.equals(contact.getRealContactID())) return;
                hindLoadingDialog();
                LogUtils.d("MonitorActivity", "result1-->" + result);
                // For the set reply, 0 shows one toast. Any other result reverts the optimistic
                // toggle.
                if (result == 0) {
                    T.showShort(context, 2131822454);
                } else {
                    lightItem.setOpen(!lightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                    T.showShort(context, 2131822128);
                }

            } else if (intent.getAction().equals("com.quareza.ACK_SET_LAMP_STATUS")) {

            } else if (intent.getAction().equals("com.quareza.MONITOR_NEWDEVICEALARMING")) {// 设备报警时的广播接收
                alarmMessage = (AlarmMessage) intent.getSerializableExtra("alarmMessage");
                int messagetype = intent.getIntExtra("messagetype", -1);
                if (messagetype == 1) {
                    // An alarm from the device on screen shows the close-voice bar, for add type 2
                    // only with permission 6. An alarm from another device opens a message dialog
                    // and schedules message 36 after 15 s, replacing any pending one.
                    if (alarmMessage.getAlarmId().equals(contact.contactId)) {
                        int alarmType = intent.getIntExtra("alarm_type", 0);
                        if (contact.getAddType() != 2
                                || contact.hasPermission(6)) {
                            hideAlarmCloseVoice();
                            showAlarmCloseVoice(alarmType);
                        }
                    } else {
                        if (screenOrientation == 1) {
                            ActionTrackUtil.onEvent(context, "monitor_vertical_alerttip", "TJ_MONITOR_VERTICAL_ALERTTIP");
                        } else {
                            ActionTrackUtil.onEvent(context, "monitor_full_alerttip", "TJ_MONITOR_FULL_ALERTTIP");
                        }
                        String message = Utils.getAlarmMessage(alarmMessage);
                        alarmDialog = new NormalDialog(MonitorActivity.this);
                        NewMessageDialogUtil.showNewMessageDialog(MonitorActivity.this, alarmDialog, message, alarmMessage.getAlarmId(), alarmMessage.isSupportDelete(), AlarmClickListner);
                        weakHandler.removeMessages(36);
                        weakHandler.sendEmptyMessageDelayed(36, 15000L);
                    }
                } else if (messagetype == 2) {
                    if (screenOrientation == 1) {
                        ActionTrackUtil.onEvent(context, "monitor_vertical_alerttip", "TJ_MONITOR_VERTICAL_ALERTTIP");
                    } else {
                        ActionTrackUtil.onEvent(context, "monitor_full_alerttip", "TJ_MONITOR_FULL_ALERTTIP");
                    }
                    String message = Utils.getAlarmMessage(alarmMessage);
                    alarmDialog = new NormalDialog(MonitorActivity.this);
                    NewMessageDialogUtil.showNewMessageDialog(MonitorActivity.this, alarmDialog, message, alarmMessage.getAlarmId(), alarmMessage.isSupportDelete(), AlarmClickListner);
                }
            } else if ("com.quareza.RET_GET_FOCUS_ZOOM_POSITION".equals(intent.getAction())) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("value", -1);
                if (deviceId.equals(contact.getRealContactID())) {
                    if (result == 0) {
                        isSupportFoucusZoom = true;
                        // The focus position is accepted only in the range 0 to 10, which is the
                        // seek bar scale. Out-of-range values still mark zoom as supported but
                        // keep the zoom layout hidden.
                        if (value >= 0 && value <= 10) {
                            currentPosition = value;
                            seebar_zoom.setProgress(value);
                            rl_zoom.setVisibility(View.VISIBLE);
                        }

                    }
                }
            } else if ("com.quareza.RET_SET_FOCUS_ZOOM_POSITION".equals(intent.getAction())) {
                hindLoadingDialog();
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                int value = intent.getIntExtra("value", -1);
                if (deviceId.equals(contact.getRealContactID())) {
                    if (result == 0) {
                        currentPosition = value;
                        seebar_zoom.setProgress(value);
                    }
                }
            } else if ("com.quareza.DELETE_BINDALARM_ID".equals(intent.getAction())) {
                int deleteResult = intent.getIntExtra("deleteResult", 1);
                int resultType = intent.getIntExtra("resultType", -1);
                if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    loadDialog.dismiss();
                }

                if (deleteResult == 0) {
                    if (resultType == 1) {
                        T.showShort(context, 2131822454);
                    }
                } else if (deleteResult == -1) {
                    T.showShort(context, 2131821363);
                }
            } else if ("com.quareza.ACK_RET_CHECK_PASSWORD".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                String contactId = intent.getStringExtra("deviceId");
                // The reply matches either the contact id or the IP mark, so LAN-addressed devices
                // are also handled.
                if (!contactId.equals(contact.contactId) && !contactId.equals(contact.getIpMark())) return;
                if (result == 9999) {

                    if (contact.getAddType() == 0) {
                        loadErrorView.setError(getResources().getString(2131822141));
                    } else {
                        loadErrorView.setError(getResources().getString(2131821667));
                    }
                    showPasswordErrorDialog();
                } else if (result == 9998) {
                } else if (result == 9997) {
                    // Navigation to settings happens only while the loading dialog is showing, so
                    // a late reply after the dialog was dismissed opens nothing.
                    if (loadDialog != null && loadDialog.isShowing()) {
                        if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                            loadDialog.dismiss();
                        }
                        if (contact == null || null == contact.contactId) {
                            return;
                        }
                        Contact contactAp = contact;
                        if (FList.getInstance().isApMode(contact.contactId)) {
                            contactAp = new Contact();
                            contactAp.contactName = contact.contactName;
                            contactAp.contactPassword = "0";
                            contactAp.messageCount = 0;
                            contactAp.contactId = "1";
                            contactAp.contactType = 7;
                            try {
                                contactAp.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(context));
                            } catch (UnknownHostException e) {
                                e.printStackTrace();
                            }
                            contactAp.mode = 1;
                        }
                        Intent intent1 = new Intent();
                        intent1.setClass(context, MainControlActivity.class);
                        intent1.putExtra("contact", contactAp);
                        intent1.putExtra("type", contact.contactType);
                        intent1.putExtra("connectType", connectType);
                        intent1.putExtra("isMonitor", true);
                        context.startActivity(intent1);
                        // The stream is dropped after the settings screen is started.
                        reject(false);
                    }
                } else if (result == 9996) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        if (CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                            loadDialog.dismiss();
                        }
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
            } else if (intent.getAction().equals("com.quareza.RET_SET_WHITELIGHT")) {
                int result = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (result == 0) {
                    T.showShort(context, getString(2131822454));
                } else {
                    whiteLightItem.setOpen(!whiteLightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                    T.showShort(context, getString(2131822453));
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_STATE")) {
                if (contact != null && contact.getAddType() == 2) {
                    return;
                }
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "RET_GET_WHITELIGHT_STATE result：" + result);

                String deviceId = intent.getStringExtra("deviceId");
                if (contact.getRealContactID().equals(deviceId)) {
                    lightState = result;
                    if (result != -1) {
                        if (containsIndex(3)) {
                            whiteLightItem.setOpen(lightState == 1);
                            mCenterGridCtlView.setNotifyData();
                            mCenterGridCtlView2.setNotifyData();
                        }
                    }

                    if (weakHandler != null) {
                        // Light state is polled again 30 s after each reply for the open device,
                        // through message 64.
                        weakHandler.sendEmptyMessageDelayed(64, 30 * 1000);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_SUPPORT")) {
                if (contact != null && contact.getAddType() == 2) {
                    return;
                }
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "RET_GET_WHITELIGHT_SUPPORT result:" + result);
                if (result == 3) {
                    // The existing white light item is removed and then re-added, so the item is
                    // rebuilt with the current lightState.
                    removeIndex(3);
                    if (!containsIndex(3)) {
                        whiteLightItem.setOpen(lightState == 1);
                        menuItemList.add(whiteLightItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView2.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_REDLIGHT_STATE")) {
                if (contact != null && contact.getAddType() == 2) {
                    return;
                }
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "RET_GET_REDLIGHT_STATE" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) return;
                if (result != -1) {
                    if (!containsIndex(2)) {
                        infraredItem.setOpen(result == 1);
                        menuItemList.add(infraredItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView2.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_REDLIGHT_STATE")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "ACK_RET_SET_REDLIGHT_STATE" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) return;
                hindLoadingDialog();
                if (result == 0) {
                    T.showShort(context, 2131822454);
                } else {
                    garageLightItem.setOpen(!garageLightItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                    T.showShort(context, 2131822128);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "RET_GET_DOUBLE_CAMERA_ZOOM" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) return;
                if (result != -1) {
                    isSupportCameraZoom = true;
                    // Only the low byte of the big-endian value is used. A value of 2 selects the
                    // zoom toggle, for example 0x00000002 gives byte2[3] = 2.
                    byte[] byte2 = NetUtils2.intToBytesBigEndian(result);
                    LogUtils.d("MonitorActivity", "RET_GET_DOUBLE_CAMERA_ZOOM byte2[3]:" + byte2[3]);
                    zoom_control_iv.setVisibility(View.VISIBLE);
                    zoom_control_iv.setSelected(byte2[3] == 2);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("MonitorActivity", "ACK_RET_SET_DOUBLE_CAMERA_ZOOM" + result);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) return;
                hindLoadingDialog();
                if (result == 0) {
                    // A 0 result flips the zoom button, since the reply does not carry the new
                    // mode.
                    zoom_control_iv.setSelected(!zoom_control_iv.isSelected());
                } else {
                    T.showShort(context, 2131822128);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_GPIO")) {
                int state = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (state == 9996) {
                    T.showShort(context, 2131821667);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_OPEN_DOOR")) {
                hindLoadingDialog();
                int state = intent.getIntExtra("state", -1);
                if (state == 9996) {
                    T.showShort(context, 2131821667);
                }
            } else if ("com.quareza.RET_DELETE_VISITOR".equals(intent.getAction())) {
                String deviceID = intent.getStringExtra("deviceID");
                if (!TextUtils.isEmpty(deviceID)) {
                    if (deviceID.equals(contact.getRealContactID())) {
                        showDeleteDialog();
                    }
                }
            } else if ("com.quareza.RET_PERMISSION_MODIFY".equals(intent.getAction())) {
                String deviceID = intent.getStringExtra("desID");
                int permission = intent.getIntExtra("permission", -1);
                if (deviceID.equals(contact.getRealContactID())
                        && permission != -1) {
                    contact.setPermission(permission);
                    showSpearkUI();
                    mCenterDirectionCtlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
                    mDirectionControlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
                    // Permission changes rebuild the menu. For add type 2 with management on,
                    // playback follows permission 5 and alarm follows permission 6. Otherwise both
                    // are always present.
                    if (contact.getAddType() == 2
                            && contact.isStartPermissionManage()) {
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
                    mCenterGridCtlView2.setMenuList(menuItemList);
                    mCenterGridCtlView.setNotifyData();
                    mCenterGridCtlView2.setNotifyData();
                    // Without permission 6 the alarm close bar is hidden. With it, the alarm state
                    // is requested again.
                    if (!contact.hasPermission(6)) {
                        if (alarmClose != null) {
                            alarmClose.setVisibility(View.GONE);
                        }
                    } else {
                        DeviceCommander.getInstance().requestAlarmState(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                    }
                }
            } else if ("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE".equals(intent.getAction())) {
                String contactId = intent.getStringExtra("deviceId");
                intent.getIntExtra("result", -1);
                hindLoadingDialog();
                contactId.equals(contact.getRealContactID());
            } else if ("com.quareza.RET_GARAGE_LIGHT_STATUE".equals(intent.getAction())) {
                //车库灯状态返回
                String contactId = intent.getStringExtra("deviceId");
                byte[] datas = intent.getByteArrayExtra("data");
                if (contactId.equals(contact.getRealContactID())) {
                    // Garage replies need at least 4 bytes. Byte 2 selects read (0x01) or write
                    // (0x00).
                    if (datas.length < 4) {
                        return;
                    }
                    if (datas[2] == (byte) 0x01) {
                        //读
                        garageLightState = new GarageLightState(datas);
                        lastGarageLightState = garageLightState.getLightState();
                        lastExpulsionState = garageLightState.getExpulsionState();
                        LogUtils.d("MonitorActivity", "lastGarageLightState:" + lastGarageLightState + ", lastExpulsionState:" + lastExpulsionState);
                        if (!containsIndex(5)) {
                            driveLightItem.setOpen(garageLightState.getExpulsionState() == 1);
                            menuItemList.add(driveLightItem);
                        }
                        if (!containsIndex(6)) {
                            garageLightItem.setOpen(garageLightState.getLightState() == 1);
                            menuItemList.add(garageLightItem);
                        }
                        mCenterGridCtlView.setMenuList(menuItemList);
                        mCenterGridCtlView2.setMenuList(menuItemList);
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                    } else if (datas[2] == (byte) 0x00) {
                        //写
                        if (garageLightState != null) {
                            garageLightState.retSetResult(datas);
                            lastGarageLightState = garageLightState.getLightState();
                            lastExpulsionState = garageLightState.getExpulsionState();
                        }

                        // Write results need 12 bytes: the command type is a little-endian int at
                        // 4 and the error code one at 8.
                        if (datas.length < 12) return;
                        int cmdType = NetUtils2.readIntLittleEndian(datas, 4);
                        int errorCode = NetUtils2.readIntLittleEndian(datas, 8);
                        hindLoadingDialog();
                        if (cmdType == 0) {
                            if (errorCode == 1) {
                                T.showShort(context, 2131821778);
                            } else {
                                T.showShort(context, 2131821776);
                            }
                        } else if (cmdType == 2) {
                            if (errorCode == 1) {
                                T.showShort(context, 2131821422);
                                // When command 2 succeeds, the runnable is rescheduled for 20 s
                                // after the latest success. On failure it is cancelled.
                                myHandler.removeCallbacks(runnable);
                                myHandler.postDelayed(runnable, 20 * 1000);//20秒
                            } else {
                                T.showShort(context, 2131821421);
                                myHandler.removeCallbacks(runnable);
                            }
                        }
                    }
                }
            } else if ("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE".equals(intent.getAction())) {//设置车灯驱虫灯回调
                String contactId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                if (contactId.equals(contact.getRealContactID())) {
                    // 9998 reverts both toggles and restores the saved states. 9996 only reverts
                    // the toggles.
                    if (result == 9998) {
                        driveLightItem.setOpen(!driveLightItem.isOpen());
                        garageLightItem.setOpen(!garageLightItem.isOpen());
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                        if (garageLightState != null) {
                            garageLightState.setLightState(lastGarageLightState);
                            garageLightState.setExpulsionState(lastExpulsionState);
                        }
                        //设置灯光失败
                        T.showShort(context, 2131822133);
                    } else if (result == 9996) {
                        driveLightItem.setOpen(!driveLightItem.isOpen());
                        garageLightItem.setOpen(!garageLightItem.isOpen());
                        mCenterGridCtlView.setNotifyData();
                        mCenterGridCtlView2.setNotifyData();
                        T.showShort(context, 2131821667);
                    }
                }
            } else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
                String contactId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                // RTSP is closed only for an online device that does not have add type 2 and
                // reports type 1.
                if (contact.onLineState == 1
                        && contactId.equals(contact.getRealContactID())) {
                    if (contact.getAddType() != 2 && result == 1) {
                        setCloseRtsp();
                    }
                }
            } else if ("com.quareza.RET_SET_RTSP_TYPE".equals(intent.getAction())) {
                int result = intent.getIntExtra("result", -1);
                if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(MonitorActivity.this)) {
                    loadDialog.dismiss();
                }
                // If the RTSP close fails, the device is called again and the loading view is
                // shown.
                if (result == 0) {
                    showCloseRtspSuccessDialog();
                } else {
                    T.showShort(context, 2131822453);
                    callDevice();
                    loadErrorView.setLoading();
                    loadErrorView.setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equals("com.quareza.P2P_RESOLUTION_CHANGE")) {
                isH265 = intent.getBooleanExtra("isH265", false);
                int channelId = intent.getIntExtra("channelId", 0);
            }
        }
    };

}
