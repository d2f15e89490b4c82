/*
 * Robolectric tests for ObjectAnimatorBuilder and ValueAnimatorBuilder. Object animators for
 * float, int and ARGB view properties are started and run to completion by advancing the main
 * looper. Value animators are created and sampled at a set fraction without running. A second test
 * checks that changing a builder after create yields a new animator and leaves the first as it
 * was.
 */
package com.melsanor.apputils.common.animation

import android.animation.FloatEvaluator
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.graphics.ColorUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnimatorBuildersTest {

    @Test
    fun builtAnimatorsAnimateTheirTargetsAndValues() {
        val view = View(RuntimeEnvironment.getApplication())
        ObjectAnimatorBuilder.ofFloat(view, "alpha", 0f, 1f).setDuration(100).start()
        ObjectAnimatorBuilder.ofInt(view, "scrollX", 0, 40).setDuration(100).start()
        ObjectAnimatorBuilder.ofArgb(view, "backgroundColor", Color.RED, Color.BLUE).setDuration(100).start()
        // Advancing 200 ms, past the 100 ms durations, lets all three animators finish, so each
        // property holds its end value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(1f, view.alpha)
        assertEquals(40, view.scrollX)
        assertEquals(Color.BLUE, (view.background as ColorDrawable).color)

        // setCurrentFraction samples the animator without starting it; halfway from red to blue
        // must equal blendARGB at 0.5, and halfway from 0f to 10f is 5f.
        val argb = ValueAnimatorBuilder.ofArgb(Color.RED, Color.BLUE).create().apply { setCurrentFraction(0.5f) }
        assertEquals(ColorUtils.blendARGB(Color.RED, Color.BLUE, 0.5f), argb.animatedValue)
        val float = ValueAnimatorBuilder.ofFloat(0f, 10f).create().apply { setCurrentFraction(0.5f) }
        assertEquals(5f, float.animatedValue)
        // With a linear interpolator, fraction 0.25 of 0f to 4f through FloatEvaluator is 1f.
        val any = ValueAnimatorBuilder.ofObject(FloatEvaluator(), 0f, 4f).setInterpolator(LinearInterpolator()).create().apply { setCurrentFraction(0.25f) }
        assertEquals(1f, any.animatedValue)
    }

    @Test
    fun changesAfterCreateGoToACopy() {
        val builder = ValueAnimatorBuilder.ofInt(0, 10).setDuration(100)
        val first = builder.create()
        // Setting 300 ms after the first create must not alter the first animator's 100 ms
        // duration.
        val second = builder.setDuration(300).create()

        assertEquals(100L, first.duration)
        assertEquals(300L, second.duration)
    }
}
