@file:JvmName("Views")

package com.melsanor.apputils.common.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.FloatProperty
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.melsanor.apputils.common.concurrent.Cancelable
import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.concurrent.ensureMainThread

fun View.getString(@StringRes resId: Int): String = resources.getString(resId)

fun View.getString(@StringRes resId: Int, vararg formatArgs: Any?): String = resources.getString(resId, *formatArgs)

fun View.getText(@StringRes resId: Int): CharSequence = resources.getText(resId)

fun View.hideSoftInputMethod(): Boolean {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.showSoftInputMethod(): Boolean {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Sets the background drawable on this view while keeping padding unchanged (if set).
 */
fun View.setBackgroundWithoutAffectingPadding(drawable: Drawable?) {
    val left = paddingLeft
    val top = paddingTop
    val right = paddingRight
    val bottom = paddingBottom

    // Setting a background can replace the padding with the drawable's own padding, so the padding
    // is read first and restored afterwards.
    this.background = drawable

    setPadding(left, top, right, bottom)
}

/**
 * Removes this view from its parent. Non-op if this view has already been removed.
 * Returns null if the view had no parent group.
 */
fun View.remove(): Unit? {
    // Returning null lets callers react to a view that had no parent, e.g. with `?:`.
    val parent = this.parent as? ViewGroup ?: return null
    parent.removeView(this)
    return Unit
}

/**
 * Calls [View.requestLayout] if possible.
 * Otherwise, requests layout on the next main thread pass.
 */
fun View.requestLayoutOrPost() {
    ensureMainThread()
    // A requestLayout() issued during a layout pass may not take effect, so it is deferred until
    // after that pass.
    if (!isInLayout) {
        requestLayout()
    } else {
        ThreadUtils.defer {
            requestLayout()
        }
    }
}

/**
 * A sequence of this view and all its ancestors.
 */
fun View.lineage(): Sequence<View> = sequence {
    var view: View? = this@lineage
    while (view != null) {
        yield(view)
        // Stops at the top of the hierarchy, whose parent is a ViewParent but not a View.
        view = view.parent as? View
    }
}

/**
 * Listen to [ViewTreeObserver.OnGlobalLayoutListener].
 * Note that the listener is unregistered while this view is detached from the window and
 * registered again when it is attached, until it is cancelled.
 */
fun View.doOnGlobalLayout(
    block: (view: View) -> Unit
): Cancelable {
    // Tracks the observer it registered with, since a view's ViewTreeObserver can change across
    // attach and detach, and removal must target the one holding the listener.
    class Listener : ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener, Cancelable {
        private var vto: ViewTreeObserver = viewTreeObserver
        override var isCanceled = false

        /**
         * Idempotent: a second call returns early and does not touch the listeners again.
         */
        override fun cancel() {
            if (isCanceled) return
            removeOnAttachStateChangeListener(this)
            removeVtoListener()
            isCanceled = true
        }

        override fun onGlobalLayout() {
            if (isCanceled) return
            block(this@doOnGlobalLayout)
        }

        override fun onViewDetachedFromWindow(v: View) {
            removeVtoListener()
        }

        override fun onViewAttachedToWindow(v: View) {
            // Refreshed even when canceled, so a later removal never works on a dead observer.
            vto = v.viewTreeObserver
            if (isCanceled) return
            vto.addOnGlobalLayoutListener(this)
        }

        private fun removeVtoListener() {
            // Calling methods on a dead ViewTreeObserver throws IllegalStateException, so a dead
            // one is swapped for the view's current observer before removing.
            if (!vto.isAlive) {
                vto = viewTreeObserver
            }
            vto.removeOnGlobalLayoutListener(this)
        }
    }

    return Listener().also {
        addOnAttachStateChangeListener(it)
        // The attach callback only fires on future attaches, so an already attached view is
        // registered right away.
        if (isAttachedToWindow) {
            it.onViewAttachedToWindow(this)
        }
    }
}

/**
 * Applies the given [padding] to this view.
 */
fun View.setPadding(padding: InitialPadding) {
    setPadding(padding.left, padding.top, padding.right, padding.bottom)
}

/**
 * Replacement for [View.setOnApplyWindowInsetsListener] that supports [InitialPadding].
 */
inline fun View.doOnApplyWindowInsets(crossinline f: (View, WindowInsetsCompat, InitialPadding) -> WindowInsetsCompat) {
    // Captured before any insets arrive, so each insets pass works from the original padding
    // instead of stacking on padding already added.
    val initialPadding = InitialPadding(this)
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        f(view, insets, initialPadding)
    }
    requestApplyInsetsWhenAttached()
}

/**
 * Requests window insets when this view is attached to a window.
 */
fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        // We're already attached, just request as normal
        requestApplyInsets()
    } else {
        // We're not attached to the window, so add a attached listener
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removed first so insets are requested only on the first attach.
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

/**
 * Sets [listener] as this view's window insets listener through [ViewCompat].
 */
fun View.setOnApplyWindowInsetsListenerCompat(listener: (view: View, insets: WindowInsetsCompat) -> WindowInsetsCompat) {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        listener(v, insets)
    }
}

inline var View.paddingLeftCompat: Int
    get() =
        paddingLeft
    set(value) = setPadding(
        value,
        paddingTop,
        paddingRight,
        paddingBottom
    )
inline var View.paddingStartCompat: Int
    get() =
        paddingStart
    set(value) = setPaddingRelative(
        value,
        paddingTop,
        paddingEnd,
        paddingBottom
    )
/**
 * Uses relative padding so start and end are kept, not left and right.
 */
inline var View.paddingTopCompat: Int
    get() =
        paddingTop
    set(value) = setPaddingRelative(
        paddingStart,
        value,
        paddingEnd,
        paddingBottom
    )
inline var View.paddingRightCompat: Int
    get() =
        paddingRight
    set(value) = setPadding(
        paddingLeft,
        paddingTop,
        value,
        paddingBottom
    )
inline var View.paddingEndCompat: Int
    get() =
        paddingEnd
    set(value) = setPaddingRelative(
        paddingStart,
        paddingTop,
        value,
        paddingBottom
    )
/**
 * Uses relative padding so start and end are kept, not left and right.
 */
inline var View.paddingBottomCompat: Int
    get() =
        paddingBottom
    set(value) = setPaddingRelative(
        paddingStart,
        paddingTop,
        paddingEnd,
        value
    )
inline fun View.dp2px(dp: Float): Float =
    resources.dp2px(dp)
inline fun View.dp2pxOffset(dp: Float): Int =
    resources.dp2pxOffset(dp)
inline fun View.dp2pxSize(dp: Float): Int =
    resources.dp2pxSize(dp)
inline fun View.sp2px(sp: Float): Float =
    resources.sp2px(sp)
inline fun View.sp2pxOffset(sp: Float): Int =
    resources.sp2pxOffset(sp)
inline fun View.sp2pxSize(sp: Float): Int =
    resources.sp2pxSize(sp)

/**
 * Average of [View.getScaleX] and [View.getScaleY]; setting it applies the value to both.
 */
var View.scale: Float
    get() = ((scaleX + scaleY) / 2)
    set(value) {
        scaleX = value
        scaleY = value
    }

/**
 * Compares by x, which includes translationX, not by left.
 */
val VIEW_X_COMPARATOR: Comparator<View> = compareBy { it.x }

val VIEW_Y_COMPARATOR: Comparator<View> = compareBy { it.y }

val VIEW_Z_COMPARATOR: Comparator<View> = compareBy { it.z }

/**
 * [FloatProperty] is only available since API 24, older versions use a plain [Property].
 */
val VIEW_PROPERTY_SCALE: Property<View, Float> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // FloatProperty lets animators set the value as a primitive float without boxing.
        object : FloatProperty<View>("scale") {
            override fun get(view: View): Float =
                view.scale

            override fun setValue(view: View, value: Float) {
                view.scale = value
            }
        }
    } else {
        object : Property<View, Float>(
            Float::class.java,
            "scale",
        ) {
            override fun get(`object`: View): Float =
                `object`.scale

            override fun set(`object`: View, value: Float) {
                `object`.scale = value
            }
        }
    }

// region Click listeners with lifecycle callbacks


/**
 * Sets a click listener bound to lifecycle, which can apply debounce logic to prevent multiple clicks
 */
fun <V : View> V.setOnClickListener(
    lifecycle: Lifecycle,
    minState: Lifecycle.State = Lifecycle.State.STARTED,
    callback: (V) -> Unit,
) {
    setOnClickListener(
        DebouncedClickListener(
            lifecycle,
            minState,
            { callback(this) },
        )
    )
}

/**
 * Sets a click listener bound to lifecycle, which can apply debounce logic to prevent multiple clicks
 */
fun <V : View> V.setOnClickListener(
    lifecycleOwner: LifecycleOwner,
    minState: Lifecycle.State = Lifecycle.State.STARTED,
    callback: (V) -> Unit,
) {
    setOnClickListener(
        DebouncedClickListener(
            lifecycleOwner.lifecycle,
            minState,
            { callback(this) },
        )
    )
}

// endregion Click listeners with lifecycle callbacks
