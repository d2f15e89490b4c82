package se.tortetia.network

import androidx.lifecycle.ViewModelProvider
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import se.tortetia.ptj24.R
import se.tortetia.ptj24.RunningApp
import se.tortetia.ptj24.main.MainViewModel

/**
 * The app's hosts answered by a MockWebServer while a test runs: the server is the proxy of every HTTP client
 * the app builds, and it tunnels TLS with a certificate for those hosts that the JVM trusts until [close].
 * It serves a clinic list with one primary (vc-1) and one specialist (spec-1) clinic, the sign-in service (an
 * order that [collect] reports on, the redirect with the code, tokens for the verifier of the order's challenge,
 * refresh, logout), removal requests and a plain page for anything else. [answer] may answer a request first.
 */
class AppBackend : Closeable {
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    @Volatile
    var answer: (RecordedRequest) -> MockResponse? = { null }

    /** What a poll of the order answers after the first, which finds it pending. */
    @Volatile
    var collect = """{"status":"complete","completionUrl":"https://idp.myclinic.example/bankid/complete"}"""
    var refreshExpiresIn = 1800

    @Volatile
    private var removalRequested = false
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
    fun launch(link: String? = null) = RunningApp(link).also { app ->
        app.settleUntil { ViewModelProvider(app.activity)[MainViewModel::class.java].specialistClinics.value.isNotEmpty() }
    }

    /** Launches the app with the deep link of the specialist clinic and logs in, which opens its chat. */
    fun launchLoggedIn(link: String = "https://myclinic.example/ptj/spec-1") = launch(link).also { app ->
        app.settleUntil { app.destination == R.id.dest_clinics_doctrin_flow }
    }

    /** The requests so far whose path starts with [path]. */
    fun requests(path: String) = requests.filter { it.path!!.startsWith(path) }

    /** The host and path each request so far was meant for. */
    fun hosts() = requests.map { it.getHeader("Host") + it.requestUrl!!.encodedPath }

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
            path.startsWith("/removalRequests") && request.method == "POST" -> MockResponse().setResponseCode(201).also { removalRequested = true }
            path.startsWith("/removalRequests") && removalRequested -> json("""{"status":"requested"}""")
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
        const val REALM = "/auth/realms/mittptj/protocol/openid-connect"
        private const val PASSWORD = "changeit"

        /** A key and certificate for the app's hosts (those of each API mode), made once by the JDK's keytool. */
        private val keyStore by lazy {
            File.createTempFile("backend", ".p12").apply {
                delete()
                deleteOnExit()
                ProcessBuilder(
                    File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-keyalg", "RSA",
                    "-alias", "backend", "-dname", "CN=backend", "-ext",
                    "SAN=dns:myclinic.example,dns:*.myclinic.example,dns:*.appstudio.example,dns:*.careplatform.example,dns:*.visits.example",
                    "-storetype", "PKCS12", "-keystore", path, "-storepass", PASSWORD,
                ).start().waitFor()
            }
        }
    }
}
