/*
 * Collects a flow on the activity's lifecycle scope while the activity is at least started, and
 * sorts the current window's width and height, measured in dp, into compact, medium or expanded
 * buckets, computed again on every read.
 */
package se.tortetia.ui.extension

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.window.layout.WindowMetricsCalculator
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import se.tortetia.ui.WindowSize
import se.tortetia.ui.WindowSizeClass

fun <T> AppCompatActivity.collectFlow(flow: Flow<T>, observer: (T) -> Unit) {
    lifecycleScope.launchWhenStarted {
        flow.collect {
            // Throws CancellationException if the coroutine was cancelled between emissions, so
            // the observer is not called once the scope is cancelled.
            this.coroutineContext.ensureActive()
            observer(it)
        }
    }
}

/**
 * Pixels are divided by density to get dp before the thresholds apply; for example, a 1080 px
 * width at density 2.625 gives about 411 dp, which is COMPACT.
 */
val Activity.sizeClass: WindowSize get() {
    val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)
    val width = metrics.bounds.width() / resources.displayMetrics.density
    val widthSizeClass = when {
        width < 600 -> WindowSizeClass.COMPACT
        width < 840 -> WindowSizeClass.MEDIUM
        else -> WindowSizeClass.EXPANDED
    }
    val height = metrics.bounds.height() / resources.displayMetrics.density
    val heightSizeClass = when {
        height < 480 -> WindowSizeClass.COMPACT
        height < 900 -> WindowSizeClass.MEDIUM
        else -> WindowSizeClass.EXPANDED
    }
    return WindowSize(widthSizeClass, heightSizeClass)
}

fun Activity.setLightSystemBars(enabled: Boolean) {
    // Does nothing.
}
