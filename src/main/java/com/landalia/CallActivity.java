/*
 * Runs one outgoing or incoming call screen. onCreate reads the contact and call id, registers for
 * the call-state broadcasts, then places the call; the channel id it gets back ties every later
 * broadcast to this screen. Accept sets up the picture and audio channel, ready starts video,
 * bitrate and the microphone, and reject or hang-up tears down once and closes. The flags isHangUp
 * and isConnected decide which teardown steps still run, and onDestroy resets the shared call
 * state that call() set.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.MediaPlayer;

import sdk.device.core.DeviceCommander;

/**
 * Video call with a contact (device list, contact type 3): calls "callId" with call type "type"
 * (0, talk), shows the picture once the other side is ready, talks both ways while connected,
 * and ends on hang-up or when the other side rejects.
 */
public class CallActivity extends BaseMonitorActivity implements View.OnClickListener {
    public Context context;
    public Contact contact;
    public String callId;
    public boolean isOutCall;
    public int type;
    /**
     * Stays -1 until call() returns a channel, and the receiver drops every broadcast while it is
     * still -1.
     */
    public int channelId = -1;
    public boolean isRegFilter = false;
    /**
     * Set by whichever teardown runs first, so the recorder, bitrate and view are released only
     * once. It also makes onDestroy skip cancelCall.
     */
    public boolean isHangUp = false;
    public boolean isMute = false;
    /**
     * Becomes true only on P2P_READY, the one place the audio recorder opens, so stopRecord runs
     * only when recording was started.
     */
    public boolean isConnected = false;
    public TextView tv_name, tv_state;
    public ImageView iv_voice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        context = this;
        contact = (Contact) getIntent().getSerializableExtra("contact");
        callId = getIntent().getStringExtra("callId");
        isOutCall = getIntent().getBooleanExtra("isOutCall", true);
        type = getIntent().getIntExtra("type", 0);
        // Checked before the receiver is registered, so an early finish leaves isRegFilter false
        // and onDestroy does not unregister.
        if (contact == null || TextUtils.isEmpty(callId)) {
            finish();
            return;
        }
        tv_name = findViewById(R.id.tv_name);
        tv_state = findViewById(R.id.tv_state);
        iv_voice = findViewById(R.id.iv_voice);
        pView = findViewById(R.id.p2pview);
        tv_name.setText(TextUtils.isEmpty(contact.contactName) ? callId : contact.contactName);
        findViewById(R.id.tv_hangup).setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        initP2PView(contact.contactType, 1);
        regFilter();
        call();
    }

    public void call() {
        // Marks this id as the monitored one and the connection state as 1 before dialing;
        // onDestroy sets them back to "" and 0.
        SettingListener.setMonitorID(callId);
        P2PConnect.setCurrent_state(1);
        P2PConnect.setCurrent_call_id(callId);
        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, contact.getPassword(), isOutCall, type, callId,
                contact.getIpMark(), NpcCommon.mThreeNum + ":", AppConfig.VideoMode, callId, contact.subType,
                contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other channels are ignored. One without "channelId" reads as 0 and is
            // dropped unless the channel really is 0.
            if (channelId == -1 || intent.getIntExtra("channelId", 0) != channelId) {
                return;
            }
            if ("com.quareza.P2P_ACCEPT".equals(intent.getAction())) {
                int[] types = intent.getIntArrayExtra("type");
                // The array must carry both the picture type and the scale. A shorter or missing
                // array leaves the view's current settings in place.
                if (types != null && types.length > 1) {
                    pView.setType(types[0]);
                    pView.setScale(types[1]);
                }
                pView.initChannel(channelId);
                DeviceCommander.getInstance().openAudioChannel(channelId, 1);
            } else if ("com.quareza.P2P_READY".equals(intent.getAction())) {
                isConnected = true;
                P2PConnect.setPlaying(true);
                tv_state.setVisibility(View.GONE);
                pView.startChannel(channelId);
                StartGetBitRate(channelId);
                // A call talks both ways for as long as it lasts.
                setMute(channelId, isMute);
                MediaPlayer.openAudioRecord(channelId);
            } else if ("com.quareza.P2P_REJECT".equals(intent.getAction())) {
                String error = intent.getStringExtra("error");
                // A missing "code" reads as 9, so only an explicit 0 shows the password message.
                // Any other code shows the sent error text, if there is one.
                if (intent.getIntExtra("code", 9) == 0) {
                    T.showShort(context, R.string.password_error_please_try_again);
                } else if (!TextUtils.isEmpty(error)) {
                    T.showShort(context, error);
                }
                // This path releases local resources but sends neither cancelCall nor hangUp.
                // Setting isHangUp here also keeps onDestroy from cancelling.
                if (!isHangUp) {
                    isHangUp = true;
                    if (isConnected) {
                        MediaPlayer.stopRecord();
                    }
                    stopGetBitRate();
                    pView.release();
                }
                finish();
            }
        }
    };

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.P2P_ACCEPT");
        filter.addAction("com.quareza.P2P_READY");
        filter.addAction("com.quareza.P2P_REJECT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    public void hangUp() {
        // Both the back key and the hang-up button land here. The flag lets only the first call
        // tear down, but finish runs every time.
        if (!isHangUp) {
            isHangUp = true;
            if (isConnected) {
                MediaPlayer.stopRecord();
            }
            stopGetBitRate();
            DeviceCommander.getInstance().cancelCall(channelId);
            DeviceCommander.getInstance().hangUp();
            pView.release();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_hangup) {
            hangUp();
        } else if (v.getId() == R.id.iv_voice) {
            // The icon's selected state mirrors isMute. P2P_READY applies isMute again, so a
            // toggle made before the connection still holds once video starts.
            isMute = !isMute;
            iv_voice.setSelected(isMute);
            setMute(channelId, isMute);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumed so that back never closes the screen without hanging up first.
            hangUp();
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
        // Reached when the screen is destroyed before hangUp or a reject has run. contact is null
        // only after the early finish, where no call was placed.
        if (contact != null && !isHangUp) {
            DeviceCommander.getInstance().cancelCall(channelId);
        }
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
