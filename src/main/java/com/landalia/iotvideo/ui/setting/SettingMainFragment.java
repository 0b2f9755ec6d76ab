/*
 * Drives the main device settings screen for one contact: it builds a list of setting items from
 * cached device data, shows them in a RecyclerView, and routes each item click either to a child
 * settings fragment or to a confirmation dialog. Data flows from the fragment arguments into
 * initList, which reads cached properties from DeviceInfoUtils and asks the presenter for device
 * info and a firmware check. Presenter results come back through the SettingMainView callbacks and
 * update the adapter in place. A broadcast receiver and EventBus subscribers refresh single rows
 * when other screens change cloud storage, firmware, alert or name state. Dialog clicks share
 * commonDialogType, uploadVideoItem and uploadVideoPos, so the field set just before show()
 * decides what OK or Cancel does.
 */
package com.landalia.iotvideo.ui.setting;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.IoTVideoMgr;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.ProWritable;
import com.landalia.iotvideo.bean.local.SettingItem;
import com.landalia.iotvideo.event.DeviceNameEvent;
import com.landalia.iotvideo.event.RefreshAlertEvent;
import com.landalia.iotvideo.event.RefreshPushEvent;
import com.landalia.iotvideo.event.UpdateSuccessEvent;
import com.landalia.iotvideo.port.OnSettingItemClickListener;
import com.landalia.iotvideo.ui.setting.changeApPwd.ChangeApWiFiPwdFragment;
import com.landalia.iotvideo.ui.setting.connectnvr.ConnectNVRFragment;
import com.landalia.iotvideo.ui.setting.deviceinfo.DeviceInfoFragment;
import com.landalia.iotvideo.ui.setting.lightPlan.WhiteLightPlanFragment;
import com.landalia.iotvideo.ui.setting.moresetting.MoreSettingFragment;
import com.landalia.iotvideo.ui.setting.network.NetworkSettingFragment;
import com.landalia.iotvideo.ui.setting.record.RecordSettingFragment;
import com.landalia.iotvideo.ui.setting.smartalert.SmartAlertFragment;
import com.landalia.iotvideo.ui.setting.soundandpicture.SoundAndPictureFragment;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.SettingItemUtils;
import com.landalia.iotvideo.util.utils.UpdateMgr;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.utils.Utils;
import com.landalia.utils.WifiUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.ChooseUtcDialog;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.OpenCloudDefenceDialog;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SettingMainFragment extends IotBaseFragment<SettingMainPresenter> implements OnSettingItemClickListener {

    public static final String TAG = "SettingMainFragment";
    public ImageView ivBack;

    public RecyclerView recyclerView;

    /**
     * Device being configured, read from the "put_contact" argument; every presenter call and
     * cache lookup uses its contactId.
     */
    public Contact contact;

    public SettingAdapter adapter;

    /**
     * Read from the "iot_ap_connect" argument; it picks the AP item set in initList and is passed
     * to the time zone call and some child screens.
     */
    public boolean isApSetting;

    public CommonDialog commonDialog;

    public static final int COMMONDIALOG_TYPE_UNBIND = 0;
    public static final int COMMONDIALOG_TYPE_DELETE_SHARE = 1;
    public static final int COMMONDIALOG_TYPE_UPLOAD_VIDEO = 2;
    public static final int COMMONDIALOG_TYPE_CHANGE_NET = 3;


    /**
     * Chooses what the shared commonDialog's OK and Cancel buttons do, so it must be set before
     * each show().
     */
    public int commonDialogType = COMMONDIALOG_TYPE_UNBIND;

    public ChooseUtcDialog chooseUtcDialog;

    public List<MultiItemEntity> entityList = new ArrayList<>();

    public OpenCloudDefenceDialog openCloudDialog;

    /**
     * Row and adapter position of the cloud-guard switch, set in openCloudGuard and read by the
     * dialog callbacks and the setVideoUpload result to redraw that one row.
     */
    public SettingItem uploadVideoItem;

    public int uploadVideoPos;

    /**
     * Cached writable device properties; null means they have not been loaded, which makes
     * getDeviceMsg read the device and makes the time zone picker ignore taps.
     */
    public ProWritable writable;

    /**
     * Index into utc_number of the current zone; the default 8 selects -3.5 until getSelectIndex
     * finds the device's value.
     */
    public int utcSelectIndex = 8;

    //可选的UTC时区偏移，目前是写死的
    public double[] utc_number = new double[]{-11, -10, -9, -8, -7, -6, -5, -4, -3.5, -3, -2, -1, 0, 1, 2, 3, 3.5, 4, 4.5, 5, 5.5, 6, 6.5, 7, 8, 9, 9.5, 10, 11, 12};

    /**
     * Argument keys must match the ones newInstance writes, or contact stays null and every later
     * contactId access fails.
     */
    @Override
    public void getArgumentsInfo() {
        super.getArgumentsInfo();
        contact = getSerializable("put_contact");
        isApSetting = getBoolean("iot_ap_connect");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_main;
    }

    @Override
    public void initData() {
        // initList runs first so the list shows cached data at once; getDeviceMsg may then read
        // the device and call initList again.
        initList();
        getDeviceMsg();
    }

    /**
     * Reads device properties only when none are cached and the app status is 1 or AP mode is on;
     * otherwise the list stays on cached data.
     */
    private void getDeviceMsg() {
        if (writable == null) {
            if (IoTVideoMgr.getInstance().getAppStatus() == 1 || IoTVideoMgr.getInstance().isApStatus()) {
                showLoadingDialog();
                if (IoTVideoMgr.getInstance().isApStatus()) {
                    // In AP mode a fixed password is checked first; only a result of 1 goes on to
                    // read the device, and any other result closes the whole activity.
                    int devicePwd = IoTVideoSdk.checkDevicePwd(contact.contactId, "12345678");
                    if (devicePwd == 1) {
                        readDevice();
                    } else {
                        dismissLoadingDialog();
                        _mActivity.finish();
                    }
                } else {
                    readDevice();
                }
            }
        }
    }

    private void readDevice() {
        // On success the list is rebuilt so the freshly read properties, including the time zone,
        // are shown; on failure only the loading dialog is closed and the cached list stays.
        IotDeviceReadUtils.getInstance().readDeviceInfo(contact.contactId, new IotDeviceReadUtils.OnReadDeviceListener() {
            @Override
            public void getMessageSuccess() {
                dismissLoadingDialog();
                initList();
            }

            @Override
            public void getMessageFailed(int errorCode, String message) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Needs ivBack and the dialogs already built, since chooseUtcDialog and openCloudDialog come
     * from initView and commonDialog from onCreate.
     */
    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> _mActivity.finish());
        chooseUtcDialog.setChooseUtcAdapterListener(position -> {
            if (writable == null) {
                return;
            }
            // The index is stored before the request so the setTimeZoneResult callback knows which
            // zone was sent; utc_number[24] sends "8.0" and utc_number[8] sends "-3.5".
            utcSelectIndex = position;
            showLoadingDialog();
            presenter.setTimeZone(contact.contactId, isApSetting, String.valueOf(utc_number[utcSelectIndex]));
            chooseUtcDialog.dismiss();
        });

        commonDialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onCancelClick() {
                // Cancelling the turn-off prompt puts the cloud-guard switch back on, undoing the
                // toggle the user made before the dialog.
                if (commonDialogType == COMMONDIALOG_TYPE_UPLOAD_VIDEO) {
                    uploadVideoItem.switchType = true;
                    adapter.notifyItemChanged(uploadVideoPos, uploadVideoItem);
                }
            }

            @Override
            public void onOkClick() {
                showLoadingDialog();
                switch (commonDialogType) {
                    case COMMONDIALOG_TYPE_DELETE_SHARE:
                        LogUtils.d("MessageEventUtils", "contact:" + contact.toString());
                        presenter.deleteShare(contact.contactId, "", contact.tencentId);
                        break;
                    case COMMONDIALOG_TYPE_UNBIND:
                        presenter.unBindDevice(contact.contactId);
                        break;
                    case COMMONDIALOG_TYPE_UPLOAD_VIDEO:
                        presenter.setVideoUpload(contact.contactId, false);
                        break;
                    case COMMONDIALOG_TYPE_CHANGE_NET:
                        presenter.change2NetMode(contact.contactId);
                        break;
                }
            }
        });

        openCloudDialog.SetOnViewClickListener(new OpenCloudDefenceDialog.OnViewClickListener() {
            @Override
            public void onCancelClick() {
                // Cancel inverts the row's switch state and redraws just that row.
                uploadVideoItem.switchType = !uploadVideoItem.switchType;
                adapter.notifyItemChanged(uploadVideoPos, uploadVideoItem);
            }

            @Override
            public void onConfirmClick(boolean isSelect) {
                // The checkbox choice is stored under "open_upload_cloud_defence" before upload is
                // enabled on the device.
                SharedPreferencesManager.getInstance().putBooleanData(_mActivity, "open_upload_cloud_defence", isSelect);
                showLoadingDialog();
                presenter.setVideoUpload(contact.contactId, true);
            }

            @Override
            public void onPrivateClick() {
                Intent intent = new Intent(_mActivity, WebViewActivity.class);
                intent.putExtra("url", Utils.getPrivacyPolicyUrl());
                startActivity(intent);
            }

        });

    }

    /**
     * Keys written here are the ones getArgumentsInfo reads back.
     */
    public static SettingMainFragment newInstance(Contact contact, boolean isApSetting) {

        Bundle args = new Bundle();
        SettingMainFragment fragment = new SettingMainFragment();
        args.putSerializable("put_contact", contact);
        args.putBoolean("iot_ap_connect", isApSetting);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        ivBack = $(view, R.id.iv_back);
        initRecyclerView(view);
        // The picker gets the same utc_number array, so a position it reports is a direct index
        // into utc_number.
        chooseUtcDialog = new ChooseUtcDialog(_mActivity, utc_number);
        openCloudDialog = new OpenCloudDefenceDialog(_mActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than initView, so it exists before initListener attaches its
        // click handler.
        commonDialog = new CommonDialog.Builder(_mActivity).build();
        UpdateMgr.getInstance().setContext(_mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_setting_cloud");
        intentFilter.addAction("iot_refresh_device_version");
        // Registered on the activity here and unregistered in onDestroy; the two must stay paired,
        // or the receiver leaks or unregistering throws.
        _mActivity.registerReceiver(receiver, intentFilter);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first item of type 4 gets its right-hand text set to the opened or
            // not-opened cloud storage string; the whole list is then redrawn even if no such item
            // was found.
            if ("refresh_setting_cloud".equals(intent.getAction())) {
                List<MultiItemEntity> data = adapter.getData();
                for (MultiItemEntity datum : data) {
                    if (datum instanceof SettingItem) {
                        SettingItem settingItem = (SettingItem) datum;
                        if (settingItem.type == 4) {
                            boolean support = DeviceInfoUtils.getInstance().getDeviceSupportCloud(contact.contactId);
                            settingItem.rightName = context.getResources().getString(support ? R.string.cloud_storage_opened : R.string.cloud_storage_not_opened);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else if ("iot_refresh_device_version".equals(intent.getAction())) {
                // A firmware version change rebuilds the whole list from the cache rather than
                // patching one row.
                initList();
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        _mActivity.unregisterReceiver(receiver);
    }

    @Subscribe
    public void onUpdateSuccess(UpdateSuccessEvent event) {
        if (event != null) {
            if (event.isSuccess && event.deviceId.equals(contact.contactId)) {
                updateVersion("");
            }
        }
    }

    @Subscribe
    public void onRefreshAlertEvent(RefreshAlertEvent event) {
        if (event != null) {
            if (event.deviceId.equals(contact.contactId)) {
                String text = getString(event.isOpen ? R.string.alert_switch_on : R.string.alert_switch_off);
                adapter.setAlert(text);
                if (event.isOpen) {
                    adapter.setUploadOpen();
                }
            }
        }
    }

    @Subscribe
    public void onDeviceNameEvent(DeviceNameEvent event) {
        if (event != null) {
            String name = event.name;
            if (name != null) {
                contact.contactName = name;
                adapter.setContactName(name);
            }
        }
    }

    /**
     * Rebuilds the list from cached data: reloads writable and the UTC selection, starts a
     * firmware check once per device, always asks for device info, then swaps in a fresh item
     * list.
     */
    private void initList() {
        entityList.clear();
        writable = DeviceInfoUtils.getInstance().getProWritable(contact.contactId);
        if (writable != null) {
            getSelectIndex();
            chooseUtcDialog.setSelectIndex(utcSelectIndex);
        }
        if (!DeviceInfoUtils.getInstance().isHaveCheckNewVersion(contact.contactId)) {
            // The version check runs only when no check has been recorded for this device and the
            // contact has online state 1 and add type 1.
            if (contact.onLineState == 1 && 1 == contact.getAddType()) {
                presenter.getDeviceNewVersion(contact.contactId, DeviceInfoUtils.getInstance().getDeviceVersion(contact.contactId));
            }
        }
        presenter.getDeviceInfo(contact.contactId);
        if (!isApSetting) {
            // AP mode gets its own item set; both sets come from the contact and the cache, not
            // from the presenter replies.
            entityList = SettingItemUtils.initItems(_mActivity, contact);
        } else {
            entityList = SettingItemUtils.initApSettingItems(_mActivity, contact);
        }
        adapter.setNewData(entityList);
    }

    /**
     * Scans from the last entry down so the lowest matching index is kept; if the device value is
     * not in the table, utcSelectIndex keeps its earlier value, e.g. 8 on first load.
     */
    private void getSelectIndex() {
        for (int i = utc_number.length - 1; i >= 0; i--) {
            if (utc_number[i] == writable.timeZone.setVal) {
                utcSelectIndex = i;
            }
        }
    }

    private void initRecyclerView(View view) {
        recyclerView = $(view, R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new SettingAdapter(entityList);
        recyclerView.setAdapter(adapter);
        // The fragment itself handles item clicks through the go2 methods and the other
        // OnSettingItemClickListener callbacks below.
        adapter.setClickListener(this);
    }

    @Override
    public void go2MoreSetting() {
        startFragmentAndAddStack(MoreSettingFragment.Companion.newInstance(contact),R.id.fl_contain);
    }

    @Override
    public void go2DeviceInfo() {
        startFragmentAndAddStack(DeviceInfoFragment.newInstance(contact, isApSetting),R.id.fl_contain);
    }

    /**
     * 转向云守望界面
     */
    @Override
    public void go2Vas() {
        // Cloud purchase opens through IoTUtils instead of a child fragment in fl_contain.
        IoTUtils.go2BuyCloud(_mActivity, contact);
    }

    @Override
    public void go2AlarmSetting() {
        startFragmentAndAddStack(SmartAlertFragment.newInstance(contact),R.id.fl_contain);
    }

    @Override
    public void go2NetSetting() {
        startFragmentAndAddStack(NetworkSettingFragment.newInstance(contact),R.id.fl_contain);
    }

    @Override
    public void go2RecordSetting() {
        startFragmentAndAddStack(RecordSettingFragment.newInstance(contact, isApSetting),R.id.fl_contain);
    }

    @Override
    public void go2SoundAndPicture() {
        startFragmentAndAddStack(SoundAndPictureFragment.newInstance(contact, isApSetting),R.id.fl_contain);
    }

    @Override
    public void go2NVRConnect() {
        startFragmentAndAddStack(ConnectNVRFragment.newInstance(contact),R.id.fl_contain);
    }

    @Override
    public void go2WhiteLightPlan() {
        LogUtils.d(TAG, "go2WhiteLightPlan");
        startFragmentAndAddStack(WhiteLightPlanFragment.Companion.newInstance(contact),R.id.fl_contain);
    }

    @Override
    public void go2ChangeWiFiPwd() {
        startFragmentAndAddStack(ChangeApWiFiPwdFragment.newInstance(contact),R.id.fl_contain);
    }

    /**
     * Add type 1 gets the unbind prompt with a title; any other type gets the delete-share prompt
     * and OK then calls deleteShare instead of unBindDevice.
     */
    @Override
    public void unBindDevice() {
        commonDialog.setTitle("");
        commonDialog.setNoTitle(true);
        if (contact.getAddType() == 1) {
            commonDialogType = COMMONDIALOG_TYPE_UNBIND;
            commonDialog.setTitleSize(15);
            commonDialog.setTitle(getString(R.string.unbind_device_title));
            commonDialog.setMsg(getString(R.string.unbind_device_msg));
        } else {
            commonDialogType = COMMONDIALOG_TYPE_DELETE_SHARE;
            commonDialog.setMsg(getString(R.string.delete_share_msg));
        }
        commonDialog.show();
    }

    @Override
    public void updateFirmWare(boolean isLastVersion) {
        showLoadingDialog();
    }

    @Override
    public void setTimeZone() {
        // The saved index is applied after show() so the picker opens on the zone last confirmed
        // or read from the device.
        chooseUtcDialog.show();
        chooseUtcDialog.setSelectIndex(utcSelectIndex);
    }

    @Override
    public void switchNetWordMode() {
        commonDialogType = COMMONDIALOG_TYPE_CHANGE_NET;
        commonDialog.setNoTitle(false);
        // This path also replaces the OK button text, which the other prompts here do not set.
        commonDialog.setTitle(getString(R.string.ap_mode_change));
        commonDialog.setMsg(getString(R.string.switch_net_mode_msg));
        commonDialog.setOk(getString(R.string.switch_net_mode_ok));
        commonDialog.show();
    }

    @Override
    public void openCloudGuard(boolean isOpen, int position) {
        // The row and position are saved first because both dialog callbacks and the presenter
        // result need them later.
        uploadVideoItem = (SettingItem) adapter.getItem(position);
        uploadVideoPos = position;
        // Turning on sends the request at once; turning off needs confirmation, and the OK branch
        // for type COMMONDIALOG_TYPE_UPLOAD_VIDEO then sends false.
        if (isOpen) {
            showLoadingDialog();
            presenter.setVideoUpload(contact.contactId, true);
        } else {
            commonDialogType = COMMONDIALOG_TYPE_UPLOAD_VIDEO;
            commonDialog.setTitle("");
            commonDialog.setNoTitle(true);
            commonDialog.setMsg(getString(R.string.open_cloud_guard_msg));
            commonDialog.show();
        }
    }

    /**
     * Records the version in the cache, then sets hasNewVersion on the first item of type 0 to
     * true only for a non-empty version and redraws that row.
     */
    private void updateVersion(String versionNumber) {
        DeviceInfoUtils.getInstance().refreshHasNewVersion(contact.contactId, versionNumber);
        List<MultiItemEntity> data = adapter.getData();
        boolean hasDeviceVersion = false;
        int i = 0;
        for (; i < data.size(); i++) {
            MultiItemEntity entity = data.get(i);
            if (entity instanceof SettingItem) {
                SettingItem settingItem = (SettingItem) entity;
                if (settingItem.type == 0) {
                    hasDeviceVersion = !TextUtils.isEmpty(versionNumber);
                    settingItem.hasNewVersion = hasDeviceVersion;
                    break;
                }
            }
        }
        // 只有找到版本项时才刷新
        if (i < data.size()) {
            adapter.notifyItemChanged(i);
        }
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        // Announces the contact list change app-wide after an unbind succeeds.
        intent.setAction("com.quareza.refresh.contants");
        MyApp.app.sendBroadcast(intent);
    }

    @Override
    public SettingMainPresenter getPresenter() {
        // Each callback first closes the loading dialog opened before its request, then applies
        // the result to the cache or the adapter.
        return new SettingMainPresenter(new SettingMainPresenter.SettingMainView() {
            @Override
            public void getNewVersion(String code, String newVersion, String newVersionUrl) {
                dismissLoadingDialog();
                // The version row is marked only when code is "0" and a non-empty version string
                // arrives.
                if (code.equals("0")) {
                    if (!TextUtils.isEmpty(newVersion)) {
                        updateVersion(newVersion);
                    }
                }
            }

            @Override
            public void setTimeZoneResult(int code) {
                dismissLoadingDialog();
                if (code == 0) {
                    // On success the chosen zone is written into writable and saved to the cache;
                    // the label adds a plus sign for non-negative zones, so 8 shows "UTC +8.0" and
                    // -3.5 shows "UTC -3.5".
                    writable.timeZone.setVal = utc_number[utcSelectIndex];
                    refreshInfo();
                    String utc;
                    if (utc_number[utcSelectIndex] >= 0) {
                        utc = "UTC +" + utc_number[utcSelectIndex];
                    } else {
                        utc = "UTC " + utc_number[utcSelectIndex];
                    }
                    adapter.setTimeZone(utc);
                } else {
                    // On failure the index is reset from the unchanged writable value, so the
                    // picker goes back to the zone the device still has.
                    getSelectIndex();
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), _mActivity);
                }
                chooseUtcDialog.setSelectIndex(utcSelectIndex);
            }

            @Override
            public void setVideoUpload(int code, boolean switchType) {
                dismissLoadingDialog();
                if (code == 0) {
                    // The switch takes the requested state on success and the opposite on failure,
                    // so the row always shows what the device reports, then the alert text is
                    // refreshed from the cache.
                    uploadVideoItem.switchType = switchType;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshPushEvent(contact.contactId));
                } else {
                    uploadVideoItem.switchType = !switchType;
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), _mActivity);
                }
                adapter.notifyItemChanged(uploadVideoPos, uploadVideoItem);
                boolean alertOpen = DeviceInfoUtils.getInstance().isAlertOpen(contact.contactId);
                String text = getString(alertOpen ? R.string.alert_switch_on : R.string.alert_switch_off);
                adapter.setAlert(text);
            }

            @Override
            public void unBindResult(int code, String message) {
                dismissLoadingDialog();
                // On success the contact is removed from FList, the unbind string event and
                // refresh broadcast go out, the stored clarity setting is dropped, and the
                // activity closes.
                if (code == 0) {
                    LogUtils.d(TAG, "unbind device success");
                    FList.getInstance().delete(contact);
                    org.greenrobot.eventbus.EventBus.getDefault().post("iot_device_unbind");
                    SharedPreferencesManager.getInstance().removeIoTClarity(_mActivity, contact.contactId);
                    sendRefreshBroadcast();
                    _mActivity.finish();
                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), _mActivity);
                }
            }

            @Override
            public void changeNetModeResult(String code) {
                dismissLoadingDialog();
                // AP status is cleared before the code is checked, so it is off even when the
                // switch fails.
                IoTVideoMgr.getInstance().setIsApStatus(false);
                if (code.equals("0")) {
                    // Leaving AP mode drops the device's Wi-Fi, unregisters the SDK and broadcasts
                    // the LOGINANOTHER action before closing.
                    String currentWifiName = WifiUtils.getInstance().getConnectWifiName();
                    WifiUtils.getInstance().disConnectWifi(currentWifiName);
                    IoTVideoSdk.unregister();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.LOGINANOTHER");
                    _mActivity.sendBroadcast(intent);
                    _mActivity.finish();
                } else if ("-2020".equals(code)) {
                    com.landalia.utils.T.showShort(_mActivity, R.string.net_mode_not_supported);
                } else {
                    HttpErrorToastUtils.showErrorToast(String.valueOf(code), _mActivity);
                    _mActivity.finish();
                }
            }
        });
    }

    /**
     * Stores the edited writable back into the DeviceInfoUtils cache so later reads of this device
     * see the new time zone.
     */
    private void refreshInfo() {
        DeviceInfoUtils.getInstance().refreshProWritAble(contact.contactId, writable);
    }
}
