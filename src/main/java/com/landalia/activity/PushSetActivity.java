/*
 * Shows one device's alarm push settings and changes them: notification type, alarm interval,
 * buzzer duration, alarm email, the list of alarm receiver IDs bound on the device, and the
 * special-sound and alarm-light switches. onCreate registers mReceiver first, then initData sends
 * the device queries through DeviceCommander, and initView wires the views. Each device reply
 * arrives as a broadcast that mReceiver turns into view updates and into shared fields such as
 * list_bind_data, max_alarm_count, count, alarmEmailResult and the three switch states. Clicks in
 * onClick send set commands whose RET_SET_* replies come back through the same receiver. Guest
 * lookups and permission changes go over HttpMethods instead, and the receiver list expands and
 * collapses through a worker thread that posts heights to mHandler.
 */
package com.landalia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.AlarmEmailResult;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ChoosePeriodDialog;
import com.landalia.widget.ChooseTypeDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.ProgressSmallView;
import com.landalia.widget.ProgressTextView;
import com.landalia.widget.RadioDialog;
import com.landalia.widget.SwitchView;
import com.jwsd.libzxing.R;
import com.lib.addBar.AddBar;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.ModifyPermissionResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sdk.device.core.DeviceCommander;
import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;
import com.lib.addBar.OnFootClickListener;
import com.lib.addBar.OnLeftIconClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Display labels for the alarm interval, kept parallel to periodSeconds by index; initData
     * fills both lists in the same order, so index 0 pairs the ten-minute label with 600 seconds.
     */
    public List<String> periods = new ArrayList<String>();
    /**
     * Interval values in seconds, sent to the device by the period picker and mapped back to a
     * label by showAlarmPeriod.
     */
    public List<Integer> periodSeconds = new ArrayList<Integer>();
    public Contact contact;
    /**
     * Read from the launching intent and only passed on to SmartDefenceAreaControlActivity.
     */
    public int type;
    public static final String TAG = "PushSetActivity";
    /**
     * Set by regFilter and cleared in onDestroy, so the receiver is unregistered only when it was
     * registered.
     */
    public boolean isRegFilter = false;
    public RelativeLayout change_buzzer, change_email, rl_add_sensor, special_buzzer, white_light, red_blue_light;
    public Context context;
    public RelativeLayout rl_notify_type;
    public TextView tx_notify_type;
    public RelativeLayout rl_alarm_period;
    public TextView tx_alarm_period_hint;
    public TextView tx_alarm_period;
    public RadioDialog radioDialog;
    public RadioDialog addDialog;
    public ProgressTextView buzzer_img;
    public TextView email_text;
    public TextView tx_unbund;
    public ImageView back_btn;
    /**
     * Buzzer state as the device reports it: 0 is off and 1 to 3 are minutes; updateBuzzer writes
     * it and getSelectPositon maps it to a row of the buzzer dialog.
     */
    public int buzzer_switch;
    /**
     * Four labels for the buzzer dialog: rows 0 to 2 read one to three minutes and row 3 is the
     * off label, filled by initData.
     */
    public String[] str = new String[4];
    public ProgressSmallView progress_email;
    /**
     * Message codes for mHandler: EXPAND_OR_SHRINK carries one step of the height animation, and
     * END_EXPAND or END_SHRINK carries the final height.
     */
    public static final int EXPAND_OR_SHRINK = 17;
    public static final int END_EXPAND = 18;
    public static final int END_SHRINK = 19;
    public LinearLayout ll_addbar;
    public AddBar addbar;
    public ImageView iv_down;
    public RelativeLayout layout_alarm_switch;
    public RelativeLayout add_alarm_item;
    public TextView tx_alarm_num;
    /**
     * Alarm receiver IDs bound on the device, rebuilt as a HashSet from each RET_GET_BIND_ALARM_ID
     * reply and null before the first one; click handlers edit it and then send the whole set with
     * setBindAlarmId.
     */
    public Set<String> list_bind_data;
    public SwitchView img_receive_alarm, img_special_alarm, img_white_light, img_red_blue_light;
    public boolean isExpand = false;
    /**
     * Row count of the receiver list: the number of bound IDs, plus one when a footer row is
     * added; the animation and setaddbarLParams multiply it by the row height.
     */
    public int count;
    /**
     * True between onResume and onPause; a failed bind reply shows its toast only while this is
     * true.
     */
    public boolean isRun = false;
    /**
     * Limit on bound IDs taken from the last bind-list reply; it stays 0 until then.
     */
    public int max_alarm_count;//绑定的报警id最大数量
    public String[] new_data;
    /**
     * Result code that request 1 (ModifyBoundEmailActivity) must return before onActivityResult
     * reads its email data.
     */
    public static final int BOUND_SUCCESS = 3;
    /**
     * Buzzer value sent by the last setBuzzer call, applied to the view only when RET_SET_BUZZER
     * reports success.
     */
    public int cur_modify_buzzer_state;
    /**
     * From the launching intent: 0 shows the alarm switch and email rows, any other value hides
     * them, and a value of 1 also makes bind-list replies ignored.
     */
    public int connectType;
    /**
     * Last known email binding, either from the device reply or from an email screen's result;
     * change_email does nothing while it is null.
     */
    public AlarmEmailResult alarmEmailResult;
    /**
     * Wait dialog for bind changes made from the receiver list, created lazily and dismissed and
     * nulled when the bind result or a 9999 acknowledgement arrives.
     */
    public NormalDialog dialog_loading;
    /**
     * The three fields below hold the last state reported by the device (0 off, 1 on, or -1 when
     * the reply had no result) and are flipped locally when a set command succeeds.
     */
    public int specialAlarmState;
    public int whiteAlarmLightState;
    public int redBlueLightState;
    /**
     * Becomes true from the cached contact config or from a doorbell broadcast and is never reset;
     * passed to DefenceAreaControlActivity.
     */
    public boolean isSupportDoorBell;
    public ConfirmOrCancelDialog closeAlarmDialg;

    /**
     * Returns the fixed value 145 to BaseActivity's hook.
     */
    @Override
    public int getActivityInfo_2() {
        return 145;
    }

    /**
     * The intent must carry a Contact under "mContact", because initData and initView dereference
     * it without a null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_set);

        contact = (Contact) getIntent().getSerializableExtra("mContact");
        type = getIntent().getIntExtra("type", 0);
        connectType = getIntent().getIntExtra("connectType", 0);
        // context has to be assigned before regFilter, which registers the receiver through it.
        context = this;
        // The receiver is registered before initData sends its queries, so no reply broadcast can
        // arrive before anything is listening.
        regFilter();

        initData();
        initView();
    }

    /**
     * dialog is inherited from BaseActivity; its timeout is cancelled so the timeout callback
     * cannot fire after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {// mReceiver注销
            isRegFilter = false;
            unregisterReceiver(mReceiver);
        }
        if (dialog != null) {
            dialog.cancelTimeOut();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Fills the interval and buzzer label tables, reads doorbell support from the cached config,
     * and sends the three device queries.
     */
    private void initData() {
        periods.add(context.getResources().getString(R.string.period_ten_minutes));
        periods.add(context.getResources().getString(R.string.period_thirty_minutes));
        periods.add(context.getResources().getString(R.string.period_ten_seconds));
        periods.add(context.getResources().getString(R.string.period_one_minute));
        periods.add(context.getResources().getString(R.string.period_five_minutes));

        periodSeconds.add(600);
        periodSeconds.add(1800);
        periodSeconds.add(10);
        periodSeconds.add(60);
        periodSeconds.add(300);
        String second = getResources().getString(R.string.minutes_unit);
        // i + 1 is added as integers before the string is joined, so row 0 becomes "1 " plus the
        // singular unit, rows 1 and 2 become "2 " and "3 " plus the plural unit, and row 3 is the
        // off label.
        for (int i = 0; i < str.length; i++) {
            if (i == 3) {
                str[i] = getResources().getString(R.string.buzzer_off);
            } else {
                if (i != 0) {
                    str[i] = i + 1 + " "
                            + second;
                } else {
                    str[i] = i + 1 + " "
                            + getResources().getString(R.string.minute_unit);
                }
            }
        }
        // The cached config for the real contact ID is checked for 433 doorbell support, and a
        // RET_443_DOORBELL_SUPPORT broadcast can also set the flag later.
        if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null
                && FList.getInstance().isContactWithConfig(contact.getRealContactID()).getSupport433Doorbell() == 1) {
            isSupportDoorBell = true;
        }
        // The replies to these queries come back as broadcasts handled in mReceiver: the settings
        // query feeds the interval, buzzer, sensor and light branches, the email query feeds
        // RET_GET_ALARM_EMAIL_WITHSMTP, and the bind query feeds RET_GET_BIND_ALARM_ID.
        DeviceCommander.getInstance().getNpcSettings(contact.getContactId(), contact.getPassword(),contact.getDeviceIp());
        DeviceCommander.getInstance().getAlarmEmail(contact.getRealContactID(),contact.getPassword(), contact.getDeviceIp());
        DeviceCommander.getInstance().getBindAlarmId(contact.getRealContactID(), contact.getPassword(), contact.getDeviceIp());
    }

    /**
     * Binds the views, draws the state that is already known locally, and leaves the
     * device-dependent rows waiting for broadcast replies.
     */
    private void initView() {
        rl_alarm_period = (RelativeLayout) findViewById(R.id.rl_alarm_period);
        rl_notify_type = (RelativeLayout) findViewById(R.id.rl_notify_type);
        rl_add_sensor = (RelativeLayout) findViewById(R.id.rl_add_sensor);
        change_buzzer = (RelativeLayout) findViewById(R.id.change_buzzer);
        change_email = (RelativeLayout) findViewById(R.id.change_email);
        special_buzzer = (RelativeLayout) findViewById(R.id.spcecial_buzzer);
        red_blue_light = (RelativeLayout) findViewById(R.id.red_blue_light);
        white_light = (RelativeLayout) findViewById(R.id.white_light);
        layout_alarm_switch = (RelativeLayout) findViewById(R.id.layout_alarm_switch);
        add_alarm_item = (RelativeLayout) findViewById(R.id.add_alarm_item);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        progress_email = (ProgressSmallView) findViewById(R.id.progress_email);
        tx_alarm_period = (TextView) findViewById(R.id.tx_alarm_period);
        tx_notify_type = (TextView) findViewById(R.id.tx_notify_type);
        tx_alarm_period_hint = (TextView) findViewById(R.id.tx_alarm_period_hint);
        buzzer_img = (ProgressTextView) findViewById(R.id.buzzer_value);
        email_text = (TextView) findViewById(R.id.email_text);
        tx_unbund = (TextView) findViewById(R.id.tx_unbund);
        tx_alarm_num = (TextView) findViewById(R.id.tx_alarm_num);
        addbar = (AddBar) findViewById(R.id.addbar);
        ll_addbar = (LinearLayout) findViewById(R.id.ll_addbar);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        img_receive_alarm = (SwitchView) findViewById(R.id.img_receive_alarm);
        img_red_blue_light = (SwitchView) findViewById(R.id.img_red_blue_light);
        img_special_alarm = (SwitchView) findViewById(R.id.img_special_alarm);
        img_white_light = (SwitchView) findViewById(R.id.img_white_light);
        // The email row stays disabled with a spinner until the email reply calls showEmailText
        // and showEmailState.
        showProgress_email();
        // The notify type is taken from the FList copy of the contact when there is one, otherwise
        // from the intent's copy; 0 means app and any other value means push.
        Contact mContact = FList.getInstance().isContact(contact.contactId);
        if (mContact != null) {
            if (mContact.notifyType == 0) {
                tx_notify_type.setText(context.getResources().getString(R.string.notify_type_app));
            } else {
                tx_notify_type.setText(context.getResources().getString(
                        R.string.notify_type_push));
            }
        } else {
            if (contact.notifyType == 0) {
                tx_notify_type.setText(context.getResources().getString(R.string.notify_type_app));
            } else {
                tx_notify_type.setText(context.getResources().getString(
                        R.string.notify_type_push));
            }
        }
        // The buzzer row only shows a value and is not clickable itself; changes go through the
        // change_buzzer row.
        buzzer_img.setProgressPosition(2);
        buzzer_img.setIsNeedClickable(false);
        // The connectType block that follows sets this row's visibility again in both branches, so
        // that block decides its final state.
        if (NpcCommon.mThreeNum.equals("0517401")) {
            layout_alarm_switch.setVisibility(View.GONE);
        }
        if (connectType == 0){
            layout_alarm_switch.setVisibility(View.VISIBLE);
            change_email.setVisibility(View.VISIBLE);
        }else {
            layout_alarm_switch.setVisibility(View.GONE);
            add_alarm_item.setVisibility(View.GONE);
            change_email.setVisibility(View.GONE);
        }
        // Deleting a receiver row asks for confirmation, then removes the ID from the local set
        // and sends the remaining set; an empty set is sent as the single ID "0" with a count of
        // 1. list_bind_data is filled here because the rows only exist after a bind reply.
        addbar.setOnLeftIconClickListener(new OnLeftIconClickListener() {
            @Override
            public void onClick(View view, int index, final String userId) {
                NormalDialog mDialog = new NormalDialog(context
                        , context.getResources().getString(R.string.delete_receiver_dialog)
                        , context.getResources().getString(R.string.delete_receiver_title) + userId + "?"
                        , context.getResources().getString(R.string.confirm_2a9)
                        , context.getResources().getString(R.string.cancel));
                mDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
                    @Override
                    public void onClick() {
                        if (dialog_loading == null) {
                            dialog_loading = new NormalDialog(context
                                    , context.getResources().getString(R.string.please_wait)
                                    , "", "", "");
                            dialog_loading.setStyle(2);
                        }
                        dialog_loading.showDialog();
                        // The set is changed before the reply arrives; RET_SET_BIND_ALARM_ID
                        // re-queries in both outcomes, so the device's list replaces this local
                        // edit.
                        list_bind_data.remove(userId);
                        if (list_bind_data.size() == 0) {
                            DeviceCommander.getInstance().setBindAlarmId(contact.getRealContactID(), contact.getPassword(), 1, new String[]{"0"}, contact.getDeviceIp());
                        } else {
                            DeviceCommander.getInstance().setBindAlarmId(contact.getRealContactID(), contact.getPassword(), list_bind_data.size()
                                    , list_bind_data.toArray(new String[list_bind_data.size()]), contact.getDeviceIp());
                        }
                    }
                });
                mDialog.showDialog();
            }
        });

        // Under permission management the switch follows permission index 8 of the contact (mode 1
        // on, mode 2 off) instead of the bind list.
        if (contact.isStartPermissionManage()) {
            if (contact.hasPermission(8)) {
                img_receive_alarm.setModeStatde(1);
            } else {
                img_receive_alarm.setModeStatde(2);
            }
        }

        // setOnClickListener makes a view clickable, so the two setClickable(false) calls must
        // follow it; they keep the switch and list rows inert until the first bind reply, because
        // their handlers read list_bind_data.
        rl_alarm_period.setOnClickListener(this);
        rl_notify_type.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        rl_add_sensor.setOnClickListener(this);
        change_buzzer.setOnClickListener(this);
        change_email.setOnClickListener(this);
        layout_alarm_switch.setOnClickListener(this);
        layout_alarm_switch.setClickable(false);
        add_alarm_item.setOnClickListener(this);
        add_alarm_item.setClickable(false);
        tx_unbund.setOnClickListener(this);
        special_buzzer.setOnClickListener(this);
        white_light.setOnClickListener(this);
        red_blue_light.setOnClickListener(this);

        // A config value of 0 or 1 for special alarm sound swaps the buzzer row for the special
        // sound switch; a RET_GET_BUZZER reply later shows the buzzer row again.
        if (contact.getContactConfig() != null) {
            if (contact.getContactConfig().getSupportSpecialAlarmSound() == 0 || contact.getContactConfig().getSupportSpecialAlarmSound() == 1) {
                special_buzzer.setVisibility(View.VISIBLE);
                change_buzzer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 获取访客列表
     */
    private void getVisitorsList() {
        // Fetches the account's guest list for the footer's add action: onStart shows a 30-second
        // loading dialog, and onNext or onError hides it before acting on the result.
        SubscriberListener getGuestList = new SubscriberListener<GetGuestListResult>() {
            @Override
            public void onError(String code, Throwable throwable) {
                throwable.printStackTrace();
                hindLoadingDialog();
                T.showShort(context, Utils.getErrorWithCode(R.string.request_failed, code));
            }

            @Override
            public void onNext(GetGuestListResult getGuestListResult) {
                hindLoadingDialog();
                // When Utils.isTostCmd accepts the result, only its toast text is shown and the
                // error code is not examined.
                if (Utils.isTostCmd(getGuestListResult)) {
                    T.showLong(context, Utils.GetToastCMDString(getGuestListResult));
                } else {
                    switch (getGuestListResult.getError_code()) {
                        case "0":
                            // Error code "0" with no guests only shows a toast; with guests the
                            // picker opens, and it filters out IDs that are already bound.
                            if (getGuestListResult.getGuestCount() <= 0) {
                                T.showShort(context, R.string.no_visitor);
                            } else {
                                    showSelectAlarmPushAccount(getGuestListResult);
                            }
                            break;
                        // Both session error codes broadcast SESSION_ID_ERROR through the
                        // application object instead of showing a toast here.
                        case "10901020":
                        case "10902012":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        default:
                            T.showLong(context, Utils.getErrorWithCode(R.string.request_failed, getGuestListResult.getError_code()));
                            break;
                    }
                }
            }

            @Override
            public void onStart() {
                // Loading mark 0 and a 30,000 ms timeout; on timeout only a network-busy toast is
                // shown, and the cancel callback does nothing.
                showLoadingDialog(0, new NormalDialog.OnNormalDialogTimeOutListner() {
                    @Override
                    public void onTimeOut() {
                        T.showShort(context, R.string.network_busy);
                    }
                }, new NormalDialog.OnCustomCancelListner() {
                    @Override
                    public void onCancle(int mark) {

                    }
                }, 30 * 1000);
            }
        };
        HttpMethods.getInstance().getGuestList(contact.contactId, getGuestList);
    }

    /**
     * Any open loading dialog is hidden, and isRun stops failure toasts for bind replies that
     * arrive while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
        hindLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRun = true;
    }

    /**
     * The handler is built during activity construction, so it runs on the main thread and may
     * touch ll_addbar; only arg2 is read as the new height.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            int dpSize = msg.arg1;
            int px = msg.arg2;

            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll_addbar.getLayoutParams();
            lParams.height = px;
            ll_addbar.setLayoutParams(lParams);
            // Both end messages make the expand row clickable again after onClick locked it for
            // the animation.
            if (msg.what == END_EXPAND || msg.what == END_SHRINK) {
                add_alarm_item.setClickable(true);
            }
            if (msg.what == END_SHRINK) {
                ll_addbar.setVisibility(View.GONE);
            }
            // Returning false lets Handler.handleMessage run after this callback as well.
            return false;
        }
    });

    /**
     * Sets the list height to the row height times count without animating; the cast truncates the
     * dimension before multiplying, so 50.6 px times 3 rows gives 150, and a height of 0 also
     * hides the list.
     */
    public void setaddbarLParams(int count) {
        int px = (int) getResources().getDimension(R.dimen.alarm_receiver_item_height) * count;
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll_addbar.getLayoutParams();
        lParams.height = px;
        ll_addbar.setLayoutParams(lParams);
        if (px == 0) {
            ll_addbar.setVisibility(View.GONE);
        } else {
            ll_addbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates the list open on a worker thread: px grows by 10 every 20 ms and is clamped to the
     * target, so a target of 125 sends 10, 20 … 120, 125 and then END_EXPAND. With count 0 the
     * loop is skipped and only END_EXPAND is sent.
     */
    public void expandItem() {
        isExpand = true;
        ll_addbar.setVisibility(View.VISIBLE);
        new Thread() {
            @Override
            public void run() {
                int dpSize = (int) getResources().getDimension(R.dimen.alarm_receiver_item_height) * count;
                int px = 0;
                while (px < dpSize) {
                    px = px + 10;
                    if (px > dpSize) {
                        px = dpSize;
                    }
                    Message msg = new Message();
                    msg.what = EXPAND_OR_SHRINK;
                    msg.arg2 = px;
                    mHandler.sendMessage(msg);
                    Utils.sleepThread(20L);
                }
                Message msg = new Message();
                msg.what = END_EXPAND;
                msg.arg2 = px;
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Animates the list closed the same way in steps of 10 down to 0, so a start of 125 sends 115
     * … 5, then 0, then END_SHRINK, which hides the layout on the main thread.
     */
    public void shrinkItem() {
        isExpand = false;
        new Thread() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll_addbar.getLayoutParams();
                int dpSize = (int) getResources().getDimension(R.dimen.alarm_receiver_item_height) * count;
                int px = dpSize;
                while (px > 0) {
                    px = px - 10;
                    if (px <= 0) {
                        px = 0;
                    }
                    Message msg = new Message();
                    msg.what = EXPAND_OR_SHRINK;
                    msg.arg2 = px;
                    mHandler.sendMessage(msg);
                    Utils.sleepThread(20L);
                }
                Message msg = new Message();
                msg.what = END_SHRINK;
                msg.arg2 = px;
                mHandler.sendMessage(msg);
                Utils.sleepThread(20L);
            }
        }.start();

    }

    /**
     * Request 2 (ChooseEmailTypeActivity) is read on any result code, and request 1
     * (ModifyBoundEmailActivity) only with BOUND_SUCCESS; in both cases the email row is redrawn
     * from the returned AlarmEmailResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 2 ||
                (requestCode == 1 && resultCode == BOUND_SUCCESS)) && data != null) {
            alarmEmailResult = (AlarmEmailResult) data.getSerializableExtra("alarmEmailResult");
            if (alarmEmailResult != null) {
                if (alarmEmailResult.isBound()) {
                    email_text.setText(alarmEmailResult.getReceiveEmail());
                } else {
                    email_text.setText(getResources().getString(R.string.no_email_bound));
                }
                showEmailText();
            }
        }
    }

    /**
     * Each exit path, early returns included, calls trackViewOnClick once for the analytics
     * helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // Changing the notify type only updates the label and the stored FList contact through
            // DataManager; nothing is sent to the device, and if FList has no such contact only
            // the label changes.
            case R.id.rl_notify_type:
                ChooseTypeDialog chooseTypeDialog = new ChooseTypeDialog(context);
                chooseTypeDialog.setChooseTypeListener(new ChooseTypeDialog.ChooseTypeListener() {
                    @Override
                    public void onItemClick(int whitch) {
                        if (whitch == 0) {
                            tx_notify_type.setText(context.getResources().getString(R.string.notify_type_app));
                        } else {
                            tx_notify_type.setText(context.getResources().getString(
                                    R.string.notify_type_push));
                        }
                        // 数据库
                        Contact mContact = FList.getInstance().isContact(contact.contactId);
                        if (mContact != null) {
                            mContact.notifyType = whitch;
                            DataManager.updateContact(context, mContact);
                        }
                    }
                });
                chooseTypeDialog.show();
                break;
            // The chosen label is looked up in periods to find its seconds, so the label at index
            // 1 sends 1800; a label missing from the list falls back to 10. The device answers
            // with RET_SET_ALARM_INTERVAL.
            case R.id.rl_alarm_period:
                ChoosePeriodDialog choosePeriodDialog = new ChoosePeriodDialog(context);
                choosePeriodDialog.setChoosePeriodListener(new ChoosePeriodDialog.ChoosePeriodListener() {
                    @Override
                    public void onItemClick(String text) {
                        tx_alarm_period.setText(text);
                        tx_alarm_period_hint.setText(String.format(getString(R.string.alarm_period_hint), text));
                        int index = periods.indexOf(text);
                        int time = 10;
                        if (index > -1 && index < periods.size()) {
                            time = periodSeconds.get(index);
                        }
                        Log.e(TAG , "alarmTime: receive_alarm_interval_" + time);
                        ActionTrackUtil.trackEvent(context, "receive_alarm_interval_" + time, "receive_alarm_interval");
                        DeviceCommander.getInstance().setAlarmInterval(contact.getRealContactID(), contact.getPassword(), time, contact.getDeviceIp());
                    }
                });
                choosePeriodDialog.show();
                break;
            // Smart-home contacts go to SmartDefenceAreaControlActivity with type; the others go
            // to DefenceAreaControlActivity with the doorbell flag.
            case R.id.rl_add_sensor:
                if (contact.isSmartHomeContatct()) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("mContact", contact);
                    mIntent.putExtra("type", type);
                    mIntent.setClass(context, SmartDefenceAreaControlActivity.class);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("mContact", contact);
                    mIntent.putExtra("isSupportDoorBell", isSupportDoorBell);
                    mIntent.setClass(context, DefenceAreaControlActivity.class);
                    startActivity(mIntent);
                }
                break;
            // The dialog preselects the current state's row; choosing row 3 sends 0 (off) and any
            // other row sends row + 1 minutes, so row 1 sends 2. The value shows as progress until
            // RET_SET_BUZZER.
            case R.id.change_buzzer:
                radioDialog = new RadioDialog(context
                        , getResources().getString(R.string.buzzer_title)
                        , str, getSelectPositon(buzzer_switch));
                radioDialog.setOnItemClickListener(new RadioDialog.onItemClickListenr() {
                    @Override
                    public void onItemClick(int index, String name) {
                        if (radioDialog != null && radioDialog.isShowing()) {
                            radioDialog.dismiss();
                            radioDialog = null;
                        }
                        if(index == 3) {
                            cur_modify_buzzer_state = 0;
                        } else {
                            cur_modify_buzzer_state = index + 1;
                        }
                        DeviceCommander.getInstance().setBuzzer(contact.getRealContactID(), contact.getPassword(),
                                cur_modify_buzzer_state, contact.getDeviceIp());
                        showProgress();
                    }
                });
                radioDialog.show();
                break;
            // While the email reply is still missing, alarmEmailResult is null and the click does
            // nothing; a bound email opens the modify screen (request 1), otherwise the type
            // chooser opens (request 2).
            case R.id.change_email:
                if (alarmEmailResult != null) {
                    if (alarmEmailResult.isBound()) {
                        intent = new Intent(context, ModifyBoundEmailActivity.class);
                        intent.putExtra("contact", contact);
                        intent.putExtra("alarmEmailResult", alarmEmailResult);
                        intent.putExtra("email", email_text.getText().toString());
                        startActivityForResult(intent, 1);
                    }
                    else {
                        intent = new Intent(context, ChooseEmailTypeActivity.class);
                        intent.putExtra("contact", contact);
                        intent.putExtra("alarmEmailResult", alarmEmailResult);
                        startActivityForResult(intent, 2);
                    }
                }
                break;

            case R.id.tx_unbund:
                showClearEmail();
                break;

            // Mode 0 means a command is already pending, so the click is ignored; mode 2 (off)
            // sends 1 and mode 1 (on) sends 0, then the switch waits in mode 0 for the set reply.
            // The white and red-blue light rows below follow the same pattern.
            case R.id.spcecial_buzzer:
                if (img_special_alarm != null) {
                    int state = img_special_alarm.getModeStatde();
                    if (state == 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (state == 2) {
                        DeviceCommander.getInstance().setSpecialAlarmSound(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());
                    } else if (state == 1) {
                        DeviceCommander.getInstance().setSpecialAlarmSound(contact.getRealContactID(), contact.contactPassword,0, contact.getDeviceIp());
                    }
                    img_special_alarm.setModeStatde(0);
                }
                break;
            // Same toggle pattern for the white light; RET_SET_WHITE_ALARM_LIGHT_ON leaves mode 0.
            case R.id.white_light:
                if (img_white_light != null) {
                    int state = img_white_light.getModeStatde();
                    if (state == 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (state == 2) {
                        DeviceCommander.getInstance().setWhiteAlarmLight(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());
                    } else if (state == 1) {
                        DeviceCommander.getInstance().setWhiteAlarmLight(contact.getRealContactID(), contact.contactPassword,0, contact.getDeviceIp());
                    }
                    img_white_light.setModeStatde(0);
                }
                break;
            // Same toggle pattern for the red-blue light; RED_SET_BLUE_ALARM_LIGHT_ON leaves mode
            // 0.
            case R.id.red_blue_light:
                if (img_red_blue_light != null) {
                    int state = img_red_blue_light.getModeStatde();
                    if (state == 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (state == 2) {
                        DeviceCommander.getInstance().setRedBlueAlarmLight(contact.getRealContactID(), contact.contactPassword, 1, contact.getDeviceIp());
                    } else if (state == 1) {
                        DeviceCommander.getInstance().setRedBlueAlarmLight(contact.getRealContactID(), contact.contactPassword, 0, contact.getDeviceIp());
                    }
                    img_red_blue_light.setModeStatde(0);
                }
                break;
            case R.id.layout_alarm_switch:
                if (img_receive_alarm != null) {
                    // 开关状态 0:处理中 1:打开 2:关闭
                    int state = img_receive_alarm.getModeStatde();
                    if (state == 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Under permission management, with an add type other than 0, receiving is
                    // controlled by permission index 8 over HTTP instead of the device bind list:
                    // turning it off asks for confirmation, and turning it on requests the value
                    // Utils.getPermissionByIndex returns for index 8 and 1.
                    if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
                        if (contact.hasPermission(8)) {
                            showCloseAlarmConfirmDialog();
                        } else {
                            modifyPermission(String.valueOf(Utils.getPermissionByIndex(contact.getPermission(),
                                    8, 1)));
                            showProgress_receive_alarm();
                        }
                        break;
                    }
                    // Turning on adds this account's ID, NpcCommon.mThreeNum, to the set when the
                    // limit allows, and locks both rows until the bind result and the refreshed
                    // list arrive.
                    if (img_receive_alarm.getModeStatde() == 2) {
                        if (list_bind_data.size() >= max_alarm_count) {//超过最大可绑定数量
                            T.showShort(context, R.string.alarm_receiver_limit);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        list_bind_data.add(NpcCommon.mThreeNum);
                        layout_alarm_switch.setClickable(false);
                        add_alarm_item.setClickable(false);
                        DeviceCommander.getInstance().setBindAlarmId(contact.getRealContactID(), contact.contactPassword, list_bind_data.size()
                                , list_bind_data.toArray(new String[list_bind_data.size()]), contact.getDeviceIp());
                        showProgress_receive_alarm();
                    } else if (img_receive_alarm.getModeStatde() == 1) {
                        showCloseAlarmConfirmDialog();
                    }

                }
                break;
            // With nothing bound the row only reacts when the add type is 1, where the footer row
            // for adding guests is still shown; the row stays locked until the handler's end
            // message.
            case R.id.add_alarm_item:
                if (list_bind_data.size() <= 0 && contact.getAddType() != 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                add_alarm_item.setClickable(false);
                if (isExpand) {
                    shrinkItem();
                    iv_down.setImageResource(R.drawable.arrow_right);
                } else {
                    expandItem();
                    iv_down.setImageResource(R.drawable.iv_down_image_resource);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps seconds from the device to a label: 300 is found at index 4 and shows the five-minute
     * label, while a value that is not listed, such as -1, falls back to index 2, the ten-second
     * label.
     */
    private void showAlarmPeriod(Integer period) {
        int index = periodSeconds.indexOf(period);
        String text;
        if (index > -1 && index < periodSeconds.size()) {
            text = periods.get(index);
        } else {
            text = periods.get(2);
        }
        tx_alarm_period.setText(text);
        tx_alarm_period_hint.setText(String.format(getString(R.string.alarm_period_hint), text));
    }

    /**
     * Smart-home contacts read bit 1 of the support value and the others read bit 0; a value of 2
     * (binary 10) shows the row only for smart-home contacts. The default of -1 has all bits set,
     * so it shows the row.
     */
    private void showAddSensor(int isSupport) {
        if (contact.isSmartHomeContatct()) {
            if (((isSupport >> 1) & 1) == 1) {
                rl_add_sensor.setVisibility(View.VISIBLE);
            } else {
                rl_add_sensor.setVisibility(View.GONE);
            }
        } else {
            if ((isSupport & 1) == 1) {
                rl_add_sensor.setVisibility(View.VISIBLE);
            } else {
                rl_add_sensor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles every reply action listed in regFilter, on the main thread; contact, the views and
     * list_bind_data are shared with the click handlers.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "action = " + intent.getAction());
            if (intent.getAction().equals("com.quareza.RET_GET_SUPPORT_ADDSENSOR")) {
                int isSupport = intent.getIntExtra("result", -1);
                showAddSensor(isSupport);
            } else if (intent.getAction().equals("com.quareza.RET_443_DOORBELL_SUPPORT")) {
                int result = intent.getIntExtra("result", 0);
                if (result == 1) {
                    isSupportDoorBell = true;
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_ALARM_INTERVAL")) {
                int time = intent.getIntExtra("result", -1);
                Log.e("devlog", "RET_GET_ALARM_INTERVAL: result:" + time);
                showAlarmPeriod(time);
            } else if (intent.getAction().equals("com.quareza.RET_SET_ALARM_INTERVAL")) {
                int is_result = intent.getIntExtra("result", -1);
                if (is_result == 0) {
                    T.showShort(context, R.string.operation_succeeded);
                } else {
                    T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_BUZZER")) {
                int state = intent.getIntExtra("buzzerState", -1);
                change_buzzer.setVisibility(View.VISIBLE);
                updateBuzzer(state);
            } else if (intent.getAction().equals("com.quareza.RET_SET_BUZZER")) {
                int is_result = intent.getIntExtra("result", -1);
                if (is_result == 0) {
                    updateBuzzer(cur_modify_buzzer_state);
                    showBuzzerTime();
                    T.showShort(context, R.string.operation_succeeded);
                } else {
                    showBuzzerTime();
                    T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_BUZZER")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 9999) {
                    Intent authority = new Intent();
                    authority.setAction("com.quareza.CONTROL_SETTING_PWD_ERROR");
                    sendBroadcast(authority);
                } else if (result == 9998) {
                    Log.e("my", "net error resend:set npc settings buzzer");
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_ALARM_EMAIL_WITHSMTP")) {
                String id = intent.getStringExtra("contactId");
                int result = intent.getIntExtra("result", 0);
                String receiveEmail = intent.getStringExtra("email");
                int encrypt = intent.getIntExtra("encrypt", -1);
                String[] smtpMessage = intent.getStringArrayExtra("SmptMessage");
                int port = intent.getIntExtra("smtpport", -1);
                int isSupport = intent.getIntExtra("isSupport", -1);
                alarmEmailResult = new AlarmEmailResult(result, receiveEmail, smtpMessage, port, encrypt, isSupport);
                if (alarmEmailResult.isBound()) {
                    email_text.setText(alarmEmailResult.getReceiveEmail());
                } else {
                    email_text.setText(getResources().getString(R.string.no_email_bound));
                }
                showEmailText();
                showEmailState();
            } else if (intent.getAction().equals("com.quareza.ACK_RET_GET_ALARM_EMAIL")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 9999) {
                    Intent authority = new Intent();
                    authority.setAction("com.quareza.CONTROL_SETTING_PWD_ERROR");
                    sendBroadcast(authority);
                } else if (result == 9998) {
                    Log.e("my", "net error resend:get alarm email");
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_ALARM_EMAIL")) {
                int result = intent.getIntExtra("result", -1);
                Log.i("devemail", "result-->" + result);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if ((result & 0x01) == 0) { // 清除邮箱
                    email_text.setText(getResources().getString(R.string.no_email_bound));
                    showEmailText();
                    change_email.setEnabled(false);
                    DeviceCommander.getInstance().getAlarmEmail(contact.getRealContactID(),contact.getPassword(), contact.getDeviceIp());
                } else if(result == -1){
                    T.showShort(context, R.string.request_failed);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_GET_NPC_SETTINGS")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 9999) {
                    Intent authority = new Intent();
                    authority.setAction("com.quareza.CONTROL_SETTING_PWD_ERROR");
                    sendBroadcast(authority);
                } else if (result == 9998) {
                    Log.e("my", "net error resend:get npc settings");
                }
            } else if (intent.getAction().equals("com.quareza.RET_GET_BIND_ALARM_ID")) {
                String[] data = intent.getStringArrayExtra("data");
                int max_count = intent.getIntExtra("max_count", 0);
                if (connectType == 1){
                    return;
                }
                // Building a HashSet drops duplicate IDs, while the count shown below uses the raw
                // array length.
                list_bind_data = new HashSet<>(Arrays.asList(data));
                // Without permission management the switch is on only when this account's own ID
                // is in the device list.
                if (!contact.isStartPermissionManage()) {
                    if (list_bind_data.contains(NpcCommon.mThreeNum)) {
                        img_receive_alarm.setModeStatde(1);
                    } else {
                        img_receive_alarm.setModeStatde(2);
                    }
                }
                // Under permission management an empty list hides the list row entirely; otherwise
                // the row is shown with the number of IDs received.
                if (contact.isStartPermissionManage() && data.length == 0) {
                    add_alarm_item.setVisibility(View.GONE);
                    ll_addbar.setVisibility(View.GONE);
                } else {
                    // 获取到报警id列表
                    add_alarm_item.setVisibility(View.VISIBLE);
                    int isRealCount = data.length;
                    tx_alarm_num.setText(String.valueOf(isRealCount));//显示获取到的有效的报警id数量
                }
                max_alarm_count = max_count;
                // The rows are rebuilt from scratch; the second addItem argument is true only for
                // the last row, and false there too when a footer will be added.
                addbar.clearItems();
                addbar.setMax_count(max_count);
                // From here on the switch and list rows accept clicks, because list_bind_data and
                // max_alarm_count now hold real values.
                layout_alarm_switch.setClickable(true);
                add_alarm_item.setClickable(true);
                for (int i = 0; i < data.length; i++) {
                    if (i == data.length - 1) {
                        if (contact.getAddType() == 1 && !contact.isStartPermissionManage()) {
                            addbar.addItem(data[i], false);
                        } else {
                            addbar.addItem(data[i], true);
                        }
                    } else {
                        addbar.addItem(data[i], false);
                    }

                }
                count = data.length;
                // Add type 1 without permission management gets an extra footer row that opens the
                // guest picker, and count includes it so the animation height covers it.
                if (contact.getAddType() == 1 && !contact.isStartPermissionManage()) {
                    count += 1;
                    addbar.addFoot(listener);
                }
                // The list opens automatically whenever any ID is bound; otherwise the arrow is
                // hidden.
                if (list_bind_data.size() > 0) {
                    expandItem();
                    iv_down.setImageResource(R.drawable.iv_down_image_resource);
                    iv_down.setVisibility(View.VISIBLE);
                } else {
                    iv_down.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_SET_BIND_ALARM_ID")) {
                // For 9999 the wait dialog from row deletion is closed before the password error
                // is broadcast.
                int result = intent.getIntExtra("result", -1);
                if (result == 9999) {
                    if (dialog_loading != null) {
                        if (dialog_loading.isShowing()) {
                            dialog_loading.dismiss();
                            dialog_loading = null;
                        }
                    }
                    Intent authority = new Intent();
                    authority.setAction("com.quareza.CONTROL_SETTING_PWD_ERROR");
                    sendBroadcast(authority);
                } else if (result == 9998) {
                    Log.e("my", "net error resend:set alarm bind id");
                }
            } else if (intent.getAction().equals("com.quareza.ACK_RET_GET_BIND_ALARM_ID")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 9999) {
                    Intent authority = new Intent();
                    authority.setAction("com.quareza.CONTROL_SETTING_PWD_ERROR");
                    sendBroadcast(authority);
                } else if (result == 9998) {
                    Log.e("my", "net error resend:get alarm bind id");
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_BIND_ALARM_ID")) {
                // The wait dialog is dismissed and nulled in both outcomes, so the next deletion
                // creates a fresh one.
                int result = intent.getIntExtra("result", -1);
                if (dialog_loading != null) {
                    if (dialog_loading.isShowing()) {
                        dialog_loading.dismiss();
                        dialog_loading = null;
                    }
                }
                // On success the rows are cleared and collapsed to height 0, and the list is
                // queried again so the next reply rebuilds them.
                if (result == 0) {
                    addbar.clearItems();
                    setaddbarLParams(0);
                    DeviceCommander.getInstance().getBindAlarmId(contact.getRealContactID(), contact.getPassword(),contact.getDeviceIp());
                    T.showShort(context, R.string.operation_succeeded);
                } else {
                    // On failure, the list is fetched again so the reply restores the set, the
                    // switch and the rows.
                    DeviceCommander.getInstance().getBindAlarmId(contact.getRealContactID(), contact.getPassword(),contact.getDeviceIp());
                    // The permission-managed switch is redrawn from the contact's permission.
                    if (contact.isStartPermissionManage()) {
                        showRecieveAlarmUI();
                    }
                    if (isRun) {
                        T.showShort(context, R.string.request_failed);
                    }
                }

            } else if (intent.getAction().equals("com.quareza.RED_BLUE_ALARM_LIGHT_ON")) {
                red_blue_light.setVisibility(View.VISIBLE);
                int result = intent.getIntExtra("result", -1);
                redBlueLightState = result;
                if (result == 0) {
                    img_red_blue_light.setModeStatde(2);
                } else if (result == 1) {
                    img_red_blue_light.setModeStatde(1);
                }
            } else if (intent.getAction().equals("com.quareza.RET_SPECIAL_ALARM_SOUND_ON")) {
                special_buzzer.setVisibility(View.VISIBLE);
                change_buzzer.setVisibility(View.GONE);
                int result = intent.getIntExtra("result", -1);
                specialAlarmState = result;
                if (result == 0) {
                    img_special_alarm.setModeStatde(2);
                } else if (result == 1) {
                    img_special_alarm.setModeStatde(1);
                }
            } else if (intent.getAction().equals("com.quareza.RET_WHITE_ALARM_LIGHT_ON")) {
                white_light.setVisibility(View.VISIBLE);
                int result = intent.getIntExtra("result", -1);
                whiteAlarmLightState = result;
                if (result == 0) {
                    img_white_light.setModeStatde(2);
                } else if (result == 1) {
                    img_white_light.setModeStatde(1);
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_WHITE_ALARM_LIGHT_ON")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    if (whiteAlarmLightState == 0) {
                        whiteAlarmLightState = 1;
                    } else {
                        whiteAlarmLightState = 0;
                    }
                } else {
                    T.showShort(context, R.string.request_failed);

                }
                if(whiteAlarmLightState == 0){
                    img_white_light.setModeStatde(2);
                }else{
                    img_white_light.setModeStatde(1);
                }
            } else if (intent.getAction().equals("com.quareza.RET_SET_SPECIAL_ALARM_SOUND_ON")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    if (specialAlarmState == 0) {
                        specialAlarmState = 1;
                    } else {
                        specialAlarmState = 0;
                    }
                } else {
                    T.showShort(context, R.string.request_failed);
                }
                if(specialAlarmState == 0){
                    img_special_alarm.setModeStatde(2);
                }else{
                    img_special_alarm.setModeStatde(1);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_SET_WHITE_ALARM_LIGHT_ON")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 9998) {
                    T.showShort(context, R.string.network_busy);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_SET_SPECIAL_ALARM_SOUND_ON")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 9998) {
                    T.showShort(context, R.string.network_busy);
                }
            } else if (intent.getAction().equals("com.quareza.ACK_SET_BLUE_ALARM_LIGHT_ON")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 9998) {
                    T.showShort(context, R.string.network_busy);
                }
            } else if (intent.getAction().equals("com.quareza.RED_SET_BLUE_ALARM_LIGHT_ON")) {
                int result = intent.getIntExtra("result", -1);
                if (result == 0) {
                    if (redBlueLightState == 0) {
                        redBlueLightState = 1;
                    } else {
                        redBlueLightState = 0;
                    }
                } else {
                    T.showShort(context, R.string.request_failed);
                }
                if(redBlueLightState == 0){
                    img_red_blue_light.setModeStatde(2);
                }else{
                    img_red_blue_light.setModeStatde(1);
                }
            }
        }
    };

    /**
     * Registers mReceiver for every device reply this screen handles; on API 33 and later it is
     * registered as RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered to it.
     */
    public void regFilter() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.quareza.RET_GET_SUPPORT_ADDSENSOR");
        myIntentFilter.addAction("com.quareza.RET_443_DOORBELL_SUPPORT");
        myIntentFilter.addAction("com.quareza.RET_GET_ALARM_INTERVAL");
        myIntentFilter.addAction("com.quareza.RET_SET_ALARM_INTERVAL");
        myIntentFilter.addAction("com.quareza.RET_GET_BUZZER");
        myIntentFilter.addAction("com.quareza.RET_SET_BUZZER");
        myIntentFilter.addAction("com.quareza.ACK_RET_SET_BUZZER");
        myIntentFilter.addAction("com.quareza.ACK_RET_GET_ALARM_EMAIL");
        myIntentFilter.addAction("com.quareza.RET_SET_ALARM_EMAIL");
        myIntentFilter.addAction("com.quareza.RET_GET_ALARM_EMAIL_WITHSMTP");
        myIntentFilter.addAction("com.quareza.ACK_RET_SET_BIND_ALARM_ID");
        myIntentFilter.addAction("com.quareza.ACK_RET_GET_BIND_ALARM_ID");
        myIntentFilter.addAction("com.quareza.RET_SET_BIND_ALARM_ID");
        myIntentFilter.addAction("com.quareza.RET_GET_BIND_ALARM_ID");
        myIntentFilter.addAction("com.quareza.ACK_RET_GET_NPC_SETTINGS");
        myIntentFilter.addAction("com.quareza.RED_BLUE_ALARM_LIGHT_ON");
        myIntentFilter.addAction("com.quareza.RET_SPECIAL_ALARM_SOUND_ON");
        myIntentFilter.addAction("com.quareza.RET_WHITE_ALARM_LIGHT_ON");
        myIntentFilter.addAction("com.quareza.RED_SET_BLUE_ALARM_LIGHT_ON");
        myIntentFilter.addAction("com.quareza.RET_SET_SPECIAL_ALARM_SOUND_ON");
        myIntentFilter.addAction("com.quareza.RET_SET_WHITE_ALARM_LIGHT_ON");
        myIntentFilter.addAction("com.quareza.ACK_SET_BLUE_ALARM_LIGHT_ON");
        myIntentFilter.addAction("com.quareza.ACK_SET_WHITE_ALARM_LIGHT_ON");
        myIntentFilter.addAction("com.quareza.ACK_SET_SPECIAL_ALARM_SOUND_ON");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiver, myIntentFilter);
        }
        isRegFilter = true;
    }

    /**
     * Maps a device buzzer state to the stored value and the label: 1 uses the singular unit, 2
     * and 3 the plural, and anything else, including -1, is stored as 0 and shown as off. Mode 1
     * ends the progress view set by showProgress.
     */
    public void updateBuzzer(int state) {
        if (state == 1) {
            buzzer_switch = 1;
            buzzer_img.setModeStatde(1, state + " " + getResources().getString(R.string.minute_unit));
        } else if (state == 2) {
            buzzer_switch = 2;
            buzzer_img.setModeStatde(1, state + " " + getResources().getString(R.string.minutes_unit));
        } else if (state == 3) {
            buzzer_switch = 3;
            buzzer_img.setModeStatde(1, state + " " + getResources().getString(R.string.minutes_unit));
        } else {
            buzzer_switch = 0;
            buzzer_img.setModeStatde(1, getResources().getString(R.string.buzzer_off));
        }
    }

    // 关闭状态对应列表最后一项
    private int getSelectPositon(int state) {
        if (state == 0) {
            return 3;
        } else {
            return state - 1;
        }
    }

    public void showEmailText() {
        progress_email.setVisibility(View.GONE);
        email_text.setVisibility(View.VISIBLE);
    }

    public void showBuzzerTime() {
        buzzer_img.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the buzzer value into its progress mode with empty text until updateBuzzer draws a
     * value again.
     */
    public void showProgress() {
        buzzer_img.setModeStatde(0, "");
    }

    /**
     * Disables the email row while its data is loading; showEmailState enables it again once the
     * email reply has arrived.
     */
    public void showProgress_email() {
        email_text.setVisibility(View.GONE);
        progress_email.setVisibility(View.VISIBLE);
        change_email.setEnabled(false);
    }
    /**
     * Mode 0 marks the receive switch as pending, and onClick ignores clicks on it until a reply
     * sets mode 1 or 2.
     */
    public void showProgress_receive_alarm() {
        img_receive_alarm.setModeStatde(0);
    }

    public void showEmailState() {
        change_email.setEnabled(true);
    }

    /**
     * The footer's add action first checks the bind limit against the current set, then fetches
     * guests over HTTP.
     */
    public OnFootClickListener listener = new OnFootClickListener() {
        @Override
        public void onFootClick(View view) {
            if (list_bind_data.size() >= max_alarm_count) {//超过最大可绑定数量
                T.showShort(context, R.string.alarm_receiver_limit);
                return;
            }
            getVisitorsList();
        }
    };

    /**
     * Offers only the guests that are not bound yet: with guests A, B, C and bound IDs {B, X},
     * retainAll leaves [B] and removeAll leaves A and C to choose from. When none are left, a
     * no-visitor toast is shown instead.
     */
    private void showSelectAlarmPushAccount(GetGuestListResult getGuestListResult) {
        List<String> mDatas = new ArrayList<String>();
        for (int i = 0; i < getGuestListResult.getGuestList().size(); i++) {
            mDatas.add(getGuestListResult.getGuestList().get(i).getGuestID());
        }
        //如果存在已添加的列表后将列表中可选择列表中去除
        if (list_bind_data != null && list_bind_data.size() > 0) {
            List<String> itemList = new ArrayList<String>(mDatas);
            itemList.retainAll(list_bind_data);
            mDatas.removeAll(itemList);
        }
        if (mDatas.size() <= 0) {
            T.showShort(context, R.string.no_visitor);
        } else {
            addDialog = new RadioDialog(context
                    , getResources().getString(R.string.add_alarm_receiver)
                    , mDatas.toArray(new String[mDatas.size()])
                    , -1);
            addDialog.setOnItemClickListener(new RadioDialog.onItemClickListenr() {
                @Override
                public void onItemClick(int index, String name) {
                    if (addDialog != null && addDialog.isShowing()) {
                        addDialog.dismiss();
                        addDialog = null;
                    }
                    // 增加报警id
                    if (list_bind_data != null && !list_bind_data.contains(name)) {
                        list_bind_data.add(name);
                        DeviceCommander.getInstance().setBindAlarmId(contact.getRealContactID(), contact.getPassword(), list_bind_data.size()
                                , list_bind_data.toArray(new String[list_bind_data.size()]), contact.getDeviceIp());
                    }
                }
            });
            addDialog.show();
        }
    }

    /**
     * 显示加载对话框
     *
     * @param localNetworkSearching 加载框的标记
     * @param listner               超时回调
     * @param timeOut               超时时间
     */
    public void showLoadingDialog(int localNetworkSearching, NormalDialog.OnNormalDialogTimeOutListner listner,
                                  NormalDialog.OnCustomCancelListner onCustomCancelListner, long timeOut) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new NormalDialog(context);
        dialog.setOnNormalDialogTimeOutListner(listner);
        dialog.setTimeOut(timeOut);
        dialog.setOnCustomCancelListner(onCustomCancelListner);
        dialog.setLoadingMark(localNetworkSearching);
        dialog.showLoadingDialog();
    }

    /**
     * This overload always creates a new dialog, without a timeout and without checking for one
     * that is already showing.
     */
    @Override
    public void showLoadingDialog(NormalDialog.OnCustomCancelListner onCustomCancelListner, int localNetworkSearching) {
        dialog = new NormalDialog(context);
        dialog.setOnCustomCancelListner(onCustomCancelListner);
        dialog.setLoadingMark(localNetworkSearching);
        dialog.showLoadingDialog();
    }

    /**
     * The dialog is only dismissed and the field keeps it, so ClearEmail may later reuse it.
     */
    public void hindLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The confirmation dialog is a local that shadows the inherited field; confirming calls
     * ClearEmail(false).
     */
    public void showClearEmail() {
        final String text = email_text.getText().toString();
        NormalDialog dialog = new NormalDialog(context
                , context.getResources().getString(R.string.unbind_email_title)
                , context.getResources().getString(R.string.unbind_email_title) + " " + text + "?"
                , context.getResources().getString(R.string.confirm_2a9)
                , context.getResources().getString(R.string.cancel));
        dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {
            @Override
            public void onClick() {
                ClearEmail(false);
            }
        });
        dialog.showDialog();
    }

    /**
     * Shows a wait dialog and sends setAlarmEmail with one of two fixed argument sets chosen by
     * reset; the field dialog is created only when it is null, so an earlier loading dialog is
     * shown again instead. RET_SET_ALARM_EMAIL dismisses it.
     */
    public void ClearEmail(boolean reset) {
        if (dialog == null) {
            dialog = new NormalDialog(context
                    , context.getResources().getString(R.string.please_wait)
                    , "", "", "");
            dialog.setStyle(2);
        }
        dialog.showDialog();
        dialog.setCanceledOnTouchOutside(false);
        if(reset){
            DeviceCommander.getInstance().setAlarmEmail(contact.getRealContactID(),contact.getPassword(), (byte) 3, "0", 0, "", "0"
                    , "", "", "", (byte) 0, (byte) 0, 0, contact.getDeviceIp());
        }else {
            DeviceCommander.getInstance().setAlarmEmail(contact.getRealContactID(),contact.getPassword(), (byte) 3, "0", 11, "11", "11"
                    , "11", "11", "11", (byte) 11, (byte) 0, 0, contact.getDeviceIp());
        }
    }

    /**
     * 修改用户权限
     *
     * @param permission 权限
     */
    private void modifyPermission(final String permission) {
        SubscriberListener modifyPermission = new SubscriberListener<ModifyPermissionResult>() {

            @Override
            public void onError(String code, Throwable throwable) {
                if (contact != null) {
                    showRecieveAlarmUI();
                    T.showLong(context, Utils.getErrorWithCode(R.string.request_failed, code));
                }
            }

            @Override
            public void onNext(ModifyPermissionResult modifyResult) {
                if (Utils.isTostCmd(modifyResult)) {
                    showRecieveAlarmUI();
                    T.showLong(context, Utils.GetToastCMDString(modifyResult));
                } else {
                    switch (modifyResult.getError_code()) {
                        case "0":
                            try {
                                if (contact != null) {
                                    // A permission string that cannot be parsed is caught here,
                                    // and then neither the contact nor the switch is updated.
                                    contact.setPermission(Integer.parseInt(permission));
                                    FList.getInstance().update(contact);
                                    showRecieveAlarmUI();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // The session error codes are broadcast as in getVisitorsList, and the
                        // switch is not redrawn.
                        case "10901020":
                        case "10902012":
                            Intent intent = new Intent();
                            intent.setAction("com.quareza.SESSION_ID_ERROR");
                            MyApp.app.sendBroadcast(intent);
                            break;
                        default:
                            showRecieveAlarmUI();
                            T.showLong(context, Utils.getErrorWithCode(R.string.request_failed, modifyResult.getError_code()));
                            break;
                    }
                }
            }

            @Override
            public void onStart() {

            }
        };
        HttpMethods.getInstance().modifyPermission(contact.getRealContactID(),
                NpcCommon.mThreeNum, permission,
                modifyPermission);
    }

    /**
     * Draws the receive switch from permission index 8: mode 1 when it is granted, otherwise mode
     * 2.
     */
    private void showRecieveAlarmUI() {
        if (contact.hasPermission(8)) {
            img_receive_alarm.setModeStatde(1);
        } else {
            img_receive_alarm.setModeStatde(2);
        }
    }

    /**
     * The yes button is labelled cancel and only closes the dialog; the no button is labelled
     * confirm and stops receiving alarms.
     */
    public void showCloseAlarmConfirmDialog() {
        closeAlarmDialg = new ConfirmOrCancelDialog(context,
                R.color.dialog_btn_gray, R.color.dialog_btn_blue);
        SpannableStringBuilder builder = Utils.getTwoColorSizeStyleString(getResources().getString(R.string.stop_receiving_alarms_title) + "\n\n",
                getResources().getString(R.string.stop_receiving_alarms_content),
                getResources().getColor(R.color.tip_title_text), getResources().getColor(R.color.tip_content_text),
                (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_15), (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14));
        closeAlarmDialg.setTitle(builder);
        closeAlarmDialg.setTextYes(getResources().getString(R.string.cancel));
        closeAlarmDialg.setTextNo(getResources().getString(R.string.confirm_2a9));
        closeAlarmDialg.setOnYesClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closeAlarmDialg.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeAlarmDialg.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closeAlarmDialg.dismiss();
                // Under permission management with an add type other than 0, stopping requests
                // index 8 with value 0; otherwise this account's ID is removed from the bind list.
                if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
                    modifyPermission(String.valueOf(Utils.getPermissionByIndex(contact.getPermission(),
                            8, 0)));
                } else {
                    // With no bind list yet the action stops here, before the switch is put into
                    // progress.
                    if (list_bind_data == null || list_bind_data.size() <= 0) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (list_bind_data.contains(NpcCommon.mThreeNum)) {
                        list_bind_data.remove(NpcCommon.mThreeNum);
                    }
                    // A list emptied by the removal is sent as the single ID "0", as in row
                    // deletion.
                    if (list_bind_data.size() == 0) {
                        list_bind_data.add("0");
                    }
                    layout_alarm_switch.setClickable(false);
                    add_alarm_item.setClickable(false);
                    DeviceCommander.getInstance().setBindAlarmId(contact.getRealContactID(), contact.contactPassword, list_bind_data.size()
                            , list_bind_data.toArray(new String[list_bind_data.size()]), contact.getDeviceIp());
                }

                // The switch waits in mode 0 until the permission result or the bind reply redraws
                // it.
                showProgress_receive_alarm();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeAlarmDialg.show();
    }
}
