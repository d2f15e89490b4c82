package com.melsanor.apputils.appcompat.ui.pagerindicator

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * A drawable for one item of a [BasePagerIndicator]. The indicator sets [scale] (1 is the full
 * bounds) and [color] as the selection moves.
 */
abstract class PagerIndicatorDrawable : Drawable() {

    var scale: Float = 1f
        set(value) {
            field = value
            onScaleChanged()
        }

    @ColorInt
    var color: Int = Color.WHITE
        set(value) {
            field = value
            onColorChanged()
        }

    protected abstract fun onScaleChanged()

    protected abstract fun onColorChanged()
}
