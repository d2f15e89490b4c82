package com.melsanor.apputils.common.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

private class ThreadLocalDelegate<T: Any?>

/**
 * initialValue runs once per thread on its first get. Without a supplier, each thread starts with
 * null.
 */
internal constructor(private val initialValueSupplier: (() -> T)? = null): ThreadLocal<T>(), ReadWriteProperty<Any?, T> {
	override fun initialValue(): T? = initialValueSupplier?.invoke()

	override fun getValue(thisRef: Any?, property: KProperty<*>): T = this.get()

	override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = this.set(value)
}

/**
 * A property whose value is kept per thread. Each thread starts with [initialValueSupplier]'s
 * value, or null without one.
 */
fun <T> threadLocal(initialValueSupplier: (() -> T)? = null): ReadWriteProperty<Any?, T> =
	ThreadLocalDelegate(initialValueSupplier)
