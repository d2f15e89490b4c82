package com.melsanor.apputils.common.util

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import java.util.Locale

/**
 * Forces [locale] on the app: as the default locale and on the resources of [context] right away,
 * on them again after each configuration change, and on the resources of each created activity.
 * Register it with both registerComponentCallbacks and registerActivityLifecycleCallbacks.
 */
class LocaleHelper(
    private val context: Context,
    private val locale: Locale,
) : ComponentCallbacks, Application.ActivityLifecycleCallbacks {

    init {
        applyLocale(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        applyLocale(context)
    }

    override fun onLowMemory() = Unit

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        applyLocale(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    private fun applyLocale(context: Context) {
        Locale.setDefault(locale)
        context.resources.setResourcesLocale(locale)
    }
}
