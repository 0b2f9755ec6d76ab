/*
 * Controls a device's white light auto mode and scheduled mode. initData reads the Contact,
 * registers br for four broadcast actions and asks DeviceCommander for the current state. br maps
 * each action to a type from 0 to 3, skips most broadcasts for other devices, and updates the
 * cached autoModeState and scheduledModeState along with their SwitchViews. A click sends the
 * opposite of the cached state, but the cache only flips when an acknowledgement broadcast arrives
 * with result 9997. set_tv opens WhiteLightActivity with whitelightdata and stores the updated
 * bytes it returns.
 */
package com.landalia.activity.whitelight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.landalia.activity.BaseActivity;
import com.landalia.activity.WhiteLightActivity;
import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.landalia.widget.SwitchView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.device.core.DeviceCommander;
public class WhiteLightModeActivity extends BaseActivity implements View.OnClickListener {
    public SwitchView autoMode;
    public SwitchView scheduledMode;
    public Contact mContact;
    /**
     * Holds the device's value, 1 or 0, and stays 0 until a query result arrives. The SwitchView
     * uses a different code: 1 and 2.
     */
    public int autoModeState;//自动模式
    public int scheduledModeState;//定时模式
    public String contactId;
    public String password;
    public TextView setTv;
    public ImageView ivBack;
    public LinearLayout autolightll;
    public View lineView;

    /**
     * Set by regFilter so that onDestroy unregisters br only if it was registered. Unregistering a
     * receiver that was never registered throws.
     */
    public boolean isRegFilter = false;
    public final static int REQUEST_UPDATE_CODE = 101;
    /**
     * Bytes received in the "data" extra, forwarded to WhiteLightActivity and replaced by its
     * "updateData" result.
     */
    public byte[] whitelightdata;

    private void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.ACK_RET_WARM_LIGHT_SET");//白光设置的结果  自动定时设置
        filter.addAction("com.quareza.RET_WARM_LIGHT");//查询白光自动模式 结果
        filter.addAction("com.quareza.RET_WHITE_LIGHT_SCHEDULE");//查询白光定时模式 结果
        filter.addAction("com.quareza.RET_SET_WHITELIGHT_SCHEDULE");//定时模式定时器设置结果  自动定时设置
        registerReceiver(br, filter);
        isRegFilter = true;
    }


    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result becomes -1, which matches none of the branches below, so nothing
            // changes.
            String deviceId = intent.getStringExtra("deviceId");
            int result = intent.getIntExtra("result", -1);
            // An unknown action leaves type at -1, and the second switch has no case for it.
            int type = -1;
            switch (intent.getAction()) {
                case "com.quareza.ACK_RET_WARM_LIGHT_SET":
                    type = 0;
                    break;
                case "com.quareza.RET_WARM_LIGHT":
                    type = 1;
                    break;
                case "com.quareza.RET_WHITE_LIGHT_SCHEDULE":
                    type = 2;
                    break;
                case "com.quareza.RET_SET_WHITELIGHT_SCHEDULE":
                    type = 3;
                    break;
                default:
                    break;
            }
            // Device state: 1 = on, 0 = off; switch state: 1 = open, 2 = closed
            switch (type) {
                // The auto row and its divider are revealed before the deviceId check, so a result
                // for any device makes them visible. A result of 1 sets switch state 1 and 0 sets
                // 2. Any other value is still stored, and onClick then sends nothing because it
                // acts only on 0 or 1.
                case 1:
                    autolightll.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);

                    Log.e("WhiteLightMode", "RET_WARM_LIGHT state = " + result);
                    if (contactId.equals(deviceId)) {
                        autoModeState = result;
                        if (autoModeState == 1) {
                            showAutoModeReverse(1);
                        } else if (autoModeState == 0) {
                            showAutoModeReverse(2);//关闭
                        }
                    }
                    break;
                // Same as case 1 for the schedule, except that set_tv is shown only while the
                // schedule is on.
                case 2:
                    Log.e("WhiteLightMode", "RET_WHITE_LIGHT_SCHEDULE state = " + result);
                    if (contactId.equals(deviceId)) {
                        scheduledModeState = result;
                        if (scheduledModeState == 1) {
                            showScheduleModeReverse(1);//打开
                            setTv.setVisibility(View.VISIBLE);
                        } else if (scheduledModeState == 0) {
                            showScheduleModeReverse(2);
                            setTv.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Acknowledgement of a schedule change. 9997 flips the cached state, for example
                // from 1 to 0, which also switches the SwitchView to 2 and hides set_tv. 9998
                // shows sent_failed. Other results are ignored.
                case 3:
                    Log.e("WhiteLightMode", "RET_SET_WHITELIGHT_SCHEDULE state = " + result + "conactId = " + contactId + "," + deviceId);
                    if (contactId.equals(deviceId)) {
                        switch (result) {
                            case 9997:
                                Log.e("WhiteLightMode", "RET_SET_WHITELIGHT_SCHEDULE" + scheduledModeState);

                                if (scheduledModeState == 1){
                                    scheduledModeState = 0;
                                    showScheduleModeReverse(2);
                                    setTv.setVisibility(View.GONE);
                                } else if (scheduledModeState == 0) {
                                    scheduledModeState = 1;
                                    showScheduleModeReverse(1);
                                    setTv.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 9998:
                                T.showShort(context, R.string.sent_failed);
                                break;
                        }
                    }
                    break;
                // Acknowledgement of an auto-mode change. It returns early for other devices. 9997
                // flips autoModeState, for example from 0 to 1, which shows switch state 1.
                case 0:
                    Log.e("WhiteLightMode", "ACK_RET_WARM_LIGHT_SET result = " + result);
                    if (!contactId.equals(deviceId)) {
                        return;
                    }
                    switch (result) {
                        case 9997:
                            if (autoModeState == 0) {
                                autoModeState = 1;
                                showAutoModeReverse(1);
                            } else if (autoModeState == 1) {
                                autoModeState = 0;
                                showAutoModeReverse(2);
                            }
                            break;
                        case 9998:
                            T.showShort(context, R.string.sent_failed);
                            break;
                    }
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_UPDATE_CODE:
                // Keeps the bytes returned by WhiteLightActivity so the next set_tv click passes
                // them on.
                whitelightdata = data.getByteArrayExtra("updateData");
                break;
        }
    }

    /**
     * br is registered before the state query goes out, so replies are not missed. The intent must
     * carry a Contact under "mContact", because its fields are read right away.
     */
    private void initData() {
        regFilter();
        mContact = (Contact) getIntent().getSerializableExtra("mContact");
        whitelightdata = getIntent().getByteArrayExtra("data");
        contactId = mContact.getRealContactID();
        password = mContact.getPassword();
        // This call returns nothing here. The state is filled in later by br.
        DeviceCommander.getInstance().getWhiteLightState(contactId, password,mContact.getDeviceIp());
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        setTv = (TextView) findViewById(R.id.set_tv);
        setTv.setOnClickListener(this);
        autoMode = (SwitchView) findViewById(R.id.auto_mode_white_light);
        scheduledMode = (SwitchView) findViewById(R.id.scheduled_mode_reverse);
        autolightll = (LinearLayout) findViewById(R.id.autolight_ll);
        lineView = findViewById(R.id.autolight_line);
        autoMode.setOnClickListener(this);
        scheduledMode.setOnClickListener(this);
    }

    /**
     * Takes the SwitchView state, 1 or 2, not the device's 1 or 0.
     */
    private void showAutoModeReverse(int autoModeReverse) {
        autoMode.setModeStatde(autoModeReverse);
    }

    private void showScheduleModeReverse(int scheduledModeReverse) {
        scheduledMode.setModeStatde(scheduledModeReverse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_light_mode);
        // Views are looked up before initData registers br, because br writes to them.
        initView();
        initData();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.auto_mode_white_light:
                // A SwitchView mode state of 0, which this class never sets itself, makes the
                // click do nothing.
                if (autoMode.getModeStatde() == 0) {
                    break;
                }
                // Only sends the request. autoModeState stays the same until the
                // ACK_RET_WARM_LIGHT_SET broadcast brings 9997.
                if (autoModeState == 0) {
                    setWhiteLightMode(1);
                } else if (autoModeState == 1) {
                    setWhiteLightMode(0);
                }
                break;
            case R.id.scheduled_mode_reverse:
                if (scheduledMode.getModeStatde() == 0) {
                    break;
                }
                if (scheduledModeState == 0) {
                    setWhiteLightSchedule(1);
                } else if (scheduledModeState == 1) {
                    setWhiteLightSchedule(0);
                }
                break;
            case R.id.set_tv:
                Intent intent=new Intent();
                intent.putExtra("mContact",mContact);
                intent.putExtra("data",whitelightdata);
                intent.setClass(WhiteLightModeActivity.this,WhiteLightActivity.class);
                // The result arrives in onActivityResult under REQUEST_UPDATE_CODE.
                startActivityForResult(intent, REQUEST_UPDATE_CODE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * type is 1 to turn auto mode on and 0 to turn it off, as onClick uses it.
     */
    private void setWhiteLightMode(int type) {
        Log.e("WhiteLightMode", "setWhiteLightMode mode = " + type);
        DeviceCommander.getInstance().setWhiteLightMode(contactId, password, type,mContact.getDeviceIp());
    }

    /**
     * type is 1 to turn the schedule on and 0 to turn it off. The reply comes back as
     * RET_SET_WHITELIGHT_SCHEDULE.
     */
    private void setWhiteLightSchedule(int type) {
        Log.e("WhiteLightMode", "setWhiteLightSchedule scheduleMode = " + type);
        DeviceCommander.getInstance().setWhiteLightSchedule(contactId, password, type,mContact.getDeviceIp());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is cleared after unregistering, so br is never unregistered twice.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 147;
    }

}
