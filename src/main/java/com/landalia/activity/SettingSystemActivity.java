/*
 * Reads each setting from SharedPreferencesManager when the screen opens and writes it back as
 * soon as the user changes it, so there is no save step. The sound box is stored inverted: checked
 * means "monitor_voice" is false. The interval seek bar spans 0 to 60 and updates its label on
 * every move, but it writes the preference only when the drag ends.
 */
package com.landalia.activity;

import com.quareza.R;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.landalia.data.SharedPreferencesManager;

/**
 * App settings: app notifications (the "is_show_notify" preference read by the notification
 * code), automatic recording when an alarm opens live view ("alarm_monitor_auto_record"), sound
 * when live view opens ("monitor_voice" is set when live view starts muted) and the number of seconds later alarms are ignored
 * after one was shown ("alarm_time_interval").
 */
public class SettingSystemActivity extends BaseActivity {

    public ImageView back_btn;
    public CheckBox cb_notify, cb_auto_record, cb_monitor_voice;
    public SeekBar sb_alarm_interval;
    public TextView tx_alarm_interval;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);
        final SharedPreferencesManager sp = SharedPreferencesManager.getInstance();
        back_btn = findViewById(R.id.back_btn);
        cb_notify = findViewById(R.id.cb_notify);
        cb_auto_record = findViewById(R.id.cb_auto_record);
        cb_monitor_voice = findViewById(R.id.cb_monitor_voice);
        sb_alarm_interval = findViewById(R.id.sb_alarm_interval);
        tx_alarm_interval = findViewById(R.id.tx_alarm_interval);
        back_btn.setOnClickListener(v -> finish());
        cb_notify.setChecked(sp.getIsShowNotify(this));
        cb_auto_record.setChecked(sp.getSystemSet(this, "alarm_monitor_auto_record"));
        // Shown inverted, so a stored true (start muted) leaves the box unchecked.
        cb_monitor_voice.setChecked(!sp.getSystemSet(this, "monitor_voice"));
        // The notify box writes "is_show_notify" through putBooleanData, while the other two boxes
        // go through putSystemSet.
        cb_notify.setOnCheckedChangeListener((b, checked) -> sp.putBooleanData(this, "is_show_notify", checked));
        cb_auto_record.setOnCheckedChangeListener((b, checked) -> sp.putSystemSet(this, "alarm_monitor_auto_record", checked));
        cb_monitor_voice.setOnCheckedChangeListener((b, checked) -> sp.putSystemSet(this, "monitor_voice", !checked));
        // The range is 0 to 60 seconds; a stored value above 60 puts the thumb at the end.
        sb_alarm_interval.setMax(60);
        sb_alarm_interval.setProgress(sp.getAlarmTimeInterval(this));
        showInterval(sp.getAlarmTimeInterval(this));
        sb_alarm_interval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag; nothing is stored until release.
                showInterval(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved on release only, so dragging from 10 to 40 writes 40 once rather than each
                // step.
                sp.putIntData(SettingSystemActivity.this, "alarm_time_interval", seekBar.getProgress());
            }
        });
    }

    public void showInterval(int seconds) {
        // The string resource formats the second count into its text.
        tx_alarm_interval.setText(getString(R.string.scr_alarm_interval, seconds));
    }

    @Override
    public int getActivityInfo_2() {
        return 172;
    }
}
