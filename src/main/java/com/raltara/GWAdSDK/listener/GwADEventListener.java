/*
 * Callbacks for ad exposure, status change, click, and coded errors.
 */
package com.raltara.GWAdSDK.listener;

public interface GwADEventListener {

    void onADExposed();

    void onADStatusChanged();

    void onADClicked();

    void onADError(int errorCode, String errorMsg);

}
