package com.landalia;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.RequiresApi;
import com.landalia.data.Contact;
import com.landalia.entity.Sensor;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.monitor.view.ArcPopupMenuLayout;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.monitor.view.MonitorBottomControlView;
import com.landalia.monitor.view.MonitorDeviceListView;
import com.landalia.syncdevice.NetDeviceOptioner;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.utils.WindowBrightUtil;
import com.landalia.widget.InputPasswordDialog;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.RelativeP2PView;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.landalia.widget.VideoStatusView;
import com.landalia.widget.control.MonitorPanView;
import com.landalia.widget.menulist.MenuItemView;
import com.p2p.core.pano.BasePanoActivity;

import sdk.device.core.DeviceCommander;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import app.netconfig.ActionTrackUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class PanoramaLandActivity extends BasePanoActivity implements View.OnClickListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {
    public WeakHandler weakHandler;
    public Context context;
    public AudioManager audioManager;
    public Contact contact;
    public int screenOrientation;

    public RelativeLayout layout_title,bottom_control_rl;
    public GridPopupMenu mCenterGridCtlView;
    public MonitorBottomControlView p_control;
    public MonitorTitleView titleViewLand;
    public MonitorTitleView titleViewPor;
    public ImageView iv_p_voice, iv_l_voice,iv_full_screen,iv_iot_watch_mode;
    public ImageView iv_hangup;
    public RelativeP2PView layout_p2p;
    public MonitorLoadErrorView loadErrorView;
    public MonitorPanView PanFunction;
    public VideoStatusView vRecordStatus;
    // 左边控制栏
    public RelativeLayout rl_control;
    // 视频横屏的控制放大缩小
    public MenuItemView cameraZoomItem;
    // 设备布防撤防
    public GridPopupMenu.MenuItem alarmItem;
    // 开关灯的item
    public MenuItemView redLightItem;
    public boolean needUpdatePwd;
    public UpdatePwdManger updatePwdManger;

    public InputPasswordDialog inputPwdDialog;
    public FrameLayout center_ctl_fl;
    /***
     * 静音声音判断
     **/
    public boolean isCloseVoice = false;
    /**
     * 录像请求标记
     **/
    public boolean isRequestRecord = false;
    /**
     * 是否正在视
     **/
    public boolean isMonitoring = false;
    /**
     * 是否拒绝视频
     **/
    public boolean isReject = false;
    /**
     * 判断控制栏显示
     **/
    public boolean isShowControl = true;
    public int channelId = -1;
    /** 锁状态 */
    public int lockState = -1;
    /** 锁下标 */
    public int lockIndex = -1;
    /**
     * 开关指令解析后的数据实体
     */
    public List<Sensor> sensors = new ArrayList<>();
    /**
     * 开关管理列表
     */
    public SwitchPopwindow switchPop;
    /** 单一点window*/
    public RememberPontPopWindow prepointPop;

    public int SwitchPopState = 0;
    public MonitorDeviceListView mMonitorDeviceListView;
    /**每個item的集合*/
    public List<GridPopupMenu.MenuItem> menuItemList;
    /**iot监视布局*/
    public ArcPopupMenuLayout iot_arc_popup;
    /**
     * 开关管理监听
     */
    public SwitchPopwindow.OnSwitchListner popwindowListner = new SwitchPopwindow.OnSwitchListner() {

        @Override
        public void onSwitchClick(int tag, Sensor sensor) {
            // Only control sensors react to a tap; for any other sensor the tap does nothing and
            // the row is not redrawn.
            if (sensor.isControlSensor()) {
                if (sensor.getLampState() == 1 || sensor.getLampState() == 3) {
                    getLampState((byte) 0x03, sensor);
                } else if (sensor.getLampState() == 2 || sensor.getLampState() == 4) {
                    getLampState((byte) 0x02, sensor);
                }
                // Resets the lamp state to 0 before the row is redrawn, so the switch shows a
                // pending state until the device reports the real one; states 1 and 3 send 0x03,
                // states 2 and 4 send 0x02, and any other state sends nothing but is still reset.
                sensor.setLampState((byte) 0x00);
                switchPop.updataswitch(tag);
            }
        }
    };
    public int lightState = -1;
    public long exitTime = 0L;
    public boolean multiMonitor = false;
    public boolean h265RecordScreen = false;


    public InputPasswordDialog.InputPasswordClickListener inputPwdClickListener = new InputPasswordDialog.InputPasswordClickListener() {

        @Override
        public void onOkClick(String user, String newPassword) {
            // An invalid password leaves the dialog open so the user can correct it; nothing on
            // the contact is changed.
            if (!isValidPwd(newPassword)) {
                return;
            }

            if (inputPwdDialog != null
                    && inputPwdDialog.isShowing()) {
                inputPwdDialog.dismiss();
            }

            String password = DeviceCommander.getInstance().encryptPassword(newPassword);

            // The plain password and its encrypted form are both stored on the contact, and the
            // call below reads the password from the contact, so these assignments must come
            // before callDevice().
            contact.userPassword = newPassword;
            contact.contactPassword = password;

            // Sets the defence state to 2 on the contact before it is saved and the device is
            // called again.
            contact.defenceState = 2;

            // The modify time is stored in whole seconds as a string, e.g. 1700000000123 ms
            // becomes "1700000000".
            contact.setModifyTime(String.valueOf(System.currentTimeMillis()/1000));
            Contact contact1 = FList.getInstance().isContact(contact.contactId);
            // The stored list and the networked device table are updated only when the contact is
            // already in FList; otherwise the new password stays on this in-memory contact only.
            if(contact1 != null) {
                FList.getInstance().update(contact);
                // 更新联网设备表
                NetDeviceOptioner.getInstance().modifyDevice(contact);
            }

            callDevice();
            getDeviceState();

            // The error view switches to loading while the new call connects; the dialog is
            // dismissed again here even if it was already closed above.
            loadErrorView.setLoading();
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
            }
        }

        @Override
        public void onCancelClick() {
            // Cancel also clears the reference, so the next prompt builds a new dialog instead of
            // reusing this one.
            if (inputPwdDialog != null) {
                inputPwdDialog.dismiss();
                inputPwdDialog = null;
            }

        }
    };
    private void DismissRecordStateView() {
        if(vRecordStatus != null) {
            vRecordStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The status view is created once, added to layout_p2p, and reused after that; timeValue is
     * only used the first time, and later calls update only the state.
     */
    private void ShowRecordStateView(int timeValue,int state) {
        if(vRecordStatus == null) {
            vRecordStatus = new VideoStatusView(context,timeValue,state);
            //添加自定义视图
            layout_p2p.addView(vRecordStatus);
        } else {
            vRecordStatus.setState(state);
        }

        vRecordStatus.setVisibility(View.VISIBLE);
        vRecordStatus.startLoading();
    }
    /**
     * 控制item点击
     *
     * @param item
     */
    private void controlType(MenuItemView item) {
        // The function types handled are 0 remember point, 1 switches, 2 door, 3 spotlight, 4
        // white light, 7 red light and 8 zoom; any other value is ignored.
        switch (item.getFunType()) {
            case 4:
                // The tag is cast to int, so a white light item must have an Integer tag set
                // before it is clicked; the tag is flipped before the command is sent, and the
                // value sent is the opposite of the old tag.
                if (((int) item.getTag()) == 1) {
                    item.setTag(0);
                    showWhiteLight();
                    DeviceCommander.getInstance().setWhiteLight(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                } else {
                    item.setTag(1);
                    showWhiteLight();
                    DeviceCommander.getInstance().setWhiteLight(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                }
                break;
            case 2:
                openDoor();
                break;
            case 0:
                if (!isMonitoring) {
                    T.showShort(context, R.string.device_not_online_ex);
                    return;
                } else {
                    showRememberPontPopWindow();
                }
                //记住点
                break;
            case 1:
                showSwitchPop(sensors);
                break;
            case 7:
                // Red light and zoom commands are sent only while monitoring is active and the
                // matching item exists; otherwise the tap is ignored without a message.
                if (!isMonitoring) {
                } else if (redLightItem != null) {
                    // 控制
                    if (item.isOpen()) {
                        DeviceCommander.getInstance().setRedLight(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                    } else {
                        DeviceCommander.getInstance().setRedLight(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    }
                }
                break;
            case 8:
                if (!isMonitoring) {
                } else if (cameraZoomItem != null) {
                    // 控制
                    if (item.isOpen()) {
                        DeviceCommander.getInstance().setZoom(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                    } else {
                        DeviceCommander.getInstance().setZoom(contact.getRealContactID(), contact.getPassword(), 2, contact.getDeviceIp());
                    }
                }
                break;
            case 3:
                if (item.isOpen()) {
                    DeviceCommander.getInstance().setSpotlight(contact.getRealContactID(), contact.getPassword(), 1, contact.getDeviceIp());
                } else {
                    DeviceCommander.getInstance().setSpotlight(contact.getRealContactID(), contact.getPassword(), 0, contact.getDeviceIp());
                }
                break;
            default:
                break;
        }
    }

    /*
     * 设防撤防布防
     */
    private void alarmAction() {
        // Devices that support function 1 receive a raw 12-byte command; older devices use the
        // defence-state call with the contact id and the stored password.
        if (contact.isSupportFunction2(1)) {
            byte[] param = new byte[12];

            // Byte 0 holds the prefix and byte 1 the command code; byte 3 is 1 to arm and 2 to
            // disarm, and every other byte stays 0.
            param[0] = (byte) CommandPrefix.PREFIX;

            // 命令编号
            param[1] = CommandCode.ALARM;
            if (alarmItem.isOpen()) { // 布防
                ActionTrackUtil.trackEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                param[3] = 1;
            } else { // 撤防
                ActionTrackUtil.trackEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                param[3] = 2;
            }
            DeviceCommander.getInstance().sendCommand(contact.getRealContactID(), contact.getPassword(), param,contact.getDeviceIp());
        } else {
            if (alarmItem.isOpen()) {
                // lastDefenceState stores the state before the change (0 before arming, 1 before
                // disarming), and the FList flag marks that the user asked for the change.
                contact.lastDefenceState = 0;
                ActionTrackUtil.trackEvent(this, "monitor_on_alert", "TJ_MONITOR_ON_ALERT");
                DeviceCommander.getInstance().setDefenceState(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
                FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
            } else {
                contact.lastDefenceState = 1;
                ActionTrackUtil.trackEvent(this, "monitor_not_alert", "TJ_MONITOR_NOT_ALERT");
                DeviceCommander.getInstance().setDefenceState(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
                FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
            }
        }
    }

    private void alphaAnim(View animView, float from, float to) {
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(animView, "alpha", from, to);
        alpha.setDuration(500);
        alpha.start();
    }

    /**
     * Returns true as soon as a menu item with the given index is found; an empty list returns
     * false.
     */
    private boolean containsIndex(final int index) {
        boolean contains = false;
        for (int i = 0; i < menuItemList.size(); i++) {
            if (menuItemList.get(i).getIndex() == index) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    private void checkNeedUpdatePwd() {
        //强制升级密码
        if (needUpdatePwd) {
            loadErrorView.setError("");
            updatePwdManger.updateDevicePwd();
        } else {
            initPano();
            getDeviceState();
        }
    }

    public String pathName = "";

    private void capture(int type) {
        String ssid = Utils.getScreenShotPath(contact, type);
        // Type 0 passes -1 to captureScreenPano and any other type passes 1; the image is then
        // saved under the current channelId.
        if (type == 0) {
            captureScreenPano(-1, ssid);
        } else {
            captureScreenPano(1, ssid);
        }
        saveImage(channelId, ssid);
    }

    private boolean alarmOn(Contact contact) {
        // Devices that support function 1 count as armed when sceneMode is 1; other devices count
        // as armed when defenceState is 1.
        if (contact.isSupportFunction2(1)) {
            if (contact.sceneMode == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (contact.defenceState == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void callAnotherDevice(boolean z) {
        if (!contact.isPanorama()) {
            toMoniter(contact, z);
        } else {
            // The current monitor is stopped first, and the panorama page opens 200 ms later,
            // after this page has been left in its place.
            monitorFinish(false);
            // 结束当前监控后稍候再打开全景页面
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(PanoramaLandActivity.this, PanoramaActivity.class);
                    intent.putExtra("contact", contact);
                    intent.putExtra("requestRecord", isRequestRecord);
                    startActivity(intent);
                    finish();
                }
            }, 200L);
        }
    }

    private void changeControl() {
        // This is the landscape toggle only; portrait is handled by changePortControl.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (isShowControl) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
            // Only the title animation has the listener, so the visibility flip in
            // animationListener runs once per toggle and not once for each of the three
            // animations.
            hideAnim.setAnimationListener(animationListener);
            Animation hideAnim2 = AnimationUtils.loadAnimation(this, R.anim.left_out);//监视按钮
            Animation hideAnim3 = AnimationUtils.loadAnimation(this, R.anim.left_out);

            // The open arc popup is closed before the controls slide out so it does not stay on
            // screen without them.
            if(iv_iot_watch_mode.isSelected()) {
                iot_arc_popup.setVisibility(View.GONE,true);
            }
            iv_iot_watch_mode.setSelected(false);

            titleViewLand.startAnimation(hideAnim);
            iv_iot_watch_mode.setAnimation(hideAnim2);
            rl_control.startAnimation(hideAnim3);
        } else {
            // The title is made visible before it slides in; otherwise the show animation would
            // play on a hidden view.
            titleViewLand.setVisibility(View.VISIBLE);
            Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
            showAnim.setAnimationListener(animationListener);
            Animation showAnim2 = AnimationUtils.loadAnimation(this, R.anim.left_in);//监视按钮
            Animation showAnim3 = AnimationUtils.loadAnimation(this, R.anim.left_in);
            titleViewLand.startAnimation(showAnim);
            iv_iot_watch_mode.setAnimation(showAnim2);
            rl_control.startAnimation(showAnim3);
            // The timer restarts each time the controls are shown, so they can hide again later.
            startTimer();
        }
    }

    /**
     * Only type 0 changes the mode; model 0 to 4 maps to show modes 4, 3, 5, 2 and 1, and any
     * other model falls back to 1.
     */
    private void changePanMode(int model,int type) {
        if (type == 0) {
            if (model == 0) {
                setShowMode(4);
            } else if (model == 1) {
                setShowMode(3);
            } else if (model == 2) {
                setShowMode(5);
            } else if (model == 3) {
                setShowMode(2);
            } else if (model == 4) {
                setShowMode(1);
            } else {
                setShowMode(1);
            }
        }
    }

    private void changePortControl() {
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        // hidePortroitTools is flipped in portAnimationListener only when the animation ends, so a
        // second tap before then plays the same direction again.
        if (hidePortroitTools) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.left_out);
            hideAnim.setAnimationListener(portAnimationListener);
            if(iv_iot_watch_mode.isSelected()) {
                iot_arc_popup.setVisibility(View.GONE,true);
            }
            bottom_control_rl.startAnimation(hideAnim);

        } else {
            Animation showAnim = AnimationUtils.loadAnimation(this, R.anim.left_in);
            showAnim.setAnimationListener(portAnimationListener);
            bottom_control_rl.startAnimation(showAnim);
            resetPortritToolsTimer();
        }
    }

    /**
     * 更改ui 界面
     */
    private void changeUIByOrientation() {
        // The existing layout params are read first and set back at the end, with no changes,
        // after the views have been shown or hidden.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_control.getLayoutParams();
        //旋转后获取方向
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            WindowBrightUtil.resetWindowLight(this, true);
            layout_title.setVisibility(View.VISIBLE);
            p_control.setVisibility(View.VISIBLE);
            iv_full_screen.setVisibility(View.VISIBLE);
            titleViewPor.setVisibility(View.VISIBLE);
            titleViewLand.setVisibility(View.GONE);
            titleViewPor.screenType(1, contact.contactName);

            iv_hangup.setVisibility(View.GONE);
            rl_control.setVisibility(View.GONE);
            changePortControl();
        } else {//横屏

            // The device list and the preset popup are only used in portrait, so both are
            // dismissed when the screen turns to landscape.
            if (mMonitorDeviceListView != null && mMonitorDeviceListView.isShowing()) {
                mMonitorDeviceListView.dismiss();
            }
            WindowBrightUtil.resetWindowLight(this, false);

            layout_title.setVisibility(View.GONE);
            p_control.setVisibility(View.GONE);
            iv_full_screen.setVisibility(View.GONE);
            iv_hangup.setVisibility(View.VISIBLE);
            titleViewPor.setVisibility(View.GONE);
            titleViewLand.setVisibility(View.VISIBLE);
            titleViewLand.screenType(0, contact.contactName);
            rl_control.setVisibility(View.VISIBLE);

            if (prepointPop != null && prepointPop.isShowing()) {
                prepointPop.disMiss();
            }
          setViewModeChange();
        }
        rl_control.setLayoutParams(layoutParams);
    }

    private void callDeviceById() {
        isReject = false;
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        String number = NpcCommon.mThreeNum + ":";
        // The returned value becomes channelId, which capture() later uses to save images; the
        // device IP is passed as an int built by Utils.ipToIntValue.
        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), true,1, contact.contactId, "", number,1,contact.contactId,contact.subType,contact.videow,contact.videoh,contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
    }

    private void closeVoiceState(){
        this.isCloseVoice = true;
        iv_p_voice.setImageResource(2131231723);
        iv_l_voice.setImageResource(2131231721);
    }

    private void closeVoice() {
        closeVoiceState();
        if(PanFunction != null) {
            PanFunction.setItemImage(1, new int[]{2131231720, 2131231722});
        }
        if (audioManager != null) {
            // Muting sets the music stream of the whole device to 0, not only the volume of this
            // video.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }

    }


    public int currentTime = 0;
    public Animation.AnimationListener grideHideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            center_ctl_fl.setVisibility(View.GONE);
            mCenterGridCtlView.show(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    public Animation.AnimationListener grideShowAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            center_ctl_fl.setVisibility(View.VISIBLE);
            mCenterGridCtlView.show(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public Animation.AnimationListener portAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // hidePortroitTools is flipped here, so its value after the animation tells which
            // direction the next tap will play.
            if (hidePortroitTools) {
                hidePortroitTools = false;
                iv_full_screen.setVisibility(View.GONE);
                bottom_control_rl.setVisibility(View.GONE);
                iv_iot_watch_mode.setSelected(false);
            } else {
                hidePortroitTools = true;
                iv_full_screen.setVisibility(View.VISIBLE);
                bottom_control_rl.setVisibility(View.VISIBLE);
            }
        }
    };
    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // isShowControl changes only when the animation ends, so during the animation it still
            // shows the state before the toggle.
            if (isShowControl) {
                isShowControl = false;
                isShowControl = false;
                titleViewLand.setVisibility(View.GONE);
                iv_iot_watch_mode.setVisibility(View.GONE);
                rl_control.setVisibility(View.GONE);
                iv_iot_watch_mode.setSelected(false);
            } else {
                isShowControl = true;
                titleViewLand.setVisibility(View.VISIBLE);
                // The watch mode button comes back only for 360 panorama devices, even though
                // hiding it is done for every device.
                if(contact.is360Panorama()) {
                    iv_iot_watch_mode.setVisibility(View.VISIBLE);
                }
                rl_control.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    public Timer timer = new Timer();
    /**
     * 全景控制
     */
    public MonitorPanView.onMonitorPanClickListner ItemPanClick = new MonitorPanView.onMonitorPanClickListner() {

        @Override
        public void onItemClick(View v, int index, int position) {
            switch (index) {
                case 0:
                    videoRecord();
                    break;
                case 1:
                    ActionTrackUtil.trackEvent(context, "setVoiceState", "Sets mute state vertical screen");
                    setVoiceState();
                    break;
                case 2:
                    // Repeated fast taps are dropped so one tap does not save two screenshots.
                    if (Utils.isFastDoubleClick()) {
                        return;
                    }
                    onPreCapture(1, -1);
                    capture(0);
                    break;
                case 4:
                    // Position 0 is ignored, so the auto mode starts only from another position.
                    if(position != 0){
                    changeUnityAuto(true);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemPress(View v, int index, boolean isPress) {
            if (isPress) {
                speak();
            } else {
                noSpeak();
            }
        }

        @Override
        public void onControlClick(ViewGroup v, View Child) {
        }
    };

}
