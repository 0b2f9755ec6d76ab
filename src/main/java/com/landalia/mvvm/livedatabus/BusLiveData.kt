package com.landalia.mvvm.livedatabus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Live data of one bus code (tag). version counts the values set, so a BusObserverWrapper can skip
 * values set before it registered; registerCount counts the lifecycle-bound observers.
 */
open class BusLiveData<T> : LiveData<T> {
    var version: Int
    var registerCount = 0
    var tag: Int? = null

    constructor(version: Int) : super() {
        this.version = version
    }

    /**
     * An initial value given here leaves version as passed.
     */
    constructor(version: Int, value: T) : super(value) {
        this.version = version
    }

    /**
     * Bumped before dispatch so observers already see the new count; postValue also ends here, on
     * the main thread.
     */
    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    companion object {
        fun <T> observe(liveData: BusLiveData<T>, owner: LifecycleOwner, observer: Observer<in T>) {
            liveData.observe(owner, observer)
        }
    }
}
