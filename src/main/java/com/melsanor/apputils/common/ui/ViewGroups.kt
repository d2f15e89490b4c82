/*
 * Kotlin extensions on ViewGroup: a live mutable list of child views, recursive layout transitions
 * and layout inflation. The children list reads and writes straight through to the ViewGroup on
 * every call, so it holds no copy and shows additions and removals at once.
 */
package com.melsanor.apputils.common.ui

import android.animation.LayoutTransition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import kotlin.collections.AbstractMutableList
import kotlin.DeprecationLevel
import kotlin.ReplaceWith

val ViewGroup.children: MutableList<View>
    get() = object : AbstractMutableList<View>() {
        override val size get() = childCount
        override fun add(index: Int, element: View) = addView(element, index)
        override fun get(index: Int): View = getChildAt(index)
        // Fetches the child before removing it so it can be returned, as MutableList.removeAt
        // requires.
        override fun removeAt(index: Int) = get(index).also { removeViewAt(index) }
        // Replaces a child by removing it and then adding the new view at the same index, and
        // returns the previous child. A null from getChildAt for a missing index becomes an
        // IndexOutOfBoundsException.
        override fun set(index: Int, element: View) = getChildAt(index)
            ?.also {
                removeAt(index)
                add(index, element)
            }
            ?: throw IndexOutOfBoundsException("$index > $size")
    }

/**
 * Enables a default [LayoutTransition] for this [ViewGroup] and all it's descendants.
 */
@JvmOverloads
fun ViewGroup.enableLayoutTransitions(transition: LayoutTransition? = null) {
    // When no transition is given, builds one with all five types enabled, including CHANGING,
    // which LayoutTransition leaves off by default.
    val transition = transition ?: LayoutTransition().apply {
        enableTransitionType(LayoutTransition.CHANGE_APPEARING)
        enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
        enableTransitionType(LayoutTransition.APPEARING)
        enableTransitionType(LayoutTransition.DISAPPEARING)
        enableTransitionType(LayoutTransition.CHANGING)
    }
    layoutTransition = transition
    // Recurses into each child ViewGroup and gives each one copy() of the transition instead of
    // the same instance.
    children.forEach { if (it is ViewGroup) it.enableLayoutTransitions(transition.copy()) } // Enable transitions for children
}

/**
 * At ERROR level, any call to this fails to compile and points to the androidx forEach.
 */
@Deprecated(message = "Use .forEach", replaceWith = ReplaceWith(expression = "forEach(lambda)", imports = ["androidx.core.view.forEach"]), level = DeprecationLevel.ERROR)
inline fun ViewGroup.forEachChild(lambda: (child: View) -> Unit) = (0 until this.childCount).forEach { lambda(getChildAt(it)) }

/**
 * Make sure to pass [attachToRoot] false when doing [LayoutInflater.inflate] and use this otherwise.
 */
fun ViewGroup.inflate(@LayoutRes id: Int, attachToRoot: Boolean = false): View = LayoutInflater.from(context).inflate(id, this, false)
    .apply { if (attachToRoot) addView(this) }
