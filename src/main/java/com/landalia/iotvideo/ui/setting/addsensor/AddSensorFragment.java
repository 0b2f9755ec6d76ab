/*
 * Shows the four local sensor categories as expandable groups. initRecyclerView builds one
 * AddSensor per entry of the parallel resource arrays, each with one sample Sensor child, then
 * expands them all. initListener uses the views, adapter and dialog that initView creates, so it
 * relies on initView having run first. Tapping a group's add icon stores that group in addIndex
 * and addSensor and shows the dialog; pressing OK appends a child to that group and expands it
 * again.
 */
package com.landalia.iotvideo.ui.setting.addsensor;

import com.quareza.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.local.AddSensor;
import com.landalia.iotvideo.bean.local.Sensor;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.NormalDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class AddSensorFragment extends IotBaseFragment<AddSensorPresenter> {

    public ImageView ivBack;
    public TextView tvTitle;
    public RecyclerView recyclerView;
    public AddSensorAdapter addSensorAdapter;

    /**
     * 正在添加传感器的 Item position
     */
    public int addIndex;

    /**
     * 正在添加的传感器
     */
    public AddSensor addSensor;

    public CommonDialog commonDialog;
    public NormalDialog normalDialog;

    /**
     * Four parallel arrays indexed by category. The loop runs to nameRes.length, so each of the
     * other arrays must be at least as long. A 0 entry means "no string" and is skipped.
     */
    public int[] nameRes = {R.string.local_sensor_burglar, R.string.local_sensor_human_infrared
            , R.string.local_sensor_smoke, R.string.local_sensor_gas};

    public int[] explanRes = {R.string.local_sensor_burglar_explanation, R.string.local_sensor_infrared_explanation
            , 0, 0};

    public int[] hintRes = {R.string.local_sensor_burglar_hint, R.string.sensor_hint_smoke
            , R.string.sensor_hint_gas, 0};

    /**
     * Color resources stored as typeViewBg, which the adapter applies as the row's type-marker
     * background.
     */
    public int[] typeColor = {R.color.text_red, R.color.text_blue_type, R.color.text_blue, R.color.text_green};

    @Override
    public int getLayoutId() {
        return R.layout.iot_fragment_add_sensor_layout;
    }

    @Override
    public void initView(View view) {
        ivBack = $(view, R.id.iv_back);
        tvTitle = $(view, R.id.title);
        tvTitle.setText(R.string.app_local_sensor_add);
        initRecyclerView(view);

        initDialog();
    }

    private void initDialog() {
        commonDialog = new CommonDialog.Builder(_mActivity)
                .title(getString(R.string.iot_note))
                .msg(getString(R.string.iot_sensor_not_support_msg))
                .build();

        normalDialog = new NormalDialog(_mActivity);
    }

    private void initRecyclerView(View view) {
        recyclerView = $(view, R.id.rv_add_sensor);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

        List<MultiItemEntity> list = new ArrayList<>();
        for (int i = 0; i < nameRes.length; i++) {
            AddSensor data = new AddSensor();
            data.name = getString(nameRes[i]);
            data.typeViewBg = typeColor[i];

            Sensor sensor = new Sensor();
            // Each group starts with one sample child that shows both the icon and the switch,
            // with switchState 1.
            sensor.name = "测试传感器";
            sensor.needAeIcon = true;
            sensor.needSwitch = true;
            sensor.switchState = 1;

            data.addSubItem(sensor);

            // Zero ids are skipped because getString(0) would throw Resources.NotFoundException.
            // The explanation for the last two categories and the hint for the last one stay
            // unset.
            if (explanRes[i] != 0) {
                data.explanation = getString(explanRes[i]);
            }
            if (hintRes[i] != 0) {
                data.hint = getString(hintRes[i]);
            }

            list.add(data);
        }

        addSensorAdapter = new AddSensorAdapter(list);
        // Expands every group so the children show when the list first appears.
        addSensorAdapter.expandAll();

        recyclerView.setAdapter(addSensorAdapter);
    }

    @Override
    public void initData() {

    }

    public static AddSensorFragment newInstance() {
        Bundle args = new Bundle();

        AddSensorFragment fragment = new AddSensorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        addSensorAdapter.setClickListener(new AddSensorAdapter.OnAddSensorClickListener() {

            @Override
            public void addSensor(int index, AddSensor type) {
                // The group is kept in fields because the dialog's OK callback runs later. OK acts
                // on whichever group was tapped last.
                addIndex = index;
                addSensor = type;
                commonDialog.show();
            }

            @Override
            public void changeName(Sensor sensor) {
                changeSensorName(sensor);
            }

            @Override
            public void switchOpen(Sensor sensor) {
                openOrClose(sensor);
            }
        });

        commonDialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onOkClick() {
                addDeviceSensor();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Appends a child to the stored group and replaces that row. If the group is already expanded
     * it is collapsed first, because expanding an expanded item inserts nothing; the new child
     * appears only when the group is expanded again.
     */
    private void addDeviceSensor() {
        // TODO: 相应的传感器版本，支持情况需要添加
        Sensor sensor = new Sensor();
        sensor.needSwitch = false;
        sensor.name = "能不能添加";
        addSensor.addSubItem(sensor);
        addSensorAdapter.setData(addIndex, addSensor);
        if (addSensor.isExpanded()) {
            addSensorAdapter.collapse(addIndex, true);
        }
        addSensorAdapter.expand(addIndex, true, true);

        int sensorType = addSensor.type;
    }

    private void changeSensorName(Sensor sensor) {
        // TODO: 传感器更名
    }

    private void openOrClose(Sensor sensor) {
        // TODO: 传感器打开、关闭的操作
    }

    @Override
    public AddSensorPresenter getPresenter() {
        return null;
    }
}
