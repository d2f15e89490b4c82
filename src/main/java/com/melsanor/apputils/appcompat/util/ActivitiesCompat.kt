/*
 * Tells whether a lifecycle owner's current state has reached STARTED or RESUMED; isAtLeast is
 * also true for any later state than the one asked for.
 */
package com.melsanor.apputils.appcompat.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object ActivitiesCompat {

    @JvmStatic
    fun isActivityStarted(activity: LifecycleOwner): Boolean =
        activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    @JvmStatic
    fun isActivityResumed(activity: LifecycleOwner): Boolean =
        activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}
