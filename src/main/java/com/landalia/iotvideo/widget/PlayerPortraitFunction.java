/*
 * Portrait panel of play/pause, landscape, mute and speed buttons whose taps go to an
 * OnPlayBackImgClickListener. The mute state lives in isOpenVoice and in the mute icon's selected
 * state, and a tap flips both. The host updates the play icon, the speed label and the speed
 * button's visibility through setPlayPause, setPlaySpeed and setNeedPlayFast.
 */
package com.landalia.iotvideo.widget;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlayerPortraitFunction extends LinearLayout implements View.OnClickListener {
    public boolean isOpenVoice = false;

    public ImageView ivPlay;
    public ImageView ivLand;
    public TextView ivFast;
    public ImageView ivMute;
    public OnPlayBackImgClickListener listener;

    public PlayerPortraitFunction(Context context) {
        this(context, null);
    }

    public PlayerPortraitFunction(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerPortraitFunction(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_player_portrait_function, this);
        ivPlay = findViewById(R.id.iv_play);
        ivLand = findViewById(R.id.iv_land);
        ivMute = findViewById(R.id.iv_mute);
        ivFast = findViewById(R.id.iv_fast);

        // Applies the initial false to the mute icon so it matches the field before the first tap.
        openOrCloseVoice(isOpenVoice);

        ivLand.setOnClickListener(this);
        ivMute.setOnClickListener(this);
        ivFast.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // With no listener set, a tap is tracked and otherwise ignored, and the mute state does
        // not flip.
        if (listener == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_land: {
                listener.onLandScreen();
                break;
            }
            case R.id.iv_mute: {
                // The listener is told the new value before the icon changes, the reverse of the
                // landscape bar's order, so code reading ivMute inside onMute still sees the old
                // selection.
                isOpenVoice = !isOpenVoice;
                listener.onMute(isOpenVoice);
                openOrCloseVoice(isOpenVoice);
                break;
            }
            case R.id.iv_fast: {
                // The landscape bar makes this call with true.
                listener.onPlayFast(false , view);
                break;
            }
            case R.id.iv_play: {
                listener.playPause();
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Changes the field and the icon without notifying the listener; taps reach the listener
     * through onClick instead.
     */
    public void openOrCloseVoice(boolean open) {
        isOpenVoice = open;
        ivMute.setSelected(open);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ivMute.setEnabled(enabled);
        ivPlay.setEnabled(enabled);
        ivFast.setEnabled(enabled);
        ivLand.setEnabled(enabled);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
     */
    public void setNeedPlayFast(boolean needFast) {
        ivFast.setVisibility(needFast ? VISIBLE : GONE);
    }

    public void setOnPlayBackImgClickListener(OnPlayBackImgClickListener listener) {
        this.listener = listener;
    }

    /**
     * true shows the pause icon and false shows the resume icon.
     */
    public void setPlayPause(boolean isPlaying) {
        ivPlay.setImageResource(isPlaying ? R.drawable.player_ic_pause : R.drawable.player_ic_resume);
    }

    /**
     * Expects one of SpeedPopupWindow's constants 1, 2, 4 or 8; other values leave the label as it
     * was.
     */
    public void setPlaySpeed(int speed) {
        switch (speed) {
            case SpeedPopupWindow.ONE_SPEED: {
                ivFast.setText(R.string.f1x);
                break;
            }
            case SpeedPopupWindow.TWO_SPEED: {
                ivFast.setText(R.string.f2x);
                break;
            }
            case SpeedPopupWindow.FOUR_SPEED: {
                ivFast.setText(R.string.f4x);
                break;
            }
            case SpeedPopupWindow.EIGHT_SPEED: {
                ivFast.setText(R.string.f8x);
                break;
            }
        }
    }
}
