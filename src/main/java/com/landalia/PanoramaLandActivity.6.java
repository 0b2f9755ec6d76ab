package com.landalia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.RequiresApi;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MultiMonitorDialog;
import com.landalia.widget.PromptDialog2;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.menulist.MenuItemView;
import com.cydara.entity.AppUpdateResult;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.pano.BasePanoActivity;
import com.fenrevo.iotvideo.utils.LogUtils;
import vendor.device.core.DeviceCommander;
import vendor.device.core.api.AppUpdateApi;
import app.netconfig.ActionTrackUtil;
import vendor.device.core.update.UpdateCheckManager;
import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 16)
public class PanoramaLandActivity extends BasePanoActivity implements View.OnClickListener,
        UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public MonitorPanView PanFunction;
    public MenuItemView cameraZoomItem;
    public Contact contact;
    public Context context;
    public ImageView iv_full_screen;
    public ImageView iv_hangup;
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
    public ArrayList<String> multiList;
    public MultiMonitorDialog multiMonitorDialog;
    public boolean needUpdatePwd;
    public MenuItemView redLightItem;
    public UpdatePwdManger updatePwdManger;
    public WeakHandler weakHandler;
    public boolean isSpeak = false;
    public boolean isCloseVoice = false;
    public boolean isRecording = false;
    public boolean isMonitoring = false;
    public boolean isReject = false;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    public int channelId = -1;
    public int lockState = -1;
    public List<Sensor> sensors = new ArrayList<>();

    public RelativeLayout talking_rl;

    public SpeakingView mIvTalkingAnim;

    public MonitorBottomControlView p_control;

    public AudioManager audioManager;

    public PromptDialog2 closeRtspDialog;
    public MonitorLoadErrorView loadErrorView;

    public int currentVolume;


    private void noSpeak() {
        ActionTrackUtil.trackScreenEvent(this.context, "intercom",
                "Intercom horizontal screen");
        this.iv_p_speak.setSelected(false);
        this.iv_l_speak.setSelected(false);
        setMute(this.channelId, true);
        this.isSpeak = false;
        this.mIvTalkingAnim.stopLoading();
        this.talking_rl.setVisibility(View.GONE);
    }

    private void setViewModeChange() {
        if (null != p_control && p_control.getMoreBtnStatus()) {
            hideModeControl();
            p_control.setMoreBtnStatus(false);
        }
    }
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

    private void onSetClick() {
        ActionTrackUtil.trackEvent(this.context, "monitor_to_setting", "TJ_MONITOR_TO_SETTING");
        // The update check runs at most once per session. When an update is needed but has already
        // been checked, neither branch below runs, so the password check is skipped and no loading
        // dialog is shown.
        final boolean isNeedUpdateApp = SharedPreferencesManager.getInstance().getIsNeedUpdateApp(
                this, this.contact.contactId);
        //如果需要检查更新，而且没有检查更新
        if (isNeedUpdateApp && !UpdateCheckManager.getInstance()
                .isUpdateChecked()) {
            AppUpdateApi.getInstance().checkAppUpdate(new SubscriberListener<AppUpdateResult>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(AppUpdateResult baseResult) {
                    // The callback can arrive after context is gone; returning early avoids
                    // showing UI for a dead screen.
                    if(context == null){
                        return ;
                    }
                    if (!Utils.isTostCmd(baseResult)) {
                        String error_code = baseResult.getError_code();
                        switch (error_code) {
                            case "0":
                                // Only updateFlag 1 shows the update dialog, which passes false
                                // and so does not restart monitoring when dismissed. Every other
                                // result falls through to the password check, as does a network
                                // error in onError.
                                if (1 == baseResult.getUpdateFlag()) {
                                    showAppUpdateDialog(baseResult, false);
                                } else {
                                    DeviceCommander.getInstance()
                                            .checkPassword(contact.getRealContactID(),
                                                    contact.getPassword(), contact.getDeviceIp());
                                    showLoadingDialog();
                                }
                                break;
                            default:
                                DeviceCommander.getInstance().checkPassword(contact.getRealContactID(),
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
                    DeviceCommander.getInstance().checkPassword(contact.getRealContactID(), contact.getPassword(),
                            contact.getDeviceIp());
                    showLoadingDialog();
                }
            });
        } else if (!isNeedUpdateApp) {
            DeviceCommander.getInstance().checkPassword(contact.getRealContactID(), contact.getPassword(),
                    contact.getDeviceIp());
            showLoadingDialog();
        }
    }

    private void multiAction() {
        ActionTrackUtil.trackEvent(PanoramaLandActivity.this, "monitor_multi_channel", "multi click");
        int deviceSize = FList.getInstance().getGDeviceSize();
        // Device count decides the path: with one device there is nothing to combine, with two to
        // four devices all of them are used directly, and with five or more the user picks devices
        // in a dialog.
        switch (deviceSize) {
            case 1: {
                ActionTrackUtil.trackEvent(PanoramaLandActivity.this, "monitor_just_one", "multi just one");
                List<Contact> list = FList.getInstance().getTDevices();
                // With one device, a non-empty list from getTDevices means other devices exist but
                // do not support multi view.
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
                multiList.clear();
                // multiList is cleared and refilled, so it must not be null before this point.
                for (Contact ct : FList.getInstance().list()) {
                    multiList.add(ct.contactId);
                }
                toMultiMonitor();
                break;
            }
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
                                    // Both callbacks drop the dialog so the next tap builds a new
                                    // one for the current contact.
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

    private void openDoor() {
        // Lock state -1 (unknown) is treated the same as 0 and uses the wired lock; any value
        // other than -1, 0 or 1 does nothing.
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



    private void openVoice() {
        openVoiceState();
        if (PanFunction != null) {
            PanFunction.setItemImage(1, new int[]{R.drawable.icon_pano_not_mute, R.drawable.icon_pano_mute});
        }

        // A stored volume of 0 would leave the stream silent after unmuting, so it is raised to
        // the lowest audible level.
        if (currentVolume == 0) {
            currentVolume = 1;
        }
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        }

    }

    private void openAudio() {
        DeviceCommander.getInstance().openAudioChannel(channelId, 1, 1);
    }

    private void openVoiceState() {
        isCloseVoice = false;
        iv_p_voice.setImageResource(R.drawable.yj_selector_in_monitor_btn_voice_open);
        iv_l_voice.setImageResource(R.drawable.ic_selector_in_landscape_monitor_btn_voice_open);
    }

    public List<GridPopupMenu.MenuItem> menuItemList;

    private void removeIndex(int index) {
        // Removes only the first item with a matching index, then returns at once; this stays
        // correct because the list is not walked again after it changes.
        for (int i = 0; i < menuItemList.size(); i++) {
            GridPopupMenu.MenuItem menuItem = menuItemList.get(i);
            LogUtils.d("PanoramaLandActivity", "removeIndex " + menuItem);
            if (menuItem.getIndex() == index) {
                menuItemList.remove(menuItem);
                return;
            }
        }
    }

    public boolean isRegFilter = false;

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
        filter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        // The password broadcast is registered only when needUpdatePwd is set, and isRegFilter
        // records the registration so it can be undone once.
        registerReceiver(br, filter);


        if (needUpdatePwd) {
            updatePwdManger.registerPwdBroadcast();
        }

        isRegFilter = true;
    }

    private void reject(boolean isOnBackKey) {
        // The device is hung up before the monitor is finished. The activity is closed only when
        // the back key is the cause; other callers stay on this screen.
        DeviceCommander.getInstance().hangUp();
        monitorFinish(isOnBackKey);
        if (isOnBackKey) {
            finish();
        }
    }

    private void reloadActivity() {
        // isReject keeps the recording from stopping and the hang-up from running twice when
        // reload is requested again. reload() still runs on every call.
        if (!isReject) {
            isReject = true;

            // The recording is stopped and a header frame captured before hang-up, while the
            // stream is still live.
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

    private void resetPortritToolsTimer() {
        // Removing the pending message first restarts the 5 s countdown instead of adding a second
        // one.
        weakHandler.removeMessages(34);
        weakHandler.sendEmptyMessageDelayed(34, 5000L);
    }

    private void seeMonitor(String contactId, boolean flag) {
        // An id that matches no known contact is ignored, and the current contact stays in place.
        Contact contact = FList.getInstance().isContact(contactId);
        if (contact != null) {
            this.contact = contact;
            callAnotherDevice(flag);
        }
    }

    private void setCloseRtsp() {
        // RTSP type 0 is sent with the current contact's credentials and address.
        DeviceCommander.getInstance().setRtspType(contact.getRealContactID(), this.contact.contactPassword, 0, this.contact.getDeviceIp());
    }

    /**
     * Parses a sensor record block. value is the count of 21-byte records starting at offset 14;
     * value2 is the count of extended records starting at 14 + number; bts[3] selects 24-byte or
     * 49-byte extended records. Only control sensors not already known are appended to sensors.
     */
    private void paserSensorData(byte[] bts, byte value, int number, byte value2, int length) {
        byte[] bty = new byte[21];

        // Bounds check for the first block: with value = 3 the records end at 14 + 3 * 21 = 77, so
        // bts must be at least 77 bytes long or nothing is parsed.
        if (14 + value * 21 > bts.length) {
            return;
        }
        // This check always multiplies by 24, even when bts[3] is 1 and each extended record takes
        // 49 bytes.
        if (14 + number + value2 * 24 > bts.length) {
            return;
        }

        // bty is reused for every record, so each Sensor here is built from the same buffer and
        // then discarded; nothing from this loop reaches sensors.
        for (int i = 0; i < value; i++) {
            System.arraycopy(bts, 14 + i * 21, bty, 0, 21);
            Sensor sensor = new Sensor(0, bty, bty[0]);

        }

        byte sensorRemoteMode = 0;
        // Mode 0 is read as consecutive 24-byte records; any mode other than 0 or 1 adds nothing.
        if (bts[3] == sensorRemoteMode) {
            byte[] btEx = new byte[24];

            for (int i = 0; i < value2; i++) {

                System.arraycopy(bts, 14 + number + i * 24, btEx, 0, 24);
                Sensor sensor = new Sensor(0, btEx, btEx[0]);
                // The lookup by sensor data keeps a sensor that was already collected from being
                // added twice.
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

                // In mode 1 each record is 49 bytes, and only its first 24 bytes are used to build
                // the Sensor. Example: with number = 63 and i = 2, copying starts at 14 + 63 + 98
                // = 175.
                System.arraycopy(bts, 14 + number + i * 49, btEx, 0, 49);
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

    private void playbackAction() {
        ActionTrackUtil.trackEvent(this.context, "monitor_to_playback", "TJ_MONITOR_TO_PLAYBACK");

        Intent intent = new Intent();
        String account = this.contact.getStorageDeadline();
        boolean isOpenService;
        if (!TextUtils.isEmpty(account)) {
            try {

                // The storage deadline is read as epoch milliseconds; service counts as open only
                // while it lies in the future. Text that does not parse counts as not open.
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
        // Leaves the live session after launching playback, so both do not stream at once; the
        // activity itself is not finished.
        reject(false);
    }

    private void showCloseRtspSuccessDialog() {
        // Prevents stacking a second dialog while one is already visible.
        if (closeRtspDialog != null && closeRtspDialog.isShowing()) {
            return;
        }
        String title = getResources().getString(R.string.close_rtsp_success);
        String content = getResources().getString(R.string.reconnect_later);
        closeRtspDialog = new PromptDialog2(context, title, content);
        closeRtspDialog.setContentGravity(Gravity.CENTER);
        closeRtspDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Closing the prompt starts a new connection and shows the loading state.
            @Override
            public void onDismiss(DialogInterface dialog) {
                callDevice();
                loadErrorView.setLoading();
                loadErrorView.setVisibility(View.VISIBLE);
            }
        });
        closeRtspDialog.show();
    }

    private void showConnectedView() {
        setSettingIsHide(false);
        setClickable();
        // Schedules message 34 in 5 s, the same message that resetPortritToolsTimer restarts.
        weakHandler.sendEmptyMessageDelayed(34, 5000L);
    }

    private void setSettingIsHide(boolean isHide) {
        if (isHide) {
            iv_set.setVisibility(View.GONE);
        } else {
            iv_set.setVisibility(View.VISIBLE);
        }
    }

    private void setDoubleCameraZoomState(boolean toggle) {
        if (cameraZoomItem != null) {
            if (toggle) {
                // With toggle false the item is set to its own current state, which only refreshes
                // its display.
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

    private void setUnClickable() {
        iv_p_voice.setEnabled(false);
        iv_p_video.setEnabled(false);
        iv_p_speak.setEnabled(false);
        iv_p_screenshot.setEnabled(false);
        iv_full_screen.setEnabled(false);
        iv_iot_watch_mode.setEnabled(false);
        // Buttons are disabled while not connected; setClickable re-enables them. The speak
        // buttons are handled separately by showSpearkUI.
        p_control.setMoreBtnEnable(false);
        iv_l_screenshot.setEnabled(false);
        iv_l_video.setEnabled(false);
        iv_l_speak.setEnabled(false);
        iv_l_voice.setEnabled(false);
        iv_hangup.setEnabled(false);
    }

    private void setClickable() {
        // Applies the saved mute preference each time controls become active. The setting
        // "monitor_voice" set to true means start muted.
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

    private void setDefaultVolume() {
        if (!SharedPreferencesManager.getInstance()
                .getSystemSet(context, "monitor_voice")) {
            openVoice();
        } else {
            closeVoice();
        }
    }

    private void requestAudioPermission() {
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            // When the permission is missing, speaking is left to the permission result callback
            // with request code 1; it does not start here.
            PermissionUtils.getPermissionCombined(this, 1, permissionCombinedResult,
                    Manifest.permission.RECORD_AUDIO);
        } else {
            speak();
        }
    }

    public int screenOrientation;

    private void setWindowFlag() {
        Utils.setKeepScreenOn(getWindow());
    }


    private void showAppUpdateDialog(final AppUpdateResult appUpdateResult,
                                    final boolean isConnectP2p) {
        // show() is called before setContentView, so the dialog window exists when the custom view
        // is set. The dialog cannot be closed by tapping outside, only by its own buttons.
        final AlertDialog mDialog = new AlertDialog.Builder(PanoramaLandActivity.this,
                com.jwsd.libzxing.R.style.Translucent_NoTitle).create();
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Monitoring resumes after the dialog closes only when it was opened during
                // connection.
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
                // The dialog is dismissed before the download starts, so the dismiss listener runs
                // first.
                AppUpdateUtil.getInstance().startDownload(PanoramaLandActivity.this, appUpdateResult);
            }
        });
        mDialog.setContentView(view);
    }



}
