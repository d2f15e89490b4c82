package com.melsanor.apputils.common.util

import java.util.Locale

/**
 * A holder that contains a value as well as the locale used to compute it.
 * This can be used to check if the locale has changed to require re-compute of the value.
 *
 * ```
 * // Imperative usage where value is computed if the locale has changed
 * if (valueHolder.locale != locale) {
 *      valueHolder = ComputedValue(resources.getString(R.string.key), locale)
 * }
 * ```
 */
internal data class ComputedValue<out T>(
        val value: T,
        val locale: Locale
)
