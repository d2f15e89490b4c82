package com.melsanor.apputils.common.util

import android.app.Activity

/**
 * Interface for observing the application's current lifecycle state, similar to what is used
 * in [BonapputilsApplication]. This can be used as a delegate for custom implementations.
 */
interface ActivityHelper {

    /** Returns all currently created [Activity] objects. */
    val createdActivities: List<Activity>

    /** Returns all currently started [Activity] objects. */
    val startedActivities: List<Activity>

    /** Returns all currently resumed [Activity] objects. */
    val resumedActivities: List<Activity>

    /**
     * Convenience method. Returns true if the application has at least one [Activity] in STARTED
     * state.
     */
    val isApplicationStarted: Boolean
        get() = startedActivities.isNotEmpty()

    /**
     * Convenience method. Returns true if the application has at least one [Activity] in RESUMED 
     * state.
     */
    val isApplicationResumed: Boolean
        get() = resumedActivities.isNotEmpty()

}
