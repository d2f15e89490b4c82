/*
 * Collects the findView properties that have cached a view and clears them all when the fragment's
 * view lifecycle reaches onDestroy, so that later reads search the new view. Properties register
 * through addProperty on their first lookup. The first one goes into a single field and later ones
 * into a list that is created only when needed. clear() stops observing and empties both holders
 * before clearing each property.
 */
package com.melsanor.apputils.appcompat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.melsanor.apputils.common.concurrent.ensureMainThread

@Deprecated("Use view binding instead")
class FragmentViewCache(
    internal val fragment: Fragment
) : ViewCache(), DefaultLifecycleObserver {

    /**
     * This is read on each use because the fragment gets a new view lifecycle owner for each view
     * it creates.
     */
    private val lifecycle: Lifecycle get() = fragment.viewLifecycleOwner.lifecycle
    private var primaryProperty: FindViewProperty<*>? = null
    private var secondaryProperties: MutableList<FindViewProperty<*>>? = null

    override fun onDestroy(owner: LifecycleOwner) {
        clear()
    }

    internal override fun addProperty(property: FindViewProperty<*>) {
        ensureMainThread()
        // A property that caches after the view is destroyed is cleared at once instead of stored,
        // because no later onDestroy would reach it.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            property.clear()
            return
        }
        primaryProperty.let {
            when {
                it == null -> primaryProperty = property
                else -> {
                    val list = secondaryProperties
                    when {
                        list == null -> secondaryProperties = mutableListOf(property)
                        else -> list.add(property)
                    }
                }
            }
        }
        lifecycle.addObserver(this) // An observer is added at most once
    }

    override fun clear() {
        lifecycle.removeObserver(this)
        val property = primaryProperty
        val properties = secondaryProperties
        // The holders are emptied before the properties are cleared, so the cache is already empty
        // while each clear() runs.
        primaryProperty = null
        secondaryProperties = null
        property?.clear()
        properties?.forEach {
            it.clear()
        }
    }
}
