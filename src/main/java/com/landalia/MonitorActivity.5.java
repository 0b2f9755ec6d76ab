package com.landalia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WindowBrightUtil;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.FreeEventDialog;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.MultiMonitorDialog;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.UploadImageCloudDialog;
import com.cydara.entity.AppUpdateResult;
import com.cydara.subscribers.SubscriberListener;
import com.p2p.core.BaseMonitorActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.device.core.DeviceCommander;
import lib.device.core.http.AppUpdateApi;
import lib.device.core.session.LoginStateManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener,
        UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public MoniterTimeTextview TimeTextView;
    public FrameLayout layout_center;
    public RelativeP2PView layout_p2p;
    public ImageView iv_hangup, iv_p_voice, iv_l_voice, iv_full_screen, mIvDirectSwitch;
    public RelativeLayout layout_title, rl_control;
    public TextView mTvDefinition;
    public DirectionControlView mDirectionControlView;
    public boolean hasHeadPermission;
    public int count;

    public MonitorBottomControlView p_control;
    public LinearLayout l_control;

    public UpdatePwdManger updatePwdManger;
    public Dialog passworddialog, closepassworddialog;
    public AlarmCloseVoice alarmCloseVoice;

    public AudioManager audioManager;
    public int maxVolume, currentVolume;
    public List<GridPopupMenu.MenuItem> menuItemList;

    public MonitorTitleView titleViewPor;
    public MonitorTitleView titleViewLand;

    public UploadImageCloudDialog imageDialog;
    public FreeEventDialog freeEventDialog;

    public MultiMonitorDialog multiMonitorDialog;

    public MonitorLoadErrorView loadErrorView;
    public TextView titleTv;
    /**
     * 是否关闭了声音
     */
    public boolean isCloseVoice = false;
    public Contact contact;
    public int channelId = -1;
    public int videoMode;
    public boolean rejectMonitor;//拒绝通话
    public int screenOrientation;//屏幕横竖屏;1:竖屏
    public Context context;
    public MonitorDeviceListView mMonitorDeviceListView;
    public boolean needUpdatePwd;
    public boolean isUpdateingPwd;
    public List<Sensor> sensors = new ArrayList<>(); // 传感器集
    public RememberPontPopWindow prepointPop; //记录窗口
    public boolean isRequestRecord = false;
    public boolean isOpenStorageService = false;// 是否开通云存储，开通则不显示免费事件弹窗

    /**
     * 根据屏幕方向切换界面
     */
    private void changeUIByOrientation() {
        // A value of 1 means portrait: half-screen mode with the portrait title and bottom
        // controls. Any other value builds the landscape layout.
        if (1 == screenOrientation) {
            if (multiMonitorDialog != null) {
                multiMonitorDialog.setDialogWindow(false);
            }
            WindowBrightUtil.resetWindowLight(this, true);
            setHalfScreen(true);
            layout_title.setVisibility(View.VISIBLE);
            p_control.setVisibility(View.VISIBLE);
            titleViewPor.setVisibility(View.VISIBLE);
            titleViewLand.setVisibility(View.GONE);
            titleViewPor.screenType(1, contact.contactName);
            l_control.setVisibility(View.GONE);
            iv_hangup.setVisibility(View.GONE);
            pView.selectChannel(channelId);

            changePanFunctionControl(false);
            rl_control.setVisibility(View.GONE);

            // The centre control area appears in portrait only if the head permission flag is set.
            // In landscape, the direction switch depends on the same flag.
            if(hasHeadPermission){
                layout_center.setVisibility(View.VISIBLE);
			}else{
            	layout_center.setVisibility(View.GONE);
			}
			mIvDirectSwitch.setSelected(false);
            mIvDirectSwitch.setVisibility(View.GONE);
            mTvDefinition.setVisibility(View.VISIBLE);
			iv_full_screen.setVisibility(View.VISIBLE);
			mDirectionControlView.setVisibility(View.GONE);
            changePortControl();
        } else {
            // Popups and dialogs that belong to portrait are closed before switching to
            // full-screen landscape.
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            if (multiMonitorDialog != null) {
                multiMonitorDialog.setDialogWindow(true);
            }

            if (freeEventDialog != null && freeEventDialog.isShowing()) {
                freeEventDialog.dismiss();
            }

            if (imageDialog != null && imageDialog.isShowing()) {
                imageDialog.dismiss();
            }
            WindowBrightUtil.resetWindowLight(this, false);
            setHalfScreen(false);

            layout_title.setVisibility(View.GONE);
            p_control.setVisibility(View.GONE);
			iv_full_screen.setVisibility(View.GONE);
            l_control.setVisibility(View.VISIBLE);
            iv_hangup.setVisibility(View.VISIBLE);
			mTvDefinition.setVisibility(View.VISIBLE);
            titleViewPor.setVisibility(View.GONE);
            titleViewLand.setVisibility(View.VISIBLE);
            titleViewLand.screenType(0, contact.contactName);
            screenScale();
            setPositionName();// 设置模式名称

            rl_control.setVisibility(View.VISIBLE);
            layout_center.setVisibility(View.GONE);
			if(hasHeadPermission){
                mIvDirectSwitch.setVisibility(View.VISIBLE);
            }
            mDirectionControlView.setVisibility(View.GONE);
            setViewModeChange();//按钮状态处理
        }
        // The timer restarts after either layout has been built.
        startTimer();
    }

    /**
     * 检查是否需要升级App，否则继续检查密码
     */
    private void checkNeedUpdateDevice() {
        boolean isNeedUpdateApp = SharedPreferencesManager.getInstance().getIsNeedUpdateApp(this, contact.contactId);
        // Local mode skips the online update check and starts monitoring directly, without the
        // password check.
        if (isNeedUpdateApp && !LoginStateManager.getInstance().isLocalMode()) {
            AppUpdateApi.getInstance().checkAppUpdate(new SubscriberListener<AppUpdateResult>() {
                @Override
                public void onError(String errorCode, Throwable throwable) {
                    checkNeedUpdatePwd();
                }

                @Override
                public void onNext(AppUpdateResult result) {
                    // The response can arrive after the activity has been torn down, so nothing
                    // runs once context is gone.
                    if (context == null) {
                        return;
                    }
                    // Responses marked as a toast command only show their message and stop the
                    // chain here.
                    if (Utils.isTostCmd(result)) {
                        T.showLong(context, Utils.GetToastCMDString(result));
                        return;
                    }
                    String errorCode = result.getError_code();
                    // Error code "0" is success, and an update flag of 1 shows the update dialog.
                    // The two listed codes send the session error broadcast and go no further. Any
                    // other code falls through to the password check.
                    switch (errorCode) {
                        case "0":
                            if (1 == result.getUpdateFlag()) {
                                showAppUpdateDialog(result, true);
                            } else {
                                checkNeedUpdatePwd();
                            }
                            break;
                        case "10901020":
                        case "10902012":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        default:
                            checkNeedUpdatePwd();
                            break;
                    }
                }

                @Override
                public void onStart() {
                }
            });
        } else if (!isNeedUpdateApp) {
            checkNeedUpdatePwd();
        } else {
            startMonitor();
        }
    }

    /**
     * 需要修改设备密码时先修改，否则直接开始监控
     */
    private void checkNeedUpdatePwd() {
        if (needUpdatePwd) {
            isUpdateingPwd = true;
            // The error view is cleared before the device password dialog appears. isUpdateingPwd
            // stays true so that a later initData does not restart monitoring.
            loadErrorView.setError("");
            updatePwdManger.updateDevicePwd();
        } else {
            startMonitor();
        }
    }

    /**
     * 获取当前音量和最大音量
     */
    private void getCurrentAndMaxVolume() {
        // The audio manager is fetched once and reused. Both volumes read the media stream.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); //媒体当前音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  //媒体最大音量
    }

    // 创建密码输入对话框
    private void createPassDialog(String message) {
        passworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(2131821087),
                message, getResources().getString(2131820641), listener);
        passworddialog.show();
    }

    // 创建关闭声音的密码输入对话框
    private void closecreatePassDialog(String contactPassword, AlarmCloseVoice alarmCloseVoice) {
        this.alarmCloseVoice = alarmCloseVoice;
        closepassworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(2131821932),
                contactPassword, getResources().getString(2131820641), closelistener);
        closepassworddialog.show();
    }

    /**
     * 关闭声音状态
     */
    private void closeVoiceState() {
        isCloseVoice = true;
        iv_p_voice.setImageResource(2131231723);
        iv_l_voice.setImageResource(2131231721);
    }

    // 关闭声音
    private void closeVoice() {
        closeVoiceState();
        // The media stream volume is set to 0 only when the audio manager already exists, but the
        // icons and flag change either way.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * 菜单中是否含有该序号的选项
     */
    private boolean containsIndex(int index) {
        // An empty menu returns false before the loop starts.
        if (menuItemList.size() <= 0) {
            return false;
        }
        boolean contains = false;
        for (int position = 0; position < menuItemList.size(); position++) {
            if (menuItemList.get(position).getIndex() == index) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 延时开始录制
     */
    private void delayStartRecord() {
        LogUtils.d("MonitorActivity", "delayStartRecord");
        // The 500 ms delay gives the stream time to start before recording. The request flag is
        // cleared only after the recording call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startMonitorRecoding(contact);
                isRequestRecord = false;
            }
        }, 500L);
    }

    private void dismissRememberPointPopWindow() {
        if (prepointPop != null && prepointPop.isShowing()) {
            prepointPop.disMiss();
        }
    }

    // 延时刷新鱼眼形状
    private void frushFishEyeShape() {
        // The fisheye shape is applied 800 ms later, after the view has settled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changeFishEyeShape();
            }
        }, 800L);
    }

    private void getAllSensorData() {
        FisheyeSetHandler.getInstance().sGetSenSorWorkMode(contact.getRealContactID(), contact.getPassword());
    }

    private void getDeviceState() {
        DeviceCommander.getInstance().requestDeviceState(contact.getRealContactID(), contact.getPassword(),
                contact.getDeviceIp());
        DeviceCommander.getInstance().requestDeviceSettings(contact.getRealContactID(), contact.getPassword(),
                contact.getDeviceIp());
        getAllSensorData();
    }

    // 获取所有可控制传感器的灯状态
    private void getLampState(byte state) {
        for (Sensor sensor : sensors) {
            if (sensor.isControlSensor()) {
                getLampState(state, sensor);
            }
        }
    }

    private int getPositionByVideoMode() {
        // The menu position depends on the contact type. For type 2, mode 0 maps to 1 and any
        // other mode to 0. For other types, 0 maps to 2, 1 maps to 0, and any other mode maps to
        // 1.
        if (contact.contactType == 2) {
            if (videoMode == 0) {
                return 1;
            }
            return 0;
        }
        if (videoMode == 0) {
            return 2;
        }
        if (videoMode == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * 获取系统自动旋转开关状态，未找到设置时返回0
     */
    private int getRotationStatus(Context context) {
        int status;
        try {
            // If the system setting is missing, auto-rotation is treated as off (0).
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            status = 0;
        }
        return status;
    }

    /**
     * 按数据中从offset开始的4个字节查找对应的传感器
     */
    private Sensor getSensorByData(byte[] data, int offset) {
        // The four bytes at offset are compared with the first four bytes of each sensor's data.
        // The first match in list order is returned, and null means no match. Both data and the
        // sensor data must hold at least four bytes from the start position.
        byte[] target = new byte[4];
        byte[] current = new byte[4];
        System.arraycopy(data, offset, target, 0, 4);
        for (Sensor sensor : sensors) {
            System.arraycopy(sensor.getSensorData(), 0, current, 0, 4);
            if (Arrays.equals(current, target)) {
                return sensor;
            }
        }
        return null;
    }

    private int getSensorPosition(Sensor sensor) {
        return sensors.indexOf(sensor);
    }

    private void getStatus() {
        if (contact != null) {
            DeviceCommander.getInstance().requestStatus(contact.getRealContactID(), contact.getPassword(),
                    contact.getDeviceIp());
        }
    }

    private void hideModeControl() {
        hideModeControl(true);
    }

    private void hideTimeTextView() {
        MoniterTimeTextview textView = TimeTextView;
        // The time view is removed from its parent and the field is cleared, so a second call does
        // nothing.
        if (textView != null) {
            layout_p2p.removeView(textView);
            TimeTextView = null;
        }
    }

    private void initData() {
        if (contact == null) {
            LogUtils.e("MonitorActivity", "contact null");
            finish();
        }
        Contact mComntactFromRefresh = FList.getInstance().getContactById(contact.contactId);
        if (mComntactFromRefresh == null) {
            LogUtils.e("MonitorActivity", "contactById null");
            // The name from the refreshed contact list is used when it exists. Otherwise the name
            // held by the activity is used, in both cases limited to 12 characters.
            Utils.setTextWithLimit(titleTv, contact.contactName, 12);
        } else {
            Utils.setTextWithLimit(titleTv, mComntactFromRefresh.contactName, 12);
        }
        // While a password change is running, the screen only refreshes its title. The rest of the
        // setup is skipped so that monitoring does not start before the new password is set.
        if (isUpdateingPwd) {
            return;
        }
        // Each setup resets count to 2 and clears the monitor rejection flag before the view mode
        // is rebuilt.
        count = 2;
        rejectMonitor = false;
        setViewModeChange(false);
        initVideoFormat();
        setUnClickable();
        if (contact != null) {
            boolean firstbind = SharedPreferencesManager.getInstance().getBooleanData(this, "first_bind_status" + contact.getRealContactID());//绑定获赠事件成功标识
            boolean showCloudEvent = SharedPreferencesManager.getInstance().getBooleanData(this, "show_bind_dialog" + contact.getRealContactID());
            String addDeviceTimeStr = SharedPreferencesManager.getInstance().getStringData(this, "add_device_time" + contact.getRealContactID());
            String lastClickTime = SharedPreferencesManager.getInstance().getStringData(this, "key_close_open_cloud_event" + contact.getRealContactID());
            // 距上次关闭领取弹窗是否已超过一天
            boolean outOneDay = true;
            if (!TextUtils.isEmpty(lastClickTime)) {
                try {
                    long time = Long.parseLong(lastClickTime);
                    LogUtils.e("MonitorActivity", "领取弹窗时间:"+lastClickTime+","+time);
                    // The stored value is a millisecond timestamp: the popup counts as closed long
                    // enough once at least 86,400,000 ms (24 hours) have passed since then. If the
                    // stored text cannot be parsed, the popup is treated as closed recently and
                    // stays hidden.
                    outOneDay = System.currentTimeMillis() - time - (24 * 60 * 60 * 1000) >= 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("MonitorActivity", "领取弹窗时间转换异常 e="+e.getMessage()+","+e.getCause());
                    outOneDay = false;
                }
            }
            // 获取设备添加成功时间
            boolean inThirtyDays = false;
            if (!TextUtils.isEmpty(addDeviceTimeStr)) {
                try {
                    long addDeviceTime = Long.parseLong(addDeviceTimeStr);
                    // The device counts as recently added while less than 30 days (2,592,000,000
                    // ms) have passed since the stored add time. The 30L keeps the product in long
                    // arithmetic, since 30 * 24 * 60 * 60 * 1000 overflows int. If the time is
                    // missing or cannot be parsed, the device counts as outside the window.
                    inThirtyDays = System.currentTimeMillis() - addDeviceTime - (30L * 24 * 60 * 60 * 1000) < 0;
                    LogUtils.d("MonitorActivity", "当前时间时间差---->" + (System.currentTimeMillis() - addDeviceTime) + ",添加时间---->" + addDeviceTime);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("MonitorActivity", "parse time exception");
                }
            }
			if (VasGetInfoUtils.isSupportVas()) {
				String storageDeadline = contact.getStorageDeadline();
				if (!TextUtils.isEmpty(storageDeadline)) {
					try {
						// A deadline later than now marks cloud storage as active. It is never
						// reset to false here, so it keeps its earlier value between calls.
						if (Long.parseLong(storageDeadline) - System.currentTimeMillis() > 0) {
							this.isOpenStorageService = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
            // The config is looked up again before each use, and only when it is not null.
            if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
                FList.getInstance().isContactWithConfig(contact.getRealContactID()).getUploadImageCloud();
            }
            LogUtils.d("MonitorActivity", "firstBind：" + firstbind + ",showCloudEvent：" + !showCloudEvent + "outOneDay：" + outOneDay + "inThirtyDays：" + inThirtyDays + "isOpenStorageService：" + !isOpenStorageService + "isSupportVas:" + isSupportVas());
            // The free event dialog appears only when all of these hold: the bind flag is set, the
            // bind dialog flag is not set, a day has passed since it was last closed, value-added
            // services are supported, the device was added within 30 days, and no cloud storage is
            // active. Every other path ends in the update check or startMonitor, but this one
            // starts neither.
            if (firstbind && !showCloudEvent && outOneDay && isSupportVas() && inThirtyDays && !isOpenStorageService) {
                showFreeEventDialog();//弹出赠送事件弹窗
            } else {
                if ((isSupportVas() || is4GSupportVas()) && contact.getCloudEventStatus() == 2) {
                    if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {
                        int uploadImageCloud = FList.getInstance().isContactWithConfig(contact.getRealContactID()).getUploadImageCloud();
                        LogUtils.d("MonitorActivity", "缓存云图片上传状态：" + uploadImageCloud);
                        boolean closeTime = SharedPreferencesManager.getInstance().getBooleanData(this, "close_upload_image_cloud" + contact.contactId);

                        LogUtils.d("MonitorActivity", "关闭时间状态：" + closeTime);
                        // An upload state of 0 shows the upload dialog unless the user closed it
                        // before. All other states go on to the update check.
                        if (uploadImageCloud == 0 ) {
                            if (!closeTime)
                                showUploadImageCloudDialog();
                            else {
                                checkNeedUpdateDevice();
                            }
                        } else {
                            checkNeedUpdateDevice();
                        }
                    } else {
                        LogUtils.d("MonitorActivity", "isContactWithConfig is null");
                        checkNeedUpdateDevice();
                    }
                } else {
                    checkNeedUpdateDevice();
                }
            }
        } else {
            startMonitor();
        }
    }
}
