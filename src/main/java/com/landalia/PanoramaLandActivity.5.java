package com.landalia;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.RequiresApi;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Sensor;
import com.landalia.fisheye.FisheyeSetHandler;
import com.landalia.global.FList;
import com.landalia.monitor.bean.ContactDevice;
import com.landalia.monitor.view.ArcPopupMenuLayout;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.HeaderView;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.menulist.MenuItemView;
import com.landalia.widget.menulist.MenuRecycleView;
import com.p2p.core.pano.BasePanoActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.p2p.core.DeviceCommander;
import lib.p2p.core.util.EventTracker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class PanoramaLandActivity extends BasePanoActivity implements View.OnClickListener,

UpdatePwdManger.OnUpdatePwdDialogListener,
        WeakHandler.IHandler {

    public ImageView back_btn;

    public ImageView iv_p_video, iv_p_speak, iv_p_screenshot, iv_p_voice;
    public HeaderView header_view;//预览图像
    public RelativeP2PView layout_p2p;//视频界面容器（加载动画 预览图 视频画面）
    public RelativeLayout layout_title, talking_rl;
    public RelativeLayout rl_control;
    public LinearLayout ll_offline;
    public TextView tx_help, tx_open_offline_notify, tx_offline_time;
    public RelativeLayout bottom_control_rl;

    public MonitorBottomControlView p_control;
    public LinearLayout l_control;
    public ImageView iv_full_screen, iv_hangup, iv_l_voice, iv_l_screenshot, iv_defence_state, iv_l_speak, iv_l_video;
    public ArrayList<MenuItemView> list = new ArrayList<MenuItemView>();
    public MenuRecycleView control_list;
    public MonitorLoadErrorView loadErrorView;
    public TimerTask task;
    public Timer touchTimer;
    public MobileFlowTipView llMobileFlowTip;
    public MoniterTimeTextview TimeTextView;

    public Contact contact;
    public Context context;
    public MonitorTitleView titleViewPor, titleViewLand;
    public ImageView iv_auto_cruise;
    public UpdatePwdManger updatePwdManger;
    public int currentVolume;
    public int maxVolume;
    /**
     * Stays -1 until a monitor channel is assigned. finishMonitor is called with whatever value it
     * holds.
     */
    public int channelId = -1;

    public int screenOrientation;
    public boolean rejectMonitor;
    public AudioManager audioManager;

    public boolean isReject = false;

    public TextView titleTv;
    public SpeakingView mIvTalkingAnim;
    public FrameLayout center_ctl_fl;
    public GridPopupMenu mCenterGridCtlView;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public GridPopupMenu.MenuItem infraredItem, whiteLightItem, sensorItem, lightItem;
    public GridPopupMenu.MenuItem driveLightItem, garageLightItem, alarmItem, multiItem, presetPointItem;
    public GridPopupMenu.MenuItem playbackItem;
    public ImageView iv_set, iv_iot_mode1, iv_iot_mode2, iv_iot_mode3, iv_iot_mode4, iv_iot_mode5, iv_iot_watch_mode;
    public ArcPopupMenuLayout iot_arc_popup;
    public RelativeLayout title_rl;
    public MonitorDeviceListView mMonitorDeviceListView;

    public List<Sensor> sensors = new ArrayList<>();

    public boolean isMonitoring = false;
    public boolean isRecording = false;


    /**
     * When the device list popup closes, the title loses its selected state.
     */
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }
    };
    public WeakHandler weakHandler;
    public int selectedViewMode = -1;

    /**
     * Only sensors that report isControlSensor are queried. An empty sensor list sends nothing.
     */
    private void getLampState(byte workMode) {
        for (Sensor sensor : sensors) {
            if (sensor.isControlSensor()) {
                getLampState(workMode, sensor);
            }
        }
    }

    private void hideModeControl() {
        EventTracker.onEvent(context, "monitor_more_close", "TJ_MONITOR_MORE_CLOSE");
        // The panel is hidden by its animation listener once the animation ends, not right away.
        Animation animation = AnimationUtils.loadAnimation(this, 2130772037);
        animation.setAnimationListener(grideHideAnimationListener);
        center_ctl_fl.startAnimation(animation);
    }

    private void initGridLayout() {
        DEFAULT_DRAWABLE_ARRAY = new int[]{
                R.drawable.local_album_btns,
                R.drawable.no_smoking_sel,
                R.drawable.voice_mute_sel,
                R.drawable.book_yellow,
                R.drawable.udp_btns,
                R.drawable.fisheye_panoramic_indoor_icon,
                R.drawable.black_left,
                R.drawable.head_load,
                R.drawable.pop_information_icon,
                R.drawable.vr_up
        };

        DEFAULT_NAME_ARRAY = new String[]{
                getResources().getString(R.string.monitor_toolbar_ablum),
                getResources().getString(R.string.infrared_night_view),
                getResources().getString(R.string.remote_alarm_setting),
                getResources().getString(R.string.monitor_control_warning_voice),
                getResources().getString(R.string.defence_mode_ME_L),
                getResources().getString(R.string.panoramic_wind),
                getResources().getString(R.string.panoramic_wind_indoor),
                getResources().getString(R.string.monitor_toolbar_history_record),
                getResources().getString(R.string.preset),
                getResources().getString(R.string.multiple_screen)
        };

        // Each item's id equals the index it reads from the default arrays, so id 7 is always the
        // sensor entry that containsIndex(7) checks for.
        playbackItem = new GridPopupMenu.MenuItem(0,
                DEFAULT_DRAWABLE_ARRAY[0], DEFAULT_NAME_ARRAY[0], DEFAULT_CONTROL_MODE[0],
                false);
        alarmItem = new GridPopupMenu.MenuItem(1,
                DEFAULT_DRAWABLE_ARRAY[1], DEFAULT_NAME_ARRAY[1],
                DEFAULT_CONTROL_MODE[1],
                alarmOn(contact));
        driveLightItem = new GridPopupMenu.MenuItem(5,
                DEFAULT_DRAWABLE_ARRAY[5], DEFAULT_NAME_ARRAY[5],
                DEFAULT_CONTROL_MODE[5], false);
        multiItem = new GridPopupMenu.MenuItem(9,
                DEFAULT_DRAWABLE_ARRAY[9], DEFAULT_NAME_ARRAY[9],
                DEFAULT_CONTROL_MODE[9], false);            //画面分割
        garageLightItem = new GridPopupMenu.MenuItem(6,
                DEFAULT_DRAWABLE_ARRAY[6], DEFAULT_NAME_ARRAY[6],
                DEFAULT_CONTROL_MODE[6], false);
        presetPointItem = new GridPopupMenu.MenuItem(8,
                DEFAULT_DRAWABLE_ARRAY[8], DEFAULT_NAME_ARRAY[8],
                DEFAULT_CONTROL_MODE[8], false);
        lightItem = new GridPopupMenu.MenuItem(4,
                DEFAULT_DRAWABLE_ARRAY[4], DEFAULT_NAME_ARRAY[4],
                DEFAULT_CONTROL_MODE[4], false);
        sensorItem = new GridPopupMenu.MenuItem(7,
                DEFAULT_DRAWABLE_ARRAY[7], DEFAULT_NAME_ARRAY[7],
                DEFAULT_CONTROL_MODE[7], false);
        whiteLightItem = new GridPopupMenu.MenuItem(3,
                DEFAULT_DRAWABLE_ARRAY[3], DEFAULT_NAME_ARRAY[3],
                DEFAULT_CONTROL_MODE[3], false);
        infraredItem = new GridPopupMenu.MenuItem(2,
                DEFAULT_DRAWABLE_ARRAY[2], DEFAULT_NAME_ARRAY[2],
                DEFAULT_CONTROL_MODE[2], false);

        // The grid starts with an empty list. Items are only shown once they are added to
        // menuItemList and the list is set on the view again.
        menuItemList = new ArrayList<>();
        mCenterGridCtlView.setMenuList(menuItemList);
        mCenterGridCtlView.setOnItemClickedListener(itemClickedListener);
    }

    /**
     * Recording starts 500 ms later on the main looper. isRequestRecord is cleared only after the
     * start call has been made, so the flag covers the whole wait.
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

    public boolean isRequestRecord = false;

    /**
     * Controls stay unclickable until monitoring is up. Without a contact, no monitor is started,
     * but the layout still follows the orientation.
     */
    private void initData() {
        setUnClickable();
        if (null != contact) {
            startMonitor();
        }
        changeUIByOrientation();
    }

    /**
     * The audio manager is fetched lazily on first use. Both volumes are read from the music
     * stream.
     */
    private void getCurrentAndMaxVolume() {
        if (audioManager == null){
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Status, settings and sensor work mode are all requested with the real contact ID, and
     * replies arrive asynchronously. contact must be non-null.
     */
    private void getDeviceState() {
        DeviceCommander.getInstance().queryDeviceStatus(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());

        DeviceCommander.getInstance().queryDeviceSettings(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());

        FisheyeSetHandler.getInstance().sGetSenSorWorkMode(contact.getRealContactID(), contact.getPassword());
    }

    private void initTimeTextView() {
        // Any time view added by an earlier call is found by its tag and removed first, so calling
        // this again never stacks two time views.
        View view = layout_p2p.findViewWithTag("TimeTextView");
        if (view != null) {
            layout_p2p.removeView(view);
        }

        if (contact != null && contact.isPanorama()) {
            LogUtils.d("PanoramaLandActivity", "getBlackHeight = " + getBlackHigh());
            // Clamps the width to at least 40. For example, a black height of 25 gives 40, and 60
            // stays 60.
            int width = getBlackHigh() >= 40 ? getBlackHigh() : 40;
            TimeTextView = new MoniterTimeTextview(context, width);
            TimeTextView.setTag("TimeTextView");
            layout_p2p.addView(TimeTextView);
        }
    }

    /**
     * pwd must not be null. Emptiness is tested on the trimmed text, but the 30-character limit
     * counts the untrimmed length. Each failure shows its own toast and returns false.
     */
    private boolean isValidPwd(String pwd) {
        if (TextUtils.isEmpty(pwd.trim())) {
            T.showShort(context, R.string.password_is_null);
            return false;
        }
        if (pwd.length() > 30) {
            T.showShort(context, R.string.password_too_long);
            return false;
        }
        return true;
    }

    /**
     * Only the first call after isReject becomes true does the teardown. Later calls still record
     * rejectMonitor and pause the pano view, but they do not stop recording, capture the header or
     * finish the channel a second time.
     */
    private void monitorFinish(boolean rejectMonitor) {
        this.rejectMonitor = rejectMonitor;
        pausePanoView();
        if (!isReject) {
            isReject = true;

            // Recording is stopped before the header is captured and before the monitor channel is
            // closed, so the recording ends while the stream is still open.
            if (isRecording) {
                stopMonitorReocding();
            }

            if (isMonitoring) {
                captureHeader();
            }

            DeviceCommander.getInstance().finishMonitor(channelId);
        }
    }

    private void initMonitorDeviceList() {
        List<Contact> contactList = FList.getInstance().list();
        List<ContactDevice> contactDevices = new ArrayList<>();
        // IoT devices are left out of the list. The entry whose contactId equals the current
        // contact is marked selected, which requires this.contact to be non-null.
        for (Contact contact : contactList) {
            if (!Utils.isIoTDevice(contact)) {
                ContactDevice contactDevice = new ContactDevice(contact);
                contactDevices.add(contactDevice);
                if (contact.contactId.equals(this.contact.contactId)) {
                    contactDevice.setSelected(true);
                }
            }
        }
        // The list view is built only once and sized from the full contact count. Later calls only
        // replace its entries.
        if (mMonitorDeviceListView == null) {
            mMonitorDeviceListView = new MonitorDeviceListView(this, contactList.size());
        }
        mMonitorDeviceListView.setMenuList(contactDevices);
    }


    private void initDisplay() {
        if (contact == null || !contact.isPanorama()) {
            LogUtils.e("PanoramaLandActivity", "mContact==null or mContact is not Panorama");
            return;
        }
        if (contact.is360Panorama()) {
            iv_iot_watch_mode.setVisibility(View.VISIBLE);
            // Restores the last panoramic mode saved for this device. getPanMode returning -1
            // means no show mode is applied, but the stored mode is still kept as the selection
            // and drives the default item.
            int panoramicMode = SharedPreferencesManager.getInstance().getLastPanoramicMode(context, contact.contactId);
            LogUtils.d("PanoramaLandActivity", "initDisplay mode：" + panoramicMode);
            int mode = getPanMode(panoramicMode, 0);
            if (-1 != mode) {
                setShowMode(mode);
            }
            // The mode is kept even when getPanMode gave -1, so the highlighted item follows the
            // saved value.
            selectedViewMode = panoramicMode;
            showDefaultItem(panoramicMode);
        } else {
            iv_iot_watch_mode.setVisibility(View.GONE);
        }
    }

    private void initUIbyDeviceType() {

        // The sensor entry is added only for smart-home contacts whose add type is not 2. The
        // containsIndex check keeps it from being added twice on repeated calls.
        if (contact.isSmartHomeContatct() && contact.getAddType() != 2) {
            if (!containsIndex(7)) {
                menuItemList.add(sensorItem);
                mCenterGridCtlView.setMenuList(menuItemList);
            }
        }
        iv_p_speak.setOnTouchListener(speakListner);
        iv_l_speak.setOnTouchListener(speakListner);

        control_list.setDatas(list);
    }

    /**
     * The task and timer are only created here. Nothing is scheduled until the task is passed to
     * the timer.
     */
    private void initTimer() {
        task = new MyTask();
        touchTimer = new Timer();
    }

    private void initUI() {
        title_rl = findViewById(R.id.rl_title);

        mCenterGridCtlView = findViewById(R.id.center_gridCtlView);

        titleViewPor = (MonitorTitleView) findViewById(R.id.title_view_por);
        titleViewLand = (MonitorTitleView) findViewById(R.id.title_view_land);
        titleViewPor.setBackClickListener(backClickListener);
        titleViewLand.setBackClickListener(backClickListener);

        mIvTalkingAnim = (SpeakingView) findViewById(R.id.iv_talking_anim);

        talking_rl = (RelativeLayout) findViewById(R.id.talking_rl);
        bottom_control_rl = (RelativeLayout) findViewById(R.id.bottom_control_rl);
        titleTv = findViewById(com.cydara.R.id.title);
        iv_iot_watch_mode = findViewById(R.id.iv_iot_watch_mode);
        iv_iot_watch_mode.setOnClickListener(this);
        iot_arc_popup = findViewById(R.id.iot_arc_popup);
        iv_iot_mode1 = findViewById(R.id.iot_mode1);
        iv_iot_mode2 = findViewById(R.id.iot_mode2);
        iv_iot_mode3 = findViewById(R.id.iot_mode3);
        iv_iot_mode4 = findViewById(R.id.iot_mode4);
        iv_iot_mode5 = findViewById(R.id.iot_mode5);
        iv_iot_mode1.setOnClickListener(this);
        iv_iot_mode2.setOnClickListener(this);
        iv_iot_mode3.setOnClickListener(this);
        iv_iot_mode4.setOnClickListener(this);
        iv_iot_mode5.setOnClickListener(this);

        title_rl.setOnClickListener(this);

        center_ctl_fl = (FrameLayout) findViewById(R.id.center_ctl_fl);

        back_btn = (ImageView) findViewById(R.id.back_btn);

        iv_p_video = (ImageView) findViewById(R.id.iv_p_video);
        iv_p_speak = (ImageView) findViewById(R.id.iv_p_speak);
        iv_p_screenshot = (ImageView) findViewById(R.id.iv_p_screenshot);
        iv_p_voice = (ImageView) findViewById(R.id.iv_p_voice);
        header_view = (HeaderView) findViewById(R.id.img_header);
        layout_p2p = (RelativeP2PView) findViewById(R.id.layout_p2p);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        p_control = (MonitorBottomControlView) findViewById(R.id.p_control);
        l_control = (LinearLayout) findViewById(R.id.l_control);
        iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
        iv_hangup = (ImageView) findViewById(R.id.iv_hangup);
        iv_l_voice = (ImageView) findViewById(R.id.iv_l_voice);
        iv_l_screenshot = (ImageView) findViewById(R.id.iv_l_screenshot);
        iv_defence_state = (ImageView) findViewById(R.id.iv_defence_state);
        iv_l_speak = (ImageView) findViewById(R.id.iv_l_speak);
        iv_l_video = (ImageView) findViewById(R.id.iv_l_video);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        control_list = (MenuRecycleView) findViewById(R.id.control_list);
        iv_auto_cruise = (ImageView) findViewById(R.id.iv_auto_cruise);
        iv_set = findViewById(R.id.iv_set);
        tx_offline_time = (TextView) findViewById(R.id.tx_offline_time);
        tx_help = (TextView) findViewById(R.id.tx_help);
        tx_open_offline_notify = (TextView) findViewById(R.id.tx_open_offline_notify);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        llMobileFlowTip = findViewById(R.id.tv_mobile_flow_tip);

        initGridLayout();

        // The mobile-data tip takes priority. The Wi-Fi reminder is shown only on Wi-Fi that is
        // not the device's AP network.
        if (WifiUtils.isMobileConnected(context)) {//打开流量提醒
            llMobileFlowTip.show();
        } else if (WifiUtils.isWifiConnected(context) && !ApUtils.currentNetIsApWifi()) {
            showRemindTip();
        }

        tx_help.setOnClickListener(this);
        tx_open_offline_notify.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        iv_p_video.setOnClickListener(this);
        iv_p_screenshot.setOnClickListener(this);
        iv_p_voice.setOnClickListener(this);
        iv_full_screen.setOnClickListener(this);
        iv_hangup.setOnClickListener(this);
        iv_l_voice.setOnClickListener(this);
        iv_l_screenshot.setOnClickListener(this);
        iv_defence_state.setOnClickListener(this);
        iv_l_speak.setOnClickListener(this);
        iv_l_video.setOnClickListener(this);
        iv_auto_cruise.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        header_view.setBlackFore();

        loadErrorView = new MonitorLoadErrorView(context);
        loadErrorView.setRefreshClickListener(refreshClickListener);
        layout_p2p.addView(loadErrorView);
        // The error view is added in the loading state, so the first thing shown is a loading
        // indicator rather than an error.
        loadErrorView.setLoading();

        initUIbyDeviceType();

        screenOrientation = 2;

        updatePwdManger = new UpdatePwdManger(this, contact, loadErrorView, this);

        layout_p2p.setScreenShotListener(screenShotListener);

        llMobileFlowTip.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
            @Override
            public void onClose() {
                String tipText = llMobileFlowTip.getTipText();
                // Closing the tip is remembered for this contact unless the tip currently shows
                // the cloud purchase text.
                if (!getResources().getString(R.string.cloud2_buy_tips).equals(tipText)) {
                    CloudServiceUtil.putCloseCloudServiceTip(context, contact, 3);
                }
            }

            @Override
            public void onFlowTimeOut() {
                showRemindTip();
            }

            @Override
            public void onToBuyCloud() {
                CloudServiceUtil.toBuyCloudService(context, contact, "panoramaMonitor");
            }
        });

        // The device list must be built before its listeners are attached, because that is where
        // mMonitorDeviceListView is first created.
        initMonitorDeviceList();
        mMonitorDeviceListView.setOnItemClickedListener(onItemClickedListener);
        mMonitorDeviceListView.setOnDismissListener(onDismissedListener);
        p_control.setOnModeClickedListener(onModeClickedListener);

        // The weak handler holds this activity weakly, so pending messages do not keep it alive
        // after it is destroyed.
        weakHandler = new WeakHandler(this);

        layout_title.setVisibility(View.GONE);
        p_control.setVisibility(View.GONE);
        // The preview image is laid out as a square with the screen width on both sides.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) header_view.getLayoutParams();
        layoutParams1.width = DensityUtil.getScreenWidth(this);
        layoutParams1.height = DensityUtil.getScreenWidth(this);
        header_view.setLayoutParams(layoutParams1);
        // A saved preview for this device is shown whole inside the square. Without one, the
        // placeholder is stretched to fill it.
        if (header_view.headerViewExist(contact.contactId)) {
            header_view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            header_view.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (contact != null) {
            header_view.updateMonitorImage(contact.contactId);
        }
    }

    /**
     * Compares the first 4 bytes at data[offset] with the first 4 bytes of each sensor's data and
     * returns the first sensor that matches, or null if none does. data must hold at least offset
     * + 4 bytes, and each sensor's data at least 4, or arraycopy throws.
     */
    private Sensor getSensorByData(byte[] data, int offset) {
        byte[] siBuffer = new byte[4];
        byte[] sensorBuffer = new byte[4];
        System.arraycopy(data, offset, siBuffer, 0, siBuffer.length);
        for (Sensor sensor : sensors) {
            System.arraycopy(sensor.getSensorData(), 0, sensorBuffer, 0, sensorBuffer.length);
            if (Arrays.equals(sensorBuffer, siBuffer)) {
                return sensor;
            }
        }
        return null;
    }

    /**
     * Returns -1 when the sensor is not in the list.
     */
    private int getSensorPosition(Sensor sensor) {
        return sensors.indexOf(sensor);
    }


}
