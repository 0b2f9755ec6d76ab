package com.landalia.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Base of the MVVM view models: any value posted to finishEvent closes the hosting
 * MvvmBaseActivity.
 */
public class BaseViewModel extends ViewModel {
    /**
     * As LiveData, the last value is replayed to any observer that registers later.
     */
    private final MutableLiveData<Object> finishEvent = new MutableLiveData<>();

    public MutableLiveData<Object> getFinishEvent() {
        return finishEvent;
    }
}
