package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.landalia.activity.MainControlActivity;
import com.landalia.data.Contact;
import com.landalia.data.GarageLightState;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.entity.Sensor;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.monitor.view.DirectionControlView;
import com.landalia.monitor.view.GridPopupMenu;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.MonitorCallMatUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.HeaderView;
import com.landalia.widget.LockPopWindow;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RememberPontPopWindow;
import com.landalia.widget.SwitchPopwindow;
import com.p2p.core.BaseMonitorActivity;
import com.fenrevo.iotvideo.utils.LogUtils;

import lib.device.control.DeviceCommander;
import app.netconfig.ActionTrackUtil;
import app.netconfig.NetUtils2;
import lib.report.status.StatusReporter;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * 实现实时视频界面
 */
public class MonitorLandActivity extends BaseMonitorActivity implements View.OnClickListener, View.OnTouchListener,
    UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

  public AlarmCloseVoice alarmClose;
  public NormalDialog alarmDialog;
  public GridPopupMenu.MenuItem alarmItem;
  public AlarmMessage alarmMessage;
  public int connectType;
  public Contact contact;
  public Context context;
  public GridPopupMenu.MenuItem driveLightItem;
  public GridPopupMenu.MenuItem garageLightItem;
  public GarageLightState garageLightState;
  public boolean hasHeadPermission;
  public RelativeLayout header_rl;
  public HeaderView header_view;
  public String imgPath;
  public GridPopupMenu.MenuItem infraredItem;
  public boolean isHorizontalFlip;
  public int isSend;
  public boolean isTimeOut;
  public boolean isVerticalFlip;
  public GridPopupMenu.MenuItem lightItem;
  public NormalDialog loadDialog;
  public MonitorLoadErrorView loadErrorView;
  public LockPopWindow lockPop;
  public DirectionControlView mCenterDirectionCtlView;
  public GridPopupMenu mCenterGridCtlView;
  public GridPopupMenu mCenterGridCtlView2;
  public DirectionControlView mDirectionControlView;
  public List<GridPopupMenu.MenuItem> menuItemList;
  public GridPopupMenu.MenuItem playbackItem;
  public RememberPontPopWindow prepointPop;
  public GridPopupMenu.MenuItem presetPointItem;
  public RelativeLayout rl_zoom;
  public int screenOrientation;
  public SeekBar seebar_zoom;
  public int sendCount;
  public SwitchPopwindow switchPop;
  public MonitorTitleView titleViewLand;
  public MonitorTitleView titleViewPor;
  public WeakHandler weakHandler;
  public GridPopupMenu.MenuItem whiteLightItem;
  public ImageView zoom_control_iv;
  public boolean isReject = false;
  public boolean connectSenconde = false;
  public boolean isMonitoring = false;
  public int defenceState = 0;
  public boolean isDefencePermission = true;
  public byte PrePointInfo = -1;
  public boolean isSupportPrepoint = false;
  public boolean isSupportFoucusZoom = false;
  public int currentPosition = 0;
  public boolean isCallAnother = false;
  public boolean isSurpportOpenDoor = false;
  public boolean isRequestRecord = false;
  public int lockState = -1;
  public int lockIndex = -1;
  public int lastGarageLightState = 0;
  public int lastExpulsionState = 0;
  public Handler myHandler = new Handler();
  public boolean isH265 = false;
  public int channelId = -1;
  public boolean isSupportCameraZoom = false;
  public int lightState = -1;
  public int SwitchPopState = 0;

  public BroadcastReceiver br = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      LogUtils.e("MonitorLandActivity", "action = " + intent.getAction());

      if (intent.getAction().equals("com.quareza.ACK_RET_SET_GUARD_PLAN")) {
        int result = intent.getIntExtra("result", -1);
        LogUtils.d("MonitorLandActivity", "ACK_RET_SET_GUARD_PLAN result:" + result);
        hindLoadingDialog();
        // Any result other than 9997, including the -1 default when no result extra is sent, flips
        // the alarm switch back, undoing the toggle the tap applied before the request went out.
        if (result != 9997) {
          // Both grid menus are refreshed after every item change because they share the same menu
          // items and would otherwise show different states.
          alarmItem.setOpen(!alarmItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
        }
      } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_UPLOAD_IMAGE_CLOUD")) {
        int result = intent.getIntExtra("result", -1);
        LogUtils.d("MonitorLandActivity", "ACK_RET_SET_UPLOAD_IMAGE_CLOUD result = " + result);
        if (result == 9997) {
          updateCloudEventStatus(contact);
          T.showLong(MonitorLandActivity.this, R.string.esetting_cloud_open_success);
        }
      } else if (intent.getAction().equals("com.quareza.RET_BODY_DETECT_STATE")) {
        int count = intent.getIntExtra("count", 0);
        int timeStamp = intent.getIntExtra("timeStamp", 0);
        short rectX[] = intent.getShortArrayExtra("rectX");
        short rectY[] = intent.getShortArrayExtra("rectY");
        short rectWidth[] = intent.getShortArrayExtra("rectWidth");
        short rectHeight[] = intent.getShortArrayExtra("rectHeight");
        LogUtils.e("MonitorLandActivity", "count = " + count + ", timeStamp = " + timeStamp);
        for (int i = 0; i < count; i++) {
          LogUtils.e("MonitorLandActivity",
                  "rectX=" + (int) rectX[i] + ", rectY = " + (int) rectY[i] + ", rectWidth = " + (int) rectWidth[i]
                          + ", rectHieght = " + (int) rectHeight[i]);
        }
      } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
        LogUtils.d("MonitorLandActivity", "ACTION_SCREEN_OFF");
        reject();
      } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {
        frushFishEyeShape();
        int[] type = intent.getIntArrayExtra("type");
        int channelId = intent.getIntExtra("channelId", 0);
        LogUtils.d("MonitorLandActivity", "P2P_ACCEPT channelId = " + MonitorLandActivity.this.channelId + "," + channelId);
        // Every channel-scoped event is dropped until this activity has a channel (channelId still
        // -1) and whenever the broadcast carries another channel's id, so several monitor sessions
        // can share these actions without acting on each other's events.
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        // Panorama devices always use type 1 and scale 2 and pass their sub-type to setPanorama;
        // other devices take type and scale from the first two entries of the "type" extra, which
        // must therefore hold at least two values.
        if (contact.isPanorama()) {
          pView.setType(1);
          pView.setScale(2);
          setPanorama(MonitorLandActivity.this.channelId, contact.getSubType());
        } else {
          pView.setType(type[0]);
          pView.setScale(type[1]);
          setPanorama(MonitorLandActivity.this.channelId, 0);
        }

        // Screen scale is applied after the view type is set and before getRatio reads the same
        // type array, and the channel is initialised only after both, so the first frame is drawn
        // with the final geometry.
        screenScale();

        getRatio(type);
        pView.initChannel(MonitorLandActivity.this.channelId);
        setFluenceView();

        // The saved flip choices are re-applied on each accept, so a reconnect keeps the mirroring
        // the user picked earlier.
        isHorizontalFlip = SharedPreferencesManager.getInstance().getBooleanData(context, "gesture_horizontal_flip");
        isVerticalFlip = SharedPreferencesManager.getInstance().getBooleanData(context, "gesture_vertical_flip");
        gestureFlip(isHorizontalFlip, isVerticalFlip);

        openAudio();
      } else if (intent.getAction().equals("com.quareza.P2P_READY")) {
        int channelId = intent.getIntExtra("channelId", 0);
        LogUtils.d("MonitorLandActivity", "P2P_READY " + "channelId = " + MonitorLandActivity.this.channelId + "," + channelId);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        // The touch timer starts only when the contact's address converts to 0, that is, when no
        // LAN address is known for it.
        if (contact != null && Utils.ipToIntValue(contact.ipadressAddress) == 0) {
          startTouchTimer();
        }

        StatusReporter.report("ready");

        pView.startChannel(channelId);
        StartGetBitRate(channelId);

        // Talk opens on its own only for door devices. With permission management on and a
        // non-zero add type, a type 2 contact also needs permission 4; every other case opens talk
        // directly.
        if (isSurpportOpenDoor) {
          if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
            // 访客需要具备对讲权限
            if (contact.getAddType() != 2 || contact.hasPermission(4)) {
              speak(true);
            }
          } else {
            speak(true);
          }
        }

      } else if (intent.getAction().equals("com.quareza.RET_P2PDISPLAY")) {
        int channelId = intent.getIntExtra("channelId", 0);
        LogUtils.d("MonitorLandActivity", "RET_P2PDISPLAY channelId = " + MonitorLandActivity.this.channelId + "," + channelId);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        pView.setBackgroundColor(getResources().getColor(R.color.transparent));

        // connectSenconde and isMonitoring are set only once the first frame is shown, not on
        // accept or ready, so they mean "video is on screen".
        connectSenconde = true;
        isMonitoring = true;
        isCallAnother = false;
        header_rl.removeView(header_view);
        header_rl.setVisibility(View.GONE);
        if (loadErrorView != null)
          loadErrorView.setVisibility(View.GONE);

        boolean isMonitorAutoRecord =
                SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record");
        // Auto recording starts only when the caller asked for it (isRequestRecord) and the system
        // setting is also on; either one alone does nothing.
        if (isRequestRecord && isMonitorAutoRecord) {
          delayStartRecord();
        }

        showConnectedView();
      } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {//监控告诉我们被挂断
        // Bit-rate polling stops before the channel check, so a reject meant for another channel
        // also ends it here.
        stopGetBitRate();
        String error = intent.getStringExtra("error");
        int code = intent.getIntExtra("code", 9);
        // Reject codes are reported before the channel filter, so every reject is counted even
        // when it is not shown.
        MonitorCallMatUtil.callMat(code);
        int channelId = intent.getIntExtra("channelId", 0);
        LogUtils.d("MonitorLandActivity", "P2P_REJECT channelId = " + MonitorLandActivity.this.channelId + "," + channelId);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        // Code 9 is the default when no code extra is sent; while another device is being called
        // (isCallAnother) that hang-up is ignored, so switching devices does not flash an error.
        if (code == 9) {//对方挂断有反应
          if (isCallAnother) {
            return;
          }
        }
        setUnClickable();
        setViewModeChange();
        showError(error, code);
        if (code == 9) {//处理一个单独挂断的提示按钮
          // A single-hang-up dialog appears only for connectType 1 when this side did not hang up
          // itself; otherwise a pending timeout is cleared once and the error view is shown with
          // an empty message.
          if (connectType == 1 && !isReject) {
            showSingleHangupDialog();
          } else {
            if (isTimeOut) {
              isTimeOut = false;
              if (loadErrorView != null) {
                loadErrorView.setError("");
                loadErrorView.setVisibility(View.VISIBLE);
              }
            }
          }
        }
      } else if (intent.getAction().equals("com.quareza.P2P_MONITOR_NUMBER_CHANGE")) {  //得到在线监控人数
        int channelId = intent.getIntExtra("channelId", 0);
        if (MonitorLandActivity.this.channelId == -1 || MonitorLandActivity.this.channelId != channelId)
          return;
        int number = intent.getIntExtra("number", -1);

        // These extras are read and their values dropped; only the watcher number is used.
        intent.getIntExtra("isRecording", -1);       //是否正在录像
        intent.getIntExtra("isHaveTF", -1);         //TF卡是否存在
        intent.getIntExtra("videoType", -1);       //录像类型
        intent.getIntExtra("isVideoSuccess", -1);  //计划录像存当前在本地成功还是失败
        LogUtils.d("MonitorLandActivity", "number: " + number);
        if (titleViewLand != null) {
          LogUtils.d("MonitorLandActivity", "add type: " + contact.getAddType());
          // Type 2 contacts get the watcher count with the second flag false and all other types
          // with true, in both title views.
          if (contact.getAddType() == 2) {
            titleViewLand.setWatchNumber(number, false);
          } else {
            titleViewLand.setWatchNumber(number, true);
          }
        }
        if (titleViewPor != null) {
          LogUtils.d("get_monitor_number", "add type: " + contact.getAddType());
          if (contact.getAddType() == 2) {
            titleViewPor.setWatchNumber(number, false);
          } else {
            titleViewPor.setWatchNumber(number, true);
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_TF_VIDEO_STATE")) {
        intent.getIntExtra("isRecording", -1);       //是否正在录像
        intent.getIntExtra("isHaveTF", -1);         //TF卡是否存在
        intent.getIntExtra("videoType", -1);       //录像类型
        intent.getIntExtra("isVideoSuccess", -1);  //计划录像存当前在本地成功还是失败
      } else if (intent.getAction().equals("com.quareza.RET_GET_SD_CARD_FORMAT")) {
        int format_result = intent.getIntExtra("result", -1);

        // Result 80 also switches the record-state view for the current orientation; 81, 82 and
        // 103 only show a toast, and other values are ignored.
        if (format_result == 80) {
          ShowRecordStateView(screenOrientation, 1);
          T.showShort(context, R.string.no_sd_card);
        } else if (format_result == 81) {
          T.showShort(context, R.string.sdcard_format_start);
        } else if (format_result == 82) {
          T.showShort(context, R.string.sdcard_formating);
        } else if (format_result == 103) {
          T.showShort(context, R.string.ack_timeout);
        }

      } else if (intent.getAction().equals("com.quareza.RET_GET_REMOTE_DEFENCE")) {
        String contactID = intent.getStringExtra("contactId");
        int state = intent.getIntExtra("state", -1);
        // The defence state is taken only for this contact and only when it is 0 or 1, so -1 or
        // unknown values keep the last known state.
        if (!TextUtils.isEmpty(contactID) && contactID.equals(contact.getRealContactID())) {
          if (state == 1 || state == 0) {
            defenceState = state;
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_SET_REMOTE_DEFENCE")) {
        int state = intent.getIntExtra("state", -1);
        hindLoadingDialog();
        // State 0 means the set succeeded; the local state is flipped instead of read from the
        // device, so it relies on defenceState matching the device before the request. A matching
        // entry in the global list gets the new state and a refresh broadcast.
        if (state == 0) {
          if (defenceState == 1) {
            defenceState = 0;
          } else {
            defenceState = 1;
          }
          Contact con = FList.getInstance().isContact(contact.getRealContactID());
          if (con != null) {
            con.defenceState = defenceState;
            context.sendBroadcast(new Intent("com.quareza.refresh.contants"));
          }
        } else {
          // On any non-zero state the alarm switch goes back to its previous position.
          alarmItem.setOpen(!alarmItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
        }
      }
      else if (intent.getAction().equals("com.quareza.ACK_GET_REMOTE_DEFENCE")) {
        String contactID = intent.getStringExtra("contactId");
        int result = intent.getIntExtra("result", -1);
        if (contactID.equals(contact.getRealContactID())) {
          // Only result 9996 removes defence permission; every other result, including -1,
          // restores it.
          if (result == 9996) {
            isDefencePermission = false;
          } else {
            isDefencePermission = true;
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_SENSOR_WORKMODE")) {
        intent.getIntExtra("iSrcID", 0);
        byte boption = intent.getByteExtra("boption", (byte) -1);
        byte data[] = intent.getByteArrayExtra("data");
        if (boption == 0x1) {//灯
          // A sensor record shorter than 14 bytes is dropped, because the ints read at offsets 5
          // and 10 need 4 bytes each (offset 10 ends at byte 13).
          if (data.length < 14) {
            return;
          }
          // Record layout used here: byte 4 and byte 9 are passed with the int starting at byte 5
          // and the int starting at byte 10.
          int bat = Utils.bytesToInt(data, 5);
          int vol = Utils.bytesToInt(data, 10);
          paserSensorData(data, data[4], bat, data[9], vol);
          getLampState((byte) 1);
        }
        // The popup is told sensors were received even when boption is not 1 or the record was
        // dropped, so its loading state always ends.
        SwitchPopState = 1;
        if (switchPop != null) {
          switchPop.getSensored(SwitchPopState);
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_LAMPSTATE")) {
        intent.getIntExtra("iSrcID", 0);
        byte boption = intent.getByteExtra("boption", (byte) -1);
        byte data[] = intent.getByteArrayExtra("data");
        if (boption == 0x01) {//灯
          // For option 1 the lamp state is byte 3 of the record; for option 10 the sensor is only
          // re-queried.
          Sensor info = getSensorByData(data, 4);
          if (info != null) {
            info.setLampState(data[3]);
            if (switchPop != null) {
              switchPop.getSensored(SwitchPopState);
              int position = getSensorPosition(info);
              switchPop.updataswitch(position);
            } else {
              LogUtils.e("MonitorLandActivity", "switchPop为空");
            }
          } else {
            LogUtils.e("MonitorLandActivity", "sensor为空");
          }

        } else if (boption == 10) { //获取到当前LED灯的状态
          Sensor info = getSensorByData(data, 4);
          if (info != null) {
            getLampState((byte) 1, info);
          }
        }

      } else if (intent.getAction().equals("com.quareza.ACK_RET_PRESET_POS")) {
        int state = intent.getIntExtra("state", -1);
        // 0x270E is 9998.
        if (state == 0x270E) {
          T.showShort(context, R.string.prepoint_full);
        }
      } else if (intent.getAction().equals("com.quareza.GET_PREPOINT_SURPPORTE")) {
        String deviceId = intent.getStringExtra("deviceId");
        int result = intent.getIntExtra("result", 0);
        if (deviceId.equals(contact.getRealContactID())) {
          if (result != 0) {
            Utils.setPrePoints(contact.getRealContactID(), contact.getPassword(), 2, 0);
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_PRESETMOTOROS")) {   //获取是否支持预置点
        if (contact.getAddType() == 2) {
          return;
        }
        byte[] data = intent.getByteArrayExtra("result");
        // data[1] tells the two replies apart: 0 only stores the preset byte, 1 also marks
        // prepoint support, decodes the byte into per-slot flags and adds the preset menu item
        // once.
        if (data[1] == 0) {
          PrePointInfo = data[3];
        } else if (data[1] == 1) {
          isSupportPrepoint = true;
          PrePointInfo = data[3];
          byte result[] = Utils.getByteBinnery(PrePointInfo, true);
          setLocation(result);
          // containsIndex guards each add so repeated replies never put the same item into the
          // menu twice.
          if (!containsIndex(8)) {
            menuItemList.add(presetPointItem);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();

          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_SET_PRESETMOTOROS")) {            //设置预置点

        hindLoadingDialog();
        byte[] data = intent.getByteArrayExtra("result");
        if (data[1] == 0) {
          captureScreen(data[3]);
        }
      } else if (intent.getAction().equals("com.quareza.RET_DELETE_PRESETMOTOROS")) {
        byte[] data = intent.getByteArrayExtra("result");
        hindLoadingDialog();
        if (prepointPop != null) {
          prepointPop.DeletePrepoint(data[3]);
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_IS_PRESETMOTOROS")) {
        int isNew = intent.getIntExtra("isNew", 0);
        if (isNew == 0) { //老版本设备
          byte[] data = intent.getByteArrayExtra("result");
          // Old-format devices are only captured when data[3] is 0 to 4; other slot values are
          // ignored.
          for (int i = 0; i < 5; i++) {
            if (data[3] == i) {
              captureScreen(data[3]);
            }
          }
        } else {
          byte[] data = intent.getByteArrayExtra("data");
          if (data[2] == 1) {
            // The new format carries a 64-byte image path starting at offset 4, so data must be at
            // least 68 bytes long for the copy.
            byte des[] = new byte[64];
            System.arraycopy(data, 4, des, 0, 64);
            imgPath = Utils.arryToString(des);
            LogUtils.e("MonitorLandActivity", "imgPath:" + imgPath);
            // The local preset folder is created before the image is requested so the download has
            // somewhere to go.
            File file = new File(AppConfig.Relese.PREPOINTPATH);
            if (!file.exists()) {
              file.mkdirs();
            }
            DeviceCommander.getInstance()
                    .sendImage(contact.getRealContactID(), contact.getPassword(), imgPath,
                            Utils.getPrepointPath(contact.contactId, data[3]));
            // isSend marks a transfer in progress; the image reply below is ignored while it is 0.
            isSend = 1;
          }
        }

      } else if (intent.getAction().equals("com.quareza.RET_GET_ALLARMIMAGE")) {
        if (isSend != 0) {
          String fileName = intent.getStringExtra("filename");
          int errornum = intent.getIntExtra("errorCode", -1);
          if (errornum != 0) {
            // A failed transfer is requested again while sendCount is not 2; with sendCount reset
            // only at 2, a run gives one first request plus two retries before giving up.
            if (sendCount != 2) {
              DeviceCommander.getInstance()
                      .sendImage(contact.getRealContactID(), contact.getPassword(), imgPath, fileName);
              isSend = 2;
              sendCount++;
            } else {
              sendCount = 0;
            }
          } else {
            // A successful transfer adds the preset whose slot is taken from the file name, then
            // clears isSend so later image replies are ignored.
            if (prepointPop != null) {
              prepointPop.addPrepoint(Utils.getPointFromPointPath(fileName));
            }
            isSend = 0;

          }
        }
      } else if (intent.getAction().equals("com.quareza.GET_LAMP_STATUS")) {//查询夜灯支持情况
        int result = intent.getIntExtra("result", -1);
        LogUtils.d("MonitorLandActivity", "GET_LAMP_STATUS result：" + result);

        String deviceId = intent.getStringExtra("deviceId");
        // The device id is compared before the null check on contact, so contact must already be
        // set when this arrives; guests (add type 2) never get the night-light item.
        if (!deviceId.equals(contact.getRealContactID())) {
          return;
        }
        if (contact != null && contact.getAddType() == 2) {
          return;
        }
        // -1 means no answer; any other result adds the night-light item once, switched on only
        // for result 1.
        if (result != -1) {
          if (!containsIndex(4)) {
            lightItem.setOpen(result == 1);
            menuItemList.add(lightItem);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }
        }

      } else if (intent.getAction().equals("com.quareza.SET_LAMP_STATUS")) {//设置夜灯状态结果
        int state = intent.getIntExtra("result", -1);
        String deviceId = intent.getStringExtra("deviceId");
        if (!deviceId.equals(contact.getRealContactID())) {
          return;
        }
        hindLoadingDialog();
        LogUtils.i("MonitorLandActivity", "result1-->" + state);
        if (state == 0) {
          T.showShort(context, R.string.setting_success);
        } else {
          // A failed set flips the switch back to the state before the tap.
          lightItem.setOpen(!lightItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
          T.showShort(context, R.string.esetting_cloud_open_failed);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_SET_LAMP_STATUS")) {
        // 无需处理
      } else if (intent.getAction().equals("com.quareza.MONITOR_NEWDEVICEALARMING")) {
        alarmMessage = (AlarmMessage) intent.getSerializableExtra("alarmMessage");
        int messagetype = intent.getIntExtra("messagetype", -1);
        if (messagetype == 1) {
          // An alarm from the device being watched shows the in-view alarm bar (for type 2
          // contacts only with permission 6); an alarm from another device opens a dialog that
          // message 36 dismisses after 15 seconds.
          if (alarmMessage.getAlarmId().equals(contact.contactId)) {
            int alarmType = intent.getIntExtra("alarm_type", 0);
            if (contact.getAddType() != 2 || contact.hasPermission(6)) {
              hideAlarmCloseVoice();
              showAlarmCloseVoice(alarmType);
            }
          } else {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
              ActionTrackUtil.trackEvent(context, "monitor_vertical_alerttip", "TJ_MONITOR_VERTICAL_ALERTTIP");
            } else {
              ActionTrackUtil.trackEvent(context, "monitor_full_alerttip", "TJ_MONITOR_FULL_ALERTTIP");
            }
            String alarmString = Utils.getAlarmMessage(alarmMessage);
            alarmDialog = new NormalDialog(MonitorLandActivity.this);
            NewMessageDialogUtil
                    .showNewMessageDialog(MonitorLandActivity.this, alarmDialog, alarmString, alarmMessage.getAlarmId(),
                            alarmMessage.isSupportDelete(), AlarmClickListner);
            // 15秒后自动关闭报警弹框
            weakHandler.removeMessages(36);
            weakHandler.sendEmptyMessageDelayed(36, 15000L);
          }
        } else if (messagetype == 2) {
          if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            ActionTrackUtil.trackEvent(context, "monitor_vertical_alerttip", "TJ_MONITOR_VERTICAL_ALERTTIP");
          } else {
            ActionTrackUtil.trackEvent(context, "monitor_full_alerttip", "TJ_MONITOR_FULL_ALERTTIP");
          }
          String alarmString = Utils.getAlarmMessage(alarmMessage);
          alarmDialog = new NormalDialog(MonitorLandActivity.this);
          NewMessageDialogUtil
                  .showNewMessageDialog(MonitorLandActivity.this, alarmDialog, alarmString, alarmMessage.getAlarmId(),
                          alarmMessage.isSupportDelete(), AlarmClickListner);
        }
      }else if (intent.getAction().equals("com.quareza.RET_GET_FOCUS_ZOOM_POSITION")){
       String deviceId= intent.getStringExtra("deviceId");
        int result=intent.getIntExtra("result",-1);
        int value=intent.getIntExtra("value",-1);
        if (deviceId.equals(contact.getRealContactID())){
          if (result == 0){
            isSupportFoucusZoom=true;
            // Zoom support is recorded even when the value is out of range, but the slider is only
            // moved and shown for values 0 to 10.
            if (value<0||value>10) return;
            currentPosition = value;
            seebar_zoom.setProgress(value);
            rl_zoom.setVisibility(View.VISIBLE);
          }
        }
      }else if (intent.getAction().equals("com.quareza.RET_SET_FOCUS_ZOOM_POSITION")){
        hindLoadingDialog();
        String deviceId= intent.getStringExtra("deviceId");
        int result=intent.getIntExtra("result",-1);
        int value=intent.getIntExtra("value",-1);
        if (deviceId.equals(contact.getRealContactID())){
          if (result==0){
            // The set reply is not range-checked like the get reply; the slider takes whatever
            // value the device returns.
            currentPosition=value;
            seebar_zoom.setProgress(value);
          }
        }
      }else if (intent.getAction().equals("com.quareza.DELETE_BINDALARM_ID")) {
        int type = intent.getIntExtra("deleteResult", 1);
        int resultType = intent.getIntExtra("resultType", -1);
        if (loadDialog != null && loadDialog.isShowing()) {
          if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
            loadDialog.dismiss();
          }
        }
        // deleteResult defaults to 1, which shows nothing; 0 toasts only when resultType is 1, and
        // -1 toasts a failure.
        if (type == 0) {
          if (resultType == 1) {
            T.showShort(context, R.string.setting_success);
          }
        } else if (type == -1) {
          T.showShort(context, R.string.delete_fail);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_RET_CHECK_PASSWORD")) {    //查看主人密码验证是否成功
        int result = intent.getIntExtra("result", -1);
        String deviceId = intent.getStringExtra("deviceId");
        // The reply may name the device by contact id or by its IP mark, so both are accepted.
        if (deviceId.equals(contact.contactId) || deviceId.equals(contact.getIpMark())) {
          if (result == 9999) {
            // 弹出提示密码错误的提示框
            if (contact.getAddType() == 0) {
              loadErrorView.setError(getResources().getString(R.string.no_password));
            } else {
              loadErrorView.setError(getResources().getString(R.string.no_permission));
            }
            showPasswordErrorDialog();
          } else if (result == 9997) {                               //密码验证信息
            // The control screen opens only while the load dialog is still showing, so a late
            // reply after the user left the dialog does nothing.
            if (loadDialog != null && loadDialog.isShowing()) {
              if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                loadDialog.dismiss();
              }

              if (contact == null || contact.contactId == null) {
                return;
              }
              Contact contactp = contact;
              // In AP mode a fixed stand-alone contact is built using the AP device IP, mode 1 and
              // contact id "1"; if the IP lookup fails the address is left unset and the screen
              // still opens.
              if (FList.getInstance().isApMode(contact.contactId)) {
                contactp = new Contact();
                contactp.contactName = contact.contactName;
                contactp.contactPassword = "0";
                contactp.messageCount = 0;
                contactp.contactId = "1";
                contactp.contactType = 7;
                try {
                  contactp.ipadressAddress = InetAddress.getByName(Utils.getAPDeviceIp(context));
                } catch (UnknownHostException e) {
                  e.printStackTrace();
                }
                contactp.mode = 1;
              } else {
                contactp = contact;
              }
              Intent it = new Intent();
              it.setClass(context, MainControlActivity.class);
              it.putExtra("contact", contactp);
              // "type" takes the original contact's type, not contactp's, so AP mode still passes
              // the real device type.
              it.putExtra("type", contact.contactType);
              it.putExtra("connectType", connectType);
              it.putExtra("isMonitor", true);
              context.startActivity(it);
              // Monitoring is ended with reject(false) after the control screen starts.
              reject(false);
            }
          } else if (result == 9996) {
            if (loadDialog != null && loadDialog.isShowing()) {
              if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
                loadDialog.dismiss();
              }
              T.showShort(context, R.string.no_permission);
            }
          }
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_LOCK_STATE")) { //获取开关锁的状态
        int lockstate = intent.getIntExtra("result", -1);
        lockState = lockstate;
      } else if (intent.getAction().equals("com.quareza.RET_SET_GPIO")) { //点击开关锁的返回
        hindLoadingDialog();
        T.showShort(context, getString(R.string.esetting_cloud_open_success));
        // The lock popup is reset only when a lock was picked (lockIndex not -1).
        if (lockIndex != -1 && lockPop != null) {
          lockPop.resetLockState(lockIndex);
        }
      } else if (intent.getAction().equals("com.quareza.RET_SET_WHITELIGHT")) { //点击led开关灯返回
        hindLoadingDialog();
        int resul = intent.getIntExtra("result", -1);
        if (resul == 0) {
          T.showShort(context, getString(R.string.setting_success));
        } else {
          whiteLightItem.setOpen(!whiteLightItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
          T.showShort(context, getString(R.string.setting_fail));
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_STATE")) {
        if (contact != null && contact.getAddType() == 2) {
          return;
        }
        int resul = intent.getIntExtra("result", -1);
        LogUtils.d("MonitorLandActivity", "RET_GET_WHITELIGHT_STATE result："+resul);
        String deviceId = intent.getStringExtra("deviceId");
        if (!contact.getRealContactID().equals(deviceId)) {
          return;
        }
        // lightState is stored even when it is -1, so the support reply below builds the switch
        // from the latest value.
        lightState = resul;
        if (resul != -1) {
          // The switch is only updated when the white-light item is already in the menu; the
          // support reply adds it.
          if (containsIndex(3)) {
            boolean switchOpen = (lightState == 1);
            whiteLightItem.setOpen(switchOpen);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }
        }
        if (weakHandler != null) {
          // The white-light state is polled again through message 64 every 30 seconds after each
          // reply.
          weakHandler.sendEmptyMessageDelayed(64, 30000L);
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_WHITELIGHT_SUPPORT")) {
        if (contact != null && contact.getAddType() == 2) {
          return;
        }
        int resul = intent.getIntExtra("result", -1);
        // removeIndex(3) runs first, so the item is always removed and added again and ends up at
        // the end of the list.
        if (resul == 3) {
          removeIndex(3);
          if (!containsIndex(3)) {
            whiteLightItem.setOpen(lightState == 1);
            menuItemList.add(whiteLightItem);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }
        }

      } else if (intent.getAction().equals("com.quareza.RET_GET_REDLIGHT_STATE")) {
        if (contact != null && contact.getAddType() == 2) {
          return;
        }
        int result = intent.getIntExtra("result", -1);
        LogUtils.i("MonitorLandActivity", "RET_GET_REDLIGHT_STATE" + result);
        String deviceId = intent.getStringExtra("deviceId");
        if (!contact.getRealContactID().equals(deviceId)) {
          return;
        }
        if (result != -1) {
          // The infrared item is added only once; later state replies do not change an item that
          // is already in the menu.
          if (!containsIndex(2)) {
            boolean swichOpen = result == 1;
            infraredItem.setOpen(swichOpen);
            menuItemList.add(infraredItem);
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }
        }

      } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_REDLIGHT_STATE")) {
        int result = intent.getIntExtra("result", -1);
        hindLoadingDialog();
        LogUtils.i("MonitorLandActivity", "ACK_RET_SET_REDLIGHT_STATE" + result);
        String deviceId = intent.getStringExtra("deviceId");
        if (!deviceId.equals(contact.getRealContactID())) {
          return;
        }
        if (result == 0) {
          T.showShort(context, R.string.setting_success);
        } else {
          infraredItem.setOpen(!infraredItem.isOpen());
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
          T.showShort(context, R.string.esetting_cloud_open_failed);
        }
      } else if (intent.getAction().equals("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM")) {//双摄像头变焦
        int result = intent.getIntExtra("result", -1);
        LogUtils.i("MonitorLandActivity", "RET_GET_DOUBLE_CAMERA_ZOOM" + result);
        String deviceId = intent.getStringExtra("deviceId");
        if (!contact.getRealContactID().equals(deviceId)) {
          return;
        }
        if (result != -1) {
          isSupportCameraZoom = true;
          // Only the last big-endian byte carries the lens state; value 2 marks the zoom button
          // selected.
          byte[] result_tmp = NetUtils2.intToBytesBigEndian(result);
          LogUtils.d("MonitorLandActivity", "RET_GET_DOUBLE_CAMERA_ZOOM byte2[3]:" + (int) result_tmp[3]);
          zoom_control_iv.setVisibility(View.VISIBLE);
          zoom_control_iv.setSelected(result_tmp[3] == 2);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM")) {
        hindLoadingDialog();
        int result = intent.getIntExtra("result", -1);
        LogUtils.i("MonitorLandActivity", "ACK_RET_SET_DOUBLE_CAMERA_ZOOM" + result);
        String deviceId = intent.getStringExtra("deviceId");
        if (!deviceId.equals(contact.getRealContactID())) {
          return;
        }
        if (result == 0) {
          // A successful set just flips the button, so it relies on the button matching the device
          // before the tap.
          zoom_control_iv.setSelected(!zoom_control_iv.isSelected());
        } else {
          T.showShort(context, R.string.esetting_cloud_open_failed);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_GPIO")) {
        hindLoadingDialog();
        int result = intent.getIntExtra("result", -1);
        if (result == 9996) {
          T.showShort(context, R.string.no_permission);
        }
      } else if (intent.getAction().equals("com.quareza.ACK_OPEN_DOOR")) { //开门的结果
        hindLoadingDialog();
        int result = intent.getIntExtra("state", -1);
        if (result == 9996) {
          T.showShort(context, R.string.no_permission);
        }
      } else if (intent.getAction().equals("com.quareza.RET_DELETE_VISITOR")) {
        String deviceId = intent.getStringExtra("deviceID");
        if (!TextUtils.isEmpty(deviceId) && deviceId.equals(contact.getRealContactID())) {
          showDeleteDialog();
        }
      } else if (intent.getAction().equals("com.quareza.RET_PERMISSION_MODIFY")) {
        String desID = intent.getStringExtra("desID");
        int permission = intent.getIntExtra("permission", -1);
        if (desID.equals(contact.getRealContactID()) && permission != -1) {
          contact.setPermission(permission);
          showSpearkUI();
          // Both direction controls need head-shake permission and the permission switch not
          // closed by the contact.
          mCenterDirectionCtlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));
          mDirectionControlView.setViewEnable(hasHeadPermission && !HeadShakePermissionUtil.permissionClose(contact));

          // For guests with permission management, playback follows permission 5 and alarm follows
          // permission 6, each added or removed once; everyone else always gets both items.
          if (contact.getAddType() == 2 && contact.isStartPermissionManage()) {

            if (contact.hasPermission(5)) {
              if (!containsIndex(0)) {
                //更新列表
                menuItemList.add(playbackItem);
              }
            } else {
              //删除menuItemList
              if (containsIndex(0)) {
                menuItemList.remove(playbackItem);
              }
            }

            if (contact.hasPermission(6)) {
              if (!containsIndex(1)) {
                alarmItem.setOpen(alarmOn(contact));
                menuItemList.add(alarmItem);
              }
            } else {
              //删除元素
              if (containsIndex(1)) {
                menuItemList.remove(alarmItem);
              }
            }

          } else {
            if (!containsIndex(0)) {
              //添加
              menuItemList.add(playbackItem);
            }
            if (!containsIndex(1)) {
              alarmItem.setOpen(alarmOn(contact));
              menuItemList.add(alarmItem);
            }
          }

          mCenterGridCtlView.setMenuList(menuItemList);
          mCenterGridCtlView2.setMenuList(menuItemList);
          mCenterGridCtlView.setNotifyData();
          mCenterGridCtlView2.setNotifyData();
          // Without permission 6 the alarm bar is hidden; with it the device IP is pushed to the
          // device.
          if (!contact.hasPermission(6)) {
            if (alarmClose != null) {
              alarmClose.setVisibility(View.GONE);
            }
          } else {
            DeviceCommander.getInstance()
                    .updateDeviceIp(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
          }
        }
      }else if ("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE".equals(intent.getAction())){
        String deviceId = intent.getStringExtra("deviceId");
        intent.getIntExtra("result", -1);
        deviceId.equals(contact.getRealContactID());
      }else if("com.quareza.RET_GARAGE_LIGHT_STATUE".equals(intent.getAction())){
        String deviceId = intent.getStringExtra("deviceId");
        byte[] data = intent.getByteArrayExtra("data");
        if(deviceId.equals(contact.getRealContactID()))
        {
          // A garage record shorter than 4 bytes is dropped because data[2] selects between a
          // state report (1) and a set result (0).
          if(data.length<4){
            return;
          }
          if(data[2] == 1){
            // The last light and expulsion states are kept so a timed-out set (9998) can put them
            // back.
            garageLightState = new GarageLightState(data);
            lastGarageLightState = garageLightState.getLightState();
            lastExpulsionState = garageLightState.getExpulsionState();
            if (!containsIndex(5)) {
              boolean swichOpen = (garageLightState.getExpulsionState() == 1);
              driveLightItem.setOpen(swichOpen);
              menuItemList.add(driveLightItem);
            }
            if (!containsIndex(6)) {
              boolean swichOpen = (garageLightState.getLightState() == 1);
              garageLightItem.setOpen(swichOpen);
              menuItemList.add(garageLightItem);
            }
            mCenterGridCtlView.setMenuList(menuItemList);
            mCenterGridCtlView2.setMenuList(menuItemList);
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
          }else if(data[2] == 0){
            hindLoadingDialog();
            if(garageLightState != null){
              garageLightState.retSetResult(data);
              lastGarageLightState = garageLightState.getLightState();
              lastExpulsionState = garageLightState.getExpulsionState();
            }
            // The result ints are read little-endian from offsets 4 and 8, which needs at least 12
            // bytes; shorter records only restore the stored state.
            if(data.length<12) return;
            int garageResult = NetUtils2.readIntLittleEndian(data,4);
            int garageResultType = NetUtils2.readIntLittleEndian(data,8);
            if(garageResult == 0){
              if(garageResultType == 1){
                T.showShort(context,R.string.close_success);
              }else{
                T.showShort(context,R.string.open_success);
              }
            }else if(garageResult == 2){
              if(garageResultType == 1){
                T.showShort(context,R.string.tto_run_close_tip);
                myHandler.removeCallbacks(runnable);
                myHandler.postDelayed(runnable,20000L);
              }else{
                T.showShort(context,R.string.pls_close_tip);
                myHandler.removeCallbacks(runnable);
              }
            }
          }
        }
      }else if("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE".equals(intent.getAction())){
        String deviceId = intent.getStringExtra("deviceId");
        int result = intent.getIntExtra("result", -1);
        if(deviceId.equals(contact.getRealContactID()))
        {
          hindLoadingDialog();
          // 9998 and 9996 both flip both garage switches back, but only 9998 also restores the
          // stored state.
          if(result == 9998){
            driveLightItem.setOpen(!driveLightItem.isOpen());
            garageLightItem.setOpen(!garageLightItem.isOpen());
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
            if(garageLightState != null){
              garageLightState.setLightState(lastGarageLightState);
              garageLightState.setExpulsionState(lastExpulsionState);
            }
            T.showShort(context, R.string.tto_time_tip);
          }
          else if(result == 9996){
            driveLightItem.setOpen(!driveLightItem.isOpen());
            garageLightItem.setOpen(!garageLightItem.isOpen());
            mCenterGridCtlView.setNotifyData();
            mCenterGridCtlView2.setNotifyData();
            T.showShort(context, R.string.no_permission);
          }
        }
      }else if ("com.quareza.RET_GET_RTSP_TYPE".equals(intent.getAction())) {
        String deviceID = intent.getStringExtra("deviceId");
        int result = intent.getIntExtra("result", -1);
        // The voice stream is closed only for online devices and only for non-guest contacts when
        // the result is 1.
        if (contact.onLineState == 1 && deviceID.equals(contact.getRealContactID())) {
          //主人才能关闭语音流
          if (contact.getAddType() != 2 && result == 1) {
            setCloseRtsp();
          }
        }

      } else if ("com.quareza.RET_SET_RTSP_TYPE".equals(intent.getAction())) {
        int result = intent.getIntExtra("result", -1);
        if (loadDialog != null && loadDialog.isShowing()) {
          if (CheckActivityUseableUtil.isUseable(MonitorLandActivity.this)) {
            loadDialog.dismiss();
          }
        }
        if (result == 0) {
          showCloseRtspSuccessDialog();
        } else {
          T.showShort(context, R.string.setting_fail);
          callDevice();
          loadErrorView.setLoading();
          loadErrorView.setVisibility(View.VISIBLE);
        }
      } else if (intent.getAction().equals("com.quareza.P2P_RESOLUTION_CHANGE")) {
        isH265 = intent.getBooleanExtra("isH265", false);
        intent.getIntExtra("channelId", 0);
      }
    }
  };
}
