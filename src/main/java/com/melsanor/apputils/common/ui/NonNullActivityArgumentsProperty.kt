/*
 * Base for delegated Activity properties stored as Intent extras under the property name.
 * Subclasses supply the typed Bundle read and write, and a default stands in for a missing value.
 */
package com.melsanor.apputils.common.ui

import android.app.Activity
import android.os.Bundle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class NonNullActivityArgumentsProperty<T : Any>(
    private val defaultValue: T
) : ReadWriteProperty<Activity, T> {

    /**
     * Throws IllegalStateException when the Activity has no Intent, and otherwise writes into the
     * existing extras or a new Bundle.
     */
    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T) {
        val intent = thisRef.intent
            ?: error("Required value was null.")
        intent.extras?.let { extras ->
            extras.setValue(property.name, value)
            // Intent.getExtras() returns a copy, so it has to be written back
            intent.putExtras(extras)
        } ?: Bundle().also { bundle ->
            bundle.setValue(property.name, value)
            intent.putExtras(bundle)
        }
    }

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        // A present key whose value getValue can't return still yields the default.
        return if (thisRef.intent?.extras?.containsKey(property.name) == true) {
            thisRef.intent?.extras?.getValue(property.name) ?: defaultValue
        } else {
            defaultValue
        }
    }

    protected abstract fun Bundle.getValue(key: String): T?

    protected abstract fun Bundle.setValue(key: String, value: T)
}
