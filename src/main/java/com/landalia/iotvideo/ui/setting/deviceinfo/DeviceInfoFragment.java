/*
 * Drives a device's info settings screen: a name row, a list of info rows and titled sections, and
 * a device-reset action. getArgumentsInfo reads the contact and AP flag. initView and initData
 * both use contact, so getArgumentsInfo must run before them. initData shows cached rows and asks
 * the presenter for device info only when the cached MAC or IP is missing, and initListener wires
 * clicks to the presenter. Presenter callbacks rename the contact in FList, refresh or badge the
 * version row and start UpdateMgr, or, after a successful reset, post an unbind event and close
 * the activity.
 */
package com.landalia.iotvideo.ui.setting.deviceinfo;

import com.quareza.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.local.DeviceInfo;
import com.landalia.iotvideo.bean.local.SettingTitle;
import com.landalia.iotvideo.bean.penetrate.Device;
import com.landalia.iotvideo.event.DeviceNameEvent;
import com.landalia.iotvideo.event.UpdateSuccessEvent;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.SettingItemUtils;
import com.landalia.iotvideo.util.utils.UpdateMgr;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.utils.T;
import com.landalia.widget.InputNickNameDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoFragment extends IotBaseFragment<DeviceInfoPresenter> {
    public Contact contact;
    /**
     * When true, initView disables the name row, so the rename dialog cannot be opened from this
     * screen.
     */
    public boolean isApSetting;
    public RecyclerView recyclerView;
    public DeviceInfoAdapter infoAdapter;
    public ImageView ivBack;
    public TextView tvTitle;
    public RelativeLayout rlDeviceName;
    public TextView tvDeviceName;
    /**
     * Created in initView with the current name and a 12-character cap; initListener attaches its
     * listener, so initView must run before initListener.
     */
    public InputNickNameDialog nickNameDialog;

    /**
     * The adapter starts empty; initData appends the rows and a successful device-info reply
     * replaces them.
     */
    private void initRecyclerView(View view) {
        recyclerView = $(view, R.id.rv_device_info);
        infoAdapter = new DeviceInfoAdapter(new ArrayList<>());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(infoAdapter);
    }

    /**
     * The keys "put_contact" and "iot_ap_connect" must match the ones getArgumentsInfo reads back,
     * and the contact travels as a Serializable.
     */
    public static DeviceInfoFragment newInstance(Contact contact, boolean isApSetting) {
        DeviceInfoFragment deviceInfoFragment = new DeviceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("put_contact", contact);
        bundle.putBoolean("iot_ap_connect", isApSetting);
        deviceInfoFragment.setArguments(bundle);
        return deviceInfoFragment;
    }


    /**
     * The anonymous view turns each presenter result into UI work on this fragment's fields.
     */
    @Override
    public DeviceInfoPresenter getPresenter() {
        return new DeviceInfoPresenter(new DeviceInfoPresenter.DeviceInfoView() {
            @Override
            public void getNewVersion(String code, String version, String versionInfo) {
                // Only code "0" is acted on, so a failed lookup (error code with empty strings)
                // shows nothing; code "0" with an empty version means nothing newer, shown as a
                // toast.
                if ("0".equals(code)) {
                    if (!TextUtils.isEmpty(version)) {
                        updateVersion(version);
                        // The row badge is set before the version description is handed to
                        // UpdateMgr to start this device's update.
                        UpdateMgr.getInstance().startUpdate(contact.contactId, versionInfo);
                    } else {
                        T.showShort(MyApp.app, R.string.is_new_version);
                    }
                }
            }

            @Override
            public void modifyNameSuccess(String name) {
                dismissLoadingDialog();
                // The shared FList entry for this id is edited and saved, not the contact passed
                // in the arguments.
                Contact c = FList.getInstance().getContactById(contact.contactId);
                c.contactName = name;
                FList.getInstance().update(c);
                tvDeviceName.setText(name);
                // The event carries both the new name and the device id so other screens can
                // relabel the matching device.
                EventBus.getDefault().post(new DeviceNameEvent(name, c.contactId));
            }

            @Override
            public void modifyNameFailed(String errorCode) {
                dismissLoadingDialog();
                HttpErrorToastUtils.showErrorToast(errorCode, _mActivity);
            }

            @Override
            public void resetDevice(boolean success) {
                if (success) {
                    T.showLong(MyApp.app, R.string.reset_succ);
                    // Subscribers to the "iot_device_unbind" string event are told first, then the
                    // hosting activity is closed.
                    EventBus.getDefault().post("iot_device_unbind");
                    _mActivity.finish();
                } else {
                    T.showLong(MyApp.app, R.string.reset_failed);
                }
            }

            @Override
            public void getDeviceInfo(String code, Device device) {
                // Dismissed on success and failure alike; on failure the rows added in initData
                // stay as they are.
                dismissLoadingDialog();
                if ("0".equals(code) && device != null) {
                    // The device object is not read here; rows are rebuilt from SettingItemUtils
                    // for this contact id.
                    infoAdapter.replaceData(SettingItemUtils.getDeviceInfos(_mActivity, contact.contactId));
                }
            }
        });
    }

    @Override
    public void getArgumentsInfo() {
        contact = (Contact) getSerializable("put_contact");
        isApSetting = getBoolean("iot_ap_connect");
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_info;
    }

    @Override
    public void initData() {
        // Cached rows appear at once; a fetch runs only if the cached MAC or IP is empty, e.g. a
        // known MAC with an empty IP still triggers a request.
        tvDeviceName.setText(contact.contactName);
        infoAdapter.addData(SettingItemUtils.getDeviceInfos(_mActivity, contact.contactId));
        if (TextUtils.isEmpty(DeviceInfoUtils.getInstance().getMac(contact.contactId)) || TextUtils.isEmpty(DeviceInfoUtils.getInstance().getIp(contact.contactId))) {
            showLoadingDialog();
            presenter.getDeviceInfo(contact.contactId);
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        rlDeviceName.setOnClickListener(v -> {
            nickNameDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        nickNameDialog.setOnNickNameListener(new InputNickNameDialog.OnNickNameListener() {
            @Override
            public void onConfirmClick(String name) {
                // The loading dialog is closed by either modifyNameSuccess or modifyNameFailed.
                showLoadingDialog();
                presenter.modifyDeviceName(contact.contactId, name);
                nickNameDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                nickNameDialog.dismiss();
            }
        });
        // Invoked from the bottom area of a title row inside the adapter.
        infoAdapter.setOnResetCallback(() -> presenter.resetDevice(contact.contactId));

        infoAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            MultiItemEntity item = (MultiItemEntity) baseQuickAdapter.getData().get(position);
            if (item instanceof DeviceInfo) {
                // Only the type-1 info row, the one updateVersion badges, starts a version check,
                // and only for contacts whose add type is 1; the current version comes from the
                // DeviceInfoUtils cache.
                if (((DeviceInfo) item).type == 1 && null != contact && 1 == contact.getAddType()) {
                    presenter.getDeviceNewVersion(this.contact.contactId, DeviceInfoUtils.getInstance().getDeviceVersion(this.contact.contactId));
                }
            }
        });
    }

    @Override
    public void initView(View view) {

        ivBack = $(view, R.id.iv_back);
        tvTitle = $(view, R.id.tv_title);
        tvTitle.setText(R.string.device_info);
        rlDeviceName = $(view, R.id.rl_device_name);
        // A disabled row ignores clicks, so the rename listener from initListener never fires in
        // AP mode.
        if (isApSetting)
            rlDeviceName.setEnabled(false);
        else
            rlDeviceName.setEnabled(true);
        tvDeviceName = $(view, R.id.tv_device_name_content);

        initRecyclerView(view);

        // Reads contact, so the arguments must already have been loaded.
        nickNameDialog = new InputNickNameDialog(_mActivity, contact.contactName);
        nickNameDialog.setMaxInputLength(12);
    }

    /**
     * Stores the version in DeviceInfoUtils, then finds the first type-1 DeviceInfo row, sets its
     * badge to whether the version is non-empty and redraws only that row. Passing "" clears the
     * badge; any non-empty string shows it. If no such row exists nothing is redrawn.
     */
    private void updateVersion(String newVersion) {
        DeviceInfoUtils.getInstance().refreshHasNewVersion(contact.contactId, newVersion);
        int index = -1;
        for (int i = 0; i < infoAdapter.getData().size(); i++) {
            MultiItemEntity item = infoAdapter.getData().get(i);
            if (item instanceof DeviceInfo) {
                if (((DeviceInfo)item).type == 1) {
                    ((DeviceInfo)item).isHaveNewVersion = !TextUtils.isEmpty(newVersion);
                    index = i;
                    break;
                }
            }
        }
        if (index != -1) {
            infoAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Updates for other devices or failed updates are ignored; a success clears the badge by
     * passing an empty version.
     */
    @Subscribe
    public void onUpdateSuccess(UpdateSuccessEvent event) {
        if (event != null) {
            if (event.isSuccess && event.deviceId.equals(contact.contactId)) {
                updateVersion("");
            }
        }
    }

    /**
     * Each entity's item type must match its class: TYPE_ITEM rows are cast to DeviceInfo and
     * TYPE_TITLE rows to SettingTitle in convert.
     */
    public static class DeviceInfoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public static final int TYPE_TITLE = 0;
        public static final int TYPE_ITEM = 1;
        public DeviceInfoAdapter.OnResetDeviceCallback callback;

        public void setOnResetCallback(DeviceInfoAdapter.OnResetDeviceCallback callback) {
            this.callback = callback;
        }

        public interface OnResetDeviceCallback {
            void onReset();
        }

        public DeviceInfoAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(TYPE_ITEM, R.layout.item_device_info);
            addItemType(TYPE_TITLE, R.layout.item_iot_setting_title);
        }

        @Override
        public void convert(BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case TYPE_ITEM:
                    DeviceInfo info = (DeviceInfo) item;
                    helper.setText(R.id.tv_info_name, info.name);
                    helper.setText(R.id.tv_info_content, info.info);
                    // The new-version icon is visible only while isHaveNewVersion is true.
                    helper.setGone(R.id.iv_has_new_version, info.isHaveNewVersion);
                    break;
                case TYPE_TITLE:
                    SettingTitle title = (SettingTitle) item;
                    // Title rows hide head_row_status and show bottom_area, the reset trigger.
                    helper.setGone(R.id.head_row_status, false);
                    helper.setGone(R.id.bottom_area, true);
                    helper.setText(R.id.helper_text, title.title);
                    RelativeLayout bottomArea = helper.getView(R.id.bottom_area);
                    // A new listener replaces the old one on every bind. callback is read at click
                    // time, so setOnResetCallback may run after rows are bound.
                    bottomArea.setOnClickListener(v -> {
                        if (null != callback) {
                            callback.onReset();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
            }
        }
    }

}
