/*
 * Filters values for one bus observer by stickiness and version, after LiveDataBus.execute
 * dispatches them with the uiThread flag.
 */
package com.landalia.mvvm.livedatabus

import androidx.lifecycle.Observer

class BusObserverWrapper<T>(
    var liveData: BusLiveData<T>,
    var realObserver: Observer<in T>,
    var version: Int,
    var sticky: Boolean,
    var uiThread: Boolean = true
) : Observer<T> {

    init {
        LiveDataBus.get().addObserver(realObserver, this)
    }

    //接收方接收方法
    private fun changed(t: T) {
        // Sticky observers get every value. Others get a value only when liveData.version exceeds
        // the version captured at creation: if 3 was captured, 3 is dropped and 4 is forwarded.
        if (sticky) {
            realObserver.onChanged(t)
        } else if (liveData.version > version) {
            //防止数据倒灌
            realObserver.onChanged(t)
        }
    }

    override fun onChanged(t: T) {
        LiveDataBus.get().execute(Runnable { changed(t) }, uiThread)
    }
}
