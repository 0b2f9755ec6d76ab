/*
 * Bar of five image buttons (snapshot, record, mute, talk and more) that forwards each tap to a
 * single listener. Toggle buttons pass the negation of their current selected state, so the
 * listener receives the state the tap asks for. Only the more button flips its own selected state
 * here. The other buttons keep theirs until something else sets it. Taps are ignored while no
 * listener is set.
 */
package com.landalia.monitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dradenia.chinacomponent.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MonitorBottomControlView extends LinearLayout implements View.OnClickListener {

    /**
     * Single receiver for every button. It may be null, in which case each tap is dropped.
     */
    public OnModeClickedListener mOnModeClickedListener;
    public ImageView mMoreBtn;
    public ImageView mSnapBtn;
    public ImageView mRecordBtn;
    public ImageView mMuteOnBtn;
    public ImageView mTalkBtn;

    public MonitorBottomControlView(Context context) {
        this(context, null);
    }

    public MonitorBottomControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorBottomControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_monitor_control_menu_2_0, this);

        mSnapBtn = findViewById(R.id.snap_btn);
        mSnapBtn.setOnClickListener(this);
        mRecordBtn = findViewById(R.id.imgBtn_photo);
        mRecordBtn.setOnClickListener(this);
        mMuteOnBtn = findViewById(R.id.imgBtn_mute);
        mMuteOnBtn.setOnClickListener(this);
        mTalkBtn = findViewById(R.id.imgBtn_talk);
        mTalkBtn.setOnClickListener(this);
        mMoreBtn = findViewById(R.id.img_btn_set_more);
        mMoreBtn.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snap_btn:
                onScreenShot();
                break;
            case R.id.imgBtn_photo:
                // Record, mute and talk send the requested new state but never change their own
                // selection here. A second tap therefore sends the same value unless their
                // isSelected has been changed elsewhere.
                onRecordClicked(!mRecordBtn.isSelected());
                break;
            case R.id.imgBtn_mute:
                onMuteClicked(!mMuteOnBtn.isSelected());
                break;
            case R.id.imgBtn_talk:
                onSpeakClicked(!mTalkBtn.isSelected());
                break;
            case R.id.img_btn_set_more:
                // The listener hears the new state before the button flips. For example, an
                // unselected more button sends true and then becomes selected.
                onModeClicked(!mMoreBtn.isSelected());
                mMoreBtn.setSelected(!mMoreBtn.isSelected());
                break;
        }
        // Reports every click to analytics after the branch runs, including ids the switch does
        // not match.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onModeClicked(boolean selected) {
        if (mOnModeClickedListener != null) {
            mOnModeClickedListener.onModeClicked(selected);
        }
    }

    private void onMuteClicked(boolean selected) {
        if (mOnModeClickedListener != null) {
            mOnModeClickedListener.onMuteClicked(selected);
        }
    }

    private void onRecordClicked(boolean selected) {
        if (mOnModeClickedListener != null) {
            mOnModeClickedListener.onRecordClicked(selected);
        }
    }

    private void onScreenShot() {
        if (mOnModeClickedListener != null) {
            mOnModeClickedListener.onScreenShot();
        }
    }

    private void onSpeakClicked(boolean selected) {
        if (mOnModeClickedListener != null) {
            mOnModeClickedListener.onSpeakClicked(selected);
        }
    }

    /**
     * Reads the more button's selected state, which taps toggle and setMoreBtnStatus overwrites.
     */
    public boolean getMoreBtnStatus() {
        return mMoreBtn.isSelected();
    }

    public void setMoreBtnEnable(boolean enable) {
        mMoreBtn.setEnabled(enable);
    }

    /**
     * Sets the more button's selection without calling the listener, which keeps it in step with
     * state changed elsewhere.
     */
    public void setMoreBtnStatus(boolean selected) {
        mMoreBtn.setSelected(selected);
    }

    public void setOnModeClickedListener(OnModeClickedListener onModeClickedListener) {
        mOnModeClickedListener = onModeClickedListener;
    }

    public interface OnModeClickedListener {
        void onScreenShot();

        void onRecordClicked(boolean clicked);

        void onMuteClicked(boolean clicked);

        void onSpeakClicked(boolean clicked);

        void onModeClicked(boolean clicked);
    }
}
