/*
 * Host activity for device settings. It reads the Contact and two flags from the intent and
 * registers the contact's device and tencent ids. It then places either the smart-alert page or
 * the main settings page in fragment_layout. It requests version info once in initData and cloud
 * info on every resume. It keeps the contact name in step with DeviceNameEvent.
 */
package com.landalia.iotvideo.ui.setting;

import android.os.Bundle;

import com.landalia.data.Contact;
import com.landalia.iotvideo.base.IotBaseActivity;
import com.landalia.iotvideo.event.DeviceNameEvent;
import com.landalia.iotvideo.ui.setting.smartalert.SmartAlertFragment;
import com.landalia.iotvideo.util.utils.device.IotDeviceReadUtils;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.quareza.R;

import org.greenrobot.eventbus.Subscribe;

/**
 * 设置主页
 */
public class IotVideoControlActivity extends IotBaseActivity<IotControlPresenter> {

    public static final String TAG = "IotVideoControlActivity";

    /**
     * Chooses the first fragment. true opens the alert page directly instead of the settings root.
     */
    public boolean isGo2Alert = false;

    public Contact contact;

    /**
     * Passed only to SettingMainFragment. The alert page does not receive it.
     */
    public boolean isApSetting;

    @Override
    public IotControlPresenter getPresenter() {
        // Both model callbacks are empty, so model results reaching this view have no effect.
        return new IotControlPresenter(new IotControlPresenter.IotControlView() {
            @Override
            public void getModelSuccess(ModelMessage message) {

            }

            @Override
            public void getModelFailed(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void getIntentInfo() {
        if (getIntent() != null) {
            isGo2Alert = getIntent().getBooleanExtra("go_2_smart_alert", false);
            // The intent must carry a Contact under "put_contact", because its fields are read
            // right after without a null check.
            contact = (Contact) getIntent().getSerializableExtra("put_contact");
            isApSetting = getIntent().getBooleanExtra("iot_ap_connect", false);
            LogUtils.d(TAG,"tencentId:"+contact.tencentId);
            setDeviceId(contact.contactId);
            setTencentId(contact.tencentId);
        }
    }

    @Override
    public int getPageEntryType() {
        return 12;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_iot_video_control;
    }

    @Override
    public void initView() {
        initRootFragment();
    }

    /**
     * Exactly one fragment is started. The early return keeps SettingMainFragment from also being
     * started when the alert page is chosen.
     */
    private void initRootFragment() {
        if (isGo2Alert) {
            //进入告警设置
            startFragment(SmartAlertFragment.newInstance(contact), R.id.fragment_layout);
            return;
        }
        //进入设置根目录
        startFragment(SettingMainFragment.newInstance(contact,isApSetting), R.id.fragment_layout);
    }

    @Override
    public void initData() {
        if(contact!=null){
            IotDeviceReadUtils.getInstance().readDeviceVersionInfo(contact.contactId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * EventBus subscriber. It overwrites the name on the Contact held here and ignores null events
     * or null names.
     */
    @Subscribe
    public void onDeviceNameEvent(DeviceNameEvent deviceNameEvent) {
        if (deviceNameEvent != null && deviceNameEvent.name != null) {
            contact.contactName=deviceNameEvent.name;
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on the first resume and on every return to this screen, so cloud info is read again
        // each time.
        IotDeviceReadUtils.getInstance().readDeviceCloud(contact.contactId);
    }
}
