/*
 * Provides fragment helpers: properties that look up a view by id, back-press dispatch, recursive
 * back stack popping and two lifecycle state checks. findView builds either a caching property,
 * which stores its first lookup and registers with the ViewCache so the cache can reset it when
 * the view is destroyed, or an uncached property that searches again on every read. Both kinds
 * check that the fragment's view exists before searching. When setup is given, the property also
 * observes the fragment's lifecycle so setup runs on each newly created view.
 */
package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.concurrent.isOnMainThread

/**
 * @see FragmentViewCache
 */
@Deprecated("Use view binding instead")
@JvmOverloads
fun <T : View> Fragment.findView(
    @IdRes id: Int,
    viewCache: ViewCache? = FragmentViewCache(this),
    setup: ((T) -> Unit)? = null,
): FindViewProperty<T> {
    // With a cache, the result is kept until clear() is called; with a null cache, each read calls
    // findViewById again.
    val property = when {
        viewCache != null -> {
            // Only a FragmentViewCache is checked for its owner; other ViewCache types are
            // accepted as they are.
            require(viewCache !is FragmentViewCache || viewCache.fragment == this) {
                "The view cache must belong to the same fragment"
            }
            object : FragmentFindViewProperty<T>(this, setup) {
                private var rootView: View? = null
                /**
                 * Unit means "not looked up yet", so a lookup that found nothing is cached as null
                 * and is not retried until clear().
                 */
                private var cache: Any? = Unit

                override val targetView: T
                    get() {
                        checkFragmentViewState()
                        // rootView records which view the cached result came from, so a view that
                        // was replaced without clear() fails here instead of returning a child of
                        // the old hierarchy.
                        check(rootView == null || rootView == view) {
                            "Inconsistency error, the root view changed without the caching being cleared"
                        }
                        @Suppress("UNCHECKED_CAST")
                        return (
                            if (cache == Unit) {
                                rootView = view
                                (view!!.findViewById<T>(id)).also {
                                    cache = it
                                    // The property registers again after each clear(), so the
                                    // cache can reset it once more when the next view is
                                    // destroyed.
                                    viewCache.addProperty(this)
                                }
                            } else {
                                cache as T
                            }
                            )
                    }

                /**
                 * Resetting to Unit makes the next read search the fragment's current view.
                 */
                override fun clear() {
                    cache = Unit
                    rootView = null
                }
            }
        }
        else -> object : FragmentFindViewProperty<T>(this, setup) {
            override val targetView: T
                get() {
                    checkFragmentViewState()
                    return view!!.findViewById(id)
                }
        }
    }
    // Without setup the property never observes the lifecycle, so it registers no fragment
    // callbacks.
    if (setup != null) {
        lifecycle.addObserver(property)
    }
    return property
}

private fun Fragment.checkFragmentViewState() {
    // Access from the wrong thread is only logged, and the lookup still goes ahead.
    if (!isOnMainThread())
        ThreadUtils.implementation.logWrongThreadError("You should only access views on the main thread")
    val fragmentView = view
    // Throws IllegalStateException before the view is created and after it is gone.
    checkNotNull(fragmentView) { "The fragment's view isn't created" }
}


/**
 * Dispatches an onBackPressed event to the managed fragments and
 * returns true if any fragment handled the event or false otherwise.
 *
 * When [recursive] is true, the child fragments of each fragment are
 * queried before the fragment itself.
 */
@Deprecated("Use OnBackPressedCallback in version 1.1+ of fragment")
fun FragmentManager.dispatchBackPressed(recursive: Boolean = true): Boolean = fragments.any {
    // any() stops at the first true result, so fragments after the handler are not asked. A
    // fragment's children are asked before the fragment itself.
    if (recursive && it.childFragmentManager.dispatchBackPressed(recursive = true)) true
    else if (it is BackPressedListenerFragment && it.onBackPressed()) true
    else false
}

/**
 * Pops the back stack of the deepest child fragment manager that has something to pop,
 * skipping fragments that are being removed. Returns true if anything was popped.
 */
fun FragmentManager.popBackStackRecursive(): Boolean {
    // Works depth first: the child manager of a fragment that isn't being removed pops first, and
    // this manager pops only when no child popped.
    if (fragments.any { !it.isRemoving && it.childFragmentManager.popBackStackRecursive() }) {
        return true
    }
    return popBackStackImmediate()
}

val Fragment.isStarted: Boolean
    get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

/**
 * view is checked first because viewLifecycleOwner throws when the fragment has no view.
 */
val Fragment.isViewCreated: Boolean
    get() = view != null && viewLifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED
