/*
 * Iterator helpers: nextOrNull for a null-returning next, a lazy mapping view, iterables and
 * iterators over varargs, and an empty and a one-element iterator.
 */
@file:JvmName("Iterators")

package com.melsanor.apputils.common.collect

import java.util.Collections

/**
 * Returns null both when exhausted and when the next element is itself null, so callers cannot
 * tell those apart.
 */
fun <T> Iterator<T>.nextOrNull() = if (hasNext()) next() else null

fun <T, R> Iterator<T>.map(mapper: (T) -> R): Iterator<R> {
    val source = this
    return object : Iterator<R> {
        override fun hasNext() = source.hasNext()
        /**
         * The mapper runs lazily, once per next call, never on hasNext.
         */
        override fun next() = mapper(source.next())
    }
}

fun <E> iterableOf(vararg elements: E) = object : Iterable<E> {
    // Each iterator call starts a fresh pass over the same array, so the iterable can be walked
    // repeatedly.
    override fun iterator(): Iterator<E> = elements.iterator()
}

fun <E> forArray(vararg elements: E): Iterator<E> = elements.iterator()

fun <E> emptyIterator(): Iterator<E> = Collections.emptyIterator()

fun <E> singletonIterator(element: E) = object : Iterator<E> {
    private var hasNext = true
    override fun hasNext(): Boolean = hasNext
    override fun next(): E {
        if (!hasNext) {
            throw NoSuchElementException()
        }
        hasNext = false
        return element
    }
}
