/*
 * On the owner's ON_DESTROY, removes the observer from LiveDataBus, lowers the live data's
 * registerCount and asks the bus to clear that tag, undoing ObserveRunnable.run.
 */
package com.landalia.mvvm.livedatabus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserveLifecycleObserver<T>(val outer: ObserveRunnable<T>) : LifecycleEventObserver{
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            LiveDataBus.get().remove(outer.observer)
            outer.liveData.registerCount--
            LiveDataBus.get().clearLiveDataByTag(outer.liveData.tag, outer.sticky)
        }
    }
}
