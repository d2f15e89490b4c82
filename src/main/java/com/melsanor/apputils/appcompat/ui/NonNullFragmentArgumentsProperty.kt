/*
 * Backs a non-null Fragment property with the fragment's arguments Bundle, using the property name
 * as the key, while subclasses do the typed Bundle reads and writes. A read returns the
 * constructor default when there are no arguments, the key is missing, or the subclass returns
 * null.
 */
package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Allows you to persist non-null values in [Fragment.getArguments].
 */
abstract class NonNullFragmentArgumentsProperty<T : Any>(
    private val defaultValue: T,
) : ReadWriteProperty<Fragment, T> {

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: T,
    ) {
        // When the fragment has no arguments, a new Bundle is created and attached first, so the
        // value is not written into a detached Bundle.
        setValue(thisRef.arguments ?: Bundle().also { thisRef.arguments = it }, property.name, value)
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>,
    ): T {
        val arguments = thisRef.arguments

        return if (arguments != null && arguments.containsKey(property.name)) {
            getValue(arguments, property.name) ?: defaultValue
        } else {
            defaultValue
        }
    }

    protected abstract fun getValue(bundle: Bundle, key: String): T?

    protected abstract fun setValue(
        bundle: Bundle,
        key: String,
        value: T,
    )
}
