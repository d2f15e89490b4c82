/*
 * Tests that drawable containers pass state and visibility on to the drawables registered with
 * them. A pressable state list reports which state it is in through its color, 1 when pressed and
 * 2 otherwise. The container drawable and the container view are each checked with their own
 * child.
 */
package com.melsanor.apputils.appcompat.ui

import android.app.Application
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DrawableContainerTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        androidx.appcompat.R.style.Theme_AppCompat_Light,
    )

    /**
     * StateListDrawable takes the first entry that matches, so the empty state set, which matches
     * anything, must come after the pressed entry.
     */
    private fun pressable() = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(1))
        addState(intArrayOf(), ColorDrawable(2))
    }

    @Test
    fun containersPassTheirStateAndVisibilityToTheirChildDrawables() {
        val child = pressable()
        // The anonymous subclass turns the remaining abstract Drawable methods into no-ops. Only
        // the forwarding behaviour is under test.
        val container = object : DrawableContainerDrawable() {
            override fun setAlpha(alpha: Int) = Unit
            override fun setColorFilter(colorFilter: ColorFilter?) = Unit
            @Deprecated("Deprecated in Java")
            override fun getOpacity() = PixelFormat.TRANSLUCENT
        }
        container.registerDrawable(child)
        // Setting the container's state applies it to the child, so the child picks its pressed
        // color, 1.
        container.state = intArrayOf(android.R.attr.state_pressed)
        assertEquals(1, (child.current as ColorDrawable).color)
        // Hiding the container also hides the registered child.
        container.setVisible(false, false)
        assertFalse(child.isVisible)

        val viewChild = pressable()
        // For the view, pressing changes its drawable state, and that state reaches the registered
        // drawable in the same way.
        DrawableContainerView(context).apply {
            registerDrawable(viewChild)
            isPressed = true
        }
        assertEquals(1, (viewChild.current as ColorDrawable).color)
    }
}
