/*
 * Lets properties delegate to a SavedStateHandle. The getValue and setValue operators let the
 * handle itself back a property keyed by the property name. The invoke overloads return delegates
 * keyed either by an explicit string or by the property name, and fall back to a lazily called
 * default when the key is absent.
 */
package com.melsanor.apputils.appcompat.ui

import androidx.lifecycle.SavedStateHandle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

operator fun <T> SavedStateHandle.getValue(thisRef: Any?, property: KProperty<*>): T? {
    return get(property.name)
}

operator fun <T> SavedStateHandle.setValue(
    thisRef: Any?,
    property: KProperty<*>,
    value: T
) {
    set(property.name, value)
}

@Suppress("UNCHECKED_CAST")
operator fun <T> SavedStateHandle.invoke(
    key: String,
    // Without an explicit default, a missing key yields null
    defaultValue: () -> T = { null as T }
): ReadWriteProperty<Any?, T> {

    return object : ReadWriteProperty<Any?, T> {

        override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // Only an absent key calls defaultValue, and it runs again on every such read. A key
            // stored with null returns null, not the default.
            return if (contains(key)) {
                // T is erased, so this cast is unchecked, and a stored value of another type fails
                // only where the caller uses it.
                get<T?>(key) as T
            } else {
                defaultValue()
            }
        }

        override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            set(key, value)
        }

    }
}

operator fun <T> SavedStateHandle.invoke(
    defaultValue: () -> T
): ReadWriteProperty<Any?, T> {

    return object : ReadWriteProperty<Any?, T> {

        @Suppress("UNCHECKED_CAST")
        override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            return if (contains(property.name)) {
                // Uses the same lookup as the keyed overload, but the key comes from the delegated
                // property's name.
                get<T?>(property.name) as T
            } else {
                defaultValue()
            }
        }

        override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            set(property.name, value)
        }
    }
}
