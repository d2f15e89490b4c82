package com.melsanor.apputils.common

/**
 * Library-wide settings that the app sets at startup.
 */
object BonAppUtilsConfiguration {

    /**
     * True in debug builds; enables debug-only helpers without warnings.
     */
    @JvmField
    var DEBUG: Boolean = false
}
