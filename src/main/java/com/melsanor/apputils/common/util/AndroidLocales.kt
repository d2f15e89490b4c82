@file:JvmName("AndroidLocales")

package com.melsanor.apputils.common.util

import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * Set the locale for use by this [Resources] object.
 *
 * @param locale the new [Locale] to use
 * @return true if locale has changed
 */
fun Resources.setResourcesLocale(locale: Locale): Boolean {
    val currentConfig = configuration
    @Suppress("DEPRECATION")
    return if (locale != currentConfig.locale) {
        // Copies the current configuration so only the locale changes. When the locale already
        // matches, nothing is updated and false is returned.
        val newConfig = Configuration(currentConfig)
        newConfig.setLocale(locale)
        @Suppress("DEPRECATION")
        updateConfiguration(newConfig, displayMetrics)
        true
    } else {
        false
    }
}
