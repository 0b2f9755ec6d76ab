/*
 * Builds and drives a list of a device's alert settings: a master alert switch, an effective time
 * window, a push switch, a push interval, a further row of type 2 and, when the device supports
 * it, object tracking. Cached device properties are read from DeviceInfoUtils in getArgumentsInfo
 * and turned into SettingItem rows by setRecyclerData. If either cache entry is missing, they are
 * re-read from the device. Row clicks arrive through OnSmartItemClickListener, open a confirm,
 * picker or schedule dialog, and pass the change to the presenter. Its view callbacks then update
 * the row and the cached properties, and for the alert and push switches post refresh events. The
 * fields shared between dialogs and callbacks (positions, dialog type, schedule hours and minutes)
 * are set by the click handler before the matching callback runs.
 */
package com.landalia.iotvideo.ui.setting.smartalert;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.ProUser;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.bean.local.SettingItem;
import com.landalia.iotvideo.event.RefreshAlertEvent;
import com.landalia.iotvideo.event.RefreshPushEvent;
import com.landalia.iotvideo.port.OnSmartItemClickListener;
import com.landalia.iotvideo.ui.setting.alarmmode.AlarmModeFragment;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.iotvideo.widget.PickDialog;
import com.landalia.utils.T;
import com.landalia.widget.ChooseScheduleDialog;
import com.landalia.widget.CommonDialog;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SmartAlertFragment extends IotBaseFragment<SmartAlertPresenter> implements OnSmartItemClickListener {
    public static final String TAG = "SmartAlertFragment";
    /**
     * Push intervals in seconds. The value sent is one of these or its negative, and the display
     * divides the absolute value by 60, so 300 shows as "5" plus the minute label.
     */
    public static final int PUSH_THREE_MINS = 180;
    public static final int PUSH_FIVE_MINS = 300;
    public static final int PUSH_TEN_MINS = 600;
    public static final int PUSH_THIRTY_MINS = 1800;
    /**
     * Values of dialogType recording which question the shared commonDialog is asking, so its
     * button callbacks know whether they answer an open or a close.
     */
    public static final int OPEN_ALERT = 0;
    public static final int CLOSE_ALERT = 1;

    public Contact contact;
    public List<MultiItemEntity> entityList = new ArrayList<>();
    public RecyclerView recyclerView;
    public SmartAlertAdapter alertAdapter;
    public CommonDialog commonDialog;
    public PickDialog pickDialog;
    public ChooseScheduleDialog scheduleDialog;
    public ProWritable.Plan defensePlan;
    /**
     * Working copy of the alert window. The schedule listener writes it before the request, and
     * setDefensePlanResult either copies it into defensePlan or restores it from there.
     */
    public int startHour = 0, startMinute = 0, endHour = 0, endMinute = 0,alertTimePosition;
    /**
     * Adapter positions remembered when a row is clicked, for later dialog callbacks that receive
     * no position of their own.
     */
    public int dialogType, alertPosition, pushTimePosition;
    public ProUser proUser;
    public ProWritable writable;
    public List<String> hours, minutes, periodData;
    public SettingItem alertTimeItem;
    public ImageView ivBack;
    public TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_smart_alert;
    }

    @Override
    public SmartAlertPresenter getPresenter() {
        // The anonymous view receives each presenter result. In every callback code 0 means
        // success, and any other code is shown as an error toast built from the code.
        return new SmartAlertPresenter(new SmartAlertPresenter.SmartAlertView() {
            @Override
            public void setSmartAlertResult(int code, int position, boolean open) {
                dismissLoadingDialog();
                SettingItem settingItem = ((SettingItem) alertAdapter.getItem(position));
                // On success the row keeps the new state, and two events tell other screens about
                // this contact; on failure the switch is flipped back.
                if (code == 0) {
                    settingItem.switchType = open;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshAlertEvent(open, contact.contactId));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPushEvent(contact.contactId));
                } else {
                    settingItem.switchType = !open;
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), _mActivity);
                }
                List<MultiItemEntity> data = alertAdapter.getData();
                data.set(position, settingItem);
                // The push row (type 3) depends on the alert switch, so its state is recomputed
                // from the cache: on only while alerts are open and the push status is negative.
                // The loop stops at the first such row.
                for (int i = 0; i < data.size(); i++) {
                    SettingItem item = (SettingItem) data.get(i);
                    if (item.type == 3) {
                        int status = DeviceInfoUtils.getInstance().getPushStatus(contact.contactId);
                        item.switchType = DeviceInfoUtils.getInstance().isAlertOpen(contact.contactId) && status < 0;
                        break;
                    }
                }
                // The whole list is refreshed because both the alert row and the push row may have
                // changed.
                alertAdapter.notifyDataSetChanged();
            }

            @Override
            public void openPushResult(int code, int position, boolean open) {
                dismissLoadingDialog();
                SettingItem settingItem = (SettingItem) alertAdapter.getItem(position);
                if (code == 0) {
                    settingItem.switchType = open;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPushEvent(contact.contactId));
                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), MyApp.app);
                }
                // Redraws the row; switchType is assigned only in the success branch.
                alertAdapter.notifyItemChanged(position, settingItem);
            }

            @Override
            public void setPushTimeResult(int code, int position, int time) {
                dismissLoadingDialog();
                SettingItem settingItem = (SettingItem) alertAdapter.getData().get(position);
                if (code == 0) {
                    // The interval is written into the cached ProUser and stored again, so later
                    // reads, such as the picker's preselection, see the new value.
                    if (proUser != null) {
                        proUser.buildIn.value.almEvtNoDisturb = time;
                        DeviceInfoUtils.getInstance().refreshProUser(contact.contactId, proUser);
                    }
                } else {
                    // On failure the displayed value falls back to the cached interval, or to 0
                    // when no ProUser is loaded. 0 matches no preset, so setPushTime leaves the
                    // label as it is.
                    time = proUser != null ? proUser.buildIn.value.almEvtNoDisturb : 0;
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), _mActivity);
                }
                // The sign is dropped so setPushTime's switch can match the positive constants;
                // -600 becomes 600 and selects the "10" label.
                setPushTime(Math.abs(time), settingItem);
                alertAdapter.notifyItemChanged(position, settingItem);
            }

            @Override
            public void setDefensePlanResult(int code) {
                dismissLoadingDialog();
                if (code == 0) {
                    // alertTimeItem.rightName was already set to the new window before the
                    // request, so the row only needs a redraw.
                    alertAdapter.notifyItemChanged(alertTimePosition, alertTimeItem);
                    if (defensePlan != null) {
                        // Copies the confirmed window into the cached plan and stores the whole
                        // writable object back for this contact.
                        defensePlan.start.hour = startHour;
                        defensePlan.start.minute = startMinute;
                        defensePlan.end.hour = endHour;
                        defensePlan.end.minute = endMinute;
                        writable.guardParm.param.plan = defensePlan;
                        Log.d(TAG, "setMdResult: " + writable.toString());
                        DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
                    }
                } else {
                    // Restores the working copy from the plan, so the next schedule dialog opens
                    // on the last confirmed window.
                    if (defensePlan != null) {
                        startHour = defensePlan.start.hour;
                        startMinute = defensePlan.start.minute;
                        endHour = defensePlan.end.hour;
                        endMinute = defensePlan.end.minute;
                    }
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), _mActivity);
                }
            }

            @Override
            public void setObjectTrackResult(int code, int position, boolean open) {
                dismissLoadingDialog();
                SettingItem settingItem = (SettingItem) alertAdapter.getData().get(position);
                if (code == 0) {
                    settingItem.switchType = open;
                    // mtEn holds the tracking flag as 1 or 0, the same value setRecyclerData
                    // compares with 1 when it builds the row.
                    writable.guardParm.param.mtEn = Integer.parseInt(open ? "1" : "0");
                    DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
                } else {
                    settingItem.switchType = !open;
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), MyApp.app);
                }
                alertAdapter.notifyItemChanged(position, settingItem);
            }
        }, contact.contactId);
    }

    @Override
    public void getArgumentsInfo() {
        // The contact comes from the bundle that newInstance fills under the same key; every later
        // step uses its contactId.
        contact = (Contact) getSerializable("put_contact");
        writable = DeviceInfoUtils.getInstance().getProWritable(contact.contactId);
        proUser = DeviceInfoUtils.getInstance().getProUser(contact.contactId);
        // Runs only when the writable properties are cached. Otherwise defensePlan stays null and
        // the window stays 00:00 to 00:00, which getAlertTime shows as all day.
        if (writable != null) {
            defensePlan = writable.guardParm.param.plan;
            startHour = defensePlan.start.hour;
            startMinute = defensePlan.start.minute;
            endHour = defensePlan.end.hour;
            endMinute = defensePlan.end.minute;
        }
    }

    @Override
    public void initData() {
        setRecyclerData();
        // Rows are first built from whatever is cached. A device read starts only if either cache
        // entry is missing, and its success path rebuilds the list.
        if (proUser == null || writable == null) {
            getDeviceMsg();
        }
    }

    @Override
    public void initView(View v) {
        ivBack = (ImageView) $(v, R.id.iv_back);
        tvTitle = (TextView) $(v, R.id.tv_title);
        tvTitle.setText(R.string.iotvideo_alertsettings_list_AlarmMsg);
        initRecyclerView(v);
        // The labels are the preset intervals in minutes, in the same order as positions 0 to 3
        // used by the pick listener and by setPushTime.
        periodData = new ArrayList<>();
        periodData.add("3" + getString(R.string.iotvideo_alertsettings_list_Min));
        periodData.add("5" + getString(R.string.iotvideo_alertsettings_list_Min));
        periodData.add("10" + getString(R.string.iotvideo_alertsettings_list_Min));
        periodData.add("30" + getString(R.string.iotvideo_alertsettings_list_Min));
        pickDialog = new PickDialog(_mActivity);
        // Preselects the cached interval: almEvtNoDisturb -1800 gives 1800/60 = 30, then "30" plus
        // the label, which is index 3. A value such as 420 gives "7", which is not in the list, so
        // 0 is used.
        if (proUser != null) {
            String period = Math.abs(proUser.buildIn.value.almEvtNoDisturb) / 60
                    + getString(R.string.iotvideo_alertsettings_list_Min);
            if (periodData.indexOf(period) >= 0) {
                pickDialog.setSelected(periodData.indexOf(period));
            } else {
                pickDialog.setSelected(0);
            }
        } else {
            pickDialog.setSelected(0);
        }
        pickDialog.setData(periodData);
        scheduleDialog = new ChooseScheduleDialog(_mActivity, 1);
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        // Produces zero-padded "00" to "23" and "00" to "59", the same form getRealTimeStr
        // returns, so setAlertTime can find indices with indexOf.
        for (int i = 0; i < 24; i++) {
            String hour = i < 10 ? "0" + i : i + "";
            hours.add(hour);
        }
        for (int i = 0; i < 60; i++) {
            String minute = i < 10 ? "0" + i : i + "";
            minutes.add(minute);
        }
        scheduleDialog.setData(hours, minutes, hours, minutes);
        commonDialog = new CommonDialog.Builder(_mActivity).build();
    }

    private void initRecyclerView(View v) {
        recyclerView = (RecyclerView) $(v, R.id.rv);
        // Tells the adapter whether the contact's add type is 1.
        alertAdapter = new SmartAlertAdapter(entityList, contact.getAddType() == 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(alertAdapter);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> {
            // Pops this fragment when there is a back stack entry; otherwise the activity is
            // closed.
            if (_mActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
                pop();
            } else {
                _mActivity.finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        alertAdapter.setClickListener(this);
        // The dialog is reused for opening and closing, and dialogType decides what each button
        // means.
        commonDialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCancelClick() {
                // Declining the open question only turns the row's switch back off; no request is
                // sent.
                if (dialogType == OPEN_ALERT) {
                    SettingItem item = ((SettingItem) alertAdapter.getItem(alertPosition));
                    item.switchType = false;
                    alertAdapter.notifyItemChanged(alertPosition, item);
                } else {
                    showLoadingDialog();
                    presenter.openOrCloseAlert(alertPosition, false);
                }
            }

            @Override
            public void onOkClick() {
                if (dialogType == OPEN_ALERT) {
                    showLoadingDialog();
                    // Accepting the open question calls openUploadVideo rather than
                    // openOrCloseAlert.
                    presenter.openUploadVideo(alertPosition);
                } else {
                    SettingItem item = ((SettingItem) alertAdapter.getItem(alertPosition));
                    item.switchType = true;
                    alertAdapter.notifyItemChanged(alertPosition, item);
                }
            }
        });
        pickDialog.setPickDatalistener((data, position) -> {
            showLoadingDialog();
            // The sign of the interval sent follows the cached push status: positive when status
            // is above 0, negative otherwise. For example, position 1 with status 0 sends -300.
            int status = DeviceInfoUtils.getInstance().getPushStatus(contact.contactId);
            switch (position) {
                case 0:
                    presenter.setPushTime(pushTimePosition, status > 0 ? PUSH_THREE_MINS : -PUSH_THREE_MINS);
                    break;
                case 1:
                    presenter.setPushTime(pushTimePosition, status > 0 ? PUSH_FIVE_MINS : -PUSH_FIVE_MINS);
                    break;
                case 2:
                    presenter.setPushTime(pushTimePosition, status > 0 ? PUSH_TEN_MINS : -PUSH_TEN_MINS);
                    break;
                case 3:
                    presenter.setPushTime(pushTimePosition, status > 0 ? PUSH_THIRTY_MINS : -PUSH_THIRTY_MINS);
                    break;
            }
        });
        scheduleDialog.setOnSetScheduleListener(new ChooseScheduleDialog.OnSetScheduleListener() {
            @Override
            public void setSchedule(String startHour, String startMinute, String endHour, String endMinute, String repeat) {
                // The dialog returns zero-padded strings, which are parsed here into the working
                // copy before the label and the request use them.
                SmartAlertFragment.this.startHour = Integer.parseInt(startHour);
                SmartAlertFragment.this.startMinute = Integer.parseInt(startMinute);
                SmartAlertFragment.this.endHour = Integer.parseInt(endHour);
                SmartAlertFragment.this.endMinute = Integer.parseInt(endMinute);
                // The row label changes before the result is known; setDefensePlanResult only
                // redraws it.
                alertTimeItem.rightName = getAlertTime();
                showLoadingDialog();
                presenter.setAlertTime(SmartAlertFragment.this.startHour, SmartAlertFragment.this.startMinute, SmartAlertFragment.this.endHour, SmartAlertFragment.this.endMinute);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Rebuilds the rows from scratch, so it can run again after a device read without duplicating
     * entries. Types 0 to 5 tell rows apart for the adapter and the callbacks.
     */
    private void setRecyclerData() {
        entityList.clear();
        SettingItem smartAlertSettings = new SettingItem(1);
        smartAlertSettings.type = 0;
        smartAlertSettings.name = getString(R.string.iotvideo_alertsettings_list_AlarmMsg);
        smartAlertSettings.needSwitch = true;
        smartAlertSettings.switchType = DeviceInfoUtils.getInstance().isAlertOpen(contact.contactId);
        entityList.add(smartAlertSettings);

        SettingItem alertTime = new SettingItem(1);
        alertTime.type = 1;
        alertTime.name = getString(R.string.iotvideo_alertsettings_list_EfficTimes);
        alertTime.explanation = getString(R.string.iotvideo_add_noti);
        alertTime.needSwitch = false;
        alertTime.rightName = getAlertTime();
        entityList.add(alertTime);

        SettingItem almSms = new SettingItem(1);
        almSms.type = 2;
        almSms.name = getString(R.string.iotvideo_alertsettings_list_AlarmPush);
        almSms.explanation = getString(R.string.iotvideo_alertsettings_list_noAlarmPush);
        almSms.needSwitch = false;
        entityList.add(almSms);

        SettingItem alarmPush = new SettingItem(1);
        alarmPush.type = 3;
        alarmPush.name = getString(R.string.iotvideo_add_push);
        alarmPush.explanation = getString(R.string.iotvideo_add_push_noti);
        int status = DeviceInfoUtils.getInstance().getPushStatus(contact.contactId);
        // The same rule the alert callback reapplies: on only when alerts are open and the push
        // status is negative.
        alarmPush.switchType = DeviceInfoUtils.getInstance().isAlertOpen(contact.contactId) && status < 0;
        alarmPush.needSwitch = true;
        entityList.add(alarmPush);

        SettingItem pushSet = new SettingItem(1);
        pushSet.type = 4;
        pushSet.name = getString(R.string.iotvideo_add_notset);
        if (proUser != null) {
            // Shows the absolute cached interval in whole minutes, so 180 or -180 gives "3". The
            // label is empty when no ProUser is cached.
            pushSet.rightName = Math.abs(proUser.buildIn.value.almEvtNoDisturb) / 60
                    + getString(R.string.iotvideo_alertsettings_list_Min);
        } else {
            pushSet.rightName = "";
        }
        pushSet.needSwitch = false;
        entityList.add(pushSet);
        // The tracking row is added last and only for devices that report motion-track support, so
        // the positions of the rows before it do not change.
        if (DeviceInfoUtils.getInstance().isSupportMotionTrack(contact.contactId)) {
            SettingItem objectTracking = new SettingItem(1);
            objectTracking.name = getString(R.string.iotvideo_alertsettings_list_ObjedTrack);
            objectTracking.explanation = getString(R.string.iotvideo_alertsettings_list_ObjedTrack_Tip1);
            objectTracking.needSwitch = true;
            objectTracking.type = 5;
            objectTracking.switchType = writable != null && writable.guardParm.param.mtEn == 1;
            entityList.add(objectTracking);
        }
        // Hands the rebuilt list to the adapter.
        alertAdapter.replaceData(entityList);
    }

    /**
     * 设置推送时间
     *
     * @param period
     */
    private void setPushTime(int period, SettingItem settingItem) {
        String time = Math.abs(period) / 60 + getString(R.string.iotvideo_alertsettings_list_Min);
        // Only the four preset values change the label; any other period, including a negative
        // one, leaves rightName as it was.
        switch (period) {
            case PUSH_THREE_MINS:
                settingItem.rightName = periodData.get(0);
                break;
            case PUSH_FIVE_MINS:
                settingItem.rightName = periodData.get(1);
                break;
            case PUSH_TEN_MINS:
                settingItem.rightName = periodData.get(2);
                break;
            case PUSH_THIRTY_MINS:
                settingItem.rightName = periodData.get(3);
                break;
            default:
                break;
        }
    }

    /**
     * Re-reads the cached interval each time the picker opens, so it reflects a value saved by
     * setPushTimeResult. An unmatched value (index -1) is clamped to 0.
     */
    private void showPickDialog() {
        if (proUser != null) {
            String period = Math.abs(proUser.buildIn.value.almEvtNoDisturb) / 60
                    + getString(R.string.iotvideo_alertsettings_list_Min);
            int index = periodData.indexOf(period);
            pickDialog.setSelected(Math.max(index, 0));
        } else {
            pickDialog.setSelected(0);
        }
        pickDialog.show();
    }

    private String getRealTimeStr(int time) {
        // Pads single digits: 7 gives "07", and 12 stays "12".
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    private String getAlertTime() {
        // A window whose start equals its end is shown as all day. Otherwise, for example, 8:05 to
        // 18:30 gives "08:05-18:30".
        if (startHour == endHour && startMinute == endMinute) {
            return getString(R.string.iotvideo_alertsettings_list_alldays);
        } else {
            return getRealTimeStr(startHour) + ":" + getRealTimeStr(startMinute) + "-" + getRealTimeStr(endHour) + ":" + getRealTimeStr(endMinute);
        }
    }

    private void getDeviceMsg() {
        showLoadingDialog();
        // On success the caches are re-read through getArgumentsInfo and the rows are rebuilt. On
        // failure only the loading dialog is closed, and the rows built from the partial cache
        // stay.
        IotDeviceReadUtils.getInstance().readDeviceInfo(contact.contactId, new IotDeviceReadUtils.OnReadDeviceListener() {
            @Override
            public void getMessageSuccess() {
                dismissLoadingDialog();
                getArgumentsInfo();
                setRecyclerData();
            }

            @Override
            public void getMessageFailed(int code, String error) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void openAlert(int position, boolean open) {
        alertPosition = position;
        if (open) {
            // Opens at once when the device reports a pass alert type above 0 and video upload is
            // on; otherwise the user is asked first.
            if (DeviceInfoUtils.getInstance().getPassAlertType(contact.contactId) > 0
                    && DeviceInfoUtils.getInstance().getUploadVideo(contact.contactId)) {
                showLoadingDialog();
                presenter.openOrCloseAlert(position, true);
            } else {
                dialogType = OPEN_ALERT;
                commonDialog.setNoTitle(false);
                commonDialog.setTitle(getString(R.string.iotvideo_alertsettings_list_AlertSet_pop_title));
                commonDialog.setMsg(getString(R.string.iotvideo_alertsettings_list_AlertSet_pop_nitice));
                commonDialog.setOk(getString(R.string.iotvideo_alertsettings_list_AlertSet_pop_open));
                commonDialog.setCancel(getString(R.string.cancel));
                commonDialog.show();
            }
        } else {
            // Closing always asks first; the switch state is settled in the dialog callbacks.
            dialogType = CLOSE_ALERT;
            commonDialog.setNoTitle(true);
            commonDialog.setMsg(getString(R.string.isClose));
            commonDialog.setOk(getString(R.string.cancel));
            commonDialog.setCancel(getString(R.string.close));
            commonDialog.show();
        }
    }

    @Override
    public void setAlertTime(int position) {
        alertTimePosition=position;
        // Keeps the row so the schedule listener can update its label.
        alertTimeItem = (SettingItem) alertAdapter.getData().get(position);
        // Preselects the current window. indexOf works because hours and minutes hold the same
        // zero-padded strings that getRealTimeStr returns.
        scheduleDialog.setScheduleTime(hours.indexOf(getRealTimeStr(startHour))
                , minutes.indexOf(getRealTimeStr(startMinute)), hours.indexOf(getRealTimeStr(endHour))
                , minutes.indexOf(getRealTimeStr(endMinute)));
        scheduleDialog.show();
    }

    @Override
    public void openPushEvent(int position, boolean open) {
        showLoadingDialog();
        presenter.openOrClosePush(position, open);
    }

    @Override
    public void setPushTime(int position) {
        // The position is kept because the pick listener only receives the picker index.
        pushTimePosition = position;
        showPickDialog();
    }

    @Override
    public void visitorNoPermission() {
        T.showShort(_mActivity, R.string.iotvideo_tips_visitor_no_permission);
    }

    @Override
    public void go2AlarmMode() {
        // Opens alarm mode for the same contact in the main container and adds it to the back
        // stack.
        AlarmModeFragment alarmModeFragment = AlarmModeFragment.newInstance(contact);
        startFragmentAndAddStack(alarmModeFragment, R.id.fl_fragment_main);
    }

    @Override
    public void openMoveTrack(int position, boolean open) {
        showLoadingDialog();
        presenter.setObjectTrack(position, open);
    }

    /**
     * Stores the contact under "put_contact", the key getArgumentsInfo reads.
     */
    public static SmartAlertFragment newInstance(Contact contact) {

        Bundle args = new Bundle();
        args.putSerializable("put_contact", contact);
        SmartAlertFragment fragment = new SmartAlertFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
