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
import android.widget.Toast
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app as Android would (PtjApplication, then MainActivity), prints the texts on screen and writes a
 * screenshot. Not part of `mvn test`; see the README: -Dlink=<deep link> -Dtab=clinic|specialist|dental|more
 * -Dtaps=<text>[|<text>...] (taps the view or Compose node showing each text, in turn) -Dpng=<file>. It plays the
 * device's and the web page's part too: -Dgrant, -Dapps, -Dqualifiers, and the taps js:, download:, chooser, net:.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private var toast: Toast? = null
    private var downloads = 0

    /** What the app handed to the device in the last step: the activities it started, a toast, a download. */
    private fun report(activity: Activity) {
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
    private fun host(app: RunningApp, step: String): Boolean {
        when {
            step.startsWith("js:") -> {
                val bridge = shadowOf(app.webView).getJavascriptInterface(step.substring(3).substringBefore('.'))
                val method = bridge.javaClass.methods.first { it.name == step.substringAfter('.').substringBefore('(') }
                val argument = step.substringAfter('(').substringBeforeLast(')').replace("\\n", "\n")
                method.invoke(bridge, *if (method.parameterCount == 0) emptyArray() else arrayOf(argument))
            }
            step.startsWith("download:") -> shadowOf(app.webView).downloadListener.onDownloadStart(step.substring(9), "", "", "", 0)
            step == "chooser" -> {
                app.askForFile { println("CHOSEN: ${it?.toList()}") }
                // The user picks a file in the app that the chooser opened.
                shadowOf(app.activity).peekNextStartedActivityForResult()?.let {
                    shadowOf(app.activity).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://device.files/document/1")))
                }
            }
            step.startsWith("net:") -> {
                val manager = app.activity.getSystemService(ConnectivityManager::class.java)
                val network = manager.allNetworks.first()
                shadowOf(manager).setDefaultNetworkActive(step == "net:available")
                shadowOf(manager).networkCallbacks.forEach { if (step == "net:available") it.onAvailable(network) else it.onLost(network) }
            }
            else -> return false
        }
        return true
    }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The device: its screen, the permissions already given, the apps that handle some intents.
        System.getProperty("qualifiers")?.takeIf { it.isNotEmpty() }?.let { RuntimeEnvironment.setQualifiers(it) }
        System.getProperty("grant")?.split(',')?.filter { it.isNotEmpty() }?.let { shadowOf(context).grantPermissions(*it.toTypedArray()) }
        System.getProperty("apps")?.split(',')?.filter { it.isNotEmpty() }?.forEachIndexed { i, handled ->
            val component = ComponentName("device.app$i", "App")
            shadowOf(context.packageManager).addActivityIfNotPresent(component)
            shadowOf(context.packageManager).addIntentFilterForActivity(
                component,
                IntentFilter(handled.substringBefore(':')).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(handled.substringAfter(':')) },
            )
        }
        val link = System.getProperty("link")?.takeIf { it.isNotEmpty() }
        val app = RunningApp(link)
        // Each step is given time for the app's network calls, then what it handed to the device is printed.
        fun stepDone() = app.settleUntil(2000).also { report(app.activity) }
        stepDone()
        System.getProperty("tab")?.takeIf { it.isNotEmpty() }?.let { tab ->
            app.select(context.resources.getIdentifier("${tab}_item", "id", context.packageName))
            stepDone()
        }
        System.getProperty("taps")?.split('|')?.filter { it.isNotEmpty() }?.forEach { text ->
            val tapped = host(app, text) || runCatching { app.tap(text) }.isSuccess
            println("TAP: $text${if (tapped) "" else " (not found)"}")
            stepDone()
        }
        val root = app.roots().first()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        println("START link=$link tab=${System.getProperty("tab")} activity=${app.activity.javaClass.name}")
        app.texts().forEach { println("TEXT: $it") }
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
