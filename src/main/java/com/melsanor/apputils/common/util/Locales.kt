/*
 * Holds a shared Locale constant for Swedish as used in Sweden.
 */
package com.melsanor.apputils.common.util

import java.util.Locale

object Locales {
    @JvmField
    val LOCALE_SWEDEN: Locale = Locale("sv", "SE")
}
