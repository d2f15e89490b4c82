package se.tortetia.settings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.internal.DoubleCheck
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.tortetia.api.ptj.bankID.AuthManager
import se.tortetia.ptj24.PtjApplication
import se.tortetia.ptj24.R
import se.tortetia.ptj24.main.MainActivity

/**
 * The app as the user meets it: MainActivity started under Robolectric (after the manifest's PtjApplication), with
 * the texts on its windows and taps on them, as the README's start command shows and taps them.
 */
class RunningApp(link: String? = null, server: MockWebServer? = null) {
    val app = RuntimeEnvironment.getApplication() as PtjApplication

    /** The host and path each request of the app was meant for, when its requests are sent to a test server. */
    val requests = mutableListOf<String>()

    init {
        server?.let { app.sendRequestsTo(it, requests) }
    }

    private val controller = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(app, MainActivity::class.java).apply { link?.let { setAction(Intent.ACTION_VIEW).setData(Uri.parse(it)) } },
    ).setup().also { settle() }
    val activity: MainActivity get() = controller.get()
    val destination get() = activity.navController.currentDestination?.id

    /** Runs the main looper and its clock, and the background work it waits for. */
    fun settle() = repeat(12) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** Opens [link] in the running app, as Android hands it to the activity on top. */
    fun open(link: String) {
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        settle()
    }

    /** The activity made again from its saved state, as after a rotation. */
    fun recreate() {
        controller.recreate()
        settle()
    }

    fun select(tab: Int) {
        activity.findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId = tab
        settle()
    }

    /** The windows on screen, topmost first. */
    private fun windows(): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }.reversed() + activity.window.decorView

    /** The texts shown, topmost window first. */
    fun texts(): List<String> = windows().flatMap { root ->
        mutableListOf<String>().also { out ->
            root.visit(
                { if (it is TextView && it.text.isNotEmpty()) out += it.text.toString(); false },
                { node -> node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }; false },
            )
        }
    }

    /** Taps (or long-presses) the first view or Compose node on screen that shows [text], once it shows. */
    fun tap(text: String, long: Boolean = false) {
        fun tapped() = windows().any { root ->
            root.visit(
                { view ->
                    (view is TextView && view.text.toString() == text) &&
                        generateSequence<View>(view) { it.parent as? View }.first { it.isClickable }.performClick()
                },
                { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true &&
                        generateSequence(node) { it.parent }
                            .firstNotNullOf { it.config.getOrNull(if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick) }
                            .action!!.invoke()
                },
            )
        }
        assertTrue("'$text' is on screen", tapped() || (1..5).any { settle(); tapped() })
        settle()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.visit(onView: (View) -> Boolean, onNode: (SemanticsNode) -> Boolean): Boolean {
        fun SemanticsNode.visit(): Boolean = onNode(this) || children.any { it.visit() }
        if (visibility != View.VISIBLE) return false
        return onView(this) ||
            // Laid out first, so that Compose's lazy lists hold what they show.
            (this is ViewRootForTest && run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode.visit() }) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).visit(onView, onNode) })
    }

    /** Signs in as the app does at the end of a BankID login: the authorization code exchanged for the tokens. */
    fun logIn() {
        val graph = app.generatedComponent()
        val auth = graph.javaClass.getDeclaredField("authManagerProvider").apply { isAccessible = true }.get(graph)
        runBlocking { (auth as Provider<*>).get().let { it as AuthManager }.fetchInitialToken("code", "verifier") }
        settle()
    }
}

/**
 * Sends every request of the app's HTTP clients to [server], keeping path and query: the clients of the app's graph
 * get one more interceptor, which notes each request's own host and path in [requests]. Done before the activity asks
 * for them.
 */
private fun PtjApplication.sendRequestsTo(server: MockWebServer, requests: MutableList<String>) {
    val graph = generatedComponent()
    listOf("okHttpProvider", "redirectInterceptingOkHttpProvider", "autheticatedOkHttpProvider").forEach { name ->
        val field = graph.javaClass.getDeclaredField(name).apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val client = field.get(graph) as Provider<OkHttpClient>
        field.set(
            graph,
            DoubleCheck.provider(Provider {
                client.get().newBuilder().addInterceptor { chain ->
                    requests += chain.request().url.run { host + encodedPath }
                    val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }.build()
            }),
        )
    }
}
