/*
 * Tests three parts of the web flow on their own. JSBridge forwards page messages to a
 * NativeCallback through a main-thread Handler. DoctrinWebViewClient keeps whitelisted hosts in
 * the web view and passes other links to an intent callback. BasicAuthWebViewClient answers HTTP
 * auth challenges. Running under a plain Application keeps the app's own startup out of these
 * tests.
 */
package se.tortetia.flow

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.tortetia.analytics.ErrorReporting
import se.tortetia.flow.reactNative.NativeCallback

/** What the web flow's page may do to the app: post messages to it and follow links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DoctrinFlowWebTest {

    @Test
    fun messagesFromThePageReachTheAppOnTheMainThread() {
        val calls = mutableListOf<String>()
        // Messages are delivered through this Handler, so the callbacks run on the looper it
        // wraps, here the main one.
        val bridge = JSBridge(
            Handler(Looper.getMainLooper()),
            object : NativeCallback {
                override fun onError() { calls += "error" }
                override fun onHideSpinner() { calls += "hideSpinner" }
                override fun onStartVideoCall(videoId: String) { calls += "video $videoId" }
                override fun onLogout() { calls += "logout" }
            },
            ErrorReporting(),
        )

        // The page calls in on a thread of its own.
        Thread {
            bridge.postMessage("""{"type":"hideSpinner"}""")
            // Text that cannot be parsed is dropped without any callback, not even onError.
            bridge.postMessage("not a message")
            bridge.postMessage("""{"type":"startVideoCall","videoId":"v1"}""")
            bridge.postMessage("""{"type":"logout"}""")
        }.apply { start() }.join()
        // Nothing is delivered until the main looper runs.
        assertEquals(emptyList<String>(), calls)

        shadowOf(Looper.getMainLooper()).idle()
        // Once it idles, the three valid messages arrive in the order they were posted.
        assertEquals(listOf("hideSpinner", "video v1", "logout"), calls)
    }

    @Test
    fun linksOutsideTheWhitelistOpenInAnotherApp() {
        val started = mutableListOf<Intent>()
        // Listed hosts and their subdomains stay in the web view; the lambda receives the intent
        // for every other link.
        val client = DoctrinWebViewClient(listOf("portal.example"), ErrorReporting()) { started += it }
        val webView = WebView(RuntimeEnvironment.getApplication())

        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://portal.example/login")))
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://id.portal.example/")))
        // Returning true means the web view does not load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://elsewhere.example/terms")))
        assertEquals(listOf(Uri.parse("https://elsewhere.example/terms")), started.map { it.data })
        assertEquals(Intent.ACTION_VIEW, started.single().action)
    }

    @Test
    fun basicAuthIsAnsweredOnlyForTheFlowsHost() {
        val answers = mutableListOf<String>()
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String, password: String) { answers += "$username:$password" }
            override fun cancel() { answers += "cancel" }
        }
        val client = BasicAuthWebViewClient(emptyList(), ErrorReporting(), "dev-user", "secret", "patient.example") {}
        val webView = WebView(RuntimeEnvironment.getApplication())

        // Credentials go only to the configured host; a challenge from any other host is
        // cancelled.
        client.onReceivedHttpAuthRequest(webView, handler, "patient.example", "realm")
        client.onReceivedHttpAuthRequest(webView, handler, "elsewhere.example", "realm")
        assertEquals(listOf("dev-user:secret", "cancel"), answers)
    }

    /**
     * A main-frame GET with a user gesture, as a tapped link would produce.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
