@file:JvmName("ActivitiesCompat")

package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.concurrent.isOnMainThread

/**
 * Returns a property delegate to access a [View] in a [FragmentActivity] by resource ID.
 *
 * @param id ID of the View to find.
 *
 * @param viewCache [ViewCache] to use as a cache for the View. By default ([ViewCache.NoOp]) the
 *     View will be saved in an instance field and never be cleared, which means the Activity
 *     might leak in case of a configuration change like screen rotation. If this parameter is set
 *     to `null`, the View is not cached and is looked up on every access. Pass a [ViewCache]
 *     instance to be able to clear the cache when [FragmentActivity#onDestroy] is called (this
 *     is most useful for Fragments; Activities do not support retained instances).
 *
 * @param setup An optional function which will be passed the resolved View as its only
 *     parameter. This function will be called during [Activity#onCreate], after Activity's
 *     content has been set with [Activity#setContentView].
 *
 * @see ViewCache
 */
@Deprecated(message = "Use view binding instead")
fun <T : View> FragmentActivity.findView(
    id: Int,
    viewCache: ViewCache? = ViewCache.NoOp,
    setup: (T.() -> Unit)? = null
): FindViewProperty<T> {
    val property =
        if (viewCache != null) {
            object : ActivityFindViewProperty<T>(setup) {
                // Cache the view in an instance field
                private var cache: Any? = Unit
                override val targetView: T
                    get() {
                        // A wrong-thread access is only logged; the lookup still goes ahead.
                        if (!isOnMainThread()) {
                            ThreadUtils.implementation
                                .logWrongThreadError("You should only access views on the main thread")
                        }
                        val cached = cache
                        // Unit means "not looked up yet", which differs from null, so an id with
                        // no matching view is also cached until clear().
                        if (cached !== Unit) {
                            @Suppress("UNCHECKED_CAST")
                            return cached as T
                        }
                        // On a miss the property registers with viewCache before storing the view,
                        // so clear() can reset it. After a clear, the next access registers again.
                        return findViewById<T>(id)
                            .also { viewCache.addProperty(this) }
                            .also { cache = it }
                    }

                override fun clear() {
                    cache = Unit
                }
            }
        } else {
            // With a null viewCache nothing is stored, and every access calls findViewById.
            object : ActivityFindViewProperty<T>(setup) {
                override val targetView: T
                    get() {
                        if (!isOnMainThread()) {
                            ThreadUtils.implementation
                                .logWrongThreadError("You should only access views on the main thread")
                        }
                        return findViewById<T>(id)
                    }
            }
        }
    // Add lifecycle observer if setup function is present
    setup?.also { lifecycle.addObserver(property) }
    // The lifecycle observer is added only when setup is given. Without setup, the view is first
    // looked up on first access.
    return property
}
