package com.melsanor.apputils.common.util

import android.util.ArrayMap

/**
 * Iterate over each key/value pair, calling the specified [action] function for
 * each entry.
 *
 * This is equivalent to:
 *
 * ```
 * for (i in 0 until size) {
 *     val key = keyAt(i)
 *     val value = valueAt(i)
 *     action(key, value)
 * }
 * ```
 */
inline fun <K, V> ArrayMap<K, V>.forEachOptimized(action: (key: K, value: V) -> Unit) {
    // Indexed access needs no entry iterator. action must not add or remove entries, because
    // indices would shift.
    for (i in 0 until size) {
        action(keyAt(i), valueAt(i))
    }
}
