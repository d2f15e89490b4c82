@file:JvmName("Canvases")

package com.melsanor.apputils.common.util

import android.graphics.Canvas

/**
 * Invokes [Canvas.save] before calling [block] and [Canvas.restoreToCount] after [block] is
 * finished.
 *
 * Prefer this save/restore function to calling [Canvas.save] and [Canvas.restore] directly,
 * as this supports nesting.
 */
@Deprecated(
        message = "Use withSave",
        replaceWith = ReplaceWith("withSave { block() }", "androidx.core.graphics.withSave"),
        level = DeprecationLevel.ERROR
)
inline fun Canvas.save(block: () -> Unit) {
    // restoreToCount also pops any saves left open by block, so nesting stays balanced even when
    // block throws.
    val saveCount = save()
    try {
        block()
    } finally {
        restoreToCount(saveCount)
    }
}
