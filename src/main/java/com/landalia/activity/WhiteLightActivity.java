/*
 * Keeps one white-light schedule frame in data and its parsed rows in arrays, and keeps the two in
 * step: read parses a frame into arrays, while send builds a frame from arrays and sends it. The
 * frame comes first from the intent, then from the device's reply to the request sent at the end
 * of onCreate, which the receiver parses and shows. Edits come back from
 * AddWhiteLightScheduleActivity as a whole list and deletes remove one row. Both go through send,
 * which also redraws the list.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.entity.WhiteLightScheduleInfo;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sdk.device.core.DeviceCommander;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;

/**
 * The white light's schedule ("mContact", "data" = the schedule frame the device reported:
 * byte 2 the count, then hour, minute, on/off, enabled, reserve per schedule), read again from the
 * device when the screen opens (RET_WHITELIGHT_SCHEDULETIMESETTING). Schedules are added
 * and edited in AddWhiteLightScheduleActivity (type 1, at most six) and removed with a long
 * press; each change is sent to the device as the same frame. The current frame always goes back
 * to WhiteLightModeActivity as "updateData".
 */
public class WhiteLightActivity extends BaseActivity {

    /**
     * REQUEST_EDIT is the request code used by edit. MAX caps the list at six and also sizes every
     * frame send builds: 3 + 6 * 5 = 33 bytes.
     */
    public static final int REQUEST_EDIT = 1, MAX = 6;
    public ImageView back_btn;
    public ListView lv_schedule;
    public TextView tx_no_schedule;
    public Button btn_add;
    public Contact contact;
    /**
     * The last frame read or sent. finish returns it, so it is null if the intent carried none and
     * nothing was received or sent since.
     */
    public byte[] data;
    public ArrayList<WhiteLightScheduleInfo> arrays = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_white_light);
        contact = (Contact) getIntent().getSerializableExtra("mContact");
        read(getIntent().getByteArrayExtra("data"));
        back_btn = findViewById(R.id.back_btn);
        lv_schedule = findViewById(R.id.lv_schedule);
        tx_no_schedule = findViewById(R.id.tx_no_schedule);
        btn_add = findViewById(R.id.btn_add);
        back_btn.setOnClickListener(v -> finish());
        btn_add.setOnClickListener(v -> {
            // Only adding is capped at MAX; editing an existing row is not limited.
            if (arrays.size() >= MAX) {
                T.showShort(this, R.string.scr_schedule_max);
            } else {
                // A flag of -1 asks for a new schedule; a row tap passes that row's index instead.
                edit(-1);
            }
        });
        lv_schedule.setOnItemClickListener((parent, view, position, id) -> edit(position));
        lv_schedule.setOnItemLongClickListener((parent, view, position, id) -> {
            NormalDialog dialog = new NormalDialog(this, getString(R.string.delete), "", "", "");
            dialog.setOnButtonOkListener(() -> {
                // Removes the long-pressed row; send then writes the shorter list to the device
                // and redraws.
                arrays.remove(position);
                send();
            });
            dialog.showDialog();
            return true;
        });
        show();
        // Registered before the request below, so a reply frame broadcast after it is caught.
        registerReceiver(scheduleReceiver, new IntentFilter("com.quareza.RET_WHITELIGHT_SCHEDULETIMESETTING"));
        // Asks the device for its schedule with a three-byte frame whose count byte is 0;
        // scheduleReceiver parses the frame that comes back.
        DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(),
                new byte[]{(byte) CommandPrefix.PREFIX, CommandCode.WHITE_LIGHT_SCHEDULE, 0}, contact.getDeviceIp());
    }

    /** The device's schedule as it reports it. */
    public BroadcastReceiver scheduleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Frames from other devices are ignored: only a deviceId equal to this contact's real
            // ID is taken.
            if (contact.getRealContactID().equals(intent.getStringExtra("deviceId"))) {
                read(intent.getByteArrayExtra("data"));
                show();
            }
        }
    };

    /** Takes the schedules of a schedule frame. */
    public void read(byte[] frame) {
        data = frame;
        arrays.clear();
        if (data != null && data.length > 2) {
            // Reads at most data[2] schedules and stops at the first one that would run past the
            // array. Example: 13 bytes with count 2 give two schedules, since the last index, 12,
            // is below 13. 12 bytes with count 2 give only one, since 3 + 5 + 4 = 12 is not below
            // 12. A negative count byte gives none.
            for (int i = 0; i < data[2] && 3 + i * 5 + 4 < data.length; i++) {
                // Schedule i starts at byte 3 + 5i, in the order hour, minute, on/off, enabled,
                // reserve.
                int o = 3 + i * 5;
                arrays.add(new WhiteLightScheduleInfo(data[o], data[o + 1], data[o + 2], data[o + 3], data[o + 4]));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver in onCreate and runs before super.onDestroy.
        unregisterReceiver(scheduleReceiver);
        super.onDestroy();
    }

    public void edit(int flag) {
        Intent intent = new Intent(this, AddWhiteLightScheduleActivity.class);
        intent.putExtra("type", AddWhiteLightScheduleActivity.TYPEWHITELIGHTPLAN);
        intent.putExtra("flag", flag);
        intent.putExtra("arrays", arrays);
        intent.putExtra("contact", contact);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 2 carries a new list. Any other result, such as backing out of the
        // editor, keeps the current schedules and sends nothing.
        if (requestCode == REQUEST_EDIT && resultCode == 2 && intent != null) {
            // The returned list replaces arrays entirely, so adds and edits arrive as the editor's
            // whole list.
            arrays = (ArrayList<WhiteLightScheduleInfo>) intent.getSerializableExtra("arrays");
            send();
        }
    }

    /** Builds the schedule frame from the list, sends it to the device and shows the list. */
    public void send() {
        // Always MAX slots long, whatever the count. Slots past arrays.size() stay zero, and byte
        // 2 says how many slots are used.
        data = new byte[3 + MAX * 5];
        data[0] = (byte) CommandPrefix.PREFIX;
        data[1] = CommandCode.WHITE_LIGHT_SCHEDULE;
        data[2] = (byte) arrays.size();
        for (int i = 0; i < arrays.size(); i++) {
            WhiteLightScheduleInfo info = arrays.get(i);
            int o = 3 + i * 5;
            data[o] = info.getHour();
            data[o + 1] = info.getMin();
            data[o + 2] = info.getScheduleON();
            data[o + 3] = info.enable;
            data[o + 4] = info.reserve;
        }
        DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), data, contact.getDeviceIp());
        show();
    }

    public void show() {
        List<String> rows = new ArrayList<>();
        for (WhiteLightScheduleInfo info : arrays) {
            // Locale.US keeps the digits ASCII. For example, hour 7, minute 5 and on/off 1 show as
            // 07:05 followed by the light-on text.
            rows.add(String.format(Locale.US, "%02d:%02d  ", info.getHour(), info.getMin())
                    + getString(info.getScheduleON() == 1 ? R.string.scr_light_on : R.string.scr_light_off));
        }
        lv_schedule.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        tx_no_schedule.setVisibility(arrays.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finish() {
        // Every finish, the back button included, returns RESULT_OK with the current frame, so the
        // caller sees deletes and edits without a separate save step.
        setResult(RESULT_OK, new Intent().putExtra("updateData", data));
        super.finish();
    }

    @Override
    public int getActivityInfo_2() {
        return 195;
    }
}
