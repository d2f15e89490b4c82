/*
 * Runs the clinic web flow end to end in Robolectric against an AppBackend that each test launches
 * already logged in and that is closed after every test. The flow screen first loads an onboarding
 * URL with the app query appended. The page then drives the screen by posting JSON messages
 * (hideSpinner, error, logout, startVideoCall), which switch between progress, web view and retry,
 * navigate, or open the permission steps. The tests also cover deep links, cookies given to the
 * web view, file choosing, the page's permission requests, downloads and the snackbar shown when
 * storage is denied.
 */
package se.tortetia.flow

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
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
import org.robolectric.shadows.ShadowToast
import se.tortetia.network.AppBackend
import se.tortetia.network.AppBackend.Companion.REALM
import se.tortetia.ptj24.R
import se.tortetia.ptj24.main.MainActivity

/** The clinic's web flow (chat, my cases) as the user reaches it, against [AppBackend]. */
@RunWith(RobolectricTestRunner::class)
class DoctrinFlowTest {
    private val backend = AppBackend()
    /**
     * Appended to every flow URL the app loads; a preselected issue from a deep link follows it
     * after an ampersand.
     */
    private val query = "?app=android&appCapabilities=video-call-delegation"

    @After
    fun tearDown() = backend.close()

    /**
     * The bottom bar's selected item id, used to tell which tab a deep link landed on.
     */
    private val MainActivity.tab get() = findViewById<BottomNavigationView>(R.id.tab_bar).selectedItemId

    @Test
    fun aClinicDeepLinkSelectsItsTabAndClinicAndOpensTheCaseAfterTheLoginOrAtOnce() {
        // A case link for spec-1 selects the specialist tab, starts the login through an intent
        // whose data carries the autostarttoken parameter, and loads the onboarding page first.
        val app = backend.launchLoggedIn("https://myclinic.example/ptj/spec-1/case/k1")
        assertEquals(R.id.specialist_item, app.activity.tab)
        assertEquals("autostart-1", shadowOf(app.activity.application).nextStartedActivity.data!!.getQueryParameter("autostarttoken"))
        assertEquals("https://myclinic.example/ptj/spec-1/external-apps/start-onboarding$query", shadowOf(app.webView).lastLoadedUrl)
        app.post("""{"type":"hideSpinner"}""")
        // The case path from the deep link is loaded, with the same query, only after the page
        // hides its spinner.
        assertEquals("https://myclinic.example/ptj/spec-1/case/k1$query", shadowOf(app.webView).lastLoadedUrl)

        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://myclinic.example/ptj/vc-1/preselected-issue/cold")))
        // Polls until both the tab and the destination have switched.
        app.settleUntil { app.activity.tab == R.id.clinic_item && app.destination == R.id.dest_clinics_doctrin_flow }
        assertEquals(R.id.clinic_item, app.activity.tab)
        // The session is already logged in, so no login dialog is raised for the second link.
        assertEquals(null, app.bankIdDialog)
        app.post("""{"type":"hideSpinner"}""")
        // The issue taken from the path becomes a preselectedIssue parameter after the app query.
        assertEquals("https://myclinic.example/ptj/vc-1/external-apps/start-onboarding$query&preselectedIssue=cold", shadowOf(app.webView).lastLoadedUrl)
    }

    @Test
    fun theChatGetsTheSessionsCookiesShowsThePageWhenItSaysAndAnErrorViewOnAnErrorOrTimeout() {
        val app = backend.launchLoggedIn()
        val flow = app.screen!!.requireView()
        // isShown also requires every ancestor to be visible, so this tells which of web view,
        // progress and retry the user actually sees.
        fun shown() = listOf(R.id.web_view, R.id.progress, R.id.retry).map { flow.findViewById<View>(it).isShown }

        assertEquals("https://myclinic.example/ptj/spec-1/external-apps/start-onboarding$query", shadowOf(app.webView).lastLoadedUrl)
        // The session's identity cookie is placed in the web view's cookie store for the identity
        // provider host.
        assertTrue("KEYCLOAK_IDENTITY=identity-1" in CookieManager.getInstance().getCookie("https://idp.myclinic.example/"))
        assertEquals(listOf(false, true, false), shown())
        app.post("""{"type":"hideSpinner"}""")
        assertEquals(listOf(true, false, false), shown())

        app.post("""{"type":"error"}""")
        assertEquals(listOf(false, false, true), shown())
        flow.findViewById<View>(R.id.open_in_browser).performClick()
        // Opening in the browser uses the clinic's public URL, a different host from the flow's
        // own.
        assertEquals("https://clinic.example/ptj/spec-1", shadowOf(app.activity.application).nextStartedActivity.dataString)
        flow.findViewById<View>(R.id.retry).performClick()
        app.settleUntil(300)
        assertEquals(listOf(false, true, false), shown())
        // Thirty seconds pass with no hideSpinner from the page, so the timeout replaces the
        // progress with the retry view.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        app.settleUntil(300)
        assertEquals(listOf(false, false, true), shown())

        app.post("""{"type":"logout"}""")
        app.settleUntil { app.destination == R.id.dest_clinics_home }
        assertEquals(R.id.dest_clinics_home, app.destination)
        // Logout also calls the realm's logout endpoint with the session's id token as the hint.
        assertTrue(backend.requests("$REALM/logout?id_token_hint=id-1").isNotEmpty())
    }

    @Test
    fun aFileOrPhotoChosenForThePageIsHandedBackToItAndItsCameraAndMicrophoneRequestsAreGranted() {
        val app = backend.launchLoggedIn()
        // With the camera granted first, the chooser offers image capture next to the content
        // picker.
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        val chosen = mutableListOf<Array<Uri>?>()
        // Opens the page's file chooser; the callback receives the chosen URIs, or null.
        app.askForFile { chosen += it }

        // The started chooser wraps a GET_CONTENT intent and lists exactly one initial intent, the
        // image capture.
        val chooser = shadowOf(app.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        val camera = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent::class.java)!!.single()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // A single picked document comes back as a one-element array.
        shadowOf(app.activity).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://docs/1")))
        assertEquals(listOf(Uri.parse("content://docs/1")), chosen.single()!!.toList())

        // The page's own requests for camera and microphone are granted.
        val granted = mutableListOf<String>()
        shadowOf(app.webView).webChromeClient.onPermissionRequest(object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://myclinic.example")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted += resources }
            override fun deny() = Unit
        })
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE), granted)
    }

    @Test
    fun aDocumentFromThePageIsDownloadedWithThePagesCookieAndADenialOfStoragePointsToTheSettings() {
        val app = backend.launchLoggedIn()
        CookieManager.getInstance().setCookie("https://myclinic.example/", "session=page-1")
        val url = "https://myclinic.example/files/report.pdf"
        // The content disposition is empty, so the name report.pdf comes from the URL path.
        shadowOf(app.webView).downloadListener.onDownloadStart(url, "", "", "application/pdf", 10)
        app.settleUntil(300)

        val request = shadowOf(shadowOf(app.activity.getSystemService(DownloadManager::class.java)).getRequest(0))
        assertEquals(Uri.parse(url), request.uri)
        // The download request carries the web view's cookie for the file's host in a Cookie
        // header.
        assertTrue(request.requestHeaders.any { it.first == "Cookie" && "session=page-1" in it.second })
        assertEquals("Laddar ner report.pdf", ShadowToast.getTextOfLatestToast())
        // A document served by a query alone gets a file name all the same.
        shadowOf(app.webView).downloadListener.onDownloadStart("https://myclinic.example/?document=7", "", "", "application/pdf", 10)
        app.settleUntil(300)
        // A URL with no path segment falls back to the name downloadfile.bin.
        assertEquals("Laddar ner downloadfile.bin", ShadowToast.getTextOfLatestToast())

        // Up to Android 9 the storage permission is asked for first; a denial points to the app's settings.
        ViewModelProvider(app.screen!!)[DoctrinFlowViewModel::class.java]
            .postViewAction(DoctrinFlowViewAction.WriteExternalPermissionResult(false))
        app.settleUntil(300)
        assertEquals("Appen behöver tillgång till lagring för att spara filen.", app.activity.findViewById<TextView>(R.id.snackbar_text).text)
        app.activity.findViewById<View>(R.id.snackbar_action).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app.activity).nextStartedActivity.action)
    }

    @Test
    fun aVideoCallAsksForCameraThenMicrophoneSendsADenialToTheSettingsAndOpensTheCallOnceBothAreGranted() {
        val app = backend.launchLoggedIn()
        app.post("""{"type":"startVideoCall","videoId":"v1"}""")
        app.settleUntil { app.destination == R.id.dest_clinics_doctrin_permissions }
        val screen = app.screen!!.requireView()
        // Each view gives its text when shown and null otherwise, which toString turns into the
        // string "null", so hidden views compare as "null".
        fun shown() = listOf(R.id.title, R.id.next, R.id.to_settings).map { screen.findViewById<TextView>(it).takeIf { it.isShown }?.text.toString() }
        // Taps next, reads which permission was requested, grants it on the shadow application
        // when asked to, then passes the matching result to the activity as the system would.
        fun answer(granted: Boolean) {
            screen.findViewById<View>(R.id.next).performClick()
            app.settleUntil(300)
            val request = shadowOf(app.activity).lastRequestedPermission
            if (granted) shadowOf(app.activity.application).grantPermissions(*request.requestedPermissions)
            val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
            app.settleUntil(300)
        }

        assertEquals(listOf("Tillåt kameran", "Nästa", "null"), shown())
        answer(granted = true)
        assertEquals(listOf("Tillåt mikrofonen", "Nästa", "null"), shown())
        answer(granted = false)
        assertEquals(listOf("Behörighet nekad", "null", "Till inställningar"), shown())
        screen.findViewById<View>(R.id.to_settings).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app.activity).nextStartedActivity.action)

        // The microphone allowed in the settings, the app is back.
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Coming back from the settings runs the lifecycle again; on resume both permissions are
        // granted, and the call opens with the video id from the page's message.
        app.controller.pause().stop().restart().start().resume()
        app.settleUntil { app.destination == R.id.dest_clinics_video_call }
        assertEquals("v1", app.activity.navController.currentBackStackEntry!!.arguments!!.getString("videoId"))
    }
}
