/*
 * Tints a SwipeRefreshLayout's progress spinner with the theme's accent color.
 */
@file:JvmName("SwipeRefreshLayouts")

package com.melsanor.apputils.appcompat.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melsanor.apputils.appcompat.R

fun SwipeRefreshLayout.updateAppearance() {
	val accent = context.getThemeColor(R.attr.colorAccent)
	setColorSchemeColors(accent)
}
