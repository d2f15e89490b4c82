package com.melsanor.apputils.common.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Collections

/**
 * Delegate for [ActivityHelper] that tracks [Activity] objects in lifecycle callbacks and provides
 * access to them.
 *
 * This is typically used as a delegate for implementing [ActivityHelper]. See
 * [BonapputilsApplication] for how it is used.
 */
class ActivityHelperDelegate : ActivityHelper, Application.ActivityLifecycleCallbacks {

    private val _startedActivities = ArrayList<Activity>()
    private val _createdActivities = ArrayList<Activity>()
    private val _resumedActivities = ArrayList<Activity>()

    /**
     * These are read-only views over the backing lists, so callers see later lifecycle changes
     * without a new list being built.
     */
    override val createdActivities: List<Activity> = Collections.unmodifiableList(_createdActivities)

    override val startedActivities: List<Activity> = Collections.unmodifiableList(_startedActivities)

    override val resumedActivities: List<Activity> = Collections.unmodifiableList(_resumedActivities)

    /**
     * Each activity stays in a list from its "on" callback until the matching "off" callback.
     * remove drops the first match and does nothing if the activity is absent.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        _createdActivities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        _startedActivities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        _resumedActivities.add(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        _resumedActivities.remove(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        _startedActivities.remove(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        _createdActivities.remove(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
