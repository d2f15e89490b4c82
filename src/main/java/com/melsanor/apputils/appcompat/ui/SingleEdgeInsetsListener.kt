package com.melsanor.apputils.appcompat.ui

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.melsanor.apputils.common.ui.paddingBottomCompat
import com.melsanor.apputils.common.ui.paddingTopCompat

/**
 * An [OnApplyWindowInsetsListener] that only consumes one edge of the window insets, based on
 * [top], leaving the other insets untouched to be distributed further down the view
 * hierarchy.
 */
abstract class SingleEdgeInsetsListener(private val top: Boolean) : OnApplyWindowInsetsListener {

	override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		// With top false, only the bottom inset becomes padding. Left and right insets are always
		// passed on unchanged.
		if (top) {
			v.paddingTopCompat = insets.systemWindowInsetTop
		} else {
			v.paddingBottomCompat = insets.systemWindowInsetBottom
		}
		// Consume the padded edge and dispatch the remaining insets further down the view hierarchy
		return insets.replaceSystemWindowInsets(
				insets.systemWindowInsetLeft,
				if (top) 0 else insets.systemWindowInsetTop,
				insets.systemWindowInsetRight,
				if (top) insets.systemWindowInsetBottom else 0
		)
	}
}
