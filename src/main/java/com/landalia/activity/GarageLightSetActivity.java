/*
 * Shows and edits one garage light device's mode and induction time for the contact passed in the
 * launching intent. onCreate finds the views, registers a broadcast receiver and then asks the
 * device for its status. The controls stay unclickable until a status reply with result byte 1
 * arrives and fills lightState. Taps on the switch, the mode checkboxes or the time dialog change
 * lightState locally first and then send a command through DeviceCommander. Replies reach the
 * receiver: a confirmation stores the values as the last confirmed ones, and a busy ack (9998)
 * rolls lightState back to them; changeUI redraws the screen from lightState after each.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.landalia.data.GarageLightState;
import com.landalia.utils.T;
import com.landalia.widget.ProgressTextView;
import com.landalia.widget.RadioDialog;
import com.landalia.widget.SwitchView;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.device.core.DeviceCommander;
public class GarageLightSetActivity extends BaseActivity implements View.OnClickListener {

    public ImageView back_btn;
    public SwitchView iv_switch_mode;
    /**
     * Kept so a second tap cannot open a second dialog; it is set back to null once an item is
     * picked.
     */
    public RadioDialog radioDialog;
    public RelativeLayout induction_time;
    public ProgressTextView tx_induction_time;
    public CheckBox checkbox_select1,checkbox_select2,checkbox_select3;
    public RelativeLayout rl_mode1,rl_mode2,rl_mode3;

    /**
     * Dialog labels, filled in initUI; each index matches getTimeByPosition, e.g. index 2 "3
     * minutes" maps to 180 seconds.
     */
    public String[] str;
    /**
     * Lets onDestroy unregister br only when regFilter actually registered it.
     */
    public boolean isRegFilter = false;
    /**
     * Stays null until the first status reply with result byte 1; changeUI, getSelectPositon and
     * the dialog handler check for null before using it.
     */
    public GarageLightState lightState;
    public Context context;
    public Contact contact;

    /**
     * Mode and time last confirmed by the device, used to roll lightState back when a set command
     * is answered with 9998.
     */
    public int lastLightMode = 0;
    public int lastInductionTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_light_set);
        context = this;
        // The contact must be in the intent under "contact"; its real id, password and IP go into
        // every request and command.
        contact = (Contact) getIntent().getSerializableExtra("contact");

        initUI();
        // The receiver is registered before the status request is sent, so a reply that arrives
        // right after the request is still received.
        regFilter();
        DeviceCommander.getInstance().requestLightStatus(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        back_btn = (ImageView) findViewById(R.id.track_event_button);
        iv_switch_mode = (SwitchView) findViewById(R.id.tx_induction_time);
        tx_induction_time = (ProgressTextView) findViewById(R.id.induction_time_f2a);
        induction_time = (RelativeLayout) findViewById(R.id.induction_time);
        checkbox_select1 = (CheckBox) findViewById(R.id.checkbox_select1);
        checkbox_select2 = (CheckBox) findViewById(R.id.checkbox_select2);
        checkbox_select3 = (CheckBox) findViewById(R.id.checkbox_select3);
        rl_mode1 = (RelativeLayout) findViewById(R.id.rl_mode2);
        rl_mode2 = (RelativeLayout) findViewById(R.id.rl_mode3);
        rl_mode3 = (RelativeLayout) findViewById(R.id.init_ui);

        back_btn.setOnClickListener(this);
        iv_switch_mode.setOnClickListener(this);
        induction_time.setOnClickListener(this);
        checkbox_select1.setOnClickListener(this);
        checkbox_select2.setOnClickListener(this);
        checkbox_select3.setOnClickListener(this);

        tx_induction_time.setProgressPosition(2);

        String minutes = getResources().getString(R.string.minutes_unit);
        String minute = getResources().getString(R.string.minute_unit);
        str = new String[]{"30 " + getResources().getString(R.string.seconds_unit), "1 " + minute, "3 " + minutes, "5 " + minutes, "10 " + minutes};

        // Disabled until the receiver gets a status reply with result byte 1 and calls
        // setClickable(true).
        setClickable(false);
    }

    /**
     * 注册广播
     */
    private void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE");
        intentFilter.addAction("com.quareza.RET_GARAGE_LIGHT_STATUE");
        intentFilter.addAction("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE");
        registerReceiver(br, intentFilter);
        isRegFilter = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every branch compares the broadcast's "deviceId" with this contact, so replies from
            // other devices are ignored.
            if ("com.quareza.ACK_RET_GET_GARAGE_LIGHT_STATUE".equals(action)) {
                String contactId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                if (contactId.equals(contact.getRealContactID())) {
                    // A get ack of 9996 shows the insufficient-permission message and closes the
                    // screen.
                    if (result == 9996) {
                        T.showShort(context, R.string.insufficient_permission);
                        finish();
                    }
                }
            } else if ("com.quareza.RET_GARAGE_LIGHT_STATUE".equals(action)) {
                String contactId = intent.getStringExtra("deviceId");
                byte[] data = intent.getByteArrayExtra("data");
                if (contactId.equals(contact.getRealContactID())) {
                    // At least four bytes are required, and byte 2 holds the result code.
                    if (data.length >= 4) {
                        int result = data[2];
                        // Java bytes are signed, so adding 256 gives a value from 0 to 255; for
                        // example byte -3 becomes 253 (0xFD) and -1 becomes 255 (0xFF).
                        if(result < 0){
                            result = 256 + result;
                        }
                        // Result 1 is a full status: controls are enabled, lightState is rebuilt
                        // from the bytes and its values become the confirmed ones.
                        if (result == 1) {
                            setClickable(true);
                            lightState = new GarageLightState(data);
                            lastLightMode = lightState.getLightMode();
                            lastInductionTime = lightState.getInductionTime();

                            changeUI();
                        } else if (result == 0) {
                            if(lightState != null){
                                lightState.retSetResult(data);
                                lastLightMode = lightState.getLightMode();
                                lastInductionTime = lightState.getInductionTime();
                            }
                            changeUI();
                            T.showShort(context,R.string.operation_succeeded);
                        } else if (result == 0xFD){
                            T.showShort(context,R.string.device_op_failed);
                            finish();
                        } else if (result == 0xFF){
                            T.showShort(context,R.string.device_op_failed);
                        }
                    }
                }
            } else if ("com.quareza.ACK_RET_SET_GARAGE_LIGHT_STATUE".equals(action)) {
                String contactId = intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                if (contactId.equals(contact.getRealContactID())) {
                    // Only 9998 is handled here; any other result leaves the locally changed
                    // values in lightState.
                    if(result == 9998){
                        // restore the last confirmed state
                        if(lightState != null){
                            lightState.setLightMode(lastLightMode);
                            lightState.setInductionTime(lastInductionTime);
                        }
                        changeUI();
                        T.showShort(context,R.string.network_busy);
                    }
                }
            }
        }
    };

    @Override
    public int getActivityInfo_2() {
        return 139;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch that sends a command updates lightState first, so lightState holds the
        // pending value until a reply confirms it or a 9998 ack restores it.
        switch (v.getId()) {
            case R.id.tx_induction_time:{
                // setModeStatde(0) below is set before the command is sent, and only changeUI sets
                // it back to 1 or 2, so further taps are ignored until a reply redraws the switch.
                // The early return tracks the click itself because it skips the call at the end.
                if (iv_switch_mode.getModeStatde() == 0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                iv_switch_mode.setModeStatde(0);
                // Toggling from mode 0 turns the light on in mode 2; any other mode turns it off
                // with mode 0.
                if(lightState.getLightMode() == 0){
                    byte[] data = GarageLightState.getSetLightModeData(2);
                    lightState.setLightMode(2);
                    DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data, contact.getDeviceIp());
                }else{
                    byte[] data = GarageLightState.getSetLightModeData(0);
                    lightState.setLightMode(0);
                    DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data, contact.getDeviceIp());
                }
            }
                break;
            case R.id.induction_time:
                if (tx_induction_time.getModeStatde() == 2) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showSelectTimeDialog();
                break;
            case R.id.track_event_button:
                finish();
                break;
            // The three checkboxes send modes 1, 2 and 3; setCheckPosition then sets all three
            // boxes so only the tapped one is checked.
            case R.id.checkbox_select1:
                byte[] data1 = GarageLightState.getSetLightModeData(1);
                lightState.setLightMode(1);
                DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data1, contact.getDeviceIp());
                setCheckPosition(0);
                break;
            case R.id.checkbox_select2:
                byte[] data2 = GarageLightState.getSetLightModeData(2);
                lightState.setLightMode(2);
                DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data2, contact.getDeviceIp());
                setCheckPosition(1);
                break;
            case R.id.checkbox_select3:
                byte[] data3 = GarageLightState.getSetLightModeData(3);
                lightState.setLightMode(3);
                DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data3, contact.getDeviceIp());
                setCheckPosition(2);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showSelectTimeDialog() {
        // If a dialog is already showing, the tap does nothing.
        if (radioDialog != null && radioDialog.isShowing()) {
            return;
        }
        // The preselected row comes from the current induction time through getSelectPositon.
        radioDialog = new RadioDialog(context, getResources().getString(R.string.light_time_title), str, getSelectPositon());
        radioDialog.setOnItemClickListener(new RadioDialog.onItemClickListenr() {
            @Override
            public void onItemClick(int select, String item) {
                if (radioDialog != null && radioDialog.isShowing()) {
                    radioDialog.dismiss();
                    radioDialog = null;
                }

                int time = getTimeByPosition(select);
                // Without a status from the device nothing is sent.
                if (lightState == null)
                    return;
                // Picking the time already set sends no command.
                if (time != lightState.getInductionTime()) {
                    byte[] data = GarageLightState.getSetInductionTimeData(time);
                    lightState.setInductionTime(time);

                    // Times above 30 seconds are shown in whole minutes by integer division, e.g.
                    // 180 gives "3" plus the minutes unit; 30 gives "30" plus the seconds unit.
                    if (lightState.getInductionTime() > 30) {
                        tx_induction_time.setModeStatde(1, lightState.getInductionTime() / 60 + getResources().getString(R.string.minutes_unit));
                    } else {
                        tx_induction_time.setModeStatde(1, lightState.getInductionTime() + getResources().getString(R.string.seconds_unit));
                    }

                    DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data, contact.getDeviceIp());
                }
            }
        });
        radioDialog.show();
    }

    // 设置点击状态
    private void setClickable(boolean state) {
        checkbox_select1.setClickable(state);
        checkbox_select2.setClickable(state);
        checkbox_select3.setClickable(state);
        induction_time.setClickable(state);
        iv_switch_mode.setClickable(state);
    }

    // 根据位置获取时间
    private int getTimeByPosition(int select) {
        // Positions 0 to 4 map to 30, 60, 180, 300 and 600 seconds in the same order as str; any
        // other position gives 0.
        switch (select) {
            case 0:
                return 30;
            case 1:
                return 60;
            case 2:
                return 180;
            case 3:
                return 300;
            case 4:
                return 600;
        }
        return 0;
    }

    // 根据时间获取位置
    private int getSelectPositon() {
        // The reverse of getTimeByPosition; a null state or a time not in the list falls back to
        // position 0, the 30-second row.
        if (lightState == null)
            return 0;
        if (lightState.getInductionTime() == 30) {
            return 0;
        } else if (lightState.getInductionTime() == 60) {
            return 1;
        } else if (lightState.getInductionTime() == 180) {
            return 2;
        } else if (lightState.getInductionTime() == 300) {
            return 3;
        } else if (lightState.getInductionTime() == 600) {
            return 4;
        }
        return 0;
    }

    // 设置选择位置
    private void setCheckPosition(int position){
        // Any position other than 0, 1 or 2 leaves the checkboxes unchanged.
        if(position == 0){
            checkbox_select1.setChecked(true);
            checkbox_select2.setChecked(false);
            checkbox_select3.setChecked(false);
        }else if(position == 1){
            checkbox_select1.setChecked(false);
            checkbox_select2.setChecked(true);
            checkbox_select3.setChecked(false);
        }else if(position == 2){
            checkbox_select1.setChecked(false);
            checkbox_select2.setChecked(false);
            checkbox_select3.setChecked(true);
        }
    }

    // 改变ui
    private void changeUI(){
        // Before the first status reply there is nothing to draw, so the screen keeps its layout
        // defaults.
        if(lightState == null)
            return;
        int lightMode = lightState.getLightMode();
        // Mode 0 sets switch state 2, clears all boxes and hides the mode rows; modes 1 to 3 set
        // switch state 1, check one box and show the rows; any other mode hides the rows but
        // leaves the boxes as they were.
        switch (lightMode){
            case 0:
                iv_switch_mode.setModeStatde(2);
                checkbox_select1.setChecked(false);
                checkbox_select2.setChecked(false);
                checkbox_select3.setChecked(false);
                setLightModeVisible(View.GONE);
                break;
            case 1:
                iv_switch_mode.setModeStatde(1);
                checkbox_select1.setChecked(true);
                checkbox_select2.setChecked(false);
                checkbox_select3.setChecked(false);
                setLightModeVisible(View.VISIBLE);
                break;
            case 2:
                iv_switch_mode.setModeStatde(1);
                checkbox_select1.setChecked(false);
                checkbox_select2.setChecked(true);
                checkbox_select3.setChecked(false);
                setLightModeVisible(View.VISIBLE);
                break;
            case 3:
                iv_switch_mode.setModeStatde(1);
                checkbox_select1.setChecked(false);
                checkbox_select2.setChecked(false);
                checkbox_select3.setChecked(true);
                setLightModeVisible(View.VISIBLE);
                break;
            default:
                iv_switch_mode.setModeStatde(2);
                setLightModeVisible(View.GONE);
                break;
        }
        // Same label rule as in the dialog handler, e.g. 600 seconds shows "10" plus the minutes
        // unit.
        if(lightState.getInductionTime() > 30){
            tx_induction_time.setModeStatde(1,lightState.getInductionTime() / 60 + getResources().getString(R.string.minutes_unit));
        }else{
            tx_induction_time.setModeStatde(1,lightState.getInductionTime() + getResources().getString(R.string.seconds_unit));
        }
    }

    /**
     * Shows or hides all three mode rows together, using View.VISIBLE or View.GONE from changeUI.
     */
    private void setLightModeVisible(int visible){
        rl_mode1.setVisibility(visible);
        rl_mode2.setVisibility(visible);
        rl_mode3.setVisibility(visible);
    }
}
