/*
 * The call's channelId gates the whole screen: it stays -1 until callDevice places a call,
 * broadcasts for any other channel are dropped, and talk, screenshot and recording act only after
 * P2P_READY sets isMonitoring. Leaving goes through reject, which stops recording and monitoring
 * at most once. onDestroy unregisters the receiver, stops monitoring if reject never ran, and
 * clears the shared P2PConnect and monitor-id state.
 */
package com.landalia;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.MonitorLoadErrorView;
import com.p2p.core.MediaPlayer;
import com.p2p.core.pano.BasePanoActivity;
import com.p2p.core.pano.PanoParentRelativelayout;

import sdk.device.core.DeviceCommander;

/**
 * Portrait live view of a panorama (fish-eye) camera. The PanoView is put into the parent layout;
 * once it is ready the device is called, and when the call has its channel the view is bound to
 * its frames. Offers the view modes of the landscape screen, sound, talk (hold), screenshot and
 * local recording; "requestRecord" (alarm) records at once when the auto-record setting is on.
 */
public class PanoramaActivity extends BasePanoActivity implements View.OnClickListener {
    /** View modes in the order the mode button steps through them (as PanoramaLandActivity's changePanMode). */
    public static final int[] SHOW_MODES = {1, 4, 3, 5, 2};
    public Context context;
    public Contact contact;
    public int connectType;
    public boolean isRequestRecord;
    /**
     * -1 until a call returns a channel; the receiver drops every broadcast while it is -1.
     */
    public int channelId = -1;
    /**
     * Index into SHOW_MODES; it starts at mode 1 and wraps after the fifth entry.
     */
    public int modeIndex = 0;
    public boolean isRegFilter = false;
    /**
     * Set once stopMonitor has been issued, so reject and onDestroy do not stop the same call
     * twice.
     */
    public boolean isReject = false;
    public boolean isMonitoring = false;
    /**
     * The user's mute choice; it is re-applied when the picture starts and when talking ends.
     */
    public boolean isMute = false;
    public boolean isSpeak = false;
    public boolean isRecording = false;
    /**
     * File of the current recording, named in the success toast when it stops.
     */
    public String pathName = "";
    public TextView tv_title;
    public ImageView iv_p_voice, iv_p_speak, iv_p_video;
    public PanoParentRelativelayout ll_panama;
    public MonitorLoadErrorView loadErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panorama);
        context = this;
        contact = (Contact) getIntent().getSerializableExtra("contact");
        connectType = getIntent().getIntExtra("connectType", 0);
        isRequestRecord = getIntent().getBooleanExtra("requestRecord", false);
        // Without a contact there is nothing to call, so the screen closes before any listener or
        // receiver is set up.
        if (contact == null) {
            finish();
            return;
        }
        tv_title = findViewById(R.id.title);
        ll_panama = findViewById(R.id.ll_panama);
        iv_p_voice = findViewById(R.id.iv_p_voice);
        iv_p_speak = findViewById(R.id.iv_p_speak);
        iv_p_video = findViewById(R.id.iv_p_video);
        tv_title.setText(TextUtils.isEmpty(contact.contactName) ? contact.contactId : contact.contactName);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.iv_mode).setOnClickListener(this);
        findViewById(R.id.iv_p_screenshot).setOnClickListener(this);
        iv_p_voice.setOnClickListener(this);
        iv_p_video.setOnClickListener(this);
        // Push-to-talk: down starts talking, up or cancel (finger slid off) stops; returning true
        // keeps the later touch events coming to this listener.
        iv_p_speak.setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                speak();
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP
                    || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                noSpeak();
            }
            return true;
        });
        // The receiver is registered before initPano, which can lead to callDevice, so no event of
        // that call arrives unheard.
        regFilter();
        loadErrorView = new MonitorLoadErrorView(context);
        // Refresh on the error view places the call again.
        loadErrorView.setRefreshClickListener(this::callDevice);
        initPano();
        // Added to the parent after initPano, so the loading and error overlay draws above what
        // initPano put there.
        ll_panama.addView(loadErrorView);
        loadErrorView.setLoading();
    }

    /** Called by the base when the PanoView is ready; binds the renderer once the call has a channel. */
    @Override
    public int callDevice() {
        // Cleared so that a call placed again after a failure can be stopped by reject.
        isReject = false;
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        SettingListener.setMonitorID(contact.contactId);
        // State 1 marks a call in progress app-wide; onDestroy sets it back to 0.
        P2PConnect.setCurrent_state(1);
        // In hotspot mode (connectType 1) the fixed password "0" is sent instead of the contact's.
        String password = connectType == 1 ? "0" : contact.getPassword();
        // Returns the channel, or a negative value when no call was placed; the device address
        // goes in as an int from Utils.ipToIntValue.
        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, password, true, 1, contact.getIpContactId(),
                contact.getIpMark(), NpcCommon.mThreeNum + ":", 1, contact.contactId, contact.subType, contact.videow,
                contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
        // The renderer is bound only for a valid channel; otherwise the loading overlay stays up
        // until refresh is tapped.
        if (channelId >= 0) {
            panoReady(true);
        }
        return channelId;
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getIntExtra defaults to 0, so a broadcast without channelId only gets through when
            // the channel is 0.
            if (channelId == -1 || intent.getIntExtra("channelId", 0) != channelId) {
                return;
            }
            if ("com.quareza.P2P_ACCEPT".equals(intent.getAction())) {
                // Accept only opens the audio channel; the picture starts on READY.
                DeviceCommander.getInstance().openAudioChannel(channelId, 1);
            } else if ("com.quareza.P2P_READY".equals(intent.getAction())) {
                isMonitoring = true;
                P2PConnect.setPlaying(true);
                loadErrorView.setVisibility(View.GONE);
                StartGetBitRate(channelId);
                startPlay(channelId);
                setPanorama(channelId, contact.getSubType());
                // Re-applies the user's mute choice to the newly playing channel.
                setMute(channelId, isMute);
                if (isRequestRecord && SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record")) {
                    startRecord();
                }
            } else if ("com.quareza.P2P_REJECT".equals(intent.getAction())) {
                isMonitoring = false;
                stopGetBitRate();
                // A running recording is stopped before the error shows, so its file is closed.
                if (isRecording) {
                    stopRecord();
                }
                loadErrorView.setVisibility(View.VISIBLE);
                // Code 0 means a wrong password; a missing code defaults to 9 and is shown like
                // any other error, with the sent text or an empty one.
                if (intent.getIntExtra("code", 9) == 0) {
                    loadErrorView.setError(getString(R.string.password_error_please_try_again));
                } else {
                    String error = intent.getStringExtra("error");
                    loadErrorView.setError(error == null ? "" : error);
                }
            }
        }
    };

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.P2P_ACCEPT");
        filter.addAction("com.quareza.P2P_READY");
        filter.addAction("com.quareza.P2P_REJECT");
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    public void speak() {
        if (!isMonitoring) {
            return;
        }
        // Talking always unmutes playback; noSpeak puts back the user's isMute choice.
        setMute(channelId, false);
        MediaPlayer.openAudioRecord(channelId);
        isSpeak = true;
        iv_p_speak.setSelected(true);
    }

    public void noSpeak() {
        // Skips an up or cancel with no talk started, for example one before monitoring began.
        if (!isSpeak) {
            return;
        }
        MediaPlayer.stopRecord();
        setMute(channelId, isMute);
        isSpeak = false;
        iv_p_speak.setSelected(false);
    }

    public void startRecord() {
        // If no file name can be built, recording is skipped without any message.
        try { pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact); } catch (NoSuchFieldException e) { return; }
        // isRecording and the button change only when the device confirms the start.
        if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
            isRecording = true;
            iv_p_video.setSelected(true);
            T.showShort(context, R.string.record_started);
        } else {
            T.showLong(context, R.string.record_not_started);
        }
    }

    public void stopRecord() {
        // State is cleared first, so the button resets whatever the device reports.
        isRecording = false;
        iv_p_video.setSelected(false);
        // A result of 0 is shown as a recording too short to keep; any other value as saved to
        // pathName.
        if (DeviceCommander.getInstance().stopRecord(channelId) == 0) {
            T.showLong(context, R.string.recoding_too_short);
        } else {
            T.showLong(context, getString(R.string.recoding_success) + pathName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            reject();
        } else if (id == R.id.iv_mode) {
            // Example: from index 4 (mode 2) one tap gives (4 + 1) % 5 = 0, back to mode 1.
            modeIndex = (modeIndex + 1) % SHOW_MODES.length;
            setShowMode(SHOW_MODES[modeIndex]);
        } else if (id == R.id.iv_p_voice) {
            isMute = !isMute;
            iv_p_voice.setSelected(isMute);
            setMute(channelId, isMute);
        } else if (id == R.id.iv_p_screenshot) {
            if (isMonitoring) {
                // Index 0 picks the user screenshot's path; captureHeader uses 1.
                String path = Utils.getScreenShotPath(contact, 0);
                captureScreenPano(-1, path);
                // Both calls are given the same path; the toast comes later from
                // onCaptureScreenResult.
                saveImage(channelId, path);
            }
        } else if (id == R.id.iv_p_video) {
            if (isRecording) {
                stopRecord();
            } else if (isMonitoring) {
                startRecord();
            }
        }
    }

    /** The screenshot's result: saved, or failed. */
    @Override
    public void onCaptureScreenResult(boolean isSuccess, int prePoint, boolean isHeaderShot) {
        T.showShort(context, isSuccess ? R.string.liveview_screenshot_saved : R.string.screenshot_failed);
    }

    @Override
    public int getSubType() {
        return contact.getSubType();
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    /**
     * Taps on the panorama do nothing on this screen.
     */
    @Override
    public void onParentClick(View view) {
    }

    @Override
    public void captureHeader() {
        // The header image is saved to the path from index 1, apart from user screenshots.
        saveImage(channelId, Utils.getScreenShotPath(contact, 1));
    }

    @Override
    public PanoParentRelativelayout initParent() {
        // The base class gets ll_panama both as the panorama parent and as its ViewGroup.
        return ll_panama;
    }

    @Override
    public ViewGroup initRelativeLayout() {
        return ll_panama;
    }

    /**
     * Only the first call stops recording, bit-rate polling and monitoring; every call finishes
     * the screen.
     */
    public void reject() {
        if (!isReject) {
            isReject = true;
            if (isRecording) {
                stopRecord();
            }
            stopGetBitRate();
            DeviceCommander.getInstance().stopMonitor(channelId);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through reject, so the call is stopped before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            reject();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Rendering is paused while the screen is not in front.
        pausePanoView();
    }

    @Override
    public void onDestroy() {
        // The flag keeps the receiver from being unregistered twice, which would throw
        // IllegalArgumentException.
        if (isRegFilter) {
            unregisterReceiver(br);
            isRegFilter = false;
        }
        // contact is null only when onCreate returned early, and then there is no call to stop.
        if (contact != null && !isReject) {
            isReject = true;
            DeviceCommander.getInstance().stopMonitor(channelId);
        }
        // Clears the shared monitor id and call state so other screens see no call in progress.
        SettingListener.setMonitorID("");
        P2PConnect.setCurrent_state(0);
        P2PConnect.setPlaying(false);
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 100000;
    }
}
