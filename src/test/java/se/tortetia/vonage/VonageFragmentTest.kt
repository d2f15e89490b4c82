/*
 * Checks the video call screen in two ways. In the first test, a chat message starts a call that
 * waits for the clinic, connects through Session, toggles microphone and camera, and ends after a
 * confirm dialog. That test fakes the backend with an answer function and reads the connected
 * sessions that Session lists. In the second test, the rejected state's texts are rendered
 * straight into a binding.
 */
package se.tortetia.vonage

import android.Manifest
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.opentok.android.Session
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.tortetia.network.AppBackend
import se.tortetia.vonage.databinding.FragmentVonageBinding
import se.tortetia.ptj24.R as AppR

@RunWith(RobolectricTestRunner::class)
class VonageFragmentTest {
    private val backend = AppBackend()
    /**
     * Counts polls of /waitforanswer/v1. The first poll is answered pending and every later one
     * accepted, so the waiting screen shows before the call connects.
     */
    private val polls = AtomicInteger()

    @After
    fun tearDown() = backend.close()

    @Test
    fun aCallFromTheChatWaitsForTheClinicThenConnectsAndLeavingAfterAConfirmEndsIt() {
        backend.answer = { request ->
            val accepted = """"session":{"data":{"videoId":"v1","orgId":"o","caseId":"c","sessionId":"s1","currentState":"x"}},
                "credentials":{"data":{"apiKey":"key","token":"t1"}}"""
            when {
                request.path == "/waitforanswer/v1" ->
                    MockResponse().setBody(if (polls.incrementAndGet() == 1) """{"status":"pending"}""" else """{"status":"accepted",$accepted}""")
                // Starting and ending the call succeed with an empty object; the end request's
                // body is checked later.
                request.path in listOf("/initcall", "/patient-end") -> MockResponse().setBody("{}")
                else -> null
            }
        }
        val app = backend.launchLoggedIn()
        // Camera and audio are granted before the call starts, as the call publishes both.
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // The chat message that starts a call for v1, the id the waitforanswer path answers.
        app.post("""{"type":"startVideoCall","videoId":"v1"}""")
        app.settleUntil { app.destination == AppR.id.dest_clinics_video_call }
        val call = FragmentVonageBinding.bind(app.screen!!.requireView())

        app.settleUntil { call.status.statusTitle.text == app.activity.getString(R.string.vonage_waiting_title) }
        assertEquals(View.GONE, app.activity.findViewById<View>(AppR.id.tab_bar).visibility)
        // Masking the flags makes the check hold whatever other window flags are set.
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, app.activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The clinic accepts: the session connects with the call's token, shows the clinic and counts the time.
        app.settleUntil { call.duration.text == "00:01" }
        // The newest connected session is this call's. Its key, session id and token come from the
        // accepted poll's credentials.
        val session = Session.connected.last()
        assertEquals(listOf("key", "s1", "t1"), listOf(session.apiKey, session.sessionId, session.token))
        // One subscriber view for the clinic, and the status panel hidden once the call runs.
        assertEquals(listOf(1, View.GONE), listOf(call.subscriberContainer.childCount, call.status.root.visibility))

        call.buttonContainer.microphoneToggleButton.performClick()
        call.buttonContainer.cameraToggleButton.performClick()
        // Lets the toggles take effect before the publisher and icons are read.
        app.settleUntil(500)
        assertEquals(listOf(false, false), listOf(session.publisher!!.publishAudio, session.publisher!!.publishVideo))
        assertEquals(
            listOf(R.drawable.microphone_off, R.drawable.camera_off),
            listOf(call.buttonContainer.microphoneToggleButton, call.buttonContainer.cameraToggleButton)
                .map { shadowOf(it.icon).createdFromResId },
        )

        call.buttonContainer.leaveButton.performClick()
        // Leaving first shows a confirm dialog, and its positive button ends the call.
        app.settleUntil(500)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.settleUntil { app.destination == AppR.id.dest_clinics_doctrin_flow }
        // The end request carries only the video id, and the session is no longer in
        // Session.connected.
        assertEquals("""{"videoId":"v1"}""", backend.requests("/patient-end").single().body.readUtf8())
        assertEquals(false, session in Session.connected)
    }

    @Test
    fun aRejectedCallSaysSo() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), AppR.style.AppTheme_Light)
        val binding = FragmentVonageBinding.inflate(LayoutInflater.from(context))

        // render is applied to a binding inflated with the app's light theme, without a fragment
        // or a backend.
        binding.render(ViewState(callState = CallState.Rejected))
        assertEquals(
            listOf(context.getString(R.string.vonage_call_rejected_title), context.getString(R.string.vonage_call_rejected_description)),
            listOf(binding.status.statusTitle.text, binding.status.statusSubtitle.text).map { it.toString() },
        )
    }
}
