package com.melsanor.apputils.common.util

import com.melsanor.apputils.common.collect.nextOrNull

/**
 * [Iterator] - combines [Iterator]s from an [Iterator] of [Iterator]s or an [Iterable] of
 * [Iterable]s into a single [Iterator].
 *
 * The [iterators] keeps track of the [Iterator]/[Iterable]s list.
 */
class UnifiedIterator<T>(private val iterators: Iterator<Iterator<T>>) : Iterator<T> {
    /**
     * The current inner iterator. `null` means no inner iterator remains, and `hasNext` then
     * returns `false`.
     */
    private var it = iterators.nextOrNull()

    /**
     * Delegates with one empty iterable, so the result yields no elements.
     */
    constructor() : this(emptyList<T>())

    constructor(vararg iterators: Iterator<T>) : this(iterators.iterator())

    /**
     * Every iterable's iterator is created up front, at construction.
     */
    constructor(vararg iterables: Iterable<T>) : this(iterables.map(Iterable<T>::iterator).iterator())

    /**
     * Skips exhausted inner iterators first, so an empty one in the middle does not end iteration
     * early.
     */
    override fun hasNext(): Boolean {
        findNextIteratorInternal()
        return it?.hasNext() ?: false
    }

    override fun next(): T {
        findNextIteratorInternal()
        // After skipping, a non-null `it` has elements. `null` means everything is consumed.
        return (it ?: throw NoSuchElementException()).next()
    }

    @Deprecated(
        message = "This method will be made private in a future release",
        level = DeprecationLevel.ERROR,
    )
    fun findNextIterator() {
        findNextIteratorInternal()
    }

    private fun findNextIteratorInternal() {
        // `it!!` is needed because `it` is a mutable property and cannot be smart-cast. The loop
        // skips any number of empty inner iterators.
        while (it != null && !it!!.hasNext()) {
            it = iterators.nextOrNull()
        }
    }
}
