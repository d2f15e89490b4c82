package com.melsanor.apputils.recyclerview

import timber.log.Timber

/**
 * Logs a warning when this list has no fast access by index, which the adapters rely on.
 */
internal fun <T> List<T>.warnIfNotRandomAccess(): List<T> {
    if (this !is RandomAccess) {
        Timber.w("The list %s is not RandomAccess, accessing items by index may be slow", javaClass.name)
    }
    return this
}
