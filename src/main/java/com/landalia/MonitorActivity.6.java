package com.landalia;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import com.landalia.monitor.bean.ContactDevice;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.monitor.view.SpeakingView;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CloudServiceUtil;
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
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.menulist.MenuItemView;
import com.landalia.widget.menulist.MenuRecycleView;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.BaseP2PView;
import com.p2p.core.P2PView;
import com.fenrevo.iotvideo.utils.LogUtils;

import vendor.p2p.core.DeviceCommander;
import app.netconfig.NetUtils2;
import vendor.media.video.model.VideoModeItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public Contact contact;
    public TextView tx_help;
    public TextView tx_open_offline_notify;
    public TextView tx_offline_time;
    public LinearLayout ll_offline;
    public ImageView iv_p_video;
    public ImageView iv_p_speak;
    public ImageView iv_p_screenshot;
    public ImageView iv_p_voice;
    public RelativeP2PView layout_p2p;
    public LinearLayout l_control;
    public ImageView iv_full_screen;
    public ImageView iv_hangup;
    public ImageView iv_l_voice;
    public ImageView iv_l_screenshot;
    public ImageView iv_l_speak;
    public ImageView iv_l_video;
    public ArrayList<MenuItemView> list = new ArrayList<>();
    public MenuRecycleView control_list;
    public MonitorBottomControlView p_control;
    public ImageView back_btn;
    public ImageView iv_set;
    public int screenOrientation;
    public Context context;
    public TextView titleTv;
    public RelativeLayout header_rl;
    public RelativeLayout title_rl;
    public RelativeLayout layout_title;
    public RelativeLayout rl_control;
    public RelativeLayout bottom_control_rl;
    public MonitorTitleView titleViewPor;
    public MonitorTitleView titleViewLand;
    // 图表size 改变
    public SeekBar seebar_zoom;
    public ImageView zoom_add;
    public ImageView zoom_reduce;
    public ImageView zoom_control_iv;
    public boolean isSurpportOpenDoor = false; // 是否支持开门
    public HeaderView header_view;
    public RelativeLayout rl_zoom;
    public MonitorLoadErrorView loadErrorView;

    // updatepwddialog
    public boolean isUpdateingPwd;
    public UpdatePwdManger updatePwdManger;
    public ArrayList<VideoModeItem> video_modes = new ArrayList<>();
    public FrameLayout layout_center;
    public ImageView door_control_iv;

    public RelativeLayout talking_rl;
    public SpeakingView mIvTalkingAnim;
    public ImageView mIvDirectSwitch;
    public DirectionControlView mDirectionControlView;//左侧控制View
    public DirectionControlView mCenterDirectionCtlView;//居中控制View
    public GridPopupMenu mCenterGridCtlView;//居中菜单栏
    public GridPopupMenu mCenterGridCtlView2;//居中菜单栏--另一半
    public FrameLayout center_ctl_fl;//居中菜单父布局--用于动态加载上下布局
    //--------begins menu 菜单相关data
    public GridPopupMenu.MenuItem playbackItem;
    public GridPopupMenu.MenuItem alarmItem;
    public GridPopupMenu.MenuItem lightItem;
    public GridPopupMenu.MenuItem multiItem;
    public GridPopupMenu.MenuItem whiteLightItem;
    public GridPopupMenu.MenuItem infraredItem;
    public GridPopupMenu.MenuItem driveLightItem;
    public GridPopupMenu.MenuItem garageLightItem;
    public GridPopupMenu.MenuItem sensorItem;
    public GridPopupMenu.MenuItem presetPointItem;
    //--------end menu 菜单相关data

    public MobileFlowTipView llMobileFlowTip;
    public MonitorDeviceListView mMonitorDeviceListView;//设备切换列表

    public boolean hasHeadPermission;//是否有摇头控制权限

    public int videoMode;//视频品质
    public List<GridPopupMenu.MenuItem> menuItemList;//菜单项列表

    public WeakHandler weakHandler;//弱引用handler

    public TimerTask task;
    public Timer touchTimer;

    //视频品质按钮
    public TextView mTvDefinition;

    //设备列表popupwindow消失时取消标题选中状态
    public PopupWindow.OnDismissListener onDismissedListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            LogUtils.d("MonitorActivity", "PopupWindow onDismiss");
            titleTv.setSelected(false);
        }
    };

    //画面角度变化时通知设备
    public BaseP2PView.SurfaceListener SurfaceListner = new BaseP2PView.SurfaceListener() {
        @Override
        public void onAngleChangeListner() {
            DeviceCommander.getInstance().notifyAngleChanged(channelId);
        }
    };

    //初始化多路switch菜单集合布局
    private void initGridLayout() {
        int[] menuImgRes = {R.drawable.kaiguan, R.drawable.more_btn_detection, R.drawable.more_btn_infralight,
                R.drawable.more_btn_whitelight, R.drawable.more_btn_redlight, R.drawable.daolu_car, R.drawable.ku_car,
                R.drawable.more_btn_st, R.drawable.yuzhidian, R.drawable.x};//总menu
        String[] menuName = {getResources().getString(R.string.more_btn_start_record), //录像回放
                getResources().getString(R.string.more_btn_detection), // 移动侦测
                getResources().getString(R.string.more_btn_infralight),//夜视
                getResources().getString(R.string.more_btn_whitelight),//白光灯
                getResources().getString(R.string.more_btn_redlight),//xe灯
                getResources().getString(R.string.str_dao_car_title),//car1
                getResources().getString(R.string.str_ku_car_title),//car2
                getResources().getString(R.string.more_btn_st), //传感器
                getResources().getString(R.string.str_yu_zhi_dian_title),//预置点
                getResources().getString(R.string.str_multi_preview_title)//多路预览
        };
        // The base-class default arrays are replaced here, so indices 0..9 of the drawable and
        // name arrays must stay in the same order; each menu item below reads its slot by the same
        // number as its type.
        DEFAULT_DRAWABLE_ARRAY = menuImgRes;
        DEFAULT_NAME_ARRAY = menuName;
        /**
         *
         * @param type menu操作类型
         * @param drawableId menu可用资源id
         * @param title 菜单标签
         * @param controlType 菜单控制类型
         * @param isRed 是否选中
         */
        playbackItem = new GridPopupMenu.MenuItem(0, DEFAULT_DRAWABLE_ARRAY[0], menuName[0], DEFAULT_CONTROL_MODE[0], false);
        alarmItem = new GridPopupMenu.MenuItem(1, DEFAULT_DRAWABLE_ARRAY[1], DEFAULT_NAME_ARRAY[1], DEFAULT_CONTROL_MODE[1], alarmOn(contact));
        driveLightItem = new GridPopupMenu.MenuItem(5, DEFAULT_DRAWABLE_ARRAY[5], DEFAULT_NAME_ARRAY[5], DEFAULT_CONTROL_MODE[5], false);
        multiItem = new GridPopupMenu.MenuItem(9, DEFAULT_DRAWABLE_ARRAY[9], DEFAULT_NAME_ARRAY[9], DEFAULT_CONTROL_MODE[9], false);
        garageLightItem = new GridPopupMenu.MenuItem(6, DEFAULT_DRAWABLE_ARRAY[6], DEFAULT_NAME_ARRAY[6], DEFAULT_CONTROL_MODE[6], false);
        presetPointItem = new GridPopupMenu.MenuItem(8, DEFAULT_DRAWABLE_ARRAY[8], DEFAULT_NAME_ARRAY[8], DEFAULT_CONTROL_MODE[8], false);
        lightItem = new GridPopupMenu.MenuItem(4, DEFAULT_DRAWABLE_ARRAY[4], DEFAULT_NAME_ARRAY[4], DEFAULT_CONTROL_MODE[4], false);
        sensorItem = new GridPopupMenu.MenuItem(7, DEFAULT_DRAWABLE_ARRAY[7], DEFAULT_NAME_ARRAY[7], DEFAULT_CONTROL_MODE[7], false);
        whiteLightItem = new GridPopupMenu.MenuItem(3, DEFAULT_DRAWABLE_ARRAY[3], DEFAULT_NAME_ARRAY[3], DEFAULT_CONTROL_MODE[3], false);
        infraredItem = new GridPopupMenu.MenuItem(2, DEFAULT_DRAWABLE_ARRAY[2], DEFAULT_NAME_ARRAY[2], DEFAULT_CONTROL_MODE[2], false);

        // Both grid views receive the same list instance, so items added later to menuItemList
        // show in both once setMenuList is called again, as initUIbyDeviceType does.
        menuItemList = new ArrayList<>();
        mCenterGridCtlView.setMenuList(menuItemList);
        mCenterGridCtlView2.setMenuList(menuItemList);
        mCenterGridCtlView.setOnItemClickedListener(itemClickedListener);
        mCenterGridCtlView2.setOnItemClickedListener(itemClickedListener);
    }


    /**
     * 初始化设备列表
     */
    private void initMonitorDeviceList() {
        // IoT devices are skipped, so the device list can be shorter than the contact list; the
        // current contact is marked selected by matching contactId.
        List<Contact> contacts = FList.getInstance().list();
        List<ContactDevice> menuItems = new ArrayList<>();
        ContactDevice contactDevice;
        for (Contact contactTemp : contacts) {
            boolean isIoTDeviceFlag = Utils.isIoTDevice(contactTemp);
            if (isIoTDeviceFlag) {
                continue;//=true则退出本轮循环
            }
            contactDevice = new ContactDevice(contactTemp);
            menuItems.add(contactDevice);
            // This compares against contact.contactId, so the current contact and its id must be
            // set before this runs.
            if (contactTemp.contactId.equals(contact.contactId)) {
                contactDevice.setSelected(true);
            }
        }
        // The view is created once and sized from the full contact count, IoT devices included;
        // later calls only replace its menu list.
        if (mMonitorDeviceListView == null) {
            mMonitorDeviceListView = new MonitorDeviceListView(this, contacts.size());
        }
        mMonitorDeviceListView.setMenuList(menuItems);
    }

    /**
     * Task and timer are each created only if null, so repeated calls reuse the same objects
     * rather than stacking new timers.
     */
    private void initTimer() {
        LogUtils.e("MonitorActivity", "initTimer");
        if (task == null) {
            task = new MyTask();
        }
        if (touchTimer == null) {
            touchTimer = new Timer();
        }
    }

    /**
     * 初始化界面并设置点击事件
     */
    private void initUI() {
        title_rl = (RelativeLayout) findViewById(R.id.rl_title);

        /* #begins 布局中间菜单栏*/
        mCenterGridCtlView = (GridPopupMenu) findViewById(R.id.id_gpm_center_ctl_view_sc1);
        mCenterGridCtlView2 = (GridPopupMenu) findViewById(R.id.id_gpm_center_ctl_view_sc2);
        center_ctl_fl = (FrameLayout) findViewById(R.id.fl_center_ctl);
        //布局中间方向控制菜单
        mCenterDirectionCtlView = (DirectionControlView) findViewById(R.id.dcv_center_ctl);
        /* #end 布局中间菜单栏*/

        /* #begins 横竖屏头部布局*/
        //横竖屏切换管理
        titleViewPor = (MonitorTitleView) findViewById(R.id.titleviewpor);
        titleViewLand = (MonitorTitleView) findViewById(R.id.titleviewland);
        titleViewPor.setBackClickListener(backClickListener);
        titleViewLand.setBackClickListener(backClickListener);
        //布局语音对讲控制菜单
        mTvDefinition = (TextView) findViewById(R.id.tv_video_definition);
        mTvDefinition.setOnClickListener(this);
        talking_rl = (RelativeLayout) findViewById(R.id.talking_rl);
        mIvTalkingAnim = (SpeakingView) findViewById(R.id.iv_talking_anim);
        mIvDirectSwitch = (ImageView) findViewById(R.id.iv_direct_switch);
        mIvDirectSwitch.setOnClickListener(this);
        //左侧方向控制按钮
        mDirectionControlView = (DirectionControlView) findViewById(R.id.dcv_left_ctl);
        /* #end 横竖屏头部布局*/

        bottom_control_rl = (RelativeLayout) findViewById(R.id.bottom_control_rl);
        pView = (P2PView) findViewById(R.id.sv_seeview);
        pView.setBackgroundColor(getResources().getColor(com.dradenia.chinacomponent.R.color.black));
        pView.setSurfaceListner(SurfaceListner);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        titleTv = (TextView) findViewById(com.cydara.R.id.title);
        iv_p_video = (ImageView) findViewById(R.id.iv_p_video);
        iv_p_speak = (ImageView) findViewById(R.id.iv_p_speak);
        iv_p_screenshot = (ImageView) findViewById(R.id.iv_p_screenshot);
        iv_p_voice = (ImageView) findViewById(R.id.iv_p_voice);
        header_rl = (RelativeLayout) findViewById(R.id.rl_header);
        layout_p2p = (RelativeP2PView) findViewById(R.id.layout_p2p);
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        p_control = (MonitorBottomControlView) findViewById(R.id.p_control);
        l_control = (LinearLayout) findViewById(R.id.l_control);
        iv_full_screen = (ImageView) findViewById(R.id.iv_full_screen);
        iv_hangup = (ImageView) findViewById(R.id.iv_hangup);
        iv_l_voice = (ImageView) findViewById(R.id.iv_l_voice);
        iv_l_screenshot = (ImageView) findViewById(R.id.iv_l_screenshot);
        iv_l_speak = (ImageView) findViewById(R.id.iv_l_speak);
        iv_l_video = (ImageView) findViewById(R.id.iv_l_video);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        control_list = (MenuRecycleView) findViewById(R.id.control_list);
        seebar_zoom = (SeekBar) findViewById(R.id.seebar_zoom);
        zoom_add = (ImageView) findViewById(R.id.zoom_add);
        zoom_reduce = (ImageView) findViewById(R.id.zoom_reduce);
        rl_zoom = (RelativeLayout) findViewById(R.id.rl_zoom_bt);
        iv_set = (ImageView) findViewById(R.id.iv_set);
        tx_offline_time = (TextView) findViewById(R.id.tx_offline_time);
        tx_help = (TextView) findViewById(R.id.tx_help);
        tx_open_offline_notify = (TextView) findViewById(R.id.tx_open_offline_notify);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        llMobileFlowTip = (MobileFlowTipView) findViewById(R.id.ll_mobile_flow_tip);
        layout_center = (FrameLayout) findViewById(R.id.layout_center);
        door_control_iv = (ImageView) findViewById(R.id.door_control_iv);
        zoom_control_iv = (ImageView) findViewById(R.id.zoom_control_iv);

        door_control_iv.setOnClickListener(this);
        zoom_control_iv.setOnClickListener(this);

        // Must run before initUIbyDeviceType, which adds sensorItem to menuItemList and would fail
        // if the list and items were not yet built.
        initGridLayout();
        // Mobile data shows the flow tip; Wi-Fi shows the remind tip only when the current network
        // is not the device's AP Wi-Fi.
        if (WifiUtils.isMobileConnected(context)) {
            llMobileFlowTip.show();
        } else if (WifiUtils.isWifiConnected(context) && !ApUtils.currentNetIsApWifi()) {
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
        title_rl.setOnClickListener(this);
        // The zoom bar starts at progress 10 before its listener is set, so this initial value
        // fires no zoom callback.
        seebar_zoom.setProgress(10);
        seebar_zoom.setOnSeekBarChangeListener(seekBarChangeListener);
        header_view = new HeaderView(this);
        header_view.setBlackFore();
        // Requires contact to be non-null here, unlike initUIbyDeviceType, which returns early on
        // null.
        header_view.updateMonitorImage(contact.contactId);
        header_rl.addView(header_view);
        loadErrorView = new MonitorLoadErrorView(context);
        loadErrorView.setRefreshClickListener(refreshClickListener);
        layout_p2p.addView(loadErrorView);
        updatePwdManger = new UpdatePwdManger(this, contact, loadErrorView, this);
        initUIbyDeviceType();
        // Orientation is reset to portrait before the orientation listener starts, so the first
        // change is measured from portrait.
        screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        startListenerOrientation();
        layout_p2p.setScreenShotListener(screenShotListener);
        //根据权限信息设置left_control是否显示
        hasHeadPermission = HeadShakePermissionUtil.hasPermission(contact);
        pView.setShakeHeadPermission(HeadShakePermissionUtil.hasShakeHeadPermission(contact));
        // Without head-shake permission the center layout is hidden and the direction switch
        // disabled, so direction controls cannot be opened.
        if (hasHeadPermission) {
            layout_center.setVisibility(View.VISIBLE);
            mIvDirectSwitch.setEnabled(true);
        } else {
            mIvDirectSwitch.setEnabled(false);
            layout_center.setVisibility(View.GONE);
        }
        isUpdateingPwd = false;

        llMobileFlowTip.setOnEventListener(new MobileFlowTipView.OnEventClickListener() {
            @Override
            public void onClose() {
                String tipText = llMobileFlowTip.getTipText();
                LogUtils.e("MonitorActivity", "onClose,tipText:" + tipText);
                // A close is recorded unless the tip is showing the cloud-service-investing text,
                // so closing that message does not suppress the cloud service tip.
                if (!getResources().getString(R.string.cloud_server_investing).equals(tipText)) {
                    CloudServiceUtil.putCloseCloudServiceTip(context, contact, 1);
                }
            }

            @Override
            public void onFlowTimeOut() {
                LogUtils.e("MonitorActivity", "onFlowTimeOut");
                showRemindTip();
            }

            @Override
            public void onToBuyCloud() {
                LogUtils.e("MonitorActivity", "onToBuyCloud");
                CloudServiceUtil.toBuyCloudService(context, contact, "normalMonitor");
            }
        });
        //----------begin 设备列表
        initMonitorDeviceList();
        //设备列表子项点击事件
        mMonitorDeviceListView.setOnItemClickedListener(onItemClickedListener);
        //设备列表popupwindow消失监听
        mMonitorDeviceListView.setOnDismissListener(onDismissedListener);
        //方向控制按钮监听
        mCenterDirectionCtlView.setOnDirectionPressListener(onDirectionPressListener);
        mDirectionControlView.setOnDirectionPressListener(onDirectionPressListener);
        p_control.setOnModeClickedListener(onModeClickedListener);
        //----------end 设备列表
        //简单的handler采用弱引用
        weakHandler = new WeakHandler(this);
    }

    private void initUIbyDeviceType() {
        if (contact == null) {
            return;
        }
        // For non-smart-home contacts with add type 2 under permission management, the result of
        // hasPermission(6) is not used.
        if (!contact.isSmartHomeContatct()) {
            if (contact.getAddType() == 2) {
                if (contact.isStartPermissionManage()) {
                    //判断是否有云镜控制权限
                    contact.hasPermission(6);
                }
            }
        } else if (contact.getAddType() != 2) {
            //添加传感器按钮
            if (!containsIndex(7)) {
                //生成并显示传感器按钮
                menuItemList.add(sensorItem);
            }
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
        }
        // Type 5 contacts or door-capable devices make the speak buttons click-driven instead of
        // press-and-hold; their touch listeners are removed first.
        if (contact.contactType == 5
                || isSurpportOpenDoor) {
            iv_p_speak.setOnTouchListener(null);
            iv_l_speak.setOnTouchListener(null);
            iv_p_speak.setOnClickListener(this);
            iv_l_speak.setOnClickListener(this);
            // The door button shows unless the contact is add type 2 under permission management
            // without permission 7.
            if (contact.getAddType() != 2 || !contact.isStartPermissionManage()
                    || contact.hasPermission(7)) {
                door_control_iv.setVisibility(View.VISIBLE);
            }
        } else {
            iv_p_speak.setOnTouchListener(this);
            iv_l_speak.setOnTouchListener(this);
        }
        control_list.setDatas(list);
    }

    private void initVideoFormat() {
        if (contact == null) {
            return;
        }
        // The stored clarity is read per device type and id; the label below is looked up from
        // this mode.
        videoMode = SharedPreferencesManager.getInstance().getCurrentDeviceClarity(context, contact.contactType, contact.contactId);
        video_modes.clear();
        // Type 2 contacts offer only modes 5 and 6; others also offer mode 7 first, so list
        // positions differ by type and getPositionByVideoMode must map a mode to the matching
        // index.
        if (contact.contactType == 2) {
            video_modes.add(new VideoModeItem(getResources().getString(R.string.video_mode_smooth), 5));
            video_modes.add(new VideoModeItem(getResources().getString(R.string.video_mode_clear), 6));
        } else {
            video_modes.add(new VideoModeItem(getResources().getString(R.string.video_mode_fluency), 7));
            video_modes.add(new VideoModeItem(getResources().getString(R.string.video_mode_smooth), 5));
            video_modes.add(new VideoModeItem(getResources().getString(R.string.video_mode_clear), 6));
        }
        //设置选择画面消息
        mTvDefinition.setText(video_modes.get(getPositionByVideoMode()).getName());
    }

    private void initp2pView() {
        initP2PView(contact.contactType, 1);

        // 初始化缩放界面
        WindowManager wm = this.getWindowManager();
        // The scale view is sized to the full default display, read in the current orientation.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        initScaleView(width, height);

    }

    /**
     * True only when VAS is supported globally, the contact is not add type 2 or contact type 2,
     * and its supportVas value is 2.
     */
    private boolean is4GSupportVas() {
        if (contact != null) {
            if (VasGetInfoUtils.isSupportVas() && contact.getAddType() != 2 && contact.contactType != 2) {
                int supportVas = contact.getSupportVas();
                if (supportVas == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isP2pConnected() {
        // Returns false when no active account exists or any of the four session strings fails to
        // parse.
        Account account = AccountPersist.getInstance().getActiveAccountInfo(MonitorActivity.this);
        if(account == null){
            return false;
        }
        try {
            // Each value is parsed as a long and then narrowed to int, keeping only the low 32
            // bits; for example 4294967297 becomes 1.
            int SessionID = (int) Long.parseLong(account.rCode1);
            int rCode2 = (int) Long.parseLong(account.rCode2);
            int nConnectSessionID = (int) Long.parseLong(account.sessionId);
            int nConnectSessionID2 = (int) Long.parseLong(account.SessionId2);
            if (account != null) {
                int nLensIndex = NetUtils2.parseVersion(AppConfig.Relese.VERSION);
                return DeviceCommander.getInstance().p2pConnect(account.three_number, nConnectSessionID, nConnectSessionID2, SessionID, rCode2, nLensIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    private boolean isSupportVas() {
        LogUtils.e("MonitorActivity", "start Check isSupportVas");
        if (contact != null) {
            LogUtils.e("MonitorActivity", "addType = " + contact.getAddType() + "contactType = " + contact.contactType +
                    ", vas 2 == supportVas:" + (contact.getSupportVas()) + ", = " + contact.getCloudEventStatus());
            // Add type 2 and 4G devices always return false; for other non-type-2 contacts, both
            // supportVas == 2 and the isSupportVas flag are needed.
            if (VasGetInfoUtils.isSupportVas() && contact.getAddType() != 2) {
                if (contact.isSupport4G()) {
                    return false;
                }
                if (contact.contactType != 2) {//支持vas的情况下，事件云服务的开关
                    int supportVas = contact.getSupportVas();
                    if (supportVas == 2 && contact.isSupportVas) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Delegates with true as the second argument of the two-argument overload.
     */
    private void monitorFinish(boolean isSwich) {
        monitorFinish(isSwich, true);
    }

}
