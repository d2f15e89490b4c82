/*
 * Adds iteration helpers for SparseArray and SparseArrayCompat: Iterable views of keys and values,
 * a remove-and-return lookup, and inlined loops that visit indices 0 until the size read on entry.
 */
package com.melsanor.apputils.common.util

import android.util.SparseArray
import androidx.collection.SparseArrayCompat
import androidx.core.util.keyIterator
import androidx.core.util.valueIterator

/**
 * Each iterator() call asks valueIterator() anew, so the view can be looped over more than once.
 */
inline val <T> SparseArray<T>.values: Iterable<T> get() = object : Iterable<T> {
	override fun iterator(): Iterator<T> = this@values.valueIterator()
}

inline val SparseArray<*>.keys: Iterable<Int> get() = object : Iterable<Int> {
	override fun iterator(): Iterator<Int> = this@keys.keyIterator()
}

/**
 * Reads the value before removing it; for a missing key the result is null and the remove still
 * runs.
 */
inline fun <T> SparseArray<T>.getAndRemove(key: Int): T? = get(key).apply { remove(key) }

inline fun SparseArray<*>.forEachKey(action: (key: Int) -> Unit) {
	val size = size()
	// The guard is needed because do-while runs its body once before testing, which on an empty
	// array would call keyAt(0).
	if (size > 0) {
		var i = 0
		do {
			// Intentionally post-increment - i is used for the element index
			action(keyAt(i++))
		} while (i < size)
	}
}

/**
 * The value is passed as the lambda's receiver, so the block reads it as this.
 */
inline fun <T> SparseArray<T>.forEachValue(action: T.() -> Unit) {
	val size = size()
	if (size > 0) {
		var i = 0
		do {
			// Intentionally post-increment - i is used for the element index
			action(valueAt(i++))
		} while (i < size)
	}
}

inline fun SparseArrayCompat<*>.forEachKey(action: (key: Int) -> Unit) {
	val size = size()
	if (size > 0) {
		var i = 0
		do {
			// Intentionally post-increment - i is used for the element index
			action(keyAt(i++))
		} while (i < size)
	}
}

inline fun <T> SparseArrayCompat<T>.forEachValue(action: T.() -> Unit) {
	val size = size()
	if (size > 0) {
		var i = 0
		do {
			// Intentionally post-increment - i is used for the element index
			action(valueAt(i++))
		} while (i < size)
	}
}

// ==============================================================================================
// == Deprecated ================================================================================

@Deprecated(
	message = "Use android-ktx",
	replaceWith = ReplaceWith("forEach(block)", "androidx.core.util.forEach"),
	level = DeprecationLevel.ERROR
)
inline fun <T> SparseArray<T>.forEach(block: (key: Int, value: T) -> Unit) {
	val size = size()
	for (i in 0 until size) {
		block(keyAt(i), valueAt(i))
	}
}
