/*
 * Lets an Interpolator be called like a function, e.g. interpolator(0.5f).
 */
package com.melsanor.apputils.common.ui

import android.view.animation.Interpolator

inline operator fun Interpolator.invoke(input: Float) = getInterpolation(input)
