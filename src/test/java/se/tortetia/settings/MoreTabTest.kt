/*
 * Drives the more tab end to end under Robolectric. It covers the menu rows and the intents they
 * start, the signed-in profile with account removal and logout, the attributions list, and the
 * hidden links into developer settings. Tests act through RunningApp by selecting tabs, tapping
 * texts and reading destinations. AppBackend records the requests the app sends, so logout and
 * API-mode switches are checked by path or host.
 */
package se.tortetia.settings

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment.getApplication as app
import se.tortetia.network.AppBackend
import se.tortetia.network.AppBackend.Companion.REALM
import se.tortetia.ptj24.R
import se.tortetia.ptj24.RunningApp
import se.tortetia.ptj24.main.MainActivity

/** The more tab as the user opens it after the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MoreTabTest {
    /**
     * JUnit makes a new test object for each test, so every test gets a backend of its own, which
     * tearDown closes.
     */
    private val backend = AppBackend()

    @After
    fun tearDown() = backend.close()

    @Test
    fun theMenuListsItsRowsAndEachLinkRowStartsItsIntent() {
        val app = RunningApp()
        app.select(R.id.more_item)
        // Only the first ten texts are compared, in screen order, so a row added or moved above
        // them fails here. The version row must show the same 2.4.1 that ends the feedback email.
        assertEquals(
            listOf(
                "Ring supporten", "000-0000000", "Skicka synpunkter", "app@support.example", "Användarvillkor",
                "Personuppgifter", "Tillgänglighetsredogörelse", "Visa introduktionen", "Öppen källkod", "Version 2.4.1",
            ),
            app.texts().take(10),
        )

        app.tap("Skicka synpunkter")
        // Robolectric queues each started intent and nextStartedActivity removes the oldest, so
        // each tap is checked against the intent it started.
        val email = shadowOf(app.app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("app@support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Synpunkter på appen", email.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.run { startsWith(Email.body) && endsWith("App: 2.4.1") })
        mapOf(
            "Användarvillkor" to "https://www.care-provider.example/data/personuppgifter/anvandarvillkor/",
            "Personuppgifter" to "https://care-provider.example/data/personuppgifter/",
            "Tillgänglighetsredogörelse" to "https://www.care-provider.example/om-oss/tillganglighet/tillganglighet-for-mobilapp/",
        ).forEach { (row, url) ->
            app.tap(row)
            assertEquals(url, shadowOf(app.app).nextStartedActivity.dataString)
        }

        val clipboard = app.app.getSystemService(ClipboardManager::class.java)
        // A long press on the address puts it in the clipboard as the clip's first item.
        app.tap("app@support.example", long = true)
        assertEquals("app@support.example", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun signedInUserSeesTheirNameRemovesTheAccountWithNoticeAndBadgeAndLogsOutOfEverySession() {
        // Logged in from the chat of a specialist clinic, whose page keeps a session of its own in the web view.
        val app = backend.launchLoggedIn()
        // This cookie must reach the clinic page's logout request, which is checked at the end of
        // the test.
        CookieManager.getInstance().setCookie("https://myclinic.example/ptj/spec-1", "session=page-1")
        app.select(R.id.more_item)
        app.tap("Dina uppgifter")
        assertEquals(R.id.dest_profile, app.destination)
        assertTrue("Test Testsson" in app.texts())

        app.tap("Ta bort konto")
        app.tap("Skicka begäran")
        app.tap("Skicka")
        // single throws unless exactly one POST was sent, so a repeated submit fails the test.
        val request = backend.requests("/removalRequests").single { it.method == "POST" }
        assertTrue(request.getHeader("Authorization")!!.startsWith("Bearer e30."))
        assertEquals(R.id.dest_removal_successful, app.destination)
        val tabBar = app.activity.findViewById<BottomNavigationView>(R.id.tab_bar)
        // The badge on the more tab appears once removal is requested, and it must be hidden again
        // after logout.
        assertTrue(tabBar.getBadge(R.id.more_item)!!.isVisible)

        app.tap("Stäng")
        assertEquals(R.id.dest_profile, app.destination)
        assertTrue("Du har begärt att ditt konto ska tas bort." in app.texts())
        assertFalse("Ta bort konto" in app.texts())

        // Back from the profile before logging out. Afterwards the destination is the settings
        // menu and the profile row is gone.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.tap("Logga ut")
        assertEquals(R.id.dest_more_settings, app.destination)
        assertFalse("Dina uppgifter" in app.texts())
        assertFalse(tabBar.getBadge(R.id.more_item)!!.isVisible)
        // The sessions of the sign-in service and of the clinic's page end, and the chat is left.
        app.settleUntil { backend.requests("$REALM/logout?id_token_hint=id-1").isNotEmpty() }
        // Runs only after the settle above has seen the sign-in service's logout. The clinic
        // page's logout must carry the cookie set at the start, and the identity provider's
        // cookies must be gone.
        assertTrue(backend.requests("/ptj/spec-1/logout").any { "session=page-1" in it.getHeader("Cookie")!! })
        assertEquals(null, CookieManager.getInstance().getCookie("https://idp.myclinic.example/"))
        app.select(R.id.specialist_item)
        assertEquals(R.id.dest_clinics_home, app.destination)
    }

    @Test
    fun attributionsListTheLibrariesOfTheBuildAndOpenTheirLinks() {
        val app = RunningApp()
        app.select(R.id.more_item)
        app.tap("Öppen källkod")
        assertEquals(R.id.dest_attributions, app.destination)
        assertTrue(app.texts().containsAll(listOf("Bonapputils", "AndroidX (Android Jetpack)")))

        app.tap("https://developer.android.com/jetpack/androidx")
        assertEquals("https://developer.android.com/jetpack/androidx", shadowOf(app.app).nextStartedActivity.dataString)
    }

    @Test
    fun hiddenLinksOpenDeveloperSettingsAndSwitchTheApiModeForTheNextClinicFetch() {
        // Both links must resolve to MainActivity through the app's intent filters, so opening
        // them outside the app starts it.
        listOf("https://myclinic.example/engineering", "https://qa-patient.example").forEach { link ->
            val resolved = app().packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0)
            assertEquals(MainActivity::class.java.name, resolved.single().activityInfo.name)
        }
        val app = RunningApp(link = "https://qa-patient.example")
        // Starting with the QA link switches the API mode, so the next clinic fetch goes to the
        // dev backend host.
        assertTrue(app.settleUntil { backend.hosts().lastOrNull() == "backend-api-dev.appstudio.example/all-clinics" })

        app.open("https://myclinic.example/engineering")
        app.tap("Utvecklarinställningar")
        assertEquals(R.id.dest_more_developer_settings, app.destination)
        // Choosing Stage shows the staging patient URL and moves the next clinic fetch to the
        // staging host.
        app.tap("Stage")
        assertTrue("https://staging-patient.careplatform.example/" in app.texts())
        assertTrue(app.settleUntil { backend.hosts().lastOrNull() == "backend-api-staging.appstudio.example/all-clinics" })

        // The migrate page is what a user who onboarded the first version sees at the next start.
        app.tap("Version 1")
        // A fresh start after choosing version 1 must land on the clinics onboarding with its
        // migrate page.
        val restart = RunningApp()
        assertEquals(R.id.dest_clinics_onboarding, restart.destination)
        assertTrue("Appen är uppdaterad" in restart.texts())
    }
}
