package com.melsanor.apputils.common.util

import android.os.Parcel

/**
 * Writes boolean value as Int as to support the behaviour of many Android Parcel API methods.
 */
fun Parcel.writeBooleanCompat(boolean: Boolean) = writeInt(if (boolean) 1 else 0)

/**
 * Reads a boolean value written as Int by [writeBooleanCompat].
 */
fun Parcel.readBooleanCompat() = readInt() != 0

/**
 * Executes [block] on the receiver [Parcel] and recycles the parcel afterwards.
 */
inline fun <R> Parcel.use(block: (Parcel) -> R): R {
    // Remembers a failure from block, so a failure from recycle() is attached to it instead of
    // replacing it.
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        when {
            // On success, an exception from recycle() propagates as it is.
            exception == null -> recycle()
            else ->
                try {
                    recycle()
                } catch (closeException: Throwable) {
                    // The exception from block is still the one thrown; the recycle failure
                    // travels with it as a suppressed exception.
                    exception?.addSuppressed(closeException)
                }
        }
    }
}
