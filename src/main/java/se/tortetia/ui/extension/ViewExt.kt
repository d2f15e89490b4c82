/*
 * Adjusts a view's padding or margins, either directly or from system bar window insets. The inset
 * helpers capture the current padding or margin, then install an insets listener that adds status
 * or navigation bar sizes to those captured values. Margins set on a view that is not yet attached
 * wait for its first attach.
 */
package se.tortetia.ui.extension

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.melsanor.apputils.common.ui.requestApplyInsetsWhenAttached
import timber.log.Timber

/**
 * Omitted sides keep their current padding, so a caller can change one side alone.
 */
fun View.updatePadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) = setPadding(left, top, right, bottom)

/**
 * A null argument leaves that margin as it is; views without margin layout params are only logged.
 */
fun View.setMargins(bottom: Int? = null, top: Int? = null) {
    if (layoutParams !is ViewGroup.MarginLayoutParams) {
        Timber.w("LayoutParams is not MarginLayoutParams. Cannot set margin!")
        return
    }
    if (isAttachedToWindow) {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            if (top != null) it.topMargin = top
            if (bottom != null) it.bottomMargin = bottom
            layoutParams = it
        }
    } else {
        // Apply the margins once the view has been attached
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing itself first means the margins are applied on the first attach only.
                removeOnAttachStateChangeListener(this)
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    if (top != null) it.topMargin = top
                    if (bottom != null) it.bottomMargin = bottom
                    layoutParams = it
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })
    }
}

fun View.addStatusBarInsetsToPadding(
    navigationBar: Boolean = false,
    statusBar: Boolean = false,
    applyOnce: Boolean = true,
    ignoringVisibility: Boolean = false
) {
    // Captured once, so repeated passes add insets to the original padding rather than stacking
    // them: a top of 8 with a 24 status bar stays 32, not 56.
    val originalTop = paddingTop
    val originalBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        if (statusBar) {
            val statusBarInset = insets.run { if (ignoringVisibility) statusBarHeightIgnoringVisibility else statusBarHeight }
            updatePadding(left = paddingLeft, top = originalTop + statusBarInset)
        }
        if (navigationBar) {
            val navBarHeight = insets.run { if (ignoringVisibility) navigationBarHeightIgnoringVisibility else navigationBarHeight }
            updatePadding(left = paddingLeft, bottom = originalBottom + navBarHeight)
        }
        // When applyOnce is true the listener removes itself, so later inset changes no longer
        // update the padding.
        if (applyOnce) {
            ViewCompat.setOnApplyWindowInsetsListener(view, null)
        }
        // CONSUMED keeps these insets from being dispatched further to child views.
        WindowInsetsCompat.CONSUMED
    }
    requestApplyInsetsWhenAttached()
}

/**
 * Unlike the padding helper, this always detaches its listener after one pass and reads only
 * visible bar sizes.
 */
fun View.addStatusBarInsetsToMargin(navigationBar: Boolean = false, statusBar: Boolean = false) {
    val margin = layoutParams as? ViewGroup.MarginLayoutParams
    if (margin == null) {
        Timber.w("LayoutParams is not MarginLayoutParams. Cannot add insets to margin listener!")
        return
    }
    val originalTop = margin.topMargin
    val originalBottom = margin.bottomMargin
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            if (statusBar) {
                it.topMargin = originalTop + insets.statusBarHeight
            }
            if (navigationBar) {
                it.bottomMargin = originalBottom + insets.navigationBarHeight
            }
            layoutParams = it
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, null)
        WindowInsetsCompat.CONSUMED
    }
    requestApplyInsetsWhenAttached()
}
