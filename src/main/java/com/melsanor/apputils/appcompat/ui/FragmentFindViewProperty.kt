/*
 * Serves as the base for findView properties that pass the looked-up view to the setup lambda each
 * time the fragment's view is created. As an observer of the fragment's lifecycle, onCreate
 * registers it for the parent manager's fragment callbacks and onDestroy unregisters it. Between
 * those two calls, onFragmentViewCreated runs setup with targetView.
 */
package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal abstract class FragmentFindViewProperty<T : View>(
    private val fragment: Fragment,
    private var setup: ((T) -> Unit)?
) : FragmentManager.FragmentLifecycleCallbacks(), FindViewProperty<T>, DefaultLifecycleObserver {

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        // Callbacks are delivered for every fragment in the parent manager
        if (f !== fragment) return
        setup?.let { it(targetView) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        fragment.parentFragmentManager.registerFragmentLifecycleCallbacks(this, false)
        // If the view already exists when observation starts, its created callback has already
        // passed, so setup runs here.
        if (fragment.view != null) setup?.let { it(targetView) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        fragment.parentFragmentManager.unregisterFragmentLifecycleCallbacks(this)
    }
}
