package se.tortetia.settings

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.google.android.material.bottomnavigation.BottomNavigationView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import se.tortetia.ptj24.R
import se.tortetia.ptj24.main.MainActivity

/** The more tab as the user opens it after the start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class MoreTabTest {
    private val token = "e30." + Base64.encodeToString(
        """{"sub":"1","name":"Anna Andersson"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING,
    ) + ".sig"
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/auth/realms/mittptj/protocol/openid-connect/token" -> MockResponse().setBody(
                    """{"access_token":"$token","refresh_token":"r","id_token":"i","refresh_expires_in":1800}""",
                )
                "/removalRequests" -> MockResponse().setResponseCode(201)
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theMenuListsItsRowsAndEachLinkRowStartsItsIntent() {
        val app = RunningApp()
        app.select(R.id.more_item)
        assertEquals(
            listOf(
                "Ring supporten", "000-0000000", "Skicka synpunkter", "app@support.example", "Användarvillkor",
                "Personuppgifter", "Tillgänglighetsredogörelse", "Visa introduktionen", "Öppen källkod", "Version 2.4.1",
            ),
            app.texts().take(10),
        )

        app.tap("Skicka synpunkter")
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
        app.tap("app@support.example", long = true)
        assertEquals("app@support.example", clipboard.primaryClip!!.getItemAt(0).text)
        // No dialer here: the number is copied instead, and a dialog says so.
        app.tap("Ring supporten")
        assertEquals("000-0000000", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun signedInUserSeesTheirNameRemovesTheAccountWithNoticeAndBadgeAndLogsOut() {
        val app = RunningApp(server = server)
        app.logIn()
        app.select(R.id.more_item)
        app.tap("Dina uppgifter")
        assertEquals(R.id.dest_profile, app.destination)
        assertTrue("Anna Andersson" in app.texts())

        app.tap("Ta bort konto")
        app.tap("Skicka begäran")
        app.tap("Skicka")
        val request = generateSequence { server.takeRequest() }.first { it.path == "/removalRequests" }
        assertEquals("POST" to "Bearer $token", request.method to request.getHeader("Authorization"))
        assertEquals(R.id.dest_removal_successful, app.destination)
        val tabBar = app.activity.findViewById<BottomNavigationView>(R.id.tab_bar)
        assertTrue(tabBar.getBadge(R.id.more_item)!!.isVisible)

        app.tap("Stäng")
        assertEquals(R.id.dest_profile, app.destination)
        assertTrue("Du har begärt att ditt konto ska tas bort." in app.texts())
        assertFalse("Ta bort konto" in app.texts())

        app.activity.onBackPressedDispatcher.onBackPressed()
        app.tap("Logga ut")
        assertEquals(R.id.dest_more_settings, app.destination)
        assertFalse("Dina uppgifter" in app.texts())
        assertFalse(tabBar.getBadge(R.id.more_item)!!.isVisible)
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
        listOf("https://myclinic.example/engineering", "https://qa-patient.example").forEach { link ->
            val resolved = app().packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0)
            assertEquals(MainActivity::class.java.name, resolved.single().activityInfo.name)
        }
        val app = RunningApp(link = "https://qa-patient.example", server = server)
        assertEquals("backend-api-dev.appstudio.example/all-clinics", app.requests.last())

        app.open("https://myclinic.example/engineering")
        app.tap("Utvecklarinställningar")
        assertEquals(R.id.dest_more_developer_settings, app.destination)
        app.tap("Stage")
        assertTrue("https://staging-patient.careplatform.example/" in app.texts())
        assertEquals("backend-api-staging.appstudio.example/all-clinics", app.requests.last())

        // The migrate page is what a user who onboarded the first version sees at the next start.
        app.tap("Version 1")
        val restart = RunningApp()
        assertEquals(R.id.dest_clinics_onboarding, restart.destination)
        assertTrue("Appen är uppdaterad" in restart.texts())
    }
}
