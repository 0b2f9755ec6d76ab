/*
 * Plays SD-card recordings through a chain of broadcasts. loadDay asks the device for a day's
 * files, and the receiver fills the shared list and adapter when the file broadcast arrives. A tap
 * runs play, which first ends any running call through stopPlay and then calls the device. The
 * receiver handles that call's accept, ready and reject for the matching channelId only. The flags
 * isCalling, isPlaying, isPause and isMute are shared by the receiver, the buttons and the
 * lifecycle methods, so each of these paths must keep them in step.
 */
package com.landalia.fragment.playback.local;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalia.P2PConnect;
import com.landalia.adapter.RecordAdapter;
import com.landalia.data.Contact;
import com.landalia.entity.RecordFileName;
import com.landalia.global.AppConfig;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.p2p.core.fragment.BasePlayBackFragment;
import com.p2p.core.pano.PanoParentRelativelayout;

import sdk.device.core.DeviceCommander;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * SD-card tab of VasPlayBackListActivity: the recordings of one day (today first, a day back or
 * forward with the arrows) in time order; a tap plays that recording through a playback call in the
 * view above (pause/resume, sound, screenshot). Panorama devices play through the pano view.
 */
public class LocalPlayBackTimeBaseFragment extends BasePlayBackFragment implements View.OnClickListener {
    /**
     * Must be set through setContact before the view is created; when it is null, onCreateView
     * sets up no P2P view, receiver or day loading.
     */
    public Contact contact;
    public int connectType;
    public Context mContext;
    public View view;
    public TextView tv_play_tip, tv_date, tv_empty;
    public ImageView iv_pause, iv_voice;
    public ListView list_record;
    public PanoParentRelativelayout rl_p2p;
    public RecordAdapter adapter;
    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter sees every
     * change after notifyDataSetChanged.
     */
    public ArrayList<RecordFileName> list = new ArrayList<>();
    /**
     * The day being shown, moved by one day per arrow tap; loadDay reads only its date part.
     */
    public Calendar day = Calendar.getInstance();
    public String currentFileName;
    /**
     * Index in list of the file being played, -1 until the first tap; it is passed to callPlayback
     * with the file name.
     */
    public int currentFile = -1;
    /**
     * True from callDevice until stopPlay or a reject; while it is false, the receiver drops every
     * call broadcast.
     */
    public boolean isCalling = false;
    /**
     * Set only by the ready broadcast; pause and screenshot do nothing until it is true.
     */
    public boolean isPlaying = false;
    public boolean isPause = false;
    public boolean isMute = false;
    /**
     * Lets unRegisterReceiver run its unregister only once, and not at all when regFilter never
     * ran.
     */
    public boolean isRegFilter = false;

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_local_playback_time_base, container, false);
        mContext = getActivity();
        rl_p2p = view.findViewById(R.id.rl_p2p);
        pView = view.findViewById(R.id.p2pview);
        tv_play_tip = view.findViewById(R.id.tv_play_tip);
        tv_date = view.findViewById(R.id.tv_date);
        tv_empty = view.findViewById(R.id.tv_empty);
        iv_pause = view.findViewById(R.id.iv_pause);
        iv_voice = view.findViewById(R.id.iv_voice);
        list_record = view.findViewById(R.id.list_record);
        int[] clickIds = {R.id.iv_pause, R.id.iv_voice, R.id.iv_screenshot, R.id.iv_pre_day, R.id.iv_next_day};
        for (int id : clickIds) {
            view.findViewById(id).setOnClickListener(this);
        }
        adapter = new RecordAdapter(mContext, list);
        list_record.setAdapter(adapter);
        // The list position is the index into list, because the adapter shows list in the same
        // order.
        list_record.setOnItemClickListener((parent, v, position, id) -> play(position));
        if (contact != null) {
            initP2PView(contact.contactType, 1);
            regFilter();
            loadDay();
        }
        return view;
    }

    /** Asks the device for the recordings between 00:00 and 23:59:59 of the chosen day. */
    public void loadDay() {
        // The label shows the local date of day, whatever time of day it holds.
        tv_date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime()));
        // The old files are cleared and "loading" is shown until the file-list broadcast replaces
        // them.
        list.clear();
        adapter.notifyDataSetChanged();
        tv_empty.setText(R.string.loading);
        tv_empty.setVisibility(View.VISIBLE);
        // day is cloned so its own time is left as it is. Any time on the chosen day gives
        // 00:00:00.000; end adds one day and then takes one second off, giving 23:59:59 of the
        // same day.
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.SECOND, -1);
        // There is no return value; the answer comes back as the RET_GET_PLAYBACK_FILES or
        // ACK_RET_GET_PLAYBACK_FILES broadcast.
        DeviceCommander.getInstance().getRecordFiles(contact.getRealContactID(), contact.contactPassword,
                start.getTime(), end.getTime(), contact.getDeviceIp());
    }

    /** Plays recording index of the day: the call of a recording already playing is ended first. */
    public void play(int index) {
        // Ends the previous call first, so its channel is cancelled before callDevice overwrites
        // channelId.
        stopPlay();
        currentFile = index;
        currentFileName = list.get(index).getFileName();
        tv_play_tip.setText(R.string.loading);
        tv_play_tip.setVisibility(View.VISIBLE);
        // Panorama devices start through initPano of the base fragment instead of calling
        // callDevice here.
        if (contact.isPanorama()) {
            initPano();
        } else {
            callDevice();
        }
    }

    @Override
    public void callDevice() {
        // Set before the call, so the receiver accepts broadcasts for the new channel as soon as
        // channelId is stored.
        isCalling = true;
        P2PConnect.setCurrent_state(1);
        P2PConnect.setCurrent_call_id(contact.contactId);
        // Video mode 1 is used for panorama devices and AppConfig.VideoMode otherwise; the device
        // IP is packed by ipToIntValue with its first octet in the low byte.
        channelId = DeviceCommander.getInstance().callPlayback(contact.getIpContactId(), contact.contactId,
                contact.contactPassword, currentFileName, currentFile, contact.isPanorama() ? 1 : AppConfig.VideoMode,
                contact.subType, contact.videow, contact.videoh, contact.fishPos, Utils.ipToIntValue(contact.ipadressAddress), 0);
    }

    public void stopPlay() {
        // The call is cancelled only while one is active. The panorama view below is removed in
        // every case, so a later play starts without it.
        if (isCalling) {
            isCalling = false;
            isPlaying = false;
            DeviceCommander.getInstance().cancelCall(channelId);
            pView.release();
            P2PConnect.setPlayBack(false);
            P2PConnect.setCurrent_state(0);
        }
        if (panoView != null) {
            rl_p2p.removeView(panoView);
            panoView = null;
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The device's answer to loadDay.
            if ("com.quareza.RET_GET_PLAYBACK_FILES".equals(action)) {
                String[] recordList = (String[]) intent.getCharSequenceArrayExtra("recordList");
                // An option1 of 82 keeps the list empty and shows the no-SD-card text instead of
                // files.
                if (intent.getByteExtra("option1", (byte) -1) == 82) {
                    tv_empty.setText(R.string.no_sd_card);
                    return;
                }
                list.clear();
                if (recordList != null) {
                    for (String name : recordList) {
                        RecordFileName record = new RecordFileName(name);
                        // RecordFileName's equals decides duplicates, so a name sent twice is
                        // listed once. Collections.sort below then orders the list by the class's
                        // own natural order.
                        if (!list.contains(record)) {
                            list.add(record);
                        }
                    }
                }
                Collections.sort(list);
                adapter.notifyDataSetChanged();
                // The "no video" text is set in every case but is shown only when no file was
                // received.
                tv_empty.setText(R.string.no_video);
                tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            } else if ("com.quareza.ACK_RET_GET_PLAYBACK_FILES".equals(action)) {
                // 9999 shows the password error and 9998 shows "no video"; any other result leaves
                // the loading text in place.
                int result = intent.getIntExtra("result", -1);
                if (result == 9999) {
                    tv_empty.setText(R.string.password_error_please_try_again);
                } else if (result == 9998) {
                    tv_empty.setText(R.string.no_video);
                }
            } else if (!isCalling || intent.getIntExtra("channelId", 0) != channelId) {
                return;
            } else if ("com.quareza.P2P_ACCEPT".equals(action)) {
                if (contact.isPanorama()) {
                    // Panorama calls are accepted with acceptPanorama; others with accept, on the
                    // same channel.
                    DeviceCommander.getInstance().acceptPanorama(channelId, 2, 1);
                } else {
                    DeviceCommander.getInstance().accept(channelId, 2);
                }
            } else if ("com.quareza.P2P_READY".equals(action)) {
                isPlaying = true;
                // A new stream always starts unpaused, and the mute chosen before it began is
                // applied again.
                isPause = false;
                iv_pause.setSelected(false);
                tv_play_tip.setVisibility(View.GONE);
                P2PConnect.setPlayBack(true);
                pView.initChannel(channelId);
                pView.startChannel(channelId);
                startPlayBack();
                setMute(isMute);
                StartGetBitRate();
            } else if ("com.quareza.P2P_REJECT".equals(action)) {
                // Clears the call state as stopPlay does, but without cancelCall. A code of 0
                // shows the password error; otherwise the error text is shown, or nothing when it
                // is empty.
                String error = intent.getStringExtra("error");
                isCalling = false;
                isPlaying = false;
                pView.release();
                P2PConnect.setCurrent_state(0);
                tv_play_tip.setVisibility(View.VISIBLE);
                tv_play_tip.setText(intent.getIntExtra("code", 9) == 0 ? getString(R.string.password_error_please_try_again)
                        : TextUtils.isEmpty(error) ? "" : error);
            }
        }
    };

    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.RET_GET_PLAYBACK_FILES");
        filter.addAction("com.quareza.ACK_RET_GET_PLAYBACK_FILES");
        filter.addAction("com.quareza.P2P_ACCEPT");
        filter.addAction("com.quareza.P2P_READY");
        filter.addAction("com.quareza.P2P_REJECT");
        // Android 13 added the exported flag for runtime receivers; RECEIVER_NOT_EXPORTED takes
        // only broadcasts sent by this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
        isRegFilter = true;
    }

    public void unRegisterReceiver() {
        if (isRegFilter) {
            mContext.unregisterReceiver(receiver);
            isRegFilter = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pause) {
            // Only while playing: when paused it resumes, otherwise it pauses. The flag and icon
            // change only when that call returns true.
            if (isPlaying && (isPause ? startPlayBack() : pausePlayBack())) {
                isPause = !isPause;
                iv_pause.setSelected(isPause);
            }
        } else if (id == R.id.iv_voice) {
            // Mute can be toggled even when nothing plays; the ready broadcast applies it when the
            // stream starts.
            isMute = !isMute;
            iv_voice.setSelected(isMute);
            setMute(isMute);
        } else if (id == R.id.iv_screenshot) {
            if (isPlaying) {
                captureScreen(-1);
            }
        } else if (id == R.id.iv_pre_day || id == R.id.iv_next_day) {
            // The running call is ended before the day changes, so no recording of the old day
            // keeps playing under the new list.
            stopPlay();
            day.add(Calendar.DAY_OF_MONTH, id == R.id.iv_pre_day ? -1 : 1);
            loadDay();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the tab ends the call, but the receiver stays registered until onDestroy.
        if (hidden) {
            stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        // The call is stopped before unregistering, since stopPlay does not depend on the
        // receiver.
        stopPlay();
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onCaptureScreenResult(boolean IsPano, int prePoint, boolean result) {
        T.showShort(mContext, result ? R.string.liveview_screenshot_saved : R.string.liveview_screenshot_failed);
    }

    @Override
    public void onVideoPTS(long pts) {
    }

    @Override
    public int getSubType() {
        return contact.getSubType();
    }

    @Override
    public void onParentClick(View view) {
    }

    @Override
    public void captureHeader() {
    }

    @Override
    public PanoParentRelativelayout initParent() {
        return rl_p2p;
    }

    @Override
    public ViewGroup initRelativeLayout() {
        return rl_p2p;
    }

    @Override
    public void onP2PViewSingleTap() {
    }
}
