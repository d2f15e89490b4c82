/*
 * Robolectric tests of view helpers on a FragmentActivity: finding the activity from a context, dp
 * to pixel conversion, and a cancellable global layout listener. They also cover soft keyboard
 * show and hide, a lifecycle-aware click listener, ContentLoadingProgressBar timing,
 * SquareImageView measuring and TabularNumbersTextSpan sizing. Timing is driven by idle, which
 * advances the main looper by a given number of milliseconds.
 */
package com.melsanor.apputils.common.ui

import android.app.Application
import android.content.Context
import android.graphics.Paint
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewHelpersTest {

    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    private val root = FrameLayout(activity).also { activity.setContentView(it) }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun viewHelpersFindTheActivityAndObserveLayoutKeyboardAndClicks() {
        val edit = EditText(activity).also { root.addView(it) }
        assertSame(activity, edit.context.findActivity())
        // The application context is not an activity, so the lookup gives null instead of
        // throwing.
        assertNull(RuntimeEnvironment.getApplication().findActivityOrNull())
        // The dp value is multiplied by display density; at density 1, 24 dp is 24 px.
        assertEquals(24f * activity.resources.displayMetrics.density, edit.dp2px(24f))

        var layouts = 0
        // doOnGlobalLayout returns a handle; after cancel, later layouts no longer reach the
        // callback, so the count stays where it was.
        val listener = edit.doOnGlobalLayout { layouts++ }
        edit.requestLayout()
        idle()
        assertTrue(layouts > 0)
        listener.cancel()
        val seen = layouts
        edit.requestLayout()
        idle()
        assertEquals(seen, layouts)

        val keyboard = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        edit.showSoftInputMethod()
        assertTrue(keyboard.isSoftInputVisible)
        edit.hideSoftInputMethod()
        assertFalse(keyboard.isSoftInputVisible)

        var clicks = 0
        // Two clicks before the looper idles count once, so repeat clicks are ignored until posted
        // work runs. A click after idling counts again, giving 2.
        edit.setOnClickListener(activity) { clicks++ }
        edit.performClick()
        edit.performClick()
        idle()
        edit.performClick()
        idle()
        assertEquals(2, clicks)
        // Once the activity is paused and stopped, clicks are dropped.
        controller.pause().stop()
        edit.performClick()
        idle()
        assertEquals(2, clicks)
    }

    @Test
    fun progressBarWaitsBeforeShowingAndStaysAMinimumTime() {
        val bar = ContentLoadingProgressBar(activity).also { root.addView(it) }
        // Hiding a bar that never showed makes it gone at once.
        bar.hide()
        assertEquals(View.GONE, bar.visibility)

        bar.show()
        // After show, the bar stays gone for 499 ms and becomes visible at 500 ms.
        idle(499)
        assertEquals(View.GONE, bar.visibility)
        idle(1)
        assertEquals(View.VISIBLE, bar.visibility)
        idle(100)
        // Hiding 100 ms after it appeared keeps it visible for 400 ms more, so it was shown 500 ms
        // in all.
        bar.hide()
        assertEquals(View.VISIBLE, bar.visibility)
        idle(400)
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun smallWidgetsKeepTheirShape() {
        val square = SquareImageView(activity)
        // With at most 100 wide and 60 high, the view takes the smaller bound for both sides, 60
        // by 60.
        square.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(60, MeasureSpec.AT_MOST))
        assertEquals(60 to 60, square.measuredWidth to square.measuredHeight)

        val span = TabularNumbersTextSpan()
        val paint = Paint().apply { textSize = 20f }
        val metrics = Paint.FontMetricsInt()
        // Different digits must give the same width. Passing a FontMetricsInt fills it with the
        // paint's own top, ascent, descent and bottom.
        assertEquals(span.getSize(paint, "8:88", 0, 4, null), span.getSize(paint, "1:11", 0, 4, metrics))
        val text = paint.fontMetricsInt
        assertEquals(listOf(text.top, text.ascent, text.descent, text.bottom), listOf(metrics.top, metrics.ascent, metrics.descent, metrics.bottom))
    }
}
