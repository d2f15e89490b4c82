package se.tortetia.ui.extension

import androidx.core.view.WindowInsetsCompat

/**
 * Can be used to determine the navigation bar height
 */
val WindowInsetsCompat.navigationBarHeight: Int get() = getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

/**
 * Can be used to determine the height of the status bar
 */
val WindowInsetsCompat.statusBarHeight: Int get() = getInsets(WindowInsetsCompat.Type.statusBars()).top

/**
 * Can be used to determine the height of the keyboard
 */
val WindowInsetsCompat.keyboardHeight: Int get() = getInsets(WindowInsetsCompat.Type.ime()).bottom

/**
 * Counts the bar even while it is hidden, so the value stays the same when bars are shown or
 * hidden.
 */
val WindowInsetsCompat.navigationBarHeightIgnoringVisibility: Int
    get() = getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars()).bottom

/**
 * Same as above for the status bar top inset.
 */
val WindowInsetsCompat.statusBarHeightIgnoringVisibility: Int
    get() = getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars()).top
