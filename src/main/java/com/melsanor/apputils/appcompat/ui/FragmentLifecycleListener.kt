/*
 * Declares one callback per fragment lifecycle step, each with an empty default body. The
 * callbacks are typed to a fragment subclass F, so an implementer gets the concrete fragment
 * without casting. An implementer overrides only the steps it needs, and the nested Adapter is a
 * concrete class that keeps every default.
 */
package com.melsanor.apputils.appcompat.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

interface FragmentLifecycleListener<F : Fragment> {

    fun onFragmentPreAttached(fragment: F, context: Context) {}

    fun onFragmentAttached(fragment: F, context: Context) {}

    fun onFragmentCreated(fragment: F, savedInstanceState: Bundle?) {}

    fun onFragmentActivityCreated(fragment: F, savedInstanceState: Bundle?) {}

    fun onFragmentViewCreated(fragment: F, view: View, savedInstanceState: Bundle?) {}

    fun onFragmentStarted(fragment: F) {}

    fun onFragmentResumed(fragment: F) {}

    fun onFragmentPaused(fragment: F) {}

    fun onFragmentStopped(fragment: F) {}

    /**
     * outState is non-null, so entries can be written to it directly.
     */
    fun onFragmentSaveInstanceState(fragment: F, outState: Bundle) {}

    fun onFragmentViewDestroyed(fragment: F) {}

    fun onFragmentDestroyed(fragment: F) {}

    fun onFragmentDetached(fragment: F) {}

    /**
     * A no-op version of this listener to facilitate overriding only a subset of the callbacks.
     */
    open class Adapter<F : Fragment> : FragmentLifecycleListener<F>
}
