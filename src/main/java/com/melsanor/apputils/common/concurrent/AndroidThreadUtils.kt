/*
 * Android implementation of ThreadUtils.Implementation: main-thread checks compare Looper
 * instances, delayed work goes through one Handler on the main Looper, and wrong-thread errors are
 * logged through Timber and then thrown.
 */
package com.melsanor.apputils.common.concurrent

import android.os.Handler
import android.os.Looper
import com.melsanor.apputils.common.util.removeClassFromStacktrace
import timber.log.Timber

object AndroidThreadUtils : ThreadUtils.Implementation {

    const val TAG = "ThreadUtils"

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun logWrongThreadError(message: String): Nothing {
        val e = WrongThreadError(message)
        e.removeClassFromStacktrace(ThreadUtils::class.java)
        Timber.tag(TAG).e(e, message)
        throw e
    }

    override fun isOnMainThread(): Boolean {
        // myLooper returns null on threads without a Looper, which yields false here.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    override fun postDelayedOnMainThread(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

}
