package se.tortetia.flow

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import se.tortetia.network.AppBackend
import se.tortetia.network.AppBackend.Companion.REALM
import se.tortetia.network.AppBackend.Companion.bankIdDialog
import se.tortetia.network.AppBackend.Companion.screen
import se.tortetia.network.AppBackend.Companion.settleUntil
import se.tortetia.ptj24.R
import se.tortetia.ptj24.main.MainActivity

/** The clinic's web flow (chat, my cases) as the user reaches it, against [AppBackend]. */
@RunWith(RobolectricTestRunner::class)
class DoctrinFlowTest {
    private val backend = AppBackend()
    private val query = "?app=android&appCapabilities=video-call-delegation"

    @After
    fun tearDown() = backend.close()

    private val MainActivity.webView get() = (screen as DoctrinFlowFragment).requireView().findViewById<WebView>(R.id.web_view)

    private val MainActivity.tab get() = findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId

    /** Posts [message] to the app as the page does, through its bridge. */
    private fun MainActivity.post(message: String) {
        (shadowOf(webView).getJavascriptInterface("ReactNativeWebView") as JSBridge).postMessage(message)
        settleUntil(300)
    }

    @Test
    fun aClinicDeepLinkSelectsItsTabAndClinicAndOpensTheCaseAfterTheLoginOrAtOnce() {
        val activity = backend.launchLoggedIn("https://myclinic.example/ptj/spec-1/case/k1")
        assertEquals(R.id.specialist_item, activity.tab)
        assertEquals("autostart-1", shadowOf(activity.application).nextStartedActivity.data!!.getQueryParameter("autostarttoken"))
        assertEquals("https://myclinic.example/ptj/spec-1/external-apps/start-onboarding$query", shadowOf(activity.webView).lastLoadedUrl)
        activity.post("""{"type":"hideSpinner"}""")
        assertEquals("https://myclinic.example/ptj/spec-1/case/k1$query", shadowOf(activity.webView).lastLoadedUrl)

        backend.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://myclinic.example/ptj/vc-1/preselected-issue/cold")))
        settleUntil { activity.tab == R.id.clinic_item && activity.navController.currentDestination?.id == R.id.dest_clinics_doctrin_flow }
        assertEquals(R.id.clinic_item, activity.tab)
        assertEquals(null, activity.bankIdDialog)
        activity.post("""{"type":"hideSpinner"}""")
        assertEquals("https://myclinic.example/ptj/vc-1/external-apps/start-onboarding$query&preselectedIssue=cold", shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun theChatGetsTheSessionsCookiesShowsThePageWhenItSaysAndAnErrorViewOnAnErrorOrTimeout() {
        val activity = backend.launchLoggedIn()
        val flow = activity.screen!!.requireView()
        fun shown() = listOf(R.id.web_view, R.id.progress, R.id.retry).map { flow.findViewById<View>(it).isShown }

        assertEquals("https://myclinic.example/ptj/spec-1/external-apps/start-onboarding$query", shadowOf(activity.webView).lastLoadedUrl)
        assertTrue("KEYCLOAK_IDENTITY=identity-1" in CookieManager.getInstance().getCookie("https://idp.myclinic.example/"))
        assertEquals(listOf(false, true, false), shown())
        activity.post("""{"type":"hideSpinner"}""")
        assertEquals(listOf(true, false, false), shown())

        activity.post("""{"type":"error"}""")
        assertEquals(listOf(false, false, true), shown())
        flow.findViewById<View>(R.id.open_in_browser).performClick()
        assertEquals("https://clinic.example/ptj/spec-1", shadowOf(activity.application).nextStartedActivity.dataString)
        flow.findViewById<View>(R.id.retry).performClick()
        settleUntil(300)
        assertEquals(listOf(false, true, false), shown())
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        settleUntil(300)
        assertEquals(listOf(false, false, true), shown())

        activity.post("""{"type":"logout"}""")
        settleUntil { activity.navController.currentDestination?.id == R.id.dest_clinics_home }
        assertEquals(R.id.dest_clinics_home, activity.navController.currentDestination?.id)
        assertEquals(1, backend.requests("$REALM/logout?id_token_hint=id-1").size)
    }
}
