package com.landalia.activity;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.FList;
import com.landalia.monitor.bean.ContactDevice;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.HeaderView;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.landalia.widget.control.ThreeDGestureView;
import com.landalia.widget.menulist.MenuItemView;
import com.p2p.core.Base3DGestureActivity;
import com.p2p.core.BaseP2PView;
import com.p2p.core.P2PView;
import com.fenrevo.iotvideo.utils.LogUtils;
import sdk.device.command.DeviceCommander;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Landscape live-view screen for a fisheye device with focus and zoom controls. It also serves as
 * the steering-wheel direction callback, the password-update dialog listener and the target of its
 * own WeakHandler.
 */
public class ChangeFocusZoomLandActivity extends Base3DGestureActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, CameraSteeringWheelView.DirectionCallBack, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public static final String TAG = ChangeFocusZoomLandActivity.class.getSimpleName();
    public int count, currentVolume, videoMode, screenOrientation, maxVolume;
    public boolean needUpdatePwd, isUpdateingPwd;// 判断是否需要修改密码
    public ImageView back_btn, iv_p_video, iv_p_speak, iv_p_screenshot, iv_p_voice;
    public CheckBox cbSwitchGesture;
    public HeaderView header_view;
    public RelativeLayout header_rl, title_rl;
    public RelativeP2PView layout_p2p;
    public LinearLayout l_control;
    public RelativeLayout layout_title, bottom_control_rl;
    public MonitorBottomControlView p_control;
    public AudioManager audioManager;
    public ImageView iv_full_screen, iv_hangup, iv_l_voice, iv_l_screenshot, iv_l_speak, iv_l_video, iv_set;
    public RelativeLayout rl_control;
    public CameraSteeringWheelView portraitWheelView, landScapeWheelView;
    public RelativeLayout steeringWheelViewBg;
    public MobileFlowTipView llMobileFlowTip;
    public boolean isCloseVoice = false;
    public LinearLayout ll_offline;
    public TextView tx_offline_time, tx_help, tx_open_offline_notify;
    public Context context;
    public Contact contact;
    public boolean isRequestRecord = false;
    public boolean isRtspType = false;
    public AlarmCloseVoice alarmCloseVoice;
    public Dialog passworddialog;//密码输入对话框
    public Dialog closepassworddialog;//关闭报警时密码输入对话框

    public MonitorLoadErrorView loadErrorView;

    public ThreeDGestureView threeDGestureView;
    public MoniterTimeTextview TimeTextView;
    public WeakHandler weakHandler;
    public UpdatePwdManger updatePwdManger;

    public GridPopupMenu.MenuItem playbackItem, alarmItem, infraredItem, whiteLightItem, lightItem,
            driveLightItem, garageLightItem, sensorItem, presetPointItem, multiItem;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public GridPopupMenu mCenterGridCtlView;
    public ImageView mIvDirectSwitch;
    public SpeakingView mIvTalkingAnim;
    public MonitorDeviceListView mMonitorDeviceListView;
    public TextView mTvDefinition;
    public RememberPontPopWindow prepointPop;
    public TimerTask task;
    public Timer touchTimer;
    public TextView titleTv;
    public MonitorTitleView titleViewLand, titleViewPor;
    public ImageView zoom_control_iv;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    /**
     * Clears the selected state of the title when the device list popup closes.
     */
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }
    };
    public List<Sensor> sensors = new ArrayList<>();
    /**
     * The angle-change callback does nothing on purpose. The surface view still requires a
     * listener instance.
     */
    public BaseP2PView.SurfaceListener SurfaceListner = new BaseP2PView.SurfaceListener() {
        @Override
        public void onAngleChangeListner() {
        }
    };

    /**
     * When a password update is pending, live view does not start here. The error view is cleared,
     * and the update flow runs first with isUpdateingPwd set so that initData returns early.
     */
    private void checkNeedUpdatePwd() {
        if (needUpdatePwd) {
            isUpdateingPwd = true;
            loadErrorView.setError("");
            updatePwdManger.updateDevicePwd();
        } else {
            startMonitor();
        }
    }

    /**
     * Sets the music stream volume to 0 in addition to updating the mute icons. The state and
     * icons are only changed when not already muted.
     */
    private void closeVoice() {
        if (!isCloseVoice)
            closeVoiceState();
        if (audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    private void closeVoiceState() {
        isCloseVoice = true;
        iv_p_voice.setImageResource(R.drawable.home_bt_mute_on);
        iv_l_voice.setImageResource(R.drawable.home_bt_mute_on_01);
    }

    private void closecreatePassDialog(String pwd, AlarmCloseVoice temp) {
        alarmCloseVoice = temp;
        closepassworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(R.string.warning_close),
                pwd, getResources().getString(R.string.cancel), closelistener);
        closepassworddialog.show();
    }

    /**
     * Returns true if an item with this index is already in the menu. This is used to avoid adding
     * duplicates. An empty list gives false.
     */
    private boolean containsIndex(int index) {
        if (menuItemList.size() <= 0)
            return false;
        for (int i = 0; i < menuItemList.size(); i++) {
            if (menuItemList.get(i).getIndex() == index) {
                return true;
            }
        }
        return false;
    }

    private void createPassDialog(String pwd) {
        passworddialog = new MyInputPassDialog(context, Utils.getStringByResouceID(R.string.warning), pwd,
                getResources().getString(R.string.cancel), listener);
        passworddialog.show();
    }

    /**
     * Recording starts 500 ms later instead of at once. isRequestRecord stays true until the
     * delayed call has run.
     */
    private void delayStartRecord() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                startMonitorRecoding(contact);
                isRequestRecord = false;
            }
        }, 500);
    }

    private void dismissRememberPointPopWindow() {
        if (prepointPop != null && prepointPop.isShowing()) {
            prepointPop.disMiss();
        }
    }

    /**
     * The shape change waits 800 ms before it runs. The Handler is bound to the thread calling
     * this method.
     */
    private void frushFishEyeShape() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changeFishEyeShape();
            }
        }, 800);

    }

    private void getAllSensorData() {
        FisheyeSetHandler.getInstance().sGetSenSorWorkMode(contact.getContactId(), contact.getPassword());
    }

    /**
     * Creates the AudioManager lazily. Both values are read from the music stream, the same stream
     * that closeVoice mutes.
     */
    private void getCurrentAndMaxVolume() {
        if (audioManager == null)
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sends info, status and config requests using the real contact id. Sensor work modes are then
     * fetched by contact id.
     */
    private void getDeviceState() {
        DeviceCommander.getInstance().requestDeviceInfo(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        DeviceCommander.getInstance().requestDeviceStatus(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        DeviceCommander.getInstance().requestDeviceConfig(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        getAllSensorData();
    }

    /**
     * RTSP-type devices are addressed by their IP contact id, all others by the real contact id.
     */
    private String getIpDeviceId() {
        if (isRtspType) {
            return contact.getIpContactId();
        } else {
            return contact.getRealContactID();
        }
    }

    /**
     * 获取灯光状态
     */
    private void getLampState(byte data) {
        for (Sensor sensor : sensors) {
            if (!sensor.isControlSensor()) {
                continue;
            }
            getLampState(data, sensor);
        }
    }

    /**
     * Maps videoMode to a list position. For contactType 2 there are two entries: mode 0 gives
     * position 1, any other mode gives 0. For other types mode 0 gives 2, mode 1 gives 0, and any
     * other mode gives 1. The order of the definition list therefore differs by device type.
     */
    private int getPositionByVideoMode() {
        int position;
        if (contact.contactType == 2) {
            if (videoMode == 0) {
                position = 1;
            } else {
                position = 0;
            }
        } else {
            if (videoMode == 0) {
                position = 2;
            } else if (videoMode == 1) {
                position = 0;
            } else {
                position = 1;
            }
        }
        return position;
    }

    /**
     * 获取 Settings.System.ACCELEROMETER_ROTATION 当前状态
     */
    private int getRotationStatus(Context context) {
        int status = 0;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Finds the sensor whose first 4 data bytes match the 4 bytes of data starting at position. It
     * returns null when none match. The data array must hold at least position + 4 bytes, and
     * every sensor's data at least 4, or arraycopy throws.
     */
    private Sensor getSensorByData(byte[] data, int position) {
        byte[] sensorData = new byte[4];
        // With position 3, this copies data[3..6] into sensorData[0..3].
        System.arraycopy(data, position, sensorData, 0, 4);
        byte[] temp = new byte[4];
        for (Sensor sensor : sensors) {
            // Only the first 4 bytes of each sensor's data take part in the match, so sensors that
            // differ only after byte 4 count as equal, and the first one in the list wins.
            System.arraycopy(sensor.getSensorData(), 0, temp, 0, 4);
            if (Arrays.equals(temp, sensorData)) {
                return sensor;
            }
        }
        return null;

    }

    private int getSensorPosition(Sensor sensor) {
        return sensors.indexOf(sensor);
    }

    private void hideModeControl() {
        hideModeControl(true);
    }

    /**
     * Removes the time view from the video layout and clears the field, so calling this again does
     * nothing.
     */
    private void hideTimeTextView() {
        if (TimeTextView != null) {
            layout_p2p.removeView(TimeTextView);
            TimeTextView = null;
        }
    }

    /**
     * Order matters. The title is filled in even while a password update is running, but mode
     * setup, video format and monitor start happen only when no update is in progress.
     */
    private void initData() {
        count = 2;

        // A missing contact ends the activity. Every later step dereferences contact.
        if (contact == null) {
            LogUtils.e(TAG, "contact null");
            finish();
            return;
        }
        // Prefers the name held in the global contact list, which may be newer than the passed
        // contact's. It falls back to the passed contact's name when the id is not found. Names
        // are limited to 12 characters.
        Contact contactById = FList.getInstance().getContactById(contact.contactId);
        if (contactById == null) {
            LogUtils.e(TAG, "contactById null");
            Utils.setTextWithLimit(titleTv, contact.contactName, 12);
        } else {
            Utils.setTextWithLimit(titleTv, contactById.contactName, 12);
        }
        if (isUpdateingPwd)
            return;
        setViewModeChange(false);
        initVideoFormat();
        setUnClickable();
        if (contact != null)
            startMonitor();

        changeUIByOrientation();


    }

    /**
     * The menu item indexes 0..9 match positions in the drawable, name and control-mode arrays, so
     * the three arrays must stay in the same order. containsIndex looks items up by these indexes.
     */
    private void initGridLayout() {

        DEFAULT_DRAWABLE_ARRAY = new int[]{R.drawable.d_icon_videorecord, R.drawable.d_icon_defense,
                R.drawable.d_icon_infrared, R.drawable.d_icon_white_light,
                R.drawable.d_icon_controllight, R.drawable.d_icon_drivelight, R.drawable.d_icon_garage
                , R.drawable.d_icon_sensor, R.drawable.d_icon_preppoint, R.drawable.d_icon_multimode};

        DEFAULT_NAME_ARRAY = new String[]{getResources().getString(R.string.phonebook_video_file),
                getResources().getString(R.string.mess), getResources().getString(R.string.infrared),
                getResources().getString(R.string.whitelight), getResources().getString(R.string.controllight),
                getResources().getString(R.string.drivelight), getResources().getString(R.string.pluslight),
                getResources().getString(R.string.sensor), getResources().getString(R.string.present_point),
                getResources().getString(R.string.multi_mode)};
        playbackItem = new GridPopupMenu.MenuItem(0, DEFAULT_DRAWABLE_ARRAY[0], DEFAULT_NAME_ARRAY[0],
                DEFAULT_CONTROL_MODE[0], false);// 本地录像
        alarmItem = new GridPopupMenu.MenuItem(1, DEFAULT_DRAWABLE_ARRAY[1], DEFAULT_NAME_ARRAY[1],
                DEFAULT_CONTROL_MODE[1], alarmOn(contact));// 布防
        driveLightItem = new GridPopupMenu.MenuItem(5, DEFAULT_DRAWABLE_ARRAY[5],
                DEFAULT_NAME_ARRAY[5],
                DEFAULT_CONTROL_MODE[5], false);// 驱动灯
        multiItem = new GridPopupMenu.MenuItem(9, DEFAULT_DRAWABLE_ARRAY[9],
                DEFAULT_NAME_ARRAY[9],
                DEFAULT_CONTROL_MODE[9], false);// 多视界
        garageLightItem = new GridPopupMenu.MenuItem(6, DEFAULT_DRAWABLE_ARRAY[6],
                DEFAULT_NAME_ARRAY[6], DEFAULT_CONTROL_MODE[6], false);// 超级灯
        presetPointItem = new GridPopupMenu.MenuItem(8, DEFAULT_DRAWABLE_ARRAY[8],
                DEFAULT_NAME_ARRAY[8], DEFAULT_CONTROL_MODE[8], false);// 预置点
        lightItem = new GridPopupMenu.MenuItem(4, DEFAULT_DRAWABLE_ARRAY[4],
                DEFAULT_NAME_ARRAY[4],
                DEFAULT_CONTROL_MODE[4], false);// 照明灯
        sensorItem = new GridPopupMenu.MenuItem(7, DEFAULT_DRAWABLE_ARRAY[7],
                DEFAULT_NAME_ARRAY[7], DEFAULT_CONTROL_MODE[7], false);// 传感器
        whiteLightItem = new GridPopupMenu.MenuItem(3, DEFAULT_DRAWABLE_ARRAY[3],
                DEFAULT_NAME_ARRAY[3],
                DEFAULT_CONTROL_MODE[3], false);// 强光灯
        infraredItem = new GridPopupMenu.MenuItem(2, DEFAULT_DRAWABLE_ARRAY[2],
                DEFAULT_NAME_ARRAY[2], DEFAULT_CONTROL_MODE[2], false);// 红外线

        // The list starts empty, so the grid shows no items until some are added to menuItemList.
        menuItemList = new ArrayList<>();

        mCenterGridCtlView.setMenuList(menuItemList);
        mCenterGridCtlView.setOnItemClickedListener(itemClickedListener);
    }

    /**
     * Lists every contact that is not an IoT device and marks the one matching this screen's
     * contact as selected. The popup is built once and sized by the full contact count, IoT
     * devices included.
     */
    private void initMonitorDeviceList() {
        List<Contact> list = FList.getInstance().list();
        List<ContactDevice> contactDeviceList = new ArrayList<>();
        for (Contact contact : list) {
            if (!Utils.isIoTDevice(contact)) {
                ContactDevice contactDevice = new ContactDevice(contact);
                contactDeviceList.add(contactDevice);
                if (contact.contactId.equals(this.contact.contactId)) {
                    contactDevice.setSelected(true);
                }
            }
        }
        if (mMonitorDeviceListView == null) {
            mMonitorDeviceListView = new MonitorDeviceListView(this, list.size());
        }
        mMonitorDeviceListView.setMenuList(contactDeviceList);
    }

    private void initTimer() {
        task = new MyTask();
        touchTimer = new Timer();
    }

    /**
     * Views must be found before initGridLayout, initMonitorDeviceList and the listeners use them.
     * UpdatePwdManger needs loadErrorView, so loadErrorView is created first.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void initUI() {
        title_rl = (RelativeLayout) findViewById(R.id.rl_title);
        title_rl.setOnClickListener(this);

        titleViewPor = (MonitorTitleView) findViewById(R.id.rl_monitor_port_title_view);
        titleViewLand = (MonitorTitleView) findViewById(R.id.rl_monitor_land_title_view);
        titleViewPor.setBackClickListener(backClickListener);
        titleViewLand.setBackClickListener(backClickListener);
        mIvTalkingAnim = (SpeakingView) findViewById(R.id.iv_talking_anim);
        mIvDirectSwitch = (ImageView) findViewById(R.id.iv_direction_switch);
        mIvDirectSwitch.setOnClickListener(this);
        bottom_control_rl = (RelativeLayout) findViewById(R.id.rl_bottom_control);
        mTvDefinition = (TextView) findViewById(R.id.tv_definition);
        mTvDefinition.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title);
        mCenterGridCtlView = (GridPopupMenu) findViewById(R.id.grid_popview);
        p_control = (MonitorBottomControlView) findViewById(R.id.monitor_bottom_control);
        p_control.setOnModeClickedListener(onModeClickedListener);
        zoom_control_iv = findViewById(R.id.iv_zoom);
        zoom_control_iv.setOnClickListener(this);
        zoom_control_iv = findViewById(R.id.iv_zoom);
        zoom_control_iv.setOnClickListener(this);
        mTvDefinition = (TextView) findViewById(R.id.tv_definition);
        mTvDefinition.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.title);
        mCenterGridCtlView = (GridPopupMenu) findViewById(R.id.grid_popview);
        p_control = (MonitorBottomControlView) findViewById(R.id.monitor_bottom_control);
        p_control.setOnModeClickedListener(onModeClickedListener);
        zoom_control_iv = findViewById(R.id.iv_zoom);
        zoom_control_iv.setOnClickListener(this);
        pView = (P2PView) findViewById(R.id.p2pView);
        pView.setBackgroundColor(getResources().getColor(R.color.black));
        pView.setSurfaceListner(SurfaceListner);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        iv_p_video = (ImageView) findViewById(R.id.iv_p_video);
        iv_p_speak = (ImageView) findViewById(R.id.iv_p_speak);
        iv_p_screenshot = (ImageView) findViewById(R.id.iv_p_screenshot);
        iv_p_voice = (ImageView) findViewById(R.id.iv_p_voice);
        header_rl = (RelativeLayout) findViewById(R.id.rl_header);
        header_view = new HeaderView(this);
        header_rl.addView(header_view);
        layout_p2p = (RelativeP2PView) findViewById(R.id.layout_p2p);
        layout_title = (RelativeLayout) findViewById(R.id.layout_monitor_title);
        p_control = (MonitorBottomControlView) findViewById(R.id.monitor_bottom_control);
        l_control = (LinearLayout) findViewById(R.id.control_btn_bar);
        iv_full_screen = (ImageView) findViewById(R.id.iv_l_full);
        iv_hangup = (ImageView) findViewById(R.id.iv_l_hangup);
        iv_l_voice = (ImageView) findViewById(R.id.iv_l_voice);
        iv_l_screenshot = (ImageView) findViewById(R.id.iv_l_screenshot);
        iv_l_speak = (ImageView) findViewById(R.id.iv_l_speak);
        iv_l_video = (ImageView) findViewById(R.id.iv_l_video);
        rl_control = (RelativeLayout) findViewById(R.id.rl_land_control);
        portraitWheelView = (CameraSteeringWheelView) findViewById(R.id.port_steering_wheel_view);
        landScapeWheelView = (CameraSteeringWheelView) findViewById(R.id.land_steering_wheel_view);
        steeringWheelViewBg = (RelativeLayout) findViewById(R.id.steering_wheel_view_bg);
        tx_offline_time = (TextView) findViewById(R.id.tx_offline_time);
        tx_help = (TextView) findViewById(R.id.tx_help);
        tx_open_offline_notify = (TextView) findViewById(R.id.tx_open_offline_notify);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline_warming);
        iv_set = (ImageView) findViewById(R.id.iv_set);
        llMobileFlowTip = (MobileFlowTipView) findViewById(R.id.mobile_flow);
        cbSwitchGesture = findViewById(R.id.switch_gesture);
        initGridLayout();
        // On mobile data the data-usage tip is shown. On Wi-Fi that is not the device's own AP
        // network, the remind tip is shown instead.
        if (WifiUtils.isMobileConnected(context)) {
            llMobileFlowTip.show();
        } else if (WifiUtils.isWifiConnected(context) && !ApUtils.currentNetIsApWifi()) {
            showRemindTip();
        }
        showSpearkUI();
        back_btn.setOnClickListener(this);
        iv_p_video.setOnClickListener(this);
        iv_p_screenshot.setOnClickListener(this);
        iv_p_voice.setOnClickListener(this);
        iv_full_screen.setOnClickListener(this);
        iv_hangup.setOnClickListener(this);
        iv_l_voice.setOnClickListener(this);
        iv_l_screenshot.setOnClickListener(this);
        iv_l_speak.setOnClickListener(this);
        iv_l_video.setOnClickListener(this);
        tx_help.setOnClickListener(this);
        portraitWheelView.setDirectionCallBack(this);
        landScapeWheelView.setDirectionCallBack(this);
        iv_set.setOnClickListener(this);
        header_view.setBlackFore();
        header_view.updateMonitorImage(contact.contactId);
        loadErrorView = new MonitorLoadErrorView(context);
        loadErrorView.setRefreshClickListener(refreshClickListener);
        layout_p2p.addView(loadErrorView);
        threeDGestureView = new ThreeDGestureView(context);
        cbSwitchGesture.setOnCheckedChangeListener(this);
        updatePwdManger = new UpdatePwdManger(this, contact, loadErrorView, this);
        layout_p2p.setIsHXSTDevice(true);
        initUIbyDeviceType();

        // Starts in landscape no matter what the device's actual orientation is.
        screenOrientation = Configuration.ORIENTATION_LANDSCAPE;// 默认横屏
        layout_p2p.setScreenShotListener(screenShotListener);
        isUpdateingPwd = false;

        llMobileFlowTip.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {

            @Override
            public void onToBuyCloud() {
                CloudServiceUtil.toBuyCloudService(context, contact, "focusZoomMonitor");
            }

            @Override
            public void onFlowTimeOut() {
                showRemindTip();
            }

            // The cloud-service reminder is marked closed only when the tip shown is not the cloud
            // fetch error text, so closing an error message does not suppress future reminders.
            @Override
            public void onClose() {
                String tip = llMobileFlowTip.getTipText();
                if (!getResources().getString(R.string.tip_get_mclound_error).equals(tip)) {
                    // 关闭云服务提醒标志
                    CloudServiceUtil.putCloseCloudServiceTip(context, contact, 2);
                }
            }
        });
        initMonitorDeviceList();
        mMonitorDeviceListView.setOnItemClickedListener(onItemClickedListener);
        mMonitorDeviceListView.setOnDismissListener(onDismissedListener);

        p_control.setOnModeClickedListener(onModeClickedListener);

        weakHandler = new WeakHandler(this);
        layout_title.setVisibility(View.GONE);
        p_control.setVisibility(View.GONE);

        // Makes the header image square, with both sides set to the screen width. FIT_XY stretches
        // the image to fill it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header_view.getLayoutParams();
        params.width = DensityUtil.getScreenWidth(this);
        params.height = DensityUtil.getScreenWidth(this);
        header_view.setLayoutParams(params);
        header_view.setScaleType(ImageView.ScaleType.FIT_XY);

    }
}
