package se.tortetia.ui.extension

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the block on the main thread after the work already queued there.
 */
fun postOnMain(block: () -> Unit) {
    mainHandler.post(block)
}
