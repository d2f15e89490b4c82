package com.melsanor.apputils.common.util

import android.animation.TypeEvaluator
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * Blends two ARGB colours channel by channel. Use it as an animator's evaluator, or call it
 * directly as `ArgbEvaluator(fraction, startColor, endColor)`.
 */
object ArgbEvaluator : TypeEvaluator<Int> {

    override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int =
        invoke(fraction, startValue, endValue)

    /**
     * Returns [startColor] at fraction 0 and [endColor] at fraction 1.
     */
    @JvmStatic
    @ColorInt
    operator fun invoke(fraction: Float, @ColorInt startColor: Int, @ColorInt endColor: Int): Int =
        ColorUtils.blendARGB(startColor, endColor, fraction)
}
