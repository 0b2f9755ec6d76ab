/*
 * Hosts a device playback screen that switches between a cloud playback fragment and an SD-card
 * playback fragment in the same container. Intent extras supply the contact, whether cloud
 * playback is offered, and a cloud storage status, and these values feed the arguments of each
 * fragment it creates. The selected tab is restored from shared preferences per contact id in
 * initView and saved again in onDestroy. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, warns about mobile data, triggers cloud re-reads and pushes status
 * changes to the cloud fragment.
 */
package com.landalia.iotvideo.ui.playback;

import com.quareza.R;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landalia.activity.vas.cloudplayback.PlayBackDownloadListActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.MyApp;
import com.landalia.global.PlaybackDownloadService;
import com.landalia.iotvideo.base.IotBaseActivity;
import com.landalia.iotvideo.bean.http.CloudStatus;
import com.landalia.iotvideo.ui.playback.cloud.IotCloudPlaybackFragment;
import com.landalia.iotvideo.ui.playback.sdcard.IotSDCardPlaybackFragment;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.landalia.utils.T;
import com.landalia.widget.SelectPlaybackTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

public class IotVideoPlaybackActivity extends IotBaseActivity<IotPlaybackPresenter> {


    public static final String TAG = "IotVideoPlaybackActivit";
    public RelativeLayout rlTitle;
    public ImageView imgBack, imgDownload;
    /**
     * 0 selects cloud playback and any other value selects SD card, since every check compares
     * against 0; 1 is forced when cloud is not offered.
     */
    public int scanPlayBackType = 0;
    public IotCloudPlaybackFragment cloudPlaybackFragment;
    public IotSDCardPlaybackFragment sdCardPlaybackFragment;
    public Contact contact;
    public SelectPlaybackTitle selectedTitle;
    public boolean isShowCloudPlayback; /* 是否显示云存储 */
    public int cloudStatus;

    /**
     * Each fragment is created on its first selection and only shown or hidden afterwards, so
     * switching tabs keeps a fragment's existing state instead of rebuilding it.
     */
    private void changeFragment(boolean isCloud) {
        if (isCloud) {
            if (cloudPlaybackFragment == null) {
                cloudPlaybackFragment = IotCloudPlaybackFragment.newInstance(initBundle());
                startFragment(cloudPlaybackFragment, R.id.fl_scan);
            } else
                showAndHide(cloudPlaybackFragment, sdCardPlaybackFragment);
        } else {
            if (sdCardPlaybackFragment == null) {
                sdCardPlaybackFragment = IotSDCardPlaybackFragment.newInstance(initBundle());
                startFragment(sdCardPlaybackFragment, R.id.fl_scan);
            } else
                showAndHide(sdCardPlaybackFragment, cloudPlaybackFragment);
        }
    }

    /**
     * 下载按钮仅在云回放时显示
     */
    private void differentUi(boolean isCloud) {
        imgDownload.setVisibility(isCloud ? View.VISIBLE : View.INVISIBLE);
    }

    private Bundle initBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("put_contact", contact);
        LogUtils.d(TAG, "cloudStatus:" + cloudStatus);
        bundle.putInt("cloud_storage_status", cloudStatus);
        // True only when cloud is offered and the saved type is 0; for example, with
        // isShowCloudPlayback false this is false whatever scanPlayBackType holds.
        bundle.putBoolean("iot_playback_type", isShowCloudPlayback ? (scanPlayBackType == 0) : isShowCloudPlayback);
        return bundle;
    }

    private void initFragment() {
        Bundle bundle = initBundle();
        // Uses the same rule as initBundle and initView, so the first fragment shown matches the
        // tab the title selector highlights.
        if (isShowCloudPlayback ? (scanPlayBackType == 0) : isShowCloudPlayback) {
            cloudPlaybackFragment = IotCloudPlaybackFragment.newInstance(bundle);
            startFragment(cloudPlaybackFragment, R.id.fl_scan);
        } else {
            sdCardPlaybackFragment = IotSDCardPlaybackFragment.newInstance(bundle);
            startFragment(sdCardPlaybackFragment, R.id.fl_scan);
        }
    }

    /**
     * Only an existing cloud fragment is updated; if it was never created, it picks up the current
     * status from initBundle when it is first built.
     */
    private void refreshStatus() {
        if (cloudPlaybackFragment != null) {
            cloudPlaybackFragment.refreshStatus(contact, cloudStatus);
        }
    }

    @Override
    public void getIntentInfo() {
        // contact must be present in the extras, because its ids are read immediately below and
        // again in initView, onDestroy and the receiver.
        contact = (Contact) getSerializableExtra("put_contact");
        isShowCloudPlayback = getBooleanExtra("need_show_cloud_playback");
        cloudStatus = getIntExtra("cloud_storage_status");
        setDeviceId(contact.contactId);
        setTencentId(contact.tencentId);
        // Device properties are read only when none are cached yet for this contact id.
        if (DeviceInfoUtils.getInstance().getProWritable(contact.contactId) == null)
            IotDeviceReadUtils.getInstance().readDevice(contact.contactId);
    }

    @Override
    public void initView() {
        rlTitle = $(R.id.rl_title);
        imgBack = $(R.id.img_back);
        imgDownload = $(R.id.img_download);
        selectedTitle = $(R.id.spt_title);
        // The download service is started only when cloud playback is offered, matching the
        // download button, which is shown only on the cloud tab.
        if (isShowCloudPlayback)
            startService(new Intent(this, PlaybackDownloadService.class));
        // Restores the tab last used for this contact; initView relies on contact already being
        // set by getIntentInfo.
        scanPlayBackType = SharedPreferencesManager.getInstance().getLastPlayBackType(this, contact.contactId);
        selectedTitle.isSupportCloud(isShowCloudPlayback);
        // Without cloud support the selector is forced to mode 1 (SD card), whatever type was
        // stored.
        selectedTitle.setSelectMode(isShowCloudPlayback ? scanPlayBackType : 1);
        boolean isCloud = isShowCloudPlayback ? scanPlayBackType == 0 : isShowCloudPlayback;
        differentUi(isCloud);
        initFragment();
    }

    @Override
    public void initListener() {

        imgBack.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        imgDownload.setOnClickListener(v -> {
            startActivity(PlayBackDownloadListActivity.class);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Type 0 switches to the cloud fragment and shows the download button; the chosen type is
        // kept so onDestroy can store it.
        selectedTitle.setOnSelectListener(type -> {

            scanPlayBackType = type;
            changeFragment(type == 0);
            differentUi(type == 0);

        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_playback;
    }

    @Override
    public void initData() {

    }

    @Override
    @SuppressLint("LongLogTag")
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // Landscape hides the title bar and sets fullscreen; portrait shows it again, removes the
        // fullscreen flag from the window attributes and clears the no-limits layout flag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏

            rlTitle.setVisibility(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            rlTitle.setVisibility(View.VISIBLE);
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            getWindow()
                    .clearFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("iot_check_device_cloud");
        intentFilter.addAction("refresh_setting_cloud");
        // This registration is paired with the unregisterReceiver call in onDestroy.
        registerReceiver(netWorkReceiver, intentFilter);

    }


    @Override
    public IotPlaybackPresenter getPresenter() {
        return new IotPlaybackPresenter(new IotPlaybackPresenter.IotPlaybackView() {
            @Override
            public void getCloudStatus(int error, CloudStatus cloudStatus) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Saves the selected tab for this contact so the next initView restores it.
        SharedPreferencesManager.getInstance().putLastPlayBackType(this, contact.contactId, scanPlayBackType);
        unregisterReceiver(netWorkReceiver);
        super.onDestroy();
    }

    public BroadcastReceiver netWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                // A toast appears only when the active network is connected, available and of
                // mobile type; Wi-Fi or no network gives no message.
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    ConnectivityManager connectivityManager = (ConnectivityManager)
                            getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null
                            && NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            T.showLong(MyApp.app, R.string.operator_net_play_back);
                        }
                    }
                    break;
                case "iot_check_device_cloud":
                    IotDeviceReadUtils.getInstance().readDeviceCloud(contact.contactId);
                    break;
                // Acts only if the device now reports cloud support: it marks cloud as offered,
                // sets the status to 2 and passes it to the cloud fragment if one exists.
                case "refresh_setting_cloud":
                    if (DeviceInfoUtils.getInstance().getDeviceSupportCloud(contact.contactId)) {
                        isShowCloudPlayback = true;
                        cloudStatus = 2;
                        refreshStatus();
                    }

                    break;

            }
        }
    };

    /**
     * setIntent makes the extra getters read the new intent; contact and status are replaced, but
     * fragments and the selected tab are left as they are, and only the cloud fragment is
     * refreshed.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        contact = (Contact) getSerializableExtra("put_contact");
        isShowCloudPlayback = getBooleanExtra("need_show_cloud_playback");
        cloudStatus = getIntExtra("cloud_storage_status");
        LogUtils.d(TAG, "onNewIntent cloudStatus:" + cloudStatus);
        refreshStatus();
    }

    @Override
    public int getActivityInfo_2() {
        return 32;
    }


}
