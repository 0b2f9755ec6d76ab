/*
 * Bottom control bar of the live monitor: snap, record, mute, push-to-talk and a More toggle. Taps
 * are forwarded through the IoTMonitorControl methods to a MonitorPlayerOwner. The owner's
 * listeners, registered in setMonitorOwner, feed state back into the buttons: record and talk
 * selection, which mute button is shown, and whether the bar is enabled for the current player
 * status. The More toggle does not reach the owner; it reports a Mode to OnModeClickedListener
 * instead.
 */
package com.landalia.iotvideo.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.landalia.iotvideo.monitor.IoTMonitorControl;
import com.landalia.iotvideo.monitor.MonitorPlayerOwner;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.iotvideoplayer.IErrorListener;
import com.fenrevo.iotvideo.iotvideoplayer.IStatusListener;

public class IoTMonitorBottomControlView extends LinearLayout implements View.OnClickListener, IoTMonitorControl {

    public interface OnModeClickedListener{
        void modeClicked(Mode mode);
    }

    public IoTMonitorBottomControlView(Context context) {
        super(context);

        initView(context);
    }

    public IoTMonitorBottomControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public IoTMonitorBottomControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_iot_monitor_bottom_control, this);

        mSnapBtn = findViewById(R.id.IoT_Btn_Snap);
        mSnapBtn.setOnClickListener(this);

        mRecordBtn = findViewById(R.id.IoT_Btn_Record);
        mRecordBtn.setOnClickListener(this);

        mMuteOffBtn = findViewById(R.id.IoT_Btn_Mute_Off);
        mMuteOffBtn.setOnClickListener(this);

        mMuteOnBtn = findViewById(R.id.IoT_Btn_Mute_On);
        mMuteOnBtn.setOnClickListener(this);

        mTalkBtn = findViewById(R.id.IoT_Btn_Talk);

        // Talk works as push-to-talk: pressing or dragging starts it, and lifting or a cancelled
        // gesture stops it. Returning true
        // consumes every event, so this button never gets a click callback.
        mTalkBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // The selected flag is set by the owner's talk-state listener, so once
                        // talking is reported, further move events do not call startTalk again.
                        if(!mTalkBtn.isSelected()){
                            talkClicked(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        talkClicked(false);
                        break;
                }
                return true;
            }
        });

        mMoreBtn = findViewById(R.id.IoT_Btn_More);
        mMoreBtn.setOnClickListener(this);
    }

    public ImageView mSnapBtn;
    public ImageView mRecordBtn;
    public ImageView mMuteOffBtn;
    public ImageView mMuteOnBtn;
    public ImageView mTalkBtn;
    public ImageView mMoreBtn;
    /**
     * Null until setMonitorOwner runs; every forwarding method checks for null, so taps before
     * that do nothing.
     */
    public MonitorPlayerOwner mOwner;
    public OnModeClickedListener mOnModeClickedListener;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.IoT_Btn_Snap:
                snapClicked();
                break;
            case R.id.IoT_Btn_Record:
                // The selected state mirrors the owner's record listener, so a tap stops a
                // recording the owner has reported as started and starts one otherwise.
                if(mRecordBtn.isSelected()) {
                    recordClicked(false);
                }else{
                    recordClicked(true);
                }
                break;
            // Mute_Off is the button shown while muted, so tapping it unmutes; Mute_On does the
            // reverse.
            case R.id.IoT_Btn_Mute_Off:
                muteClicked(false);
                break;
            case R.id.IoT_Btn_Mute_On:
                muteClicked(true);
                break;
            case R.id.IoT_Btn_More:
                // The More button's selected flag alternates the mode: the first tap asks for the
                // popup menu and the next one returns to direction control.
                if(!mMoreBtn.isSelected()) {
                    mMoreBtn.setSelected(true);
                    modeClicked(Mode.ShowPopupMenu);
                }else{
                    mMoreBtn.setSelected(false);
                    modeClicked(Mode.ShowDirectCtl);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void modeClicked(Mode mode) {
        if(mOnModeClickedListener != null){
            mOnModeClickedListener.modeClicked(mode);
        }
    }

    /**
     * Only status 5 enables the bar; 0 to 4, 6 and 7 disable it, and any other value leaves it
     * unchanged.
     */
    private void updateStatus(int status) {
        switch (status){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                setEnabled(false);
                break;
            case 5:
                setEnabled(true);
                break;
            case 7:
                setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void definitionClicked(Definition definition) {
        if(mOwner != null){
            mOwner.changeDefinition(definition);
        }
    }

    @Override
    public void directionClicked(boolean isDown, int type) {
        if(mOwner != null){
            mOwner.directionCtl(isDown, type);
        }
    }

    @Override
    public void muteClicked(boolean isMute) {
        if(mOwner != null){
            mOwner.mute(isMute);
        }
    }

    @Override
    public void recordClicked(boolean start) {
        if(mOwner != null){
            if(start){
                mOwner.startRecord();
            }else{
                mOwner.stopRecord();
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        mSnapBtn.setEnabled(enabled);
        mRecordBtn.setEnabled(enabled);
        mMuteOffBtn.setEnabled(enabled);
        mMuteOnBtn.setEnabled(enabled);
        // A disabled view's touch listener receives no events, so an open talk would never see its
        // release; it is stopped before the button is disabled.
        if(!enabled && mTalkBtn.isSelected()){
            talkClicked(false);
        }
        mTalkBtn.setEnabled(enabled);
        mMoreBtn.setEnabled(enabled);
    }

    @Override
    public void setMonitorOwner(MonitorPlayerOwner owner) {
        // owner must not be null, since its listener methods are called straight away.
        mOwner = owner;

        mOwner.addStatusListener(new IStatusListener() {
            @Override
            public void onStatus(int status) {
                updateStatus(status);
            }
        });
        mOwner.addErrorListener(new IErrorListener() {
            @Override
            public void onError(int error) {
                // Errors are ignored while getPlayState is 5 or less; later ones disable the bar
                // through the status 7 branch.
                if(mOwner.getPlayState() <= 5){
                    return;
                }
                updateStatus(7);
            }
        });

        mOwner.addRecordListener(new MonitorPlayerOwner.RecordListener() {
            @Override
            public void onEnd(int code, String message) {
                mRecordBtn.setSelected(false);
            }

            @Override
            public void onStart() {
                mRecordBtn.setSelected(true);
            }
        });

        mOwner.addOnTalkStateChangedListener(new MonitorPlayerOwner.OnTalkStateChangedListener() {
            @Override
            public void onTalkStateChanged(boolean selected) {
                mTalkBtn.setSelected(selected);
            }
        });

        mOwner.addOnMuteStateChangedListener(new MonitorPlayerOwner.OnMuteStateChangedListener() {
            @Override
            public void onMuteStateChanged(boolean mute) {
                // Exactly one of the two mute buttons is visible at a time, matching the owner's
                // reported state.
                if(mute) {
                    mMuteOffBtn.setVisibility(View.VISIBLE);
                    mMuteOnBtn.setVisibility(View.GONE);
                }else {
                    mMuteOffBtn.setVisibility(View.GONE);
                    mMuteOnBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void snapClicked() {
        if(mOwner != null){
            mOwner.snapShot();
        }
    }

    @Override
    public void talkClicked(boolean start) {
        if(mOwner != null){
            if(start){
                mOwner.startTalk();
            }else{
                mOwner.stopTalk();
            }
        }
    }

    public void setOnModeClickedListener(OnModeClickedListener listener){
        mOnModeClickedListener = listener;
    }

    /**
     * Reuses onClick, so closing also reports ShowDirectCtl and records a click event; when More
     * is not selected, nothing happens.
     */
    public void setMoreClose() {
        if(mMoreBtn.isSelected()){
            onClick(mMoreBtn);
        }
    }
}
