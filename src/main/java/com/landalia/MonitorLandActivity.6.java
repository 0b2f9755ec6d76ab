package com.landalia;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WifiUtils;
import com.landalia.widget.HeaderView;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.MultiMonitorDialog;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.menulist.MenuItemView;
import com.landalia.widget.menulist.MenuRecycleView;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.BaseP2PView;
import com.p2p.core.P2PView;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.control.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import app.netconfig.NetUtils2;
import sdk.media.video.model.VideoMode;
import java.util.ArrayList;
import java.util.List;

public class MonitorLandActivity extends BaseMonitorActivity implements
        View.OnClickListener, View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public boolean isReject = false;
    public boolean isCloseVoice = false;
    public boolean isRecording = false;
    public boolean isSpeak = false;
    public AudioManager audioManager = null;
    public int currentVolume;
    public ImageView back_btn, iv_p_video, iv_p_speak, iv_p_screenshot,
            iv_p_voice;
    public TextView titleTv;
    public Context context;
    public TextView tx_offline_time, tx_help, tx_open_offline_notify;
    public LinearLayout ll_offline;
    public HeaderView header_view;
    public RelativeLayout header_rl;
    public ImageView iv_full_screen, iv_hangup, iv_l_voice, iv_l_screenshot,
            iv_l_speak, iv_l_video;
    public LinearLayout l_control;
    public RelativeLayout rl_control, rl_zoom;
    public SeekBar seebar_zoom;
    public ImageView zoom_add, zoom_reduce;
    public ImageView iv_set;
    public MenuRecycleView control_list;
    public ArrayList<MenuItemView> list = new ArrayList<MenuItemView>();
    public boolean hasHeadPermission;
    public boolean isUpdateingPwd;
    public boolean isSurpportOpenDoor = false;
    public FrameLayout layout_center;
    public RelativeP2PView layout_p2p;
    public RelativeLayout layout_title;
    public MonitorBottomControlView p_control;
    public Contact contact;
    public RelativeLayout title_rl, talking_rl, bottom_control_rl;
    public GridPopupMenu mCenterGridCtlView, mCenterGridCtlView2;
    public DirectionControlView mCenterDirectionCtlView, mDirectionControlView;
    public TextView mTvDefinition;
    public SpeakingView mIvTalkingAnim;
    public ImageView mIvDirectSwitch;
    public FrameLayout center_ctl_fl;

    public ImageView door_control_iv, zoom_control_iv;
    public UpdatePwdManger updatePwdManger;
    public int lockState = -1;
    public int channelId = -1;
    public MultiMonitorDialog multiMonitorDialog;
    public ArrayList<String> multiList;
    public int videoMode;
    public WeakHandler weakHandler;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    public ArrayList<VideoMode> video_modes = new ArrayList<>();
    public boolean rejectMonitor;
    public MonitorLoadErrorView loadErrorView;
    public MobileFlowTipView llMobileFlowTip;
    public MonitorDeviceListView mMonitorDeviceListView;
    public List<GridPopupMenu.MenuItem> menuItemList;
    public GridPopupMenu.MenuItem sensorItem;
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            titleTv.setSelected(false);
        }
    };
    public BaseP2PView.SurfaceListener SurfaceListner = new BaseP2PView.SurfaceListener() {

        @Override
        public void onAngleChangeListner() {
            // Every angle change of the surface is passed on to the device for the current
            // channelId, which is -1 until a channel is assigned.
            DeviceCommander.getInstance().notifyAngleChanged(channelId);

        }
    };

    private boolean isSupportVas() {
        LogUtils.e("MonitorLandActivity", "isSupportVas");
        // Cloud service support is reported as false straight away when contact is null or the
        // Vietnamese check is true, before any contact fields are read.
        if (contact != null && !NetUtils2.isVietnamese(context)) {
            LogUtils.e("MonitorLandActivity", "addType = " + contact.getAddType() + "contactType = " + contact.contactType +
                    ", vas = " + contact.getSupportVas() + ", = " + contact.getCloudEventStatus());
            // All four conditions must hold, including getSupportVas() returning exactly 2; any
            // other value means false.
            if (VasGetInfoUtils.isSupportVas() && contact.getAddType() != 2 && contact.contactType != 2
                    && contact.getSupportVas() == 2) {
                return true;
            }
        }
        return false;
    }


    private void initUI() {
        title_rl = (RelativeLayout) findViewById(R.id.rl_mintitle);
        mCenterGridCtlView = (GridPopupMenu) findViewById(R.id.circle_controller);
        mCenterGridCtlView2 = (GridPopupMenu) findViewById(R.id.circle_controller2);
        mCenterDirectionCtlView = (DirectionControlView) findViewById(R.id.direction_controller);
        titleViewPor = (MonitorTitleView) findViewById(R.id.title_view);
        titleViewLand = (MonitorTitleView) findViewById(R.id.title_view_land);
        titleViewPor.setBackClickListener(backClickListener);
        titleViewLand.setBackClickListener(backClickListener);
        //清晰度选择
        mTvDefinition = (TextView) findViewById(R.id.tv_definition);
        mTvDefinition.setOnClickListener(this);
        //说话动画
        mIvTalkingAnim = (SpeakingView) findViewById(R.id.iv_talking_animation);
        talking_rl = (RelativeLayout) findViewById(R.id.rl_mic);
        //横竖屏切换
        mIvDirectSwitch = (ImageView) findViewById(R.id.iv_screen_direction);
        mIvDirectSwitch.setOnClickListener(this);
        //右侧摇控方向控制图标
        mDirectionControlView = (DirectionControlView) findViewById(R.id.control_controller_land);
        //竖屏下的底部控制栏
        bottom_control_rl = (RelativeLayout) findViewById(R.id.rl_bottom_controller);
        center_ctl_fl = (FrameLayout) findViewById(R.id.fl_center_control);


        pView = (P2PView) findViewById(R.id.surface_p2p_view);
        pView.setBackgroundColor(this.getResources().getColor(com.dradenia.chinacomponent.R.color.black));
        pView.setSurfaceListner(SurfaceListner);
        back_btn = (ImageView) findViewById(R.id.btn_back);
        titleTv = (TextView) findViewById(com.cydara.R.id.title);
        iv_p_video = (ImageView) findViewById(R.id.iv_p_video);
        iv_p_speak = (ImageView) findViewById(R.id.iv_p_speak);
        iv_p_screenshot = (ImageView) findViewById(R.id.iv_p_screenshot);
        iv_p_voice = (ImageView) findViewById(R.id.iv_p_voice);
        header_rl = (RelativeLayout) findViewById(R.id.rl_header);
        header_view = new HeaderView(this);
        header_rl.addView(header_view);
        layout_p2p = (RelativeP2PView) findViewById(R.id.view_p2p_monitor);
        layout_title = (RelativeLayout) findViewById(R.id.rl_videoview);
        p_control = (MonitorBottomControlView) findViewById(R.id.controller_vew);
        l_control = (LinearLayout) findViewById(R.id.ll_controller);
        iv_full_screen = (ImageView) findViewById(R.id.iv_quanping);
        iv_hangup = (ImageView) findViewById(R.id.iv_guaduan);
        iv_l_voice = (ImageView) findViewById(R.id.iv_l_voice);
        iv_l_screenshot = (ImageView) findViewById(R.id.iv_l_screenshot);
        iv_l_speak = (ImageView) findViewById(R.id.iv_l_speak);
        iv_l_video = (ImageView) findViewById(R.id.iv_l_video);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        control_list = (MenuRecycleView) findViewById(R.id.menu_list);
        seebar_zoom = (SeekBar) findViewById(R.id.sb_bar);
        zoom_add = (ImageView) findViewById(R.id.iv_add);
        zoom_reduce = (ImageView) findViewById(R.id.iv_reduce);
        rl_zoom = (RelativeLayout) findViewById(R.id.rl_zoom);
        iv_set = (ImageView) findViewById(R.id.iv_set);
        tx_offline_time = (TextView) findViewById(R.id.tx_offline);
        tx_help = (TextView) findViewById(R.id.tx_offline_help);
        tx_open_offline_notify = (TextView) findViewById(R.id.tx_offline_notify);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        llMobileFlowTip = (MobileFlowTipView) findViewById(R.id.ll_mobile_flow_tip);

        layout_center = (FrameLayout) findViewById(R.id.fl_center);
        door_control_iv = (ImageView) findViewById(R.id.iv_door);
        zoom_control_iv = (ImageView) findViewById(R.id.iv_zoom);
        door_control_iv.setOnClickListener(this);
        zoom_control_iv.setOnClickListener(this);
        title_rl.setOnClickListener(this);
        initGridLayout();
        //判断当前网络状态，3G/4G，非WiFi模式下提示用户是否继续
        if (WifiUtils.isMobileConnected(context)) {
            llMobileFlowTip.show();
        } else if (WifiUtils.isWifiConnected(context) && !ApUtils.currentNetIsApWifi()) {
            //判断是否是提示当前是WiFi模式，且有设置云服务的通知提示
            showRemindTip();
        }
        showSpearkUI();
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
        iv_l_speak.setOnClickListener(this);
        iv_l_video.setOnClickListener(this);
        zoom_add.setOnClickListener(this);
        zoom_reduce.setOnClickListener(this);
        rl_zoom.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        // The zoom bar starts at 10 before its listener is attached, so this initial value does
        // not trigger a zoom change.
        seebar_zoom.setProgress(10);
        seebar_zoom.setOnSeekBarChangeListener(seekBarChangeListener);
        header_view.setBlackFore();
        // contact must already be set before initUI runs; it is dereferenced here without a null
        // check.
        header_view.updateMonitorImage(contact.contactId);

        loadErrorView = new MonitorLoadErrorView(context);
        loadErrorView.setRefreshClickListener(refreshClickListener);
        layout_p2p.addView(loadErrorView);
        updatePwdManger = new UpdatePwdManger(this, contact, loadErrorView, this);
        initUIbyDeviceType();
        layout_p2p.setScreenShotListener(screenShotListener);
        hasHeadPermission = HeadShakePermissionUtil.hasPermission(contact);
        pView.setShakeHeadPermission(HeadShakePermissionUtil.hasShakeHeadPermission(contact));


        // Without head permission the centre pad is hidden and the orientation switch is disabled
        // together, so the two always match.
        if (hasHeadPermission) {
            layout_center.setVisibility(View.VISIBLE);
            mIvDirectSwitch.setEnabled(true);
        } else {
            layout_center.setVisibility(View.GONE);
            mIvDirectSwitch.setEnabled(false);
        }

        isUpdateingPwd = false;
        llMobileFlowTip.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
            @Override
            public void onClose() {
                String tipText = llMobileFlowTip.getTipText();
                LogUtils.e("MonitorLandActivity", "onClose,tipText:" + tipText);
                // Closing the plain mobile-data hint does not record anything; closing the
                // cloud-service version of the tip saves a flag for this user and device so it is
                // not shown again.
                if (!getResources().getString(R.string.watch_content_mobile_hint).equals(tipText)) {
                    //非WiFi模式点击关闭  关闭对当前用户当前设备的云服务通知提示,点击跳转购买不需要标记通知提示
                    CloudServiceUtil.putCloseCloudServiceTip(context, contact, 1);
                }
            }

            @Override
            public void onFlowTimeOut() {
                LogUtils.e("MonitorLandActivity", "onFlowTimeOut");
                //如果设置了云服务提示功能，则切换到云服务通知
                showRemindTip();
            }

            @Override
            public void onToBuyCloud() {
                LogUtils.e("MonitorLandActivity", "onToBuyCloud");
                CloudServiceUtil.toBuyCloudService(context,
                        contact, "normalMonitor");
            }
        });

        initMonitorDeviceList();
        mMonitorDeviceListView.setOnItemClickedListener(onItemClickedListener);
        mMonitorDeviceListView.setOnDismissListener(onDismissedListener);
        mCenterDirectionCtlView.setOnDirectionPressListener(onDirectionPressListener);
        mDirectionControlView.setOnDirectionPressListener(onDirectionPressListener);
        p_control.setOnModeClickedListener(onModeClickedListener);
        // The handler is created only here, so messages must not be posted to it before initUI has
        // run.
        weakHandler = new WeakHandler(this);


        layout_title.setVisibility(View.GONE);
        p_control.setVisibility(View.GONE);
        // The header image is made square at the full screen width, for example 1080 x 1080 on a
        // screen 1080 pixels wide, and FIT_XY stretches the image to fill it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) header_view
                .getLayoutParams();
        lp.width = DensityUtil.getScreenWidth(this);
        lp.height = DensityUtil.getScreenWidth(this);
        header_view.setLayoutParams(lp);
        header_view.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void initUIbyDeviceType() {
        if (contact == null) {
            return;
        }
        // The sensor entry is added only once, guarded by containsIndex(7), because this method
        // can run again and menuItemList is shared by both grid menus.
        if (contact.isSmartHomeContatct() && contact.getAddType() != 2) {
            if (!containsIndex(7)) {
                menuItemList.add(sensorItem);
            }
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
        }
        // Push-to-talk by touch is used unless the device is type 5 or supports opening the door;
        // in that case the speak buttons switch to plain clicks and the door button can appear.
        if (contact.contactType != 5 && !isSurpportOpenDoor) {
            iv_p_speak.setOnTouchListener(this);
            iv_l_speak.setOnTouchListener(this);
        } else {
            iv_p_speak.setOnTouchListener(null);
            iv_l_speak.setOnTouchListener(null);
            iv_p_speak.setOnClickListener(this);
            iv_l_speak.setOnClickListener(this);
            // The door button is hidden only when all of these hold: addType is 2, permission
            // management is on, and permission 7 is missing.
            if (contact.getAddType() != 2 || !contact.isStartPermissionManage() || contact.hasPermission(7)) {
                door_control_iv.setVisibility(View.VISIBLE);
            }
        }
        control_list.setDatas(list);
    }

    private void initVideoFormat() {
        if (contact == null) {
            return;
        }
        videoMode = SharedPreferencesManager.getInstance().getCurrentDeviceClarity(context, contact.contactType, contact.contactId);
        video_modes.clear();

        // Type 2 devices get no auto option, so positions in video_modes differ by type;
        // getPositionByVideoMode has to map mode codes 5, 6 and 7 against this exact order.
        if (contact.contactType == 2) {
            video_modes.add(new VideoMode(getResources().getString(R.string.standard_definition), 5));
            video_modes.add(new VideoMode(getResources().getString(R.string.high_definition), 6));
        } else {
            video_modes.add(new VideoMode(getResources().getString(R.string.auto_definition), 7));
            video_modes.add(new VideoMode(getResources().getString(R.string.standard_definition), 5));
            video_modes.add(new VideoMode(getResources().getString(R.string.high_definition), 6));
        }
        // This throws if getPositionByVideoMode returns a position outside the two or three
        // entries just added.
        mTvDefinition.setText(video_modes.get(getPositionByVideoMode()).getName());
    }


    /**
     * contact must not be null here. The display size is read at this moment, so the scale view
     * matches whichever orientation is active before changeUIByOrientation lays out the controls.
     */
    private void initp2pView() {
        initP2PView(contact.contactType, 1);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        initScaleView(width, height);
        changeUIByOrientation();
    }


    private boolean isP2pConnected() {

        Account info = AccountPersist.getInstance().getActiveAccountInfo(this);
        if (info == null) {
            return false;
        }
        // Any string that is not a number makes parseLong throw, and the catch turns that into
        // "not connected" instead of crashing the activity.
        try {
            // Each id and session string is parsed as a long and then narrowed to int, so only the
            // low 32 bits reach checkP2pConnected; a value above the int range wraps rather than
            // failing.
            int rCode0 = (int) Long.parseLong(info.rCode1);
            int rCode1 = (int) Long.parseLong(info.rCode2);
            int sesion0 = (int) Long.parseLong(info.sessionId);
            int sesion1 = (int) Long.parseLong(info.SessionId2);
            // info was already checked for null above, so this branch always takes the first arm.
            if (info != null) {
                int p2pVersion = NetUtils2.parseVersionNumber(AppConfig.Relese.VERSION);
                return DeviceCommander.getInstance().checkP2pConnected(info.three_number, sesion0, sesion1, rCode0, rCode1, p2pVersion);
            } else {
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    private boolean isValidPwd(String pwd) {
        // pwd must be non-null; a password of only spaces is rejected as empty, but the length
        // check below counts the untrimmed string, so 31 characters with spaces around them still
        // fail.
        if (TextUtils.isEmpty(pwd.trim())) {
            com.landalia.utils.T.showShort(context, R.string.tips_pwd_cannot_null);
            return false;
        }
        // At most 30 characters are accepted; a 30-character password passes and a 31-character
        // one shows the over-length toast.
        if (pwd.length() > 30) {
            com.landalia.utils.T.showShort(context, R.string.error_pwd_over_length);
            return false;
        }
        return true;
    }

    private void monitorFinish(boolean rejectMonitor, boolean unregister) {
        stopTouchTimer();
        if (unregister) {
            unregistReceiver();
        }
        // rejectMonitor is overwritten on every call, so the last caller decides its value even
        // when the stop itself was skipped.
        this.rejectMonitor = rejectMonitor;
        // only the first call stops the monitor
        if (!isReject) {
            isReject = true;
            if (isRecording) {
                stopMonitorReocding();
            }
            DeviceCommander.getInstance().stopMonitor(channelId);
        }
    }

    private void multiAction() {
        ActionTrackUtil.track(MonitorLandActivity.this, "monitor_multi_channel", "multi click");
        int devSize = FList.getInstance().getGDeviceSize();
        // The branch uses the count from getGDeviceSize: one device only shows a toast, two to
        // four go straight to multi-view, and more than four ask the user to pick through a
        // dialog.
        switch (devSize) {
            case 1:
                ActionTrackUtil.track(MonitorLandActivity.this, "monitor_just_one", "multi just one");

                List<Contact> tDevices = FList.getInstance().getTDevices();
                if (tDevices == null || tDevices.isEmpty()) {
                    com.landalia.utils.T.showLong(MyApp.app, getResources().getString(R.string.toast_tips_multi_monitor_no_device));
                } else {
                    com.landalia.utils.T.showLong(MyApp.app, getResources().getString(R.string.toast_tips_multi_monitor_one_device_fsg));
                }

                break;
            case 2:
            case 3:
            case 4:
                multiList.clear();
                List<Contact> gDevices = FList.getInstance().list();
                for (Contact dev : gDevices) {
                    // IoT devices are left out of the multi-view list, so the list can be shorter
                    // than devSize.
                    if (!Utils.isIoTDevice(dev)) {
                        multiList.add(dev.contactId);
                    }
                }
                toMultiMonitor();
                break;
            default:
                // The dialog is created once and reused while it stays open; both callbacks drop
                // it so the next tap builds a fresh one.
                if (multiMonitorDialog == null) {
                    multiMonitorDialog = new MultiMonitorDialog(MonitorLandActivity.this, contact.contactId);
                    multiMonitorDialog.setOnDialogItemClickListener(new MultiMonitorDialog.OnDialogItemClickListener() {
                        @Override
                        public void onCancel() {
                            ActionTrackUtil.track(MonitorLandActivity.this, "monitor_cancel_multi", "monitor_cancel_multi");
                            multiMonitorDialog = null;
                        }

                        @Override
                        public void onConfirm(ArrayList<String> monitorMultiList) {
                            ActionTrackUtil.track(MonitorLandActivity.this, "monitor_into_multi", "monitor_into_multi");
                            multiMonitorDialog = null;
                            // The list picked in the dialog replaces multiList outright instead of
                            // being merged into it.
                            multiList = monitorMultiList;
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

    private void noSpeak() {
        ActionTrackUtil.trackEvent(context,
                "intercom",
                "Intercom horizontal screen");
        iv_p_speak.setSelected(false);

        iv_l_speak.setSelected(false);
        // Muting the channel ends talking to the device; the two speak buttons, the animation and
        // the mic panel are reset to match.
        setMute(channelId, true);
        isSpeak = false;
        mIvTalkingAnim.stopLoading();
        talking_rl.setVisibility(View.GONE);
    }

    private void onSetClick() {
        ActionTrackUtil.track(context, "monitor_to_setting", "TJ_MONITOR_TO_SETTING");
        DeviceCommander.getInstance().startDeviceSetting(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        // The loading dialog is shown after the settings request is sent, so the request goes out
        // even if showing the dialog fails.
        showLoadingDialog();
    }

    private void openAudio() {
        DeviceCommander.getInstance().startAudio(channelId, 1);
    }

    private void openDoor() {
        // -1 (state not yet known) and 0 both take the wired path; any value other than -1, 0 or 1
        // opens nothing.
        if (lockState == -1 || lockState == 0) {//没有无线门铃
            wiredLock();
        } else if (lockState == 1) {//支持无线门铃
            wirelessLock();
        }
    }

    private void openVoice() {
        openVoiceState();
        // A stored volume of 0 means the stream was muted; it is raised to 1 so turning voice on
        // is actually audible.
        if (currentVolume == 0) {//是静音模式
            currentVolume = 1;
        }
        // audioManager may still be null here, in which case only the icons change and the stream
        // volume is left as it was.
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0);
        }
    }

    /**
     * 设置开启语音的状态
     */
    private void openVoiceState() {
        isCloseVoice = false;
        iv_p_voice.setImageResource(R.drawable.btn_shexiangtou_nor);
        iv_l_voice.setImageResource(R.drawable.ic_landmonitor_bottom_voice);
    }

}
