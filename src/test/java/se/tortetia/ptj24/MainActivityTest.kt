/*
 * Starts a fresh app per test, through the field, and checks the bottom tab bar. The bar must hold
 * four tabs in a fixed order, and each tab must keep its own back stack. Selecting the more tab
 * must also log a screen view.
 */
package se.tortetia.ptj24

import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app started as Android starts it: the manifest's PtjApplication, then the launcher MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RunningApp()

    @Test
    fun theFourTabsEachKeepTheirOwnBackStack() {
        assertEquals(
            listOf(R.id.clinic_item, R.id.specialist_item, R.id.dental_item, R.id.more_item),
            app.activity.findViewById<BottomNavigationView>(R.id.tab_bar).menu.children.map { it.itemId }.toList(),
        )
        app.select(R.id.more_item)
        assertEquals(R.id.dest_more_settings, app.destination)
        // Pushes attributions onto the more tab's stack and keeps its id.
        app.activity.navController.navigate(R.id.action_to_attributions)
        app.settle()
        val attributions = app.destination

        app.select(R.id.specialist_item)
        // The specialist tab opens at its own start, the clinics home.
        assertEquals(R.id.dest_clinics_home, app.destination)
        app.select(R.id.more_item)
        // Going back to more shows attributions again, not settings.
        assertEquals(attributions, app.destination)
        app.select(R.id.clinic_item)
        // On a fresh start the clinic tab still shows the onboarding.
        assertEquals(R.id.dest_clinics_onboarding, app.destination)
    }

    @Test
    fun theSettingsScreenIsLoggedAsAScreenView() {
        app.select(R.id.more_item)
        // The screen view named "more" must be the last event logged after the selection.
        assertEquals(
            FirebaseAnalytics.LoggedEvent(FirebaseAnalytics.Event.SCREEN_VIEW, mapOf(FirebaseAnalytics.Param.SCREEN_NAME to "more")),
            FirebaseAnalytics.loggedEvents.last(),
        )
    }
}
