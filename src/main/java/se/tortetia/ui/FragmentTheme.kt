/*
 * Builds a copy of a layout inflater whose context wraps the fragment's activity in the given
 * style.
 */
package se.tortetia.ui

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment

fun Fragment.themedLayoutInflater(layoutInflater: LayoutInflater, styleRes: Int): LayoutInflater {
    val themedContext = ContextThemeWrapper(activity, styleRes)
    return layoutInflater.cloneInContext(themedContext)
}
