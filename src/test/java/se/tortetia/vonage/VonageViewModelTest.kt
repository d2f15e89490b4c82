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
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import se.tortetia.network.PtjCookieJar
import se.tortetia.ui.Navigator

/** The call's signalling against a server that answers each call's polls with the given statuses in turn. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VonageViewModelTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val answers = ConcurrentHashMap<String, MutableList<String>>()
    private val posted = mutableListOf<String>()
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                if (!path.startsWith("/waitforanswer/")) {
                    synchronized(posted) { posted += "$path ${request.body.readUtf8()}" }
                    return MockResponse().setBody("{}")
                }
                val id = path.substringAfterLast('/')
                val status = answers.getValue(id).let { if (it.size > 1) it.removeAt(0) else it[0] }
                val session = """"session":{"data":{"videoId":"$id","orgId":"o","caseId":"c","sessionId":"s-$id","currentState":"x"}}"""
                val credentials = """"credentials":{"data":{"apiKey":"key","token":"t-$id"}}"""
                return MockResponse().setBody(
                    if (status == "accepted") """{"status":"$status",$session,$credentials}""" else """{"status":"$status"}""",
                )
            }
        }
    }
    private val client = Lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
    }
    private val apiModeProvider = ApiModeProviderImpl(AppConfiguration.RELEASE)
    private val users = UserRepository(
        AuthManager(
            BankIdService(apiModeProvider, client, scope), ForegroundTracker(), scope, PtjCookieJar(),
            object : WebViewLogoutManager {
                override suspend fun logout() = Unit
            },
        ),
    )
    private val repository = VonageRepository(VonageApiService(apiModeProvider, client, client, scope))

    /** A call [id] whose polls are answered with [statuses], and the navigation it asks for. */
    private fun call(id: String, vararg statuses: String): Pair<VonageViewModel, MutableList<Any>> {
        answers[id] = statuses.toMutableList()
        val viewModel = VonageViewModel(repository, DefaultDispatcherProvider, ErrorReporting(), SavedStateHandle(mapOf("videoId" to id)), users)
        val navigation = mutableListOf<Any>()
        viewModel.navigator
            .onEach { navigation += (it as? Navigator.NavigateTo)?.action ?: it }
            .launchIn(CoroutineScope(Dispatchers.Main))
        return viewModel to navigation
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, done())
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.shutdown()
    }

    @Test
    fun pollingWaitsThenStartsTheSessionAndReconnectsOrLeavesWhenRejected() {
        val (call, navigation) = call("v1", "pending", "accepted")
        val (rejected, rejectedNavigation) = call("v2", "rejected")

        idleUntil { call.viewState.value.callState == CallState.Waiting }
        idleUntil { navigation.isNotEmpty() }
        assertEquals(CallState.Starting, call.viewState.value.callState)
        val connect = navigation.single() as VonageNavigationAction.Connect
        assertEquals(listOf("key", "s-v1", "t-v1"), listOf(connect.apiKey, connect.sessionId, connect.token))
        assertEquals(true, call.viewState.value.callAccepted)
        assertEquals(listOf("/initcall {\"videoId\":\"v1\"}", "/initcall {\"videoId\":\"v2\"}"), posted.sorted())

        // The clinic's stream makes it a call; once it drops, the next "accepted" poll reconnects.
        call.postViewAction(VonageViewAction.OnSessionStreamReceived)
        idleUntil { call.viewState.value.callState == CallState.OnCall }
        call.postViewAction(VonageViewAction.OnStreamDropped)
        idleUntil { call.viewState.value.callState == CallState.Reconnecting }
        assertEquals(1, navigation.size)

        idleUntil { rejected.viewState.value.callState == CallState.Rejected }
        idleUntil { rejectedNavigation == listOf(Navigator.Back) }
    }

    @Test
    fun leavingAsksFirstThenAbortsAPendingCallAndEndsAnAcceptedOne() {
        val (pending, pendingNavigation) = call("v3", "pending")
        val (accepted, _) = call("v4", "accepted")
        idleUntil { pending.viewState.value.callState == CallState.Waiting }
        idleUntil { accepted.viewState.value.callState == CallState.Starting }

        pending.postViewAction(VonageViewAction.LeaveCall)
        idleUntil { pendingNavigation == listOf(VonageNavigationAction.ConfirmExit) }
        pending.postViewAction(VonageViewAction.ExitConfirmed)
        accepted.postViewAction(VonageViewAction.ExitConfirmed)
        idleUntil { pendingNavigation.last() == Navigator.Back }

        assertEquals(CallState.Aborted, pending.viewState.value.callState)
        idleUntil { posted.size == 4 }
        assertEquals(
            listOf("/patient-abort {\"videoId\":\"v3\"}", "/patient-end {\"videoId\":\"v4\"}"),
            posted.filterNot { it.startsWith("/initcall") }.sorted(),
        )
    }
}
