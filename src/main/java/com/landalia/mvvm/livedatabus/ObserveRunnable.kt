/*
 * When run, observes liveData through a wrapper that captures its current version, increments
 * registerCount, and adds an ObserveLifecycleObserver so that ON_DESTROY reverses both.
 */
package com.landalia.mvvm.livedatabus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

class ObserveRunnable<T>(
    val liveData: BusLiveData<T>,
    val owner: LifecycleOwner,
    val observer: Observer<in T>,
    val sticky: Boolean,
    val uiThread: Boolean
) : Runnable {
    override fun run() {
        BusLiveData.observe(
            liveData,
            owner,
            BusObserverWrapper(
                liveData, observer, liveData.version, sticky, uiThread
            )
        )
        // Paired with the decrement in ObserveLifecycleObserver on destroy.
        liveData.registerCount++
        //生命周期监听，防止内存泄漏及注销内部Observer
        owner.lifecycle.addObserver(ObserveLifecycleObserver(this))
    }
}
