package com.melsanor.apputils.common

import timber.log.Timber

/**
 * Reports errors that the library catches and goes on from. They go to Timber at error priority,
 * where the app's trees pass them on (e.g. to crash logging).
 */
object BonAppUtilsErrorReporting {

    /**
     * Reports a state that should not happen, described by [format] and [args]
     * (see [String.format]).
     */
    @JvmStatic
    fun logErrorState(format: String, vararg args: Any?) {
        Timber.e(IllegalStateException(String.format(format, *args)))
    }

    @JvmStatic
    fun reportCaughtThrowable(throwable: Throwable) {
        Timber.e(throwable)
    }
}
