/*
 * Wraps one MonitorPlayer for a single device and sits between it and the live view. The
 * constructor points the player at the device and the video view, and sends each player callback
 * out to lists of listeners that the view and controls add. The results of record, snapshot, talk
 * and mute go out the same way. Control calls go either to the player itself (definition, mute,
 * record, snapshot, talk, and preset turns sent as user data) or to device helpers and HTTP calls
 * (pan/tilt, alarm, light, push, cloud status, P2P commands). A main-thread handler runs the
 * 15-minute viewing timer, and release stops both the timer and the player.
 */
package com.landalia.iotvideo.monitor;

import android.os.Handler;
import android.os.Looper;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.iotvideo.bean.http.DeviceCloudStatus;
import com.landalia.iotvideo.bean.penetrate.PenetratePreset;
import com.landalia.iotvideo.bean.penetrate.PenetrateShakeHead;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.alert.AlertOpenUtils;
import com.landalia.iotvideo.util.utils.device.IotDevicePenetrateUtils;
import com.landalia.iotvideo.util.utils.device.IotDeviceUserUtils;
import com.landalia.iotvideo.util.utils.device.IotReadInfoUtils;
import com.landalia.iotvideo.util.utils.preset.PresetUtils;
import com.cydara.subscribers.SubscriberListener;
import com.fenrevo.iotvideo.IPropertySettingListener;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IRecordListener;
import com.fenrevo.iotvideo.iotvideoplayer.ISnapShotListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;
import com.fenrevo.iotvideo.iotvideoplayer.IUserDataListener;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;
import com.fenrevo.iotvideo.iotvideoplayer.player.MonitorPlayer;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import sdk.device.core.DeviceCommander;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the live player of one IoT device for the live view: plays it into the video view, fans
 * its state out to the controls, and carries the live view's actions (record, snapshot, talk,
 * definition, pan/tilt, presets, alarm, light, cloud status) to the device.
 */
public class IoTMonitorPlayerOwner implements MonitorPlayerOwner {
    public static final String TAG = "IoTMonitorPlayerOwner";
    /** Live viewing is stopped after 15 minutes unless the user carries on. */
    public static final long MAX_VIEW_TIME = 15 * 60 * 1000L;

    public IoTMonitorFragment mFragment;
    public String mDeviceId;
    public boolean isApConnect;
    public IoTMonitorControl.Definition mDefinition;
    /**
     * Created with the owner and never replaced, so the owner and its player share one life, and
     * release ends both.
     */
    public MonitorPlayer mPlayer = new MonitorPlayer();
    public String mRecordPath;
    public String mSnapPath;
    public String mLastSnapShotPath;
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let a callback add a listener while a dispatch loop is iterating. The
     * add methods don't check for duplicates, so a listener added twice is called twice.
     */
    public List<IStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();
    public List<IErrorListener> mErrorListeners = new CopyOnWriteArrayList<>();
    public List<IUserDataListener> mUserDataListeners = new CopyOnWriteArrayList<>();
    public List<ISnapShotListener> mSnapShotListeners = new CopyOnWriteArrayList<>();
    public List<RecordListener> mRecordListeners = new CopyOnWriteArrayList<>();
    public List<OnTalkStateChangedListener> mTalkListeners = new CopyOnWriteArrayList<>();
    public List<OnMuteStateChangedListener> mMuteListeners = new CopyOnWriteArrayList<>();
    public List<OnResetPresetPicListener> mResetPresetPicListeners = new CopyOnWriteArrayList<>();
    public List<OnSpeedChangedListener> mSpeedListeners = new CopyOnWriteArrayList<>();
    public List<OnViewerNumChangedListener> mViewerNumListeners = new CopyOnWriteArrayList<>();
    public PresetUtils.GetPresetListListener mPresetListener;
    public OnViewMoreThan15MinListener mViewMoreThan15MinListener;
    public OnAlertListener mOnAlertListener;

    public IoTMonitorPlayerOwner(IoTMonitorFragment fragment, IoTVideoView videoView, String deviceId,
                                 boolean isApConnect, IoTMonitorControl.Definition definition) {
        mFragment = fragment;
        mDeviceId = deviceId;
        this.isApConnect = isApConnect;
        mDefinition = definition;
        mPlayer.setDataResource(deviceId);
        mPlayer.setVideoView(videoView);
        mPlayer.setStatusListener(status -> {
            // Each time the player reports status 5, the remembered definition is applied again,
            // so every start or restart of play uses the definition last chosen.
            if (status == 5 && mDefinition != null) {
                mPlayer.changeDefinition(mDefinition.value, null);
            }
            for (IStatusListener l : mStatusListeners) {
                l.onStatus(status);
            }
        });
        mPlayer.setErrorListener(error -> {
            for (IErrorListener l : mErrorListeners) {
                l.onError(error);
            }
        });
        mPlayer.setUserDataListener(data -> {
            for (IUserDataListener l : mUserDataListeners) {
                l.onReceive(data);
            }
        });
        mPlayer.setAvReceiveRateListener(bytesPerSec -> {
            for (OnSpeedChangedListener l : mSpeedListeners) {
                l.onSpeedChanged(bytesPerSec);
            }
        });
        mPlayer.setMonitorInnerUserDataLister(pv -> {
            for (OnViewerNumChangedListener l : mViewerNumListeners) {
                l.onViewerNumChanged(pv);
            }
        });
    }

    public void play() {
        mPlayer.play();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void release() {
        // Removing the handler's callbacks first keeps the 15-minute callback from firing after
        // the player is gone.
        mHandler.removeCallbacksAndMessages(null);
        mPlayer.stop();
        mPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public int getPlayState() {
        return mPlayer.getPlayState();
    }

    @Override
    public void addStatusListener(IStatusListener listener) {
        mStatusListeners.add(listener);
    }

    @Override
    public void addErrorListener(IErrorListener listener) {
        mErrorListeners.add(listener);
    }

    @Override
    public void addRecordListener(RecordListener listener) {
        mRecordListeners.add(listener);
    }

    @Override
    public void addOnTalkStateChangedListener(OnTalkStateChangedListener listener) {
        mTalkListeners.add(listener);
    }

    @Override
    public void addOnMuteStateChangedListener(OnMuteStateChangedListener listener) {
        mMuteListeners.add(listener);
        // A new mute listener is told the current state at once, so a control added after muting
        // starts in the right state.
        listener.onMuteStateChanged(mPlayer.isMute());
    }

    public void addUserDataListener(IUserDataListener listener) {
        mUserDataListeners.add(listener);
    }

    @Override
    public void addSnapShotListener(ISnapShotListener listener) {
        mSnapShotListeners.add(listener);
    }

    public void addOnResetPresetPicListener(OnResetPresetPicListener listener) {
        mResetPresetPicListeners.add(listener);
    }

    public void addOnSpeedChangedListener(OnSpeedChangedListener listener) {
        mSpeedListeners.add(listener);
    }

    public void addOnViewerNumChangedListener(OnViewerNumChangedListener listener) {
        mViewerNumListeners.add(listener);
    }

    public void setRecordPath(String recordPath) {
        mRecordPath = recordPath;
    }

    public void setSnapPath(String snapPath) {
        mSnapPath = snapPath;
    }

    public void setLastSnapShotPath(String lastSnapShotPath) {
        mLastSnapShotPath = lastSnapShotPath;
    }

    /** The definition chosen is kept for the device: the next live view of it plays with it. */
    @Override
    public void changeDefinition(IoTMonitorControl.Definition definition) {
        mDefinition = definition;
        // The definition is saved under the device id before it is applied. It is also kept in
        // mDefinition for the status-5 reapply in the constructor.
        SharedPreferencesManager.getInstance().putIoTClarity(MyApp.app, mDeviceId, definition.value);
        mPlayer.changeDefinition(definition.value, null);
    }

    /**
     * Pan/tilt: a press turns the camera towards the direction (PenetrateShakeHead directions).
     */
    @Override
    public void directionCtl(boolean isDown, int type) {
        // Only a press sends a command; a release (isDown false) is ignored.
        if (!isDown) {
            return;
        }
        PenetrateShakeHead shakeHead = new PenetrateShakeHead(IotDevicePenetrateUtils.PenetrateType.TYPE_SHAKE_HEAD);
        shakeHead.setDir(type);
        IotDevicePenetrateUtils.getInstance().shakeHead(mDeviceId, IoTUtils.entity2Json(shakeHead), null);
    }

    @Override
    public void mute(boolean mute) {
        // Listeners are told the requested state at once, without waiting for any result from the
        // player.
        mPlayer.mute(mute);
        for (OnMuteStateChangedListener l : mMuteListeners) {
            l.onMuteStateChanged(mute);
        }
    }

    public static String timeName() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. The default locale decides how the digits are written.
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date());
    }

    @Override
    public void startRecord() {
        // Returns without telling any RecordListener when no record folder is set or the player is
        // not playing.
        if (mRecordPath == null || !mPlayer.isPlaying()) {
            return;
        }
        // The file name is the contact's video info, an underscore, the time in
        // yyyy_MM_dd_HH_mm_ss form, and .mp4. onResult passes the player's code and path on to
        // each listener's onEnd.
        mPlayer.startRecord(mRecordPath, FList.getInstance().isContact(mDeviceId).getVideoInfo() + "_" + timeName() + ".mp4", new IRecordListener() {
            @Override
            public void onStartRecord() {
                for (RecordListener l : mRecordListeners) {
                    l.onStart();
                }
            }

            @Override
            public void onResult(int code, String path) {
                for (RecordListener l : mRecordListeners) {
                    l.onEnd(code, path);
                }
            }

            @Override
            public void onPositionUpdated(long videoDuration, long audioDuration) {
            }
        });
    }

    @Override
    public void stopRecord() {
        mPlayer.stopRecord();
    }

    @Override
    public void snapShot() {
        snapShot(false, false, 0);
    }

    /**
     * A preset snapshot (isPreset) with isReset refreshes the picture of preset uniqueId;
     * otherwise the snapshot listeners get it.
     */
    public void snapShot(boolean isPreset, final boolean isReset, final int uniqueId) {
        // Without a snapshot folder, nothing is taken and no listener is called.
        if (mSnapPath == null) {
            return;
        }
        // A preset's picture has no date in its name, so the album leaves it out (LocalRecUtils.getInfo).
        String name = mDeviceId + (isPreset ? "_preset_point" + System.currentTimeMillis() : "_" + timeName()) + ".jpg";
        // isPreset only picks the name: a millisecond stamp after _preset_point, or else a time
        // stamp. isReset only picks who hears the result. A preset snapshot taken without isReset
        // still goes to the snapshot listeners, and IoTMonitorView drops it by its name.
        mPlayer.snapShot(mSnapPath + File.separator + name, (code, path) -> {
            if (isReset) {
                for (OnResetPresetPicListener l : mResetPresetPicListeners) {
                    l.onResetSnap(code, path, uniqueId);
                }
            } else {
                for (ISnapShotListener l : mSnapShotListeners) {
                    l.onResult(code, path);
                }
            }
        });
    }

    /**
     * Keeps the current picture as the device's last picture (its head image).
     */
    public void snapShotLast(String fileName) {
        if (mLastSnapShotPath != null && mPlayer.isPlaying()) {
            // The picture is written under mLastSnapShotPath with the caller's file name. No
            // listener is given, so nobody hears whether it worked.
            mPlayer.snapShot(mLastSnapShotPath + File.separator + fileName, null);
        }
    }

    @Override
    public void startTalk() {
        mPlayer.startTalk(talkListener(true));
    }

    @Override
    public void stopTalk() {
        mPlayer.stopTalk(talkListener(false));
    }

    public IPropertySettingListener talkListener(final boolean talking) {
        return (errorCode, errorMsg) -> {
            // Only a zero error code notifies anyone; on failure the talk listeners keep their old
            // state.
            if (errorCode == 0) {
                for (OnTalkStateChangedListener l : mTalkListeners) {
                    l.onTalkStateChanged(talking);
                }
            }
        };
    }

    /**
     * Turns the camera to preset uniqueId; the device answers over user data with msgId.
     */
    public void shakeToPreset(int uniqueId, int msgId) {
        PenetratePreset preset = new PenetratePreset(IotDevicePenetrateUtils.PenetrateType.TYPE_PRESET);
        preset.msgId = msgId;
        preset.setData(PenetratePreset.TYPE_SHAKE, new int[]{uniqueId});
        // Goes over the player's user-data channel, unlike directionCtl, which goes through
        // IotDevicePenetrateUtils. The device's answer arrives through the user-data listeners.
        mPlayer.sendUserData(IoTUtils.entity2Json(preset).getBytes());
    }

    /** Keeps the listener of the device's preset list and loads the list for it. */
    public void getPresetListener(PresetUtils.GetPresetListListener listener) {
        mPresetListener = listener;
        getPresetList(mDeviceId);
    }

    public void getPresetList(String deviceId) {
        // Without a listener stored by getPresetListener, the call does nothing.
        if (mPresetListener != null) {
            PresetUtils.getInstance().getPresetList(deviceId, mPresetListener);
        }
    }

    public void getCloudStatus(final OnDeviceCloudStatus listener) {
        IoTVideoHttpSend.getInstance().getDeviceCloudStatus(mDeviceId, new SubscriberListener<DeviceCloudStatus>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNext(DeviceCloudStatus status) {
                // onStart is empty, so the listener hears only the status or the error code.
                listener.getStatus(status);
            }

            @Override
            public void onError(String errorCode, Throwable throwable) {
                listener.onError(errorCode);
            }
        });
    }

    public void setOnAlertListener(OnAlertListener listener) {
        mOnAlertListener = listener;
    }

    public void openIotAlert(String deviceId) {
        openOrCloseIotAlert(deviceId, true);
    }

    public void closeIotAlert(String deviceId) {
        openOrCloseIotAlert(deviceId, false);
    }

    public void openOrCloseIotAlert(String deviceId, boolean open) {
        AlertOpenUtils.openOrCloseAlert(deviceId, 0, open, (code, position, isOpen) -> {
            // The listener is read only when the answer arrives, so one cleared in the meantime
            // gets nothing. Code 0 counts as success, and any other code is passed on as text.
            if (mOnAlertListener == null) {
                return;
            }
            if (code == 0) {
                mOnAlertListener.closeAlertSuccess();
            } else {
                mOnAlertListener.closeAlertFailed(String.valueOf(code));
            }
        });
    }

    public void openOrCloseLight(String deviceId, final boolean open, final OnLightListener listener) {
        IotDevicePenetrateUtils.getInstance().changeWhiteLightMode(deviceId, open, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {
            @Override
            public void onPenetrateSuccess(String data) {
                // On success the requested state is reported. On error the opposite one is, which
                // is the state the light was asked to leave.
                listener.onResult(true, open);
            }

            @Override
            public void onPenetrateError(int errorCode) {
                listener.onResult(false, !open);
            }
        });
    }

    /**
     * Stops the device's alarm pushes for the no-disturb time.
     */
    public void cancelPush(String deviceId, final OnCancelPushListener listener) {
        // Push is changed to IotReadInfoUtils.DEFAULT_PUSH_TIME. The listener hears only success
        // or failure, not the error code or message.
        IotDeviceUserUtils.getInstance().modifyPush(deviceId, IotReadInfoUtils.DEFAULT_PUSH_TIME, new IotDeviceUserUtils.OnWriteUserListener() {
            @Override
            public void onWriteUserSuccess() {
                listener.onResult(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onResult(false);
            }
        });
    }

    public void closeIotSound(String deviceId) {
        if (mOnAlertListener != null) {
            // closeTSoundStart is raised before the request goes out. The view can then show
            // progress until closeSoundSuccess or closeSoundFailed arrives.
            mOnAlertListener.closeTSoundStart();
        }
        IotDevicePenetrateUtils.getInstance().closeVoice(deviceId, new IotDevicePenetrateUtils.OnPenetrateListener<String>() {
            @Override
            public void onPenetrateSuccess(String data) {
                if (mOnAlertListener != null) {
                    mOnAlertListener.closeSoundSuccess();
                }
            }

            @Override
            public void onPenetrateError(int errorCode) {
                if (mOnAlertListener != null) {
                    mOnAlertListener.closeSoundFailed(String.valueOf(errorCode));
                }
            }
        });
    }

    /** Disarms a P2P device. */
    public void closeGAlert(Contact contact) {
        if (contact != null) {
            // Goes through the P2P DeviceCommander with the contact's id, password and IP, not
            // through the IoT player. A null contact sends nothing.
            DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
        }
    }

    /** Turns a P2P device's alarm sound off. */
    public void closeGSound(Contact contact) {
        if (contact != null) {
            DeviceCommander.getInstance().setSpecialAlarmSound(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
        }
    }

    public void setOnViewMoreThan15MinListener(OnViewMoreThan15MinListener listener) {
        mViewMoreThan15MinListener = listener;
    }

    public Runnable mViewTimeRunnable = () -> {
        // Fires once for each schedule and is not posted again here.
        if (mViewMoreThan15MinListener != null) {
            mViewMoreThan15MinListener.onViewMoreThan15Min();
        }
    };

    public void startSchedule() {
        // Removing the pending callback first keeps only one timer, so each call restarts the full
        // 15 minutes from now.
        mHandler.removeCallbacks(mViewTimeRunnable);
        mHandler.postDelayed(mViewTimeRunnable, MAX_VIEW_TIME);
    }

    public void resetSchedule() {
        // Restarts the timer from now, the same as startSchedule.
        startSchedule();
    }
}
