package com.landalia.listener;

import android.view.View;

import com.landalia.entity.ScreenShotImage;

/**
 * Lets the album adapter change its activity's selection bar, filters and empty page.
 */
public interface OnViewChangedListener {
    void showSelBtn();

    void hideSelBtn();

    void hideCancelBtn();

    void hideDelRel();

    void hideSelModeView();

    void showSelModeView(ScreenShotImage image);

    void showNoPicture();

    void hideNoPicture();

    void initDefaultSelectDevice();

    void onLeftClick(View filter);

    void onRightClick(View filter);
}
