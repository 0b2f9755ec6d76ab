package com.landalia.listener;

/**
 * Progress of a payment; onPayFinished gets the result ("SUCC" on success).
 */
public interface PayListener extends BaseListener {
    void onPayFinished(String result);

    void onCancel();
}
