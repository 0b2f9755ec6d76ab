/*
 * Runs a screen that shows live video from several devices at once, one tile per device id.
 * `initData` must run first: it registers the broadcast receiver, creates the lookup maps and
 * handler, and sets global playback state. Then `initMonitorView` builds each tile and places a
 * P2P call, recording the returned channel id against the contact id. Because later broadcasts
 * carry only a channel id, the receiver uses those maps to route accept, ready, window-ready,
 * display and reject events to the right tile. Leaving the screen, by double tap, back or an alarm
 * jump, unregisters the receiver, releases every tile, rejects every channel and, 400 ms later,
 * opens the next screen and finishes.
 */
package com.landalia.monitor.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltara.pano.PanoView;
import com.landalia.P2PConnect;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.entity.AlarmMessage;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.iotvideo.monitor.IoTMonitorActivity;
import com.landalia.monitor.view.IMultiMonitorView;
import com.landalia.utils.AlarmUnbindUtil;
import com.landalia.utils.CheckActivityUseableUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.MonitorCloseVoiceUtil;
import com.landalia.utils.NewMessageDialogUtil;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.utils.ValidPwdUtil;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.AlarmCloseVoice;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorItemView;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PView;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import lib.p2p.core.P2PGestureDetector;
import sdk.p2p.core.task.TaskExecutor;
import app.netconfig.ActionTrackUtil;
import app.netconfig.NetUtils2;
import app.pano.callback.PanoListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the `WeakHandler` target, so delayed messages arrive in `handleMsg`, and as the player's
 * PTS listener, so per-channel video timestamps arrive in `vVideoPTS`.
 */
public class MultiMonitorPresenter extends BaseMonitorPresenter<IMultiMonitorView> implements WeakHandler.IHandler, MediaPlayer.VideoPTSListener {
    public static final String TAG = "MultiMonitorPresenter";

    public Activity mActivity;
    public IMultiMonitorView iBaseMonitorView;
    /**
     * Device ids shown on this screen. The first entry becomes the global monitor id, so the list
     * must not be empty when `initData` runs. Its size also decides the zoom direction in
     * `zoomVideoFillView`.
     */
    public ArrayList<String> mList;// 多画面监控的设备id列表

    /**
     * Message codes for `mHandler`. `HIDE_TITLE` is sent once, `HIDE_TIME` after `initData`.
     * `HIDE_ALARM_MSG` is sent 15 s after each alarm dialog appears.
     */
    public static final int HIDE_TITLE = 17;// 隐藏标题
    public static final int HIDE_ALARM_MSG = 36;// 隐藏报警框
    public WeakHandler mHandler;

    /**
     * `doubleClick` lets `doubleClickIntent` run its teardown and jump only once. `rejected` lets
     * `reject(boolean)` tear channels down once; `callDevice` clears it again.
     */
    public boolean doubleClick;
    public boolean rejected;
    /**
     * Lets `unregisterFilter` be called more than once. Unregistering a receiver that is not
     * registered throws `IllegalArgumentException` on Android.
     */
    public boolean isRegFilter = false; // 广播注册标志

    public static final long HIDE_TIME = 5 * 1000;
    public static final int VIDEO_FRAME_RATE = 15;

    /**
     * Filled by `callDevice` for every call attempt, including failed ones with a negative channel
     * id. Two failed calls returning the same negative id overwrite each other. Every broadcast
     * handler starts from this map.
     */
    public Map<Integer, String> map; //videoChannel-contactId
    /**
     * Filled only when a call succeeds. A channel that failed or was never answered has no tile
     * here, and handlers only log for it.
     */
    public Map<Integer, MonitorItemView> viewMap; // videoChannel-View
    /**
     * Holds time labels for panorama channels only; they are created when the first frame is
     * displayed. `vVideoPTS` looks labels up here and ignores channels without one.
     */
    public Map<Integer, MoniterTimeTextview> timeTextViewMap;

    public Contact currentContact;
    public Dialog passworddialog;
    public AlarmMessage alarmMessage;
    public NormalDialog alarmDialog;

    /**
     * Supplies this presenter to `MediaPlayer` as its PTS listener.
     */
    public WeakReference<MultiMonitorPresenter> weakReference;


    /**
     * Contact ids that have already used their one automatic retry in `callDevice`. Nothing here
     * ever removes an id, so once a contact has been retried, any later failed call for it shows
     * the busy error at once.
     */
    public ArrayList<String> tryCallLists;
    /**
     * A snapshot of the global contact list, taken in `initData`. Every lookup falls back to
     * `FList.getContactById` when an id is missing.
     */
    public Map<String, Contact> contactMap;

    /**
     * Once true, the `P2PView` callbacks installed in `successListener` stop driving their
     * channels, and `showError` no longer disables playback. `reject(boolean)` overwrites it with
     * its argument.
     */
    public boolean rejectMonitor;

    /**
     * Only stores its arguments. The maps, the handler and the receiver do not exist until
     * `initData` runs, so no other method may be used before that.
     */
    public MultiMonitorPresenter(Activity activity, IMultiMonitorView iBaseMonitorView, ArrayList<String> mList, Contact currentContact) {
        LogUtils.d(TAG,"MultiMonitorPresenter init");
        this.mActivity = activity;
        this.iBaseMonitorView = iBaseMonitorView;
        this.mList = mList;
        this.currentContact = currentContact;
        weakReference = new WeakReference<>(this);
    }

    @Override
    public void initData() {
        // Registers for P2P and alarm broadcasts before any call is placed, so no accept or ready
        // event for a channel created in `initMonitorView` can be missed.
        registerFilter();
        doubleClick = false;
        rejected = false;

        map = new HashMap<>();
        viewMap = new HashMap<>();
        contactMap = new HashMap<>();
        timeTextViewMap = new HashMap<>();
        tryCallLists = new ArrayList<>();
        mHandler = new WeakHandler(this);

        saveContact();

        // Marks the global P2P state as connected and playing. `resetConnectStatus` sets it back
        // to 0 and false when tiles are paused.
        P2PConnect.setCurrent_state(1);
        P2PConnect.setPlaying(true);
        SettingListener.setMonitorID(mList.get(0));

        LogUtils.d(TAG,"initData setVideoPTSListener");
        MediaPlayer.getInstance().setVideoPTSListener(weakReference.get());

        mHandler.sendEmptyMessageDelayed(HIDE_TITLE, HIDE_TIME);// 隐藏标题
        rejectMonitor = false;
    }

    /**
     * Builds one tile for a device and starts its stream. Plain devices get a `P2PView` sized from
     * the root's measured size and are called at once. Panorama devices are only called once their
     * `PanoView` reports ready, through `panoReady`. If the contact cannot be found, nothing is
     * added.
     */
    public void initMonitorView(String contactId, RelativeLayout rootView) {
        Contact contact = contactMap.get(contactId);
        if (contact == null) {
            contact = FList.getInstance().getContactById(contactId);
        }
        if (contact == null) {
            LogUtils.e(TAG,"initMonitorView contact is null:" + contactId);
            return;
        }
        LogUtils.d(TAG,"initMonitorView" + contact.getSubType() + "," + contact.isPanorama() + "," + contact.contactId);
        // Type 1 means a panorama tile with a `PanoView`; type 2 means a plain tile with a
        // `P2PView`. The same value picks the refresh action below.
        int type = contact.isPanorama() ? 1 : 2;
        MonitorItemView itemView = new MonitorItemView(mActivity, type);   //初始化view
        MonitorLoadErrorView loadErrorView = itemView.getLoadErrorView();
        rootView.addView(itemView);
        itemView.setDeviceTv(TextUtils.isEmpty(contact.contactName) ? contact.contactId :contact.contactName);
        // `contact` is reassigned above, so the anonymous listeners need this effectively final
        // copy.
        final Contact finalContact = contact;
        // The refresh button on the error overlay repeats the tile's start path. Plain tiles call
        // again. Panorama tiles reload the `PanoView`, and its next ready event calls again.
        loadErrorView.setRefreshClickListener(new MonitorLoadErrorView.refreshClickListener() {
            @Override
            public void onRefresh() {
                LogUtils.d(TAG,"loadErrorView onRefresh contact:" + contactId);
                if (type != 1) {
                    callDevice(finalContact, itemView, successListener);
                } else {
                    PanoView panoView = itemView.getPanoView();
                    if (panoView != null) {
                        panoView.reload();
                    }
                }
                LogUtils.d(TAG,"loadErrorView VISIBLE onRefresh contactId:" + contactId);
            }
        });
        if (type != 1) {
            P2PView p2PView = itemView.getP2PView();
            p2PView.setLayoutType(1);
            p2PView.setCallBack(true);
            p2PView.setGestureDetector(new P2PGestureDetector(mActivity,new GestureListener(contact),null,true));
            p2PView.setDeviceType(contact.contactType);

            // These are 0 if the root has not been laid out yet, and the `P2PView` would then
            // receive a zero screen size.
            int screen_W = rootView.getMeasuredWidth();
            int screen_H = rootView.getMeasuredHeight();
            p2PView.setScreen_W(screen_W);
            p2PView.setScreen_H(screen_H);
            callDevice(contact,itemView,successListener);
        } else {
            PanoView panoView = itemView.getPanoView();
            panoView.setClickListenerCallback(new PanoView.ClickListenerCallback() {
                @Override
                public void doubleClick() {
                    LogUtils.d(TAG,"panoView doubleClick");
                    ActionTrackUtil.trackEvent(mActivity,"multi_monitor_to_1","TJ_MULTI_MONITOR_TO_1");
                    doubleClickIntent(finalContact,mList);
                }

                @Override
                public void oneClick() {
                    LogUtils.d(TAG,"panoView oneClick");
                    if (iBaseMonitorView != null) {
                        iBaseMonitorView.onSingleClick();
                    }
                }
            });
            panoView.setPanoListener(new PanoListener() {
                @Override
                public void onPanoReady() {
                    // The ready callback is moved onto the UI thread before `callDevice` runs,
                    // because `callDevice` changes the tile's overlay views.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            panoReady(itemView,finalContact);
                        }
                    });
                }

                @Override
                public void onFrameReady() {

                }

                public void onImageSaved(int i, String s) {

                }

                @Override
                public void onImageLoaded(int i, String s) {

                }
            });
        }
    }

    public void panoReady(MonitorItemView itemView,Contact contact) {
        LogUtils.e(TAG,"panoReady:" + contact.contactId);
        callDevice(contact,itemView,successListener);
    }

    /**
     * Runs when a call returns a channel id of 0 or more. It records the tile in `viewMap` first,
     * so later broadcasts for this channel can reach it. Panorama tiles get a show mode and the
     * player's frame id for the channel. Plain tiles get a listener that passes layout, zoom and
     * drag events to the native player for this channel.
     */
    public OnP2PViewCallSuccess successListener = new OnP2PViewCallSuccess() {
        @Override
        public void onCallSuccess(Contact contact, int channelId,MonitorItemView view) {
            viewMap.put(channelId,view);
            if (contact == null) {
                LogUtils.e(TAG,"OnP2PViewCallSuccess contact is null");
                return;
            }
            if (contact.isPanorama()) {
                LogUtils.d(TAG,"OnP2PViewCallSuccess PanoView callSuccess :" + channelId);
                PanoView panoView = view.getPanoView();
                // Secondary subtypes use show mode 6 and all others use mode 1. The mode is set
                // before the frame source is attached.
                if (NetUtils2.isSecondaryType(contact.subType)) {
                    panoView.setShowMode(6);
                } else {
                    panoView.setShowMode(1);
                }
                panoView.setVideoFrame(MediaPlayer.getInstance().GetVideoFrameId(channelId));
            } else {
                LogUtils.d(TAG,"OnP2PViewCallSuccess onCallSuccess initP2PView :" + channelId);
                P2PView p2PView = view.getP2PView();
                // Any earlier state of this `P2PView` is released before the listener for the new
                // channel is installed.
                p2PView.release();
                p2PView.setonP2PViewListener(new P2PView.OnP2PViewListener() {
                    @Override
                    public void onLayoutTypeSep() {
                        LogUtils.d(TAG,"OnP2PViewCallSuccess onLayoutTypeSep");
                        if (rejectMonitor) {
                            return;
                        }
                        p2PView.startChannel(channelId);
                    }

                    @Override
                    public void onSetWindow() {
                        LogUtils.d(TAG,"OnP2PViewCallSuccess onSetWindow");
                        if (rejectMonitor) {
                            return;
                        }
                        p2PView.setWindow(channelId);
                    }

                    @Override
                    public void onZoomView(int X, int Y, float ScaleX) {
                        LogUtils.d(TAG,"onZoomView X:" + X + "," + Y + "," + ScaleX);
                        if (rejectMonitor) {
                            return;
                        }
                        LogUtils.d(TAG,"onZoomView X:");
                        MediaPlayer.ZoomView(channelId, X, Y, ScaleX);
                    }

                    @Override
                    public int onMovePicture(int X, int Y) {
                        LogUtils.d(TAG,"OnP2PViewCallSuccess onMovePicture");
                        // -1 tells the view that no move happened while the screen is being torn
                        // down.
                        if (rejectMonitor) {
                            return -1;
                        }
                        LogUtils.d(TAG,"onMovePicture");
                        return MediaPlayer.MoveView(channelId, X, Y);
                    }

                    @Override
                    public void onStopMove() {
                        LogUtils.d(TAG,"OnP2PViewCallSuccess onStopMove");
                        if (rejectMonitor) {
                            return;
                        }
                        LogUtils.d(TAG,"onStopMove");
                        // Moving by (0, 0) is how the end of a drag is reported to the player.
                        MediaPlayer.MoveView(channelId, 0, 0);
                    }
                });
            }
        }
    };//拨打设备成功之后的回调

    /**
     * Shows the loading overlay, then places the call and records channel → contact id. Offline
     * contacts always get the offline error, whatever the channel id. A channel id of 0 or more
     * hands off to `listener`. A negative id retries once after 1 s; if it fails again, the
     * network-busy error is shown. For example, a first failure for "A" schedules a retry that
     * adds "A" to `tryCallLists`; if the retry also returns negative, "A" is found in the list and
     * the busy error appears. The return value is the channel id, or -1 for a null contact.
     */
    public int callDevice(Contact contact, MonitorItemView itemView, OnP2PViewCallSuccess listener) {
        LogUtils.d(TAG,"callDevice");
        // Clears the teardown guard so that a later `reject(boolean)` releases this new channel
        // too.
        rejected = false;
        MonitorLoadErrorView loadErrorView = itemView.getLoadErrorView();
        if (loadErrorView != null) {
            loadErrorView.setVisibility(View.VISIBLE);
            loadErrorView.setLoading();
            LogUtils.d(TAG,"loadErrorView VISIBLE contactId:" + contact.contactId);
        }
        if (contact == null) {
            LogUtils.e(TAG,"callDevice conact is null");
            loadErrorView.setError(mActivity.getResources().getString(R.string.connect_failed));
            return -1;
        }
        LogUtils.d(TAG,"callDevice contact:" + contact.contactId);
        // The text is `NpcCommon.mThreeNum` followed by a colon; for example, "123" becomes
        // "123:".
        StringBuffer orbit = new StringBuffer();
        orbit.append(NpcCommon.mThreeNum).append(":");
        // The return value is the local channel id, which later broadcasts use to name this
        // stream. The code treats a negative value as a failed call.
        int channelId = DeviceCommander.getInstance().call(NpcCommon.mThreeNum,contact.getPassword(),true,
                1,contact.getIpContactId(), contact.getIpMark(),orbit.toString(),2,
                contact.contactId, contact.subType, contact.videow, contact.videoh, contact.fishPos,
                Utils.ipToIntValue(contact.ipadressAddress));// 返回值是通道id
        // The id is stored before the outcome is checked, so even an offline device's channel is
        // in `map` and `reject()` will close it.
        map.put(channelId, contact.contactId);
        LogUtils.d(TAG,"callDevice channelId:" + channelId + "," + contact.contactId);
        // An `onLineState` of 0 is treated as offline. The success listener is then never called,
        // so this channel gets no entry in `viewMap`.
        if (contact.onLineState == 0) {
            loadErrorView.setError(mActivity.getResources().getString(R.string.device_offline_error));
        } else {
            if (channelId >= 0) {
                if (listener != null) {
                    listener.onCallSuccess(contact,channelId,itemView);
                }
            } else {
                LogUtils.d(TAG,"contactId:" + contact.contactId +",channelId:" + channelId);
                if (!tryCallLists.contains(contact.contactId)) {
                    // The id is added to `tryCallLists` only when the retry runs, not when it is
                    // scheduled.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tryCallLists.add(contact.contactId);
                            LogUtils.d(TAG,"tryCall contactId:" + contact.contactId);
                            callDevice(contact,itemView,listener);
                        }
                    },1000);
                } else {
                    // 超出次数直接显示出错啦
                    LogUtils.d(TAG,"loadErrorView call failed 网络繁忙");
                    loadErrorView.setError(mActivity.getResources().getString(R.string.network_busy));
                }
            }
        }
        return channelId;
    }

    /**
     * A callback from `callDevice` with the contact, the channel id it obtained and the tile that
     * will show it.
     */
    public interface OnP2PViewCallSuccess {
        abstract public void onCallSuccess(Contact contact, int channelId,MonitorItemView view);
    }

    /**
     * A gesture listener for one plain tile, holding that tile's contact. A confirmed single tap
     * goes to the view. A double tap switches to single-device viewing of this contact and passes
     * the full id list along. The remaining overrides only log and defer to the base class.
     */
    public class GestureListener extends P2PGestureDetector.SimpleGestureListener {

        public Contact contact;

        public GestureListener(Contact contact) {
            this.contact = contact;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtils.d(TAG,"onSingleTapConfirmed");
            if (iBaseMonitorView != null) {
                iBaseMonitorView.onSingleClick();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            ActionTrackUtil.trackEvent(mActivity,"multi_monitor_to_1","TJ_MULTI_MONITOR_TO_1");
            if (contact == null) {
                LogUtils.e(TAG,"onDoubleTap conact is NULL");
                return true;
            }
            LogUtils.d(TAG,"onDoubleTap contactId:" + contact.contactId);
            doubleClickIntent(contact,mList);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            LogUtils.d(TAG,"onSingleTapUp");
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            LogUtils.d(TAG,"onScroll");
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // The base class is not called, so a long press does nothing beyond logging.
            LogUtils.d(TAG,"onLongPress");
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.d(TAG,"onFling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Copies the global contact list into `contactMap` keyed by contact id; if an id appears
     * twice, the later entry wins. The local `mList` hides the id-list field of the same name.
     */
    private void saveContact() {
        List<Contact> mList = FList.getInstance().list();
        if (mList.size() <= 0) return;
        for (int i = 0; i < mList.size(); i++) {
            contactMap.put(mList.get(i).contactId, mList.get(i));
        }
    }

    /**
     * Dispatches on the broadcast action. Channel-based actions resolve channel → contact id →
     * contact, and stop if no contact is found. When the channel extra is missing, the channel
     * defaults to 0, except for window-ready, where it defaults to -1. For a plain device the
     * usual order is accept (configure the view and request video), ready (start the channel),
     * window-ready (bind the surface and start the player), then display (hide the overlay).
     */
    public BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.MONITOR_NEWDEVICEALARMING")) {
                alarmMessage = (AlarmMessage) intent.getSerializableExtra("alarmMessage");
                int type = intent.getIntExtra("messagetype", -1);
                LogUtils.d(TAG,"ACTION MONITOR_NEWDEVICEALARMING messagetype:" + type);
                // Only message types 1 and 2 show a dialog. Each alarm creates a new dialog and
                // restarts the 15 s hide timer, so the newest alarm always gets its full 15 s.
                if ((type == 1) || (type == 2)) {
                    String alarmMsg = Utils.getAlarmMessage(alarmMessage);
                    alarmDialog = new NormalDialog(mActivity);
                    NewMessageDialogUtil.showNewMessageDialog(mActivity, alarmDialog, alarmMsg, alarmMessage.getAlarmId(),
                            alarmMessage.isSupportDelete(), AlarmClickListner);
                    mHandler.removeMessages(HIDE_ALARM_MSG);
                    mHandler.sendEmptyMessageDelayed(HIDE_ALARM_MSG, 15 * 1000);
                }
            } else if (intent.getAction().equals("com.quareza.P2P_ACCEPT")) {
                // The first element becomes the view type and the second the scale before the
                // channel is initialised.
                int[] volues = intent.getIntArrayExtra("type");
                int videoChannel = intent.getIntExtra("channelId", 0);
                LogUtils.d(TAG,"ACTION P2P_ACCEPT:" + videoChannel);
                String contactId = map.get(videoChannel);
                Contact contact = contactMap.get(contactId);
                if (contact == null) {
                    contact = FList.getInstance().getContactById(contactId);
                }
                if (contact == null) {
                    LogUtils.e(TAG,"ACTION P2P_ACCEPT contact is NULL:" + videoChannel);
                    return;
                }
                try {
                    // The player is told whether the channel is panoramic before video is
                    // requested, so decoding matches the tile type.
                    MediaPlayer.getInstance()._setPanorama(videoChannel, contact.isPanorama());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!contact.isPanorama()) {
                    MonitorItemView itemView = viewMap.get(videoChannel);
                    if (itemView != null) {
                        P2PView p2pView = itemView.getP2PView();
                        if (p2pView != null) {
                            LogUtils.d(TAG,"ACTION P2P_ACCEPT onSetWindow");
                            p2pView.setType(volues[0]);
                            p2pView.setScale(volues[1]);
                            p2pView.initChannel(videoChannel);
                        }
                    } else {
                        LogUtils.d(TAG,"itemView is null contactId:" + contactId);
                    }

                }
                boolean isPanorama = (contact != null) && contact.isPanorama();
                DeviceCommander.getInstance().startVideo(videoChannel, 1, isPanorama ? 1 : 0, false);
            } else if (intent.getAction().equals("com.quareza.P2P_READY")) {
                // A ready channel clears the timed-out flag. For contacts whose address converts
                // to 0, it also starts the watch timer, or restarts its count if the timer is
                // already running.
                watchTimeOut = false;
                int videoChannel = intent.getIntExtra("channelId", 0);
                LogUtils.d(TAG,"ACTION P2P_READY channelId:" + videoChannel);
                String contactId = map.get(videoChannel);
                Contact contact = contactMap.get(contactId);
                if (contact == null) {
                    contact = FList.getInstance().getContactById(contactId);
                }
                if (contact == null) {
                    LogUtils.e(TAG,"ACTION P2P_ACCEPT contact is NULL:" + videoChannel);
                    return;
                }
                if (Utils.ipToIntValue(contact.ipadressAddress) == 0) {
                    if (touchTimer == null) {
                        startTouchTimer();
                    } else {
                        currentTime = 0;
                    }
                }
                // Panorama channels request video at 15 frames per second here. Plain channels are
                // started through their `P2PView` instead, which leads on to the window-ready
                // broadcast.
                if (contact.isPanorama()) {
                    DeviceCommander.getInstance().startVideo(videoChannel, VIDEO_FRAME_RATE, false);
                } else {
                    MonitorItemView itemView = viewMap.get(videoChannel);
                    if (itemView != null) {
                        P2PView p2pView = itemView.getP2PView();
                        if (p2pView != null) {
                            p2pView.startChannel(videoChannel);
                        }
                    } else {
                        LogUtils.d(TAG,"itemView is null contactId:" + contactId);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.RET_P2PDISPLAY")) {
                // The first frame for the channel has been displayed. Plain tiles are zoomed to
                // fill their area, panorama tiles get a fresh time label, and the loading overlay
                // is hidden.
                int videoChannel = intent.getIntExtra("channelId", 0);
                LogUtils.d(TAG,"ACTION RET_P2PDISPLAY channelId:" + videoChannel);
                String contactId = map.get(videoChannel);
                Contact contact = contactMap.get(contactId);
                if (contact == null) {
                    contact = FList.getInstance().getContactById(contactId);
                }
                if (contact == null) {
                    LogUtils.e(TAG,"ACTION RET_P2PDISPLAY contact is NULL:" + videoChannel);
                    return;
                }
                LogUtils.d(TAG,"loadErrorView VISIBLE RET_P2PDISPLAY contactId:" + contactId);
                MonitorItemView itemView = viewMap.get(videoChannel);
                if (itemView != null) {
                    if (!contact.isPanorama()) {
                        zoomVideoFillView(videoChannel,itemView);
                    } else {
                        initTimeTextView(videoChannel, itemView);
                    }
                    RelativeLayout loadErrorView = itemView.getLoadErrorView();
                    if (loadErrorView != null) {
                        LogUtils.d(TAG,"loadErrorView GONE RET_P2PDISPLAY contactId:" + contactId);
                        loadErrorView.setVisibility(View.GONE);
                    } else {
                        LogUtils.d(TAG,"loadErrorView is null contactId:" + contactId);
                    }
                } else {
                    LogUtils.d(TAG,"itemView is null contactId:" + contactId);
                }
            } else if (intent.getAction().equals("com.quareza.P2P_REJECT")) {
                String error = intent.getStringExtra("error");
                // If no code is sent, the default of 9 takes the timeout branch in `showError`.
                int code = intent.getIntExtra("code", 9);
                int videoChannelId = intent.getIntExtra("channelId", 0);
                LogUtils.d(TAG,"ACTION P2P_REJECT channelId:" + videoChannelId + ",error" + error + ",code:" + code);
                showError(error, code, videoChannelId);
            } else if (intent.getAction().equals("com.p2p.core.P2P_WINDOW_READY_TO_START")) {
                // Attaches the tile's surface to the channel and starts playback at 15 frames per
                // second on the task executor, not on the receiver's thread. Panorama channels are
                // skipped because they get frames through `setVideoFrame`.
                final int channelId = intent.getIntExtra("channelId", -1);
                LogUtils.d(TAG,"ACTION P2P_WINDOW_READY_TO_START channelId:" + channelId);
                String contactId = map.get(channelId);
                Contact contact = contactMap.get(contactId);
                if (contact == null) {
                    contact = FList.getInstance().getContactById(contactId);
                }
                if (contact == null) {
                    LogUtils.e(TAG,"ACTION P2P_WINDOW_READY_TO_START contact is NULL:" + channelId);
                    return;
                }
                if (!contact.isPanorama()) {
                    final MediaPlayer mPlayer = MediaPlayer.getInstance();
                    final MonitorItemView itemView = viewMap.get(channelId);
                    if (itemView != null) {
                        final P2PView pView = itemView.getP2PView();
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (pView != null) {
                                    try {
                                        mPlayer.setDisplay(channelId,pView.getHolder().getSurface());
                                        mPlayer.start(channelId, VIDEO_FRAME_RATE);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    LogUtils.e(TAG,"---------------------pView is NULL----------------------------------------channelId:" + channelId);
                                }
                            }
                        });
                    } else {
                        LogUtils.e(TAG,"--------------------------------itemView is null contactId:" + contactId);
                    }
                }
            } else if (intent.getAction().equals("com.quareza.DELETE_BINDALARM_ID")) {
                // The result of an alarm-unbind request. The loading dialog is closed first. A
                // result of 0 with result type 1 shows success, and -1 shows failure. Any other
                // value, including the default of 1 when the extra is missing, shows nothing.
                int result = intent.getIntExtra("deleteResult", 1);
                int type = intent.getIntExtra("resultType", -1);
                if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(mActivity)) {
                    loadDialog.dismiss();
                }
                if (result == 0) {
                    if (type == 1) {
                        T.showShort(context, R.string.operation_succeeded);
                    }
                } else if (result == -1) {
                    T.showShort(context, R.string.device_op_failed);
                }
            }
        }
    };

    /**
     * Finds the label by its tag and removes it before adding a new one, so repeated display
     * events leave one label per tile. The map entry is replaced to match.
     */
    private void initTimeTextView(int channelId, MonitorItemView itemView) {
        LogUtils.d(TAG,"initTimeTextView channelId:" + channelId);
        View timeTextView = itemView.findViewWithTag("TimeTextView");
        if (timeTextView != null) {
            itemView.removeView(timeTextView);
        }
        timeTextView = new MoniterTimeTextview(mActivity, 2);
        timeTextView.setTag("TimeTextView");
        itemView.addView(timeTextView);
        timeTextViewMap.put(channelId,(MoniterTimeTextview) timeTextView);
    }

    /**
     * Zooms the player about the tile centre to make up for the gap between the video aspect ratio
     * and the tile's ratio. The ratio is always 1 or more: the larger value divided by the
     * smaller. For example, a 16:9 surface (1.778) in a 540×600 tile (0.9) gives 1.778 / 0.9 ≈
     * 1.975. With two devices that factor is used as is; otherwise 1 / 1.975 ≈ 0.506 is used.
     */
    private void zoomVideoFillView(int channelId, MonitorItemView itemView) {
        LogUtils.d(TAG,"zoomVideoFillView channelId:" + channelId);
        if (itemView == null) {
            return;
        }
        float showScale;
        // This is the default when the tile has no `P2PView`.
        float surfaceScale = 16.0f / 9.0f;
        P2PView p2pView = itemView.getP2PView();
        if (p2pView != null) {
            surfaceScale = p2pView.getSurfaceScale();
        }
        int measureWidth = itemView.getMeasuredWidth();
        int measuredHeight = itemView.getMeasuredHeight();
        float realScale = (float) measureWidth / measuredHeight;
        LogUtils.d(TAG,"surfaceScale:" + surfaceScale + ",realScale:" + realScale + ",measureWidth:" +
                measureWidth + ",measuredHeight:" + measuredHeight);
        if (realScale < surfaceScale) {
            showScale = surfaceScale / realScale;
        } else {
            showScale = realScale / surfaceScale;
        }
        LogUtils.d(TAG,"showScale:" + showScale);
        MediaPlayer.ZoomView(channelId, measureWidth / 2, measuredHeight / 2, mList.size() == 2 ? showScale : 1 / showScale);
    }

    /**
     * Handles buttons on the new-alarm dialog. OK opens the alarmed device, delete asks to unbind
     * the alarm, and close-voice asks to confirm, but only for a known contact. Each button first
     * dismisses the dialog while the activity is still usable.
     */
    public NormalDialog.OnAlarmClickListner AlarmClickListner = new NormalDialog.OnAlarmClickListner() {

        @Override
        public void onOkClick(String alarmId, boolean isUnbind, Dialog dialog) {
            LogUtils.d(TAG,"onOkClick");
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(mActivity)) {
                dialog.dismiss();
            }
            seeMonitor(alarmId);
        }

        @Override
        public void onCancelClick(String alarmId, boolean isUnbind, Dialog dialog) {
            LogUtils.d(TAG,"onCancelClick");
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(mActivity)) {
                dialog.dismiss();
            }
        }

        @Override
        public void onDeleteClick(String alarmId, boolean isUnbind, Dialog dialog) {
            LogUtils.d(TAG,"onDeleteClick");
            if (dialog != null && dialog.isShowing() && CheckActivityUseableUtil.isUseable(mActivity)) {
                dialog.dismiss();
            }
            unbound(alarmId);
        }

        @Override
        public void onCloceVoice(String number, AlarmCloseVoice closeVoice) {
            LogUtils.d(TAG,"onCloceVoice");
            Contact contact = FList.getInstance().isContact(number);
            if (contact != null) {
                showCloseVoiceDialog(contact, closeVoice);
            }

        }
    };

    public NormalDialog unboundDialog;

    /**
     * Asks for confirmation, then starts the unbind and shows a loading dialog. The loading dialog
     * is closed by the unbind callback, by the `DELETE_BINDALARM_ID` broadcast or by
     * `unregisterFilter`. If none of these happens, the dialog times out after 10 s and shows a
     * network-busy toast.
     */
    private void unbound(final String alarmId) {
        LogUtils.d(TAG,"unbound alarmId:" + alarmId);
        unboundDialog = new NormalDialog(mActivity, mActivity.getResources().getString(R.string.unbind_alarm_title), mActivity.getResources().getString(R.string.unbind_alarm_content),
                mActivity.getResources().getString(R.string.confirm_2a9), mActivity.getResources().getString(R.string.cancel));
        unboundDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

            @Override
            public void onClick() {
                LogUtils.d(TAG,"unbound onClick");
                AlarmUnbindUtil.onUnBindClick(mActivity, alarmId, () -> {
                    // 隐藏loading框
                    hindLoadingDialog();
                });
                showLoadingDialog();
            }
        });
        unboundDialog.showDialog();
    }

    public NormalDialog loadDialog;

    /**
     * A new loading dialog is created only when none is showing, so repeated confirmations do not
     * stack dialogs.
     */
    private void showLoadingDialog() {
        LogUtils.d(TAG,"showLoadingDialog");
        if (loadDialog == null || !loadDialog.isShowing()) {
            loadDialog = new NormalDialog(mActivity);
            loadDialog.showLoadingDialog();
            loadDialog.setTimeOut(10000);
            loadDialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {

                @Override
                public void onTimeOut() {
                    T.showShort(mActivity, R.string.network_busy);

                }
            });
        }
    }

    public void hindLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing() && CheckActivityUseableUtil.isUseable(mActivity)) {
            loadDialog.dismiss();
        }
    }

    /**
     * Known IoT devices open their own monitor activity and ask for recordings. Other known
     * devices go through `doubleClickIntent` with no id list, which means single-device view, with
     * the record flag set. Unknown ids open a password prompt.
     */
    private void seeMonitor(final String callId) {
        LogUtils.d(TAG,"seeMonitor contactId:" + callId);
        // 如果能打开，进入页面 不能则进入输入密码TAB页
        Contact contact = FList.getInstance().isContact(callId);
        if (contact != null) {
            if (Utils.isIoTDevice(contact)) {
                Intent intent = new Intent(mActivity, IoTMonitorActivity.class);
                intent.putExtra("contact", contact);
                intent.putExtra("requestRecord", true);
                mActivity.startActivity(intent);
            } else {
                doubleClickIntent(contact, null, true);
            }
        } else {
            createPassDialog(callId);
        }
    }

    /**
     * Checks the typed password, stores it in encrypted form and builds a temporary contact. Its
     * type and subtype come from the last received `alarmMessage`, so this only works after an
     * alarm broadcast has set that field. It then opens single-device view.
     */
    public MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {
        @Override
        public void check(String password, String contactId) {
            LogUtils.d(TAG,"check password");
            if (!ValidPwdUtil.validPwd(mActivity, password))
                return;
            String number = DeviceCommander.getInstance().encryptPassword(password);
            if ((passworddialog != null) && passworddialog.isShowing() && CheckActivityUseableUtil.isUseable(mActivity)) {
                passworddialog.dismiss();
            }
            Contact contact = new Contact();
            contact.contactId = contactId;
            contact.contactPassword = number;
            contact.subType = alarmMessage.getSubType();
            contact.contactType = alarmMessage.getMainType();
            doubleClickIntent(contact, null);
        }
    };

    private void createPassDialog(String str) {
        LogUtils.d(TAG,"createPassDialog");
        passworddialog = new MyInputPassDialog(mActivity, Utils.getStringByResouceID(R.string.view_camera), str,
                mActivity.getResources().getString(R.string.input_password), listener);
        passworddialog.show();
    }

    //重置当前p2p状态
    private void resetConnectStatus() {
        P2PConnect.setCurrent_state(0);
        P2PConnect.setPlaying(false);
    }

    /**
     * Releases every tile that reached call success: plain views are released and panorama views
     * stopped. Tiles whose call failed are not in `viewMap` and are left as they are.
     */
    public void onViewPause() {
        LogUtils.d(TAG,"onViewPause");
        resetConnectStatus();
        for (Integer integer : viewMap.keySet()) {
            MonitorItemView itemView = viewMap.get(integer);
            if (itemView != null) {
                P2PView p2PView = itemView.getP2PView();
                if (p2PView != null) {
                    LogUtils.d(TAG,"onViewPause p2PView" + integer);
                    p2PView.release();
                }
                PanoView panoView = itemView.getPanoView();
                if (panoView != null) {
                    LogUtils.d(TAG,"onViewPause panoView" + integer);
                    panoView.stop();
                }
            }
        }
    }

    public void reject() {
        LogUtils.d(TAG,"rejectAll");
        // Visits every recorded channel in ascending order and skips negative ids, which come from
        // failed calls.
        Object[] channelIds = map.keySet().toArray();
        Arrays.sort(channelIds);
        for (Object object : channelIds) {
            LogUtils.d(TAG,"reject:" + object);
            Integer channelId = (Integer) object;
            if (channelId >= 0) {
                DeviceCommander.getInstance().rejectChannel(channelId);
            }
        }
    }

    /**
     * `finish` = true stops the view callbacks, unregisters the receiver and finishes the activity
     * 400 ms later. Either way, pausing and rejecting happen only while `rejected` is false.
     * Because `rejectMonitor` is set to `finish`, a call with false, as made by the watch timer
     * and by `doubleClickIntent`, leaves it false.
     */
    public void reject(boolean finish) {
        LogUtils.d(TAG,"rejectAll finish:" + finish);
        rejectMonitor = finish;
        if (rejectMonitor) {
            unregisterFilter();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iBaseMonitorView != null) {
                        iBaseMonitorView.onActivityFinish();
                    }
                }
            }, 400);
        }
        if (!rejected) {
            onViewPause();
            reject();
            rejected = true;
        }
    }

    /**
     * With a previous single-device contact, back returns to that contact's single view, with no
     * id list. Without one, every channel is closed and the screen finishes.
     */
    public void onBackPress() {
        ActionTrackUtil.trackEvent(mActivity,"monitor_full_back","TJ_MONITOR_FULL_BACK");
        ActionTrackUtil.trackEvent(mActivity,"multi_monitor_back","multi_monitor_back");
        if (currentContact != null) {
            doubleClickIntent(currentContact,null);
        } else {
            reject(true);
        }
    }

    private void doubleClickIntent(Contact contact,ArrayList<String> list) {
        doubleClickIntent(contact,list,false);
    }

    /**
     * The receiver is unregistered on every call, but only the first call releases the streams and
     * schedules the jump. After 400 ms it builds a single-device intent when `list` is null, or a
     * multi-device intent that carries `list`. `currentMonitor` travels along so the next screen
     * can come back, and `isJumpRecord` adds the record request. Then this screen finishes.
     */
    private void doubleClickIntent(final Contact contact,final ArrayList<String> list, final boolean isJumpRecord) {
        LogUtils.d(TAG,"doubleClickIntent:" + isJumpRecord);
        unregisterFilter();
        if (!doubleClick) {
            rejectMonitor = true;
            doubleClick = true;
            onViewPause();
            reject(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    if (list == null) {
                        IntentUtils.getInstance().changeMoniterIntent(mActivity,contact,intent);
                    } else {
                        IntentUtils.getInstance().changeMultiMoniterIntent(mActivity,contact, intent);
                        intent.putExtra("multiMonitor", list);
                    }
                    intent.putExtra("contact", contact);
                    intent.putExtra("currentMonitor", currentContact); //跳转回到前一个监控
                    if (isJumpRecord) {
                        intent.putExtra("requestRecord", true);
                    }
                    mActivity.startActivity(intent);
                    if (iBaseMonitorView != null) {
                        iBaseMonitorView.onActivityFinish();
                    }
                }
            }, 400);
        }
    }

    public void showError(String error, int errorCode, int channelId) {
        LogUtils.d(TAG,"showError error:" + error + ",code:" + errorCode + ",channelId:" + channelId);
        // Playback for the channel is disabled only while the screen is not being torn down.
        if (!rejectMonitor) DeviceCommander.getInstance().setPlayEnabled(false,channelId);
        MonitorItemView itemView = viewMap.get(channelId);
        String contactId = map.get(channelId);
        Contact contact = contactMap.get(contactId);
        if (contact == null) {
            contact = FList.getInstance().getContactById(contactId);
        }
        if (itemView != null) {
            P2PView p2pView = itemView.getP2PView();
            if (p2pView != null) {
                p2pView.release();
            }
            PanoView panoView = itemView.getPanoView();
            if (panoView != null) {
                panoView.stop();
            }
            MonitorLoadErrorView loadErrorView = itemView.getLoadErrorView();
            if (loadErrorView != null) {
                // Code 9 shows the overlay, with empty text, only after the watch timer has ended
                // the session. Otherwise the overlay stays as it is. Code 0 shows a permission
                // message unless the contact is known and has add type 0. All other codes show the
                // supplied text.
                if (errorCode == 9) {
                    if (watchTimeOut && loadErrorView != null) {
                        loadErrorView.setError("");
                        loadErrorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (errorCode == 0) {    //对方拒绝了 (需提示用户修改权限)
                        if (contact == null || contact.getAddType() != 0) {
                            loadErrorView.setError(mActivity.getResources().getString(R.string.insufficient_permission));
                            LogUtils.e(TAG,"loadErrorView insufficient permission" + (contact == null) + "," + (contact == null ? "" : contact.getAddType()));
                        } else {
                            loadErrorView.setError(error);
                        }
                    } else {
                        loadErrorView.setError(error);
                    }
                    loadErrorView.setVisibility(View.VISIBLE);
                    LogUtils.d(TAG,"loadErrorView VISIBLE showError contactId:" + contactId);
                }
            }
        } else {
            LogUtils.e(TAG,"item view is null contactId:" + contactId);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Runs on the handler's thread when one of the delayed messages from `initData` or the
        // alarm branch is delivered.
        switch (msg.what) {
            case HIDE_TITLE:
                iBaseMonitorView.hideTitle();
                break;
            case HIDE_ALARM_MSG:
                NewMessageDialogUtil.hideNewMessageDialog(mActivity, alarmDialog);
                break;
        }

    }

    @Override
    public void vSendRendNotify(int channelId, int flag) {

    }

    @Override
    public void registerFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.P2P_ACCEPT");
        filter.addAction("com.quareza.P2P_READY");
        filter.addAction("com.quareza.P2P_REJECT");
        filter.addAction("com.quareza.RET_P2PDISPLAY");
        filter.addAction("com.p2p.core.P2P_WINDOW_READY_TO_START");
        filter.addAction("com.quareza.MONITOR_NEWDEVICEALARMING");
        filter.addAction("com.quareza.DELETE_BINDALARM_ID");
        // From Android 13 (`TIRAMISU`) an export flag must be given for a runtime receiver.
        // `RECEIVER_NOT_EXPORTED` limits delivery to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(br, filter);
        }
        isRegFilter = true;
    }

    @Override
    public void unregisterFilter() {
        if (isRegFilter) {
            mActivity.unregisterReceiver(br);
            isRegFilter = false;
        }
        if (loadDialog != null) {
            loadDialog.cancelTimeOut();
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
        SettingListener.setMonitorID("");
    }

    /**
     * The watch-timer state. `currentTime` counts timer ticks, one per second. `watchTimeOut` is
     * set when the limit ends the session and cleared by the next ready broadcast.
     */
    public TimerTask task; // 定时任务
    public int currentTime;
    public Timer touchTimer;
    public boolean watchTimeOut = false;

    @Override
    public void vVideoPTS(final int channelId, final long timestamp) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MoniterTimeTextview timeTextview = timeTextViewMap.get(channelId);
                if (timeTextview != null) {
                    timeTextview.setTime(timestamp);
                }
            }
        });
    }

    /**
     * Restarts the watch count from zero, which moves both the warning and the cut-off a full 900
     * ticks away.
     */
    public void resetCurrentTime() {
        currentTime = 0;
    }

    /**
     * One tick per second, counted on the UI thread. 3600 / 4 is 900. Every tick with a count from
     * 890 to 900 shows the long-watch dialog. The tick that reaches 901 hides it, stops the timer,
     * sets `watchTimeOut` and closes all channels without finishing.
     */
    public class MyTask extends TimerTask {

        private MyTask() {
        }

        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    if (currentTime > 3600 / 4) {
                        watchTimeOut = true;
                        if (iBaseMonitorView != null) {
                            iBaseMonitorView.hideWatchLongTimeDialog();
                        }
                        stopTouchTimer();
                        reject(false);
                    } else if (currentTime >= (3600 / 4 - 10)) {
                        if (CheckActivityUseableUtil.isUseable(mActivity) && iBaseMonitorView != null) {
                            iBaseMonitorView.showWatchLongTimeDialog();
                        }
                    }
                }
            });
        }
    }

    private void startTouchTimer() {
        LogUtils.d(TAG,"startTouchTimer");
        initTimer();
        // The first tick runs at once (delay 0) and then every 1000 ms. If scheduling throws,
        // `initTimer` runs and scheduling is tried once more; an exception from that second
        // attempt is not caught.
        try {//每秒计时一次，3600/4 秒后自动release 一次监控
            touchTimer.schedule(task, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            initTimer();
            touchTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Both the task and the timer are dropped to null because a cancelled `TimerTask` or `Timer`
     * cannot be scheduled again. This lets the next `startTouchTimer` create fresh ones.
     */
    public void stopTouchTimer() {
        LogUtils.d(TAG,"stopTouchTimer");
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (touchTimer != null) {
            touchTimer.cancel();
            touchTimer = null;
        }
        currentTime = 0;
    }

    /**
     * Resets the count and creates a task or timer only if none exists yet.
     */
    private void initTimer() {
        LogUtils.d(TAG,"initTimer");
        currentTime = 0;
        if (task == null) {
            task = new MyTask();
        }
        if (touchTimer == null) {
            touchTimer = new Timer();
        }
    }

    /**
     * Asks before muting the alarm. On OK the close-voice widget is hidden and
     * `MonitorCloseVoiceUtil.keepClient` is called for the contact.
     */
    private void showCloseVoiceDialog(final Contact contact, final AlarmCloseVoice closeVoice) {
        LogUtils.d(TAG,"showCloseVoiceDialog");
        NormalDialog closeVoiceDialog = new NormalDialog(mActivity,mActivity.getResources().getString(R.string.close_alarm_password),
                mActivity.getResources().getString(R.string.close_alarm_voice_content),mActivity.getResources().getString(R.string.confirm_2a9),
                mActivity.getResources().getString(R.string.cancel));
        closeVoiceDialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

            @Override
            public void onClick() {
                if (closeVoice != null) {
                    closeVoice.setVisibility(View.GONE);
                }
                MonitorCloseVoiceUtil.keepClient(contact);
            }
        });
        closeVoiceDialog.showNormalDialog();
    }

}
