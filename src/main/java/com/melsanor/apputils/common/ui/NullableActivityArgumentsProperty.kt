/*
 * Delegated Activity properties backed by Intent extras under the property name, where a missing
 * value reads as null. Subclasses do the typed Bundle access.
 */
package com.melsanor.apputils.common.ui

import android.app.Activity
import android.os.Bundle
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class NullableActivityArgumentsProperty<T : Any> : ReadWriteProperty<Activity, T?> {

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T?) {
        // Assigning null removes the extra, and it does nothing rather than failing when the
        // Activity has no Intent.
        if (value == null) {
            thisRef.intent?.removeExtra(property.name)
        } else {
            // A non-null value needs an Intent, so a missing one throws IllegalStateException.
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
    }

    override fun getValue(thisRef: Activity, property: KProperty<*>): T? {
        return if (thisRef.intent?.extras?.containsKey(property.name) == true) {
            // Reads null when the subclass can't return a value for the key.
            thisRef.intent?.extras?.getValue(property.name)
        } else {
            null
        }
    }

    protected abstract fun Bundle.getValue(key: String): T?

    protected abstract fun Bundle.setValue(key: String, value: T)
}
