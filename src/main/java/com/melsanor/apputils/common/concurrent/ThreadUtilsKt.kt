/*
 * Inline top-level wrappers over ThreadUtils for checking which thread is running and for
 * scheduling callbacks on the main thread.
 */
@file:JvmName("ThreadUtilsKt")

package com.melsanor.apputils.common.concurrent

inline fun ensureMainThread() {
    ThreadUtils.ensureMainThread()
}

/**
 * The supplier is only called when the check fails, so building the message costs nothing on the
 * correct thread.
 */
inline fun ensureMainThread(messageSupplier: () -> String) {
    if (!isOnMainThread()) {
        ThreadUtils.implementation.logWrongThreadError(messageSupplier())
    }
}

inline fun ensureNotMainThread() {
    ThreadUtils.ensureNotMainThread()
}

inline fun ensureNotMainThread(messageSupplier: () -> String) {
    if (isOnMainThread()) {
        ThreadUtils.implementation.logWrongThreadError(messageSupplier())
    }
}

inline fun deferOnMain(crossinline callback: () -> Unit) {
    ThreadUtils.defer(Runnable { callback() })
}

inline fun delayOnMain(delayMillis: Long, crossinline callback: () -> Unit) {
    ThreadUtils.delay(Runnable { callback() }, delayMillis)
}

/**
 * Runs the callback synchronously when already on main; otherwise it posts with zero delay and
 * runs later, in main queue order.
 */
inline fun runOnMain(crossinline callback: () -> Unit) {
    when {
        isOnMainThread() -> callback()
        else -> ThreadUtils.implementation.postDelayedOnMainThread(Runnable { callback() }, 0)
    }
}

inline fun isOnMainThread(): Boolean {
    return ThreadUtils.isOnMainThread()
}
