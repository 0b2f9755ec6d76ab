/*
 * Runs a portrait live view of one camera over a P2P channel and lets the user steer it, zoom it
 * and switch its lens. onCreate reads the contact from the intent, builds the views, registers the
 * receiver and calls callDevice, which stores the returned channel id. The receiver then drives
 * the session through accept, ready and reject broadcasts that carry that channel id. It also
 * tracks the lens position and active-lens replies for the same device. Steering, pinch, talk,
 * screenshot and starting a recording act only while isMonitoring is true, and reject and
 * onDestroy share isReject so the monitor is not stopped twice.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.P2PConnect;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.AppConfig;
import com.landalia.global.NpcCommon;
import com.landalia.utils.HeadShakePermissionUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.control.CameraSteeringWheelView;
import com.landalia.widget.control.ThreeDGestureView;
import com.p2p.core.Base3DGestureActivity;
import com.p2p.core.MediaPlayer;

import app.netconfig.NetUtils2;
import sdk.device.core.DeviceCommander;

/**
 * Portrait live view of the optical zoom (HXST) cameras: steering wheel and pinch (3D positioning)
 * aim the camera, the zoom buttons step the lens position 0..10 (at most once every 4 s, as the
 * landscape screen), the lens button switches the double camera; sound, talk (hold), screenshot and
 * local recording. Full screen opens ChangeFocusZoomLandActivity.
 */
public class ChangeFocusZoomActivity extends Base3DGestureActivity
        implements View.OnClickListener, CameraSteeringWheelView.DirectionCallBack {
    public Context context;
    public Contact contact;
    public int connectType;
    public boolean isRequestRecord;
    /**
     * Stays -1 until callDevice returns a channel; while it is -1, or differs from a broadcast's
     * "channelId", the receiver ignores the session broadcasts.
     */
    public int channelId = -1;
    /**
     * Last known lens position, 0..10, set by device replies and by each step that is actually
     * sent; the zoom buttons step from this value.
     */
    public int currentPosition = 0;
    /**
     * Width/height of the stream (16:9 by default, 4:3 when the accept broadcast's scale flag is
     * 0), passed to the pinch-to-position mapping.
     */
    public float ratio = 1.7777778F;
    /**
     * Set once br is registered, so onDestroy unregisters only a receiver that was registered.
     */
    public boolean isRegFilter = false;
    /**
     * Set when this screen has stopped the monitor and cleared again by each new callDevice.
     */
    public boolean isReject = false;
    public boolean isMonitoring = false;
    /**
     * The user's own mute choice; it is reapplied when the stream becomes ready and after talking
     * ends.
     */
    public boolean isMute = false;
    public boolean isSpeak = false;
    public boolean isRecording = false;
    /**
     * File name of the current recording, appended to the success message when recording stops.
     */
    public String pathName = "";
    public TextView tv_title;
    public ImageView iv_p_voice, iv_p_speak, iv_p_video, zoom_control_iv;
    public RelativeLayout layout_p2p;
    public CameraSteeringWheelView portraitWheelView;
    public ThreeDGestureView threeDGestureView;
    public MonitorLoadErrorView loadErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_focus_zoom);
        context = this;
        contact = (Contact) getIntent().getSerializableExtra("contact");
        connectType = getIntent().getIntExtra("connectType", 0);
        isRequestRecord = getIntent().getBooleanExtra("requestRecord", false);
        // A missing contact finishes the screen before initUI, which reads contact fields, can
        // run.
        if (contact == null) {
            finish();
            return;
        }
        initUI();
        // The receiver is registered before the call so the accept and ready broadcasts for the
        // new channel are not missed.
        regFilter();
        callDevice();
    }

    public void initUI() {
        tv_title = findViewById(R.id.title);
        layout_p2p = findViewById(R.id.layout_p2p);
        pView = findViewById(R.id.p2pview);
        iv_p_voice = findViewById(R.id.iv_p_voice);
        iv_p_speak = findViewById(R.id.iv_p_speak);
        iv_p_video = findViewById(R.id.iv_p_video);
        zoom_control_iv = findViewById(R.id.zoom_control_iv);
        portraitWheelView = findViewById(R.id.portrait_wheel_view);
        tv_title.setText(TextUtils.isEmpty(contact.contactName) ? contact.contactId : contact.contactName);
        // Every id in this array is routed to onClick.
        int[] clickIds = {R.id.back_btn, R.id.iv_full_screen, R.id.iv_p_voice, R.id.iv_p_screenshot, R.id.iv_p_video,
                R.id.zoom_out_iv, R.id.zoom_in_iv, R.id.zoom_control_iv};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Talk is hold-to-talk: press opens the microphone, and release or cancel closes it, so an
        // interrupted gesture does not leave it open. Returning true consumes the press so the
        // release reaches this listener too.
        iv_p_speak.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                speak();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                noSpeak();
            }
            return true;
        });
        portraitWheelView.setDirectionCallBack(this);
        threeDGestureView = new ThreeDGestureView(context);
        loadErrorView = new MonitorLoadErrorView(context);
        // The refresh button on the error overlay retries the whole call.
        loadErrorView.setRefreshClickListener(this::callDevice);
        // The loading/error overlay sits on top of the video layout until the ready broadcast
        // hides it.
        layout_p2p.addView(loadErrorView);
        initP2PView(contact.contactType, 1);
    }

    public void callDevice() {
        isReject = false;
        // The overlay shows loading for each attempt, including retries from its refresh button.
        loadErrorView.setVisibility(View.VISIBLE);
        loadErrorView.setLoading();
        SettingListener.setMonitorID(contact.contactId);
        P2PConnect.setCurrent_state(1);
        // connectType 1 sends the fixed password "0" instead of the contact's stored password.
        String password = connectType == 1 ? "0" : contact.getPassword();
        // The returned id becomes channelId, which filters the session broadcasts and is used by
        // every later channel call.
        channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum, password, true, 1, contact.getIpContactId(),
                contact.getIpMark(), NpcCommon.mThreeNum + ":", AppConfig.VideoMode, contact.contactId, contact.subType,
                contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress));
    }

    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A position reply counts only for this device, with result 0 and a value in 0..10,
            // e.g. value 7 sets currentPosition to 7 and value 12 is ignored. The return keeps
            // device replies away from the channel filter below.
            if ("com.quareza.RET_GET_FOCUS_ZOOM_POSITION".equals(action) || "com.quareza.RET_SET_FOCUS_ZOOM_POSITION".equals(action)) {
                int value = intent.getIntExtra("value", -1);
                if (contact.getRealContactID().equals(intent.getStringExtra("deviceId"))
                        && intent.getIntExtra("result", -1) == 0 && value >= 0 && value <= 10) {
                    currentPosition = value;
                }
                return;
            } else if ("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM".equals(action)) {
                int result = intent.getIntExtra("result", -1);
                if (contact.getRealContactID().equals(intent.getStringExtra("deviceId")) && result != -1) {
                    // The lowest byte holds the active lens; 2 is the tele lens.
                    zoom_control_iv.setVisibility(View.VISIBLE);
                    // In the big-endian four-byte array, index 3 is the lowest byte, so a result
                    // of 2 selects the button.
                    zoom_control_iv.setSelected(NetUtils2.intToBytesBigEndian(result)[3] == 2);
                }
                return;
            } else if ("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM".equals(action)) {
                if (contact.getRealContactID().equals(intent.getStringExtra("deviceId"))) {
                    if (intent.getIntExtra("result", -1) == 0) {
                        // The request in onClick asked for the other lens, so a successful ack
                        // flips the selection; on failure the button keeps its state.
                        zoom_control_iv.setSelected(!zoom_control_iv.isSelected());
                    } else {
                        T.showShort(context, R.string.set_failed);
                    }
                }
                return;
            }
            // A missing "channelId" extra reads as 0, which does not match a real channel and is
            // dropped.
            if (channelId == -1 || intent.getIntExtra("channelId", 0) != channelId) {
                return;
            }
            if ("com.quareza.P2P_ACCEPT".equals(action)) {
                int[] type = intent.getIntArrayExtra("type");
                if (type != null && type.length > 1) {
                    pView.setType(type[0]);
                    pView.setScale(type[1]);
                    // A scale flag of 0 gives 4:3 (1.3333334); any other value gives 16:9
                    // (1.7777778).
                    ratio = type[1] == 0 ? 1.3333334F : 1.7777778F;
                }
                setPanorama(channelId, 0);
                pView.initChannel(channelId);
                // Audio is opened only after the video channel is initialised.
                DeviceCommander.getInstance().openAudioChannel(channelId, 1);
            } else if ("com.quareza.P2P_READY".equals(action)) {
                isMonitoring = true;
                P2PConnect.setPlaying(true);
                loadErrorView.setVisibility(View.GONE);
                // The wheel is enabled unless HeadShakePermissionUtil reports the permission
                // closed for this contact.
                portraitWheelView.setViewEnable(!HeadShakePermissionUtil.permissionClose(contact));
                pView.startChannel(channelId);
                StartGetBitRate(channelId);
                setMute(channelId, isMute);
                // Recording starts automatically only when the starter asked for it and the
                // auto-record system setting is on.
                if (isRequestRecord && SharedPreferencesManager.getInstance().getSystemSet(context, "alarm_monitor_auto_record")) {
                    startRecord();
                }
            } else if ("com.quareza.P2P_REJECT".equals(action)) {
                isMonitoring = false;
                stopGetBitRate();
                // A running recording is stopped before the view is released.
                if (isRecording) {
                    stopRecord();
                }
                pView.release();
                loadErrorView.setVisibility(View.VISIBLE);
                // Code 0 means a wrong password; a missing code defaults to 9 and shows the
                // "error" text, or empty text when that is null.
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
        filter.addAction("com.quareza.RET_GET_FOCUS_ZOOM_POSITION");
        filter.addAction("com.quareza.RET_SET_FOCUS_ZOOM_POSITION");
        filter.addAction("com.quareza.RET_GET_DOUBLE_CAMERA_ZOOM");
        filter.addAction("com.quareza.ACK_RET_SET_DOUBLE_CAMERA_ZOOM");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach br.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    /** Lens position 0..10; a step within 4 s of the last one sent is dropped. */
    public void setFocusZoom(int position) {
        // The position is clamped to 0..10, so pressing zoom in at position 10 asks for 10 again
        // rather than 11.
        position = Math.max(0, Math.min(10, position));
        long timeNow = System.currentTimeMillis();
        // The last send time lives in preferences rather than in a field, so it outlives this
        // screen. For example, a send at 0 ms followed by a press at 3000 ms is dropped, while a
        // press at 4001 ms is sent. A dropped step leaves currentPosition unchanged.
        if (timeNow - SharedPreferencesManager.getInstance().getFocusZoomTime(context) > 4 * 1000) {
            DeviceCommander.getInstance().setFocusZoom(contact.getRealContactID(), contact.getPassword(), position, contact.getDeviceIp());
            currentPosition = position;
            SharedPreferencesManager.getInstance().putFocusZoomTime(context, timeNow);
        }
    }

    @Override
    public void onDirectionChange(CameraSteeringWheelView.CommandOption option, byte[] sectorSelect) {
        // Wheel commands are ignored until the stream is ready.
        if (isMonitoring) {
            MediaPlayer.getInstance().native_p2p_hxst_control(channelId, option.cmdOption, sectorSelect);
        }
    }

    @Override
    public void onZoomPicture(float xDown, float yDown, float xUp, float yUp, MoveLinerAction moveLinerAction) {
        if (!isMonitoring) {
            return;
        }
        // The gesture view turns the pinch rectangle, the layout size and ratio into a positioning
        // command, which is sent on the same channel; a failed mapping sends nothing.
        threeDGestureView.onZoomPicture(xDown, yDown, xUp, yUp, layout_p2p, moveLinerAction, ratio,
                new ThreeDGestureView.GestureMoveListener() {
                    @Override
                    public void onSuccess(CameraSteeringWheelView.CommandOption option, byte[] bytes) {
                        MediaPlayer.getInstance().native_p2p_hxst_control(channelId, option.cmdOption, bytes);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    public void speak() {
        if (!isMonitoring) {
            return;
        }
        // The channel is unmuted while talking whatever isMute says; noSpeak restores the user's
        // choice.
        setMute(channelId, false);
        MediaPlayer.openAudioRecord(channelId);
        isSpeak = true;
        iv_p_speak.setSelected(true);
    }

    public void noSpeak() {
        // This guard makes a release that had no matching press (e.g. before the stream was ready)
        // do nothing.
        if (!isSpeak) {
            return;
        }
        MediaPlayer.stopRecord();
        setMute(channelId, isMute);
        isSpeak = false;
        iv_p_speak.setSelected(false);
    }

    public void startRecord() {
        // If no file name can be built, recording silently does not start.
        try { pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, contact); } catch (NoSuchFieldException e) { return; }
        // isRecording and the button state change only when the device reports that recording
        // started.
        if (DeviceCommander.getInstance().startRecord(channelId, pathName)) {
            isRecording = true;
            iv_p_video.setSelected(true);
            T.showShort(context, R.string.record_started);
        } else {
            T.showLong(context, R.string.record_not_started);
        }
    }

    public void stopRecord() {
        // The flags are cleared before the stop call, so the button resets whatever the result is.
        isRecording = false;
        iv_p_video.setSelected(false);
        // A return of 0 is reported as a recording that was too short; otherwise the saved file
        // name is shown.
        if (DeviceCommander.getInstance().stopRecord(channelId) == 0) {
            T.showLong(context, R.string.recoding_too_short);
        } else {
            T.showLong(context, getString(R.string.recoding_success) + pathName);
        }
    }

    @Override
    public void onCaptureScreenResult(boolean isSuccess, int prePoint, boolean isHeaderShot) {
        T.showShort(context, isSuccess ? R.string.liveview_screenshot_saved : R.string.liveview_screenshot_failed);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            reject();
        } else if (id == R.id.iv_full_screen) {
            // This session is stopped before the landscape screen opens, which gets the contact
            // and connectType but not the auto-record flag.
            reject();
            Intent intent = new Intent(this, ChangeFocusZoomLandActivity.class);
            intent.putExtra("contact", contact);
            intent.putExtra("connectType", connectType);
            startActivity(intent);
        } else if (id == R.id.iv_p_voice) {
            // Mute toggles even before the stream is ready; the new state is applied to the
            // channel and reapplied on ready.
            isMute = !isMute;
            iv_p_voice.setSelected(isMute);
            setMute(channelId, isMute);
        } else if (id == R.id.iv_p_screenshot) {
            if (isMonitoring) {
                captureScreen(-1);
            }
        } else if (id == R.id.iv_p_video) {
            // Stopping is allowed even after monitoring ended; starting needs a live stream.
            if (isRecording) {
                stopRecord();
            } else if (isMonitoring) {
                startRecord();
            }
        } else if (id == R.id.zoom_out_iv) {
            // Both the fast-double-click filter and the 4 s limit in setFocusZoom must pass for a
            // step to be sent.
            if (!Utils.isFastDoubleClick()) {
                setFocusZoom(currentPosition - 1);
            }
        } else if (id == R.id.zoom_in_iv) {
            if (!Utils.isFastDoubleClick()) {
                setFocusZoom(currentPosition + 1);
            }
        } else if (id == R.id.zoom_control_iv) {
            // Asks for the other lens: lens 1 when tele is shown selected, otherwise lens 2. The
            // selection changes only when the ack broadcast arrives.
            DeviceCommander.getInstance().setCameraZoom(contact.getRealContactID(), contact.getPassword(),
                    zoom_control_iv.isSelected() ? 1 : 2, contact.getDeviceIp());
        }
    }

    public void reject() {
        // Teardown runs once per call session, but finish runs every time.
        if (!isReject) {
            isReject = true;
            if (isRecording) {
                stopRecord();
            }
            stopGetBitRate();
            DeviceCommander.getInstance().stopMonitor(channelId);
            pView.release();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through reject so the monitor is stopped before the screen closes.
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
        // This covers a screen that closes without going through reject. The contact check covers
        // onCreate finishing early, when no call was made.
        if (contact != null && !isReject) {
            isReject = true;
            DeviceCommander.getInstance().stopMonitor(channelId);
        }
        // Clears the global monitor id and connection state that callDevice and the ready
        // broadcast set.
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
