/*
 * Adapter with empty bodies for both init callbacks, so an app overrides only the outcomes it
 * needs.
 */
package com.raltara.GWAdSDK;

import com.raltara.GWAdSDK.listener.GwAdSdkListener;

/**
 * sdk 初始化结果反馈
 */
public abstract class GwAdSdkCallBack implements GwAdSdkListener.GwAdGlobalListener {
    @Override
    public void onInitSuccessful() {

    }

    @Override
    public void onInitFailure(int errorCode, String reason) {

    }
}
