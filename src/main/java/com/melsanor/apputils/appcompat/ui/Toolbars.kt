@file:JvmName("Toolbars")

package com.melsanor.apputils.appcompat.ui

import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.melsanor.apputils.common.ui.findActivityOrNull

/**
 * A helper method for setting up a Toolbar with a [MenuItem] click callback.
 */
fun Toolbar.setupMenu(
        menuRes: Int,
        callback: (MenuItem) -> Boolean,
) {
    // Inflating appends to the Toolbar's current menu, so calling this twice on one Toolbar adds
    // the items twice.
    inflateMenu(menuRes)

    // Replaces any earlier listener; the callback's return value reports whether the click was
    // handled.
    setOnMenuItemClickListener(callback)
}

/**
 * A helper method for setting up a Toolbar with a [MenuItem] click callback.
 * This is a convenience for setting up [setupMenu] with a `Fragment`, whose
 * `onOptionsItemSelected` method can be used as the [setupMenu] callback.
 */
fun Toolbar.setupMenu(
        @MenuRes menuRes: Int,
        fragment: Fragment,
): Unit = setupMenu(menuRes, fragment::onOptionsItemSelected)

/**
 * Helper method for letting the Toolbar handle the Up button
 */
fun Toolbar.handleUp() {
    setNavigationOnClickListener {
        // Does nothing when the context has no Activity. An Activity that isn't an
        // AppCompatActivity makes the cast throw ClassCastException.
        val activity = context.findActivityOrNull() as AppCompatActivity? ?: return@setNavigationOnClickListener

        // Order matters: popped Fragment entries take priority, then the Activity's own Up
        // handling, and finishing comes last.
        if (activity.supportFragmentManager.popBackStackRecursive()) {
            // A Fragment back stack entry was popped, ignore Up handling
            return@setNavigationOnClickListener
        }
        if (activity.onSupportNavigateUp()) {
            // Handled normally
            return@setNavigationOnClickListener
        }
        // If the Activity's Up navigation doesn't finish the Activity we need to force it
        activity.supportFinishAfterTransition()
    }
}

/**
 * Helper method for letting the Toolbar handle the Up button with `onBackPressed`
 */
fun Toolbar.handleUpAsBack() {
    setNavigationOnClickListener {
        // No Activity found means the click does nothing.
        context.findActivityOrNull()?.onBackPressed()
    }
}
