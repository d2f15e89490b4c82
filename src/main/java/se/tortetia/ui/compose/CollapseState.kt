/*
 * Folds scroll deltas into an offset that is never clamped, a height clamped to the range, and a
 * progress that runs from 0 at full height to 1 at minimum.
 */
package se.tortetia.ui.compose

import kotlin.ranges.ClosedFloatingPointRange

data class CollapseState(
    val toolbarHeightRange: ClosedFloatingPointRange<Float>,
    val offset: Float,
    val height: Float,
    val progress: Float,
) {
    fun withDelta(delta: Float): CollapseState {
        val newOffset = offset + delta
        val newHeight = newOffset.coerceIn(toolbarHeightRange)
        // For example, with range 56..200, offset 250 and delta -122, height is 128 and progress
        // is 1 - 72/144 = 0.5.
        return copy(
            offset = newOffset,
            height = newHeight,
            progress = 1 - (newHeight - toolbarHeightRange.start) /
                    (toolbarHeightRange.endInclusive - toolbarHeightRange.start)
        )
    }
}
