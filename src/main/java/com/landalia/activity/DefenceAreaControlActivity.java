/*
 * Shows the device's sensor table of 8 areas with 8 slots each and lets the user learn or clear
 * one slot. onCreate registers the receiver, draws every slot as empty and asks the device for its
 * table. Each table reply replaces areas and redraws the list. Each set reply dismisses the
 * progress dialog, reports the result and reads the table again. The other registered actions
 * matter only when their result equals the password error code.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.utils.T;
import com.landalia.widget.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import sdk.device.core.DeviceCommander;

/**
 * The device's wireless sensors ("mContact"; "isSupportDoorBell" from PushSetActivity): the eight
 * defence areas with eight sensor slots each, read from the device. An empty slot learns a new
 * sensor (the user presses the sensor's button while the device listens); a used slot can be
 * cleared.
 */
public class DefenceAreaControlActivity extends BaseActivity {

    /**
     * 8 groups of 8 slots give 64 list rows; row p is group p / 8 and slot p % 8, e.g. row 19 is
     * group 2, slot 3.
     */
    public static final int GROUPS = 8, ITEMS = 8;
    public ImageView back_btn;
    public TextView tv_title;
    public ListView lv_defence_area;
    public Contact contact;
    public boolean isSupportDoorBell;
    /**
     * One int array per group, where 1 marks a learned slot; each table reply replaces the whole
     * list.
     */
    public ArrayList<int[]> areas = new ArrayList<>();
    /**
     * Progress dialog for the set request in flight; it is closed by the set reply or by a
     * password error.
     */
    public NormalDialog dialog;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent intent) {
            // A missing "result" reads as -1, which counts as a failure for a set reply.
            int result = intent.getIntExtra("result", -1);
            switch (intent.getAction()) {
                case "com.quareza.RET_GET_DEFENCE_AREA":
                    ArrayList<int[]> data = (ArrayList<int[]>) intent.getSerializableExtra("data");
                    // A null table keeps the previous areas but still redraws.
                    if (data != null) areas = data;
                    show();
                    break;
                case "com.quareza.RET_SET_DEFENCE_AREA":
                    if (dialog != null) dialog.dismiss();
                    T.showShort(DefenceAreaControlActivity.this, result == 0 ? R.string.setting_success : R.string.setting_fail);
                    // The table is reread after every set reply, including a failed one, so the
                    // list shows the device's actual state.
                    read();
                    break;
                default:
                    // The two acknowledgement actions land here and only report a wrong password.
                    if (result == DeviceCommander.PASSWORD_ERROR) {
                        if (dialog != null) dialog.dismiss();
                        T.showShort(DefenceAreaControlActivity.this, R.string.scr_device_pwd_wrong);
                    }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defence_area_control);
        contact = (Contact) getIntent().getSerializableExtra("mContact");
        isSupportDoorBell = getIntent().getBooleanExtra("isSupportDoorBell", false);
        back_btn = findViewById(R.id.back_btn);
        tv_title = findViewById(R.id.tv_title);
        lv_defence_area = findViewById(R.id.lv_defence_area);
        back_btn.setOnClickListener(v -> finish());
        lv_defence_area.setOnItemClickListener((parent, view, position, id) -> onSlotClick(position / ITEMS, position % ITEMS));
        IntentFilter filter = new IntentFilter("com.quareza.RET_GET_DEFENCE_AREA");
        filter.addAction("com.quareza.RET_SET_DEFENCE_AREA");
        filter.addAction("com.quareza.ACK_RET_GET_DEFENCE_AREA");
        filter.addAction("com.quareza.ACK_RET_SET_DEFENCE_AREA");
        registerReceiver(receiver, filter);
        // The 64 rows show as empty until the device's table arrives.
        show();
        read();
    }

    public void read() {
        DeviceCommander.getInstance().getDefenceArea(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
    }

    /**
     * Groups or slots missing from the reply count as empty instead of failing, e.g. with 3 groups
     * received, group 5 is empty.
     */
    public boolean isLearned(int group, int item) {
        return group < areas.size() && item < areas.get(group).length && areas.get(group)[item] == 1;
    }

    /** One row per slot: "<area> <n>: sensor / empty"; area 1 holds the remote controls. */
    public void show() {
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < GROUPS; g++) {
            // Group 0 is labelled as the remote controls; the other groups get the area label
            // formatted with g.
            String area = g == 0 ? getString(R.string.scr_remote_control) : getString(R.string.scr_defence_area, g);
            for (int i = 0; i < ITEMS; i++) {
                rows.add(area + " - " + (i + 1) + ": " + getString(isLearned(g, i) ? R.string.scr_sensor_learned : R.string.scr_sensor_empty));
            }
        }
        lv_defence_area.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    public void onSlotClick(final int group, final int item) {
        final boolean learned = isLearned(group, item);
        NormalDialog confirm = new NormalDialog(this, getString(learned ? R.string.scr_clear_sensor : R.string.scr_learn_sensor),
                getString(learned ? R.string.scr_clear_sensor_msg : R.string.scr_learn_sensor_msg), "", "");
        // Confirming sends state 1 for a learned slot and 0 for an empty one. The progress dialog
        // times out after 30 s if no reply comes.
        confirm.setOnButtonOkListener(() -> {
            dialog = new NormalDialog(this, getString(R.string.scr_saving), "", "", "");
            dialog.setStyle(2);
            dialog.setTimeOut(30 * 1000);
            dialog.showDialog();
            DeviceCommander.getInstance().setDefenceAreaState(contact.getRealContactID(), contact.getPassword(), group, item,
                    learned ? 1 : 0, contact.getDeviceIp());
        });
        confirm.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is released here.
        unregisterReceiver(receiver);
    }

    @Override
    public int getActivityInfo_2() {
        return 193;
    }
}
