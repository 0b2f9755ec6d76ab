/*
 * Shows the alarm settings list with two row kinds: a motion-detection row with an on/off switch,
 * a three-step sensitivity seek bar and matching labels, and plain setting rows that have a name,
 * an optional tip, a right-hand label, and either a switch or an arrow. `convert` binds each row
 * from its model and attaches listeners. Those listeners pass user actions to the one
 * `OnAlarmModeListener`, tagged with the row's current adapter position. The adapter does not
 * change any model itself; the listener's owner updates the models and asks for a redraw.
 */
package com.landalia.iotvideo.ui.setting.alarmmode;

import com.quareza.R;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalia.iotvideo.bean.local.MoveDetect;
import com.landalia.iotvideo.bean.local.SettingItem;
import com.landalia.iotvideo.widget.AlertSeekBar;
import com.landalia.iotvideo.widget.SwitchButton;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AlarmModeAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These are the view-type keys registered in the constructor, each tied to one row layout;
     * `convert` branches on the same values.
     */
    public static final int TYPE_MOVE_SENSITIVITY = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * This listener receives every row event. Each callback checks it for null, so rows still bind
     * and toggle on screen before a listener is set.
     */
    public OnAlarmModeListener onAlarmModeListener;

    public AlarmModeAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(TYPE_MOVE_SENSITIVITY, R.layout.iotvideo_item_alarm_mode);
        addItemType(TYPE_NORMAL, R.layout.item_lock_my_setting);
    }

    /**
     * Picks the title and explanation from the stored 1-based sensitivity: 1 gives low and 2 gives
     * mid. Any other value, including 0 or a negative, falls through to the high texts.
     */
    private void setHint(BaseViewHolder helper, int progress) {
        if (progress == 1) {
            helper.setText(R.id.tv_dm_title, mContext.getString(R.string.motion_level));
            helper.setText(R.id.tv_md_explanation, mContext.getString(R.string.detection_low));
        } else if (progress == 2) {
            helper.setText(R.id.tv_dm_title, mContext.getString(R.string.motion_mid_level));
            helper.setText(R.id.tv_md_explanation, mContext.getString(R.string.detection_mid));

        } else {
            helper.setText(R.id.tv_dm_title, mContext.getString(R.string.motion_high_level));
            helper.setText(R.id.tv_md_explanation, mContext.getString(R.string.detection_high));
        }
    }

    /**
     * Takes the 0-based seek-bar position. The label whose index equals it gets the lighter
     * `bdbdbd` colour and the other two get `262626`. For example, stored sensitivity 2 arrives
     * here as 1, so only the mid label is lightened.
     */
    private void setTextColor(BaseViewHolder helper, int progress) {
        Resources res = mContext.getResources();
        helper.setTextColor(R.id.tv_dm_low, progress == 0 ? res.getColor(R.color.black_bdbdbd) : res.getColor(R.color.black_262626));
        helper.setTextColor(R.id.tv_dm_mid, progress == 1 ? mContext.getResources().getColor(R.color.black_bdbdbd) : mContext.getResources().getColor(R.color.black_262626));
        helper.setTextColor(R.id.tv_dm_high, progress == 2 ? mContext.getResources().getColor(R.color.black_bdbdbd) : mContext.getResources().getColor(R.color.black_262626));

    }

    public void setOnAlarmModeListener(OnAlarmModeListener onAlarmModeListener) {
        this.onAlarmModeListener = onAlarmModeListener;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // `convert` casts by view type. Precondition: sensitivity rows must hold a `MoveDetect`
        // and every other row a `SettingItem`, or the cast throws `ClassCastException`.
        int type = helper.getItemViewType();

        if (type == TYPE_MOVE_SENSITIVITY) {
            MoveDetect moveDetect = (MoveDetect) item;
            LogUtils.d(TAG, "detect switchType:" + moveDetect.switchType +",progress"+moveDetect.progress);
            // The detail block's visibility follows the switch state, so the seek bar and labels
            // go away while motion detection is off.
            helper.setGone(R.id.rl_motion_detection, moveDetect.switchType);

            // The model's progress is 1-based while the labels and seek bar are 0-based, hence the
            // minus one here and again at `setProgress`.
            setTextColor(helper, moveDetect.progress - 1);


            SwitchButton switchButton = (SwitchButton) helper.getView(R.id.sb_mode);
            switchButton.setOpened(moveDetect.switchType);

            setHint(helper, moveDetect.progress);

            // Listeners are set again on every bind because holders are recycled. The position is
            // read with `getAdapterPosition` when the event fires, not captured at bind time, so
            // it matches the row shown then.
            switchButton.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchButton switchButton) {
                    if (onAlarmModeListener != null) {
                        onAlarmModeListener.openMd(helper.getAdapterPosition(), true);
                    }
                }

                @Override
                public void toggleToOff(SwitchButton switchButton) {
                    if (onAlarmModeListener != null) {
                        onAlarmModeListener.openMd(helper.getAdapterPosition(), false);
                    }
                }
            });
            AlertSeekBar alertSeekBar = (AlertSeekBar) helper.getView(R.id.md_seek_bar);
            alertSeekBar.setProgress(moveDetect.progress - 1);
            // The seek bar reports a 0-based position and the fragment adds one before writing, so
            // position 1 is sent as level 2.
            alertSeekBar.setOnProgressChangedListener(progress -> {
                if (onAlarmModeListener != null) {
                    onAlarmModeListener.setMdSensitivity(helper.getAdapterPosition(), progress);
                }

            });

        } else {
            ((LinearLayout.LayoutParams) helper.getView(R.id.ll_root).getLayoutParams()).height = Utils.dip2px(mContext, 79);
            // The root height set just above is 79 dp converted to pixels for the screen's
            // density.
            SettingItem settingItem = (SettingItem) item;
            helper.setText(R.id.tv_name, settingItem.name);
            // The tip shows only for a non-null explanation. A row shows either its switch or the
            // right arrow, depending on `needSwitch`, never both.
            helper.setGone(R.id.tv_tips, settingItem.explanation != null);
            helper.setText(R.id.tv_tips, settingItem.explanation);
            helper.setGone(R.id.sb_mode, settingItem.needSwitch);
            helper.setGone(R.id.ic_right, !settingItem.needSwitch);
            // The label shows only when `rightName` is non-empty; the sound row uses it to display
            // the chosen duration.
            helper.setGone(R.id.tv_label, settingItem.rightName != null && !TextUtils.isEmpty(settingItem.rightName));
            helper.setText(R.id.tv_label, settingItem.rightName);

            SwitchButton switchButton = (SwitchButton) helper.getView(R.id.sb_mode);
            switchButton.setOpened(settingItem.switchType);

            // Every switch in a plain row reports through `openAlarmLight`, whichever row it sits
            // in.
            switchButton.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
                @Override
                public void toggleToOn(SwitchButton switchButton) {
                    if (onAlarmModeListener != null) {
                        onAlarmModeListener.openAlarmLight(helper.getAdapterPosition(), true);
                    }
                }

                @Override
                public void toggleToOff(SwitchButton switchButton) {
                    if (onAlarmModeListener != null) {
                        onAlarmModeListener.openAlarmLight(helper.getAdapterPosition(), false);
                    }
                }
            });


            // A click only asks for the sound picker when the item's type is 1. Analytics tracking
            // runs on every path, including the early return when no listener is set.
            helper.getView(R.id.fl_root).setOnClickListener(v -> {
                if (onAlarmModeListener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (settingItem.type == 1) {
                    onAlarmModeListener.alarmBell(helper.getAdapterPosition());
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }


    }

    /**
     * Row callbacks. Each position is the adapter position when the event fired, which the
     * receiver later uses to find the same row again.
     */
    public interface OnAlarmModeListener {

        void openMt(int position, boolean open);

        void openMd(int position, boolean open);

        void setMdSensitivity(int position, int level);

        void openAlarmLight(int position, boolean open);

        void alarmBell(int position);
    }
}
