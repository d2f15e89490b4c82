package se.tortetia.network

import android.Manifest
import android.webkit.CookieManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.Base64
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.tortetia.network.AppBackend.Companion.REALM
import se.tortetia.network.AppBackend.Companion.post
import se.tortetia.network.AppBackend.Companion.settleUntil
import se.tortetia.network.AppBackend.Companion.screen
import se.tortetia.ptj24.R
import se.tortetia.settings.SettingsViewAction
import se.tortetia.settings.SettingsViewModel

/** The session after a BankID login: the bearer, its upkeep and its end. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val backend = AppBackend()

    @After
    fun tearDown() = backend.close()

    /** The claims of the request's bearer token. */
    private fun bearer(request: RecordedRequest) =
        String(Base64.getUrlDecoder().decode(request.getHeader("Authorization")!!.substringAfter("Bearer e30.").trimEnd('.')))

    @Test
    fun loggingOutInTheSettingsEndsTheSessionsAndLeavesTheChat() {
        val activity = backend.launchLoggedIn()
        // The session the clinic's page keeps in the web view.
        CookieManager.getInstance().setCookie("https://myclinic.example/ptj/spec-1", "session=page-1")
        val tabs = activity.findViewById<BottomNavigationView>(R.id.tab_bar)
        tabs.selectedItemId = R.id.more_item
        settleUntil { activity.navController.currentDestination?.id == R.id.dest_more_settings }

        // The settings list's logout row, below the fold of the host's small screen.
        ViewModelProvider(activity.screen!!)[SettingsViewModel::class.java].postViewAction(SettingsViewAction.Logout)
        settleUntil { backend.requests("$REALM/logout?id_token_hint=id-1").isNotEmpty() }
        tabs.selectedItemId = R.id.specialist_item
        settleUntil { activity.navController.currentDestination?.id == R.id.dest_clinics_home }

        assertTrue(backend.requests("/ptj/spec-1/logout").any { "session=page-1" in it.getHeader("Cookie")!! })
        assertTrue(backend.requests("$REALM/logout?id_token_hint=id-1").isNotEmpty())
        assertEquals(null, CookieManager.getInstance().getCookie("https://idp.myclinic.example/"))
        assertEquals(R.id.dest_clinics_home, activity.navController.currentDestination?.id)
    }

    @Test
    fun aShortSessionIsRenewedAtHalfTimeInTheForegroundAndEndsWhenItCannotBe() {
        backend.refreshExpiresIn = 2
        val activity = backend.launchLoggedIn()
        settleUntil { backend.requests("$REALM/token").size == 2 }
        backend.answer = { request -> MockResponse().setResponseCode(400).takeIf { request.path == "$REALM/token" } }
        settleUntil { activity.navController.currentDestination?.id == R.id.dest_clinics_home }

        assertEquals(
            listOf("authorization_code", "refresh_token", "refresh_token"),
            backend.requests("$REALM/token").map { it.body.clone().readUtf8().substringAfter("grant_type=").substringBefore('&') },
        )
        assertEquals(R.id.dest_clinics_home, activity.navController.currentDestination?.id)
    }

    @Test
    fun anApiCallRefusedWith401IsRetriedOnceWithARefreshedToken() {
        val refused = AtomicBoolean()
        backend.answer = { request ->
            MockResponse().setResponseCode(401).takeIf { request.path == "/initcall" && refused.compareAndSet(false, true) }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The clinic's page starts a video call, which the app announces to the clinic API.
        backend.launchLoggedIn().post("""{"type":"startVideoCall","videoId":"v1"}""")
        settleUntil { backend.requests("/initcall").size == 2 }

        val (first, retry) = backend.requests("/initcall").map { bearer(it).substringAfter("\"n\":").trimEnd('}') }
        assertNotEquals(first, retry)
        assertEquals(1, backend.requests("$REALM/token").count { "refresh_token=refresh-$first" in it.body.clone().readUtf8() })
    }
}
