/*
 * Builds a new LayoutTransition that mirrors another one's enabled flags, durations and
 * interpolators for all five transition types. copy() calls three helpers per type, and each
 * helper moves one property for one type constant.
 */
@file:JvmName("LayoutTransitions")

package com.melsanor.apputils.common.ui

import android.animation.LayoutTransition

/**
 * Any other setting, such as animators or start delays, keeps the new instance's defaults.
 */
fun LayoutTransition.copy(): LayoutTransition = LayoutTransition().also {
    it.copyEnabledFrom(this, LayoutTransition.CHANGE_APPEARING)
    it.copyEnabledFrom(this, LayoutTransition.CHANGE_DISAPPEARING)
    it.copyEnabledFrom(this, LayoutTransition.APPEARING)
    it.copyEnabledFrom(this, LayoutTransition.DISAPPEARING)
    it.copyEnabledFrom(this, LayoutTransition.CHANGING)
    it.copyDurationFrom(this, LayoutTransition.CHANGE_APPEARING)
    it.copyDurationFrom(this, LayoutTransition.CHANGE_DISAPPEARING)
    it.copyDurationFrom(this, LayoutTransition.APPEARING)
    it.copyDurationFrom(this, LayoutTransition.DISAPPEARING)
    it.copyDurationFrom(this, LayoutTransition.CHANGING)
    it.copyInterpolatorFrom(this, LayoutTransition.CHANGE_APPEARING)
    it.copyInterpolatorFrom(this, LayoutTransition.CHANGE_DISAPPEARING)
    it.copyInterpolatorFrom(this, LayoutTransition.APPEARING)
    it.copyInterpolatorFrom(this, LayoutTransition.DISAPPEARING)
    it.copyInterpolatorFrom(this, LayoutTransition.CHANGING)
}

/**
 * Sets the flag both ways, because a fresh LayoutTransition starts with some types enabled and a
 * disabled source type must be turned off explicitly.
 */
fun LayoutTransition.copyEnabledFrom(other: LayoutTransition, type: Int) {
    if (other.isTransitionTypeEnabled(type)) {
        enableTransitionType(type)
    } else {
        disableTransitionType(type)
    }
}

fun LayoutTransition.copyDurationFrom(other: LayoutTransition, type: Int) =
    setDuration(type, other.getDuration(type))

fun LayoutTransition.copyInterpolatorFrom(other: LayoutTransition, type: Int) =
    setInterpolator(type, other.getInterpolator(type))
