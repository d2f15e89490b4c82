package com.melsanor.apputils.common.util

object MathFunctions {

    /**
     * Linear interpolation: [a] at [t] 0, [b] at [t] 1.
     */
    @JvmStatic
    fun lerp(a: Float, b: Float, t: Float): Float = a + (b - a) * t
}
