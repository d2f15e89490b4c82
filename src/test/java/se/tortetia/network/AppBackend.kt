package se.tortetia.network

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import java.security.MessageDigest
import java.time.Duration
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.Shadows.shadowOf
import se.rentavan.feature.bankid.BankIdFragment
import se.tortetia.flow.DoctrinFlowFragment
import se.tortetia.flow.JSBridge
import se.tortetia.ptj24.R
import se.tortetia.ptj24.main.MainActivity
import se.tortetia.ptj24.main.MainViewModel

/**
 * The app's PROD hosts answered by a MockWebServer while a test runs: the server is the proxy of every HTTP
 * client the app builds, and it tunnels TLS with a certificate for those hosts that the JVM trusts until [close].
 * It serves a clinic list with one primary (vc-1) and one specialist (spec-1) clinic, the sign-in service (an
 * order that [collect] reports on, the redirect with the code, tokens for the verifier of the order's challenge,
 * refresh, logout) and a plain page for anything else. [answer] may answer a request first.
 */
class AppBackend : Closeable {
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    @Volatile
    var answer: (RecordedRequest) -> MockResponse? = { null }

    /** What a poll of the order answers after the first, which finds it pending. */
    @Volatile
    var collect = """{"status":"complete","completionUrl":"https://idp.myclinic.example/bankid/complete"}"""
    var refreshExpiresIn = 1800

    /** The last launch of the app. */
    lateinit var controller: ActivityController<MainActivity>
    private var challenge: String? = null
    private val issued = AtomicInteger()
    private val qr = AtomicInteger()
    private val polls = AtomicInteger()

    private val server = MockWebServer()
    private val proxySelector = ProxySelector.getDefault()

    init {
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASSWORD.toCharArray()) }
        server.useHttps(SSLContext.getInstance("TLS").apply { init(managers.keyManagers, null, null) }.socketFactory, true)
        server.protocols = listOf(Protocol.HTTP_1_1)
        server.dispatcher = object : Dispatcher() {
            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.method == "CONNECT") return MockResponse()
                requests += request
                return answer(request) ?: route(request)
            }
        }
        server.start()
        System.setProperty("javax.net.ssl.trustStore", keyStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(server.hostName, server.port)))
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: java.io.IOException) = Unit
        })
    }

    /** Launches the app as Android does, with [link] as its deep link, and waits for its clinics. */
    fun launch(link: String? = null): MainActivity {
        // Android creates the manifest's startup provider with the process (ProcessLifecycleOwner); this host on demand.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "se.tortetia.ptj24.androidx-startup")
        // Each frame moves the main looper's clock on by 1 ms, not 15, so a running animation doesn't race it ahead.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1))
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        if (link != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(link)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return controller.get().also { activity ->
            settleUntil { ViewModelProvider(activity)[MainViewModel::class.java].specialistClinics.value.isNotEmpty() }
        }
    }

    /** Launches the app with the deep link of the specialist clinic and logs in, which opens its chat. */
    fun launchLoggedIn(link: String = "https://myclinic.example/ptj/spec-1"): MainActivity = launch(link).also { activity ->
        settleUntil { activity.navController.currentDestination?.id == R.id.dest_clinics_doctrin_flow }
    }

    /** The requests so far whose path starts with [path]. */
    fun requests(path: String) = requests.filter { it.path!!.startsWith(path) }

    private fun route(request: RecordedRequest): MockResponse {
        val path = request.path!!
        val form = request.body.clone().readUtf8()
        return when {
            path.startsWith("/all-clinics") -> json(
                """{"regions":[{"name":"Jönköping","clinics":[${clinic("vc-1", "primary")},${clinic("spec-1", "specialist")}]}]}""",
            )
            path.startsWith("$REALM/auth?") -> {
                challenge = request.requestUrl!!.queryParameter("code_challenge")
                val order = "https://idp.myclinic.example/bankid"
                json(
                    """{"pollingUrl":"$order/collect","qrPollingUrl":"$order/qr","cancelUrl":"$order/cancel",
                       "autostarttoken":"autostart-1","qrData":"qr-0"}""",
                )
            }
            path == "/bankid/collect" -> json(if (polls.getAndIncrement() == 0) """{"status":"pending"}""" else collect)
            path == "/bankid/qr" -> json("""{"qrData":"qr-${qr.incrementAndGet()}"}""")
            path == "/bankid/complete" -> MockResponse().setResponseCode(302)
                .setHeader("Location", "https://portal.example/?code=code-1&session_state=state-1")
                .addHeader("Set-Cookie", "KEYCLOAK_IDENTITY=identity-1; Path=/; Secure")
            path == "$REALM/token" && "grant_type=refresh_token" in form -> tokens()
            path == "$REALM/token" && challenge == s256(form.substringAfter("code_verifier=").substringBefore('&')) -> tokens()
            path == "$REALM/token" -> json("""{"error":"invalid_grant"}""").setResponseCode(400)
            path.startsWith("/removalRequests") -> json("""{"error":"no request"}""").setResponseCode(404)
            else -> MockResponse().setBody("<html><body>$path</body></html>")
        }
    }

    private fun tokens(): MockResponse {
        val n = issued.incrementAndGet()
        val jwt = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString("""{"name":"Test Testsson","n":$n}""".toByteArray()) + "."
        return json(
            """{"access_token":"$jwt","refresh_token":"refresh-$n","id_token":"id-$n","refresh_expires_in":$refreshExpiresIn}""",
        )
    }

    private fun clinic(id: String, type: String) =
        """{"id":"$id","name":"Klinik $id","type":"$type","geo":{"lat":"57.78","lon":"14.16"},
           "contact":{"street":"Gatan 1","city":"Jönköping","phone":"036-1"},"doctrin_uri":"ptj/$id"}"""

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun s256(verifier: String) =
        Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))

    override fun close() {
        ProxySelector.setDefault(proxySelector)
        System.clearProperty("javax.net.ssl.trustStore")
        System.clearProperty("javax.net.ssl.trustStorePassword")
        server.shutdown()
    }

    companion object {
        /**
         * Runs the main looper, its clock keeping up with the time that passes, and waits for work off it, until
         * [done] holds, at most [millis].
         */
        fun settleUntil(millis: Long = 20_000, done: () -> Boolean = { false }) {
            val end = System.currentTimeMillis() + millis
            while (!done() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
            }
            ShadowLooper.idleMainLooper()
        }

        /** The texts and content descriptions that the Compose content in [view] shows. */
        fun texts(view: View): List<String> = semantics(view).flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }

        /** Taps the Compose node in [view] that shows [text], once a drawn frame has laid out lazy lists. */
        fun tap(view: View, text: String) {
            view.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            ShadowLooper.idleMainLooper()
            val node = semantics(view).first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
            generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }
                .config[SemanticsActions.OnClick].action!!()
        }

        private fun semantics(view: View): List<SemanticsNode> = when (view) {
            is ViewRootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { nodes ->
                nodes.flatMap { it.children }.ifEmpty { null }
            }.flatten().toList()
            is ViewGroup -> view.children.flatMap { semantics(it) }.toList()
            else -> emptyList()
        }

        /** The BankID dialog, shown by the activity or by a screen. */
        val MainActivity.bankIdDialog: BankIdFragment?
            get() = (supportFragmentManager.fragments + supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments })
                .filterIsInstance<BankIdFragment>().firstOrNull()

        /** The web view of the clinic's web flow on top of the current tab. */
        val MainActivity.webView: WebView
            get() = (screen as DoctrinFlowFragment).requireView().findViewById(R.id.web_view)

        /** Posts [message] to the app as the web flow's page does, through its bridge. */
        fun MainActivity.post(message: String) {
            (shadowOf(webView).getJavascriptInterface("ReactNativeWebView") as JSBridge).postMessage(message)
            settleUntil(300)
        }

        /** The fragment on top of the current tab. */
        val MainActivity.screen: Fragment?
            get() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

        const val REALM = "/auth/realms/mittptj/protocol/openid-connect"
        private const val PASSWORD = "changeit"

        /** A key and certificate for the app's PROD hosts, made once by the JDK's keytool. */
        private val keyStore by lazy {
            File.createTempFile("backend", ".p12").apply {
                delete()
                deleteOnExit()
                ProcessBuilder(
                    File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keyalg", "RSA",
                    "-alias", "backend", "-dname", "CN=backend", "-ext", "SAN=dns:myclinic.example,dns:*.myclinic.example",
                    "-storetype", "PKCS12", "-keystore", path, "-storepass", PASSWORD,
                ).start().waitFor()
            }
        }
    }
}
