/*
 * Builds the alarm settings screen for one device and connects it to the device writes. The
 * contact comes from the fragment arguments, and the cached writable config seeds a
 * motion-detection row, a buzzer-duration row and, for devices with a white light, an alarm-light
 * row. Each adapter event shows a loading dialog and calls the presenter. Duration picks go
 * through a wheel dialog first. Every result callback closes the dialog and finds the row by the
 * position the request carried. On error code 0 it updates the row model and the cached config and
 * redraws the row; otherwise it shows an error toast.
 */
package com.landalia.iotvideo.ui.setting.alarmmode;

import com.quareza.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.data.Contact;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.bean.local.MoveDetect;
import com.landalia.iotvideo.bean.local.SettingItem;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.widget.PickDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class AlarmModeFragment extends IotBaseFragment<AlarmModePresenter> {

    public static final String TAG = "AlarmModeFragment";
    public Contact contact;
    public AlarmModeAdapter alarmModeAdapter;
    /**
     * These rows are handed to the adapter. `initAlarmMode` rebuilds the list, and every result
     * callback indexes it by adapter position.
     */
    public List<MultiItemEntity> alarmModeList = new ArrayList<>();
    public RecyclerView recyclerView;
    public PickDialog pickDialog;
    /**
     * Picker labels: indices 0 to 2 hold one to three minutes and index 3 holds not set.
     * `initAlarmMode` and `setSoundResult` index into this list, so `initDialog` must fill it
     * first.
     */
    public List<String> items;
    /**
     * Adapter position of the sound row that opened the picker. It is saved because
     * `setSoundResult` only gets the time back and still needs to know which row to refresh.
     */
    public int soundIndex;
    /**
     * Cached device config. It seeds the rows and the picker selection and is refreshed in
     * `DeviceInfoUtils` after successful writes.
     */
    public ProWritable writable;
    public TextView tvTitle;
    public ImageView ivBack;

    /**
     * Picker positions. `getSoundTime` and `getSelectPosition` convert these to and from the
     * `BUZZER` seconds below.
     */
    public static final int POS_MIN_ONE = 0;
    public static final int POS_MIN_TWO = 1;
    public static final int POS_MIN_THREE = 2;
    public static final int POS_CLOSE = 3;


    /**
     * Buzzer durations in seconds as written to the device; 0 means off.
     */
    public static final int BUZZER_CLOSE = 0;
    public static final int BUZZER_ONE_MIN = 60;
    public static final int BUZZER_TWO_MIN = 120;
    public static final int BUZZER_THREE_MIN = 180;


    public static AlarmModeFragment newInstance(Contact contact) {
        Bundle args = new Bundle();
        // `getArgumentsInfo` reads the contact back under the same key.
        args.putSerializable("put_contact", contact);
        AlarmModeFragment fragment = new AlarmModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.iotvideo_fragment_alarm_mode;
    }

    @Override
    public void getArgumentsInfo() {
        contact = (Contact) getSerializable("put_contact");
        // May be null when nothing is cached. The motion detection and buzzer callbacks then only
        // update their rows and leave the cache alone.
        writable = DeviceInfoUtils.getInstance().getProWritable(contact.contactId);
    }

    @Override
    public void initData() {
        initAlarmMode();
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        pickDialog.setPickDatalistener(new PickDialog.PickDataListener() {
            @Override
            public void pickData(String wheelTxt, int currentItem) {
                // The picked position is sent as seconds; for example, position 1 becomes 120.
                showLoadingDialog();
                presenter.setSoundTime(getSoundTime(currentItem));
            }
        });
        alarmModeAdapter.setOnAlarmModeListener(new AlarmModeAdapter.OnAlarmModeListener() {
            @Override
            public void openMt(int position, boolean open) {
                showLoadingDialog();
                presenter.setObjectTrack(contact.contactId, position, open);
            }

            @Override
            public void openMd(int position, boolean open) {
                showLoadingDialog();
                presenter.openOrCloseMd(position, open);
            }

            @Override
            public void setMdSensitivity(int position, int level) {
                showLoadingDialog();
                // The adapter gives a 0-based seek-bar position. Adding one yields the 1-based
                // level that the device and the row model use.
                presenter.setMdSensitity(position, level + 1);
            }

            @Override
            public void openAlarmLight(int position, boolean open) {
                showLoadingDialog();
                presenter.openOrCloseLight(position, open);
            }

            @Override
            public void alarmBell(int position) {
                // Only records which row opened the picker; the write happens later, when
                // `pickData` fires.
                soundIndex = position;
                pickDialog.show();

            }
        });
    }

    private void initRecyclerView(View view) {
        recyclerView = $(view, R.id.recyclerView);
        alarmModeAdapter = new AlarmModeAdapter(alarmModeList);

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        recyclerView.setAdapter(alarmModeAdapter);
    }

    private void initDialog() {
        items = new ArrayList<>();
        // Order matters: the minute labels fill indices 0 to 2 and `not_set` fills index 3,
        // matching `POS_MIN_ONE` through `POS_CLOSE`.
        items.add(getRadioTxt(0));
        items.add(getRadioTxt(1));
        items.add(getRadioTxt(2));
        items.add(getString(R.string.not_set));


        pickDialog = new PickDialog(_mActivity);
        pickDialog.setData(items);
        pickDialog.setTitle(R.string.alarm_sound);
        // Without cached config the picker keeps its default selection.
        if (writable != null) {
            pickDialog.setSelected(getSelectPosition(writable.guardParm.param.soundEn));
        }

    }

    /**
     * Maps a picker position to seconds: 0 becomes 60, 1 becomes 120 and 2 becomes 180.
     * `POS_CLOSE` or any unknown position gives 0.
     */
    private int getSoundTime(int position) {
        int time = BUZZER_CLOSE;
        switch (position) {
            case POS_MIN_ONE:
                time = BUZZER_ONE_MIN;
                break;
            case POS_MIN_TWO:
                time = BUZZER_TWO_MIN;
                break;
            case POS_MIN_THREE:
                time = BUZZER_THREE_MIN;
                break;
            case POS_CLOSE:
            default:
                break;

        }

        return time;
    }

    /**
     * The inverse of `getSoundTime`. Any value other than exactly 0, 60, 120 or 180, such as 90,
     * selects `POS_CLOSE`.
     */
    private int getSelectPosition(int soundEn) {
        int position = POS_CLOSE;
        switch (soundEn) {
            case BUZZER_ONE_MIN:
                position = POS_MIN_ONE;
                break;
            case BUZZER_TWO_MIN:
                position = POS_MIN_TWO;
                break;
            case BUZZER_THREE_MIN:
                position = POS_MIN_THREE;
                break;
            case BUZZER_CLOSE:
                position = POS_CLOSE;
                break;
            default:
                break;
        }

        return position;

    }

    private String getRadioTxt(int position) {
        // Integer addition happens before the string join, so position 0 gives "1 " followed by
        // the minute word.
        return position + 1 + " " + getString(R.string.minute);
    }


    @Override
    public void initView(View view) {
        ivBack = $(view, R.id.iv_back);
        tvTitle = $(view, R.id.tv_title);
        tvTitle.setText(R.string.alarm_setting);
        // `initAlarmMode` reads both the adapter and `items`, which are created here, so it must
        // run after this. `initDialog` also reads `writable` set in `getArgumentsInfo`.
        initRecyclerView(view);
        initDialog();
    }


    private void initAlarmMode() {
        // Clearing first lets the list be rebuilt without duplicate rows.
        alarmModeList.clear();

        MoveDetect moveDetect = new MoveDetect();
        if (writable == null) {
            moveDetect.switchType = false;
            moveDetect.progress = 0;
        } else {
            // The switch counts as on only for a positive `mdSen`. The raw value, possibly 0 or
            // negative, becomes the progress.
            moveDetect.switchType = writable.guardParm.param.mdSen > 0;
            moveDetect.progress = writable.guardParm.param.mdSen;
        }
        alarmModeList.add(moveDetect);

        SettingItem soundGuardTime = new SettingItem(2);
        soundGuardTime.name = getString(R.string.sound_time);
        soundGuardTime.explanation = getString(R.string.sound_time_hint);
        soundGuardTime.needSwitch = false;
        soundGuardTime.type = 1;

        if (writable != null) {
            int soundEn = writable.guardParm.param.soundEn;
            // For example, `soundEn` 120 gives index 120/60-1 = 1, the two-minute label; anything
            // below 60 shows not set.
            if (soundEn >= 60) {
                soundGuardTime.rightName = items.get((soundEn / 60) - 1);
            } else {
                soundGuardTime.rightName = items.get(3);
            }
        } else {
            soundGuardTime.rightName = items.get(3);
        }
        alarmModeList.add(soundGuardTime);


        // The alarm-light row is added only when the device supports the white light, so the list
        // holds two or three rows.
        if (DeviceInfoUtils.getInstance().isSupportWhiteLight(contact.contactId)) {
            SettingItem alarmLight = new SettingItem(2);
            alarmLight.name = getString(R.string.alarm_nv_led);
            alarmLight.explanation = getString(R.string.alarm_nv_led_hint);
            alarmLight.needSwitch = true;
            alarmLight.switchType = DeviceInfoUtils.getInstance().isAlarmLightOpen(contact.contactId);
            alarmLight.type = 2;
            alarmModeList.add(alarmLight);
        }


        // Hands the rebuilt list to the adapter and redraws every row.
        alarmModeAdapter.replaceData(alarmModeList);
    }

    @Override
    public AlarmModePresenter getPresenter() {

        // Results from the presenter arrive here; the presenter also gets the contact's device id
        // for its writes.
        return new AlarmModePresenter(new AlarmModePresenter.AlarmModeView() {
            @Override
            public void setLightEn(int errorCode, int position, boolean isOpen) {
                dismissLoadingDialog();
                SettingItem settingItem = (SettingItem) alarmModeAdapter.getData().get(position);
                if (errorCode == 0) {
                    settingItem.switchType = isOpen;
                    // The light state is cached as 1 or 0.
                    writable.guardParm.param.lightEn = Integer.parseInt(isOpen ? "1" : "0");
                    DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
                    alarmModeAdapter.notifyItemChanged(position, settingItem);
                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), MyApp.app);

                }

            }

            @Override
            public void setMdResult(int errorCode, int position, int progress) {
                dismissLoadingDialog();
                MoveDetect moveDetect = (MoveDetect) alarmModeAdapter.getData().get(position);
                if (errorCode == 0) {
                    // A positive value means on. Turning off writes a negated level, so
                    // `switchType` becomes false while the magnitude stays in `progress`.
                    moveDetect.switchType = progress >= 1;
                    LogUtils.d(TAG, "switchType:" + moveDetect.switchType);

                    moveDetect.progress = progress;
                    if (writable != null) {
                        writable.guardParm.param.mdSen = progress;
                        DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
                    }


                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), MyApp.app);
                }
                // The row is notified after a failure too, so it is redrawn from its unchanged
                // model and the switch goes back to the last confirmed state.
                alarmModeAdapter.notifyItemChanged(position, moveDetect);
            }

            @Override
            public void setMdSensitityResult(int errorCode, int position, int progress) {
                dismissLoadingDialog();
                MoveDetect moveDetect = (MoveDetect) alarmModeAdapter.getData().get(position);
                if (errorCode == 0) {
                    moveDetect.progress = progress;

                    if (writable != null) {
                        writable.guardParm.param.mdSen = progress;
                        DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
                    }


                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), MyApp.app);
                }
                // As in `setMdResult`, a redraw after failure returns the seek bar to the stored
                // level.
                alarmModeAdapter.notifyItemChanged(position, moveDetect);
            }

            @Override
            public void setObjectTrackResult(int errorCode, int position, boolean isOpen) {
                dismissLoadingDialog();
                SettingItem settingItem = (SettingItem) alarmModeAdapter.getData().get(position);
                if (errorCode == 0) {
                    settingItem.switchType = isOpen;
                    writable.guardParm.param.mtEn = Integer.parseInt(isOpen ? "1" : "0");
                    DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
                    alarmModeAdapter.notifyItemChanged(position, settingItem);

                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), MyApp.app);
                }
            }

            @Override
            public void setSoundResult(int errorCode, int soundTime) {
                dismissLoadingDialog();
                // `soundIndex`, saved by `alarmBell`, picks the row to refresh.
                SettingItem settingItem = (SettingItem) alarmModeAdapter.getData().get(soundIndex);
                if (errorCode == 0) {
                    if (writable != null) {
                        writable.guardParm.param.soundEn = soundTime;
                        DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
                    }
                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);
                }
                // After a failure with cached config, this is the old cached value, so the label
                // and picker return to it. Without config, a success uses the written time and a
                // failure shows not set.
                int soundEn = writable != null ? writable.guardParm.param.soundEn
                        : (errorCode == 0 ? soundTime : BUZZER_CLOSE);
                if (soundEn >= 60) {
                    settingItem.rightName = items.get((soundEn / 60) - 1);
                } else {
                    settingItem.rightName = items.get(3);
                }
                // Keeps the picker's selection in line with the label, so the next time it opens
                // it starts on the shown value.
                pickDialog.setSelected(getSelectPosition(soundEn));
                alarmModeAdapter.notifyItemChanged(soundIndex, settingItem);
            }
        }, contact.contactId);
    }


}
