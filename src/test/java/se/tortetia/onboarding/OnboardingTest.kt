/*
 * Checks, in a fresh app with a 1000dp-tall screen, that the first start shows the onboarding
 * pages without the tab bar until they are finished. It also checks that a later start goes
 * straight home, and that settings can show the pages again.
 */
package se.tortetia.onboarding

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.tortetia.ptj24.R
import se.tortetia.ptj24.RunningApp

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class OnboardingTest {
    /**
     * The index of the onboarding page shown, counted from 0.
     */
    private fun RunningApp.page() = activity.findViewById<ViewPager2>(R.id.view_pager).currentItem

    @Test
    fun firstStartShowsThePagesUntilFinishedThenNotAgainUntilSettingsAskForThem() {
        val app = RunningApp()
        assertEquals(R.id.dest_clinics_onboarding, app.destination)
        assertEquals(View.GONE, app.activity.findViewById<View>(R.id.tab_bar).visibility)
        assertEquals("Välkommen", app.texts().first())
        // Back does not leave the onboarding at first start.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.settle()
        assertEquals(R.id.dest_clinics_onboarding, app.destination)

        app.tap("Nästa")
        app.tap("Nästa")
        // Two taps on "Nästa" move from page 0 to page 2, which offers "Kom igång".
        assertEquals(2, app.page())
        app.tap("Kom igång")
        assertEquals(R.id.dest_clinics_home, app.destination)
        assertEquals(View.VISIBLE, app.activity.findViewById<View>(R.id.tab_bar).visibility)

        // A second RunningApp in the same test shares the application, so finishing the onboarding
        // is remembered.
        val restart = RunningApp()
        assertEquals(R.id.dest_clinics_home, restart.destination)
        restart.select(R.id.more_item)
        restart.tap("Visa introduktionen")
        assertEquals(R.id.dest_more_onboarding, restart.destination)
        restart.tap("Nästa")
        restart.tap("Nästa")
        // When opened from settings, closing the pages goes back to settings, not home.
        restart.tap("Stäng")
        assertEquals(R.id.dest_more_settings, restart.destination)
    }
}
