/*
 * Extension helpers for Iterable: emptiness and predicate checks, sorting by several comparators,
 * first non-null mapping, flattening nested iterables, distinct counts and averages. Sorting
 * passes its comparators to UnifiedComparator, and flattening passes iterators to UnifiedIterator.
 */
package com.melsanor.apputils.common.util

import kotlin.DeprecationLevel
import kotlin.collections.HashSet

public fun Iterable<*>.isEmpty(): Boolean = when (this) {
    is Collection<*> -> isEmpty()
    else -> !iterator().hasNext()
}

public fun <T> Iterable<T>.contains(predicate: (T) -> Boolean): Boolean {
    // Returns early for an empty collection so no iterator is created.
    if (this is Collection && isEmpty()) return false
    for (element in this) if (predicate(element)) return true
    return false
}

public fun <T> Iterable<T>.sortedWith(comparator1: Comparator<T>, comparator2: Comparator<T>, vararg otherComparators: Comparator<T>): List<T> =
        sortedWith(UnifiedComparator(comparator1, comparator2, *otherComparators))

public fun <T> Iterable<T>.sortedWith(comparators: Collection<Comparator<T>>): List<T> =
        sortedWith(UnifiedComparator(comparators))

public fun <T, R> Iterable<T>.firstNotNullOrNull(mapper: (T) -> R?): R? {
    // The return inside the inline lambda exits the whole function with the first non-null mapped
    // value, so a mapper result of null is skipped like a miss.
    forEach { mapper(it)?.also { return it } }
    return null
}

@Deprecated("", level = DeprecationLevel.HIDDEN)
public fun List<*>.flattenedIterable(): Iterable<*> = (this as Iterable<Iterable<*>>).flattenedIterable()

public fun <T> Iterable<Iterable<T>>.flattenedIterable(): Iterable<T> {
    val source: Iterable<Iterable<T>> = this
    return object : Iterable<T> {
        override fun iterator(): Iterator<T> {
            // Every inner iterator is created as soon as iterator() is called, and each call
            // builds a new set, so the returned Iterable can be iterated more than once.
            val iterators: List<Iterator<T>> = source.map { it.iterator() }
            return UnifiedIterator(iterators.iterator())
        }
    }
}

public fun <T> Iterable<Iterable<T>>.flattenedIterator(): Iterator<T> =
        UnifiedIterator(iterator())

public fun <T> Iterator<Iterable<T>>.flattened(): Iterator<T> =
        UnifiedIterator(this)

public fun <T> flattenedIterable(vararg iterables: Iterable<T>): Iterable<T> =
        iterables.asList().flattenedIterable()

/**
 * Counts the number of distinct values in this collection. Collections with fewer than two elements return their
 * size directly. This is useful when used together with [map].
 *
 * Ex: users.map { it.group }.countDistinct()
 */
public fun Iterable<*>.countDistinct(): Int =
        when {
            // With 0 or 1 elements the distinct count equals the size, so no set is built.
            // Otherwise count tallies only elements whose add returns true, so for [a, b, a] it is
            // 2. Non-collections start the set at capacity 12.
            this is Collection && size < 2 -> size
            else -> HashSet<Any?>((this as? Collection<*>)?.size ?: 12).let { set -> count { set.add(it) } }
        }

/**
 * Counts the number of distinct mapped values in this collection. Same as [countDistinct], but transforms values
 * using [mapper] before counting.
 */
public inline fun <T, R> Iterable<T>.countDistinct(mapper: (T) -> R): Int =
        when {
            // Same shortcut and counting as the overload above, but the mapped values are stored,
            // so for users mapped to groups [x, y, x] it returns 2.
            this is Collection && size < 2 -> size
            else -> HashSet<R>((this as? Collection<*>)?.size ?: 12).let { set -> count { set.add(mapper(it)) } }
        }

public fun <T> Iterable<T>.averageBy(mapper: (T) -> Number): Double {
    var sum = 0.0
    var cnt = 0
    this.forEach { sum += mapper(it).toDouble(); cnt++ }
    return when {
        // Empty input gives NaN rather than 0. For mapped values 1 and 2 the result is 3.0 / 2 =
        // 1.5.
        cnt == 0 -> Double.NaN
        else -> sum / cnt
    }
}
