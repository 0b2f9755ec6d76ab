/*
 * Binds a two-level list: AddSensor group rows (TYPE_ADD) and Sensor child rows (TYPE_SENSOR),
 * each inflated from its own layout. convert casts each item according to its view type and fills
 * in text, icons and visibility. Every click handler forwards to the one OnAddSensorClickListener
 * if one is set, and also reports the click to the analytics tracker. The switch row flips its own
 * state and saves it on the Sensor before telling the listener.
 */
package com.landalia.iotvideo.ui.setting.addsensor;

import com.quareza.R;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalia.iotvideo.bean.local.AddSensor;
import com.landalia.iotvideo.bean.local.Sensor;
import com.landalia.widget.SwitchView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AddSensorAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * 添加传感器的类型
     */
    public static final int TYPE_ADD = 0;

    /**
     * 传感器设备的类型
     */
    public static final int TYPE_SENSOR = 1;

    public OnAddSensorClickListener clickListener;

    public AddSensorAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_ADD, R.layout.item_add_sensor_type);
        addItemType(TYPE_SENSOR, R.layout.item_local_sensor_layout);
    }

    public void setClickListener(OnAddSensorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Items are cast according to their view type, so an entity whose item type does not match
        // its class throws ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_ADD:
                AddSensor addSensor = (AddSensor) item;
                helper.setText(R.id.tv_add_sensor_name, addSensor.name);
                helper.setText(R.id.tv_add_sensor_explanation, addSensor.explanation);
                helper.setText(R.id.tv_add_sensor_hint, addSensor.hint);
                helper.setImageResource(R.id.iv_add_sensor, addSensor.addResId);
                helper.setBackgroundRes(R.id.iv_add_sensor_type, addSensor.typeViewBg);

                // The position is read when the click happens, not when the row is bound, so it
                // reflects any inserts or removals made since binding.
                helper.getView(R.id.iv_add_sensor).setOnClickListener(v -> {
                    if (null != clickListener) {
                        clickListener.addSensor(helper.getLayoutPosition(), addSensor);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                break;

            case TYPE_SENSOR:
                Sensor sensor = (Sensor) item;
                helper.setText(R.id.tv_local_sensor_name, sensor.name);
                helper.setGone(R.id.iv_local_sensor_ae, sensor.needAeIcon);
                helper.setGone(R.id.sv_local_sensor, sensor.needSwitch);

                helper.getView(R.id.tv_local_sensor_name_modify).setOnClickListener(v -> {
                    if (null != clickListener) {
                        clickListener.changeName(sensor);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                if (sensor.needSwitch) {
                    SwitchView switchView = (SwitchView) helper.getView(R.id.sv_local_sensor);
                    // The switch is drawn from sensor.switchState, so the state saved on the item
                    // is what a rebind shows.
                    switchView.setModeStatde(sensor.switchState);
                    // toggle between mode states 2 and 1
                    switchView.setOnClickListener(v -> {
                        // State 2 becomes 1, and any other value, such as 1 or 0, becomes 2.
                        switchView.setModeStatde(switchView.getModeStatde() == 2 ? 1 : 2);
                        // The new state is saved on the Sensor before notifyItemChanged rebinds
                        // the row, so the rebind shows the toggled value instead of resetting it.
                        sensor.switchState = switchView.getModeStatde();
                        notifyItemChanged(helper.getAdapterPosition());
                        if (null != clickListener) {
                            clickListener.switchOpen(sensor);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
                break;

            default:
                break;
        }
    }

    public interface OnAddSensorClickListener{
        void addSensor(int index, AddSensor type);
        void changeName(Sensor sensor);
        void switchOpen(Sensor sensor);
    }

}
