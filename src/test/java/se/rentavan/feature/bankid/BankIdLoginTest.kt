package se.rentavan.feature.bankid

import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.tortetia.home.ClinicsHomeFragment
import se.tortetia.home.ClinicsHomeViewAction
import se.tortetia.home.ClinicsHomeViewModel
import se.tortetia.network.AppBackend
import se.tortetia.network.AppBackend.Companion.screen
import se.tortetia.network.AppBackend.Companion.settleUntil
import se.tortetia.ptj24.R
import se.tortetia.ptj24.main.MainViewModel

/** The BankID login as the user meets it, against the sign-in service of [AppBackend]. */
@RunWith(RobolectricTestRunner::class)
class BankIdLoginTest {
    private val backend = AppBackend()

    @After
    fun tearDown() = backend.close()

    @Test
    fun loggingInOnThisDeviceFromTheClinicHomeOpensTheChat() {
        val activity = backend.launch()
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.tab_bar).selectedItemId = R.id.specialist_item
        val main = ViewModelProvider(activity)[MainViewModel::class.java]
        main.selectSpecialistClinic(main.specialistClinics.value.single())
        val home = ViewModelProvider(activity.screen as ClinicsHomeFragment)[ClinicsHomeViewModel::class.java]
        settleUntil { home.viewState.value.clinic != null }

        home.postViewAction(ClinicsHomeViewAction.Login)
        settleUntil { activity.navController.currentDestination?.id == R.id.dest_clinics_doctrin_flow }

        assertEquals(R.id.dest_clinics_doctrin_flow, activity.navController.currentDestination?.id)
        assertEquals(
            "https://app.bankid.com/?autostarttoken=autostart-1&redirect=null",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString,
        )
        // Tokens come only for the verifier of the order's challenge; the API calls after them carry the bearer.
        assertEquals(true, backend.requests("/removalRequests").single().getHeader("Authorization")!!.startsWith("Bearer e30."))
    }
}
