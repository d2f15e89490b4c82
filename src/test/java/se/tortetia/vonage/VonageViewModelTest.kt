/*
 * Runs VonageViewModel against VonageRepository and VonageApiService backed by AppBackend. The
 * backend serves each call id's polls with the status held in statuses. Each call() registers a
 * status, builds a view model for that video id and records its navigation on the main dispatcher.
 * idleUntil drains the main looper until the expected view state or navigation appears, and the
 * backend records the abort request.
 */
package se.tortetia.vonage

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import dagger.Lazy
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.tortetia.analytics.ErrorReporting
import se.tortetia.api.ptj.BankIdService
import se.tortetia.api.ptj.VonageApiService
import se.tortetia.api.ptj.bankID.AuthManager
import se.tortetia.common.AppConfiguration
import se.tortetia.common.DefaultDispatcherProvider
import se.tortetia.common.ForegroundTracker
import se.tortetia.common.WebViewLogoutManager
import se.tortetia.core.repositories.UserRepository
import se.tortetia.core.repositories.VonageRepository
import se.tortetia.network.ApiModeProviderImpl
import se.tortetia.network.AppBackend
import se.tortetia.network.PtjCookieJar
import se.tortetia.ui.Navigator

/** The call's signalling against a backend that answers each call's polls with the call's status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VonageViewModelTest {
    /**
     * Scope for the API services. SupervisorJob keeps one failing child from cancelling the rest,
     * and tearDown cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * A concurrent map, as the backend's answer can read it from other threads while a test writes
     * it.
     */
    private val statuses = ConcurrentHashMap<String, String>()
    private val backend = AppBackend().apply {
        answer = { request ->
            val path = request.path!!
            val id = path.substringAfterLast('/')
            when {
                // Every request other than a poll, such as patient-abort, gets an empty object.
                !path.startsWith("/waitforanswer/") -> MockResponse().setBody("{}")
                // Accepted polls get a session and credentials built from the id, as s-v1 and t-v1
                // for v1. Other polls get only the status, such as pending or rejected.
                statuses[id] == "accepted" -> MockResponse().setBody(
                    """{"status":"accepted","session":{"data":{"videoId":"$id","orgId":"o","caseId":"c","sessionId":"s-$id","currentState":"x"}},
                       "credentials":{"data":{"apiKey":"key","token":"t-$id"}}}""",
                )
                else -> MockResponse().setBody("""{"status":"${statuses[id]}"}""")
            }
        }
    }
    /** One client for all calls, as the app's graph has: clients made at once race for the host's TLS trust. */
    private val client = OkHttpClient().let { Lazy { it } }
    private val apiModeProvider = ApiModeProviderImpl(AppConfiguration.RELEASE)
    private val users = UserRepository(
        AuthManager(
            BankIdService(apiModeProvider, client, scope), ForegroundTracker(), scope, PtjCookieJar(),
            object : WebViewLogoutManager {
                // A no-op, so signing out touches no web view.
                override suspend fun logout() = Unit
            },
        ),
    )
    private val repository = VonageRepository(VonageApiService(apiModeProvider, client, client, scope))

    /** A call [id] whose polls are answered with [status], and the navigation it asks for. */
    private fun call(id: String, status: String): Pair<VonageViewModel, MutableList<Any>> {
        statuses[id] = status
        // The saved state's videoId names the call whose status the view model polls.
        val viewModel = VonageViewModel(repository, DefaultDispatcherProvider, ErrorReporting(), SavedStateHandle(mapOf("videoId" to id)), users)
        val navigation = mutableListOf<Any>()
        // NavigateTo events are recorded as their action and any other event as itself, so the
        // lists compare directly with Navigator.Back or ConfirmExit.
        viewModel.navigator
            .onEach { navigation += (it as? Navigator.NavigateTo)?.action ?: it }
            .launchIn(CoroutineScope(Dispatchers.Main))
        return viewModel to navigation
    }

    private fun idleUntil(done: () -> Boolean) {
        // Waits up to 15 seconds, idling the main looper every 10 ms so Main-dispatched work runs.
        // The final assert fails the test on timeout.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, done())
    }

    @After
    fun tearDown() {
        // The scope is cancelled before the backend closes, stopping polls that would still reach
        // it.
        scope.cancel()
        backend.close()
    }

    @Test
    fun aDroppedStreamReconnectsAndARejectedCallLeaves() {
        val (call, navigation) = call("v1", "accepted")
        val (rejected, rejectedNavigation) = call("v2", "rejected")
        idleUntil { navigation.isNotEmpty() }

        // The clinic's stream makes it a call; once it drops, the next "accepted" poll reconnects.
        call.postViewAction(VonageViewAction.OnSessionStreamReceived)
        idleUntil { call.viewState.value.callState == CallState.OnCall }
        call.postViewAction(VonageViewAction.OnStreamDropped)
        idleUntil { call.viewState.value.callState == CallState.Reconnecting }
        // Reconnecting adds no navigation: the entry recorded before the stream came stays the
        // only one.
        assertEquals(1, navigation.size)

        idleUntil { rejected.viewState.value.callState == CallState.Rejected }
        // A rejected call's only navigation is Back.
        idleUntil { rejectedNavigation == listOf(Navigator.Back) }
    }

    @Test
    fun leavingAPendingCallAsksFirstThenAbortsIt() {
        val (pending, navigation) = call("v3", "pending")
        idleUntil { pending.viewState.value.callState == CallState.Waiting }

        pending.postViewAction(VonageViewAction.LeaveCall)
        // Leaving a pending call navigates only to the exit confirmation until the user confirms.
        idleUntil { navigation == listOf(VonageNavigationAction.ConfirmExit) }
        pending.postViewAction(VonageViewAction.ExitConfirmed)
        idleUntil { navigation.last() == Navigator.Back }
        assertEquals(CallState.Aborted, pending.viewState.value.callState)
        // After the confirm, exactly one abort request reaches the backend, carrying just the
        // video id.
        idleUntil { backend.requests("/patient-abort").isNotEmpty() }
        assertEquals("""{"videoId":"v3"}""", backend.requests("/patient-abort").single().body.readUtf8())
    }
}
