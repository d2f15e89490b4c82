package se.tortetia.ptj24

import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.startup.InitializationProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import se.tortetia.ptj24.main.MainActivity

/**
 * Starts the app as Android would (PtjApplication, then MainActivity), prints the texts on screen and writes a
 * screenshot. Not part of `mvn test`; see the README: -Dlink=<deep link> -Dtab=clinic|specialist|dental|more
 * -Dtaps=<text>[|<text>...] (taps the view or Compose node showing each text, in turn) -Dpng=<file>. It plays the
 * device's and the web page's part too: -Dgrant, -Dapps, -Dqualifiers, and the taps js:, download:, chooser, net:.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private fun semantics(node: SemanticsNode, out: MutableList<String>) {
        // A lazy list keeps the items it reuses in the tree, deactivated: they are not on screen.
        if (node.layoutInfo.isDeactivated) return
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(SemanticsProperties.ToggleableState)?.let { out += "[$it]" }
        node.children.forEach { semantics(it, out) }
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
        if (view is ViewRootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    /** Taps the first visible view or Compose node whose text is [text]; true if one was found. */
    private fun tap(view: View, text: String): Boolean {
        if (view.visibility != View.VISIBLE) return false
        if (view is TextView && view.text.toString() == text) {
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            return (target ?: view).performClick()
        }
        if (view is ViewRootForTest && tap(view.semanticsOwner.unmergedRootSemanticsNode, text)) return true
        return view is ViewGroup && (0 until view.childCount).any { tap(view.getChildAt(it), text) }
    }

    private fun tap(node: SemanticsNode, text: String): Boolean {
        if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) {
            var target: SemanticsNode? = node
            while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
            // A text with nothing to tap of its own: the switch on its row.
            target = target ?: node.parent?.children?.firstOrNull {
                SemanticsProperties.ToggleableState in it.config && it.boundsInRoot.center.y in node.boundsInRoot.top..node.boundsInRoot.bottom
            }
            target?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
            return target != null
        }
        return node.children.any { tap(it, text) }
    }

    /** The windows on screen, topmost first: the shown dialogs, newest first, then the activity's. */
    private fun roots(activity: MainActivity): List<View> {
        val screen = activity.window.decorView
        // Lays each dialog out over the whole window, as the full-screen dialogs of the app are shown.
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView }.onEach { dialog ->
            dialog.measure(
                View.MeasureSpec.makeMeasureSpec(screen.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.EXACTLY),
            )
            dialog.layout(0, 0, screen.width, screen.height)
        } + screen
    }

    /** Runs the main looper, and the background work it waits for, until nothing is left to do. */
    private fun settle() = repeat(20) {
        Thread.sleep(100)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
    }

    private var toast: Toast? = null
    private var downloads = 0

    /** What the app handed to the device in the last step: the activities it started, a toast, a download. */
    private fun report(activity: MainActivity) {
        generateSequence { shadowOf(activity.application).nextStartedActivity }.forEach { intent ->
            val extras = intent.extras?.run { keySet().associateWith { get(it).let { v -> (v as? Array<*>)?.contentToString() ?: v } } }
            println("INTENT: ${intent.action} ${intent.dataString} ${extras.orEmpty()}")
        }
        ShadowToast.getLatestToast()?.takeIf { it != toast }?.let { toast = it; println("TOAST: ${ShadowToast.getTextOfLatestToast()}") }
        val manager = shadowOf(activity.getSystemService(DownloadManager::class.java))
        while (downloads < manager.requestCount) {
            val request = shadowOf(manager.getRequest(downloads++.toLong()))
            println("DOWNLOAD: ${request.uri} ${request.requestHeaders.joinToString { "${it.first}: ${it.second}" }}")
        }
    }

    /** Plays the part of the shown web page or of the device for a tap that names one; false for a text. */
    private fun host(activity: MainActivity, step: String): Boolean {
        val web = roots(activity).firstNotNullOfOrNull { findWebView(it) }
        val page = web?.let { shadowOf(it) }
        when {
            step.startsWith("js:") -> {
                val bridge = page!!.getJavascriptInterface(step.substring(3).substringBefore('.'))
                val method = bridge.javaClass.methods.first { it.name == step.substringAfter('.').substringBefore('(') }
                val argument = step.substringAfter('(').substringBeforeLast(')').replace("\\n", "\n")
                method.invoke(bridge, *if (method.parameterCount == 0) emptyArray() else arrayOf(argument))
            }
            step.startsWith("download:") -> page!!.downloadListener.onDownloadStart(step.substring(9), "", "", "", 0)
            step == "chooser" -> {
                val params = object : WebChromeClient.FileChooserParams() {
                    override fun getMode() = MODE_OPEN
                    override fun getAcceptTypes() = arrayOf("*/*")
                    override fun isCaptureEnabled() = false
                    override fun getTitle() = null
                    override fun getFilenameHint() = null
                    override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                }
                page!!.webChromeClient.onShowFileChooser(web, { println("CHOSEN: ${it?.toList()}") }, params)
                settle()
                // The user picks a file in the app that the chooser opened.
                shadowOf(activity).peekNextStartedActivityForResult()?.let {
                    shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://device.files/document/1")))
                }
            }
            step.startsWith("net:") -> {
                val manager = activity.getSystemService(ConnectivityManager::class.java)
                val network = manager.allNetworks.first()
                shadowOf(manager).setDefaultNetworkActive(step == "net:available")
                shadowOf(manager).networkCallbacks.forEach { if (step == "net:available") it.onAvailable(network) else it.onLost(network) }
            }
            else -> return false
        }
        return true
    }

    /** The web page of the screen, shown or still hidden while it loads. */
    private fun findWebView(view: View): WebView? = when {
        view is WebView -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The device: its screen, the permissions already given, the apps that handle some intents.
        System.getProperty("qualifiers")?.takeIf { it.isNotEmpty() }?.let { RuntimeEnvironment.setQualifiers(it) }
        System.getProperty("grant")?.split(',')?.filter { it.isNotEmpty() }?.let { shadowOf(app).grantPermissions(*it.toTypedArray()) }
        System.getProperty("apps")?.split(',')?.filter { it.isNotEmpty() }?.forEachIndexed { i, handled ->
            val component = ComponentName("device.app$i", "App")
            shadowOf(app.packageManager).addActivityIfNotPresent(component)
            shadowOf(app.packageManager).addIntentFilterForActivity(
                component,
                IntentFilter(handled.substringBefore(':')).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(handled.substringAfter(':')) },
            )
        }
        // As on a device: animation frames don't rush the clock past the app's timeouts, and the manifest's
        // startup provider (the app's foreground tracking) is in place.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1))
        Robolectric.setupContentProvider(InitializationProvider::class.java, "se.tortetia.ptj24.androidx-startup")
        val link = System.getProperty("link")
        val intent = Intent(app, MainActivity::class.java)
        if (!link.isNullOrEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        report(activity)
        System.getProperty("tab")?.takeIf { it.isNotEmpty() }?.let { tab ->
            activity.findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId =
                app.resources.getIdentifier("${tab}_item", "id", app.packageName)
            settle()
            report(activity)
        }
        System.getProperty("taps")?.split('|')?.filter { it.isNotEmpty() }?.forEach { text ->
            // A drawn frame lays out what the last step changed, Compose's lazy lists included.
            roots(activity).forEach { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
            ShadowLooper.idleMainLooper()
            val tapped = host(activity, text) || roots(activity).any { tap(it, text) }
            println("TAP: $text${if (tapped) "" else " (not found)"}")
            settle()
            report(activity)
        }
        val root = roots(activity).first()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        ShadowLooper.idleMainLooper()
        val shown = mutableListOf<String>()
        roots(activity).forEach { texts(it, shown) }
        println("START link=$link tab=${System.getProperty("tab")} activity=${activity.javaClass.name}")
        shown.forEach { println("TEXT: $it") }
        val png = File(System.getProperty("png") ?: "target/start.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: $png ${bitmap.width}x${bitmap.height}")
        // What the analytics and crash-logging stand-ins were given during the run.
        FirebaseAnalytics.loggedEvents.forEach { println("ANALYTICS: ${it.name} ${it.params}") }
        FirebaseCrashlytics.getInstance().messages.forEach { println("CRASHLOG: $it") }
        FirebaseCrashlytics.getInstance().exceptions.forEach { println("CRASHLOG: $it") }
    }
}
