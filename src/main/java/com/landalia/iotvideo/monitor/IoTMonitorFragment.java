/*
 * Runs the live video screen for one device at a time. It ties the video view, a title bar with a
 * device list you can switch between, a direction pad, a grid of feature buttons and a bottom
 * control bar to an IoTMonitorPlayerOwner, which plays, stops, records and snapshots. onCreate
 * reads the device id and flags from the fragment arguments. onViewCreated then finds the views,
 * builds the menu and the device list, and creates the player owner; onResume and onPause start
 * and stop playback. Picking another device, from the list or from an alarm, makes a new owner for
 * the new id, and the old one is released. A broadcast receiver and EventBus subscribers,
 * registered in onCreate and removed in onDestroy, handle alarms, network changes, deleted or
 * renamed devices and alert-state refreshes.
 */
package com.landalia.iotvideo.monitor;

import com.quareza.R;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalia.MonitorActivity;
import com.landalia.PanoramaActivity;
import com.landalia.SettingListener;
import com.landalia.activity.AlbumActivity;
import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.LocalDevice;
import com.landalia.fragment.BaseFragment;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.IoTDevice;
import com.landalia.iotvideo.bean.http.DeviceCloudStatus;
import com.landalia.iotvideo.bean.http.PresetList;
import com.landalia.iotvideo.event.DeviceNameEvent;
import com.landalia.iotvideo.event.RefreshPushEvent;
import com.landalia.iotvideo.monitor.presetpoint.IoTPresetPointGridView;
import com.landalia.iotvideo.monitor.presetpoint.IoTPresetPointPopupWindow;
import com.landalia.iotvideo.monitor.view.IoTMonitorBottomControlView;
import com.landalia.iotvideo.monitor.view.IoTMonitorView;
import com.landalia.iotvideo.monitor.view.MonitorDeviceListView;
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity;
import com.landalia.iotvideo.ui.setting.IotVideoControlActivity;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;
import com.landalia.iotvideo.widget.AlertDialog;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DevicesOptionUtils;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.MusicManger;
import com.landalia.utils.StorageManager;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.ValidPwdUtil;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.NormalDialog;
import com.cydara.entity.DeviceSync;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IoTMonitorFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnAlertClickListener, MonitorDeviceListView.OnItemClickedListener {

    /**
     * Id of the device on screen. It starts empty, comes from the "deviceID" argument in onCreate,
     * and changes in onItemClicked or setNewMonitor. Contact lookups, menu state, the preset
     * folder and the snapshot file name all key on it.
     */
    public String mDeviceId = "";
    public String watchPersonMaster;
    /**
     * These are written by the owner's speed and viewer listeners in createMonitorPlayOwner and
     * read by setWatchPersonText. monitorSpeed holds the reported speed divided by 1000.
     */
    public int viewerNum = 0;
    public int monitorSpeed = 0;
    /**
     * Last known white-light state. It stays false until the asynchronous query in
     * initMasterMenuItem answers, and initMenuList copies it into the mode-5 item.
     */
    public boolean isWhiteLightOpen = false;
    public static final String TAG = "IoTMonitorFragment";
    /**
     * Three parallel arrays for the grid menu: index i of each gives one item's control mode, icon
     * and label. They must be assigned together with equal lengths, as initText and the
     * white-light helpers do, because initMenuList indexes all three by the icon array's length.
     */
    public int[] DEFAULT_CONTROL_MODE;
    public int[] DEFAULT_DRAWABLE_ARRAY;
    public String[] DEFAULT_NAME_ARRAY;
    public IoTMonitorView mIoTMonitorView;
    public TextView mTvPersonAndSpeed;
    public IoTVideoView mVideoView;
    public View mTopLayout;
    public TextView mTvDeviceName;
    public DirectionControlView mCenterDirectionCtlView;
    public MonitorDeviceListView mMonitorDeviceListView;
    public GridPopupMenu mCenterGridCtlView;
    public IoTMonitorBottomControlView mBottomLayout;
    public View mCenterLayout;
    public View mRootView;

    public boolean hasShow; //是否显示过新手引导
    public boolean isMute; //是否静音
    public boolean isAlertRecord; //报警时是否可以自动录像
    /**
     * Contact for the current device. It is filled by initDeviceList, by the control-button click,
     * or built from the picked device in onItemClicked. In AP mode it is a minimal Contact holding
     * only the id, name and permission taken from the local device list.
     */
    public Contact contact;
    /**
     * Latest alarm from the receiver. The password listener reads its main and sub types when it
     * calls another device.
     */
    public AlarmMessage alarmMessage;
    /**
     * Handle of the 15-second alarm-dialog timer, kept so cancelDisposable can stop it when the
     * fragment is destroyed.
     */
    public Disposable alarmDisposable;
    /**
     * True when the device is reached over its own access-point connection ("iot_ap_connect"
     * argument). It switches the device list, the menu and the control screen to the local-device
     * path.
     */
    public boolean isApConnect;
    public IoTMonitorPlayerOwner mMonitorPlayerOwner;
    public IoTPresetPointPopupWindow mPresetPointPopupWindow;
    /**
     * Cached preset points. It is null until the owner's preset listener first delivers a list,
     * and the popup callbacks then edit this same list in place.
     */
    public List<PresetList.Preset> presetList;
    public AlertDialog alertDialog;
    public CommonDialog countTimeDialog;
    public MyInputPassDialog passworddialog;
    public NormalDialog normalDialog;
    /**
     * Countdown timer made by finishMonitor; cancelled by cancelFinishMonitor and by onDestroy.
     */
    public Timer timer;

    public BaseActivity _mActivity;
    /**
     * When true, the next playback status 5 starts one recording and clears the flag. It is set
     * from the "requestRecord" argument or by showMonitor.
     */
    public boolean needRecord;

    /**
     * True between onResume and onPause. The connectivity branch of the receiver restarts playback
     * only while it is set.
     */
    public boolean isVisible;

    /**
     * Lazily created spinner behind showLoadingDialog and dismissLoading. It is separate from
     * normalDialog, whose spinner is closed by onRefreshPushEvent.
     */
    public NormalDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so _mActivity is set before the dialogs and the receiver
        // registration use it. The cast requires the host to be a BaseActivity.
        _mActivity = (BaseActivity) getActivity();
    }

    /**
     * Handles the four actions registered in onCreate, running on the main thread and branching on
     * the intent action.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.quareza.MONITOR_NEWDEVICEALARMING":
                    alarmMessage = (AlarmMessage) intent.getSerializableExtra("alarmMessage");
                    String contactId = alarmMessage.getAlarmId();
                    // With no alarm source id or no current contact there is nothing to compare,
                    // so the alarm is dropped before any vibration starts.
                    if (contactId == null || contact == null) return;
                    MusicManger.getInstance().Vibrate();
                    if (contactId.equals(contact.contactId)) {
                        //当前设备报警，显示报警按钮
                        mIoTMonitorView.showAlarm(contactId);
                    } else {
                        // An alarm from another device. A dialog already on screen is dismissed
                        // first, then loaded with this alarm's id, text and delete support, and a
                        // 15-second timer later closes it and stops the vibration.
                        String message = Utils.getAlarmMessage(alarmMessage);
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        alertDialog.setAlertInfo(contactId, message, alarmMessage.isSupportDelete());
                        dismiss15Seconds();
                    }


                    break;
                case "com.quareza.DELETE_BINDALARM_ID":
                    // "deleteResult" defaults to 1, so a missing result counts as a failure. The
                    // success toast appears only for result 0 with "resultType" 1; every other
                    // pair just closes the loading dialog.
                    int dstate = intent.getIntExtra("deleteResult", 1);
                    int type = intent.getIntExtra("resultType", -1);
                    dismissLoading();
                    if (dstate == 0) {
                        if (type == 1) {
                            T.showShort(context, R.string.operation_succeeded);
                        }
                    } else if (dstate == 1) {
                        T.showShort(context, R.string.device_op_failed);
                    }
                    break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // Arrives on every connectivity change. With an active network and the screen
                    // visible, a stopped player is restarted; with no active network the player is
                    // left as is.
                    ConnectivityManager manager = (ConnectivityManager) _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager.getActiveNetworkInfo();
                    if (info != null) {
                        LogUtils.d(TAG, "isVisible:" + isVisible);
                        //monitor在可见的情况下网络改变调用play
                        if (mMonitorPlayerOwner != null && !mMonitorPlayerOwner.isPlaying() && isVisible) {
                            mMonitorPlayerOwner.play();
                        }
                    }
                    break;
                case "visitor_has_delete":
                    // This local Contact hides the field and checks whether the current device is
                    // still listed. If it is gone the screen closes; otherwise it closes only when
                    // the deleted id matches the device id or its tencentId.
                    Contact contact = FList.getInstance().isContact(mDeviceId);
                    if (contact == null) {
                        //当前设备不存在，直接关闭页面
                        _mActivity.finish();
                    } else {
                        String tencentId = contact.tencentId;
                        String deleteId = intent.getStringExtra("visitor_has_delete");
                        //当前设备被删除结束页面
                        if (deleteId.equals(mDeviceId) || deleteId.equals(tencentId)) {
                            _mActivity.finish();
                        }
                    }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows alarms from other devices. Its actions come back through closeAlert, closeSound,
        // closeDialog and showMonitor in this class.
        alertDialog = new AlertDialog(_mActivity);
        alertDialog.setOnAlertClickListener(this);
        Bundle bundle = getArguments();
        // Without arguments the defaults stay: empty device id, no auto-recording and no AP
        // connection.
        if (bundle != null) {
            mDeviceId = bundle.getString("deviceID");
            needRecord = bundle.getBoolean("requestRecord");
            isApConnect = bundle.getBoolean("iot_ap_connect");
        }
        LogUtils.i(TAG, "deviceID = " + mDeviceId);
        // Stored settings read once per fragment: whether the guide was shown, whether monitoring
        // starts muted, and the alarm auto-record setting.
        hasShow = SharedPreferencesManager.getInstance().getBooleanData(_mActivity, "has_show_video_play_guide");
        isMute = SharedPreferencesManager.getInstance().getSystemSet(_mActivity, "monitor_voice");
        isAlertRecord = SharedPreferencesManager.getInstance().getSystemSet(_mActivity, "alarm_monitor_auto_record");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.MONITOR_NEWDEVICEALARMING");
        intentFilter.addAction("com.quareza.DELETE_BINDALARM_ID");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("visitor_has_delete");
        // The overload with the export flag exists only from API 33, so older versions use the
        // two-argument call. Either way the receiver is unregistered in onDestroy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            _mActivity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            _mActivity.registerReceiver(receiver, intentFilter);
        }
        // Required for the @Subscribe methods below; onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
        watchPersonMaster = getString(R.string.watch_person_master);
        normalDialog = new NormalDialog(_mActivity);
        // The message starts at 10, the same value countTime starts from when finishMonitor counts
        // down.
        countTimeDialog = new CommonDialog.Builder(_mActivity)
                .msg(String.format(getString(R.string.watch_time_limit), "10"))
                .ok(getString(R.string.ok_button))
                .cancel(getString(R.string.stop_watching))
                .isNoTitle(true)
                .build();
        countTimeDialog.setCancelColor(_mActivity.getResources().getColor(R.color.dialog_cancel_text));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_iot_monitor, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate and createMonitorPlayOwner. It releases the player, cancels the
        // countdown and the alarm timer, unregisters the receiver and the EventBus subscriber, and
        // stops any vibration.
        super.onDestroy();
        if (mMonitorPlayerOwner != null) {
            mMonitorPlayerOwner.release();
            mMonitorPlayerOwner = null;
        }
        if (timer != null) timer.cancel();
        cancelDisposable();
        _mActivity.unregisterReceiver(receiver);
        MusicManger.getInstance().stopVibrate();
        EventBus.getDefault().unregister(this);
    }

    private void cancelDisposable() {
        // Disposes only a live subscription, so calling it twice, or before any alarm arrived,
        // does nothing.
        if (alarmDisposable != null && !alarmDisposable.isDisposed()) {
            alarmDisposable.dispose();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the top bar, the centre controls and the bottom bar. Any other
        // orientation hides all three and also closes an open preset popup.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTopLayout.setVisibility(View.VISIBLE);
            mCenterLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mTopLayout.setVisibility(View.GONE);
            mCenterLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            if (mPresetPointPopupWindow != null && mPresetPointPopupWindow.isShowing()) {
                mPresetPointPopupWindow.dismiss();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters in this method. mVideoView must come from the monitor view before
        // createMonitorPlayOwner passes it on. mBottomLayout and mCenterGridCtlView must be found
        // before initText and createMonitorPlayOwner use them, and mTvDeviceName before
        // initDeviceList writes the title.
        mRootView = view.findViewById(R.id.rl_iot_video);
        mIoTMonitorView = view.findViewById(R.id.iot_video_view);
        if (!hasShow) {
            mIoTMonitorView.showGuide();
        }
        mIoTMonitorView.setContactId(mDeviceId);
        mVideoView = mIoTMonitorView.getIoTVideoView();
        //设置请求改变视频窗口方向监听器
        mIoTMonitorView.setOnRequestChangeOrientationListener(new IoTMonitorView.OnRequestChangeOrientationListener() {
            @Override
            public void onRequestChangeOrientation(int orientation) {
                LogUtils.i(TAG, "onRequestChangeOrientation orientation = " + orientation);
                if (getActivity() != null) {
                    // Orientation 0 asks for sensor portrait; any other value asks for sensor
                    // landscape. The bottom bar's more panel is closed on every request.
                    getActivity().setRequestedOrientation(orientation == 0 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                mBottomLayout.setMoreClose();
            }
        });
        //设置模式点击监听器
        mIoTMonitorView.setOnModeClickedListener(new IoTMonitorView.OnModeClickedListener() {
            @Override
            public void modeClicked(IoTMonitorControl.Mode mode) {
            }
        });
        mIoTMonitorView.setOnStatusListener(new IoTMonitorView.OnStatusListener() {
            @Override
            public void onStatusChanged(int status) {
                LogUtils.d(TAG, "onStatusChanged: " + status);
                // Status 5 enables the direction pad and any other status disables it, so pan
                // commands go out only while playing. A pending recording starts here once;
                // clearing needRecord stops later status-5 reports from starting it again.
                if (status == 5) {
                    //播放成功
                    mCenterDirectionCtlView.setViewEnable(true);
                    if (needRecord) {
                        mMonitorPlayerOwner.startRecord();
                        needRecord = false;
                    }
                } else {
                    mCenterDirectionCtlView.setViewEnable(false);
                }
            }

            @Override
            public void onReleasePlayer() {

            }
        });

        mIoTMonitorView.setOnWindowListener(new IoTMonitorView.OnWindowListener() {
            @Override
            public void onWindowChanged() {
                // A new Configuration that carries only a landscape orientation is handed to the
                // activity's onConfigurationChanged.
                Configuration configuration = new Configuration();
                configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
                _mActivity.onConfigurationChanged(configuration);
            }
        });
        //view被点击
        mIoTMonitorView.setOnVideoViewClickListener(new IoTMonitorView.OnVideoViewClickListener() {
            @Override
            public void clickVideoView() {
                // Tapping the video only closes an open device list and unselects the title; it
                // has no other effect.
                if (mMonitorDeviceListView.getVisibility() == View.VISIBLE) {
                    mMonitorDeviceListView.setVisibility(View.GONE);
                    mTvDeviceName.setSelected(false);
                }
            }
        });
        mTopLayout = view.findViewById(R.id.top_bar_layout);
        mTvDeviceName = view.findViewById(R.id.title_tv);
        mTvDeviceName.setOnClickListener(this);
        mTvPersonAndSpeed = view.findViewById(R.id.tv_person_and_speed);
        setWatchPersonText();
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iot_control_iv).setOnClickListener(this);
        mMonitorDeviceListView = view.findViewById(R.id.device_list_view);
        mMonitorDeviceListView.setOnItemClickedListener(this);
        mCenterLayout = view.findViewById(R.id.video_layout);
        mCenterLayout.setOnClickListener(this);
        mCenterDirectionCtlView = view.findViewById(R.id.center_direct_ctl_view);
        // Stays disabled until the status listener sees status 5.
        mCenterDirectionCtlView.setViewEnable(false);
        //设置云台监听器
        mCenterDirectionCtlView.setOnDirectionPressListener(new DirectionControlView.OnDirectionPressListener() {
            @Override
            public void onLongPressedDown(int direction, int x, int y) {
                // A press with direction -1 is ignored, but every release is forwarded with its
                // direction, so a started movement is always followed by a stop command.
                if (direction == -1) return;
                mMonitorPlayerOwner.directionCtl(true, direction);
            }

            @Override
            public void onLongPressedUp(int direction, int x, int y) {
                mMonitorPlayerOwner.directionCtl(false, direction);
            }
        });
        //设置中心元素显示
        mCenterGridCtlView = view.findViewById(R.id.center_grid_ctl_view);
        mCenterGridCtlView.setOnItemClickedListener(new GridPopupMenu.OnItemClickedListener() {
            @Override
            public void onItemClicked(GridPopupMenu.MenuItem item) {
                LogUtils.i(TAG, "Grid popup menu clicked " + item.name);
                // The cases match DEFAULT_CONTROL_MODE: 3 alarm toggle, 10 album, 5 white light, 2
                // playback, 8 preset points.
                switch (item.mode) {
                    case 3:
                        if (mMonitorPlayerOwner != null) {
                            // If the item's open flag is false, a close request is sent. If it is
                            // true, the open request is sent only when the device's alert setting
                            // is on; otherwise a dialog points to the alert settings. The
                            // normalDialog spinner is closed by onRefreshPushEvent.
                            if (!item.open) {
                                //报警状态是开的 现在需要关闭
                                normalDialog.showLoadingDialog();
                                mMonitorPlayerOwner.closeIotAlert(mDeviceId);
                            } else {
                                if (DeviceInfoUtils.getInstance().isAlertOpen(mDeviceId)) {
                                    //报警状态是关的 需要打开
                                    normalDialog.showLoadingDialog();
                                    mMonitorPlayerOwner.openIotAlert(mDeviceId);
                                } else {
                                    show2SmartAlertDialog(item);
                                }
                            }
                        }
                        break;
                    case 10:
                        // The last frame is captured before the album opens.
                        snapShotLast();
                        startActivity(new Intent(_mActivity, AlbumActivity.class));
                        break;
                    case 5:
                        showLoadingDialog();
                        // The request carries the item's current state. On success, each mode-5
                        // item takes the returned state and the grid is redrawn from a copied
                        // list. On failure a toast appears and the grid is unchanged.
                        mMonitorPlayerOwner.openOrCloseLight(mDeviceId, item.isOpen(), (isSuccess, isOpen) -> {
                            dismissLoading();
                            if (isSuccess) {
                                List<GridPopupMenu.MenuItem> list = new ArrayList<>();
                                for (GridPopupMenu.MenuItem item1 : mCenterGridCtlView.getMenuList()) {
                                    if (item1.mode == 5) {
                                        item1.open = isOpen;
                                    }
                                    list.add(item1);
                                }
                                mCenterGridCtlView.refreshList(list);
                            } else {
                                T.showShort(MyApp.app, R.string.request_failed);
                            }
                        });
                        break;
                    case 2:
                        // Only a non-AP device with addType 1 and isSupportVas checks its cloud
                        // status before opening playback with the cloud view. All other devices go
                        // straight to playback with status 6 and no cloud view.
                        if (!isApConnect && contact.getAddType() == 1 && contact.isSupportVas) {
                            checkCloudStatus();
                        } else {
                            go2IotPlayBack(contact, false, 6);
                        }
                        break;
                    case 8:
                        //显示预置点弹窗
                        showPresetPointDialog(mRootView);
                    default:
                        break;
                }

            }
        });

        mBottomLayout = view.findViewById(R.id.bottom_control_layout);
        mIoTMonitorView.setDefinitionControl(mBottomLayout);
        mBottomLayout.setOnModeClickedListener(new IoTMonitorBottomControlView.OnModeClickedListener() {
            @Override
            public void modeClicked(IoTMonitorControl.Mode mode) {
                // The grid turns visible or gone only when its animation ends, through the two
                // listener fields near the end of the class.
                if (mode == IoTMonitorControl.Mode.ShowPopupMenu) {
                    Animation animation = AnimationUtils.loadAnimation(_mActivity, R.anim.grid_ctl_show);
                    animation.setAnimationListener(grideShowAnimationListener);
                    mCenterGridCtlView.startAnimation(animation);
                } else if (mode == IoTMonitorControl.Mode.ShowDirectCtl) {
                    Animation animation = AnimationUtils.loadAnimation(_mActivity, R.anim.grid_ctl_dismiss);
                    animation.setAnimationListener(grideDismissAnimationListener);
                    mCenterGridCtlView.startAnimation(animation);
                }
            }
        });
        // These run before the owner is created because initDeviceList fills contact, which
        // showCloudTips and later handlers read.
        initText();
        initDeviceList();
        createMonitorPlayOwner(mDeviceId);
        // The stored mute setting is applied only here, to the first owner.
        if (isMute) {
            mMonitorPlayerOwner.mute(true);
        }
        // The cloud-expiry check runs only on Wi-Fi that is not the device's own AP network.
        if (WifiUtils.isWifiConnected(_mActivity) && !ApUtils.currentNetIsApWifi()) {
            showCloudTips();
        }

        // When the owner fires this callback, the countdown dialog is shown on the UI thread and
        // finishMonitor starts its ten-second countdown. Nothing happens if the dialog is already
        // up or the activity is finishing.
        mMonitorPlayerOwner.setOnViewMoreThan15MinListener(() -> {
            if (countTimeDialog != null && !countTimeDialog.isShowing()) {
                _mActivity.runOnUiThread(() -> {
                    if (!_mActivity.isFinishing()) {
                        countTimeDialog.show();
                        finishMonitor();
                    }
                });
            }
        });


        // Both buttons stop the countdown and set countTime back to 10. Cancel then calls
        // resetSchedule on the owner and playback continues, while OK closes the activity.
        countTimeDialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCancelClick() {
                countTimeDialog.dismiss();
                cancelFinishMonitor();

                mMonitorPlayerOwner.resetSchedule();
            }

            @Override
            public void onOkClick() {
                countTimeDialog.dismiss();
                cancelFinishMonitor();

                _mActivity.finish();
            }
        });

        mIoTMonitorView.setOnMobileTipListener(new IoTMonitorView.OnMobileTipListener() {
            @Override
            public void close(String contactId) {
                // The callback's argument is compared with the mobile-data tip text. The cloud-tip
                // closure is stored for this contact only when the two differ.
                if (!getString(R.string.mobile_data_watch_tip).equals(contactId)) {
                    //记录已关闭云服务提示
                    CloudServiceUtil.putCloseCloudServiceTip(_mActivity, contact, 1);
                }
            }

            @Override
            public void go2BuyCloud() {
                IoTUtils.go2BuyCloud(_mActivity, contact);
            }

            @Override
            public void timeOut() {
                // When the tip times out, the expiry check runs again and may show it anew.
                showCloudTips();
            }
        });
    }

    private void show2SmartAlertDialog(GridPopupMenu.MenuItem item) {
        // The dialog is built only for a device in the contact list; otherwise the mode-3 item
        // keeps its state.
        Contact contact = FList.getInstance().isContact(mDeviceId);
        if (contact == null) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog.Builder(_mActivity)
                .isNoTitle(true)
                .msg(String.format(getString(R.string.smart_alert_off_tip), contact.contactName))
                .ok(getString(R.string.go_to_alert_settings))
                .build();
        commonDialog.show();
        commonDialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCancelClick() {
                // Both buttons reset the mode-3 item to off through refreshMoreList(false). OK
                // also takes a snapshot, pauses the calling thread for 100 ms and opens the
                // control screen with "go_2_smart_alert" set.
                refreshMoreList(false);
            }

            @Override
            public void onOkClick() {
                //刷新更多列表
                refreshMoreList(false);
                //跳转到智能报警
                snapShotLast();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(_mActivity, IotVideoControlActivity.class);
                intent.putExtra("go_2_smart_alert", true);
                intent.putExtra("put_contact", contact);
                startActivity(intent);
            }
        });
    }

    private void showCloudTips() {
        if (mMonitorPlayerOwner == null) {
            return;
        }
        // Runs only when CloudServiceUtil.inTwentyFourHour returns true for this contact and the
        // contact has addType 1.
        if (CloudServiceUtil.inTwentyFourHour(_mActivity, contact, 1) && contact.getAddType() == 1) {
            //获取云服务状态，即将到期时显示提示
            mMonitorPlayerOwner.getCloudStatus(new MonitorPlayerOwner.OnDeviceCloudStatus() {
                @Override
                public void getStatus(DeviceCloudStatus status) {
                    if (status == null || status.status == null) {
                        return;
                    }
                    int value = status.getStatus();
                    int deadLine = status.getEndTime();
                    boolean isReNew = status.isReNew();
                    if (value == 2) {
                        // The end time is compared in seconds with the current time. The tip shows
                        // for status 2 when under 7 × 24 × 3600 = 604800 seconds remain and
                        // renewal is off: an end time 259200 s (3 days) ahead shows it, 691200 s
                        // (8 days) does not.
                        if (deadLine - (System.currentTimeMillis() / 1000) < 7 * 24 * 3600 && !isReNew) {
                            mIoTMonitorView.showCloudExpireTip();
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {

                }
            });
        }
    }

    private void createMonitorPlayOwner(String deviceId) {
        // The old owner is released first, so only one player is bound to mVideoView. Every
        // listener below is added to the new owner, so switching devices does not stack callbacks.
        if (mMonitorPlayerOwner != null) {
            mMonitorPlayerOwner.release();
            mMonitorPlayerOwner = null;
        }
        IoTMonitorControl.Definition definition = getIoTDefinition(deviceId);
        mMonitorPlayerOwner = new IoTMonitorPlayerOwner(this, mVideoView, deviceId, isApConnect, definition);
        mIoTMonitorView.setCurrentDefinition(definition);
        mIoTMonitorView.showHead(true);
        // Must come after construction, because setLastSnapPath skips the owner while it is null.
        setLastSnapPath();
        if (StorageManager.isVideoPathAvailable()) {
            // Record folder is LOCALVIDEO_PATH / mThreeNum / device id. It is passed on only when
            // video storage is available and the folder exists or was just created; otherwise the
            // owner gets no record path.
            String recoredPath = AppConfig.Relese.LOCALVIDEO_PATH + File.separator + NpcCommon.mThreeNum + File.separator + deviceId;
            LogUtils.i("IotMontiorFragment", "recordPath:" + recoredPath);
            if (recoredPath != null) {
                File recordDir = new File(recoredPath);
                //文件夹不存在，创建文件夹
                if (recordDir.exists() || recordDir.mkdirs()) {
                    mMonitorPlayerOwner.setRecordPath(recoredPath);
                }
            }
        }
        // The snapshot folder follows the same rule: it is set only if picture storage is
        // available and the folder exists or could be made.
        if (StorageManager.isPicPathAvailable()) {
            String picpath = AppConfig.Relese.SCREENSHORT;
            File f = new File(picpath);
            if (f.exists() || f.mkdirs()) {
                mMonitorPlayerOwner.setSnapPath(f.getAbsolutePath());
            }
        }
        mIoTMonitorView.setMonitorOwner(mMonitorPlayerOwner);
        mBottomLayout.setMonitorOwner(mMonitorPlayerOwner);
        Contact contact = FList.getInstance().isContact(deviceId);
        // The activity receives the device and tencent ids only for a device in the contact list.
        if (contact != null) {
            _mActivity.setDeviceId(contact.contactId);
            _mActivity.setTencentId(contact.tencentId);
        }
        mMonitorPlayerOwner.addOnSpeedChangedListener(speed -> {
            // Integer division drops the remainder: a reported 25600 becomes 25 and shows as
            // "25KB/S".
            monitorSpeed = speed / 1000;
            setWatchPersonText();
        });
        mMonitorPlayerOwner.addOnViewerNumChangedListener(viewerNum -> {
            this.viewerNum = viewerNum;
            setWatchPersonText();
        });
        // Each delivered list replaces the contents of presetList, which is created on first use.
        // An existing popup is refreshed with the list and the preset folder, which is created if
        // missing.
        mMonitorPlayerOwner.getPresetListener(list -> {
            if (presetList == null) {
                presetList = new ArrayList<>();
            }
            presetList.clear();
            presetList.addAll(list);
            if (mPresetPointPopupWindow != null) {
                String path = StorageManager.getPicPath() + File.separator + NpcCommon.mThreeNum +
                        File.separator + mDeviceId + File.separator + "presetPoint";
                new File(path).mkdirs();
                mPresetPointPopupWindow.setParams(mDeviceId, path, presetList);
            }
        });
        // The close-alert callbacks end with a toast; the sound callbacks only show or close the
        // spinner.
        mMonitorPlayerOwner.setOnAlertListener(new MonitorPlayerOwner.OnAlertListener() {
            @Override
            public void closeAlertSuccess() {
                dismissLoading();
                T.showShort(MyApp.app, R.string.operation_succeeded);
            }

            @Override
            public void closeAlertFailed(String errorMsg) {
                dismissLoading();
                HttpErrorToastUtils.showErrorToast(errorMsg, MyApp.app);
            }

            @Override
            public void closeTSoundStart() {
                showLoadingDialog();
            }

            @Override
            public void closeSoundSuccess() {
                dismissLoading();
            }

            @Override
            public void closeSoundFailed(String errorMsg) {
                dismissLoading();
            }
        });
        // Called last, after every listener is attached; the countdown dialog's cancel button
        // calls resetSchedule on the same owner.
        mMonitorPlayerOwner.startSchedule();
    }

    private void setWatchPersonText() {
        // Nothing is written for a device missing from the contact list.
        Contact cont = FList.getInstance().isContact(mDeviceId);
        if (cont == null) {
            return;
        }
        LogUtils.d(TAG, String.format("viewerNum:%s,monitorSpeed:%s", viewerNum, monitorSpeed));
        String watchStrig;
        // Example: addType 1, viewerNum 2 and monitorSpeed 25 give the master text formatted with
        // 2, followed by " 25KB/S". Any other addType shows only "25KB/S".
        if (cont.getAddType() == 1) {
            //主设备
            watchStrig = String.format(watchPersonMaster, viewerNum) + " " + monitorSpeed + "KB/S";
            mTvPersonAndSpeed.setText(watchStrig);
        } else {
            //分享设备
            watchStrig = monitorSpeed + "KB/S";
            mTvPersonAndSpeed.setText(watchStrig);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tv:
                // The title's selected state always follows whether the device list is open.
                if (mMonitorDeviceListView.getVisibility() == View.VISIBLE) {
                    mMonitorDeviceListView.setVisibility(View.GONE);
                    mTvDeviceName.setSelected(false);
                } else {
                    mMonitorDeviceListView.setVisibility(View.VISIBLE);
                    mTvDeviceName.setSelected(true);
                }
                break;
            case R.id.iot_control_iv:
                // In AP mode, contact is built from the matching local device and no snapshot is
                // taken. Otherwise it comes from the contact list, and the click is ignored if the
                // device is not there.
                if (isApConnect) {
                    if (contact == null) {
                        List<LocalDevice> localDeviceList = FList.getIotApDevices();
                        for (LocalDevice ld : localDeviceList) {
                            if (mDeviceId.equals(ld.contactId)) {
                                contact = new Contact();
                                contact.contactId = ld.contactId;
                                contact.tencentId = ld.tencentId;
                                contact.contactName = ld.name;
                            }
                        }
                    }
                } else {
                    if (contact == null) {
                        contact = FList.getInstance().isContact(mDeviceId);
                    }
                    if (contact == null) {
                        return;
                    }
                    //截取最后一帧画面
                    snapShotLast();
                }
                // After the snapshot request the calling thread pauses 100 ms before the control
                // screen starts; the playback and smart-alert paths do the same.
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(_mActivity, IotVideoControlActivity.class);
                intent.putExtra("put_contact", contact);
                intent.putExtra("iot_ap_connect", isApConnect);
                startActivity(intent);
                break;
            case R.id.iv_back:
                // The monitor view is marked as leaving and the last frame captured, then the
                // activity finishes 100 ms later on the main thread. The getActivity check covers
                // a fragment detached in between.
                if (mIoTMonitorView != null) {
                    mIoTMonitorView.setIsBack(true);
                }
                snapShotLast();
                new Handler().postDelayed(() -> {
                    if(getActivity() != null){
                        getActivity().finish();
                    }
                }, 100);
                break;
            case R.id.video_layout:
                if (mMonitorDeviceListView.getVisibility() == View.VISIBLE) {
                    mMonitorDeviceListView.setVisibility(View.GONE);
                    mTvDeviceName.setSelected(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before playback restarts, so the connectivity receiver can also resume play.
        isVisible = true;
        monitorClickBack();
        // The monitor id is registered only once a contact is known; onPause clears it.
        if (contact != null) {
            SettingListener.setMonitorID(mDeviceId);
        }
        //延时0.5s后恢复播放
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (!_mActivity.isFinishing()) {
                    mVideoView.onResume();
                    mMonitorPlayerOwner.play();
                }
            }
        }, 500);

    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause");
        // Clears the monitor id, stops the player before pausing the video view, and closes the
        // bottom panel. isVisible is cleared last, so network changes no longer restart playback.
        SettingListener.setMonitorID("");
        mMonitorPlayerOwner.stop();
        mVideoView.onPause();
        mBottomLayout.setMoreClose();
        mIoTMonitorView.setIsBack(true);
        super.onPause();
        isVisible = false;
    }

    private void setLastSnapPath() {
        // Folder for the last-frame image: external storage / screenshot / tempHead / mThreeNum.
        // It is created if missing, and the owner gets the path only when the folder exists.
        String headPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot" + File.separator + "tempHead" + File.separator + NpcCommon.mThreeNum;
        File f = new File(headPath);
        if (f.exists() || f.mkdirs()) {
            if (mMonitorPlayerOwner != null) {
                mMonitorPlayerOwner.setLastSnapShotPath(headPath);
            }
        }
    }

    private void snapShotLast() {
        if (mMonitorPlayerOwner != null) {
            // The file name is the device id plus ".jpg"; for example "abc" becomes "abc.jpg".
            mMonitorPlayerOwner.snapShotLast(mDeviceId + ".jpg");
        }
    }

    public void setNewMonitor(String newDeviceId) {
        // Refreshes only the id, the title text, the device list and the grid menus. Unlike
        // onItemClicked, it does not recreate the player owner.
        mDeviceId = newDeviceId;
        initText();
        setWatchPersonText();
        initDeviceList();
        initMenuList();
    }

    private IoTDevice getIoTDevice(List<IoTDevice> list, String deviceId) {
        IoTDevice selectedDevice = null;
        // Every device whose id matches is marked selected and the rest are cleared. With several
        // matches the last one is returned, with none null is returned, and the list is pushed to
        // the view either way.
        for (IoTDevice device : list) {
            if (deviceId.equals(device.getDeviceSync().getDeviceID())) {
                selectedDevice = device;
                device.setSelected(true);
            } else {
                device.setSelected(false);
            }
        }
        mMonitorDeviceListView.setMenuList(list);
        return selectedDevice;
    }

    private void initDeviceList() {
        List<IoTDevice> list;
        // Outside AP mode, only the first matching device is marked selected and sets contact, the
        // title and the monitor view's name.
        if (!isApConnect) {
            list = getIoTDevices();
            for (IoTDevice device : list) {
                if (!device.getDeviceSync().getDeviceID().equals(mDeviceId)) {
                    continue;
                }
                //获取当前的Contact
                contact = FList.getInstance().isContact(mDeviceId);
                device.setSelected(true);
                mTvDeviceName.setText(device.getDeviceSync().getRemarkName());
                mIoTMonitorView.setDeviceName(device.getDeviceSync().getRemarkName());
                break;
            }
            mMonitorDeviceListView.setMenuList(list);
        } else {
            // In AP mode each local device is converted and listed. The matching one yields a
            // minimal Contact; its permission string must be a decimal integer, because
            // Integer.parseInt throws otherwise.
            List<LocalDevice> deviceList = FList.getIotApDevices();
            List<IoTDevice> menuList = new ArrayList<>();
            for (LocalDevice ld : deviceList) {
                IoTDevice iotDevice = IoTUtils.LocalDeviceCast2IoTDevice(ld);
                menuList.add(iotDevice);
                if (iotDevice.getDeviceSync().getDeviceID().equals(mDeviceId)) {
                    contact = new Contact();
                    contact.contactId = iotDevice.getDeviceSync().getDeviceID();
                    contact.contactName = iotDevice.getDeviceSync().getRemarkName();
                    contact.setPermission(Integer.parseInt(iotDevice.getDeviceSync().getPermission()));
                    iotDevice.setSelected(true);
                    mTvDeviceName.setText(iotDevice.getDeviceSync().getRemarkName());
                    mIoTMonitorView.setDeviceName(iotDevice.getDeviceSync().getRemarkName());
                }
            }
            mMonitorDeviceListView.setMenuList(menuList);
        }
    }

    private List<IoTDevice> getIoTDevices() {
        // Contacts that Utils.isIoTDevice rejects are skipped. Each kept contact is converted to a
        // DeviceSync and wrapped, in list order.
        List<Contact> contactList = FList.getInstance().list();
        List<IoTDevice> ioTDeviceList = new ArrayList<>();
        for (Contact contact : contactList) {
            if (Utils.isIoTDevice(contact)) {
                DeviceSync ds = DevicesOptionUtils.castContact2Device(contact);
                IoTDevice iotDevice = new IoTDevice(ds);
                ioTDeviceList.add(iotDevice);
            }
        }
        return ioTDeviceList;
    }

    private void initText() {
        // AP mode gives playback and album (modes 2 and 10). A non-AP contact with addType 1 gets
        // the master menu; any other contact, or one not found, gets playback only.
        if (isApConnect) {
            DEFAULT_DRAWABLE_ARRAY = new int[]{R.drawable.default_drawable_array_3f2, R.drawable.iot_album_on};
            DEFAULT_NAME_ARRAY = new String[]{getString(R.string.menu_playback), getString(R.string.monitor_menu_message)};
            DEFAULT_CONTROL_MODE = new int[]{2, 10};
            initMenuList();
        } else {
            //只有主设备才有
            Contact contact = FList.getInstance().getContactById(mDeviceId);
            if (contact != null && contact.getAddType() == 1) {
                initMasterMenuItem();
            } else {
                DEFAULT_DRAWABLE_ARRAY = new int[]{R.drawable.default_drawable_array_3f2};
                DEFAULT_NAME_ARRAY = new String[]{getString(R.string.menu_playback)};
                DEFAULT_CONTROL_MODE = new int[]{2};
                initMenuList();
            }
        }
    }

    private void initMasterMenuItem() {
        //是否支持白光灯
        if (DeviceInfoUtils.getInstance().isSupportWhiteLight(mDeviceId)) {
            initSupportWhiteLight();

            //需要获取当前白光状态
            IotDevicePenetrateUtils.getInstance().getWhiteLightStatus(mDeviceId, new IotDevicePenetrateUtils.OnPenetrateListener<Boolean>() {

                @Override
                public void onPenetrateSuccess(Boolean isOpen) {
                    isWhiteLightOpen = isOpen;
                    initSupportWhiteLight();
                }

                @Override
                public void onPenetrateError(int errorCode) {
                }
            });
        } else {
            initUnSupportWhiteLight();
        }
    }

    private void initSupportWhiteLight() {
        // Four items with modes 2, 3, 5 and 8, indexed in the same order in all three arrays.
        DEFAULT_DRAWABLE_ARRAY = new int[]{R.drawable.default_drawable_array_3f2, R.drawable.default_name_array, R.drawable.default_drawable_array_3cb, R.drawable.default_drawable_array_3f5};
        DEFAULT_NAME_ARRAY = new String[]{getString(R.string.menu_playback), getString(R.string.defence_alarm),
                getString(R.string.menu_white_light), getString(R.string.menu_preset)};
        DEFAULT_CONTROL_MODE = new int[]{2, 3, 5, 8};
        initMenuList();
    }

    private void initUnSupportWhiteLight() {
        // The same menu without the white-light item: modes 2, 3 and 8.
        DEFAULT_DRAWABLE_ARRAY = new int[]{R.drawable.default_drawable_array_3f2, R.drawable.default_name_array, R.drawable.default_drawable_array_3f5};
        DEFAULT_NAME_ARRAY = new String[]{getString(R.string.menu_playback), getString(R.string.defence_alarm), getString(R.string.menu_preset)};
        DEFAULT_CONTROL_MODE = new int[]{2, 3, 8};
        initMenuList();
    }

    private void initMenuList() {
        // Nothing is built until one of the menu setters has filled the arrays.
        if (DEFAULT_DRAWABLE_ARRAY == null) return;
        List<GridPopupMenu.MenuItem> list = new ArrayList<>();
        for (int i = 0; i < DEFAULT_DRAWABLE_ARRAY.length; i++) {
            // Every item starts closed; only modes 3 and 5 then get a real state.
            GridPopupMenu.MenuItem item = new GridPopupMenu.MenuItem(i, DEFAULT_DRAWABLE_ARRAY[i], DEFAULT_NAME_ARRAY[i], DEFAULT_CONTROL_MODE[i], false);
            switch (item.getMode()) {
                case 3:
                    // Mode 3 is open only if the alert is on, the pass alert type is 3 and the
                    // push status is negative. Alert on, type 3 and status -1 gives open; the same
                    // with status 0 gives closed. onRefreshPushEvent uses the same rule.
                    int pushStatus = DeviceInfoUtils.getInstance().getPushStatus(mDeviceId);
                    item.open = DeviceInfoUtils.getInstance().isAlertOpen(mDeviceId)
                            && DeviceInfoUtils.getInstance().getPassAlertType(mDeviceId) == 3 && (pushStatus < 0);
                    break;
                case 5:
                    item.open = isWhiteLightOpen;
                    break;
                default:
                    break;
            }
            list.add(item);
        }
        mCenterGridCtlView.setMenuList(list);
    }

    private void monitorClickBack() {
        // The root view is made focusable and given focus so its key listener receives the back
        // key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                if (mIoTMonitorView != null) {
                    mIoTMonitorView.setIsBack(true);
                }
                Log.d("IoTMonitorFragment", "click system back");
                snapShotLast();
            }
            // Returning false leaves the key unconsumed, so the normal back handling still runs
            // after the snapshot.
            return false;
        });
    }

    /**
     * Makes the grid visible only once the show animation has finished.
     */
    public Animation.AnimationListener grideShowAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Hides the grid only once the dismiss animation has finished.
     */
    public Animation.AnimationListener grideDismissAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mCenterGridCtlView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Subscribe
    public void onDeviceNameEvent(DeviceNameEvent deviceNameEvent) {
        // Events missing any of the three fields are ignored. The list row is always renamed, but
        // the title changes only when the event is for the current contact.
        if (deviceNameEvent == null || deviceNameEvent.contactId == null || deviceNameEvent.name == null) {
            return;
        }
        mMonitorDeviceListView.setDeviceName(deviceNameEvent.name, deviceNameEvent.contactId);
        if (contact.contactId.equals(deviceNameEvent.contactId)) {
            contact.contactName = deviceNameEvent.name;
            //当前device修改了名字
            mTvDeviceName.setText(contact.contactName);
        }
    }

    @Subscribe
    public void onUnbindDeviceEvent(String action) {
        LogUtils.d(TAG, "device Unbind event");
        if (action != null && action.equals("iot_device_unbind")) {
            _mActivity.finish();
        }
    }

    @Override
    public void onItemClicked(IoTDevice newDevice) {
        //切换设备之后，需要设置flowtips消失
        mIoTMonitorView.dismissFlowTip();
        mMonitorDeviceListView.setVisibility(View.GONE);
        mMonitorPlayerOwner.stop();
        mDeviceId = newDevice.getDeviceSync().getDeviceID();
        contact = DevicesOptionUtils.castDevice2Contact(new Contact(), newDevice.getDeviceSync());
        mIoTMonitorView.setContactId(mDeviceId);
        SettingListener.setMonitorID(mDeviceId);
        createMonitorPlayOwner(newDevice.getDeviceSync().getDeviceID());
        mMonitorPlayerOwner.play();
        mTvDeviceName.setText(newDevice.getDeviceSync().getRemarkName());
        mTvDeviceName.setSelected(false);
        mIoTMonitorView.setDeviceName(newDevice.getDeviceSync().getRemarkName());
    }

    @Subscribe
    public void onRefreshPushEvent(RefreshPushEvent event) {
        // The normalDialog spinner from the mode-3 toggle closes on every refresh event, even one
        // for another device. The alarm item is recomputed only for the current device, using the
        // initMenuList rule.
        normalDialog.dismiss();
        if (event != null && mDeviceId.equals(event.deviceId)) {
            int pushStatus = DeviceInfoUtils.getInstance().getPushStatus(event.deviceId);
            boolean open = (DeviceInfoUtils.getInstance().isAlertOpen(event.deviceId)
                    && DeviceInfoUtils.getInstance().getPassAlertType(event.deviceId) == 3
                    && (pushStatus < 0));
            refreshMoreList(open);
        }
    }

    private void refreshMoreList(boolean open) {
        List<GridPopupMenu.MenuItem> menuItemList = mCenterGridCtlView.getMenuList();
        List<GridPopupMenu.MenuItem> list = new ArrayList<>();
        // The existing items are reused; only mode-3 items change, and the grid is refreshed from
        // the new list.
        for (GridPopupMenu.MenuItem menuItem : menuItemList) {
            if (menuItem.mode == 3) {
                menuItem.open = open;
            }
            list.add(menuItem);
        }
        mCenterGridCtlView.refreshList(list);

    }

    private void go2IotPlayBack(Contact contact, boolean needShowCloudPlayback, int status) {
        // Snapshot, a 100 ms pause on the calling thread, then the playback screen with the
        // contact, the cloud flag and the status.
        snapShotLast();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("put_contact", contact);
        intent.putExtra("need_show_cloud_playback", needShowCloudPlayback);
        intent.putExtra("cloud_storage_status", status);
        intent.setClass(_mActivity, IotVideoPlaybackActivity.class);
        startActivity(intent);
    }

    private void checkCloudStatus() {
        // This dialog is separate from the field of the same name and is dismissed on both
        // outcomes. An error shows a toast and does not navigate.
        NormalDialog loadingDialog = new NormalDialog(_mActivity);
        loadingDialog.showLoadingDialog2();

        mMonitorPlayerOwner.getCloudStatus(new MonitorPlayerOwner.OnDeviceCloudStatus() {
            @Override
            public void getStatus(DeviceCloudStatus status) {
                loadingDialog.dismiss();
                // The status from the server is passed on as the cloud storage status for the
                // playback screen; an empty result reads as not open, as a missing "data" does.
                go2IotPlayBack(contact, true, status == null ? DeviceCloudStatus.STATUS_NOT_OPEN : status.getStatus());
            }

            @Override
            public void onError(String errorMsg) {
                loadingDialog.dismiss();
                HttpErrorToastUtils.showErrorToast(errorMsg, _mActivity);
            }
        });
    }


    private void showPresetPointDialog(View view) {
        // Preset images go under the picture path / mThreeNum / device id / presetPoint; the
        // folder is created if missing.
        String path = StorageManager.getPicPath() + File.separator + NpcCommon.mThreeNum +
                File.separator + mDeviceId + File.separator + "presetPoint";
        new File(path).mkdirs();
        if (mPresetPointPopupWindow == null) {
            // The popup is created once and reused on later taps with the owner that exists at
            // that moment.
            mPresetPointPopupWindow = new IoTPresetPointPopupWindow(getContext(), mMonitorPlayerOwner);
        }
        // The navigation-bar height is looked up by name in the android package. The 12 dp margin
        // becomes 36 px at density 3.0, and the popup is raised from the bottom by both.
        int virtualBarHeight = getResources().getDimensionPixelSize(
                getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        int margin = (int) (getResources().getDisplayMetrics().density * 12);
        mPresetPointPopupWindow.setFocusable(false);
        mPresetPointPopupWindow.setOutsideTouchable(false);
        // With nothing cached, a fetch is requested and the popup gets a null list for now. The
        // owner's preset listener sets the real list once it arrives.
        if (presetList == null) {
            //如果为空，重新获取
            mMonitorPlayerOwner.getPresetList(mDeviceId);
        }
        mPresetPointPopupWindow.setParams(mDeviceId, path, presetList);
        mPresetPointPopupWindow.addPresetListener(new IoTPresetPointPopupWindow.PresetListener() {
            @Override
            public void addSuccess(int positionNo, String positionName, String imgPath, String msg) {
                dismissLoading();
                // The new preset is appended to the cached list, so it appears the next time the
                // popup gets its parameters.
                PresetList.Preset preset = new PresetList.Preset(positionNo, imgPath, msg, positionName);
                presetList.add(preset);
                T.showShort(MyApp.app, R.string.preset_added);
            }

            @Override
            public void deleteSuccess(List<IoTPresetPointGridView.Item> itemList) {
                dismissLoading();
                T.showShort(MyApp.app, R.string.delete_success);
                //需要删除本地集合里面的数据
                List<PresetList.Preset> tempList = new ArrayList<>();
                for (IoTPresetPointGridView.Item item : itemList) {
                    for (PresetList.Preset preset : presetList) {
                        if (item.uniqueId == preset.uniqueId) {
                            tempList.add(preset);
                        }
                    }
                }
                presetList.removeAll(tempList);
            }

            @Override
            public void modifySuccess(int uniqueId, String newName) {
                dismissLoading();
                // Only the first preset with the id is renamed.
                for (PresetList.Preset preset : presetList) {
                    if (preset.uniqueId == uniqueId) {
                        preset.positionName = newName;
                        break;
                    }
                }
            }

            @Override
            public void onStart() {
                //开始，显示加载中
                showLoadingDialog();
            }

            @Override
            public void onFailed(int errorCode) {
                dismissLoading();
                // Code 0 shows the failure toast and code 2 the not-supported toast; any other
                // code only closes the spinner.
                switch (errorCode) {
                    case 0:
                        //操作失败
                        T.showShort(MyApp.app, R.string.operation_failed_tip);
                        break;
                    case 2:
                        T.showShort(MyApp.app, R.string.not_support_operation);
                    default:
                        break;
                }
            }

            @Override
            public void resetPresetSuccess(int uniqueId, String imgPath) {
                //重新设置成功后需要替换presetList里面的图片路径
                for (PresetList.Preset preset : presetList) {
                    if (preset.uniqueId == uniqueId) {
                        // The part after the last '/' is replaced with the new image path:
                        // "/pics/p1_old.jpg" with imgPath "p1_new.jpg" becomes "/pics/p1_new.jpg".
                        String[] arrays = preset.imgPath.split("/");
                        String imgName = arrays[arrays.length - 1];
                        preset.imgPath = preset.imgPath.replace(imgName, imgPath);
                        break;
                    }
                }
            }
        });
        mPresetPointPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, virtualBarHeight + margin);
    }

    @Override
    public void closeAlert(String contactId) {
        // For IoT devices the push is cancelled and the spinner closes in the callback, whatever
        // the result. Other devices are looked up and closed with closeGAlert, and this method
        // does not close the spinner for them.
        showLoadingDialog();
        if (Utils.isIoTDevice(contactId)) {
            mMonitorPlayerOwner.cancelPush(contactId, (success) -> {
                dismissLoading();
            });
        } else {
            //g设备
            Contact contact = FList.getInstance().isContact(contactId);
            mMonitorPlayerOwner.closeGAlert(contact);
        }
    }

    @Override
    public void closeSound(String contactId) {
        // Only the IoT path shows a spinner, which closeSoundSuccess and closeSoundFailed in the
        // alert listener dismiss.
        if (Utils.isIoTDevice(contactId)) {
            showLoadingDialog();
            mMonitorPlayerOwner.closeIotSound(contactId);
        } else {
            Contact contact = FList.getInstance().isContact(contactId);
            mMonitorPlayerOwner.closeGSound(contact);
        }
    }

    private void finishMonitor() {
        // The task first runs 1 s after scheduling, then every second. Starting from 10 it shows 9
        // down to 1 in the dialog, and on the tenth tick countTime reaches 0 and the activity
        // finishes.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countTime--;
                if (countTime > 0) {
                    _mActivity.runOnUiThread(() -> {
                        countTimeDialog.setMsg(String.format(getString(R.string.watch_time_limit), String.valueOf(countTime)));
                    });
                } else {
                    _mActivity.finish();
                }
            }
        }, 1000, 1000);
    }

    private void cancelFinishMonitor() {
        // Stops the countdown and sets it back to 10, so a later finishMonitor starts in full
        // again.
        if (timer != null) {
            timer.cancel();
        }
        countTime = 10;
    }

    /**
     * Seconds left in the countdown; written on the timer thread and reset to 10 by
     * cancelFinishMonitor.
     */
    public int countTime = 10;

    private IoTMonitorControl.Definition getIoTDefinition(String deviceId) {
        // Stored clarity 0, 1 or 2 maps to LD, SD or HD; any other stored value, for example 7,
        // falls back to SD.
        int method = SharedPreferencesManager.getInstance().getIoTClarity(MyApp.app, deviceId);
        switch (method) {
            case LD:
                return IoTMonitorControl.Definition.LD;
            case SD:
                return IoTMonitorControl.Definition.SD;
            case HD:
                return IoTMonitorControl.Definition.HD;
            default:
                return IoTMonitorControl.Definition.SD;
        }
    }

    private void dismiss15Seconds() {
        // Observable.timer emits once after 15 seconds and delivers on the main thread, where it
        // closes the alarm dialog if it is showing and stops the vibration.
        Observable.timer(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is stored so onDestroy can cancel a pending dismissal.
                        alarmDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        MusicManger.getInstance().stopVibrate();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error or after the single emission completes, the stored handle
                        // is disposed.
                        cancelDisposable();
                    }

                    @Override
                    public void onComplete() {
                        cancelDisposable();
                    }
                });
    }

    /**
     * Clarity codes stored per device and matched in getIoTDefinition.
     */
    public static final int HD = 2;
    public static final int SD = 1;
    public static final int LD = 0;

    private void createPassDialog(String mContactId) {
        // Asks for a password for a device not in the contact list; the entry is handled by the
        // listener field below.
        passworddialog = new MyInputPassDialog(_mActivity, Utils.getStringByResouceID(R.string.view_camera), mContactId, getResources().getString(R.string.input_password), listener);
        passworddialog.show();
    }

    @Override
    public void closeDialog() {

    }

    public MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String password, String deviceId) {
            // An invalid password returns early and the dialog stays open for another try.
            if (!ValidPwdUtil.validPwd(_mActivity, password)) {
                return;
            }
            DeviceCommander dc = DeviceCommander.getInstance();
            // The password is encrypted before it goes into the Contact.
            password = dc.encryptPassword(password);
            if (passworddialog != null && passworddialog.isShowing() && CheckActivityUseableUtil.isUseable(_mActivity)) {
                passworddialog.dismiss();
            }
            Contact contact = new Contact();
            contact.contactId = deviceId;
            contact.contactPassword = password;
            // The device types come from the last alarm the receiver stored.
            contact.subType = alarmMessage.getSubType();
            contact.contactType = alarmMessage.getMainType();
            callAnotherDevice(contact);
        }
    };

    @Override
    public void showMonitor(String deviceId) {
        // An IoT device is picked in the list and switched to within this screen, and recording
        // starts once it plays. Other devices open their own screen directly if known, or after a
        // password otherwise.
        Contact queryFList = FList.getInstance().isContact(deviceId);
        if (Utils.isIoTDevice(deviceId)) {
            //设置数据
            IoTDevice selectedIoTDevice = getIoTDevice(mMonitorDeviceListView.getMenuList(), deviceId);
            //自动启动录像
            needRecord = true;
            onItemClicked(selectedIoTDevice);
        } else {
            if (queryFList != null) {
                callAnotherDevice(queryFList);
            } else {
                createPassDialog(deviceId);
            }
        }
    }

    private void callAnotherDevice(Contact contact) {
        Intent intent;
        // Panorama, HXST and IoT devices go to PanoramaActivity with the intent adjusted by
        // IntentUtils; the rest go to MonitorActivity. Both request recording and close this
        // activity.
        if (contact.isPanorama() || Utils.isHXSTDevice(contact) || Utils.isIoTDevice(contact)) {
            intent = new Intent(_mActivity, PanoramaActivity.class);
            IntentUtils.getInstance().changeMoniterIntent(_mActivity, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", true);
            startActivity(intent);
            _mActivity.finish();

        } else {
            intent = new Intent(_mActivity, MonitorActivity.class);
            intent.putExtra("contact", contact);
            intent.putExtra("requestRecord", true);
            startActivity(intent);
            _mActivity.finish();
        }
    }

    private void alphaAnim(View view, float start, float end) {
        // Animates the view's alpha from start to end over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", start, end);
        animator.setDuration(500L);
        animator.start();
    }


    //加载
    private void showLoadingDialog() {
        // Created once as non-cancelable, and shown only when hidden, so repeated calls do not
        // stack spinners.
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(_mActivity);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoadingDialog();
        }
    }

    //取消
    private void dismissLoading() {
        // Does nothing when no dialog exists or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
