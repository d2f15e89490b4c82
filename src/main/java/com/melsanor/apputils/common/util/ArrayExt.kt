package com.melsanor.apputils.common.util

/**
 * Fills the array with values returned by the given filler function
 * starting at index 0.
 *
 * The argument passed to [filler] is the index of the value being filled.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T, R : T> Array<T>.fill(filler: (index: Int) -> R): Array<R> {
    for (i in indices) {
        this[i] = filler(i)
    }

    // This is an unchecked cast. Every slot now holds an R from filler, but the runtime array type
    // is still that of T.
    return this as Array<R>
}
