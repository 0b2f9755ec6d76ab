package com.landalia.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds the received share link text ("result" extra of ReceiveShareCameraActivity).
 */
public class ReceiveShareCameraViewModel extends BaseViewModel {
    /**
     * No initial value: observers are first called once the text is set.
     */
    private final MutableLiveData<String> shareData = new MutableLiveData<>();

    public MutableLiveData<String> getShareData() {
        return shareData;
    }
}
