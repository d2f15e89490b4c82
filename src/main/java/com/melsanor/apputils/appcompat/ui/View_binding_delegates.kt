package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.melsanor.apputils.common.ui.formatResourceId
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Used by classes to get a generated view binding class.
 * The binding is created whenever the Fragment's view is created and dropped when it is destroyed.
 */
fun <VB> Fragment.viewBinding(
        binder: (View) -> VB,
        @IdRes rootId: Int = -1,
): ReadOnlyProperty<Any, VB> {
    return object : ReadOnlyProperty<Any?, VB> {

        private var binding: VB? = null

        init {
            // Registered when the delegate is created, for the Fragment's whole lifetime. A null
            // owner means the view was destroyed, which drops the binding.
            viewLifecycleOwnerLiveData.observeForever { owner: LifecycleOwner? ->
                binding = owner?.let {
                    // A rootId of -1 binds the Fragment's root view. Any other id binds that
                    // child, and a missing child throws IllegalArgumentException naming the id.
                    binder(
                            if (rootId == -1) requireView()
                            else requireNotNull(requireView().findViewById<View>(rootId)) { "No view with id ${resources.formatResourceId(rootId)} was found in Fragment ${this@viewBinding}" }
                    )
                }
            }
        }

        override fun getValue(thisRef: Any?, property: KProperty<*>): VB {
            // Reading the property before the view is created or after it is destroyed throws.
            return binding ?: throw IllegalStateException("The Fragment's view is destroyed")
        }
    }
}
