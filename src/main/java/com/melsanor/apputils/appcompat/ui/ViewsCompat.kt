/*
 * View extensions for tinting a background, forwarding window insets, looking up child views by id
 * and labelling the click and long-click accessibility actions. The color-int and string-resource
 * overloads convert their arguments and delegate to the overloads below them. findView returns a
 * property object that can cache its lookup.
 */
package com.melsanor.apputils.appcompat.ui

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.TintableBackgroundView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.melsanor.apputils.common.concurrent.ThreadUtils
import com.melsanor.apputils.common.concurrent.isOnMainThread

@JvmOverloads
fun View.tintBackground(tint: Int, tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) =
    tintBackground(ColorStateList.valueOf(tint), tintMode)

@JvmOverloads
fun View.tintBackground(
    tint: ColorStateList?,
    tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
) {
    // Views that implement TintableBackgroundView take the tint through their support properties.
    // Any other view has its background replaced by the result of the tint extension, and a null
    // tint is passed on as is.
    if (this is TintableBackgroundView) {
        supportBackgroundTintList = tint
        supportBackgroundTintMode = tintMode
    } else {
        background = background.tint(tint, tintMode)
    }
}

fun View.dispatchApplyWindowInsets(windowInsets: WindowInsetsCompat): WindowInsetsCompat =
    ViewCompat.dispatchApplyWindowInsets(this, windowInsets)

@Deprecated(message = "Use view binding instead")
@SuppressLint("DeprecatedCallableAddReplaceWith")
fun <T : View> View.findView(
    @IdRes
    id: Int,
    viewCache: ViewCache? = ViewCache.NoOp
): FindViewProperty<T> {
    return if (viewCache != null) {
        object : FindViewProperty<T> {
            /**
             * Unit means the view has not been looked up yet, so a lookup that returned null is
             * still cached. After clear(), the next access looks the view up again and registers
             * with viewCache again.
             */
            private var cache: Any? = Unit

            override fun clear() {
                cache = Unit
            }

            override val targetView: T get() {
                // A call off the main thread is only logged, and the lookup still runs.
                if (!isOnMainThread()) ThreadUtils.implementation.logWrongThreadError("You should only access views on the main thread")
                // Unit marks an empty cache, so a cached null lookup is returned as is
                val cached = cache
                if (cached != Unit) return cached as T
                return findViewById<T>(id).also {
                    viewCache.addProperty(this)
                    cache = it
                }
            }
        }
    } else {
        // Without a cache, every access calls findViewById again.
        object : FindViewProperty<T> {
            override val targetView: T get() {
                if (!isOnMainThread()) ThreadUtils.implementation.logWrongThreadError("You should only access views on the main thread")
                return findViewById<T>(id)
            }
        }
    }
}

/**
 * Both string resources are resolved once, when this is called, and not when accessibility reads
 * the node. A null id gives a null label.
 */
fun View.setUsageHint(
    @StringRes clickLabel: Int? = null,
    @StringRes longClickLabel: Int? = null
) = setUsageHint(
    clickLabel = clickLabel?.let { resources.getString(it) },
    longClickLabel = longClickLabel?.let { resources.getString(it) }
)

fun View.setUsageHint(
    clickLabel: CharSequence? = null,
    longClickLabel: CharSequence? = null
) {
    // This replaces any accessibility delegate already set on the view. Clickability is checked
    // each time node info is built, so the labelled actions follow later changes to isClickable
    // and isLongClickable.
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (host.isClickable) {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, clickLabel))
                }
                if (host.isLongClickable) {
                    info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, longClickLabel))
                }
            }
        }
    )
}
