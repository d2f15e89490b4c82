package com.melsanor.apputils.appcompat.ui

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Defines a property which holds a reference to a view.
 */
@Deprecated("Use view binding instead")
interface FindViewProperty<out T : View> : ReadOnlyProperty<Any, T> {

    /** The view which is held by this property. */
    val targetView: T

    /** Removes the reference to the underlying view, letting it be freed. */
    fun clear() {}

    /** Returns the view which is held by this property. */
    override operator fun getValue(thisRef: Any, property: KProperty<*>): T =
        targetView
}
