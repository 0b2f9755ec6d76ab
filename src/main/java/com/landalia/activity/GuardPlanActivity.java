/*
 * Shows and edits a device's guard plan schedule list. On creation it sends a guard plan request
 * and waits under a loading dialog; the reply arrives as a broadcast whose byte payload parseDate
 * turns into GuardPlanScheduleInfo entries in arrays, which showView and showGuardPlan render
 * through GuardPlanAdapter. Adding or editing opens AddWhiteLightScheduleActivity with the current
 * list, and its returned list replaces arrays. Toggles, edits and deletes each push the full list
 * back to the device as one fixed 49-byte command, whose acknowledgement arrives through the same
 * receiver.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.adapter.GuardPlanAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.GuardPlanScheduleInfo;
import com.landalia.utils.T;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.SwitchView;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.device.core.DeviceCommander;
import sdk.device.core.command.CommandCode;
import sdk.device.core.command.CommandPrefix;
import java.util.ArrayList;
import java.util.Collections;

public class GuardPlanActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Static, so it is shared by every instance and set from the "mContact" extra in onCreate;
     * every device request reads its ID, password and IP from here.
     */
    public static Contact contact;

    public RecyclerView rl_guard_plan;
    /**
     * The working schedule list: filled by parseDate, replaced by onActivityResult, sorted in
     * showGuardPlan and encoded by notifyDeviceChange.
     */
    public ArrayList<GuardPlanScheduleInfo> arrays = new ArrayList<>();
    public GuardPlanScheduleInfo info;
    public ImageView button_add;
    public ImageView add_guard_plan;
    public LinearLayout ll_no_guard_plan;
    /**
     * Cap on entries; six 7-byte slots after the 7-byte header exactly fill the 49-byte command
     * buffer, 7 + 6 * 7 = 49.
     */
    public static final int WHITELIGHTINFOMAXNUM = 6;
    public int flag = 0;
    public GuardPlanAdapter adapter;
    public RelativeLayout ll_guard_plan;
    public ImageView back_btn;
    public Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_plan_actitity);
        mContext = this;
        // Must run before regFilter and the request below, which both depend on contact being set.
        contact = (Contact) getIntent().getSerializableExtra("mContact");
        initView();
        // The receiver is registered before the request goes out, so a fast reply is not missed.
        regFilter();
        DeviceCommander.getInstance().requestGuardPlan(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
        showLoadingDialog();
        // The loading dialog is given a 10 second timeout so it does not hang if no reply
        // broadcast ever arrives.
        dialog.setTimeOut(10000L);
    }


    private void initView() {
        back_btn = findViewById(R.id.top_back_button);
        button_add = findViewById(R.id.btn_add_user);
        add_guard_plan = findViewById(R.id.btn_add_schedule);
        ll_guard_plan = findViewById(R.id.ll_guard_plan);
        ll_no_guard_plan = findViewById(R.id.ll_no_guard_plan);
        //设定视图组为线性的
        rl_guard_plan = findViewById(R.id.rl_guard_plan);
        // A vertical list layout is required before the adapter is attached in showGuardPlan.
        rl_guard_plan.setLayoutManager(new LinearLayoutManager(this));//线性
        //设置视图是等比例的，固定的
        rl_guard_plan.setHasFixedSize(true);

        back_btn.setOnClickListener(this);
        button_add.setOnClickListener(this);
        add_guard_plan.setOnClickListener(this);
    }

    public boolean isRegFilter = false;

    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Plan data reply: close the loading dialog and rebuild the list from the payload in
            // the "data" extra.
            if(intent.getAction().equals("com.quareza.RET_GUARD_PLAN")){
                guardPlanData = intent.getByteArrayExtra("data");
                if(dialog !=null&&dialog.isShowing()) {
                    dialog.dismiss();
                }
                guardPlanData = intent.getByteArrayExtra("data");
                parseDate(guardPlanData);
            }else if("com.quareza.ACK_RET_SET_GUARD_PLAN".equals(intent.getAction())){
                intent.getStringExtra("deviceId");
                int result = intent.getIntExtra("result", -1);
                if(dialog !=null&&dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only 9998 and 9995 show a toast; any other result, including the -1 default,
                // just closes the dialog.
                if(result == 9998){
                    T.showShort(mContext, R.string.set_successfully);
                }else if(result == 9995){
                    T.showShort(mContext ,R.string.network_poor);
                }
            }
        }
    };
    public void regFilter(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.RET_GUARD_PLAN");
        intentFilter.addAction("com.quareza.ACK_RET_SET_GUARD_PLAN");
        // Registration is recorded in isRegFilter so onDestroy unregisters only once;
        // unregistering a receiver that is not registered throws.
        mContext.registerReceiver(mReceiver, intentFilter);
        isRegFilter=true;
    }
    public byte[] data;
    public byte[]   guardPlanData;
    /**
     * Payloads under 5 bytes are ignored. Byte 2 is a status, and entries are 7-byte slots
     * starting at offset 7, read at offsets +5, +6, +4 and +0, the same offsets notifyDeviceChange
     * fills from hour, minute, enable flag and mode.
     */
    private void parseDate(byte[] data) {
        if (data == null || data.length < 5) {
            return;
        }
        if (data[2] == 0) { //状态0x00：清空后重新载入
            arrays.clear();
            // A slot is taken only if its whole 7 bytes fit: with length 21, slots at 7 and 14 are
            // read since 21 > 20; with length 20 the slot at 14 is skipped.
            for (int i = 7; i < data.length; i += 7) {
                // A zero byte at slot start marks an empty slot; under status 0 it is skipped and
                // scanning continues.
                if(data[i] != 0) {
                    if (data.length > i + 6) {
                        info = new GuardPlanScheduleInfo(data[i + 5], data[i + 6], data[i + 4], data[i]);
                        arrays.add(info);
                    }
                }
            }
            showView();
        } else if (data[2] == 1) { //状态0x01：追加到列表
            // Status 1 adds to the existing list without clearing it.
            for (int i = 7; i < data.length; i += 7) {
                if(data[i] != 0) {
                    if (data.length > i + 6) {
                        info = new GuardPlanScheduleInfo(data[i + 5], data[i + 6], data[i + 4], data[i]);
                        arrays.add(info);
                    }
                }
                // Unlike status 0, the first empty slot ends the scan here.
                if(data[i] == 0){
                    break;
                }
            }
            showView();
        } else if (data[2] == (byte) 0xFE) {  //没有布防计划
            // Status 0xFE leaves the list and view untouched and only shows a toast.
            T.showShort(mContext, getResources().getString(R.string.no_guard_plan));
        }
    }


    /**
     * Request code 3 equals REQUESTCODE, so new entries come back through the same
     * onActivityResult path as edits.
     */
    private void addNewGuardPlan() {
        Intent intent = new Intent(mContext, AddWhiteLightScheduleActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("arrays", arrays);
        intent.putExtra("contact", contact);
        startActivityForResult(intent, 3);
    }

    private void showView() {
        // Switches between the list panel and the empty-state panel; only a non-empty list
        // rebuilds the adapter.
        if (arrays.size() == 0) {
            ll_guard_plan.setVisibility(View.GONE);
            ll_no_guard_plan.setVisibility(View.VISIBLE);
        } else {
            ll_guard_plan.setVisibility(View.VISIBLE);
            ll_no_guard_plan.setVisibility(View.GONE);
            showGuardPlan();
        }
    }

    //刷新列表
    private void showGuardPlan() {
        // A new adapter is built on every refresh, so the listeners set below always close over
        // the current arrays.
        adapter = new GuardPlanAdapter(mContext, arrays);
        adapter.setOnItemClickLinstener(new GuardPlanAdapter.OnItemClickListener() {
            //对secheduleENSwitch 的监听
            @Override
            public void onClick(GuardPlanAdapter.ViewHolder holder, View view, int position) {
                // Flips the enable byte: a switch in mode 1 turns the entry off, otherwise on; the
                // item is redrawn and the whole list is sent.
                if (((SwitchView) view).getModeStatde() == 1) {
                    arrays.get(position).setScheduleEN((byte) 0);
                } else {
                    arrays.get(position).setScheduleEN((byte) 1);
                }
                adapter.showView(holder, arrays.get(position));
                notifyDeviceChange();
            }

            @Override
            public void onItemClick(int position) {
                updateGuardPlanInfo(position);
            }

            @Override
            public void onLongClick(View view, int position) {
                final ConfirmOrCancelDialog dialog = new ConfirmOrCancelDialog(
                        mContext,R.color.dialog_yes_text,R.color.dialog_no_text);
                dialog.setTextNo(getString(R.string.cancel));
                dialog.setTextYes(getString(R.string.sure));
                dialog.setTitle(getString(R.string.confirm_del_alarm));
                dialog.setOnNoClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                dialog.setOnYesClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialog.dismiss();
                        showLoadingDialog();
                        // Builds a copy that leaves out the pressed position and sends that;
                        // arrays itself is kept as is, and flag is set to 1.
                        ArrayList<GuardPlanScheduleInfo> tempArr = new ArrayList<>();
                        for (int i = 0; i < arrays.size(); i++) {
                            GuardPlanScheduleInfo chime = arrays.get(i);
                            if(i != position)
                                tempArr.add(chime);
                        }
                        notifyDeviceChange(tempArr);
                        flag = 1;
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                dialog.show();
            }
        });
        // Sorted by GuardPlanScheduleInfo's natural order before attaching, so the positions
        // passed to the callbacks index the sorted list.
        Collections.sort(arrays);
        rl_guard_plan.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only results from AddWhiteLightScheduleActivity that come back with RESULTCODE
        // (4).
        if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
            // An empty list switches to the list panel before the returned data is read.
            if (arrays.size() == 0) {
                ll_guard_plan.setVisibility(View.VISIBLE);
                ll_no_guard_plan.setVisibility(View.GONE);
                showGuardPlan();
            }
            // A "flag" of 0, or none, means nothing changed, so nothing is sent.
            int flags = data.getIntExtra("flag", 0);
            if (flags == 0) {
                return;
            }
            // The returned list replaces arrays outright, then the view is rebuilt and the full
            // list is pushed to the device.
            arrays = (ArrayList<GuardPlanScheduleInfo>) data.getSerializableExtra("arrays");
            Log.e("GuardPlan", "onActivityResult: " + arrays.toString());
            showGuardPlan();
            adapter.notifyDataSetChanged();
            notifyDeviceChange();
        }
    }

    //修改闹钟
    private void updateGuardPlanInfo(int position) {
        Intent intent = new Intent(mContext, AddWhiteLightScheduleActivity.class);
        intent.putExtra("type", 2);
        // The "flag" extra carries the position of the entry to edit.
        intent.putExtra("flag", position);
        intent.putExtra("arrays", arrays);
        intent.putExtra("contact", contact);
        startActivityForResult(intent, REQUESTCODE);
    }

    public static final int REQUESTCODE = 3;
    public static final int RESULTCODE = 4;

    /**
     * Encodes the given list into the 49-byte command: byte 0 prefix, byte 1 GUARD_PLAN, then
     * entry n at base 7 + 7n with mode at +0, enable at +4, hour at +5, minute at +6; unused slots
     * stay zero. For n = 5 the minute lands at 48, the last byte.
     */
    private void notifyDeviceChange(ArrayList<GuardPlanScheduleInfo> tempArr) {
        int i = 0;
        byte[] cmd = new byte[49];

        cmd[i++] = (byte) CommandPrefix.PREFIX;
        cmd[i++] = CommandCode.GUARD_PLAN;
        for (int i1 = 0; i1 < tempArr.size(); i1++) {
            cmd[7 + 7 * i1] = tempArr.get(i1).getGuardPlanMode();
            cmd[11 + 7 * i1] = tempArr.get(i1).getScheduleEN();
            cmd[12 + 7 * i1] = tempArr.get(i1).getHour();
            cmd[13 + 7 * i1] = tempArr.get(i1).getMin();
        }
        DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), cmd, contact.getDeviceIp());
    }
    /**
     * Same encoding as the overload above but taken from arrays, used after a toggle or an edit.
     */
    private void notifyDeviceChange() {
        int i = 0;
        byte[] cmd = new byte[49];

        cmd[i++] = (byte) CommandPrefix.PREFIX;
        cmd[i++] = CommandCode.GUARD_PLAN;
        for (int i1 = 0; i1 < arrays.size(); i1++) {
            cmd[7 + 7 * i1] = arrays.get(i1).getGuardPlanMode();
            cmd[11 + 7 * i1] = arrays.get(i1).getScheduleEN();
            cmd[12 + 7 * i1] = arrays.get(i1).getHour();
            cmd[13 + 7 * i1] = arrays.get(i1).getMin();
        }
        DeviceCommander.getInstance().sendCustomData(contact.getRealContactID(), contact.getPassword(), cmd, contact.getDeviceIp());
    }
    @Override
    public int getActivityInfo_2() {
        return 143;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so the receiver is unregistered once only.
        if(isRegFilter) {
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
        if(dialog !=null){
            // The timeout is cancelled so it cannot fire after the screen is gone.
            dialog.cancelTimeOut();
            if(dialog.isShowing())
                dialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_back_button) {
            finish();
        } else if (id == R.id.btn_add_schedule || id == R.id.btn_add_user) {
            // Both add buttons share this check; at six entries a toast is shown instead, keeping
            // the list within the command buffer.
            if (arrays != null && arrays.size() >= WHITELIGHTINFOMAXNUM) {
                T.showShort(mContext,getString(R.string.tip_cannot_add_more_siren));
            } else {
                addNewGuardPlan();
            }
        }
        // Runs on every click, whatever the button.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
