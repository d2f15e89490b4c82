package se.tortetia.ptj24

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.descendants
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.InitializationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import se.rentavan.feature.bankid.BankIdFragment
import se.tortetia.common.LatLng
import se.tortetia.domain.Banner
import se.tortetia.domain.BannerType
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.ClinicUri
import se.tortetia.domain.Type
import se.tortetia.flow.JSBridge
import se.tortetia.persistence.database.ClinicManager
import se.tortetia.ptj24.main.MainActivity

/** Clinics like the backend stand-in's (stubs/backend/clinics.json). */
val clinics = listOf(
    clinic("vc-varnamo", Type.PRIMARY, "Värnamo", 57.186, 14.04, chat = true),
    clinic("vc-centrum", Type.PRIMARY, "Jönköping", 57.7826, 14.1618, chat = true, banners = listOf(
        Banner(BannerType.Vaccine, "https://vaccin.example/jonkoping"), Banner(BannerType.Dental, null),
    )),
    clinic("spec-ogon", Type.SPECIALIST, "Jönköping", 57.77, 14.17, chat = true),
    clinic("spec-nopos", Type.SPECIALIST, "Värnamo", null, null),
    clinic("spec-hud", Type.SPECIALIST, "Värnamo", 57.19, 14.05),
    clinic("tv-centrum", Type.DENTAL, "Jönköping", 57.781, 14.165, booking = "https://booking.example/tv-centrum"),
)

fun clinic(id: String, type: Type, region: String, lat: Double?, lon: Double?, chat: Boolean = false, booking: String? = null, banners: List<Banner> = emptyList()) = Clinic(
    ClinicIdentifier(id), "Klinik $id", if (chat) ClinicUri("ptj", id) else null, "https://www.1177.example/$id",
    if (chat) "ptj/$id" else null, booking, region, "036-100 00", "https://www.example/$id", "$id@vard.example",
    type, region, "Gatan 1", LatLng.ofNullable(lat, lon), banners,
)

/**
 * Stores [list] as the clinic sync does (without [se.tortetia.network.AppBackend] the clinic API can't be reached),
 * through the app's own ClinicManager, taken from its DI graph, which has no entry point for tests.
 */
fun storeClinics(list: List<Clinic>) {
    val component = (RuntimeEnvironment.getApplication() as PtjApplication).generatedComponent()
    val provider = component.javaClass.getDeclaredField("clinicManagerProvider").apply { isAccessible = true }
    ((provider.get(component) as Provider<*>).get() as ClinicManager).insertClinics(list)
}

/**
 * The app started as Android starts it (the manifest's PtjApplication and its startup provider, then the launcher
 * MainActivity, with [link] as its deep link), with [stored] clinics, seen and tapped as the user does: the texts and
 * taps reach the views and Compose nodes of the activity's window and of its dialogs, topmost first.
 */
class RunningApp(link: String? = null, stored: List<Clinic>? = null) {
    val app = RuntimeEnvironment.getApplication() as PtjApplication

    init {
        // Each frame moves the main looper's clock on by 1 ms, not 15, so a running animation doesn't race it ahead.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1))
        // Android creates the manifest's startup provider (the app's foreground tracking) with the process.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "se.tortetia.ptj24.androidx-startup")
        stored?.let(::storeClinics)
    }

    val controller = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(app, MainActivity::class.java).apply { link?.let { setAction(Intent.ACTION_VIEW).setData(Uri.parse(it)) } },
    ).setup()
    val activity: MainActivity get() = controller.get()
    val destination get() = activity.navController.currentDestination?.id

    /** The fragment on top of the current tab. */
    val screen: Fragment? get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** The web view of the screen on top, shown or still hidden while its page loads. */
    val webView: WebView get() = (screen!!.requireView() as ViewGroup).descendants.filterIsInstance<WebView>().first()

    /** The BankID dialog, shown by the activity or by a screen. */
    val bankIdDialog: BankIdFragment? get() = fragment<BankIdFragment>()

    init {
        settle()
    }

    /** Runs the main looper with its clock, and the background work it waits for. */
    fun settle() = repeat(15) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    /**
     * Runs the main looper, its clock keeping up with the time that passes, and waits for work off it, until [done]
     * holds, at most [millis]; whether it holds.
     */
    fun settleUntil(millis: Long = 20_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
        return done()
    }

    fun select(tab: Int) {
        activity.findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId = tab
        settle()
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

    /** Posts [message] to the app as the web flow's page does, through its bridge. */
    fun post(message: String) {
        (shadowOf(webView).getJavascriptInterface("ReactNativeWebView") as JSBridge).postMessage(message)
        settleUntil(300)
    }

    /** The page of the screen's web view asks for a file, as its file input does; [chosen] gets what it is handed back. */
    fun askForFile(chosen: (Array<Uri>?) -> Unit) {
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        }
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, chosen, params)
        settleUntil(300)
    }

    inline fun <reified T : Fragment> fragment(): T? = fragments(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull()

    fun fragments(manager: FragmentManager): List<Fragment> = manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The windows on screen, topmost first: the shown dialogs, newest first, laid out over the activity's window. */
    fun roots(): List<View> {
        val screen = activity.window.decorView
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView }.onEach { dialog ->
            dialog.measure(
                View.MeasureSpec.makeMeasureSpec(screen.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.EXACTLY),
            )
            dialog.layout(0, 0, screen.width, screen.height)
        } + screen
    }

    /** The texts shown, topmost window first, and the state of each switch (`[On]`, `[Off]`). */
    fun texts(): List<String> = mutableListOf<String>().also { out ->
        roots().forEach { root ->
            root.visit(
                { if (it is TextView && it.text.isNotEmpty()) out += it.text.toString(); false },
                { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
                    node.config.getOrNull(SemanticsProperties.ToggleableState)?.let { out += "[$it]" }
                    false
                },
            )
        }
    }

    /**
     * Taps (or long-presses) the first view or Compose node on screen that shows [text], once it shows; a text with
     * nothing to tap of its own toggles the switch on its row.
     */
    fun tap(text: String, long: Boolean = false) {
        val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
        fun tapped() = roots().any { root ->
            root.visit(
                { view ->
                    (view is TextView && view.text.toString() == text) &&
                        (generateSequence<View>(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
                },
                { node ->
                    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true &&
                        (generateSequence(node) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(action) }
                            ?: node.parent?.children?.firstOrNull {
                                SemanticsProperties.ToggleableState in it.config &&
                                    it.boundsInRoot.center.y in node.boundsInRoot.top..node.boundsInRoot.bottom
                            }?.config?.getOrNull(action))?.action?.invoke() == true
                },
            )
        }
        assertTrue("'$text' is on screen: ${texts()}", tapped() || (1..10).any { settle(); tapped() })
        settle()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    private fun View.visit(onView: (View) -> Boolean, onNode: (SemanticsNode) -> Boolean): Boolean {
        // A lazy list keeps the items it reuses in the tree, deactivated: they are not on screen.
        fun SemanticsNode.visit(): Boolean = !layoutInfo.isDeactivated && (onNode(this) || children.any { it.visit() })
        if (visibility != View.VISIBLE) return false
        return onView(this) ||
            // Laid out first, so that Compose's lazy lists hold what they show.
            (this is ViewRootForTest && run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode.visit() }) ||
            (this is ViewGroup && (0 until childCount).any { getChildAt(it).visit(onView, onNode) })
    }
}
