package com.melsanor.apputils.common.util

object DateUtils {

    /**
     * The current wall-clock time in milliseconds since the epoch.
     */
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
