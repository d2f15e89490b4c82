/*
 * Backs a nullable Fragment property with the fragment's arguments Bundle, keyed by the property
 * name, while subclasses do the typed Bundle access. Assigning null removes the key instead of
 * storing a null, so a later read finds no key and returns null.
 */
package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Allows you to persist null values in [Fragment.getArguments].
 */
abstract class NullableFragmentArgumentsProperty<T : Any?> : ReadWriteProperty<Fragment, T?> {

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: T?,
    ) {
        if (value == null) {
            // With no arguments Bundle there is nothing to remove, so no Bundle is created here.
            thisRef.arguments?.remove(property.name)
        } else {
            setValue(thisRef.arguments ?: Bundle().also { thisRef.arguments = it }, property.name, value)
        }
    }

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>,
    ): T? {
        val arguments = thisRef.arguments

        return if (arguments != null && arguments.containsKey(property.name)) {
            // The subclass may still return null for a present key, for example when the stored
            // type does not match.
            getValue(arguments, property.name)
        } else {
            null
        }
    }

    protected abstract fun getValue(bundle: Bundle, key: String): T?

    protected abstract fun setValue(
        bundle: Bundle,
        key: String,
        value: T,
    )
}
