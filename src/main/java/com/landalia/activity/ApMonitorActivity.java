/*
 * Drives one live-view call from start to end. onCreate resets the shared static flags, builds the
 * view and control fragment, registers for call broadcasts and calls the device. The receiver then
 * follows the call: accept sets up the channel and audio, ready starts the picture, display hides
 * the loader, and reject shows an error. reject and onDestroy share isReject, so the monitor is
 * stopped at most once.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.P2PConnect;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.fragment.MonitorOneFragment;
import com.landalia.global.AppConfig;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.MonitorLoadErrorView;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PView;

import sdk.device.core.DeviceCommander;

/**
 * Single live view of one device (used on the device's own hotspot as well): joins the device
 * (by its LAN address when connectType is 1, else by id and password), shows its picture, and hosts
 * MonitorOneFragment for talk, screenshot and local recording; the fragment reads the static state.
 */
public class ApMonitorActivity extends BaseMonitorActivity implements View.OnClickListener {
    public static Contact mContact;
    public static boolean isSurpportOpenDoor = false;
    /**
     * True while the microphone is open; talking overrides the mute button until noSpeak runs.
     */
    public static boolean isSpeak = false;
    /**
     * Stays false until the picture is ready and goes false again on reject or destroy. ScreenShot
     * does nothing while it is false.
     */
    public static boolean userCanClick = false;

    public Context context;
    public int connectType;
    public boolean isRequestRecord;
    /**
     * Stays -1 until callDevice runs, and the receiver ignores every broadcast while it is -1.
     */
    public int channelId = -1;
    public boolean isRegFilter = false;
    public boolean isReject = false;
    public boolean isMute = false;
    public String pathName = "";
    public TextView tv_title, tv_record_state;
    public ImageView iv_voice;
    public RelativeLayout layout_p2p;
    public MonitorLoadErrorView loadErrorView;
    public MonitorOneFragment monitorOneFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_monitor);
        context = this;
        mContact = (Contact) getIntent().getSerializableExtra("contact");
        connectType = getIntent().getIntExtra("connectType", 0);
        isSurpportOpenDoor = getIntent().getBooleanExtra("isSurpportOpenDoor", false);
        isRequestRecord = getIntent().getBooleanExtra("requestRecord", false);
        // Without a contact, onCreate returns before registering, so onDestroy neither unregisters
        // nor stops a monitor.
        if (mContact == null) {
            finish();
            return;
        }
        // These static flags may still hold values from an earlier monitor screen, so they are
        // cleared before use.
        isSpeak = false;
        userCanClick = false;
        // The order matters: callDevice uses loadErrorView and the fragment from initUI, and it
        // must run after regFilter so the call's first broadcasts are received.
        initUI();
        regFilter();
        callDevice();
    }

    public void initUI() {
        tv_title = findViewById(R.id.title);
        tv_record_state = findViewById(R.id.tv_record_state);
        iv_voice = findViewById(R.id.iv_voice);
        layout_p2p = findViewById(R.id.layout_p2p);
        pView = findViewById(R.id.p2pview);
        tv_title.setText(TextUtils.isEmpty(mContact.contactName) ? mContact.contactId : mContact.contactName);
        findViewById(R.id.back_btn).setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        loadErrorView = new MonitorLoadErrorView(context);
        // Refresh places a fresh call, which gets a new channel.
        loadErrorView.setRefreshClickListener(this::callDevice);
        layout_p2p.addView(loadErrorView);
        initP2PView(mContact.contactType, 1);
        monitorOneFragment = new MonitorOneFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_monitor_control, monitorOneFragment).commit();
    }

    public void callDevice() {
        // Each new call clears isReject so reject and onDestroy will stop this channel.
        isReject = false;
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        SettingListener.setMonitorID(mContact.contactId);
        // The connect state stays 1 while the call runs, and onDestroy sets it back to 0.
        P2PConnect.setCurrent_state(1);
        String callName = NpcCommon.mThreeNum + ":";
        int ip = Utils.ipToIntValue(mContact.ipadressAddress);
        // With connectType 1 the call sends "0" as the password and "1" in place of the id and ip
        // mark. Any other value uses the contact's password, id and ip mark.
        if (connectType == 1) {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, "0", true, 1, "1", "1", callName,
                    AppConfig.VideoMode, mContact.contactId, mContact.subType, mContact.videow, mContact.videoh, mContact.fishPos, ip);
        } else {
            channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, mContact.getPassword(), true, 1,
                    mContact.contactId, mContact.getIpMark(), callName, AppConfig.VideoMode, mContact.contactId,
                    mContact.subType, mContact.videow, mContact.videoh, mContact.fishPos, ip);
        }
        if (monitorOneFragment != null) {
            // The fragment is given each new channel so its talk and record calls use it.
            monitorOneFragment.setChannelId(channelId);
        }
        // The control strip sets its talk mode from the device type.
        Intent intent = new Intent("com.quareza.NEW_MONITOR");
        intent.setPackage(getPackageName());
        intent.putExtra("deviceType", mContact.contactType);
        intent.putExtra("isOpenDor", isSurpportOpenDoor);
        sendBroadcast(intent);
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("channelId", 0);
            // Broadcasts for other channels, or any that arrive before a call, are ignored. A
            // missing channel extra reads as 0.
            if (channelId == -1 || id != channelId) {
                return;
            }
            if ("com.quareza.P2P_ACCEPT".equals(intent.getAction())) {
                int[] type = intent.getIntArrayExtra("type");
                // type[0] sets the view type and type[1] the scale; a shorter or missing array
                // leaves the view unchanged.
                if (type != null && type.length > 1) {
                    pView.setType(type[0]);
                    pView.setScale(type[1]);
                }
                // Accept prepares the panorama, the view channel and the audio; the picture only
                // starts on READY.
                setPanorama(channelId, 0);
                pView.initChannel(channelId);
                DeviceCommander.getInstance().openAudioChannel(channelId, 1);
            } else if ("com.quareza.P2P_READY".equals(intent.getAction())) {
                pView.startChannel(channelId);
                StartGetBitRate(channelId);
                onMonitorStart();
            } else if ("com.quareza.RET_P2PDISPLAY".equals(intent.getAction())) {
                loadErrorView.setVisibility(View.GONE);
            } else if ("com.quareza.P2P_REJECT".equals(intent.getAction())) {
                // Before the error is shown, bitrate polling stops, clicks are blocked and an open
                // microphone is closed.
                stopGetBitRate();
                userCanClick = false;
                if (isSpeak) {
                    noSpeak();
                }
                showError(intent.getStringExtra("error"), intent.getIntExtra("code", 9));
            }
        }
    };

    /** The picture is up: controls are enabled, and an alarm call records at once when the user asked for it. */
    public void onMonitorStart() {
        loadErrorView.setVisibility(View.GONE);
        userCanClick = true;
        P2PConnect.setPlaying(true);
        // Applies a mute choice the user may have made while the call was loading.
        setMute(channelId, isMute);
        // Records only when the intent asked for it, the setting is on and no recording is
        // running, so a second READY does not start another one.
        if (isRequestRecord && SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record")
                && !monitorOneFragment.isRecord) {
            monitorOneFragment.record();
            setIvRecordbackground(monitorOneFragment.isRecord);
        }
    }

    /** Code 0 is the device's refusal (wrong password), 9 a hang-up. */
    public void showError(String error, int code) {
        // The view is released before the error is shown, and Refresh then places a new call.
        pView.release();
        loadErrorView.setVisibility(View.VISIBLE);
        if (code == 0) {
            loadErrorView.setError(getString(R.string.password_error_please_try_again));
        } else {
            loadErrorView.setError(error == null ? "" : error);
        }
    }

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.P2P_ACCEPT");
        filter.addAction("com.quareza.P2P_READY");
        filter.addAction("com.quareza.RET_P2PDISPLAY");
        filter.addAction("com.quareza.P2P_REJECT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    public void speak() {
        // Talking unmutes the channel whatever the mute button says, and noSpeak restores the
        // button's state.
        setMute(channelId, false);
        MediaPlayer.openAudioRecord(channelId);
        isSpeak = true;
    }

    public void noSpeak() {
        MediaPlayer.stopRecord();
        setMute(channelId, isMute);
        isSpeak = false;
    }

    public void ScreenShot(int point) {
        if (!userCanClick) {
            return;
        }
        captureScreen(point);
    }

    @Override
    public void onCaptureScreenResult(boolean isSuccess, int prePoint, boolean isHeaderShot) {
        T.showShort(context, isSuccess ? R.string.liveview_screenshot_saved : R.string.liveview_screenshot_failed);
    }

    public void setIvRecordbackground(boolean isRecord) {
        tv_record_state.setVisibility(isRecord ? View.VISIBLE : View.GONE);
    }

    public void setFileName(String pathName) {
        this.pathName = pathName;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            reject();
        } else if (v.getId() == R.id.iv_voice) {
            isMute = !isMute;
            iv_voice.setSelected(isMute);
            // While talking the channel stays unmuted, and noSpeak applies the new choice
            // afterwards.
            if (!isSpeak) {
                setMute(channelId, isMute);
            }
        }
    }

    /** Ends the call once: a running recording is stopped first, then the channel. */
    public void reject() {
        if (!isReject) {
            isReject = true;
            if (monitorOneFragment != null && monitorOneFragment.isRecord) {
                DeviceCommander.getInstance().stopRecord(channelId);
                // Also resets the fragment's record button, since the recording has ended.
                monitorOneFragment.setIvRecordImg(false);
            }
            stopGetBitRate();
            DeviceCommander.getInstance().stopMonitor(channelId);
            pView.release();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reject();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        // Stops the channel when the screen closes without going through reject.
        if (mContact != null && !isReject) {
            isReject = true;
            DeviceCommander.getInstance().stopMonitor(channelId);
        }
        userCanClick = false;
        isSpeak = false;
        // Clears the monitor ID that callDevice set.
        SettingListener.setMonitorID("");
        P2PConnect.setCurrent_state(0);
        P2PConnect.setPlaying(false);
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 35;
    }
}
