/*
 * Builds the alarm view from intent extras each time the screen is shown. onCreate and onNewIntent
 * both call show, so a new alarm replaces the one on screen. show looks up the device by alarm ID,
 * formats the text, time and picture, and decides which buttons appear. onClick handles the
 * pressed button and then closes the screen.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.AlarmMessage;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.utils.AlarmUnbindUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.Utils;

/**
 * Alarm pop-up for a P2P alarm (SettingListener), an IoT alarm (IotAlarmUtils, also as a
 * full-screen notification) or an offline push (LogoActivity). It shows the device, the alarm
 * text, the time and, when "picture" is a URL or a picture file, the alarm picture. View opens the device's live
 * view; ignore mutes later alarms for the interval set in the app settings; with
 * "isSupportDelete" the user can also stop receiving this device's alarm pushes.
 */
public class AlarmWithPictrueActivity extends BaseActivity implements View.OnClickListener {

    public TextView tx_device, tx_alarm, tx_time;
    public ImageView iv_picture;
    public Button btn_view, btn_ignore, btn_stop_push, btn_close;
    public String alarmId, time, picture, alarmTime, sensorName, customMsg;
    public int alarmType, group, item, imageCounts, mainType, subType;
    public boolean isSupport, isSupportDelete, hasPictrue;
    public Contact contact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_with_pictrue);
        tx_device = findViewById(R.id.tx_device);
        tx_alarm = findViewById(R.id.tx_alarm);
        tx_time = findViewById(R.id.tx_time);
        iv_picture = findViewById(R.id.iv_picture);
        btn_view = findViewById(R.id.btn_view);
        btn_ignore = findViewById(R.id.btn_ignore);
        btn_stop_push = findViewById(R.id.btn_stop_push);
        btn_close = findViewById(R.id.btn_close);
        for (View v : new View[]{btn_view, btn_ignore, btn_stop_push, btn_close}) {
            v.setOnClickListener(this);
        }
        show(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the alarm currently shown.
        setIntent(intent);
        show(intent);
    }

    /** Reads the alarm; "alarm_id" comes as a String, an int or a long depending on the sender. */
    public void show(Intent intent) {
        // With no extras, an empty bundle gives the defaults: 0, false and null.
        Bundle b = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        // String.valueOf accepts any type, and a missing ID becomes the text "null".
        alarmId = String.valueOf(b.get("alarm_id"));
        alarmType = b.getInt("alarm_type");
        isSupport = b.getBoolean("isSupport");
        group = b.getInt("group");
        item = b.getInt("item");
        isSupportDelete = b.getBoolean("isSupportDelete");
        time = b.getString("time");
        imageCounts = b.getInt("imageCounts");
        picture = b.getString("picture");
        hasPictrue = b.getBoolean("hasPictrue");
        alarmTime = b.getString("alarmTime");
        sensorName = b.getString("sensorName");
        mainType = b.getInt("mainType");
        subType = b.getInt("subType");
        customMsg = b.getString("customMsg");
        // The contact is null for a device not in the list; the raw ID is then shown and View is
        // hidden.
        contact = FList.getInstance().isContact(alarmId);
        tx_device.setText(contact != null && !TextUtils.isEmpty(contact.contactName) ? contact.contactName : alarmId);
        String text = Utils.getAlarmMessage(new AlarmMessage(alarmId, alarmType, isSupport, group, item, isSupportDelete,
                customMsg, mainType, subType));
        tx_alarm.setText(TextUtils.isEmpty(sensorName) ? text : text + " (" + sensorName + ")");
        try {
            // A numeric alarmTime is formatted by Utils. Anything else, null included, makes
            // parseLong throw, and the text is shown as it is.
            tx_time.setText(Utils.ConvertTimeByLong(Long.parseLong(alarmTime)));
        } catch (NumberFormatException e) {
            tx_time.setText(alarmTime);
        }
        // Only a URL starting with http or an existing local file is loaded. Anything else hides
        // the image, so a previous alarm's picture does not stay on screen.
        if (!TextUtils.isEmpty(picture) && (picture.startsWith("http") || new java.io.File(picture).isFile())) {
            iv_picture.setVisibility(View.VISIBLE);
            Glide.with(this).load(picture).into(iv_picture);
        } else {
            iv_picture.setVisibility(View.GONE);
        }
        btn_view.setVisibility(contact != null ? View.VISIBLE : View.GONE);
        btn_stop_push.setVisibility(isSupportDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_view) {
            Intent intent = new Intent();
            IntentUtils.getInstance().changeMoniterIntent(this, contact, intent);
            intent.putExtra("contact", contact);
            intent.putExtra("connectType", 0);
            startActivity(intent);
        } else if (id == R.id.btn_ignore) {
            // Saves the current time as the start of the ignore interval.
            SharedPreferencesManager.getInstance().putLongData(this, "ignore_alarm_time", System.currentTimeMillis());
        } else if (id == R.id.btn_stop_push) {
            // Unbinds pushes for this alarm ID without a callback, through the application
            // context.
            AlarmUnbindUtil.onUnBindClick(MyApp.app, alarmId, null);
        }
        // Every button, Close included, ends by closing the screen.
        finish();
    }

    @Override
    public int getActivityInfo_2() {
        return 181;
    }
}
