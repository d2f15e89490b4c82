package com.melsanor.apputils.common.concurrent

/**
 * Main-thread checks and posting, handed on to a replaceable [Implementation]
 * ([AndroidThreadUtils] by default).
 */
object ThreadUtils {

    interface Implementation {
        /**
         * Reports an access from the wrong thread. It never returns.
         */
        fun logWrongThreadError(message: String): Nothing

        fun isOnMainThread(): Boolean

        fun postDelayedOnMainThread(runnable: Runnable, delayMillis: Long)
    }

    @JvmStatic
    var implementation: Implementation = AndroidThreadUtils

    @JvmStatic
    fun ensureMainThread() {
        if (!isOnMainThread()) {
            implementation.logWrongThreadError("This must be called on the main thread")
        }
    }

    @JvmStatic
    fun ensureNotMainThread() {
        if (isOnMainThread()) {
            implementation.logWrongThreadError("This must not be called on the main thread")
        }
    }

    /**
     * Posts [runnable] to run later on the main thread, even when called on it.
     */
    @JvmStatic
    fun defer(runnable: Runnable) {
        implementation.postDelayedOnMainThread(runnable, 0)
    }

    @JvmStatic
    fun delay(runnable: Runnable, delayMillis: Long) {
        implementation.postDelayedOnMainThread(runnable, delayMillis)
    }

    @JvmStatic
    fun isOnMainThread(): Boolean = implementation.isOnMainThread()
}
