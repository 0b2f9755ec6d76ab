/*
 * Loads one device's guard settings for one of two modes, shows them as on/off switch rows plus a
 * three-step sensitivity slider, and writes the edited values back. A settings request goes out
 * through DeviceCommander, and the reply arrives as a broadcast that mReceiver stores in
 * guardSettingData and hands to parseDate. parseDate hides the rows the device marks as absent and
 * sets the other switches to state 1 or 2. Saving builds a 15-byte command from the switch states,
 * while echoing the device's own byte for every hidden option. A second broadcast carries the
 * result code of that write.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.landalia.widget.PasswordErrorDialog;
import com.landalia.widget.SwitchView;

import sdk.device.core.DeviceCommander;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import com.fenrevo.iotvideo.utils.LogUtils;

public class GuardSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Device whose settings are edited, read from the "mContact" intent extra; its ID, password
     * and IP go into every request, and its contactId filters the acknowledgement broadcasts.
     */
    public Contact contact;
    public ScrollView sw_content;
    public RelativeLayout ll_content, ll_save, rl_detection_sensitivity, rl_sensitivity, rl_motion_detection, rl_out_sensor, rl_wired_alarm_output, rl_wired_alarm_input, rl_human_infrared, rl_object_track, rl_body_detect;
    public ImageView back_btn, img_out, img_home;
    /**
     * Set by regFilter so onDestroy unregisters mReceiver just once; unregistering a receiver that
     * was never registered would throw.
     */
    public boolean isRegFilter = false;
    public TextView tx_out, tx_home, tx_save, tx_sensitivity_hint, tx_detection_sensitivity;
    public Context context;
    public PasswordErrorDialog passwordErrorDialog;
    public LinearLayout ll_out, ll_home, ll_detection_sensitivity;
    public SeekBar seebar_alarm;
    public SwitchView sw_out_sensor, sw_wired_alarm_output, sw_wired_alarm_input, sw_human_infrared, sw_object_track, sw_body_detect, sw_motion_detection;
    /**
     * Last settings reply from the device, and null until the first one arrives. Saving reads it
     * to tell hidden options from shown ones, and does nothing while it is null or shorter than 14
     * bytes.
     */
    public byte[] guardSettingData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view fields must be bound before any reply is parsed, because parseDate writes to
        // them straight from the receiver.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_set);
        contact = (Contact) getIntent().getSerializableExtra("mContact");
        context = GuardSetActivity.this;
        initView();
        initData();
        showLoadingDialog();
        // The timeout is applied to the loading dialog that was just shown, so the screen does not
        // stay blocked if the device never answers the first request.
        dialog.setTimeOut(15000);
        regFilter();
    }

    @Override
    public int getActivityInfo_2() {
        return 144;
    }

    @Override
    public void onDestroy() {
        // The timeout is cancelled before the dismiss so that it cannot fire on a dialog whose
        // activity is gone, and any dialog still showing is closed to avoid leaking its window.
        super.onDestroy();
        if (isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
        if (dialog != null) {
            dialog.cancelTimeOut();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (passwordErrorDialog != null && passwordErrorDialog.isShowing()) {
            passwordErrorDialog.dismiss();
        }
    }

    private void initData() {
        // The first request is for mode 1, which matches the starting value of currentMode.
        // Otherwise parseDate would drop the reply as belonging to another mode.
        DeviceCommander.getInstance().getGuardSetting(contact.getRealContactID(), contact.getPassword(), (byte) 1, contact.getDeviceIp());
    }

    private void initView() {
        seebar_alarm = (SeekBar) findViewById(R.id.seebar_alarm);
        img_out = (ImageView) findViewById(R.id.img_out);
        img_home = (ImageView) findViewById(R.id.img_home);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        tx_out = (TextView) findViewById(R.id.tx_out);
        tx_home = (TextView) findViewById(R.id.tx_home);
        tx_save = (TextView) findViewById(R.id.tx_save);
        tx_sensitivity_hint = (TextView) findViewById(R.id.tx_sensitivity_hint);
        tx_detection_sensitivity = (TextView) findViewById(R.id.tx_detection_sensitivity);
        ll_out = (LinearLayout) findViewById(R.id.ll_out);
        ll_home = (LinearLayout) findViewById(R.id.ll_home);
        ll_detection_sensitivity = (LinearLayout) findViewById(R.id.ll_detection_sensitivity);
        ll_content = (RelativeLayout) findViewById(R.id.ll_content);
        ll_save = (RelativeLayout) findViewById(R.id.ll_save);
        rl_motion_detection = (RelativeLayout) findViewById(R.id.rl_motion_detection);
        rl_object_track = (RelativeLayout) findViewById(R.id.rl_object_track);
        rl_body_detect = (RelativeLayout) findViewById(R.id.rl_body_detect);
        rl_sensitivity = (RelativeLayout) findViewById(R.id.rl_sensitivity);
        rl_detection_sensitivity = (RelativeLayout) findViewById(R.id.rl_detection_sensitivity);
        rl_human_infrared = (RelativeLayout) findViewById(R.id.rl_human_infrared);
        rl_wired_alarm_input = (RelativeLayout) findViewById(R.id.rl_wired_alarm_input);
        rl_wired_alarm_output = (RelativeLayout) findViewById(R.id.rl_wired_alarm_output);
        rl_out_sensor = (RelativeLayout) findViewById(R.id.rl_out_sensor);
        sw_out_sensor = (SwitchView) findViewById(R.id.sw_out_sensor);
        sw_wired_alarm_output = (SwitchView) findViewById(R.id.sw_wired_alarm_output);
        sw_wired_alarm_input = (SwitchView) findViewById(R.id.sw_wired_alarm_input);
        sw_human_infrared = (SwitchView) findViewById(R.id.sw_human_infrared);
        sw_object_track = (SwitchView) findViewById(R.id.sw_object_track);
        sw_body_detect = (SwitchView) findViewById(R.id.sw_body_detect);
        sw_motion_detection = (SwitchView) findViewById(R.id.sw_motion_detection);
        sw_content = (ScrollView) findViewById(R.id.sw_content);
        // Every switch starts in state 0. The row click handlers toggle only between 1 and 2, so a
        // row cannot be changed until parseDate gives it a real state.
        sw_motion_detection.setModeStatde(0);
        sw_out_sensor.setModeStatde(0);
        sw_wired_alarm_output.setModeStatde(0);
        sw_wired_alarm_input.setModeStatde(0);
        sw_human_infrared.setModeStatde(0);
        sw_object_track.setModeStatde(0);
        sw_body_detect.setModeStatde(0);
        sw_motion_detection.setModeStatde(0);
        ll_home.setOnClickListener(this);
        ll_out.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        tx_save.setOnClickListener(this);
        rl_sensitivity.setOnClickListener(this);
        rl_motion_detection.setOnClickListener(this);
        rl_out_sensor.setOnClickListener(this);
        rl_object_track.setOnClickListener(this);
        rl_body_detect.setOnClickListener(this);
        rl_wired_alarm_output.setOnClickListener(this);
        rl_wired_alarm_input.setOnClickListener(this);
        rl_human_infrared.setOnClickListener(this);
        // The slider is snapped to one of three stops when the finger lifts, and the hint and
        // title texts are updated to match. Intermediate moves are ignored.
        seebar_alarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snapping rule: 0–25 becomes 0, 26–75 becomes 50, and 76–100 becomes 100. For
                // example, releasing at 60 snaps to 50 and shows the second pair of texts. Saving
                // relies on these exact stop values.
                int seekBarProgress = seekBar.getProgress();
                if (seekBarProgress <= 25) {
                    seekBarProgress = 0;
                    tx_sensitivity_hint.setText(getResources().getString(R.string.arming_1));
                    tx_detection_sensitivity.setText(getResources().getString(R.string.set_alarm_sensitivity_title_1));
                } else if (seekBarProgress > 25 && seekBarProgress <= 75) {
                    seekBarProgress = 50;
                    tx_sensitivity_hint.setText(getResources().getString(R.string.arming_2));
                    tx_detection_sensitivity.setText(getResources().getString(R.string.set_alarm_sensitivity_title_2));
                } else if (seekBarProgress > 75) {
                    seekBarProgress = 100;
                    tx_sensitivity_hint.setText(getResources().getString(R.string.arming_3));
                    tx_detection_sensitivity.setText(getResources().getString(R.string.set_alarm_sensitivity_title_3));
                }
                seebar_alarm.setProgress(seekBarProgress);
            }
        });
    }
    /**
     * Mode whose settings are on screen: 1 goes with the ll_out tab and 2 with ll_home. Saves are
     * tagged with it, and parseDate compares replies against it.
     */
    public int currentMode = 1;

    @Override
    public void onClick(View v) {
        // Tab clicks reload settings for the other mode, the save click sends the command, and
        // each row click flips its own switch.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ll_out:
                // A click on the tab already selected does nothing, so no duplicate request is
                // sent.
                if (currentMode == 1) {
                    return;
                }
                tx_out.setTextColor(context.getResources().getColor(R.color.guard_home_selected));
                tx_home.setTextColor(context.getResources().getColor(R.color.button_zeroe6));
                img_home.setVisibility(View.INVISIBLE);
                img_out.setVisibility(View.VISIBLE);
                // The old mode's switch states are cleared before the new reply fills them in, so
                // no value carries over between modes.
                sw_motion_detection.setModeStatde(0);
                sw_out_sensor.setModeStatde(0);
                sw_wired_alarm_output.setModeStatde(0);
                sw_wired_alarm_input.setModeStatde(0);
                sw_human_infrared.setModeStatde(0);
                sw_object_track.setModeStatde(0);
                sw_body_detect.setModeStatde(0);
                sw_motion_detection.setModeStatde(0);
                if (currentMode == 2) {
                    currentMode = 1;
                    showLoadingDialog();
                    dialog.setTimeOut(10 * 1000);
                    // The content and save button stay hidden until mReceiver gets the reply for
                    // the new mode and makes them visible again.
                    sw_content.setVisibility(View.INVISIBLE);
                    ll_save.setVisibility(View.INVISIBLE);
                    DeviceCommander.getInstance().getGuardSetting(contact.getRealContactID(), contact.getPassword(), (byte) 1, contact.getDeviceIp());
                }
                break;
            case R.id.tx_save:
                // Command layout: byte 0 is the prefix, byte 1 the command code, byte 3 the mode,
                // and bytes 7–14 the option values. Bytes 2 and 4–6 stay 0.
                byte[] temp = new byte[15];
                temp[0] = (byte) CommandPrefix.PREFIX;
                temp[1] = CommandCode.GUARD_SETTING;
                temp[3] = (byte) currentMode;
                // Without a full reply there is no way to know which options are hidden, so
                // nothing is sent.
                if (guardSettingData == null || guardSettingData.length < 14) {
                    break;
                }
                if (guardSettingData[7] == 0) {//此选项被隐藏
                    temp[7] = 0;
                } else {
                    temp[7] = (byte) sw_motion_detection.getModeStatde();

                }
                // At index 8 the value 7, not 0, marks the sensitivity option as hidden. Otherwise
                // the slider stop is mapped back to a device level: 0→0, 50→3 and 100→6. Any other
                // progress would write 0.
                if (guardSettingData[8] == 7) {//此选项被隐藏
                    temp[8] = 7;
                } else {
                    int nThresholdValue = 0;
                    if (seebar_alarm.getProgress() == 0) {
                        nThresholdValue = 0;
                    } else if (seebar_alarm.getProgress() == 50) {
                        nThresholdValue = 3;
                    } else if (seebar_alarm.getProgress() == 100) {
                        nThresholdValue = 6;
                    }
                    temp[8] = (byte) nThresholdValue;
                }
                if (guardSettingData[9] == 0) {//此选项被隐藏
                    temp[9] = 0;
                } else {
                    temp[9] = (byte) sw_object_track.getModeStatde();
                }
                if (guardSettingData[10] == 0) {//此选项被隐藏
                    temp[10] = 0;
                } else {
                    temp[10] = (byte) sw_human_infrared.getModeStatde();
                }
                if (guardSettingData[11] == 0) {//此选项被隐藏
                    temp[11] = 0;
                } else {
                    temp[11] = (byte) sw_wired_alarm_input.getModeStatde();
                }
                if (guardSettingData[12] == 0) {//此选项被隐藏
                    temp[12] = 0;
                } else {
                    temp[12] = (byte) sw_wired_alarm_output.getModeStatde();
                }
                if (guardSettingData[13] == 0) {//此选项被隐藏
                    temp[13] = 0;
                } else {
                    temp[13] = (byte) sw_out_sensor.getModeStatde();
                }
                // A 14-byte reply has no body-detect byte, so temp[14] stays 0 in that case.
                if (guardSettingData.length >= 15) {
                    if (guardSettingData[14] == 0) {
                        temp[14] = 0;
                    } else {
                        // Body-detect states are written as device values: switch state 1 becomes
                        // 7 and state 2 becomes 3. detectHumanBody reads these values back into
                        // the same switch states. A switch still in state 0 writes 0.
                        if (sw_body_detect.getModeStatde() == 1) {
                            temp[14] = 7;
                        } else if (sw_body_detect.getModeStatde() == 2) {
                            temp[14] = 3;
                        }
                    }
                }
                LogUtils.log("temp[14] =" + temp[14]);
                DeviceCommander.getInstance().setGuardSetting(contact.getRealContactID(), contact.getPassword(), temp, contact.getDeviceIp());
                // The loading dialog is closed by the ACK_RET_GUARD_SETTING broadcast, or else by
                // its own timeout.
                showLoadingDialog();
                break;
            case R.id.ll_home:
                // Mirror of the ll_out branch: the current tab is ignored, switches are cleared,
                // and mode 2 is requested.
                if (currentMode == 2) {
                    return;
                }
                tx_out.setTextColor(context.getResources().getColor(R.color.button_zeroe6));
                tx_home.setTextColor(context.getResources().getColor(R.color.guard_home_selected));
                img_home.setVisibility(View.VISIBLE);
                img_out.setVisibility(View.INVISIBLE);
                sw_motion_detection.setModeStatde(0);
                sw_out_sensor.setModeStatde(0);
                sw_wired_alarm_output.setModeStatde(0);
                sw_wired_alarm_input.setModeStatde(0);
                sw_human_infrared.setModeStatde(0);
                sw_object_track.setModeStatde(0);
                sw_body_detect.setModeStatde(0);
                sw_motion_detection.setModeStatde(0);
                if (currentMode == 1) {
                    currentMode = 2;
                    showLoadingDialog();
                    dialog.setTimeOut(10 * 1000);
                    sw_content.setVisibility(View.INVISIBLE);
                    ll_save.setVisibility(View.INVISIBLE);
                    DeviceCommander.getInstance().getGuardSetting(contact.getRealContactID(), contact.getPassword(), (byte) 2, contact.getDeviceIp());
                }
                break;
            case R.id.rl_out_sensor:
                // Each row toggles its switch only between states 1 and 2, so a switch left at 0
                // stays at 0.
                if (sw_out_sensor.getModeStatde() == 1) {
                    sw_out_sensor.setModeStatde(2);
                } else if (sw_out_sensor.getModeStatde() == 2) {
                    sw_out_sensor.setModeStatde(1);
                }
                break;
            case R.id.rl_wired_alarm_output:
                if (sw_wired_alarm_output.getModeStatde() == 1) {
                    sw_wired_alarm_output.setModeStatde(2);
                } else if (sw_wired_alarm_output.getModeStatde() == 2) {
                    sw_wired_alarm_output.setModeStatde(1);
                }
                break;
            case R.id.rl_wired_alarm_input:
                if (sw_wired_alarm_input.getModeStatde() == 1) {
                    sw_wired_alarm_input.setModeStatde(2);
                } else if (sw_wired_alarm_input.getModeStatde() == 2) {
                    sw_wired_alarm_input.setModeStatde(1);
                }
                break;
            case R.id.rl_human_infrared:
                if (sw_human_infrared.getModeStatde() == 1) {
                    sw_human_infrared.setModeStatde(2);
                } else if (sw_human_infrared.getModeStatde() == 2) {
                    sw_human_infrared.setModeStatde(1);
                }
                break;
            case R.id.rl_object_track:
                if (sw_object_track.getModeStatde() == 1) {
                    sw_object_track.setModeStatde(2);
                } else if (sw_object_track.getModeStatde() == 2) {
                    sw_object_track.setModeStatde(1);
                }
                break;
            case R.id.rl_motion_detection:
                // Setting motion detection to state 2 also hides the sensitivity, object-track and
                // body-detect rows. Setting it back to 1 shows again only the rows that the stored
                // reply does not mark as hidden (8 ≠ 7, 9 ≠ 0, 14 ≠ 0).
                if (sw_motion_detection.getModeStatde() == 1) {
                    sw_motion_detection.setModeStatde(2);
                    ll_detection_sensitivity.setVisibility(View.GONE);
                    rl_object_track.setVisibility(View.GONE);
                    rl_body_detect.setVisibility(View.GONE);
                } else if (sw_motion_detection.getModeStatde() == 2) {
                    sw_motion_detection.setModeStatde(1);
                    if (guardSettingData[8] != 7) {
                        ll_detection_sensitivity.setVisibility(View.VISIBLE);
                    }
                    if (guardSettingData[9] != 0) {
                        rl_object_track.setVisibility(View.VISIBLE);
                    }
                    if (guardSettingData.length == 15) {
                        if (guardSettingData[14] != 0) {
                            rl_body_detect.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.rl_body_detect:
                if (sw_body_detect.getModeStatde() == 1) {
                    sw_body_detect.setModeStatde(2);
                } else if (sw_body_detect.getModeStatde() == 2) {
                    sw_body_detect.setModeStatde(1);
                }
                break;
            default:
                break;
        }
    }

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A settings reply closes the loading dialog, reveals the content, and stores and
            // parses the returned bytes.
            if (intent.getAction().equals("com.quareza.RET_GUARD_SET")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ll_content.setVisibility(View.VISIBLE);
                sw_content.setVisibility(View.VISIBLE);
                ll_save.setVisibility(View.VISIBLE);
                guardSettingData = intent.getByteArrayExtra("data");
                parseDate(guardSettingData);
            } else if (intent.getAction().equals("com.quareza.ACK_RET_GUARD_SETTING")) {
                String contactId = intent.getStringExtra("deviceId");
                // The default is -1 when the result is missing, which matches none of the failure
                // codes. Results other than 9995, 9996, 9998 and 9999 just close the loading
                // dialog.
                int result = intent.getIntExtra("result", -1);
                // Acknowledgements for other devices are ignored. Codes 9998, 9995 and 9996 show a
                // message, 9999 reports a wrong password, and every branch closes the loading
                // dialog.
                if (contact.contactId.equals(contactId)) {
                    if (result == 9998) {
                        T.showShort(context, GuardSetActivity.this.getString(R.string.set_fail));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else if (result == 9999) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // For an addType of 0 a PasswordErrorDialog is created once and reused,
                        // and it is not shown a second time while it is still visible. Other
                        // contacts get a short toast instead.
                        if (contact.getAddType() == 0) {
                            if (passwordErrorDialog == null) {
                                passwordErrorDialog = new PasswordErrorDialog(context);
                            }
                            if (!passwordErrorDialog.isShowing()) {
                                passwordErrorDialog.show();
                            }
                        } else {
                            T.showShort(context, GuardSetActivity.this.getString(R.string.password_wrong));
                        }

                    } else if (result == 9995) {
                        T.showShort(context, GuardSetActivity.this.getString(R.string.P2P_SET_unauthorized));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else if (result == 9996) {
                        T.showShort(context, GuardSetActivity.this.getString(R.string.password_wrong));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        }
    };

    /**
     * Both actions go to the same receiver, which tells them apart by the intent action. The flag
     * tells onDestroy to unregister it.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.RET_GUARD_SET");
        filter.addAction("com.quareza.ACK_RET_GUARD_SETTING");
        context.registerReceiver(mReceiver, filter);
        isRegFilter = true;
    }

    private void parseDate(byte[] result) {
        // Five bytes are needed to read the status at index 2 and the mode at index 3. Status 0
        // reports a failed read and -126 a failed command, and no option is parsed for either.
        if (result != null && result.length >= 5) {
            if (result[2] == 0) {
                T.showShort(context, getResources().getString(R.string.get_data_fail));
            } else if (result[2] == 1) {
                // A reply for another mode is dropped. For example, a mode 1 reply that arrives
                // after the user has switched to mode 2 must not fill in the mode 2 screen.
                if (result[3] != currentMode) {
                    return;
                }
                // Bytes 7 through 13 are required before any option is read. A reply of exactly 14
                // bytes simply has no body-detect option.
                if (result.length < 14) {
                    return;
                }
                // Each option index is read in turn. A value of 0 hides the row, 1 or 2 sets the
                // switch, and any other value leaves the row unchanged. Indexes past 14 match no
                // case.
                for (int i = 7; i < result.length; i++) {
                    // Index 8 is the sensitivity level, not a switch. 7 hides the slider, 0–2 maps
                    // to stop 0, 3–4 to 50, and 5–6 to 100. For example, a level of 4 gives 50,
                    // which saves back as 3. Other values leave the slider as it is.
                    if (i == 8) {
                        if (result[i] == 7) {
                            ll_detection_sensitivity.setVisibility(View.GONE);
                        } else if (result[i] >= 0 && result[i] < 3) {
                            seebar_alarm.setProgress(0);
                            tx_sensitivity_hint.setText(getResources().getString(R.string.arming_1));
                            tx_detection_sensitivity.setText(getResources().getString(R.string.set_alarm_sensitivity_title_1));
                        } else if (result[i] >= 3 && result[i] < 5) {
                            seebar_alarm.setProgress(50);
                            tx_sensitivity_hint.setText(getResources().getString(R.string.arming_2));
                            tx_detection_sensitivity.setText(getResources().getString(R.string.set_alarm_sensitivity_title_2));
                        } else if (result[i] >= 5 && result[i] < 7) {
                            seebar_alarm.setProgress(100);
                            tx_sensitivity_hint.setText(getResources().getString(R.string.arming_3));
                            tx_detection_sensitivity.setText(getResources().getString(R.string.set_alarm_sensitivity_title_3));
                        }
                    } else if (result[i] == 0) {
                        switch (i) {
                            case 7:
                                rl_motion_detection.setVisibility(View.GONE);
                                break;
                            case 9:
                                rl_object_track.setVisibility(View.GONE);
                                break;
                            case 10:
                                rl_human_infrared.setVisibility(View.GONE);
                                break;
                            case 11:
                                rl_wired_alarm_input.setVisibility(View.GONE);
                                break;
                            case 12:
                                rl_wired_alarm_output.setVisibility(View.GONE);
                                break;
                            case 13:
                                rl_out_sensor.setVisibility(View.GONE);
                                break;
                        }
                    } else if (result[i] == 1) {
                        switch (i) {
                            case 7:
                                sw_motion_detection.setModeStatde(1);
                                // When motion detection is on, its dependent rows are shown unless
                                // the device hides them. Body detect is handled here rather than
                                // in the loop, because index 14 matches no loop case.
                                if (result[8] != 7) {
                                    ll_detection_sensitivity.setVisibility(View.VISIBLE);
                                }
                                if (result[9] != 0) {
                                    rl_object_track.setVisibility(View.VISIBLE);
                                }
                                if (result.length >= 15) {
                                    detectHumanBody(result[14]);
                                }
                                break;
                            case 9:
                                sw_object_track.setModeStatde(1);
                                break;
                            case 10:
                                sw_human_infrared.setModeStatde(1);
                                break;
                            case 11:
                                sw_wired_alarm_input.setModeStatde(1);
                                break;
                            case 12:
                                sw_wired_alarm_output.setModeStatde(1);
                                break;
                            case 13:
                                sw_out_sensor.setModeStatde(1);
                                break;
                            default:
                                break;
                        }
                    } else if (result[i] == 2) {
                        switch (i) {
                            case 7:
                                sw_motion_detection.setModeStatde(2);
                                ll_detection_sensitivity.setVisibility(View.GONE);
                                rl_object_track.setVisibility(View.GONE);
                                rl_body_detect.setVisibility(View.GONE);
                                // When motion detection is off, the body-detect row stays hidden,
                                // but its switch still gets a state so that turning motion
                                // detection back on restores it. Device value 7 gives state 1, and
                                // anything else gives state 2.
                                if (result.length >= 15) {
                                    if (result[14] == 7) {
                                        sw_body_detect.setModeStatde(1);
                                    } else {
                                        sw_body_detect.setModeStatde(2);
                                    }
                                }
                                break;
                            case 9:
                                sw_object_track.setModeStatde(2);
                                break;
                            case 10:
                                sw_human_infrared.setModeStatde(2);
                                break;
                            case 11:
                                sw_wired_alarm_input.setModeStatde(2);
                                break;
                            case 12:
                                sw_wired_alarm_output.setModeStatde(2);
                                break;
                            case 13:
                                sw_out_sensor.setModeStatde(2);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else if (result[2] == -126) {
                T.showShort(context, getResources().getString(R.string.command_fail));
            }
        }
    }

    private void detectHumanBody(byte type) {
        // Maps the device's body-detect byte onto the row: 0 hides it, 1 or 3 shows it with switch
        // state 2, and 7 shows it with state 1. Any other value leaves the row and switch as they
        // were.
        switch (type) {
            case 0:
                rl_body_detect.setVisibility(View.GONE);
                break;
            case 1:
            case 3:
                rl_body_detect.setVisibility(View.VISIBLE);
                sw_body_detect.setModeStatde(2);
                break;
            case 7:
                rl_body_detect.setVisibility(View.VISIBLE);
                sw_body_detect.setModeStatde(1);
                break;
        }
    }
}
