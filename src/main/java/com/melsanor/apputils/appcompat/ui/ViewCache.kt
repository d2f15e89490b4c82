/*
 * Holds a lazily created list of find-view properties so they can all be cleared together. `NoOp`
 * ignores additions and rejects clearing.
 */
package com.melsanor.apputils.appcompat.ui

@Deprecated(message = "Use view binding instead")
open class ViewCache {

    private var properties: MutableList<FindViewProperty<*>>? = null

    internal open fun addProperty(property: FindViewProperty<*>) {
        (properties ?: mutableListOf<FindViewProperty<*>>().also { properties = it })
                .add(property)
    }

    open fun clear() {
        // Each property is cleared before the list is emptied, so the cache can then be filled
        // again.
        properties?.forEach { it.clear() }
        properties?.clear()
    }

    object NoOp : ViewCache() {

        override fun addProperty(property: FindViewProperty<*>) = Unit

        override fun clear() {
            throw UnsupportedOperationException("The NoOp view cache cannot be cleared")
        }
    }
}
