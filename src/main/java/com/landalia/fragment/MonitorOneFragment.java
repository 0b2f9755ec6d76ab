/*
 * Fragment holding the talk, screenshot and record buttons of a live monitor screen hosted by
 * ApMonitorActivity. onCreateView inflates the layout, wires the buttons through initUI and
 * registers a broadcast receiver, which onDestroy unregisters. Depending on the contact type and
 * door support, the talk button is either press-and-hold through speakListener or a click toggle.
 * initUI reads these values from static fields of ApMonitorActivity, and a NEW_MONITOR broadcast
 * supplies them again later. Recording passes channelId and pathName, both settable by the host,
 * to DeviceCommander and mirrors the state in the record icon.
 */
package com.landalia.fragment;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.landalia.activity.ApMonitorActivity;
import com.landalia.data.Contact;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.p2p.core.BaseMonitorActivity;

import sdk.device.core.DeviceCommander;
import app.netconfig.ActionTrackUtil;

public class MonitorOneFragment extends Fragment implements View.OnClickListener{

    public View view;
    public ImageView iv_speak;
    public ImageView iv_screenshot;
    public ImageView iv_record;
    public Context mContext;
    /**
     * Set only by regFilter, so onDestroy unregisters the receiver only when it was actually
     * registered.
     */
    public boolean isRegFilter = false;
    /**
     * Set true on a NEW_MONITOR broadcast and false on a RET_DEVICE_NOT_SUPPORT broadcast.
     */
    public boolean isSupport=true;
    public boolean isRecord = false;  //是否录像
    public int channelId;
    public String pathName = "";

    public MonitorOneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_monitor_one, container, false);
        mContext = getActivity();
        // Views must be bound before regFilter, because the receiver writes to iv_speak as soon as
        // a broadcast arrives.
        initUI(view);
        regFilter();
        return view;
    }

    private void changeUI() {
        if (iv_speak != null && iv_screenshot != null) {
            iv_speak.getMeasuredWidth();
        }
    }

    /**
     * A type other than 5 without door support gets hold-to-talk. Type 5 without door support, or
     * any type with door support, gets a click toggle. The touch listener is cleared first because
     * a listener left by an earlier monitor returns true on ACTION_DOWN, which consumes the
     * gesture so the click never fires.
     */
    public void initSpeark(int contactType, boolean isOpenDor) {
        if (contactType != 5 && !isOpenDor) {
            iv_speak.setOnTouchListener(speakListener);
        } else if (contactType == 5 && !isOpenDor) {
            iv_speak.setOnTouchListener(null);
            iv_speak.setOnClickListener(this);
        } else if (isOpenDor) {
            iv_speak.setOnTouchListener(null);
            iv_speak.setOnClickListener(this);
            setSendVoidSpeak();
        }
    }

    public void initUI(View view) {
        iv_speak = view.findViewById(R.id.iv_speak);
        iv_screenshot = view.findViewById(R.id.iv_screenshot);
        iv_record = view.findViewById(R.id.iv_record);
        iv_screenshot.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        // Same decision as initSpeark, but this runs on freshly inflated views, so no touch
        // listener needs clearing.
        if (ApMonitorActivity.mContact.contactType != 5
                && !ApMonitorActivity.isSurpportOpenDoor) {
            iv_speak.setOnTouchListener(speakListener);
        } else if (ApMonitorActivity.mContact.contactType == 5
                && !ApMonitorActivity.isSurpportOpenDoor) {
            iv_speak.setOnClickListener(this);
        } else if (ApMonitorActivity.isSurpportOpenDoor) {
            iv_speak.setOnClickListener(this);
            setSendVoidSpeak();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_speak:
                if (mContext instanceof BaseMonitorActivity) {
                    // The toggle direction comes from the host's static isSpeak flag, and the icon
                    // is switched to match the new state.
                    if (!ApMonitorActivity.isSpeak) {
                        ((ApMonitorActivity) mContext).speak();
                        setSendVoidSpeak();
                    } else {
                        ((ApMonitorActivity) mContext).noSpeak();
                        setSendVoidNoSpeak();
                    }
                }
                break;
            case R.id.iv_screenshot:
                if (mContext instanceof BaseMonitorActivity) {
                    ActionTrackUtil.trackEvent(mContext,"screenShot","Screenshots vertical screen");
                    ((ApMonitorActivity) mContext).ScreenShot(-1);
                }
                break;
            case R.id.iv_record:
                // Passes the record flag as it stands after record() returns, so the host shows
                // the same state as this fragment.
                record();
                ((ApMonitorActivity) getActivity()).setIvRecordbackground(isRecord);
                break;
        }
    }

    public void record() {
        // Clicks are dropped while the host blocks input or when Utils reports a fast repeated
        // click, so a double tap cannot start and then stop a recording.
        if (!ApMonitorActivity.userCanClick)
            return;
        if (Utils.isFastDoubleClick())
            return;
        if (isRecord) {
            stopMoniterReocding();
        } else {
            startMoniterRecoding(ApMonitorActivity.mContact);
        }
    }

    /**
     * Returning true on ACTION_DOWN is what keeps the later ACTION_MOVE, ACTION_UP and
     * ACTION_CANCEL events coming to this view. UP or CANCEL ends the talk, so dragging off the
     * button still stops it.
     */
    public View.OnTouchListener speakListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mContext instanceof BaseMonitorActivity) {
                        ((ApMonitorActivity) mContext).noSpeak();
                    }
                    iv_speak.setImageResource(R.drawable.portrait_speak);
                    return true;
                case MotionEvent.ACTION_DOWN:
                    if (mContext instanceof BaseMonitorActivity) {
                        ((ApMonitorActivity) mContext).speak();
                    }
                    iv_speak.setImageResource(R.drawable.portrait_speak_p);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    return true;
            }
            return false;

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            // Unregisters from the same activity context that regFilter registered on.
            mContext.unregisterReceiver(br);
            isRegFilter = false;
        }
    }

    public BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.NEW_MONITOR")) {
                // Missing extras default to -1 and false, and since -1 is not 5 the button falls
                // back to hold-to-talk. The icon is reset to idle before rewiring so that any
                // earlier talk state is cleared.
                int contactType = intent.getIntExtra("deviceType", -1);
                boolean isOpenDoor = intent.getBooleanExtra("isOpenDor", false);
                setSendVoidNoSpeak();
                initSpeark(contactType, isOpenDoor);
                isSupport = true;
            } else if (intent.getAction().equals("com.quareza.RET_DEVICE_NOT_SUPPORT")) {
                isSupport = false;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        changeUI();
    }

    public void setSendVoidSpeak() {
        iv_speak.setImageResource(R.drawable.portrait_speak_p);
    }

    public void regFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quareza.NEW_MONITOR");
        intentFilter.addAction("com.quareza.RET_DEVICE_NOT_SUPPORT");
        // Registered on the host activity rather than the fragment, which is why onDestroy must
        // undo it explicitly.
        mContext.registerReceiver(br, intentFilter);
        isRegFilter = true;
    }


    public void setSendVoidNoSpeak() {
        iv_speak.setImageResource(R.drawable.portrait_speak);
    }

    private void startMoniterRecoding(Contact mContact) {
        ActionTrackUtil.trackEvent(mContext, "videoToLocal", "Video to the local");
        // If building the name throws, a no-storage toast is shown and pathName keeps its previous
        // value, which is still passed to startRecord.
        try {
            pathName = Utils.getVideoRecodeName(NpcCommon.mThreeNum, mContact);
        } catch (NoSuchFieldException | NullPointerException e) {
            T.show(mContext, R.string.no_storage_card, 2000);
            e.printStackTrace();
        }
        boolean ret = DeviceCommander.getInstance().startRecord(channelId, pathName);
        // Only a successful start sets isRecord, shows the active icon and hands the file name to
        // the host for later use.
        if (ret) {
            isRecord = true;
            iv_record.setImageResource(R.drawable.bg_button_localrecode_on);
            T.showLong(mContext, R.string.record_started);
            ((ApMonitorActivity) getActivity()).setFileName(pathName);
        } else {
            T.showLong(mContext, getResources().getString(R.string.record_not_started));
        }
    }

    private void stopMoniterReocding() {
        // The flag is cleared before stopRecord, so the button returns to idle whatever the
        // result. A result of 0 means the clip was too short and nothing is saved; any other value
        // saves the file named at start to the gallery.
        isRecord = false;
        int ret = DeviceCommander.getInstance().stopRecord(channelId);

        if (ret == 0) {
            T.showLong(mContext, R.string.record_too_short);
        } else {
            T.showLong(mContext, R.string.record_saved_to);
            Utils.saveImgToGallery(pathName, 1);
        }
        iv_record.setImageResource(R.drawable.bg_button_localrecode);
    }

    /**
     * Lets the host sync the flag and icon without issuing any DeviceCommander call.
     */
    public void setIvRecordImg(boolean isRecord) {
        this.isRecord = isRecord;
        if (isRecord) {
            iv_record.setImageResource(R.drawable.bg_button_localrecode_on);
        } else {
            iv_record.setImageResource(R.drawable.bg_button_localrecode);
        }
    }

    /**
     * channelId stays 0 until the host sets it, and both startRecord and stopRecord use it.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setFileName(String pathName) {
        this.pathName = pathName;
    }
}
