package com.melsanor.apputils.common.util

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate for a component retained in the view model store of a [ViewModelStoreOwner].
 */
internal class RetainedComponentDelegate<T>(
	private val key: String,
	private var creator: (() -> T)?
) : ReadOnlyProperty<ViewModelStoreOwner, T> {

	// Assigned on the first call to getValue() before creator is cleared, so it holds a value
	// whenever it is returned
	private var value: T? = null

	/**
	 * Will create the component if not already created, and return it.
	 *
	 * Subsequent calls will return the same component.
	 */
	override fun getValue(thisRef: ViewModelStoreOwner, property: KProperty<*>): T {
		// The creator runs at most once. Clearing it releases whatever it captured, and later
		// calls return the cached value.
		creator?.run {
			value = thisRef.getRetainedComponent(key, this)
			creator = null
		}
		@Suppress("UNCHECKED_CAST")
		return value as T
	}
}
