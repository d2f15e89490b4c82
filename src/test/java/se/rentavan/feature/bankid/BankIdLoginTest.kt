/*
 * Runs the BankID login end to end under Robolectric against AppBackend, which serves the app's
 * requests and lets each test set the collect status or replace the whole answer. backend.launch
 * starts the app as a RunningApp. Tests reach view models through ViewModelProvider, post actions,
 * and use settleUntil to run the app until a condition holds before they assert on the
 * destination, the dialog and the shown texts. tearDown closes the backend after each test.
 */
package se.rentavan.feature.bankid

import androidx.lifecycle.ViewModelProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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
import se.tortetia.ptj24.R
import se.tortetia.ptj24.RunningApp
import se.tortetia.ptj24.main.MainViewModel

/** The BankID login as the user meets it, against the sign-in service of [AppBackend]. */
@RunWith(RobolectricTestRunner::class)
class BankIdLoginTest {
    private val backend = AppBackend()

    @After
    fun tearDown() = backend.close()

    /** The home screen of the specialist tab, with the backend's specialist clinic chosen. */
    private fun specialistHome(app: RunningApp): ClinicsHomeViewModel {
        app.select(R.id.specialist_item)
        val main = ViewModelProvider(app.activity)[MainViewModel::class.java]
        main.selectSpecialistClinic(main.specialistClinics.value.single())
        return ViewModelProvider(app.screen as ClinicsHomeFragment)[ClinicsHomeViewModel::class.java].also { home ->
            app.settleUntil { home.viewState.value.clinic != null }
        }
    }

    @Test
    fun loggingInOnThisDeviceFromTheClinicHomeOpensTheChat() {
        val app = backend.launch()
        specialistHome(app).postViewAction(ClinicsHomeViewAction.Login)
        // Under the default shadow the BankID app can be started, so the login leaves no dialog
        // and ends in the chat flow.
        app.settleUntil { app.destination == R.id.dest_clinics_doctrin_flow }

        assertEquals(R.id.dest_clinics_doctrin_flow, app.destination)
        assertEquals(null, app.bankIdDialog)
        // The started activity's URI carries the autostart token that the backend's order
        // returned.
        assertEquals(
            "https://app.bankid.com/?autostarttoken=autostart-1&redirect=null",
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString,
        )
        // Tokens come only for the verifier of the order's challenge; the API calls after them carry the bearer.
        assertEquals(true, backend.requests("/removalRequests").single().getHeader("Authorization")!!.startsWith("Bearer e30."))
    }

    @Test
    fun withoutTheBankIdAppTheLoginShowsAQrCodeThatIsRenewed() {
        // With activity checking on, starting an activity that nothing resolves throws. The BankID
        // app then counts as missing, and the dialog shows a QR code instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // Collect always answers pending, so the login never completes and the QR data keeps being
        // renewed.
        backend.collect = """{"status":"pending","messageShortName":"RFA1"}"""
        // Started from this link, the dialog is expected to be open at once, without a visit to
        // the home screen.
        val app = backend.launch("https://myclinic.example/ptj/spec-1")
        val dialog = app.bankIdDialog!!
        val state = ViewModelProvider(dialog)[BankIdViewModel::class.java].uiState

        app.settleUntil { (state.value as? BankIdUiState.Pending)?.qrData?.startsWith("qr-") == true }
        val shown = state.value as BankIdUiState.Pending
        assertEquals(BankIdUiState.Pending("autostart-1", shown.qrData, isQrCode = true), shown)
        assertEquals(listOf("Starta BankID-appen och skanna QR-koden.", "Stäng"), app.texts().take(2))
        // Waits for a QR value different from the first one shown.
        app.settleUntil { (state.value as BankIdUiState.Pending).qrData != shown.qrData }
        assertNotEquals(shown.qrData, (state.value as BankIdUiState.Pending).qrData)
    }

    @Test
    fun aFailedLoginShowsTheTextOfItsHintCodeOrOfTheMissingNetworkAndOkCloses() {
        val app = backend.launch()
        val home = specialistHome(app)
        val cases = listOf(
            "RFA6" to "Åtgärden avbröts.",
            "RFA17A" to "BankID-appen verkar inte finnas på enheten. Installera den och försök igen.",
            "RFA0" to "Okänt fel. Försök igen.",
            null to "Ingen internetanslutning. Försök igen.",
        )
        // The null case also has the backend drop the connection after each request, so the
        // failure comes from the network rather than from a hint code. It is last, so the changed
        // answer affects no other case.
        for ((rfa, text) in cases) {
            backend.collect = """{"status":"failed","messageShortName":"$rfa"}"""
            if (rfa == null) backend.answer = { MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) }
            home.postViewAction(ClinicsHomeViewAction.Login)
            app.settleUntil { app.bankIdDialog != null && "OK" in app.texts() }

            assertEquals(listOf("Inloggningen misslyckades", text, "OK"), app.texts().take(3))
            // Closing with OK must remove the dialog before the next case posts Login again.
            app.tap("OK")
            app.settleUntil { app.bankIdDialog == null }
            assertEquals(null, app.bankIdDialog)
        }
    }
}
