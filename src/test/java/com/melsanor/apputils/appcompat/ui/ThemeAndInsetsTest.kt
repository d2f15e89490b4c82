/*
 * Tests the theme-color lookup, the tinting helpers, window-insets padding and the color
 * arithmetic extensions. The insets part dispatches the same insets twice to show that padding is
 * computed from the padding captured at registration, not from the current padding.
 */
package com.melsanor.apputils.appcompat.ui

import android.app.Application
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.melsanor.apputils.common.ui.doOnApplyWindowInsets
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeAndInsetsTest {

    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        androidx.appcompat.R.style.Theme_AppCompat_Light,
    )

    @Test
    fun themeColorsTintViewsAndInsetsPadFromTheInitialPadding() {
        // The colorAccent attribute is resolved from the wrapped theme. In Theme_AppCompat_Light
        // it equals the accent_material_light color.
        val accent = context.getThemeColor(androidx.appcompat.R.attr.colorAccent)
        assertEquals(ContextCompat.getColor(context, androidx.appcompat.R.color.accent_material_light), accent)

        // tintAttr resolves the attribute and applies it as an SRC_IN color filter on the image.
        val image = ImageView(context).apply { tintAttr(androidx.appcompat.R.attr.colorAccent) }
        assertEquals(PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_IN), image.colorFilter)
        val text = AppCompatTextView(context).apply { tintBackground(Color.RED) }
        // tintBackground sets the support background tint list, whose default color is checked.
        assertEquals(Color.RED, text.supportBackgroundTintList?.defaultColor)

        val view = View(context).apply { setPadding(1, 2, 3, 4) }
        // initial holds the padding the view had when the listener was set, which is 1, 2, 3, 4.
        view.doOnApplyWindowInsets { v, insets, initial ->
            v.setPadding(initial.left, initial.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, initial.right, initial.bottom)
            insets
        }
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 10, 0, 0)).build()
        ViewCompat.dispatchApplyWindowInsets(view, insets)
        // The second dispatch still gives a top of 2 + 10 = 12 rather than 22, because each pass
        // starts again from the initial padding.
        ViewCompat.dispatchApplyWindowInsets(view, insets)
        assertEquals(listOf(1, 12, 3, 4), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
    }

    @Test
    fun colourMathsKeepsAlpha() {
        // Opaque red with alpha 200 is used, so each result can be checked for the kept alpha.
        val red = Color.argb(200, 255, 0, 0)
        // Multiplying alpha 200 by 0.5 gives 100, while the color channels are unchanged.
        assertEquals(Color.argb(100, 255, 0, 0), red.multiplyAlpha(0.5f))
        // Shifting the hue of red by +120 gives green, and by -120 gives blue. Alpha stays at 200
        // in both cases.
        assertEquals(Color.argb(200, 0, 255, 0), red.shiftHue(120f))
        assertEquals(Color.argb(200, 0, 0, 255), red.shiftHue(-120f))
        // A luminosity factor of 0 turns the color black, and a saturation factor of 0 turns full
        // red white.
        assertEquals(Color.argb(200, 0, 0, 0), red.multiplyLuminosity(0f))
        assertEquals(Color.argb(200, 255, 255, 255), red.multiplySaturation(0f))
    }
}
