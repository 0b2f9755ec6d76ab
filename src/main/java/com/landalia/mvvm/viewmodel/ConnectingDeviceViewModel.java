package com.landalia.mvvm.viewmodel;

import android.view.View;

/**
 * View model of the connecting step; its layout binds the two text clicks here. Like the
 * SettingWifiFragment steps beside it, the flow takes no action on them yet.
 */
public class ConnectingDeviceViewModel extends BaseViewModel {

    /**
     * The View parameter fits the click-handler signature used by the layout binding.
     */
    public void onNextClick(View view) {
    }

    public void notFindWifi(View view) {
    }
}
