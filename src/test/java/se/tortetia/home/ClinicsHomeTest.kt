/*
 * Drives the clinic home screens of the three tabs through a RunningApp seeded with the stored
 * clinics, by selecting tabs and tapping visible texts. The tests choose clinics through the
 * region list and check the rows and banners of the chosen clinic and the intents they start. They
 * then replace the stored clinics to see how a sync that drops or empties the list is handled.
 * They also simulate network loss through the connectivity callbacks and make intents unresolvable
 * to reach the clipboard fallback.
 */
package se.tortetia.home

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import se.tortetia.clinics.SelectClinicFragment
import se.tortetia.domain.ClinicType
import se.tortetia.ptj24.R
import se.tortetia.ptj24.RunningApp
import se.tortetia.ptj24.clinics
import se.tortetia.ptj24.storeClinics
import se.tortetia.ui.extension.openLocationInGoogleMaps
import se.tortetia.ui.extension.openUrl
import se.tortetia.ui.extension.startEmail
import se.tortetia.ui.extension.startPhoneCall

/** Jobs 4, 7, 8 and 26: the clinic home of each tab, contacting the clinic, its banners and the offline panel. */
@RunWith(RobolectricTestRunner::class)
class ClinicsHomeTest {
    private val app = RunningApp(stored = clinics)
    /**
     * Each read pops the next started intent, so two reads return two different intents.
     */
    private val started get() = shadowOf(app.activity.application).nextStartedActivity

    /**
     * Tests compare this count before and after an action instead of using its absolute value.
     */
    private fun notFoundReports() = FirebaseCrashlytics.getInstance().exceptions.count { it.message == "Selected Clinic not found" }

    /** Leaves the first-run onboarding of the clinic tab through its finish button. */
    private fun finishOnboarding() {
        app.activity.findViewById<View>(se.tortetia.onboarding.R.id.finish).performClick()
        app.settle()
    }

    /**
     * Opens a tab's region list through its button, then picks the region and the clinic by their
     * texts.
     */
    private fun choose(tab: Int, region: String, clinic: String) {
        app.select(tab)
        app.tap("Välj mottagning")
        app.tap(region)
        app.tap(clinic)
    }

    @Test
    fun eachTabStartsWithoutAClinicAndItsButtonOpensThatTypesRegionList() {
        // The clinic tab shows its onboarding first, so the onboarding is finished before the
        // prompt can be seen.
        finishOnboarding()
        assertTrue(app.texts().contains("Välj din vårdcentral"))
        app.select(R.id.specialist_item)
        assertTrue(app.texts().contains("Välj din specialistmottagning"))
        app.select(R.id.dental_item)
        assertTrue(app.texts().contains("Välj din tandvårdsklinik"))

        app.tap("Välj mottagning")
        assertEquals(ClinicType.DENTAL, app.fragment<SelectClinicFragment>()!!.requireArguments().get("type"))
        assertEquals(listOf("Jönköping", "Välj på karta", "Välj region"), app.texts().take(3))
    }

    @Test
    fun myClinicShowsItsDetailsAndEachRowStartsItsApp() {
        choose(R.id.specialist_item, "Jönköping", "Klinik spec-ogon")
        // Picking a clinic closes the selector and returns to the tab's home.
        assertNull(app.fragment<SelectClinicFragment>())
        assertEquals(
            listOf("Klinik spec-ogon", "Chatta med oss", "Logga in med BankID", "Chatta med oss", "1177 direkt", "Adress", "Gatan 1"),
            app.texts().take(7),
        )

        app.tap("1177 direkt")
        assertEquals(Uri.parse("https://www.1177.example/spec-ogon"), started.data)
        app.tap("Gatan 1")
        started.let {
            // The coordinates and the plus-joined clinic name go into a geo URI aimed at the
            // Google Maps package.
            assertEquals("geo:57.77,14.17?q=Klinik+spec-ogon", it.dataString)
            assertEquals("com.google.android.apps.maps", it.`package`)
        }
        app.tap("spec-ogon@vard.example")
        started.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals(listOf("spec-ogon@vard.example"), it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        }
        app.tap("https://www.example/spec-ogon")
        assertEquals(Uri.parse("https://www.example/spec-ogon"), started.data)

        // With a dialer on the device, the call is confirmed first.
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:036-10000"))
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(
            dial,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" } },
        )
        // The number is shown grouped but dialled without the space; nothing starts until Ring is
        // tapped.
        app.tap("036-100 00")
        assertNull(shadowOf(app.activity.application).peekNextStartedActivity())
        assertTrue(app.texts().contains("Vill du ringa 036-10000?"))
        app.tap("Ring")
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(dial.filterEquals(started))
    }

    @Test
    fun theVaccineBannerOpensItsLinkAndTheDentistBannerLeadsToTheDentalTab() {
        finishOnboarding()
        choose(R.id.clinic_item, "Jönköping", "Klinik vc-centrum")
        app.tap("Boka vaccination")
        assertEquals(Uri.parse("https://vaccin.example/jonkoping"), started.data)

        // The dental clinics of my clinic's region are listed at once.
        app.tap("Boka tid")
        assertEquals(ClinicType.DENTAL, app.fragment<SelectClinicFragment>()!!.requireArguments().get("type"))
        app.tap("Klinik tv-centrum")
        // Choosing a dental clinic from the banner also switches the bottom bar to the dental tab.
        assertEquals(R.id.dental_item, app.activity.findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId)
        assertEquals("Klinik tv-centrum", app.texts().first())

        // The dental clinic's booking page opens in the app.
        app.tap("Boka tid")
        assertEquals(R.id.dest_web, app.activity.navController.currentDestination?.id)
    }

    /** Klinik vc-varnamo saved as my primary care clinic, its home shown again after a visit to another tab. */
    private fun myClinicVarnamo() {
        finishOnboarding()
        choose(R.id.clinic_item, "Värnamo", "Klinik vc-varnamo")
        app.select(R.id.specialist_item)
        app.select(R.id.clinic_item)
    }

    @Test
    fun aSavedClinicThatTheSyncDropsAsksForANewOne() {
        myClinicVarnamo()
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })

        val reported = notFoundReports()
        // Replacing the stored clinics acts as a sync whose result lacks vc-varnamo.
        storeClinics(clinics.filter { it.identifier.identifier != "vc-varnamo" })
        app.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog cannot be dismissed, so a new clinic must be chosen; the missing clinic is
        // reported exactly once.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(1, notFoundReports() - reported)
        assertEquals("Mottagningen finns inte längre", app.texts().first())
        app.tap("Välj mottagning")
        // The new clinic is chosen among primary care clinics, the type of the dropped one.
        assertEquals(ClinicType.CLINIC, app.fragment<SelectClinicFragment>()!!.requireArguments().get("type"))
    }

    @Test
    fun aSyncThatFindsNoClinicsAsksForNothing() {
        myClinicVarnamo()

        val reported = notFoundReports()
        // An empty result is not read as every clinic being removed: the saved clinic stays, with
        // no dialog and no report.
        storeClinics(emptyList())
        app.settle()
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
        assertEquals(reported, notFoundReports())
        assertEquals("Klinik vc-varnamo", app.texts().first())
    }

    @Test
    fun losingTheNetworkShowsTheOfflinePanel() {
        choose(R.id.specialist_item, "Jönköping", "Klinik spec-ogon")
        // Every callback registered with the connectivity manager gets the loss and then the
        // return of the same network.
        val callbacks = shadowOf(app.activity.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        val network = ShadowNetwork.newInstance(1)
        assertFalse(app.texts().contains("Ingen internetanslutning"))

        callbacks.forEach { it.onLost(network) }
        app.settle()
        assertTrue(app.texts().contains("Ingen internetanslutning"))
        callbacks.forEach { it.onAvailable(network) }
        app.settle()
        assertFalse(app.texts().contains("Ingen internetanslutning"))
    }

    @Test
    fun withoutAnAppForItTheValueIsCopiedAndADialogSaysSo() {
        // From here Robolectric throws for any intent that no activity resolves, which sends each
        // helper to its fallback.
        shadowOf(app.activity.application).checkActivities(true)
        val clipboard = app.activity.getSystemService(ClipboardManager::class.java)
        listOf(
            Triple({ app.activity.startPhoneCall("036-10000") }, "036-10000", "Det går inte att ringa"),
            Triple({ app.activity.startEmail("a@vard.example") }, "a@vard.example", "Det går inte att skicka e-post"),
            Triple({ app.activity.openUrl("https://www.example/a") }, "https://www.example/a", "Det går inte att öppna länken"),
            Triple({ app.activity.openLocationInGoogleMaps(57.7, 14.1, "Klinik+a") }, "Klinik+a", "Det går inte att öppna kartan"),
        ).forEach { (contact, value, title) ->
            contact()
            app.settle()
            // The copied value is the number, address or URL; for the map it is the label, not the
            // coordinates.
            assertEquals(value, clipboard.primaryClip!!.getItemAt(0).text)
            assertEquals(title, app.texts().first())
            // OK closes the dialog before the next case runs.
            app.tap("OK")
        }
    }
}
