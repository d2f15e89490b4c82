package com.melsanor.apputils.common.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import com.melsanor.apputils.common.concurrent.ThreadUtils

/**
 * Provides a debounced click listener. Clicks will be ignored for a very short
 * time window. Callback will be triggered only if [lifecycle] is at least in [minState].
 */
class DebouncedClickListener(
    private val lifecycle: Lifecycle,
    private val minState: Lifecycle.State,
    private val callback: (View) -> Unit,
) : View.OnClickListener {

    /**
     * Clicks arriving while disabled are dropped, not queued.
     */
    override fun onClick(v: View) {
        if (isEnabled) {
            isEnabled = false
            // Clicks stay blocked until this deferred block runs.
            ThreadUtils.defer { isEnabled = true }

            // A click below minState still uses up the debounce window.
            if (lifecycle.currentState >= minState) {
                callback(v)
            }
        }
    }

    companion object {
        /**
         * Shared by all instances, so a click on one view also blocks every other debounced view.
         */
        private var isEnabled = true
    }
}
