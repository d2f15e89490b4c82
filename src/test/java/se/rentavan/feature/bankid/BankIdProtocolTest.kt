/*
 * Checks the PKCE helpers and CallbackRedirectInterceptor without the app. getCodeChallenge is
 * tested on a known verifier and challenge pair, and codeVerifier for freshness and form. The
 * interceptor is tested on a MockWebServer redirect chain whose last hop targets the portal host.
 */
package se.rentavan.feature.bankid

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import se.tortetia.network.CallbackRedirectInterceptor

/** The OAuth pieces of the BankID login: PKCE, and the redirect that carries the code. */
class BankIdProtocolTest {

    @Test
    fun theChallengeIsTheS256OfAFreshRandomVerifier() {
        // RFC 7636, appendix B.
        assertEquals("E9Melhoa2OwvFrEMTJguCHaoeK1t8URWbuGJSstw-cM", "dBjftJeZ4CVP-mB92K27uhbUJU1p1r_wW1gFWFOEjXk".getCodeChallenge())
        // Two reads of codeVerifier must differ, and each must be 43 characters from the base64url
        // alphabet with no padding.
        val verifiers = List(2) { codeVerifier }
        assertNotEquals(verifiers[0], verifiers[1])
        assertTrue(verifiers.all { Regex("[A-Za-z0-9_-]{43}").matches(it) })
    }

    @Test
    fun theRedirectToThePortalIsAnsweredWithItsQueryAsJsonWhileOtherRedirectsAreFollowed() {
        val server = MockWebServer()
        // The first redirect stays on the server and is followed. The second points at
        // portal.example, and the interceptor answers it itself with a 200 whose body is the query
        // parameters as a JSON object.
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "/completion"))
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "https://portal.example/?code=c1&session_state=s1"))
        val client = OkHttpClient.Builder().addNetworkInterceptor(CallbackRedirectInterceptor("portal.example")).build()

        val response = client.newCall(Request.Builder().url(server.url("/login")).build()).execute()

        assertEquals(200, response.code)
        assertEquals(
            JsonObject(mapOf("code" to JsonPrimitive("c1"), "session_state" to JsonPrimitive("s1"))),
            Json.parseToJsonElement(response.body!!.string()),
        )
        // The server saw only /login and /completion, so the portal URL was never requested.
        assertEquals(listOf("/login", "/completion"), List(server.requestCount) { server.takeRequest().path })
        server.shutdown()
    }
}
