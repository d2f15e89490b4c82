package se.rentavan.feature.bankid

import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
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
import se.rentavan.feature.bankid.state.BankIdUiState
import se.tortetia.network.AppBackend.Companion.bankIdDialog
import se.tortetia.network.AppBackend.Companion.screen
import se.tortetia.network.AppBackend.Companion.tap
import se.tortetia.network.AppBackend.Companion.texts
import se.tortetia.network.AppBackend.Companion.settleUntil
import se.tortetia.ptj24.R
import se.tortetia.ptj24.main.MainActivity
import se.tortetia.ptj24.main.MainViewModel

/** The BankID login as the user meets it, against the sign-in service of [AppBackend]. */
@RunWith(RobolectricTestRunner::class)
class BankIdLoginTest {
    private val backend = AppBackend()

    @After
    fun tearDown() = backend.close()

    /** The home screen of the specialist tab, with the backend's specialist clinic chosen. */
    private fun specialistHome(activity: MainActivity): ClinicsHomeViewModel {
        activity.findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId = R.id.specialist_item
        val main = ViewModelProvider(activity)[MainViewModel::class.java]
        main.selectSpecialistClinic(main.specialistClinics.value.single())
        return ViewModelProvider(activity.screen as ClinicsHomeFragment)[ClinicsHomeViewModel::class.java].also { home ->
            settleUntil { home.viewState.value.clinic != null }
        }
    }

    @Test
    fun loggingInOnThisDeviceFromTheClinicHomeOpensTheChat() {
        val activity = backend.launch()
        specialistHome(activity).postViewAction(ClinicsHomeViewAction.Login)
        settleUntil { activity.navController.currentDestination?.id == R.id.dest_clinics_doctrin_flow }

        assertEquals(R.id.dest_clinics_doctrin_flow, activity.navController.currentDestination?.id)
        assertEquals(null, activity.bankIdDialog)
        assertEquals(
            "https://app.bankid.com/?autostarttoken=autostart-1&redirect=null",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString,
        )
        // Tokens come only for the verifier of the order's challenge; the API calls after them carry the bearer.
        assertEquals(true, backend.requests("/removalRequests").single().getHeader("Authorization")!!.startsWith("Bearer e30."))
    }

    @Test
    fun withoutTheBankIdAppTheLoginShowsAQrCodeThatIsRenewed() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        backend.collect = """{"status":"pending","messageShortName":"RFA1"}"""
        val activity = backend.launch("https://myclinic.example/ptj/spec-1")
        val dialog = activity.bankIdDialog!!
        val state = ViewModelProvider(dialog)[BankIdViewModel::class.java].uiState

        settleUntil { (state.value as? BankIdUiState.Pending)?.qrData == "qr-1" }
        assertEquals(BankIdUiState.Pending("autostart-1", "qr-1", isQrCode = true), state.value)
        assertEquals(listOf("QR Code", "Starta BankID-appen och skanna QR-koden.", "Stäng"), texts(dialog.dialog!!.window!!.decorView))
        settleUntil { (state.value as? BankIdUiState.Pending)?.qrData == "qr-2" }
        assertEquals("qr-2", (state.value as BankIdUiState.Pending).qrData)
    }

    @Test
    fun aFailedLoginShowsTheTextOfItsHintCodeOrOfTheMissingNetworkAndOkCloses() {
        val activity = backend.launch()
        val home = specialistHome(activity)
        val cases = listOf(
            "RFA6" to "Åtgärden avbröts.",
            "RFA17A" to "BankID-appen verkar inte finnas på enheten. Installera den och försök igen.",
            "RFA0" to "Okänt fel. Försök igen.",
            null to "Ingen internetanslutning. Försök igen.",
        )
        for ((rfa, text) in cases) {
            backend.collect = """{"status":"failed","messageShortName":"$rfa"}"""
            if (rfa == null) backend.answer = { MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) }
            home.postViewAction(ClinicsHomeViewAction.Login)
            settleUntil { activity.bankIdDialog?.dialog?.window?.decorView?.let { "OK" in texts(it) } == true }

            val window = activity.bankIdDialog!!.dialog!!.window!!.decorView
            assertEquals(listOf("Inloggningen misslyckades", text, "OK"), texts(window))
            tap(window, "OK")
            settleUntil { activity.bankIdDialog == null }
            assertEquals(null, activity.bankIdDialog)
        }
    }
}
