package se.tortetia.ptj24

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import se.tortetia.ptj24.main.MainActivity

/**
 * Starts the app as Android would (PtjApplication, then MainActivity), prints the texts on screen and writes a
 * screenshot. Not part of `mvn test`; see the README: -Dlink=<deep link> -Dtab=clinic|specialist|dental|more
 * -Dpng=<file>.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private fun semantics(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { semantics(it, out) }
    }

    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
        if (view is ViewRootForTest) semantics(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    /** Runs the main looper, and the background work it waits for, until nothing is left to do. */
    private fun settle() = repeat(20) {
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val link = System.getProperty("link")
        val intent = Intent(app, MainActivity::class.java)
        if (!link.isNullOrEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        settle()
        System.getProperty("tab")?.takeIf { it.isNotEmpty() }?.let { tab ->
            activity.findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId =
                app.resources.getIdentifier("${tab}_item", "id", app.packageName)
            settle()
        }
        val root = activity.window.decorView
        val shown = mutableListOf<String>()
        texts(root, shown)
        println("START link=$link tab=${System.getProperty("tab")} activity=${activity.javaClass.name}")
        shown.forEach { println("TEXT: $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("png") ?: "target/start.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: $png ${bitmap.width}x${bitmap.height}")
    }
}
