package com.landalia.listener;

/**
 * Shows or hides the "clear messages" button of the message screen.
 */
public interface OnClearMessageListener {
    void onShowClearBtn();

    void onHideClearBtn();
}
