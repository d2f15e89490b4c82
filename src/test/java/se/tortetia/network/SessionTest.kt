/*
 * Tests the session a login starts, against an AppBackend whose proxy and TLS trust serve the
 * app's hosts. Each test launches the logged-in app, switches the backend's answer hook to refuse
 * token or API calls, and then reads the recorded requests. The backend's tokens carry a counter
 * "n" in their body, and the bearer helper decodes it so that tests can tell one token from
 * another.
 */
package se.tortetia.network

import android.Manifest
import java.util.Base64
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.tortetia.network.AppBackend.Companion.REALM
import se.tortetia.ptj24.R

/** The session after a BankID login: the bearer, its upkeep and its end. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh backend; tearDown closes it
     * to restore the proxy and trust store.
     */
    private val backend = AppBackend()

    @After
    fun tearDown() = backend.close()

    /** The claims of the request's bearer token. */
    private fun bearer(request: RecordedRequest) =
        String(Base64.getUrlDecoder().decode(request.getHeader("Authorization")!!.substringAfter("Bearer e30.").trimEnd('.')))

    @Test
    fun aShortSessionIsRenewedAtHalfTimeInTheForegroundAndEndsWhenItCannotBe() {
        // The issued tokens then say refresh_expires_in 2 seconds.
        backend.refreshExpiresIn = 2
        val app = backend.launchLoggedIn()
        // Two token requests means the code exchange plus one successful renewal.
        app.settleUntil { backend.requests("$REALM/token").size == 2 }
        // From here every token request gets 400, so the next renewal fails.
        backend.answer = { request -> MockResponse().setResponseCode(400).takeIf { request.path == "$REALM/token" } }
        app.settleUntil { app.destination == R.id.dest_clinics_home }

        // Exactly three grants are expected: the exchange, the renewal that worked, and the
        // refused one. Nothing is retried after the refusal.
        assertEquals(
            listOf("authorization_code", "refresh_token", "refresh_token"),
            backend.requests("$REALM/token").map { it.body.clone().readUtf8().substringAfter("grant_type=").substringBefore('&') },
        )
        assertEquals(R.id.dest_clinics_home, app.destination)
    }

    @Test
    fun anApiCallRefusedWith401IsRetriedOnceWithARefreshedToken() {
        val refused = AtomicBoolean()
        // compareAndSet makes only the first /initcall get 401; the retry goes on to the backend's
        // normal routes.
        backend.answer = { request ->
            MockResponse().setResponseCode(401).takeIf { request.path == "/initcall" && refused.compareAndSet(false, true) }
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The clinic's page starts a video call, which the app announces to the clinic API.
        val app = backend.launchLoggedIn()
        app.post("""{"type":"startVideoCall","videoId":"v1"}""")
        app.settleUntil { backend.requests("/initcall").size == 2 }

        // For example, a first bearer of {"name":"Test Testsson","n":1} gives "1", and its refresh
        // issues n 2.
        val (first, retry) = backend.requests("/initcall").map { bearer(it).substringAfter("\"n\":").trimEnd('}') }
        assertNotEquals(first, retry)
        // The retry's token came from exactly one refresh that used the refresh token issued with
        // the first bearer, refresh-1 in the example.
        assertEquals(1, backend.requests("$REALM/token").count { "refresh_token=refresh-$first" in it.body.clone().readUtf8() })
    }
}
