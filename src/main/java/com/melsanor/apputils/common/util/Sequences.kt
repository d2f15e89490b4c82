@file:JvmName("Sequences")

package com.melsanor.apputils.common.util

/**
 * Converts this sequence to an [Iterable] backed by the sequence's iterator.
 */
fun <T> Sequence<T>.asIterable(): Iterable<T> = object : Iterable<T> {
	// Each call asks the sequence for a new iterator, so a sequence that can be iterated only once
	// throws on a second pass.
	override fun iterator(): Iterator<T> = this@asIterable.iterator()
}

fun Sequence<*>.countDistinct(): Int = countDistinct { it }

/**
 * Mapping "a", "ab", "b" by length gives 2.
 */
fun <T, R> Sequence<T>.countDistinct(mapper: (T) -> R): Int = distinctBy(mapper).count()

/**
 * Returns a single sequence of all elements from each iterable that each element is mapped to.
 */
fun <T, R> Sequence<T>.flatMapIterable(transform: (T) -> Iterable<R>): Sequence<R> = flatMap { transform(it).asSequence() }

/**
 * Returns a single sequence of all elements from each iterator that each element is mapped to.
 */
fun <T, R> Sequence<T>.flatMapIterator(transform: (T) -> Iterator<R>): Sequence<R> = flatMap { transform(it).asSequence() }
