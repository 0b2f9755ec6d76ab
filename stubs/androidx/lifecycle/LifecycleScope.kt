/*
 * Stand-in for the one extension the app uses from androidx.lifecycle:lifecycle-runtime-ktx
 * (LifecycleOwner.lifecycleScope): the served ktx versions pull resources Debian's aapt cannot
 * link. Like LifecycleCoroutineScope, the scope runs on Dispatchers.Main.immediate, is created
 * once per Lifecycle and is cancelled when the lifecycle is destroyed.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import java.util.WeakHashMap

private val scopes = WeakHashMap<Lifecycle, CoroutineScope>()

/**
 * The property is typed as a plain CoroutineScope here, so the launchWhenStarted and kin of the
 * real LifecycleCoroutineScope are absent.
 */
val LifecycleOwner.lifecycleScope: CoroutineScope
    get() = synchronized(scopes) {
        scopes.getOrPut(lifecycle) {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                scope.cancel()
            } else {
                lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.lifecycle.removeObserver(this)
                            scope.cancel()
                        }
                    }
                })
            }
            scope
        }
    }
