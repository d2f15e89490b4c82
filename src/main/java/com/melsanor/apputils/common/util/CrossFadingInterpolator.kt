/*
 * Builds an interpolator whose curve moves from the first interpolator to the second as the input
 * runs from 0 to 1. The instance method only forwards to the static one.
 */
package com.melsanor.apputils.common.util

import android.view.animation.Interpolator

/**
 * An [Interpolator] that cross fades [interpolator1] and [interpolator2]
 */
class CrossFadingInterpolator(
    private val interpolator1: Interpolator,
    private val interpolator2: Interpolator,
) : Interpolator {
    override fun getInterpolation(input: Float): Float {
        return getInterpolation(interpolator1, interpolator2, input)
    }

    companion object {
        @JvmStatic
        fun getInterpolation(interpolator1: Interpolator, interpolator2: Interpolator, input: Float): Float {
            // The input is also passed to lerp as the mix weight. Inside (0, 1), for example, 0.25
            // leans toward the first curve's value.
            return when {
                input <= 0f -> interpolator1.getInterpolation(input)
                input >= 1f -> interpolator2.getInterpolation(input)
                else -> MathFunctions.lerp(
                    interpolator1.getInterpolation(input),
                    interpolator2.getInterpolation(input),
                    input, // Mixer
                )
            }
        }
    }
}
