/*
 * Drives a device's recording settings screen. It picks between a settings layout and a no-card or
 * cloud-purchase layout from the card status and cloud flags held by DeviceInfoUtils, then lets
 * the user change record mode, alarm duration, schedule, loop recording and video quality, or
 * format the card. Each change stores the new value locally, shows a loading dialog and calls the
 * presenter. The RecordSettingView callbacks then either copy that value into the shared
 * ProWritable and push it back with refreshInfo, or restore it from ProWritable and show an error.
 * EventBus events refresh the card state and report format results, and a WeakHandler message ends
 * a format that gets no answer. getArgumentsInfo must run before initView, and initView before
 * initListener, because each uses objects the previous one creates.
 */
package com.landalia.iotvideo.ui.setting.record;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landalia.data.Contact;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.ProReadOnly;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.event.FormatTFEvent;
import com.landalia.iotvideo.event.RefreshTFEvent;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.widget.SwitchButton;
import com.landalia.utils.T;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.ChooseRecordTimeDialog;
import com.landalia.widget.ChooseScheduleDialog;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements WeakHandler.IHandler so the format timeout message posted through weakHandler arrives
 * in handleMsg.
 */
public class RecordSettingFragment extends IotBaseFragment<RecordSettingPresenter> implements WeakHandler.IHandler {
    public Contact contact;
    /**
     * Stays null when readOnly or its tfCardInfo is missing, and initDifferentUi then treats the
     * device as having no usable card.
     */
    public ProReadOnly.TFCardInfo.CardInfo tfCardInfo;
    public static final String TAG = "RecordSettingFragment";
    public LinearLayout llContent;
    public ImageView ivBack;
    public TextView tvTitle;
    public RadioButton rbQuality, rbSmooth;
    public ScrollView scrollView;
    public ConstraintLayout rlNoSD;
    public LinearLayout llSDCard;
    public RadioButton rbManualRecord;
    public RadioButton rbAlarmRecord;
    public RadioButton rbScheduleRecord;
    public SwitchButton svLoopRecord;
    public LinearLayout llAlarmRecord, llScheduleRecord, llSDProgress;
    public TextView tvScheduleRecord;
    public RelativeLayout rlFormatTFCard;
    public TextView tvRecordTime, tvTFCard;
    public ProgressBar pbTFCard;
    public RadioGroup rgVideo;
    public LinearLayout llRecordQuality;

    /**
     * Passed to every presenter setter except setRecordRes; in AP mode the cloud-related parts of
     * the layout are hidden.
     */
    public boolean isApSetting;

    public ProReadOnly readOnly;
    public ProWritable writable;

    /**
     * Holds the mode the user just picked before the device confirms it; setRecordMode's failure
     * branch rolls it back from writable.recordParam.param.mode.
     */
    public int recordMode = MANUAL_RECORD;
    /**
     * HD (0) and SD (1) match the strings "0" and "1" that setRecordRes sends.
     */
    public int videoRes = HD;
    public boolean isHaveVas = false;

    public ChooseRecordTimeDialog recordTimeDialog;
    /**
     * Seconds: it is shown divided by 60 as minutes, and the automatic default after switching to
     * alarm mode is 60, one minute.
     */
    public int recordTime;

    public ChooseScheduleDialog scheduleDialog;
    /**
     * Zero-padded strings, "00" to "23" and "00" to "59", filled in initDialog; a value's index in
     * its list equals the number itself.
     */
    public List<String> hours, minutes;
    /**
     * Cached from the plan in setScheduleTxt and from the dialog in setSchedule, then used to
     * preselect the schedule dialog.
     */
    public int startHour, startMin, endHour,endMin;

    /**
     * Same object as writable.recordParam.param.plan, so edits made through this field show up in
     * writable at once, before the device confirms them.
     */
    public ProWritable.Plan plan;
    /**
     * The plan's times from before the last schedule edit, kept so the failure callback can put
     * them back.
     */
    private ProWritable.Plan.Time lastStart, lastEnd;

    public ConfirmOrCancelDialog formatTFCardDialog;

    public TextView tvNoSDCardTips;
    public Button btnByVas;
    public LinearLayout tvVasTips;

    /**
     * Mode and resolution codes; they are sent to the presenter as their decimal strings, for
     * example ALARM_RECORD as "2".
     */
    public static final int MANUAL_RECORD = 0, SCHEDULE_RECORD = 1, ALARM_RECORD = 2,
            HD = 0, SD = 1;

    public static final int MSG_FORMAT_SD_TIME_OUT = 0;
    /**
     * 40 * 1000 = 40000 ms to wait for a FormatTFEvent before handleMsg reports failure.
     */
    public static final long TIME_OUT_FORMAT = 40 * 1000;
    public WeakHandler weakHandler;
    /**
     * True from the format confirmation until a FormatTFEvent arrives or the timeout fires; while
     * it is true, refreshTF ignores card refresh events.
     */
    public boolean isFormating = false;

    /**
     * The keys "put_contact" and "iot_ap_connect" must match the ones read back in
     * getArgumentsInfo.
     */
    public static RecordSettingFragment newInstance(Contact contact, boolean isApSetting) {
        Bundle args = new Bundle();
        args.putSerializable("put_contact", contact);
        args.putBoolean("iot_ap_connect", isApSetting);
        RecordSettingFragment fragment = new RecordSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getArgumentsInfo() {
        contact = (Contact) getSerializable("put_contact");
        isApSetting = getBoolean("iot_ap_connect");

        // 拿到ProReadOnly和ProWritable对象
        readOnly = DeviceInfoUtils.getInstance().getProReadOnly(contact.contactId);
        writable = DeviceInfoUtils.getInstance().getProWritable(contact.contactId);

        // Cloud capability for this contact, separate from contact.isSupportVas. It also decides
        // whether the video quality listener is registered in initListener.
        isHaveVas = DeviceInfoUtils.getInstance().getDeviceSupportCloud(contact.contactId);
        plan = writable.recordParam.param.plan;
        Log.d(TAG, "getArgumentsInfo: " + readOnly);
        if (readOnly != null && readOnly.tfCardInfo != null) {
            tfCardInfo = readOnly.tfCardInfo.info;
        }
    }

    /**
     * Reads recordMode and videoRes from writable before initDifferentUi so the radios show the
     * device values. If initListener runs after this, those setChecked calls fire no request, and
     * initDialog must run here because the listeners use its dialogs.
     */
    @Override
    public void initView(View view) {
        llContent = $(view, R.id.ll_content);
        ivBack = $(view, R.id.iv_back);
        tvTitle = $(view, R.id.tv_title);
        tvTitle.setText(R.string.record_settings);
        scrollView = $(view, R.id.sv_record);
        rlNoSD = $(view, R.id.cl_no_TF);
        llSDCard = $(view, R.id.ll_sd_card);

        rbManualRecord = $(view, R.id.rb_manual_record);
        rbAlarmRecord = $(view, R.id.rb_alarm_record);
        rbScheduleRecord = $(view, R.id.rb_schedule_record);
        svLoopRecord = $(view, R.id.sb_loop_recording);

        llAlarmRecord = $(view, R.id.ll_alarm_record);
        llScheduleRecord = $(view, R.id.ll_schedule_record);
        tvScheduleRecord = $(view, R.id.tv_schedule_record);
        llSDProgress = $(view, R.id.ll_sd_progress);
        rlFormatTFCard = $(view, R.id.rl_format_TF_card);
        tvRecordTime = $(view, R.id.tv_record_time);
        pbTFCard = $(view, R.id.pb_TF_card);
        tvTFCard = $(view, R.id.tv_TF_card);

        rgVideo = $(view, R.id.rg_video_quality);
        llRecordQuality = $(view, R.id.ll_record_quality);

        rbQuality = $(view, R.id.rb_quality);
        rbSmooth = $(view, R.id.rb_smooth);

        tvScheduleRecord.setText(R.string.set_schedule);
        recordMode = writable.recordParam.param.mode;
        videoRes = writable.recordRes.setVal;

        tvNoSDCardTips = $(view, R.id.tv_no_sdcard_tips);
        btnByVas = $(view, R.id.btn_by_vas);
        tvVasTips = $(view, R.id.ll_vas_tips);
        initDifferentUi();
        initDialog();
    }

    /**
     * 界面初始化，适配插卡非云卡，插卡云卡，未插卡
     */
    private void initDifferentUi() {
        // Case table. Example: cloud-capable device, card status 3, not AP mode, isHaveVas true,
        // gives the settings layout with the quality row allowed and the card section shown but
        // the usage bar hidden. A device without isSupportVas treats only status 1 as a usable
        // card.
        if (contact.isSupportVas) { // 支持云存储
            Log.d(TAG, "initView: " + (tfCardInfo == null));
            // 有卡且可以录像（状态1或3）
            if (tfCardInfo != null && (tfCardInfo.tfCardStatus == 1
                    || tfCardInfo.tfCardStatus == 3)) {
                setViewVisibility(true);
                initNormalUI((!isApSetting && isHaveVas), true);
            } else {
                // AP mode without a usable card: no-card layout with the card prompt, and the
                // cloud purchase button hidden.
                if (isApSetting) { // AP模式下无法获取云存储
                    setViewVisibility(false);
                    btnByVas.setVisibility(View.GONE);
                    initNoSDCardUI(true);
                } else {
                    // Online with cloud service but no usable card: the settings layout without
                    // the card section.
                    if (isHaveVas) {
                        setViewVisibility(true);
                        initNormalUI(isHaveVas, false);
                    } else {
                        setViewVisibility(false);
                        initNoSDCardUI(false);
                    }
                }
            }

        } else {
            // A device without cloud support needs card status 1 to get the settings layout.
            if (tfCardInfo != null && tfCardInfo.tfCardStatus == 1) {
                setViewVisibility(true);
                initNormalUI(isHaveVas, true);
            } else {
                setViewVisibility(false);
                initNoSDCardUI(true);
            }
        }
    }

    /**
     * The two containers are exclusive: true shows the settings scroll view, false shows the
     * no-card layout.
     */
    private void setViewVisibility(boolean isSetting) {
        scrollView.setVisibility(isSetting ? View.VISIBLE : View.GONE);
        rlNoSD.setVisibility(isSetting ? View.GONE : View.VISIBLE);
    }

    /**
     * @param isHaveQuality 是否有双码流能力
     * @param isHaveSD      是否有插卡
     */
    private void initNormalUI(boolean isHaveQuality, boolean isHaveSD) {
        llContent.setBackgroundResource(R.color.color_background);

        showRecordMode();
        if (isHaveQuality) {
            llRecordQuality.setVisibility(DeviceInfoUtils.getInstance().isSupportVsVideo(contact.contactId) ? View.VISIBLE : View.GONE);
            showRecordRes();
        } else {
            llRecordQuality.setVisibility(View.GONE);
        }

        if (isHaveSD) {
            llSDCard.setVisibility(View.VISIBLE);
            // Status 3 hides the usage bar; any other status reaching here (1 in practice) fills
            // it through setTFInfo.
            if (tfCardInfo.tfCardStatus == 3) {
                llSDProgress.setVisibility(View.GONE);
            } else {
                llSDProgress.setVisibility(View.VISIBLE);
                setTFInfo();
            }
            setLoopRecord();
        } else {
            llSDCard.setVisibility(View.GONE);
        }
    }

    /**
     * With true, it joins two strings as "no card" plus a line with "(insert card)" and hides the
     * purchase button and tips. With false, it shows the no-card-no-cloud text and the tips and
     * leaves btnByVas as it was.
     */
    private void initNoSDCardUI(boolean isHaveVasVideo) {
        llContent.setBackgroundResource(com.raltara.GWAdSDK.R.color.white);

        if (isHaveVasVideo) {
            String noTF = getString(R.string.no_tf_card);
            String insertTF = getString(R.string.please_insert_tf_card);
            tvNoSDCardTips.setText(noTF + "\n" + "(" + insertTF + ")");
            btnByVas.setVisibility(View.GONE);
            tvVasTips.setVisibility(View.GONE);
        } else {
            tvNoSDCardTips.setText(R.string.no_tf_vas_card);
            tvVasTips.setVisibility(View.VISIBLE);
        }
    }

    private void setLoopRecord() {
        if (writable != null && writable.recordParam.param != null) {
            int circleRecord = writable.recordParam.param.loop;
            // A loop value of 1 means on; any other value shows the switch off.
            svLoopRecord.setOpened(circleRecord == 1);
        }
    }

    /**
     * 设置提示符
     */
    private void setTFInfo() {
        // A negative totalSpace selects a percentage form, so the bar uses the absolute value and
        // shows used space. Example: totalSpace -100, remainSpace 25 gives max 100, progress 75
        // and the text "75%".
        double totalSpace = Math.abs(tfCardInfo.totalSpace);
        pbTFCard.setMax((int) totalSpace);
        pbTFCard.setProgress((int) (totalSpace - tfCardInfo.remainSpace));
        String strTFRemainSpace;
        if (tfCardInfo.totalSpace < 0) { // 比例形式
            int percent = (int) ((totalSpace - tfCardInfo.remainSpace) / totalSpace * 100);
            strTFRemainSpace = percent + "%";
            tvTFCard.setText(getString(R.string.remain_space_down, strTFRemainSpace));
        } else { // 绝对值形式
            // Absolute form in kB. Example: total 2048000, remain 1024000 gives useKb 1024000, and
            // both are formatted by IoTUtils as MB text "used/total".
            int useKb = (int) (totalSpace - tfCardInfo.remainSpace);
            int total = (int) tfCardInfo.totalSpace;
            strTFRemainSpace = IoTUtils.kb2MbDouble(useKb) + "MB/" + IoTUtils.kb2MbInt(total) + "MB";
            tvTFCard.setText(getString(R.string.remain_space_down, strTFRemainSpace));
        }
    }

    @Override
    public void initData() {
    }


    @Override
    public void initListener() {
        super.initListener();

        ivBack.setOnClickListener(v -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 录像相关监听始终设置，插卡后界面刷新时即可使用
        {

            // Formatting starts only from the confirm button of formatTFCardDialog, not from this
            // click.
            rlFormatTFCard.setOnClickListener(v -> {
                formatTFCardDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // A request is sent only when this button becomes checked. Calls with isChecked false
            // only record the click.
            rbManualRecord.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    recordMode = MANUAL_RECORD;
                    showLoadingDialog();
                    presenter.setRecordMode(String.valueOf(MANUAL_RECORD), isApSetting);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });

            rbAlarmRecord.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    recordMode = ALARM_RECORD;
                    showLoadingDialog();
                    presenter.setRecordMode(String.valueOf(ALARM_RECORD), isApSetting);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });

            rbScheduleRecord.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    recordMode = SCHEDULE_RECORD;
                    showLoadingDialog();
                    presenter.setRecordMode(String.valueOf(SCHEDULE_RECORD), isApSetting);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });

            llAlarmRecord.setOnClickListener(v -> {
                recordTimeDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            llScheduleRecord.setOnClickListener(v -> {
                // Turns the cached ints into padded strings to find list indices: startHour 7
                // becomes "07", which is index 7. A value outside 0-23 or 0-59 gives -1 from
                // indexOf.
                scheduleDialog.setScheduleTime(
                        hours.indexOf(getRealTimeStr(startHour)),
                        minutes.indexOf(getRealTimeStr(startMin)),
                        hours.indexOf(getRealTimeStr(endHour)),
                        minutes.indexOf(getRealTimeStr(endMin)));
                scheduleDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        // Registered only when isHaveVas is true; otherwise picking a quality radio sends nothing.
        if (isHaveVas) {
            rgVideo.setOnCheckedChangeListener((group, checkedId) -> {
                setRecordRes(checkedId);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            });
        }
        // Each toggle sends a request; openLoopRecord then sets the switch to the requested state
        // on success, or to the opposite on failure.
        svLoopRecord.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton view) {
                showLoadingDialog();
                presenter.setLoopRecord(false, isApSetting);
            }

            @Override
            public void toggleToOn(SwitchButton view) {
                showLoadingDialog();
                presenter.setLoopRecord(true, isApSetting);
            }
        });

        formatTFCardDialog.setOnNoClickListener(view -> {
            formatTFCardDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Sends the format request, sets isFormating so card refreshes are ignored, then schedules
        // the 40 s timeout. formatTF cancels the timeout when the result arrives.
        formatTFCardDialog.setOnYesClickListener(view -> {
            showLoadingDialog();
            presenter.formatTFCard("1", isApSetting);
            isFormating = true;
            formatTFCardDialog.dismiss();
            weakHandler.sendEmptyMessageDelayed(MSG_FORMAT_SD_TIME_OUT, TIME_OUT_FORMAT);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        recordTimeDialog.setOnRecordTimeChangeListener(content -> {
            // The dialog text is parsed with Integer.parseInt before anything is sent, so a
            // non-numeric value throws before any request.
            recordTime = Integer.parseInt(content);
            showLoadingDialog();
            presenter.setAlarmRecordDur(content, isApSetting);
        });

        scheduleDialog.setOnSetScheduleListener(new ChooseScheduleDialog.OnSetScheduleListener() {
            @Override
            public void setSchedule(String start_hour, String start_minute, String end_hour, String end_minute, String weekString) {
                startHour = Integer.parseInt(start_hour);
                startMin = Integer.parseInt(start_minute);
                endHour = Integer.parseInt(end_hour);
                endMin = Integer.parseInt(end_minute);

                ProWritable.Plan.Time entity1 = new ProWritable.Plan.Time();
                entity1.hour = startHour;
                entity1.minute = startMin;
                ProWritable.Plan.Time entity2 = new ProWritable.Plan.Time();
                entity2.hour = endHour;
                entity2.minute = endMin;

                // This changes the shared plan taken from writable in getArgumentsInfo before the
                // device answers. The failure branch shows a toast and restores the previous times,
                // and setScheduleTxt then redraws from the same object.
                lastStart = plan.start;
                lastEnd = plan.end;
                plan.setStart(entity1);
                plan.setEnd(entity2);

                // Sets the low seven bits (value 127) on every save, whatever the dialog returned.
                plan.setWeekdayEn(0b01111111);

                showLoadingDialog();
                // The whole plan, including loop and other fields, is serialized by
                // IoTUtils.entity2Json and sent as one JSON string.
                presenter.setScheduleRecord(IoTUtils.entity2Json(plan), isApSetting);
            }

            @Override
            public void onCancel() {

            }
        });

        btnByVas.setOnClickListener(v -> {
            // Opens the cloud purchase flow for this contact from the hosting activity.
            IoTUtils.go2BuyCloud(_mActivity, contact);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 录像模式显示
     */
    private void showRecordMode() {
        // Only the row for the current mode is shown. Alarm duration uses integer division: dur 90
        // shows "1" followed by the minute string.
        rbManualRecord.setChecked(recordMode == MANUAL_RECORD);
        rbAlarmRecord.setChecked(recordMode == ALARM_RECORD);
        rbScheduleRecord.setChecked(recordMode == SCHEDULE_RECORD);

        llAlarmRecord.setVisibility(recordMode == ALARM_RECORD ? View.VISIBLE : View.GONE);
        llScheduleRecord.setVisibility(recordMode == SCHEDULE_RECORD ? View.VISIBLE : View.GONE);

        if (recordMode == SCHEDULE_RECORD) {
            setScheduleTxt();
        } else if (recordMode == ALARM_RECORD) {
            int recordMin = writable.recordParam.param.dur / 60;
            tvRecordTime.setText(recordMin + getString(R.string.log_minute));
        }
    }

    /**
     * 视频质量显示
     */
    private void showRecordRes() {
        // Any value other than SD shows the quality (HD) option.
        if (videoRes == SD) {
            rbSmooth.setChecked(true);
        } else {
            rbQuality.setChecked(true);
        }
    }

    /**
     * 显示录制计划时间
     */
    private void setScheduleTxt() {
        // Reads from writable's plan, which is the same object as this.plan, so it shows both
        // confirmed and restored times. Equal start and end means all day: 08:00 to 08:00 shows
        // the all-day text, otherwise "start-end" formatted by IoTUtils.getTime.
        ProWritable.Plan plan = writable.recordParam.param.plan;
        startHour = plan.start.hour;
        startMin = plan.start.minute;
        endHour = plan.end.hour;
        endMin = plan.end.minute;

        String startShowTime;
        String endShowTime;
        if (startHour == endHour && startMin == endMin) {
            String allShowTime = getString(R.string.all_day);
            tvScheduleRecord.setText(allShowTime);
        } else {
            startShowTime = IoTUtils.getTime(startHour) + ":" + IoTUtils.getTime(startMin);
            endShowTime = IoTUtils.getTime(endHour) + ":" + IoTUtils.getTime(endMin);
            tvScheduleRecord.setText(startShowTime + "-" + endShowTime);
        }
    }

    private void setRecordRes(int videoResId) {
        showLoadingDialog();
        // Maps the checked radio id to HD "0" or SD "1"; any other id sends nothing.
        switch (videoResId) {
            case R.id.rb_quality:
                videoRes = HD;
                presenter.setRecordRes("0");
                break;
            case R.id.rb_smooth:
                videoRes = SD;
                presenter.setRecordRes("1");
                break;
            default:
        }
    }

    private String getRealTimeStr(int time) {
        // Pads 0-9 with a leading zero (5 gives "05", 12 gives "12") so the result matches entries
        // in hours and minutes.
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * 用于初始化弹窗时设置默认值等
     */
    private void initDialog() {
        recordTimeDialog = new ChooseRecordTimeDialog(_mActivity);
        // dur is in seconds and maps to dialog index dur/60 - 1: dur 180 gives index 2. A dur
        // below 60 leaves the dialog's own default.
        if (writable != null && writable.recordParam.param != null &&
                writable.recordParam.param.dur >= 60) {
            recordTimeDialog.setChecked(writable.recordParam.param.dur / 60 - 1);
        }

        scheduleDialog = new ChooseScheduleDialog(_mActivity, 0);

        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            String hour = i < 10 ? "0" + i : i + "";
            hours.add(hour);
        }

        for (int i = 0; i < 60; i++) {
            String minute = i < 10 ? "0" + i : i + "";
            minutes.add(minute);
        }

        scheduleDialog.setData(hours, minutes, hours, minutes);

        formatTFCardDialog = new ConfirmOrCancelDialog(_mActivity, R.color.dialog_btn_gray, R.color.dialog_btn_blue);
        formatTFCardDialog.setTitle(R.string.format_ts);
        formatTFCardDialog.setTextNo(getString(R.string.cancel));
        formatTFCardDialog.setTextYes(getString(R.string.sure));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_record_setting;
    }

    @Override
    public RecordSettingPresenter getPresenter() {
        // Every callback first dismisses the loading dialog. On success it commits the local value
        // into writable and calls refreshInfo; on failure it restores the local value or control
        // and shows an error toast.
        return new RecordSettingPresenter(new RecordSettingPresenter.RecordSettingView() {
            @Override
            public void setRecordRes(int errorCode) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    writable.recordRes.setVal = videoRes;
                    refreshInfo();
                } else {
                    videoRes = writable.recordRes.setVal;
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);
                }
                showRecordRes();
            }


            @Override
            public void setRecordMode(int errorCode) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    writable.recordParam.param.mode = recordMode;
                    refreshInfo();
                    // After a successful switch to alarm mode with dur 0, a second request sets 60
                    // s, with its own loading dialog; its result comes back through
                    // setAlarmRecordDur.
                    if (recordMode == ALARM_RECORD && writable.recordParam.param.dur == 0) { // 报警录像，默认给1分钟
                        showLoadingDialog();
                        recordTime = 60;
                        presenter.setAlarmRecordDur(String.valueOf(recordTime), isApSetting);
                    }
                } else {
                    // Rolls the local mode back so showRecordMode redraws the device's mode.
                    recordMode = writable.recordParam.param.mode;
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);
                }
                showRecordMode();
            }


            @Override
            public void setAlarmRecordDur(int errorCode) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    // Only success updates writable and the shown minutes; on failure recordTime
                    // keeps the rejected value and the label is left unchanged.
                    writable.recordParam.param.dur = recordTime;
                    tvRecordTime.setText(recordTime / 60 + getString(R.string.log_minute));
                    refreshInfo();
                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);
                }
            }

            @Override
            public void setScheduleRecord(int errorCode) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    // plan is already the same object, so this keeps the new times. The failure
                    // branch puts back the times saved in setSchedule.
                    writable.recordParam.param.plan = plan;
                    refreshInfo();
                } else {
                    plan.setStart(lastStart);
                    plan.setEnd(lastEnd);
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);
                }
                setScheduleTxt();
            }

            @Override
            public void openLoopRecord(int errorCode, boolean isOpen) {
                dismissLoadingDialog();
                if (errorCode == 0) {
                    writable.recordParam.param.loop = isOpen ? 1 : 0;
                    refreshInfo();
                    svLoopRecord.setOpened(isOpen);
                } else {
                    // Flips the switch back to the opposite of the requested state.
                    svLoopRecord.setOpened(!isOpen);
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);
                }
            }

            @Override
            public void formatSDCard(int err) {
                // 如果错误,则直接提示
                if (err != 0) {
                    dismissLoadingDialog();
                    T.showShort(_mActivity, R.string.format_fail);
                }
            }

        }, contact.contactId);
    }

    private void refreshInfo() {
        // Pushes the locally updated writable back into DeviceInfoUtils for this contact.
        DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
    }

    // 收刷新的卡状态的推送
    @Subscribe
    public void refreshTF(RefreshTFEvent tfEvent) {
        // Card refresh events are dropped while a format is pending, so the layout is not rebuilt
        // mid-format.
        if (isFormating) {
            return;
        }
        if (tfEvent != null && tfEvent.refresh) {
            readOnly = DeviceInfoUtils.getInstance().getProReadOnly(contact.contactId);
            // If readOnly or its card info is missing, the previous tfCardInfo is kept and the
            // layout is rebuilt from it.
            if (readOnly != null && readOnly.tfCardInfo != null) {
                tfCardInfo = readOnly.tfCardInfo.info;
            }
            initDifferentUi();
        }
    }

    //-----------TF格式化开始----------------------------------------------------------------------------------------
    // 格式化TF卡返回上报:0为格式化成功，-1为失败
    @Subscribe
    public void formatTF(FormatTFEvent event) {
        // Clears the flag and cancels the timeout first, so handleMsg cannot also report a
        // failure. A status other than 0 or -1 only does this and leaves the loading dialog
        // showing.
        isFormating = false;
        weakHandler.removeMessages(MSG_FORMAT_SD_TIME_OUT);
        if (event != null) {
            if (event.formatStatus == 0) {
                dismissLoadingDialog();
                // On success the usage row is shown with the bar reset to 0.
                llSDProgress.setVisibility(View.VISIBLE);
                pbTFCard.setProgress(0);
                T.showShort(_mActivity, R.string.format_ok);
            } else if (event.formatStatus == -1) {
                dismissLoadingDialog();
                T.showShort(_mActivity, R.string.format_fail);
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_FORMAT_SD_TIME_OUT:
                // Timeout path: clears isFormating so refreshTF handles card events again, and
                // reports the format as failed.
                isFormating = false;
                dismissLoadingDialog();
                T.showShort(_mActivity, R.string.format_fail);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // weakHandler is created here, before initListener's format confirm button can post the
        // timeout message.
        weakHandler = new WeakHandler(this);
    }
}
