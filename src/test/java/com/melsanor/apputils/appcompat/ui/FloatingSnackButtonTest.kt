/*
 * Tests the floating snack button placed in a CoordinatorLayout over a scrolling list. The button
 * is expanded with a zero bottom margin while the list runs beneath it. It collapses with margins
 * of 16 once the list's end is scrolled above it, and it expands again when scrolled back. Each
 * step idles the main looper so that layout and posted work have run before the assertions.
 */
package com.melsanor.apputils.appcompat.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FloatingSnackButtonTest {

    @Test
    fun buttonCollapsesWhenTheListEndsAboveItAndExpandsWhenItScrollsUnder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light)
        // Thirty rows of 50 px give 1500 px of content. The 150 px bottom padding is not clipped,
        // so the last row can scroll up past the bottom edge.
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
            setPadding(0, 0, 0, 150)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 30
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(context).apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, 50) }) {}
            }
        }
        val button = FloatingSnackButton(context).apply { setText("Book") }
        activity.setContentView(CoordinatorLayout(context).apply {
            addView(list, CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(button, CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        })
        // This runs the pending layout so the button and list have their first positions.
        shadowOf(Looper.getMainLooper()).idle()
        val layoutParams = button.layoutParams as CoordinatorLayout.LayoutParams
        // At the start the list extends beneath the button, so the button is expanded and has no
        // bottom margin.
        assertTrue(button.isExpanded)
        assertEquals(0, layoutParams.bottomMargin)

        // Scrolling by 10_000 is clamped at the end of the list, leaving the list's last row above
        // the button.
        list.scrollBy(0, 10_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(button.isExpanded)
        // When collapsed, the button carries margins of 16 at the bottom and at the start.
        assertEquals(16, layoutParams.bottomMargin)
        assertEquals(16, layoutParams.marginStart)

        // Scrolling back to the top puts content under the button again, and the margins return to
        // 0.
        list.scrollBy(0, -10_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, layoutParams.bottomMargin)
        assertEquals(0, layoutParams.marginEnd)
    }
}
