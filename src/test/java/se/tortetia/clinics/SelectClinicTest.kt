package se.tortetia.clinics

import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.tortetia.home.RunningApp
import se.tortetia.ptj24.R

/** Job 5: a region, then a clinic, saved as my clinic of the tab. */
@RunWith(RobolectricTestRunner::class)
class SelectClinicTest {
    @Test
    fun aRegionThenAClinicIsSavedAsMyClinicOfThatTab() {
        val app = RunningApp()
        app.tab(R.id.specialist_item)
        app.tap("Välj mottagning")
        // The close button leaves.
        ViewModelProvider(app.fragment<SelectClinicRegionFragment>()!!)[SelectClinicRegionViewModel::class.java]
            .postViewAction(SelectClinicRegionViewAction.Close)
        app.settle()
        assertNull(app.fragment<SelectClinicFragment>())

        app.tap("Välj mottagning")
        assertEquals(listOf("Jönköping", "Värnamo", "Välj på karta", "Välj region"), app.texts().take(4))
        app.tap("Värnamo")
        // Sorted by name, each with its city; the top bar's title and its one action, then the home screen below.
        assertEquals(
            listOf("Klinik spec-hud", "Värnamo", "Klinik spec-nopos", "Värnamo", "Välj på karta", "Värnamo", "Välj region", "Välj din specialistmottagning"),
            app.texts().take(8),
        )
        app.tap("Välj region")
        app.tap("Jönköping")
        app.tap("Klinik spec-ogon")

        assertNull(app.fragment<SelectClinicFragment>())
        assertEquals(R.id.dest_clinics_home, app.activity.navController.currentDestination?.id)
        assertEquals("Klinik spec-ogon", app.texts().first())
    }
}
