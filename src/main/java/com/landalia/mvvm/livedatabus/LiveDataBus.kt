package com.landalia.mvvm.livedatabus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.Executors

/**
 * Event bus on live data, one BusMutableLiveData per BusCode value. A sticky observer also gets the
 * value posted before it registered; a plain one only later values (see BusObserverWrapper).
 */
class LiveDataBus private constructor() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()
    private val liveDatas = HashMap<Int, BusMutableLiveData<Any>>()
    private val observers = HashMap<Observer<*>, BusObserverWrapper<*>>()

    companion object {
        private val INSTANCE = LiveDataBus()
        fun get() = INSTANCE
    }

    /**
     * Locked so concurrent callers share one data per code; new data starts at version 0, tagged
     * with its code.
     */
    @Synchronized
    private fun with(code: Int): BusMutableLiveData<Any> =
        liveDatas.getOrPut(code) { BusMutableLiveData<Any>(0).also { it.tag = code } }

    /**
     * Observes code until owner is destroyed; uiThread false delivers on a background thread.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> observe(code: Int, owner: LifecycleOwner, observer: Observer<in T>, sticky: Boolean = false, uiThread: Boolean = true) {
        // Registration always runs on the main thread, inline when already there; uiThread is
        // passed on for delivery.
        execute(ObserveRunnable(with(code) as BusLiveData<T>, owner, observer, sticky, uiThread), true)
    }

    fun postStickyEvent(code: Int, value: Any) {
        // postValue lands on the main thread later; of several quick posts only the last may be
        // delivered.
        with(code).postValue(value)
    }

    @Synchronized
    fun addObserver(realObserver: Observer<*>, wrapper: BusObserverWrapper<*>) {
        observers[realObserver] = wrapper
    }

    @Synchronized
    fun remove(observer: Observer<*>) {
        val wrapper = observers.remove(observer) ?: return
        // Unknown observers are ignored; removal runs on the main thread, as LiveData requires.
        execute(Runnable { removeWrapper(wrapper) }, true)
    }

    private fun <T> removeWrapper(wrapper: BusObserverWrapper<T>) {
        wrapper.liveData.removeObserver(wrapper)
    }

    @Synchronized
    fun clearLiveDataByTag(tag: Int?, sticky: Boolean) {
        val liveData = liveDatas[tag] ?: return
        // With no observers left the code's data is dropped, unless the last one was a plain
        // observer and a value is held for a later sticky observer.
        if (liveData.registerCount <= 0 && (sticky || liveData.value == null)) liveDatas.remove(tag)
    }

    fun execute(runnable: Runnable, uiThread: Boolean) {
        // The worker is one thread, so background runnables run one at a time, in order.
        if (!uiThread) worker.execute(runnable)
        else if (Looper.myLooper() == Looper.getMainLooper()) runnable.run()
        else mainHandler.post(runnable)
    }
}
