@file:JvmName("Collections")

package com.melsanor.apputils.common.collect

import com.melsanor.apputils.common.util.UnifiedComparator
import java.util.Collections
import java.util.NavigableMap
import java.util.NavigableSet
import java.util.RandomAccess
import java.util.SortedMap
import java.util.SortedSet

/**
 * Empty input is allowed: output is returned unchanged and this stays empty.
 */
fun <E, C : MutableCollection<in E>> MutableCollection<E>.consumeElementsTo(output: C): C {
	// Passing the same collection would copy nothing new and then clear it, losing every element,
	// so this throws IllegalArgumentException instead.
	require(output !== this)
	// Copy first, then clear; the reverse order would leave nothing to copy.
	output.addAll(this)
	clear()
	return output
}

/**
 * Sized to the current element count so addAll fills it without growing.
 */
inline fun <E> MutableCollection<E>.consumeElements(): List<E> = consumeElementsTo(ArrayList<E>(size))

/**
 * A read-only view: later changes to this set still show through it.
 */
inline fun <T> Set<T>.asUnmodifiable(): Set<T> = Collections.unmodifiableSet(this)

inline fun <T : Any> SortedSet<T>.asUnmodifiable(): SortedSet<T> = Collections.unmodifiableSortedSet(this)

inline fun <T> List<T>.asUnmodifiable(): List<T> = Collections.unmodifiableList(this)

inline fun <T> Collection<T>.asUnmodifiable(): Collection<T> = Collections.unmodifiableCollection(this)

inline fun <K, V> Map<K, V>.asUnmodifiable(): Map<K, V> = Collections.unmodifiableMap(this)

inline fun <K, V> SortedMap<K, V>.asUnmodifiable(): SortedMap<K, V> = Collections.unmodifiableSortedMap(this)

/**
 * toSet makes a copy first, so later changes to this iterable do not show in the result, unlike
 * asUnmodifiable.
 */
inline fun <T> Iterable<T>.toUnmodifiableSet(): Set<T> = Collections.unmodifiableSet(toSet())

inline fun <T : Comparable<T>> Iterable<T>.toUnmodifiableSortedSet(): SortedSet<T> =
		Collections.unmodifiableSortedSet(toSortedSet())

inline fun <T> Iterable<T>.toUnmodifiableSortedSet(comparator: Comparator<T>): SortedSet<T> =
		Collections.unmodifiableSortedSet(toSortedSet(comparator))

inline fun <T> Iterable<T>.toUnmodifiableList(): List<T> = Collections.unmodifiableList(toList())

inline fun <K : Any, V> Map<out K, V>.toUnmodifiableMap(): Map<K, V> = Collections.unmodifiableMap(toMap())

inline fun <K : Comparable<K>, V> Map<out K, V>.toUnmodifiableSortedMap(): SortedMap<K, V> =
		Collections.unmodifiableSortedMap(toSortedMap())

inline fun <K, V> Map<out K, V>.toUnmodifiableSortedMap(comparator: Comparator<K>): SortedMap<K, V> =
		Collections.unmodifiableSortedMap(toSortedMap(comparator))

inline fun <T> MutableList<T>.sortWith(
		comparator1: Comparator<T>, comparator2: Comparator<T>, vararg otherComparators: Comparator<T>) {
	sortWith(UnifiedComparator(comparator1, comparator2, *otherComparators))
}

inline fun <T> MutableList<T>.sortWith(comparators: Collection<Comparator<T>>) {
	sortWith(UnifiedComparator(comparators))
}

// Index-based access avoids allocating an iterator for random-access lists.
inline fun <T> Iterable<T>.forEachOptimized(action: (T) -> Unit) {
	// RandomAccess is only a marker, so List is also checked before indexing with this[i].
	if (this is RandomAccess && this is List<T>) {
		var i = 0
		val size = this.size
		// Size is read once before the loop; the guard keeps the do-while from reading index 0 of
		// an empty list.
		if (size > 0) do {
			action(this[i])
		} while (++i < size)
	} else {
		for (element in this) action(element)
	}
}

inline fun <T> Iterable<T>.forEachOptimizedIndexed(action: (index: Int, T) -> Unit) {
	if (this is RandomAccess && this is List<T>) {
		var i = 0
		val size = this.size
		if (size > 0) do {
			action(i, this[i])
		} while (++i < size)
	} else {
		forEachIndexed(action)
	}
}

inline fun <T> Iterable<T>.anyOptimized(predicate: (T) -> Boolean): Boolean {
	if (this is RandomAccess && this is List<T>) {
		var i = 0
		val size = this.size
		if (size > 0) do {
			if (predicate(this[i])) return true
		} while (++i < size)
	} else if (this is Collection && this.isEmpty()) {
		return false
	} else for (element in this) if (predicate(element)) return true
	return false
}

inline fun <T> Iterable<T>.allOptimized(predicate: (T) -> Boolean): Boolean {
	if (this is RandomAccess && this is List<T>) {
		var i = 0
		val size = this.size
		if (size > 0) do {
			if (!predicate(this[i])) return false
		} while (++i < size)
	} else if (this !is Collection || this.isNotEmpty()) {
		val i = iterator()
		while (i.hasNext()) if (!predicate(i.next())) return false
	}
	return true
}

inline fun <T> Iterable<T>.findOptimized(predicate: (T) -> Boolean): T? {
	if (this is RandomAccess && this is List<T>) {
		var i = 0
		val size = this.size
		if (size > 0) do {
			// The element is read once, so the value returned is the same one the predicate saw.
			this[i].let {
				if (predicate(it)) return it
			}
		} while (++i < size)
	} else for (element in this) if (predicate(element)) return element
	return null
}

/**
 * Returns an index of first element matching the predicate, or -1 if
 * the collection does not contain such element.
 */
inline fun <T> Iterable<T>.indexOfFirstOptimized(predicate: (T) -> Boolean): Int {
	if (this is RandomAccess && this is List<T>) {
		var i = 0
		val size = this.size
		if (size > 0) do {
			if (predicate(this[i])) return i
		} while (++i < size)
	} else {
		// Without random access, the index comes from counting iterator steps.
		return indexOfFirst(predicate)
	}
	return -1
}

/**
 * Returns last index of element that matches the given [predicate], or -1 if the list does not contain such element.
 */
inline fun <T> Iterable<T>.indexOfLastOptimized(predicate: (T) -> Boolean): Int {
	return if (this is RandomAccess && this is List<T>) {
		// Walks from the end; an empty list has lastIndex -1, so the loop is skipped and -1 is
		// returned.
		var i = this.lastIndex
		if (i >= 0) {
			do {
				if (predicate(this[i])) {
					return i
				}
			} while (--i >= 0)
		}
		-1
	} else {
		indexOfLast(predicate)
	}
}


/**
 * Returns a synchronized (thread-safe) view of this collection.
 *
 * @return a synchronized view of this collection.
 */
inline fun <T> Collection<T>.asSynchronized(): Collection<T> = Collections.synchronizedCollection(this)

/**
 * Returns a synchronized (thread-safe) view of this list.
 *
 * @return a synchronized view of this list.
 */
inline fun <T> List<T>.asSynchronized(): List<T> = Collections.synchronizedList(this)

/**
 * Returns a synchronized (thread-safe) view of this list.
 *
 * @return a synchronized view of this list.
 */
@JvmName("asSynchronizedMutable")
inline fun <T> MutableList<T>.asSynchronized(): MutableList<T> = Collections.synchronizedList(this)

/**
 * Returns a synchronized (thread-safe) view of this set.
 *
 * @return a synchronized view of this set.
 */
inline fun <T> Set<T>.asSynchronized(): Set<T> = Collections.synchronizedSet(this)

/**
 * Returns a synchronized (thread-safe) view of this set.
 *
 * @return a synchronized view of this set.
 */
@JvmName("asSynchronizedMutable")
inline fun <T> MutableSet<T>.asSynchronized(): MutableSet<T> = Collections.synchronizedSet(this)

/**
 * Returns a synchronized (thread-safe) view of this set.
 *
 * @return a synchronized view of this set.
 */
inline fun <T> SortedSet<T>.asSynchronized(): SortedSet<T> = Collections.synchronizedSortedSet(this)

/**
 * Returns a synchronized (thread-safe) view of this set.
 *
 * @return a synchronized view of this set.
 */
inline fun <T> NavigableSet<T>.asSynchronized(): NavigableSet<T> = Collections.synchronizedNavigableSet(this)

/**
 * Returns a synchronized (thread-safe) view of this map.
 *
 * @return a synchronized view of this map.
 */
inline fun <K, V> Map<K, V>.asSynchronized(): Map<K, V> = Collections.synchronizedMap(this)

/**
 * Returns a synchronized (thread-safe) view of this map.
 *
 * @return a synchronized view of this map.
 */
@JvmName("asSynchronizedMutable")
inline fun <K, V> MutableMap<K, V>.asSynchronized(): MutableMap<K, V> = Collections.synchronizedMap(this)

/**
 * Returns a synchronized (thread-safe) view of this map.
 *
 * @return a synchronized view of this map.
 */
inline fun <K, V> SortedMap<K, V>.asSynchronized(): SortedMap<K, V> = Collections.synchronizedSortedMap(this)

/**
 * Returns a synchronized (thread-safe) view of this map.
 *
 * @return a synchronized view of this map.
 */
inline fun <K, V> NavigableMap<K, V>.asSynchronized(): NavigableMap<K, V> = Collections.synchronizedNavigableMap(this)

inline fun <T> Iterable<T>.containsOptimized(predicate: (T) -> Boolean): Boolean {
	return if (this is RandomAccess && this is List<T>) {
		var i = 0
		val size = this.size
		if (size > 0) do {
			if (predicate(this[i])) return true
		} while (++i < size)
		false
	} else {
		// Without random access, a match exists when its index is 0 or more; -1 means none.
		indexOfFirst(predicate) >= 0
	}
}
