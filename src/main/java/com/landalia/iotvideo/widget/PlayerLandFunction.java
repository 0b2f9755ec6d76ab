/*
 * Landscape panel of playback controls (back, portrait, mute, speed and play/pause) that forwards
 * each tap to an OnPlayBackImgClickListener. The mute state is kept in isOpenVoice and mirrored in
 * the mute icon's selected state. The hosting screen pushes playback state back in through
 * setPlayPause, setPlaySpeed and setNeedPlayFast. Taps do nothing but tracking until a listener is
 * set.
 */
package com.landalia.iotvideo.widget;

import com.quareza.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PlayerLandFunction extends LinearLayout implements View.OnClickListener {
    public boolean isOpenVoice = false;

    public ImageView ivPause;
    public ImageView ivBack;
    public ImageView ivPortrait;
    public TextView ivFast;
    public ImageView ivMute;
    public OnPlayBackImgClickListener onPlayBackImgClickListener;

    public static final String TAG = "PlayerLandFunction";

    public PlayerLandFunction(Context context) {
        this(context, null);
    }

    public PlayerLandFunction(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerLandFunction(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_player_land_function, this);
        ivPortrait = findViewById(R.id.iv_portrait);
        ivMute = findViewById(R.id.iv_mute);
        ivFast = findViewById(R.id.iv_fast);
        ivPause = findViewById(R.id.iv_play);
        ivBack = findViewById(R.id.iv_back);

        // Applies the initial false to the mute icon so the icon and the field agree before the
        // first tap.
        openOrCloseVoice(isOpenVoice);

        ivBack.setOnClickListener(this);
        ivPortrait.setOnClickListener(this);
        ivMute.setOnClickListener(this);
        ivFast.setOnClickListener(this);
        ivPause.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Without a listener the tap is only logged and tracked, and the mute toggle below is
        // skipped as well, so the icon and the field stay unchanged.
        if (onPlayBackImgClickListener == null) {
            Log.e(TAG, "please set listener first");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            // The portrait and back buttons both leave landscape through the same onHalfScreen
            // call.
            case R.id.iv_portrait:
            case R.id.iv_back: {
                onPlayBackImgClickListener.onHalfScreen();
                break;
            }
            case R.id.iv_mute: {
                // Flips the state, updates the icon, then reports the new value, so the listener
                // sees the icon already in its final state; a tap while muted (false) sends true.
                isOpenVoice = !isOpenVoice;
                openOrCloseVoice(isOpenVoice);
                onPlayBackImgClickListener.onMute(isOpenVoice);
                break;
            }
            case R.id.iv_fast: {
                // Passes true with the tapped view; the portrait bar makes the same call with
                // false.
                onPlayBackImgClickListener.onPlayFast(true , view);
                break;
            }
            case R.id.iv_play: {
                onPlayBackImgClickListener.playPause();
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Sets the field and the icon only; unlike a tap, this does not call the listener.
     */
    public void openOrCloseVoice(boolean open) {
        isOpenVoice = open;
        ivMute.setSelected(open);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ivPause.setEnabled(enabled);
        ivBack.setEnabled(enabled);
        ivPortrait.setEnabled(enabled);
        ivFast.setEnabled(enabled);
        ivMute.setEnabled(enabled);
    }

    public void setNeedPlayFast(boolean needFast) {
        ivFast.setVisibility(needFast ? VISIBLE : GONE);
    }

    public void setOnPlayBackImgClickListener(OnPlayBackImgClickListener onPlayBackImgClickListener) {
        this.onPlayBackImgClickListener = onPlayBackImgClickListener;
    }

    public void setPlayPause(boolean isPlaying) {
        ivPause.setImageResource(isPlaying ? R.drawable.player_ic_pause : R.drawable.player_ic_resume);
    }

    /**
     * Accepts SpeedPopupWindow's values 1, 2, 4 and 8; any other value leaves the label unchanged.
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

    /**
     * Leaves only the back button usable and does not touch the container's own enabled state;
     * setEnabled(true) turns all buttons back on.
     */
    public void setSpecialEnable() {
        ivPause.setEnabled(false);
        ivBack.setEnabled(true);
        ivPortrait.setEnabled(false);
        ivFast.setEnabled(false);
        ivMute.setEnabled(false);
    }
}
