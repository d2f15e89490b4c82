/*
 * Keeps a component made by a caller-supplied factory alive across configuration changes. The
 * Fragment and FragmentActivity overloads pass a fixed key each to getRetainedComponent and assert
 * a non-null result. The FragmentManager overload instead stores the component in a tagged
 * HolderFragment, adding that fragment on the first call and invoking the factory only while the
 * holder has no component.
 */
package com.melsanor.apputils.appcompat.di

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.melsanor.apputils.common.util.getRetainedComponent

/**
 * Use this class to retain DI components (like Dagger components) which are expensive to create,
 * across configuration changes.
 */
@Deprecated("This class will be removed in 5.0")
object RetainedComponents {
    private const val TAG_HOLDER_FRAGMENT = "com.melsanor.apputils:RetainedComponents:HolderFragment"

    /**
     * @deprecated Use extension methods in com.melsanor.apputils.common.util.ViewModelsStores.kt
     */
    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated(
        "Use activity.getRetainedComponent instead",
        ReplaceWith("fragment.getRetainedComponent(componentCreator)", "com.melsanor.apputils.common.util.getRetainedComponent"),
    )
    /**
     * This overload and the activity one pass different keys, so components retained through the
     * fragment path and the activity path stay apart; !! turns a null result into a
     * NullPointerException.
     */
    @JvmStatic
    public fun <T : Any> get(fragment: Fragment, componentCreator: () -> T): T =
        fragment.getRetainedComponent("com.melsanor.apputils.appcompat.di.RetainedComponents.fragment", componentCreator)!!

    /**
     * @deprecated Use extension methods in com.melsanor.apputils.common.util.ViewModelsStores.kt
     */
    @Suppress("DeprecatedCallableAddReplaceWith")
    @Deprecated(
        "Use activity.getRetainedComponent instead",
        ReplaceWith("activity.getRetainedComponent(componentCreator)", "com.melsanor.apputils.common.util.getRetainedComponent"),
    )
    @JvmStatic
    public fun <T : Any> get(activity: FragmentActivity, componentCreator: () -> T): T =
        activity.getRetainedComponent("com.melsanor.apputils.appcompat.di.RetainedComponents.activity", componentCreator)!!

    /**
     * @deprecated Use the overload that accepts a Fragment or Activity instead
     */
    @Deprecated(
        "Use the overload that accepts a Fragment or Activity instead",
        level = DeprecationLevel.ERROR,
    )
    @JvmStatic
    public fun <T : Any> get(fragmentManager: FragmentManager, componentCreator: () -> T): T {
        // There is one holder per FragmentManager under a fixed tag, and the cast is unchecked
        // because T is erased, so every T shares the same stored component.
        @Suppress("UNCHECKED_CAST")
        var holderFragment = fragmentManager.findFragmentByTag(TAG_HOLDER_FRAGMENT) as HolderFragment<T>?
        if (holderFragment == null) {
            holderFragment = HolderFragment()

            val transaction = fragmentManager.beginTransaction()
            transaction.add(holderFragment, TAG_HOLDER_FRAGMENT)
            // commitNow adds the holder synchronously, so a second call right after this one finds
            // it by tag instead of adding another.
            transaction.commitNow()
        }

        var component = holderFragment.component
        if (component == null) {
            component = componentCreator.invoke()
            holderFragment.component = component
        }

        return component
    }

    class HolderFragment<T : Any> : Fragment() {
        @JvmField
        var component: T? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Setting retainInstance keeps this instance, and with it component, when the host is
            // recreated on a configuration change.
            retainInstance = true
        }
    }
}
