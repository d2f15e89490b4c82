/*
 * Adds index-based iteration over SparseArrayCompat entries, which the array keeps in ascending
 * key order.
 */
@file:JvmName("SparseArrayCompats")

package com.melsanor.apputils.appcompat.util

import androidx.collection.SparseArrayCompat

/**
 * Size is read once, so an empty array never calls action; for keys 3 and 7 it calls action(3, …)
 * and then action(7, …).
 */
inline fun <T> SparseArrayCompat<T>.forEach(action: (key: Int, value: T) -> Unit) {
    val size = size()
    if (size > 0) {
        var index = 0
        while (true) {
            action(keyAt(index), valueAt(index))
            if (++index >= size) {
                return
            }
        }
    }
}

/**
 * Lazy view: each hasNext rereads size(), so iteration follows the array as it is at that moment.
 */
fun <T> SparseArrayCompat<T>.getValues(): Iterable<T> = object : Iterable<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private var index = 0

        override fun hasNext(): Boolean = index < size()

        override fun next(): T = valueAt(index++)
    }
}

fun SparseArrayCompat<*>.getKeys(): Iterable<Int> = object : Iterable<Int> {
    override fun iterator(): Iterator<Int> = object : Iterator<Int> {
        private var index = 0

        override fun hasNext(): Boolean = index < size()

        override fun next(): Int = keyAt(index++)
    }
}
