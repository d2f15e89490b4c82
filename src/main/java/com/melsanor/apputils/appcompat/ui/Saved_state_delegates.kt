/*
 * Provides delegate factories that keep a property of a SavedStateRegistryOwner in a Bundle, one
 * pair of nullable and non-null forms per value type. Each factory returns an anonymous
 * BaseSavedValueProperty that only supplies how to read and write its type under a string key,
 * passing the default lambda on to that base. Overloads taking a plain default value wrap it in a
 * lambda and forward to the lambda form.
 */
@file:OptIn(ExperimentalSavedStateDelegates::class)

package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import android.os.Parcelable

import androidx.savedstate.SavedStateRegistryOwner

import kotlin.properties.ReadWriteProperty

/**
 * Shared so that every nullableSavedString call without an explicit default reuses one lambda
 * instead of creating its own.
 */
private val nullableSavedStringDefault: () -> String? = { null }

fun SavedStateRegistryOwner.nullableSavedString(
	defaultValue: () -> String? = nullableSavedStringDefault
): ReadWriteProperty<SavedStateRegistryOwner, String?> =
	object : BaseSavedValueProperty<String?>(defaultValue) {
		override fun Bundle.readValue(key: String): String? = getString(key)

		override fun Bundle.writeValue(key: String, value: String?) {
			// Unlike nullableSavedEnum, a null is written as a null entry under the key rather
			// than by removing the key.
			putString(key, value)
		}
	}

fun SavedStateRegistryOwner.savedString(
	defaultValue: () -> String
): ReadWriteProperty<SavedStateRegistryOwner, String> =
	object : BaseSavedValueProperty<String>(defaultValue) {
		// The !! makes a read throw NullPointerException when the key is absent or holds null, so
		// this suits only keys that were written.
		override fun Bundle.readValue(key: String): String = getString(key)!!

		override fun Bundle.writeValue(key: String, value: String) {
			putString(key, value)
		}
	}

/**
 * Enums are stored by ordinal, so saved values depend on declaration order: for constants A, B, C,
 * storing C writes 2 and reading 2 returns values[2], which is C.
 */
inline fun <reified E: Enum<E>> SavedStateRegistryOwner.nullableSavedEnum(
	defaultValue: () -> E? = { null }
): ReadWriteProperty<SavedStateRegistryOwner, E?> {
	// Fetched once per delegate because enumValues builds a new array on each call, so reads only
	// index into it.
	val values = enumValues<E>()
	return object : BaseSavedValueProperty<E?>(defaultValue) {
		// An ordinal outside the array's range throws ArrayIndexOutOfBoundsException.
		override fun Bundle.readValue(key: String): E? = values[getInt(key)]

		// A null value is stored by removing the key
		override fun Bundle.writeValue(key: String, value: E?) {
			if (value == null) {
				remove(key)
			} else {
				putInt(key, value.ordinal)
			}
		}
	}
}

inline fun <reified E: Enum<E>> SavedStateRegistryOwner.savedEnum(
	defaultValue: () -> E
): ReadWriteProperty<SavedStateRegistryOwner, E> {
	// Same ordinal scheme as nullableSavedEnum, without the null handling.
	val values = enumValues<E>()
	return object : BaseSavedValueProperty<E>(defaultValue) {
		override fun Bundle.readValue(key: String): E = values[getInt(key)]

		override fun Bundle.writeValue(key: String, value: E) {
			putInt(key, value.ordinal)
		}
	}
}

fun SavedStateRegistryOwner.savedBoolean(
	defaultValue: Boolean
): ReadWriteProperty<SavedStateRegistryOwner, Boolean> =
	savedBoolean { defaultValue }

fun SavedStateRegistryOwner.savedBoolean(
	defaultValue: () -> Boolean
): ReadWriteProperty<SavedStateRegistryOwner, Boolean> =
	object : BaseSavedValueProperty<Boolean>(defaultValue) {
		// Bundle.getBoolean returns false when the key is missing.
		override fun Bundle.readValue(key: String): Boolean = getBoolean(key)

		override fun Bundle.writeValue(key: String, value: Boolean) {
			putBoolean(key, value)
		}
	}

fun SavedStateRegistryOwner.savedInt(
	defaultValue: Int
): ReadWriteProperty<SavedStateRegistryOwner, Int> =
	savedInt { defaultValue }

fun SavedStateRegistryOwner.savedInt(
	defaultValue: () -> Int
): ReadWriteProperty<SavedStateRegistryOwner, Int> =
	object : BaseSavedValueProperty<Int>(defaultValue) {
		override fun Bundle.readValue(key: String): Int = getInt(key)

		override fun Bundle.writeValue(key: String, value: Int) {
			putInt(key, value)
		}
	}

fun SavedStateRegistryOwner.savedLong(
	defaultValue: Long
): ReadWriteProperty<SavedStateRegistryOwner, Long> =
	savedLong { defaultValue }

fun SavedStateRegistryOwner.savedLong(
	defaultValue: () -> Long
): ReadWriteProperty<SavedStateRegistryOwner, Long> =
	object : BaseSavedValueProperty<Long>(defaultValue) {
		override fun Bundle.readValue(key: String): Long = getLong(key)

		override fun Bundle.writeValue(key: String, value: Long) {
			putLong(key, value)
		}
	}

fun SavedStateRegistryOwner.savedFloat(
	defaultValue: Float
): ReadWriteProperty<SavedStateRegistryOwner, Float> =
	savedFloat { defaultValue }

fun SavedStateRegistryOwner.savedFloat(
	defaultValue: () -> Float
): ReadWriteProperty<SavedStateRegistryOwner, Float> =
	object : BaseSavedValueProperty<Float>(defaultValue) {
		override fun Bundle.readValue(key: String): Float = getFloat(key)

		override fun Bundle.writeValue(key: String, value: Float) {
			putFloat(key, value)
		}
	}

fun SavedStateRegistryOwner.savedDouble(
	defaultValue: Double
): ReadWriteProperty<SavedStateRegistryOwner, Double> =
	savedDouble { defaultValue }

fun SavedStateRegistryOwner.savedDouble(
	defaultValue: () -> Double
): ReadWriteProperty<SavedStateRegistryOwner, Double> =
	object : BaseSavedValueProperty<Double>(defaultValue) {
		override fun Bundle.readValue(key: String): Double = getDouble(key)

		override fun Bundle.writeValue(key: String, value: Double) {
			putDouble(key, value)
		}
	}

private val nullableSavedParcelableDefault: () -> Parcelable? = { null }

/**
 * The unchecked cast holds because the shared default lambda only ever returns null, which is a
 * valid P? for any P.
 */
@Suppress("UNCHECKED_CAST")
fun <P: Parcelable> SavedStateRegistryOwner.nullableSavedParcelable(
	defaultValue: () -> P? = nullableSavedParcelableDefault as () -> P?
): ReadWriteProperty<SavedStateRegistryOwner, P?> =
	object : BaseSavedValueProperty<P?>(defaultValue) {
		// The stored object is returned as P without a runtime check of its class.
		override fun Bundle.readValue(key: String): P? = getParcelable(key)

		override fun Bundle.writeValue(key: String, value: P?) {
			putParcelable(key, value)
		}
	}

fun <P: Parcelable> SavedStateRegistryOwner.savedParcelable(
	defaultValue: () -> P
): ReadWriteProperty<SavedStateRegistryOwner, P> =
	object : BaseSavedValueProperty<P>(defaultValue) {
		// As in savedString, the !! throws when nothing is stored under the key.
		override fun Bundle.readValue(key: String): P = getParcelable<P>(key)!!

		override fun Bundle.writeValue(key: String, value: P) {
			putParcelable(key, value)
		}
	}
