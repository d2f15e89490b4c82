package se.tortetia.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import javax.inject.Provider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.tortetia.common.LatLng
import se.tortetia.domain.Banner
import se.tortetia.domain.BannerType
import se.tortetia.domain.Clinic
import se.tortetia.domain.ClinicIdentifier
import se.tortetia.domain.ClinicUri
import se.tortetia.domain.Type
import se.tortetia.persistence.database.ClinicManager
import se.tortetia.ptj24.PtjApplication
import se.tortetia.ptj24.R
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
 * Stores [list] as the clinic sync does (the clinic API can't be reached in a test), through the app's own
 * ClinicManager, taken from its DI graph, which has no entry point for tests.
 */
fun storeClinics(list: List<Clinic>) {
    val component = (RuntimeEnvironment.getApplication() as PtjApplication).generatedComponent()
    val provider = component.javaClass.getDeclaredField("clinicManagerProvider").apply { isAccessible = true }
    ((provider.get(component) as Provider<*>).get() as ClinicManager).insertClinics(list)
}

/**
 * The app started as Android starts it (PtjApplication, then MainActivity) with [clinics] stored, seen and
 * tapped as the user does: the texts and taps reach views and Compose nodes of the activity and of its dialogs.
 */
class RunningApp(stored: List<Clinic> = clinics) {
    init {
        storeClinics(stored)
    }

    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    init {
        settle()
    }

    /** Runs the main looper with its clock, and the background work it waits for; a drawn frame lays out Compose. */
    fun settle() = repeat(15) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        roots().forEach { it.draw(Canvas(Bitmap.createBitmap(it.width.coerceAtLeast(1), it.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))) }
    }

    fun tab(item: Int) {
        activity.findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId = item
        settle()
    }

    /** Leaves the first-run onboarding of the clinic tab through its finish button. */
    fun finishOnboarding() {
        activity.findViewById<View>(se.tortetia.onboarding.R.id.finish).performClick()
        settle()
    }

    /** The windows on screen, topmost first. */
    private fun roots() = ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } +
        activity.window.decorView

    fun texts(): List<String> = mutableListOf<String>().also { out -> roots().forEach { texts(it, out) } }

    /** Taps the view or Compose node showing [text] in the topmost window that shows it, once it shows. */
    fun tap(text: String) {
        assertTrue("'$text' not on screen: ${texts()}", (0..10).any { it > 0 && settle() == Unit && roots().any { tap(it, text) } })
        settle()
    }

    inline fun <reified T : Fragment> fragment(): T? = fragments(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull()

    fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) out += view.text.toString()
        if (view is ViewRootForTest) texts(view.semanticsOwner.unmergedRootSemanticsNode, out)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    private fun texts(node: SemanticsNode, out: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach { texts(it, out) }
    }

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
            return target?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() == true
        }
        return node.children.any { tap(it, text) }
    }
}
