/*
 * Adapts an iterator of iterables so UnifiedIterator can flatten them.
 */
@file:JvmName("UnifiedIteratorKt")

package com.melsanor.apputils.common.util

fun <T> UnifiedIterator(iterables: Iterator<Iterable<T>>): UnifiedIterator<T> {
    return UnifiedIterator(object : Iterator<Iterator<T>> {
        override fun hasNext(): Boolean {
            return iterables.hasNext()
        }

        override fun next(): Iterator<T> {
            // Each inner iterator is created lazily, when UnifiedIterator reaches it.
            return iterables.next().iterator()
        }
    })
}
