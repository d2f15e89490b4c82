package com.melsanor.apputils.common.util

import timber.log.Timber

/**
 * Logs an uncaught exception through Timber, then hands it on to the handler that was installed
 * before.
 */
class LoggingUncaughtExceptionHandler private constructor(
    private val next: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Timber.e(throwable, "Uncaught exception in thread %s", thread.name)
        next?.uncaughtException(thread, throwable)
    }

    companion object {
        /**
         * Installs the handler as the default one, unless it already is.
         */
        @JvmStatic
        fun setupIfNeeded() {
            val current = Thread.getDefaultUncaughtExceptionHandler()
            if (current !is LoggingUncaughtExceptionHandler) {
                Thread.setDefaultUncaughtExceptionHandler(LoggingUncaughtExceptionHandler(current))
            }
        }
    }
}
