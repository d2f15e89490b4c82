/*
 * Tests the retirement screen shown at start when remote config sets a minimum version above the
 * running one. remote writes JSON to a temp file and points the FirebaseRemoteConfig file property
 * at it, so a RunningApp started afterwards reads those values. tearDown resets the values to
 * empty and clears the property so later tests start without retirement. The required case offers
 * no cancel and stays up after back and after opening the Play Store; the optional case waits for
 * onboarding and shows once.
 */
package se.tortetia.appretirement

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.tortetia.network.AppBackend
import se.tortetia.ptj24.R
import se.tortetia.ptj24.RunningApp

/** The update dialog at the start when the remote configuration retires this version (2.4.1). */
@RunWith(RobolectricTestRunner::class)
class AppRetirementTest {
    private val backend = AppBackend()

    /** Sets the remote values, in force from the next start as a fetch by an earlier run activated them. */
    private fun remote(json: String) {
        // Each call writes a new temp file and repoints the property at it.
        System.setProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY, File.createTempFile("remote", ".json").apply { writeText(json) }.path)
    }

    @After
    fun tearDown() {
        backend.close()
        remote("{}")
        System.clearProperty(FirebaseRemoteConfig.CONFIG_FILE_PROPERTY)
    }

    @Test
    fun requiredUpdateOpensFirstAndLeavesNoWayPastIt() {
        remote("""{"retirement_min_version_android": "2.5", "retirement_title_android": "Ny version finns"}""")
        // The app is started with a link to a QA host, which the retired app must not follow.
        val app = RunningApp(link = "https://qa-patient.example")
        assertEquals(R.id.dest_retirement, app.destination)
        assertEquals(
            listOf("Ny version finns", "För att fortsätta använda appen behöver du uppdatera till den senaste versionen.", "Till Google Play"),
            app.texts().take(3),
        )
        assertFalse("Avbryt" in app.texts())
        // The link, which would switch to the QA backend, is not followed while retired.
        assertEquals(R.id.clinic_item, app.activity.findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId)
        // The only host the backend served is the clinic list.
        assertEquals(listOf("api.myclinic.example/all-clinics"), backend.hosts().distinct())

        // Pressing back on the dialog does not dismiss it; it is still showing afterwards.
        ShadowDialog.getLatestDialog().onBackPressed()
        app.tap("Till Google Play")
        assertEquals(
            "https://play.google.com/store/apps/details?id=se.tortetia.ptj24",
            shadowOf(app.app).nextStartedActivity.dataString,
        )
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(R.id.dest_retirement, app.destination)
    }

    @Test
    fun optionalUpdateWaitsForOnboardingAndShowsOnce() {
        remote("""{"retirement_min_version_android": "2.5", "retirement_optional_android": true}""")
        // On the first start, onboarding comes before the optional update, and these taps step
        // through it.
        val first = RunningApp()
        assertEquals(R.id.dest_clinics_onboarding, first.destination)
        listOf("Nästa", "Nästa", "Kom igång").forEach(first::tap)

        val app = RunningApp()
        assertEquals(R.id.dest_retirement, app.destination)
        app.tap("Avbryt")
        assertEquals(R.id.dest_clinics_home, app.destination)
        // After recreation the optional update is not shown again.
        app.recreate()
        assertEquals(R.id.dest_clinics_home, app.destination)
    }
}
