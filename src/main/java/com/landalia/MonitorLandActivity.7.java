package com.landalia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.global.FList;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.MonitorCloseVoiceUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.PromptDialog2;
import com.cydara.entity.AppUpdateResult;
import com.p2p.core.BaseMonitorActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import app.p2p.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;

public class MonitorLandActivity extends BaseMonitorActivity
        implements View.OnClickListener, View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public Context context;
    public Contact contact;
    public boolean isRegFilter = false;
    public boolean isCloseVoice = false;
    public int defenceState = 0;
    public boolean isDefencePermission = true;
    public SeekBar seebar_zoom;
    public int currentPosition = 0;
    public boolean isFirstAdded = false;
    public int channelId = -1;
    public WeakHandler weakHandler;
    public UpdatePwdManger updatePwdManger;
    public boolean needUpdatePwd;
    public AlertDialog updateAppDialog;
    public boolean hasHeadPermission;

    //the sensors to add
    public List<Sensor> sensors = new ArrayList<>();
    public List<GridPopupMenu.MenuItem> menuItemList;


    public ImageView iv_p_voice;
    public ImageView iv_p_video;
    public ImageView iv_p_speak;
    public ImageView iv_p_screenshot;
    public ImageView iv_full_screen;

    public MonitorBottomControlView p_control;
    public ImageView iv_l_screenshot;

    public ImageView iv_l_video;
    public ImageView iv_l_speak;
    public ImageView iv_l_voice;
    public ImageView door_control_iv;
    public ImageView iv_set;
    public ImageView iv_hangup;
    public DirectionControlView mCenterDirectionCtlView;
    public DirectionControlView mDirectionControlView;
    public MonitorLoadErrorView loadErrorView;
    public TextView mTvDefinition;
    public int screenOrientation;
    public PromptDialog2 closeRtspDialog;

    /**
     * Parses the sensor list: a block of 21-byte entries starting at offset 14,
     * followed by control sensor entries (24 bytes, or 49 bytes when data[3] is 1).
     */
    private void paserSensorData(byte[] data, byte specialCount, int specialLength, byte sensorCount, int sensorLength) {
        // Entries are copied into a reused buffer, so a constructed Sensor must not depend on the
        // buffer's later contents.
        byte[] specialEntry = new byte[21];
        // Guards the special block: with 3 special entries the block spans bytes 14 to 77, so data
        // must hold at least 77 bytes. The method returns before anything is added when data is
        // too short.
        if (specialCount * 21 + 14 > data.length) {
            return;
        }
        // Control entries start right after the special block, located by the length passed in and
        // not by specialCount*21. For example, a specialLength of 63 puts the first control entry
        // at offset 77.
        int sensorOffset = specialLength + 14;
        // This only checks the 24-byte layout; the 49-byte layout is checked again below before
        // any read.
        if (sensorCount * 24 + sensorOffset > data.length) {
            return;
        }
        // Special entries are only constructed here and never stored, so they never reach the
        // sensors list.
        for (int index = 0; index < specialCount; index++) {
            System.arraycopy(data, index * 21 + 14, specialEntry, 0, 21);
            new Sensor(0, specialEntry, specialEntry[0]);
        }
        // data[3] picks the control entry layout. Any value other than 0 or 1 adds nothing.
        if (data[3] == 0) {
            byte[] entry = new byte[24];
            for (int index = 0; index < sensorCount; index++) {
                System.arraycopy(data, index * 24 + sensorOffset, entry, 0, 24);
                Sensor sensor = new Sensor(0, entry, entry[0]);
                // A sensor is added only if it is a control sensor and not already known, so a
                // repeated parse does not add duplicates.
                Sensor sensorByData = getSensorByData(sensor.getSensorData(), 0);
                if (sensor.isControlSensor() && sensorByData == null) {
                    sensors.add(sensor);
                }
            }
        } else if (data[3] == 1) {
            // Layout 1 uses 49-byte entries, so the earlier 24-byte check is not enough. With 2
            // sensors at offset 77, data must hold at least 175 bytes.
            if (sensorCount * 49 + sensorOffset > data.length) {
                return;
            }
            byte[] entry = new byte[49];
            byte[] sensorData = new byte[24];
            for (int index = 0; index < sensorCount; index++) {
                System.arraycopy(data, index * 49 + sensorOffset, entry, 0, 49);
                // Only the first 24 bytes of each 49-byte entry form the Sensor, the same shape as
                // layout 0. The remaining 25 bytes are skipped.
                System.arraycopy(entry, 0, sensorData, 0, 24);
                Sensor sensor = new Sensor(0, sensorData, sensorData[0]);
                Sensor sensorByData = getSensorByData(sensor.getSensorData(), 0);
                if (sensor.isControlSensor() && sensorByData == null) {
                    sensors.add(sensor);
                }
            }
        }
    }

    private void screenScale() {
        // For type 1 the current scale decides the toggle: a scale of 0 switches to fit mode, and
        // any other scale switches to full screen. Other types decide by contact type, where 2
        // fits and anything else goes full screen.
        if (pView.getType() == 1) {
            if (pView.getScale() == 0) {
                setIsLand(true);
                isFullScreen = false;
                pView.fitScreen(channelId);
            } else {
                setIsLand(false);
                isFullScreen = true;
                pView.fullScreen(channelId);
            }
        } else {
            if (contact.contactType == 2) {
                setIsLand(true);
                isFullScreen = false;
                pView.fitScreen(channelId);
            } else {
                setIsLand(false);
                isFullScreen = true;
                pView.fullScreen(channelId);
            }
        }
    }

    /**
     * 远程查看跳转
     *
     * @param contactid 被查看人id
     */
    private void seeMonitor(String contactid, boolean showP2pMessage) {
        // A known contact replaces the current one before the call. An unknown id asks for a
        // password and leaves contact unchanged.
        Contact callcontact = FList.getInstance().isContact(contactid);
        if (callcontact != null) {
            contact = callcontact;
            callAnotherDevice(showP2pMessage);
        } else {
            createPassDialog(contactid);
        }
    }

    private void showConnectedView() {
        // Controls stay disabled until the connection is up. setUnClickable disables them again.
        setSettingIsHide(false);
        setClickable();
        // 34: switch to full screen
        weakHandler.sendEmptyMessageDelayed(34, 5000);
    }

    private void setViewModeChange() {
        setViewModeChange(true);
    }


    private void showCloseVoiceDialog(final Contact contact, final AlarmCloseVoice alarmCloseVoice) {
        NormalDialog dialog = new NormalDialog(context,
                context.getResources().getString(R.string.new_device_alarming),
                context.getResources().getString(R.string.ensure_turn_off_voice),
                context.getResources().getString(R.string.ensure),
                context.getResources().getString(com.jwsd.libzxing.R.string.cancel));
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                if (alarmCloseVoice != null) {
                    alarmCloseVoice.setVisibility(View.GONE);
                }
                if (screenOrientation == 1) {
                    ActionTrackUtil.trackEvent(context, "monitor_vertical_alertclose", "TJ_MONITOR_VERTICAL_ALERTCLOSE");
                } else {
                    ActionTrackUtil.trackEvent(context, "monitor_full_alertclose", "TJ_MONITOR_FULL_ALERTCLOSE");
                }
                hideAlarmCloseVoice();
                MonitorCloseVoiceUtil.keepClient(contact);

            }
        });
        dialog.showNormalDialog();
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
        door_control_iv.setEnabled(true);
        // Direction pads are enabled only when the head permission is held and the per-contact
        // switch is not closed. Both pads use the same rule.
        mCenterDirectionCtlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
        mDirectionControlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));

    }

    private void setDefaultVolume() {
        // The stored "monitor_voice" setting means muted, so false opens the voice and true closes
        // it.
        if (!SharedPreferencesManager.getInstance().getSystemSet(context, "monitor_voice")) {
            openVoice();
        } else {
            closeVoice();
        }
    }


    private void setDefence() {
        // Without defence permission, the only result is a toast and no command is sent.
        if (!isDefencePermission) {
            T.showShort(context, R.string.RET_GET_REMOTE_DEFENCE_0);
        } else {
            // State 1 sends 0 and state 0 sends 1, which are explicit toggles. Any other state
            // falls back to switchDefence and lets the device flip the state itself.
            if (defenceState == 1) {
                DeviceCommander.getInstance().setDefence(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
            } else if (defenceState == 0) {
                DeviceCommander.getInstance().setDefence(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
            } else {
                DeviceCommander.getInstance().switchDefence(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
            }
        }
    }


    private void removeIndex(int index) {
        // Only the first item with a matching index is removed. Calling remove inside the loop is
        // safe only because of the break that follows.
        for (int i = 0; i < menuItemList.size(); i++) {
            GridPopupMenu.MenuItem item = menuItemList.get(i);
            LogUtils.d("MonitorLandActivity", "removeIndex " + item);
            if (item.getIndex() == index) {
                menuItemList.remove(item);
                break;
            }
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
        mTvDefinition.setTextColor(getResources().getColor(R.color.c4));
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
        door_control_iv.setEnabled(false);
        mCenterDirectionCtlView.setViewEnable(false);
        mDirectionControlView.setViewEnable(false);
    }

    private void setFluenceView() {
        mTvDefinition.setClickable(true);
        // This restores the enabled colour of the definition label that setUnClickable greyed out.
        mTvDefinition.setTextColor(getResources().getColor(2131100333));
    }


    private void setVoiceState() {
        // This toggles the mute state. The tracked event names record the state being entered,
        // split by orientation, where 1 means vertical.
        if (isCloseVoice) {
            if (screenOrientation == 1) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_not_mute", "TJ_MONITOR_VERTICAL_NOT_MUTE");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_not_mute", "TJ_MONITOR_FULL_NOT_MUTE");
            }
            openVoice();
        } else {
            if (screenOrientation == 1) {
                ActionTrackUtil.trackEvent(context, "monitor_vertical_mute", "TJ_MONITOR_VERTICAL_MUTE");
            } else {
                ActionTrackUtil.trackEvent(context, "monitor_full_mute", "TJ_MONITOR_FULL_MUTE");
            }
            closeVoice();
        }
    }


    private void reject(boolean speacil) {
        reject(speacil, true);
    }

    /**
     * 使设备进入睡眠状态
     */
    private void setCloseRtsp() {
        // The trailing 0 argument is passed as given.
        DeviceCommander.getInstance().closeRtsp(contact.getRealContactID(), contact.contactPassword,0,contact.getDeviceIp());
    }


    private void playbackAction() {
        ActionTrackUtil.trackEvent(context, "monitor_to_playback", "TJ_MONITOR_TO_PLAYBACK");
        Intent intent = new Intent();
        // The storage deadline is epoch milliseconds. A value that is empty or not a number leaves
        // cloud storage treated as closed instead of failing the jump.
        String storageDeadline = contact.getStorageDeadline();
        boolean isOpenStorageService = false;
        if (!TextUtils.isEmpty(storageDeadline)) {
            try {
                isOpenStorageService = (Long.parseLong(storageDeadline) - System.currentTimeMillis()) > 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        intent.putExtra("contact", contact);
        intent.putExtra("isShowCloudPlayback", true);
        intent.putExtra("isOpenStorageService", isOpenStorageService);
        intent.setClass(this, VasPlayBackListActivity.class);
        startActivity(intent);
        // The call ends after playback opens, so the monitor session does not keep running behind
        // the playback screen.
        reject(false);
    }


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
        filter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_GPIO");
        filter.addAction("com.quareza.ACK_OPEN_DOOR");
        filter.addAction("com.quareza.RET_DELETE_VISITOR");
        filter.addAction("com.quareza.RET_PERMISSION_MODIFY");
        filter.addAction("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE");
        filter.addAction("com.quareza.RET_GARAGE_LIGHT_STATUE");
        filter.addAction("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE");
        filter.addAction("com.quareza.RET_GET_RTSP_TYPE");
        filter.addAction("com.quareza.P2P_RESOLUTION_CHANGE");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.quareza.RET_BODY_DETECT_STATE");
        filter.addAction("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD");
        filter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        // The flag stops the receiver from being registered twice when this method runs again.
        if (!isRegFilter) {
            registerReceiver(br, filter);
            isRegFilter = true;
        }
        //口令注册接收器
        if (needUpdatePwd) {
            updatePwdManger.registerPwdBroadcast();
        }

    }


    private void setFocusZoom(int steps) {
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
        long lastSetFocusZoomTime = sharedPreferencesManager.getFocusZoomTime(context);
        long currentTime = System.currentTimeMillis();
        // Steps are clamped to 0–10, the range used for the zoom bar.
        if (steps > 10)
            steps = 10;
        if (steps < 0)
            steps = 0;
        // Commands are throttled to one per 2000 ms, tracked in shared preferences so the limit
        // holds across instances. A throttled request snaps the bar back to the last sent
        // position.
        if (currentTime - lastSetFocusZoomTime > 2000) {
            DeviceCommander.getInstance().setFocusZoom(contact.getRealContactID(), contact.getPassword(), steps, contact.getDeviceIp());
            currentPosition = steps;
            seebar_zoom.setProgress(steps);
            sharedPreferencesManager.putFocusZoomTime(context, currentTime);
        } else {
            seebar_zoom.setProgress(currentPosition);
            hindLoadingDialog();
        }
    }


    private void requestAudioPermission() {
        if (!PermissionUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.getPermissionCombined(this, 1,
                    permissionCombinedResult, Manifest.permission.RECORD_AUDIO);
        } else {
            speak(false);
        }
    }


    private void showAppUpdateDialog(final AppUpdateResult result, final boolean isConnectP2p) {
        updateAppDialog = new AlertDialog.Builder(this, com.jwsd.libzxing.R.style.Translucent_NoTitle).create();
        updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Monitoring resumes only after the dialog closes, by either button, when the
                // update check came from a P2P connect.
                if (isConnectP2p) {
                    startMonitor();
                }
            }
        });
        updateAppDialog.setCanceledOnTouchOutside(false);
        // The content view is set after show(), since the builder-created dialog is already
        // showing by then.
        updateAppDialog.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_app, null);
        view.findViewById(R.id.tv_cancel_des).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this))
                    updateAppDialog.dismiss();
            }
        });
        view.findViewById(R.id.update_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this))
                    updateAppDialog.dismiss();
                // The download starts even if the activity is no longer usable and the dismiss was
                // skipped.
                AppUpdateUtil.getInstance().startDownload(MonitorLandActivity.this, result);
            }
        });
        updateAppDialog.setContentView(view);
    }

    private void showCloseRtspSuccessDialog() {
        // This prevents stacking a second sleep-mode dialog over one that is already showing.
        if (closeRtspDialog != null && closeRtspDialog.isShowing()) return;
        String title = getResources().getString(R.string.btn_set);
        String content = getResources().getString(R.string.sleep_mode_enable);
        closeRtspDialog = new PromptDialog2(context, title, content);
        closeRtspDialog.setContentGravity(Gravity.CENTER);
        closeRtspDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A first-added device reconnects once after the dialog closes. The flag is
                // cleared so later dismissals do not call again.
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

}
