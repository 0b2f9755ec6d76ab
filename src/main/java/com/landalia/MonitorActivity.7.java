package com.landalia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.MultiMonitorDialog;
import com.landalia.widget.menulist.MenuItemView;
import com.cydara.entity.AppUpdateResult;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.fenrevo.iotvideo.utils.LogUtils;

import vendor.device.command.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * 监控页面
 */
public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public boolean isRegFilter = false;
    public AudioManager audioManager;
    public int currentVolume;
    /**
     * 监控页面方向
     */
    public int screenOrientation;

    public WeakHandler weakHandler;
    public Context context;
    public Contact contact;

    public boolean isCloseVoice = false;
    public boolean isSpeak = false;

    private void setVoiceState() {
        // isCloseVoice true means the audio is muted now, so this toggles it. Orientation 1 is
        // reported as the vertical screen and any other value as full screen.
        if (isCloseVoice) {
            if (screenOrientation == 1) {
                ActionTrackUtil.track(context, "monitor_vertical_not_mute", "TJ_MONITOR_VERTICAL_NOT_MUTE");
            } else {
                ActionTrackUtil.track(context, "monitor_full_not_mute", "TJ_MONITOR_FULL_NOT_MUTE");
            }
            openVoice();
        } else {
            if (screenOrientation == 1) {
                ActionTrackUtil.track(context, "monitor_vertical_mute", "TJ_MONITOR_VERTICAL_MUTE");
            } else {
                ActionTrackUtil.track(context, "monitor_full_mute", "TJ_MONITOR_FULL_MUTE");
            }
            closeVoice();
        }
    }

    /**
     * 打开声音
     */
    private void openVoice() {
        openVoiceState();
        // Unmuting at volume 0 would stay silent, so the volume is raised to at least 1.
        if (currentVolume == 0) {
            currentVolume = 1;
        }
        // The stored volume is restored only when an AudioManager is present. The icons and the
        // isCloseVoice flag change either way.
        if (audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    private void openVoiceState() {
        isCloseVoice = false;
        iv_p_voice.setImageResource(2131231727);
        iv_l_voice.setImageResource(2131231725);
    }

    public DirectionControlView mDirectionControlView;
    public DirectionControlView mCenterDirectionCtlView;

    public UpdatePwdManger updatePwdManger;
    public boolean needUpdatePwd;

    public List<GridPopupMenu.MenuItem> menuItemList;
    public ImageView door_control_iv;
    public int defenceState = 0; //1是布防状态，0是撤防状态，其他值需重新获取
    public boolean isDefencePermission = true; // 是否有布撤防权限

    public int lockState = -1;//门锁类型，1为无线门锁，-1和0按有线门锁处理

    public ImageView iv_p_video, iv_p_voice, iv_p_speak, iv_p_screenshot, iv_full_screen;
    public ImageView iv_l_video, iv_l_voice, iv_l_speak, iv_l_screenshot, iv_hangup;
    public TextView mTvDefinition;
    public MonitorBottomControlView p_control;
    public SeekBar seebar_zoom;

    public AlertDialog updateAppDialog;

    public MultiMonitorDialog multiMonitorDialog;

    public ArrayList<String> multiList;

    public int channelId = -1;//通道id

    /**
     * 对讲的UI
     */
    public RelativeLayout talking_rl;
    public SpeakingView mIvTalkingAnim;

    public boolean hasHeadPermission;

    private void multiAction() {
        ActionTrackUtil.track(this, "monitor_multi_channel", "multi click");
        int devicesSize = FList.getInstance().getGDeviceSize();
        // The switch goes by getGDeviceSize(). With one device, the message depends on whether any
        // T devices exist. With 2 to 4, every non-IoT contact from the full list is shown without
        // a picker. With more than 4, the user picks through a dialog.
        switch (devicesSize) {
            case 1:
                ActionTrackUtil.track(this, "monitor_just_one", "multi just one");
                List<Contact> tContacts = FList.getInstance().getTDevices();
                if (tContacts == null || tContacts.isEmpty()) {
                    T.showLong(MyApp.app, getResources().getString(2131822336));
                } else {
                    T.showLong(MyApp.app, getResources().getString(2131820726));
                }
                break;
            case 2:
            case 3:
            case 4:
                // multiList is cleared and rebuilt each time, so earlier selections do not carry
                // over.
                multiList.clear();
                List<Contact> contacts = FList.getInstance().list();
                for (Contact c : contacts) {//跳过IoT设备
                    if (!Utils.isIoTDevice(c)) {
                        multiList.add(c.contactId);
                    }
                }
                toMultiMonitor();
                break;
            default://超过4个弹出选择框
                // The dialog is reused while it exists and is cleared on confirm or cancel, so the
                // next time it is built fresh. Dismissing it any other way leaves the old instance
                // to be shown again.
                if (multiMonitorDialog == null) {
                    multiMonitorDialog = new MultiMonitorDialog(MonitorActivity.this, contact.contactId);
                    multiMonitorDialog.setOnDialogItemClickListener(new MultiMonitorDialog.OnDialogItemClickListener() {
                        @Override
                        public void onConfirm(ArrayList<String> list) {
                            ActionTrackUtil.track(MonitorActivity.this, "monitor_into_multi", "monitor_into_multi");
                            multiMonitorDialog = null;
                            // The list from the dialog replaces multiList instead of being copied
                            // into it.
                            multiList = list;
                            toMultiMonitor();//进入多路监控
                        }

                        @Override
                        public void onCancel() {
                            ActionTrackUtil.track(MonitorActivity.this, "monitor_cancel_multi", "monitor_cancel_multi");
                            multiMonitorDialog = null;
                        }
                    });
                }
                if (!multiMonitorDialog.isShowing())
                    multiMonitorDialog.show();
        }
    }

    public ArrayList<MenuItemView> list = new ArrayList<MenuItemView>();

    private void showAppUpdateDialog(final AppUpdateResult result, final boolean isConnectP2p) {
        updateAppDialog = new AlertDialog.Builder(this, com.jwsd.libzxing.R.style.Translucent_NoTitle).create();
        // When a P2P connection was pending, monitoring starts once the update dialog closes,
        // whether through cancel or update.
        updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isConnectP2p) {
                    startMonitor();
                }
            }
        });
        updateAppDialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before setContentView. The AlertDialog window must exist before its
        // content can be replaced.
        updateAppDialog.show();
        View view = LayoutInflater.from(this).inflate(2131493211, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckActivityUseableUtil.isUseable(MonitorActivity.this))
                    updateAppDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts even if the activity can no longer dismiss the dialog.
                if (CheckActivityUseableUtil.isUseable(MonitorActivity.this))
                    updateAppDialog.dismiss();
                AppUpdateUtil.getInstance().startDownload(MonitorActivity.this, result);
            }
        });
        updateAppDialog.setContentView(view);
    }

    private void setViewModeChange() {
        setViewModeChange(true);
    }

    /**
     * regeister the broadcast
     */
    private void regFilter() {
        LogUtils.d("MonitorActivity", "regFilter");
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("com.quareza.P2P_ACCEPT");
        screenFilter.addAction("com.quareza.P2P_READY");
        screenFilter.addAction("com.quareza.P2P_REJECT");
        screenFilter.addAction("com.quareza.RET_P2PDISPLAY");
        screenFilter.addAction("com.quareza.P2P_MONITOR_NUMBER_CHANGE");// 监听数量变化

        screenFilter.addAction("com.quareza.RET_GET_REMOTE_DEFENCE");//获取布撤防命令返回
        screenFilter.addAction("com.quareza.RET_SET_REMOTE_DEFENCE");//设置布撤防命令返回

        screenFilter.addAction("com.quareza.ACK_GET_REMOTE_DEFENCE");//获取布撤防子通道状态

        screenFilter.addAction("com.quareza.RET_GET_SENSOR_WORKMODE");//获取当前的是一体机模式还是所有的传感器模式

        screenFilter.addAction("com.quareza.RET_GET_LAMPSTATE");//指示灯的状态

        screenFilter.addAction("com.quareza.RET_TF_VIDEO_STATE");//判断删除卡录像的状态

        screenFilter.addAction("com.quareza.GET_PREPOINT_SURPPORTE");//判断是否支持虚拟按键

        screenFilter.addAction("com.quareza.RET_GET_PRESETMOTOROS");//点击马达按钮获取虚拟按键之后返回的值

        screenFilter.addAction("com.quareza.ACK_RET_PRESET_POS");//监听回调的预制位信息

        screenFilter.addAction("com.quareza.RET_SET_PRESETMOTOROS");//保存预置点

        screenFilter.addAction("com.quareza.RET_DELETE_PRESETMOTOROS");//删除预置点

        screenFilter.addAction("com.quareza.RET_GET_IS_PRESETMOTOROS");//是否支持预置点的查询

        screenFilter.addAction("com.quareza.RET_GET_ALLARMIMAGE");

        screenFilter.addAction("com.quareza.GET_LAMP_STATUS");//判断是否有指示灯

        screenFilter.addAction("com.quareza.SET_LAMP_STATUS");//设置指示灯的返回

        screenFilter.addAction("com.quareza.ACK_SET_LAMP_STATUS");
        screenFilter.addAction("com.quareza.MONITOR_NEWDEVICEALARMING");
        screenFilter.addAction("com.quareza.RET_GET_FOCUS_ZOOM_POSITION");
        screenFilter.addAction("com.quareza.RET_SET_FOCUS_ZOOM_POSITION");
        screenFilter.addAction("com.quareza.DELETE_BINDALARM_ID");
        screenFilter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        screenFilter.addAction("com.quareza.RET_GET_SD_CARD_FORMAT");
        screenFilter.addAction("com.quareza.RET_GET_LOCK_STATE");
        screenFilter.addAction("com.quareza.RET_SET_GPIO");

        screenFilter.addAction("com.quareza.RET_SET_WHITELIGHT");
        screenFilter.addAction("com.quareza.RET_GET_WHITELIGHT_STATE");
        screenFilter.addAction("com.quareza.RET_GET_WHITELIGHT_SUPPORT");

        screenFilter.addAction("com.quareza.RET_GET_REDLIGHT_STATE");
        screenFilter.addAction("com.quareza.ACK_RET_SET_REDLIGHT_STATE");

        //监听双目相机改变的变焦回调
        screenFilter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        screenFilter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        screenFilter.addAction("com.quareza.ACK_RET_SET_GPIO");
        screenFilter.addAction("com.quareza.ACK_OPEN_DOOR");
        screenFilter.addAction("com.quareza.RET_DELETE_VISITOR");

        //权限变更结果监听
        screenFilter.addAction("com.quareza.RET_PERMISSION_MODIFY");

		/*车库灯的状态*/
        screenFilter.addAction("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE");
        screenFilter.addAction("com.quareza.RET_GARAGE_LIGHT_STATUE");
        screenFilter.addAction("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE");
        screenFilter.addAction("com.quareza.RET_GET_RTSP_TYPE");
        screenFilter.addAction("com.quareza.P2P_RESOLUTION_CHANGE");
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        /*布防设备人体检测设置结果*/
        screenFilter.addAction("com.quareza.RET_BODY_DETECT_STATE");
        screenFilter.addAction("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD");
        screenFilter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        // The flag stops the same receiver from being registered twice. The IntentFilter is still
        // built on every call.
        if (!isRegFilter) {
            this.registerReceiver(br, screenFilter);
            isRegFilter = true;
        }
        // The password broadcast is registered on each call while needUpdatePwd is true, whatever
        // the state of isRegFilter.
        if (needUpdatePwd) {
            updatePwdManger.registerPwdBroadcast();
        }
    }

    /**
     * 设置按钮是否隐藏
     */
    private void setSettingIsHide(boolean isHide) {
        if (isHide) {
            iv_set.setVisibility(View.GONE);
        } else {
            iv_set.setVisibility(View.VISIBLE);
        }
    }

    private void setDefaultVolume() {
        // When the monitor_voice system setting is off, monitoring starts with sound. When it is
        // on, monitoring starts muted.
        if (!SharedPreferencesManager.getInstance().getSystemSet(context, "monitor_voice")) {
            openVoice();
        } else {
            closeVoice();
        }
    }

    /**
     * 设置缩放的滑动条，两次设置之间至少间隔2秒
     */
    private void setFocusZoom(final int progress) {
        LogUtils.d("MonitorActivity", "setFocusZoom progress:" + progress);
        // The last send time is stored in shared preferences, so the 2 second throttle also holds
        // across restarts of this screen. It is shared by every device.
        long lastTime = SharedPreferencesManager.getInstance().getFocusZoomTime(context);
        long currentTime = System.currentTimeMillis();
        int tempProgress = progress;
        // Progress is clamped to 0..10 before it is sent. For example, 14 becomes 10 and -3
        // becomes 0.
        if (tempProgress > 10) {
            tempProgress = 10;
        }
        if (tempProgress < 0) {
            tempProgress = 0;
        }
        // A request inside the 2 second window is dropped. The seek bar snaps back to the last
        // value that was sent, and the loading dialog is closed because no reply will come.
        if (currentTime - lastTime > (2 * 1000)) {
            DeviceCommander.getInstance().setFocusZoom(contact.getRealContactID(), contact.getPassword(), tempProgress, contact.getDeviceIp());
            currentPosition = tempProgress;
            seebar_zoom.setProgress(currentPosition);
            SharedPreferencesManager.getInstance().putFocusZoomTime(context, currentTime);
        } else {
            seebar_zoom.setProgress(currentPosition);
            hindLoadingDialog();
        }
    }

    public int currentPosition = 0;//缩放的当前值

    /**
     * 释放者直接本地退出
     */
    private void reject(boolean needToBack, boolean isMenuClick) {
        LogUtils.d("MonitorActivity", "reject：" + needToBack);
        monitorFinish(needToBack, isMenuClick);
        // monitorFinish runs first. The finish is delayed 200 ms through the weak handler so that
        // teardown can run before the activity closes.
        if (needToBack) {
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    private void noSpeak() {
        MediaPlayer.stopRecord();
        ActionTrackUtil.trackEvent(context, "intercom", "Intercom horizontal screen");
        iv_p_speak.setSelected(false);
        iv_l_speak.setSelected(false);
        // Channel audio is muted when talking stops, after local recording has ended.
        setMute(channelId, true);
        isSpeak = false;
        talking_rl.setVisibility(View.GONE);
        mIvTalkingAnim.stopLoading();
    }

    private void onSetClick() {
        ActionTrackUtil.track(context, "monitor_to_setting", "TJ_MONITOR_TO_SETTING");
        LogUtils.d("MonitorActivity", "monitor go to setting");
        DeviceCommander.getInstance().loadDeviceSettings(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        showLoadingDialog();
    }

    private void openAudio() {
        DeviceCommander.getInstance().openAudioChannel(channelId, 1);
    }

    private void openDoor() {
        // Lock type -1 (unknown) and 0 are both treated as a wired lock. Any value other than -1,
        // 0 or 1 does nothing.
        if (lockState == -1 || lockState == 0) {
            wiredLock();
        } else if (lockState == 1) {
            wirelessLock();
        }
    }

    /**
     * 解析传感器数据：从第14字节起先是firstCount个21字节的条目，
     * 再从偏移14+firstLength起是secondCount个条目（data[3]为0时每条24字节，为1时每条49字节，取前24字节）
     */
    private void paserSensorData(byte[] data, byte firstCount, int firstLength, byte secondCount, int reserved) {
        // Entry layout: from byte 14 come firstCount entries of 21 bytes each. The second group
        // starts at 14 + firstLength and holds secondCount entries, each 24 bytes when data[3] is
        // 0 or 49 bytes when data[3] is 1. The reserved argument is never read.
        byte[] firstEntry = new byte[21];
        // This guard and the two after it reject the whole packet before any copying, so a short
        // or inconsistent length never reaches System.arraycopy. For example, with firstCount 2
        // the data must be at least 14 + 42 = 56 bytes long. A negative firstCount makes the loop
        // below run zero times.
        if (data.length < 14 || firstCount * 21 + 14 > data.length) {
            return;
        }
        // The long cast keeps a very large firstLength from wrapping to a negative sum and
        // slipping past the check.
        if (firstLength < 0 || (long) firstLength + 14 > data.length) {
            return;
        }
        int secondStart = firstLength + 14;
        // When data[3] is neither 0 nor 1, the size check below still assumes 24-byte entries, but
        // neither branch parses the second group.
        int secondEntrySize = data[3] == 1 ? 49 : 24;
        // With data[3] == 1, secondCount 3 and secondStart 60, the data needs 3 * 49 + 60 = 207
        // bytes. A negative secondCount makes the product negative, so the check passes and the
        // loops do nothing.
        if ((long) secondCount * secondEntrySize + secondStart > data.length) {
            return;
        }
        // Sensors in the first group are built but never stored. Only the second group adds to the
        // sensors list.
        for (int index = 0; index < firstCount; index++) {
            // The firstEntry buffer is reused on every pass, so each Sensor gets the same array,
            // overwritten by the next copy.
            System.arraycopy(data, index * 21 + 14, firstEntry, 0, 21);
            new Sensor(0, firstEntry, firstEntry[0]);
        }
        if (data[3] == 0) {
            byte[] entry = new byte[24];
            for (int index = 0; index < secondCount; index++) {
                System.arraycopy(data, index * 24 + secondStart, entry, 0, 24);
                Sensor sensor = new Sensor(0, entry, entry[0]);
                Sensor existing = getSensorByData(sensor.getSensorData(), 0);
                // Only control sensors are kept. A sensor whose data already matches one in the
                // list is skipped, so repeated packets do not add duplicates.
                if (sensor.isControlSensor() && existing == null) {
                    sensors.add(sensor);
                }
            }
        } else if (data[3] == 1) {
            byte[] longEntry = new byte[49];
            byte[] entry = new byte[24];
            for (int index = 0; index < secondCount; index++) {
                System.arraycopy(data, index * 49 + secondStart, longEntry, 0, 49);
                // Only the first 24 bytes of each 49-byte entry are parsed. The remaining 25 bytes
                // are ignored.
                System.arraycopy(longEntry, 0, entry, 0, 24);
                Sensor sensor = new Sensor(0, entry, entry[0]);
                Sensor existing = getSensorByData(sensor.getSensorData(), 0);
                if (sensor.isControlSensor() && existing == null) {
                    sensors.add(sensor);
                }
            }
        }
    }

    private void playbackAction() {
        ActionTrackUtil.track(context, "monitor_to_playback", "TJ_MONITOR_TO_PLAYBACK");
        Intent intent = new Intent();
        String storageDeadline = contact.getStorageDeadline();
        boolean isOpenStorageService;
        // Cloud storage counts as active only when the deadline parses as a number of milliseconds
        // later than now. An empty or unparsable deadline means it is off.
        if (!TextUtils.isEmpty(storageDeadline)) {
            try {
                isOpenStorageService = Long.parseLong(storageDeadline) - System.currentTimeMillis() > 0L;
            } catch (Exception e) {
                e.printStackTrace();
                isOpenStorageService = false;
            }
        } else {
            isOpenStorageService = false;
        }
        intent.putExtra("contact", contact);
        intent.putExtra("isShowCloudPlayback", true);
        intent.putExtra("isOpenStorageService", isOpenStorageService);
        intent.setClass(this, VasPlayBackListActivity.class);
        startActivity(intent);
        // Monitoring stops locally without finishing the activity, so going back returns here.
        reject(false);
    }

    private void removeIndex(int index) {
        // Only the first item with a matching index is removed. The loop breaks right after
        // removing, which keeps the list from being changed while it is still being walked.
        for (int i = 0; i < menuItemList.size(); i++) {
            GridPopupMenu.MenuItem item = menuItemList.get(i);
            LogUtils.d("MonitorActivity", "removeIndex " + item);
            if (item.getIndex() == index) {
                menuItemList.remove(item);
                break;
            }
        }
    }

    private void requestAudioPermission() {
        // Without the recording permission a request is made, and recording is not started here.
        // Recording starts only when the permission is already granted.
        if (!PermissionUtils.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            PermissionUtils.getPermissionCombined(this, 1, permissionCombinedResult, "android.permission.RECORD_AUDIO");
        } else {
            MediaPlayer.openAudioRecord(channelId);
            speak(false);
        }
    }

    private void screenScale() {
        // With view type 1, the current scale decides the mode: scale 0 gives half screen, any
        // other scale gives full screen. Otherwise, contact type 2 always gets half screen.
        if (pView.getType() == 1) {
            if (pView.getScale() == 0) {
                setIsLand(true);
                isFullScreen = false;
                pView.setHalfScreen(channelId);
            } else {
                setIsLand(false);
                isFullScreen = true;
                pView.setFullScreen(channelId);
            }
        } else if (contact.contactType == 2) {
            setIsLand(true);
            isFullScreen = false;
            pView.setHalfScreen(channelId);
        } else {
            setIsLand(false);
            isFullScreen = true;
            pView.setFullScreen(channelId);
        }
    }

    private void seeMonitor(String contactId, boolean isRequestRecord) {
        // Only a known contact is switched to and called. An unknown ID asks for a password first.
        Contact contact = FList.getInstance().isContact(contactId);
        if (contact != null) {
            this.contact = contact;
            callAnotherDevice(isRequestRecord);
        } else {
            createPassDialog(contactId);
        }
    }

    private void setClickable() {
        setDefaultVolume();
        iv_p_voice.setEnabled(true);
        iv_p_video.setEnabled(true);
        // The talk buttons are not enabled directly here, unlike the other buttons. showSpearkUI
        // decides their state.
        showSpearkUI();
        iv_p_screenshot.setEnabled(true);
        iv_full_screen.setEnabled(true);
        p_control.setMoreBtnEnable(true);
        iv_l_screenshot.setEnabled(true);
        iv_l_video.setEnabled(true);
        iv_l_voice.setEnabled(true);
        iv_hangup.setEnabled(true);
        door_control_iv.setEnabled(true);
        // The direction controls work only with head-shake permission and when the contact has not
        // turned that permission off.
        mCenterDirectionCtlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
        mDirectionControlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
    }

    private void setCloseRtsp() {
        DeviceCommander.getInstance().setRtspType(contact.getRealContactID(), contact.contactPassword, 0, contact.getDeviceIp());
    }

    private void setDefence() {
        if (!isDefencePermission) {
            T.showShort(context, 2131821667);
            return;
        }
        // Defence state 1 sends disarm (0) and state 0 sends arm (1). Any other value means the
        // state is unknown, so it is fetched instead of toggled.
        if (defenceState == 1) {
            DeviceCommander.getInstance().setRemoteDefence(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
        } else if (defenceState == 0) {
            DeviceCommander.getInstance().setRemoteDefence(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
        } else {
            DeviceCommander.getInstance().getRemoteDefence(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        }
    }

    private void setFluenceView() {
        mTvDefinition.setClickable(true);
        mTvDefinition.setTextColor(getResources().getColor(2131100333));
    }

    private void setUnClickable() {
        mTvDefinition.setClickable(false);
        mTvDefinition.setTextColor(getResources().getColor(2131100334));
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

    public ImageView iv_set;

    public List<Sensor> sensors = new ArrayList<>();

}
