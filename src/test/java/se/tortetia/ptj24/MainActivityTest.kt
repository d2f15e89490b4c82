package se.tortetia.ptj24

import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import se.tortetia.ptj24.main.MainActivity

/** The app started as Android starts it: the manifest's PtjApplication, then the launcher MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val tabBar = activity.findViewById<BottomNavigationView>(R.id.tab_bar)

    private fun settle() = repeat(10) {
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
    }

    private fun select(item: Int) {
        tabBar.selectedItemId = item
        settle()
    }

    @Test
    fun firstStartShowsOnboardingInTheFourTabShell() {
        settle()
        assertEquals(PtjApplication::class.java, activity.application.javaClass)
        assertEquals(
            listOf(R.id.clinic_item, R.id.specialist_item, R.id.dental_item, R.id.more_item),
            tabBar.menu.children.map { it.itemId }.toList(),
        )
        assertEquals(R.id.dest_clinics_onboarding, activity.navController.currentDestination?.id)
    }

    @Test
    fun eachTabKeepsItsOwnBackStack() {
        settle()
        select(R.id.more_item)
        assertEquals(R.id.dest_more_settings, activity.navController.currentDestination?.id)
        activity.navController.navigate(R.id.action_to_attributions)
        settle()
        val attributions = activity.navController.currentDestination?.id

        select(R.id.specialist_item)
        assertEquals(R.id.dest_clinics_home, activity.navController.currentDestination?.id)
        select(R.id.more_item)
        assertEquals(attributions, activity.navController.currentDestination?.id)
        select(R.id.clinic_item)
        assertEquals(R.id.dest_clinics_onboarding, activity.navController.currentDestination?.id)
    }

    @Test
    fun theSettingsScreenIsLoggedAsAScreenView() {
        settle()
        select(R.id.more_item)
        activity.window.decorView.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)))
        settle()
        assertEquals(
            FirebaseAnalytics.LoggedEvent(FirebaseAnalytics.Event.SCREEN_VIEW, mapOf(FirebaseAnalytics.Param.SCREEN_NAME to "more")),
            FirebaseAnalytics.loggedEvents.last(),
        )
    }
}
