/*
 * Binds a list of SettingItem rows for alert settings, where the first item's switchType acts as a
 * master on/off state that greys out and disables the middle rows while it is off. convert styles
 * each row, shows either a switch or a forward arrow, and wires switch and row listeners. User
 * actions are routed by item.type to the OnSmartItemClickListener, and a non-master user gets
 * visitorNoPermission instead of some actions. isMaster and clickListener are shared by all rows,
 * and row click handlers are only attached if clickListener is set when the row is bound.
 */
package com.landalia.iotvideo.ui.setting.smartalert;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalia.iotvideo.R;
import com.landalia.iotvideo.bean.local.SettingItem;
import com.landalia.iotvideo.port.OnSmartItemClickListener;
import com.landalia.iotvideo.widget.SwitchButton;
import com.landalia.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SmartAlertAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * When true, the user may change the type 0 and 5 switches and open the arming-time and
     * alarm-mode screens.
     */
    public boolean isMaster;
    public OnSmartItemClickListener clickListener;

    public static final int TYPE_NORMAL = 0; //  0-常规类型
    public static final int TYPE_MOVE_DETECT = 1; //  1-移动侦测类型

    public SmartAlertAdapter(List<MultiItemEntity> data, boolean isMaster) {
        super(data);
        this.isMaster = isMaster;
        // Only TYPE_NORMAL is mapped to a layout.
        addItemType(TYPE_NORMAL, R.layout.iotvideo_adapter_smart_alert);
    }

    /**
     * 将背景变灰，设置不可用
     */
    private void setDisabledBg(BaseViewHolder helper) {
        // Greys the row and locks its switch; convert may re-unlock the switch for types 0 and 5
        // when isMaster is true.
        helper.setBackgroundColor(R.id.container, mContext.getResources().getColor(R.color.iotvideo_bg));
        helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.iotvideo_txt_subtitle));
        helper.setTextColor(R.id.tv_info, mContext.getResources().getColor(R.color.iotvideo_txt_subtitle));
        helper.setTextColor(R.id.tv_right_name, mContext.getResources().getColor(R.color.iotvideo_txt_subtitle));

        SwitchButton switchButton = helper.getView(R.id.swim_move_detect);
        switchButton.setCanChange(false);
    }


    /**
     * 设置列表项点击事件
     */
    private void setItemClick(BaseViewHolder helper, SettingItem item, boolean isAlertOpen) {
        LogUtils.d(TAG, "isAlertOpen:" + isAlertOpen);
        // Rows at positions 0 and 3 get no row click handler. Calling setOnClickListener(null)
        // also makes a View clickable, so the earlier clickable flag, which convert sets from
        // isOpen for the master user, is saved and restored.
        if (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 3) {
            View rowView = helper.getView(R.id.container);
            boolean wasClickable = rowView.isClickable();
            rowView.setOnClickListener(null);
            rowView.setClickable(wasClickable);
            return;
        }

        if (clickListener == null) {
            return;
        }

        helper.getView(R.id.container).setOnClickListener(v -> {
            // The position is read when the click happens, not when the row was bound. A
            // non-master user who taps type 1 or 2 gets a no-permission prompt only while the
            // alert is open; when it is closed, the tap does nothing.
            switch (item.type) {
                case 1:  //  1-布防时间
                    if (isMaster) {
                        clickListener.setAlertTime(helper.getAdapterPosition());
                    } else {
                        if (isAlertOpen) {
                            clickListener.visitorNoPermission();
                        }
                    }
                    break;
                case 2:  //  2-报警模式
                    if (isMaster) {
                        clickListener.go2AlarmMode();
                    } else {
                        if (isAlertOpen) {
                            clickListener.visitorNoPermission();
                        }
                    }
                    break;
                case 4:  //  4-推送时间段
                    // The condition reduces to isMaster || isAlertOpen.
                    if (isMaster || (!isMaster && isAlertOpen)) {
                        clickListener.setPushTime(helper.getAdapterPosition());
                    }
                    break;
            }
            // Reports the click to the Sensors Data analytics SDK after it has been handled.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    /**
     * 将背景变白，设置可用
     */
    private void setNormalBg(BaseViewHolder helper) {
        // Restores the selector background and normal text colours and unlocks the switch.
        helper.setBackgroundRes(R.id.container, R.drawable.shape_item_clicked_selector);
        helper.setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.iotvideo_assistant));
        helper.setTextColor(R.id.tv_info, mContext.getResources().getColor(R.color.iotvideo_txt_info));
        helper.setTextColor(R.id.tv_right_name, mContext.getResources().getColor(R.color.iotvideo_txt_info));
        SwitchButton switchButton = helper.getView(R.id.swim_move_detect);
        switchButton.setCanChange(true);
    }

    /**
     * 开启关闭
     */
    private void switchOpenOrClose(final int position, SettingItem item, boolean isOpen) {
        // The item's stored state is updated before the listener check, so it follows the switch
        // even when no listener is set; types other than 0, 5 and 3 only update this state.
        item.switchType = isOpen;
        if (clickListener == null) {
            return;
        }

        switch (item.type) {
            case 0:  //  0-开关窗口
                clickListener.openAlert(position, isOpen);
                break;
            case 5:  //  5-移动侦测
                clickListener.openMoveTrack(position, isOpen);
                break;
            case 3:  //  3-推送事件
                clickListener.openPushEvent(position, isOpen);
                break;
        }
    }

    public void setClickListener(OnSmartItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Item 0's switchType is the master alert state, so mData must be non-empty and its first
        // element must be a SettingItem, or this cast throws.
        boolean isOpen = ((SettingItem) mData.get(0)).switchType;
        // The first and last rows always look enabled, and the rows between them are greyed while
        // the alert is off. For example, with 5 rows and the alert off, rows 1 to 3 are greyed and
        // rows 0 and 4 stay normal.
        if (isOpen || helper.getAdapterPosition() <= 0 || helper.getAdapterPosition() == getItemCount() - 1) {
            setNormalBg(helper);
        } else {
            setDisabledBg(helper);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.container).getLayoutParams();
        layoutParams.height = Utils.dip2px(mContext, 79);

        SettingItem settingItem = (SettingItem) item;
        if (settingItem.type == 5) {
            // A type 5 row gets a 30dp gap above it to set it apart; all other rows have their
            // margins reset to zero.
            layoutParams.setMargins(0, Utils.dip2px(mContext, 30), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        helper.setText(R.id.tv_title, settingItem.name);

        // In this adapter library the boolean means visible, so the explanation line is shown only
        // when it is non-null.
        helper.setGone(R.id.tv_info, settingItem.explanation != null);
        helper.setText(R.id.tv_info, settingItem.explanation);

        // A row shows either the switch or the forward arrow, never both.
        helper.setGone(R.id.swim_move_detect, settingItem.needSwitch);
        helper.setGone(R.id.iv_forward, !settingItem.needSwitch);

        // TextUtils.isEmpty already treats null as empty, so the name is shown only when it is
        // non-empty.
        boolean rightNameVisible = settingItem.rightName != null && !TextUtils.isEmpty(settingItem.rightName);
        helper.setGone(R.id.tv_right_name, rightNameVisible);
        helper.setText(R.id.tv_right_name, settingItem.rightName);

        SwitchButton smSwitch = helper.getView(R.id.swim_move_detect);

        LinearLayout container = helper.getView(R.id.container);
        // Only for the master user are enabled and clickable tied to the alert state.
        if (isMaster) {
            container.setEnabled(isOpen);
            container.setClickable(isOpen);
        }
        // While the alert is off, switches of all types except 5 are drawn as off whatever their
        // stored state is; the type 5 switch always shows its stored state.
        if (settingItem.type != 5) {
            if (isOpen) {
                smSwitch.setOpened(settingItem.switchType);
            } else {
                smSwitch.setOpened(false);
            }

        } else {
            smSwitch.setOpened(settingItem.switchType);
        }
        // This overrides the lock or unlock set by setNormalBg or setDisabledBg, so the type 0 and
        // 5 switches depend only on isMaster.
        if (settingItem.type == 0 || settingItem.type == 5) {
            if (isMaster) {
                smSwitch.setCanChange(true);
            } else {
                smSwitch.setCanChange(false);
            }
        }
        smSwitch.setOnClickListener(v -> {
            // A non-master user tapping a locked type 0 or 5 switch gets the no-permission prompt.
            if (clickListener != null && !isMaster && (settingItem.type == 0 || settingItem.type == 5)) {
                clickListener.visitorNoPermission();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A toggle passes the row's position at the moment of the toggle to switchOpenOrClose.
        smSwitch.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOff(SwitchButton view) {

                switchOpenOrClose(helper.getAdapterPosition(), settingItem, false);

            }

            @Override
            public void toggleToOn(SwitchButton view) {
                switchOpenOrClose(helper.getAdapterPosition(), settingItem, true);
            }
        });

        // This runs after the container's clickable flag has been set above, so the restore for
        // positions 0 and 3 keeps that value.
        setItemClick(helper, settingItem, isOpen);

        // The first row is indented 20dp and every other row 30dp.
        if (helper.getAdapterPosition() != 0) {
            helper.getView(R.id.container).setPadding(Utils.dip2px(mContext, 30), 0, 0, 0);
        } else {
            helper.getView(R.id.container).setPadding(Utils.dip2px(mContext, 20), 0, 0, 0);
        }
    }
}
