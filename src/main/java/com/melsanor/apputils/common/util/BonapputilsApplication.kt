package com.melsanor.apputils.common.util

import android.app.Activity
import android.app.Application

/**
 * An extendable [Application] class that tracks [activities][Activity] lifecycle events.
 *
 * This can inherited from and the methods [createdActivities], [startedActivities], and
 * [resumedActivities] can be used to query which [Activity] instances currently have a specific
 * lifecycle state.
 *
 * This class also installs the [LoggingUncaughtExceptionHandler].
 */
@Deprecated("This class has been deprecated and new applications should copy over the functionality they " +
        "want to their own Application class")
abstract class BonapputilsApplication : Application(), ActivityHelper {

    private val activityHelper: ActivityHelper

    /**
     * Registering in init puts the callbacks in place before onCreate. The warning is suppressed
     * because an open Application method is called during construction.
     */
    init {
        @Suppress("LeakingThis")
        activityHelper = ActivityHelperDelegate().also {
            registerActivityLifecycleCallbacks(it)
        }
    }

    override fun onCreate() {
        super.onCreate()
        LoggingUncaughtExceptionHandler.setupIfNeeded()
    }

    override val createdActivities: List<Activity>
        get() = activityHelper.createdActivities

    override val startedActivities: List<Activity>
        get() = activityHelper.startedActivities

    override val resumedActivities: List<Activity>
        get() = activityHelper.resumedActivities
}
