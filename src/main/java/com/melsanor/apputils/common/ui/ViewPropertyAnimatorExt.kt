package com.melsanor.apputils.common.ui

import android.view.ViewPropertyAnimator

/**
 * Scales this view with a factor of [scale].
 */
fun ViewPropertyAnimator.scale(scale: Float) = scaleX(scale).scaleY(scale)

/**
 * Adds to both axes: scaleBy(0.5f) from 1 ends at 1.5.
 */
fun ViewPropertyAnimator.scaleBy(scale: Float) = scaleXBy(scale).scaleYBy(scale)
