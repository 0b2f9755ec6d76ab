package com.landalia.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

/**
 * State of the first add-device step: buttonData holds whether the confirmation checkbox is ticked.
 */
public class ConfigNetViewModel extends BaseViewModel {
    /**
     * getValue() is null, not false, until the checkbox state is first set.
     */
    private final MutableLiveData<Boolean> buttonData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getButtonData() {
        return buttonData;
    }
}
