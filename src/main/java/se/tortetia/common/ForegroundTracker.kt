/*
 * Keeps one app-wide flag for whether the process is in the foreground. On construction it
 * registers with the process lifecycle and seeds the flag from the current state. After that,
 * ON_START and ON_STOP callbacks set and clear it.
 */
package se.tortetia.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ForegroundTracker @Inject constructor() : LifecycleObserver {
    var isInForeground: Boolean = false
        private set

    init {
        // Lifecycle observers must be added on the main thread, so the first injection has to
        // happen there.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Reads true only when the process is STARTED or RESUMED at construction time.
        isInForeground = ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    /**
     * The process lifecycle dispatches ON_STOP only after a short delay, so the flag goes false a
     * little after the last screen stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isInForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Suppress("unused")
    fun onAppForegrounded() {
        isInForeground = true
    }
}
