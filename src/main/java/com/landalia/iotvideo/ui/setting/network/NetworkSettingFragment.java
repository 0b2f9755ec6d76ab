/*
 * Lets the user move the device named by the passed contact to another Wi-Fi network. On start it
 * asks the presenter to reach the device and load the networks it sees. It lists them with signal
 * and lock icons and ticks the one the device reports as connected. Tapping a row stores it in
 * wifiInfo, asks for confirmation, then for a password, and sends the change through the
 * presenter. After the change reply it polls the device every five seconds, up to twelve times,
 * until it answers, then refreshes the tick.
 */
package com.landalia.iotvideo.ui.setting.network;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.landalia.data.Contact;
import com.landalia.iotvideo.base.IotBaseFragment;
import com.landalia.iotvideo.bean.http.DeviceWifiList;
import com.landalia.iotvideo.util.utils.HttpErrorToastUtils;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.utils.T;
import com.landalia.widget.CommonDialog;
import com.landalia.widget.MyInputDialog;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NetworkSettingFragment extends IotBaseFragment<NetworkSettingPresenter> {
    public static final String TAG = "NetworkSettingFragment";

    public ImageView ivBack;
    public TextView tvTitle;
    public RelativeLayout rlInputLayout;
    public RecyclerView recyclerView;

    public CommonDialog commonDialog;
    public NormalDialog normalDialog;
    public MyInputDialog inputDialog;

    public Contact contact;
    public NetWorkAdapter netWorkAdapter;

    /**
     * Row chosen by the last tap; onOkClick and the password dialog's OK button both read its
     * ssid, so a row must be tapped first.
     */
    public DeviceWifiList.WifiData wifiInfo;
    /**
     * Subscription of the polling timer started after a network change, kept so
     * searchConnectWifiResult can stop it once the device answers or the last try fails.
     */
    public Disposable disposable;

    public static class NetWorkAdapter extends BaseQuickAdapter<DeviceWifiList.WifiData, BaseViewHolder> {
        public boolean isSelected = false;
        public String currentWifi;

        public NetWorkAdapter(int layoutResId) {
            super(layoutResId);
        }

        /**
         * Stores the SSID to tick and redraws every row, since the tick drawn in convert depends
         * on it; a null value leaves no row ticked.
         */
        public void setCurrentWifi(String currentWifi) {
            this.currentWifi = currentWifi;
            isSelected = false;
            notifyDataSetChanged();
        }

        @Override
        public void convert(BaseViewHolder holder, DeviceWifiList.WifiData itemData) {
            holder.setText(R.id.tv_network_name, itemData.ssid);
            holder.setVisible(R.id.iv_need_password, itemData.encrypt != 0);

            // Signal falls into three bands: up to 33 weak, 34 to 66 moderate, above 66 powerful;
            // for example 50 fails the first test and passes the second, giving the moderate icon.
            int level = itemData.signal;
            if (level <= 33) {
                holder.setImageResource(R.id.iv_signal_strength, R.drawable.iotv_ico_wifi_weak);
            } else if (level <= 66) {
                holder.setImageResource(R.id.iv_signal_strength, R.drawable.iotv_ico_wifi_moderate);
            } else {
                holder.setImageResource(R.id.iv_signal_strength, R.drawable.iotv_ico_wifi_powerful);
            }

            LogUtils.d(BaseQuickAdapter.TAG, "current wifi:" + currentWifi + "\tthis item wifi:" + itemData.ssid);
            // Exact, case-sensitive SSID match; no row is ticked while no current network has been
            // set.
            if (currentWifi != null && currentWifi.equals(itemData.ssid)) {
                holder.setVisible(R.id.iv_select, true);
            } else {
                holder.setVisible(R.id.iv_select, false);
            }
        }
    }

    /**
     * Packs the contact under the put_contact key that getArgumentsInfo reads back.
     */
    public static NetworkSettingFragment newInstance(Contact contact) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("put_contact", contact);
        NetworkSettingFragment networkSettingFragment = new NetworkSettingFragment();
        networkSettingFragment.setArguments(bundle);
        return networkSettingFragment;
    }

    @Override
    public void getArgumentsInfo() {
        super.getArgumentsInfo();
        // getPresenter reads contact.contactId, so the contact must be set before the presenter is
        // built.
        contact = (Contact) getSerializable("put_contact");
    }

    @Override
    public void initData() {
        // Seeds the adapter's current SSID before any rows exist; getNetworkResult sets it again
        // when the list arrives.
        setCurrentWifi();
        normalDialog.showLoadingDialog();
        // true makes the presenter load the network list once the device answers, and report
        // failure through getNetworkResult rather than the polling callback.
        presenter.searchConnectWifi(true, 0);
    }

    @Override
    public void initListener() {
        super.initListener();
        ivBack.setOnClickListener(v -> {
            pop();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Keeps the tapped row for the dialogs that follow; confirmation is asked before any
        // password.
        netWorkAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            wifiInfo = (DeviceWifiList.WifiData) baseQuickAdapter.getData().get(position);
            commonDialog.show();
        });

        commonDialog.setCommonDialogClickListener(new CommonDialog.OnCommonDialogClickListener() {
            @Override
            public void onOkClick() {
                // The title carries the SSID of the row stored in wifiInfo.
                inputDialog.setTitle(getString(R.string.iotv_change_net_text) + "(" + wifiInfo.ssid + ")");
                inputDialog.show(rlInputLayout);
                inputDialog.setInput1HintText(R.string.iotv_str_password);
            }

            @Override
            public void onCancelClick() {
            }
        });

        inputDialog.setOnButtonOkListener(() -> {
            // The loading dialog stays up through the whole poll and is dismissed only in
            // searchConnectWifiResult; changeNetworkResult does not dismiss it.
            normalDialog.showLoadingDialog();
            //设置wifi
            String password = inputDialog.getInput1Text();
            // The password is sent as typed, an empty one included.
            presenter.changeWifi(wifiInfo.ssid, password);
            inputDialog.hide(rlInputLayout);
        });
    }

    @Override
    public void initView(View rootView) {
        ivBack = $(rootView, R.id.iv_back);
        tvTitle = $(rootView, R.id.tv_title);
        tvTitle.setText(R.string.iotv_wifi_title);

        rlInputLayout = $(rootView, R.id.input_layout);

        // The adapter and dialogs are created here; initListener and initData dereference them, so
        // they need this to have run first.
        initRecyclerView(rootView);
        initDialog();
    }

    private void initDialog() {
        normalDialog = new NormalDialog(_mActivity);
        commonDialog = new CommonDialog.Builder(_mActivity)
                .title(getString(R.string.iotv_change_net))
                .msg(getString(R.string.iotv_change_net_tips))
                .build();


        inputDialog = new MyInputDialog(_mActivity);
        inputDialog.setBtn1_str(getString(R.string.sure));
        inputDialog.setBtn2_str(getString(R.string.cancel));
    }

    private void initRecyclerView(View rootView) {
        recyclerView = $(rootView, R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        netWorkAdapter = new NetWorkAdapter(R.layout.iotv_device_list_item_layout);
        recyclerView.setAdapter(netWorkAdapter);
    }

    @Override
    public NetworkSettingPresenter getPresenter() {
        // contactId of the loaded contact becomes the device id that every presenter call
        // addresses.
        return new NetworkSettingPresenter(new NetworkSettingPresenter.NetworkSettingView() {

            @Override
            public void changeNetworkResult(int errorCode) {
                T.showShort(_mActivity, getString(R.string.iotv_change_net_success));
                // Starts polling so the tick can follow the device onto its new network.
                searchWifiConnect();
            }

            @Override
            public void getNetworkResult(int errorCode, List<DeviceWifiList.WifiData> wifiList) {
                normalDialog.dismiss();

                // Code 0 with rows appends them and hides the empty view; code 0 with a null or
                // empty list, or any other code, shows the no-content layout, and only a nonzero
                // code also shows an error toast.
                if (errorCode == 0) {
                    if (wifiList != null && !wifiList.isEmpty()) {
                        LogUtils.d(TAG, "wifiList:" + Arrays.toString(wifiList.toArray()));
                        setCurrentWifi();
                        // addData appends to rows already shown rather than replacing them.
                        netWorkAdapter.addData(wifiList);
                        netWorkAdapter.isUseEmpty(false);
                    } else {
                        netWorkAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.iotv_no_content_layout, recyclerView, false));
                        netWorkAdapter.isUseEmpty(true);
                    }
                } else {
                    netWorkAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.iotv_no_content_layout, recyclerView, false));
                    netWorkAdapter.isUseEmpty(true);
                    HttpErrorToastUtils.showErrorToast(String.valueOf(errorCode), _mActivity);
                }
            }

            @Override
            public void searchConnectWifiResult(boolean searchSuccess, int count) {
                LogUtils.d(TAG, "search count:" + count);
                // A failed try is ignored while tries remain: the timer emits counts 0 to 11, so
                // only a failure at count 11, the twelfth try, ends polling with the failure
                // toast, while any success ends it at once.
                if (!searchSuccess && count < 11) {
                    return;
                }
                // Stops the timer so no further tries are sent.
                if (disposable != null && (!disposable.isDisposed())) {
                    disposable.dispose();
                }
                normalDialog.dismiss();
                if (searchSuccess) {
                    setCurrentWifi();
                } else {
                    T.showShort(_mActivity, R.string.iotv_change_device_name_tips);
                }
            }
        }, contact.contactId);
    }


    /**
     * Number of polling tries after a network change, emitted as counts 0 to 11.
     */
    public static final int CHECK_NET_MAX_COUNT = 12;

    private void searchWifiConnect() {
        // intervalRange(0, 12, 5, 5, SECONDS) emits 0 through 11, the first after five seconds and
        // then one every five seconds, so polling spans about a minute; ticks are handled on the
        // main thread.
        Observable.intervalRange(0, CHECK_NET_MAX_COUNT, 5, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so searchConnectWifiResult and the closing callbacks can dispose
                        // it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long count) {
                        // Passes the tick index as count so the result handler can tell when the
                        // last try has failed.
                        presenter.searchConnectWifi(false, count.intValue());
                    }
                });
    }

    private void setCurrentWifi() {
        String currentWifi = DeviceInfoUtils.getInstance().getCurrentWifiSSid(contact.contactId);
        LogUtils.d("BaseQuickAdapter", "device connect wifi:" + currentWifi);
        // The tick is updated only when this device is marked as on Wi-Fi; otherwise the adapter
        // keeps its previous SSID.
        if (DeviceInfoUtils.getInstance().isWifi(contact.contactId)) {
            netWorkAdapter.setCurrentWifi(currentWifi);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.iotv_network_setting_layout;
    }
}
