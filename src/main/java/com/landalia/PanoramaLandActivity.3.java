package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.RequiresApi;

import com.landalia.activity.MainControlActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.utils.MonitorCallMatUtil;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.HeaderView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.menulist.MenuItemView;
import com.p2p.core.MediaPlayer;
import com.p2p.core.pano.BasePanoActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import p2p.command.core.DeviceCommander;
import logging.output.base.DebugLog;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Monitoring activity for a panoramic camera. Nearly all device feedback arrives through the
 * receiver below, and the handlers read and write the fields declared here.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class PanoramaLandActivity extends BasePanoActivity implements
        View.OnClickListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public Context context;
    public boolean isTimeOut;
    public Contact contact;
    public NormalDialog loadDialog;
    public boolean isRequestRecord = false;
    public int connectType;
    public boolean isMonitoring = false;
    public boolean connectSenconde = false;
    public WeakHandler weakHandler;
    public boolean isReject = false;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    /**
     * curCutRatio is a percentage and curCutX/curCutY are per-mille values. With the defaults 100,
     * 500 and 500, setCutRatio receives 0.5, 0.5 and 1.0.
     */
    public int curCutRatio = 100;
    public int curCutX = 500;
    public int curCutY = 500;
    public HeaderView header_view;
    public ImageView iv_defence_state;
    public GridPopupMenu mCenterGridCtlView;
    public MenuItemView whitelight;
    public boolean isH265 = false;

    /**
     * -1 means no channel is bound yet. Every channel-scoped broadcast is ignored while it stays
     * -1.
     */
    public int channelId = -1;
    //监控界面顶部错误提示
    public MonitorLoadErrorView loadErrorView;
    public SwitchPopwindow switchPop;
    /**
     * Set to 1 once a sensor work-mode reply arrives. It is passed to switchPop so the popup knows
     * sensor data is present.
     */
    public int SwitchPopState = 0;

    /**
     * Last white-light state reported by the device, where -1 means unknown. The support reply
     * reads it later to decide the initial toggle state.
     */
    public int lightState = -1;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public GridPopupMenu.MenuItem playbackItem;
    public GridPopupMenu.MenuItem alarmItem;
    public GridPopupMenu.MenuItem infraredItem;
    public GridPopupMenu.MenuItem whiteLightItem;
    public GridPopupMenu.MenuItem lightItem;

    // Handles the device and P2P broadcasts of the monitoring screen
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced with no null check, so an intent without an action
            // throws here. The RTSP and P2PPARAM branches compare from the literal side instead.
            if (intent.getAction().equals("com.quareza.ACK_RET_SET_GUARD_PLAN")) {
                int result = intent.getIntExtra("result", -1);
                LogUtils.d("PanoramaLandActivity", "ACK_RET_SET_GUARD_PLAN result:" + result);
                hindLoadingDialog();
                // 9997 is the only result treated as leaving the alarm state unchanged. Any other
                // result flips the alarm toggle locally.
                if (result != 9997) {
                    alarmItem.setOpen(!alarmItem.isOpen());
                    mCenterGridCtlView.setNotifyData();
                }
            } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {
                int channelId = intent
                        .getIntExtra("channelId", 0);
                // Drops events for other channels and events that arrive before a channel is
                // bound. The same guard repeats in each channel-scoped branch.
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
                LogUtils.e("PanoramaLandActivity", "------------P2P_ACCEPT-------------");
                openAudio();
            } else if (intent.getAction().equals("com.quareza.P2P_READY")) {
                int channelId = intent
                        .getIntExtra("channelId", 0);
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
                LogUtils.e("PanoramaLandActivity", "------------P2P_READY-------------");
                // The touch timer starts only when the contact's IP converts to 0.
                if (contact != null && Utils.ipToIntValue(contact.ipadressAddress) == 0) {
                    startTouchTimer();
                }
                StartGetBitRate(PanoramaLandActivity.this.channelId);
                // Auto-record starts only when both this screen asked for recording and the system
                // setting "alarm_monitor_auto_record" is on.
                boolean startRecord = SharedPreferencesManager.getInstance().getSystemSet(
                        context, "alarm_monitor_auto_record");
                if (!isRequestRecord || !startRecord) {
                    //不需要录像
                } else {
                    delayStartRecord();
                }
                // Playback starts before panorama mode is switched on. An IOException from
                // _setPanorama is only printed, so playback continues.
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
                // The first display frame for this channel marks the connection as established.
                // Only after that are the header and error view hidden.
                connectSenconde = true;
                isMonitoring = true;
                header_view.setVisibility(View.GONE);
                initDisplay();
                initTimeTextView();
                if (loadErrorView != null)
                    loadErrorView.setVisibility(View.GONE);
                showConnectedView();
            } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {
                // stopGetBitRate is called before the channel check, so a reject aimed at another
                // channel also stops bit-rate polling here.
                stopGetBitRate();
                int channelId = intent.getIntExtra("channelId", 0);
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
                String error = intent.getStringExtra("error");
                // 9 is both the default code and the code handled specially below. A reject intent
                // without a "code" extra takes the code-9 path.
                int code = intent.getIntExtra("code", 9);
                int rejectChannelId = intent.getIntExtra("channelId", 0);
                MonitorCallMatUtil.callMat(code);
                LogUtils.d("PanoramaLandActivity", "P2P_REJECT error:" + error + ",code:" + code + ",channelId:" + rejectChannelId);
                stopGetBitRate();
                setUnClickable();
                setViewModeChange();
                showError(error, code);
                if (code == 9) {
                    // For connectType 1 that was not rejected locally, a hang-up dialog is shown.
                    // Otherwise a pending timeout resets isTimeOut and shows the error view with
                    // an empty message.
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
                int number = intent.getIntExtra("number", -1);
                int isRecording = intent.getIntExtra("isRecording", -1);
                int isHaveTF = intent.getIntExtra("isHaveTF", -1);
                int videoType = intent.getIntExtra("videoType", -1);
                int isVideoSuccess = intent.getIntExtra("isVideoSuccess", -1);
                if (null != titleViewLand) {
                    // contact is dereferenced without a null check here. The add-type check
                    // decides the second argument to setWatchNumber, false for type 2 and true for
                    // every other type.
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
                int channelId = intent.getIntExtra("channelId", 0);
                if (PanoramaLandActivity.this.channelId == -1 || PanoramaLandActivity.this.channelId != channelId) {
                    return;
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
            } else if (intent.getAction().equals("com.quareza.RET_GET_REMOTE_DEFENCE")) {
            } else if (intent.getAction().equals("com.quareza.RET_SET_REMOTE_DEFENCE")) {
            } else if (intent.getAction().equals("com.quareza.ACK_GET_REMOTE_DEFENCE")) {
            } else if (intent.getAction().equals("com.quareza.RET_GET_SENSOR_WORKMODE")) {
                // Sensor work-mode reply. Only option 0x01 carries a payload that is parsed; 0x00
                // and 0x02 skip straight to marking the popup state.
                int strisrc = intent.getIntExtra("iSrcID", 0);
                byte boption = intent.getByteExtra("boption", (byte) -1);
                byte[] data = intent.getByteArrayExtra("data");
                switch (boption) {
                    case 0x00:
                        break;
                    case 0x01:
                        // The reads below touch indexes up to 13 (two ints at 5 and 10, plus bytes
                        // 4 and 9), so at least 14 bytes are required. A null array throws here
                        // instead.
                        if (data.length < 14) {
                            return;
                        }
                        int light = Utils.bytesToInt(data, 5);
                        int telecontrol = Utils.bytesToInt(data, 10);
                        paserSensorData(data, data[4], light, data[9], telecontrol);
                        getLampState((byte) 0x01);
                        break;
                    case 0x02:
                        break;
                }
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
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                // deviceId is dereferenced first, so a missing extra throws. The contact null
                // check on the next condition comes after contact was already used.
                if (!deviceId.equals(contact.getRealContactID())) {
                    return;
                }
                // Contacts with add type 2 never get the lamp toggle. The same exclusion applies
                // to the white-light and infrared items.
                if (null != contact && contact.getAddType() == 2) {
                    return;
                }
                if (result == -1) {
                } else {
                    // Index 4 appears to stand for the lamp item. It is added only once, with its
                    // state taken from result 1 meaning on.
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
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                // Accepts a reply that matches either the contact ID or the IP mark.
                if (!deviceId.equals(contact.contactId) && !deviceId.equals(contact.getIpMark())) {
                    return;
                }
                // 9999 shows the password-error dialog. 9997 opens the main control screen. 9996
                // shows a short message. Only the last two act while the loading dialog is
                // visible.
                if (result == 9999) {
                    showPasswordErrorDialog();
                } else if (result == 9997) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        if (contact == null || contact.contactId == null) {
                            return;
                        }
                        Contact monitorContact;
                        // In AP mode a temporary contact is built with fixed ID "1", type 7 and
                        // mode 1, and the device IP comes from Utils.getAPDeviceIp. If IP lookup
                        // fails, the address is left unset.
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
                        monitor.putExtra("type", contact.contactType);
                        monitor.putExtra("connectType", connectType);
                        monitor.putExtra("isMonitor", true);
                        context.startActivity(monitor);
                        // This monitor session is rejected after MainControlActivity is started,
                        // so only the new screen keeps the device.
                        reject();
                    }
                } else if (result == 9996) {
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                        com.landalia.utils.T.showShort(context, 2131821667);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_WHITELIGHT")) {
                int result = intent.getIntExtra("result", -1);
                hindLoadingDialog();
                // A result of 0 means success. Any other value reverts the optimistic toggle by
                // flipping the Integer tag between 1 and 0 and redrawing. A non-Integer or null
                // tag would throw.
                if (result == 0) {
                    com.landalia.utils.T.showShort(context, getString(2131822454));
                } else {
                    if ((Integer) whitelight.getTag() == 1) {
                        whitelight.setTag(0);
                        showWhiteLight();
                    } else {
                        whitelight.setTag(1);
                        showWhiteLight();
                    }
                    com.landalia.utils.T.showShort(context, getString(2131822453));
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_STATE")) {
                int lightState = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                if (!contact.getRealContactID().equals(deviceId)) {
                    return;
                }
                if (null != contact && contact.getAddType() == 2) {
                    return;
                }
                // The state is stored even when it is -1. The support reply reads this field
                // later.
                PanoramaLandActivity.this.lightState = lightState;
                if (lightState != -1) {
                    if (containsIndex(3)) {
                        whiteLightItem.setOpen(PanoramaLandActivity.this.lightState == 1);
                        mCenterGridCtlView.setNotifyData();
                    }
                }
                DebugLog.debug("获取白光灯状态：" + lightState);
                //白光灯状态
                if (weakHandler != null) {
                    // Message 64 is rescheduled 30 seconds after every reply.
                    weakHandler.sendEmptyMessageDelayed(64, 30 * 1000);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_SUPPORT")) {
                if (null != contact && contact.getAddType() == 2) {
                    return;
                }
                int lightState = intent.getIntExtra("result", -1);
                DebugLog.debug("获取61号命令：" + lightState);
                // Only support value 3 adds the white-light item. removeIndex(3) runs first, so
                // the following containsIndex check is expected to be false and the item is
                // re-added with a fresh state.
                if (lightState == 3) {
                    removeIndex(3);
                    if (!containsIndex(3)) {
                        whiteLightItem.setOpen(PanoramaLandActivity.this.lightState == 1);
                        menuItemList.add(whiteLightItem);
                        mCenterGridCtlView.setMenuList(menuItemList);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_REDLIGHT_STATE")) {
                if (null != contact && contact.getAddType() == 2) {
                    return;
                }
                // Here the add-type filter runs before the device-ID check. The other handlers
                // check the device ID first.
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

                // 0 means the zoom change was accepted. Any other result resets the zoom state to
                // false and shows a message.
                if (state == 0) {
                    setDoubleCameraZoomState(true);
                } else {
                    setDoubleCameraZoomState(false);
                    com.landalia.utils.T.showShort(context, 2131822128);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_REDLIGHT_STATE")) {
                int state = intent.getIntExtra("result", -1);
                LogUtils.i("PanoramaLandActivity", "ACK_RET_SET_REDLIGHT_STATE" + state);
                String deviceId = intent.getStringExtra("deviceId");
                if (!deviceId.equals(contact.getRealContactID())) {
                    return;
                }
                // For the red light, 0 means success. On failure the UI state is set back to off.
                if (state == 0) {
                    setRedLightState(true);
                    com.landalia.utils.T.showShort(context, 2131822454);
                } else {
                    setRedLightState(false);
                    com.landalia.utils.T.showShort(context, 2131822128);
                }
            } else if ("com.quareza.RET_P2PPARAM".equals(intent.getAction())) {
                int cutRatio = intent.getIntExtra("cutRatio", 100);
                int cutX = intent.getIntExtra("cutX", 500);
                int cutY = intent.getIntExtra("cutY", 500);
                LogUtils.e("PanoramaLandActivity", "cutRatio= " + cutRatio + " ;" + "cutX= " + cutX + " ;" +
                        "cutY= " + cutY);
                // A zero ratio falls back to 100%, and zero for both X and Y falls back to the
                // 500/500 centre. For example, (0, 0, 0) becomes ratio 100 at 500/500.
                cutRatio = (cutRatio == 0) ? 100 : cutRatio;
                // A non-short-circuit & is used, but both sides are plain comparisons, so the
                // result is the same as &&.
                if (cutX == 0 & cutY == 0) {
                    cutX = 500;
                    cutY = 500;
                }
                // Contact storage and the view are touched only when a value actually changes, so
                // repeated identical broadcasts do nothing.
                if (curCutRatio == cutRatio && curCutX == cutX && curCutY == cutY) {
                } else {
                    curCutRatio = cutRatio;
                    curCutX = cutX;
                    curCutY = cutY;
                    contact.setCutRatio(cutRatio);
                    contact.setCutXValue(cutX);
                    contact.setCutYValue(cutY);
                    // AP-mode contacts and the temporary contact with ID "1" are updated only in
                    // memory and are not written to the friend list.
                    if (!(FList.getInstance().isApMode(contact.contactId) || "1".equals(contact.contactId))) {
                        FList.getInstance().update(contact);
                    }
                    // Example: cutX 250, cutY 750 and ratio 80 give setCutRatio(0.25f, 0.75f,
                    // 0.8f).
                    setCutRatio(curCutX / 1000.0f, curCutY / 1000.0f, curCutRatio / 100.0f);
                    DebugLog.log("cutRatio = " + cutRatio);
                }
            } else if (intent.getAction().equals("com.quareza.RET_DELETE_VISITOR")) {
                String deviceId = intent.getStringExtra("deviceID");
                if (!TextUtils.isEmpty(deviceId)) {
                    if (deviceId.equals(contact.getRealContactID())) {
                        showDeleteDialog();
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_PERMISSION_MODIFY")) {
                String deviceId = intent.getStringExtra("desID");
                int permission = intent.getIntExtra("permission", -1);
                if (deviceId.equals(contact.getRealContactID())) {
                    if (permission != -1) {
                        contact.setPermission(permission);
                        showSpearkUI();
                        // Permission 5 controls the playback item and permission 6 controls the
                        // alarm item, but only for add type 2 contacts with permission management
                        // on. Everyone else always gets both items.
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
                        // Without permission 6 the defence icon is hidden. With it, the defence
                        // state is requested again.
                        if (!contact.hasPermission(6)) {
                            iv_defence_state.setVisibility(View.GONE);
                        } else {
                            DeviceCommander.getInstance().getDefenceState(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
                        }
                    }
                }
            } else if (intent.getAction().equals("com.quareza.P2P_RESOLUTION_CHANGE")) {
                isH265 = intent.getBooleanExtra("isH265", false);
                int channelId = intent.getIntExtra("channelId", 0);
            } else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
                String deviceId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                // Only online contacts (onLineState 1) react, and only a result of 1 triggers
                // closing RTSP.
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
                int resultS = intent.getIntExtra("result", -1);
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // 0 means RTSP was closed. Otherwise the device is called again and the loading
                // error view is shown, which assumes loadErrorView is not null.
                if (resultS == 0) {
                    showCloseRtspSuccessDialog();
                } else {
                    callDevice();
                    loadErrorView.setLoading();
                    loadErrorView.setVisibility(View.VISIBLE);
                    com.landalia.utils.T.showShort(context, 2131822453);
                }
            }
        }
    };

}
