/*
 * Pairs separate size classes for a window's width and height.
 */
package se.tortetia.ui

data class WindowSize(
    val widthClass: WindowSizeClass,
    val heightClass: WindowSizeClass,
)
