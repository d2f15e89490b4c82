/*
 * Tests the single-line text views that shrink their drawn text size to fit the width. The same
 * scenario is run against the text view and the button through one generic helper. That helper
 * compares the configured text size with the size actually in use, at a very narrow width and at a
 * very wide one.
 */
package com.melsanor.apputils.appcompat.ui

import android.app.Application
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.ContextThemeWrapper
import android.view.View.MeasureSpec
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdjustableFontSizeTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        androidx.appcompat.R.style.Theme_AppCompat_Light,
    )

    /**
     * The view must be both a TextView and an AdjustableFontSizeView. The lambda reads
     * currentTextSize because each class exposes its own property.
     */
    private fun <V> assertFits(view: V, currentTextSize: V.() -> Float)
        where V : TextView, V : AdjustableFontSizeViewHelper.AdjustableFontSizeView {
        view.setTextSize(COMPLEX_UNIT_PX, 40f)
        view.minTextSize = 10.5f
        view.text = "A text far too long for a narrow view"
        // An unspecified height leaves the width as the only constraint on the text.
        val height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        // At 20 px wide the text cannot fit at any size. The configured size still reads 40, while
        // the size in use stops at the 10.5 minimum instead of going lower.
        view.measure(MeasureSpec.makeMeasureSpec(20, MeasureSpec.EXACTLY), height)
        assertEquals(40f, view.getTextSize())
        assertEquals(10.5f, view.currentTextSize())

        // With ample width, the size in use returns to the full 40.
        view.measure(MeasureSpec.makeMeasureSpec(100_000, MeasureSpec.EXACTLY), height)
        assertEquals(40f, view.currentTextSize())
    }

    @Test
    fun textShrinksToFitOneLineButNotBelowTheMinimum() {
        assertFits(AdjustableFontSizeTextView(context)) { currentTextSize }
        assertFits(AdjustableFontSizeButton(context)) { currentTextSize }
    }

    @Test
    fun onlyOneLineIsAccepted() {
        // Any maxLines other than 1 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { AdjustableFontSizeTextView(context).maxLines = 2 }
    }
}
