package com.landalia.iotvideo.widget;

import android.view.View;

/**
 * Callbacks for playback controls. onPlayFast also receives the view that was clicked.
 */
public interface OnPlayBackImgClickListener {
    /**
     * pause and play
     */
    void playPause();

    /**
     * play 2x speed
     *
     * @param isChecked is checked
     */
    void onPlayFast(boolean isChecked, View view);

    /**
     * mute and un mute
     *
     * @param isChecked is checked
     */
    void onMute(boolean isChecked);

    /**
     * full screen
     */
    void onLandScreen();

    /**
     * half screen
     */
    void onHalfScreen();
}
