package se.tortetia.flow

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.tortetia.analytics.ErrorReporting
import se.tortetia.api.clinic.ClinicApiService
import se.tortetia.api.ptj.BankIdService
import se.tortetia.api.ptj.DoctrinApiService
import se.tortetia.api.ptj.PtjApiService
import se.tortetia.api.ptj.bankID.AuthManager
import se.tortetia.common.AppConfiguration
import se.tortetia.common.ForegroundTracker
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.core.repositories.ClinicRepository
import se.tortetia.core.repositories.PermissionRepository
import se.tortetia.core.repositories.UserRepository
import se.tortetia.domain.ClinicUri
import se.tortetia.network.ApiMode
import se.tortetia.network.ApiModeProviderImpl
import se.tortetia.network.PtjCookieJar
import se.tortetia.persistence.database.ClinicManager
import se.tortetia.persistence.database.DatabaseModule
import se.tortetia.preferences.PtjPreferences
import se.tortetia.remoteconfig.RemoteConfigRepository
import se.tortetia.ui.Navigator

/** The web flow's pages for a clinic in the chosen API mode, for a logged-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DoctrinFlowViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path!!.startsWith("/all-clinics") -> MockResponse().setBody(
                    """{"regions":[{"name":"Jönköping","clinics":[{"id":"c1","name":"Klinik c1","type":"primary",
                       "geo":{"lat":"57.78","lon":"14.16"},"contact":{"street":"Gatan 1","city":"Jönköping","phone":"036-1"},
                       "doctrin_uri":"ptj/c1"}]}]}""",
                )
                request.path!!.endsWith("/openid-connect/token") -> MockResponse().setBody(
                    """{"access_token":"a","refresh_token":"r","id_token":"i","refresh_expires_in":1800}""",
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    /** Sends every request of the app's clients to the test server, keeping path and query. */
    private val client = Lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }.build()
    }
    private val apiModeProvider = ApiModeProviderImpl(AppConfiguration.RELEASE).apply { setApiMode(ApiMode.STAGE) }
    private val errorReporting = ErrorReporting()
    private val clinicRepository = ClinicRepository(
        ClinicApiService(apiModeProvider, client, context.assets, Moshi.Builder().add(KotlinJsonAdapterFactory()).build(), scope),
        ClinicManager(DatabaseModule.database(context, Moshi.Builder().build())),
        PtjPreferences(context), errorReporting, scope, apiModeProvider,
    )
    private val authManager = AuthManager(
        BankIdService(apiModeProvider, client, scope), ForegroundTracker(), scope, PtjCookieJar(),
        DoctrinLogoutManager(clinicRepository, apiModeProvider, DoctrinApiService(apiModeProvider, client, scope)),
    )

    private fun viewModel(clinicUri: ClinicUri): DoctrinFlowViewModel {
        runBlocking { authManager.fetchInitialToken("code", "verifier") }
        return DoctrinFlowViewModel(
            context, RemoteConfigRepository(context, errorReporting, AppConfiguration.RELEASE, scope),
            AppConfiguration.RELEASE, apiModeProvider, UserRepository(authManager), PermissionRepository(context),
            errorReporting, clinicRepository, AccountRepository(PtjApiService(apiModeProvider, client, scope)),
            SavedStateHandle(mapOf("clinicUri" to clinicUri)),
        )
    }

    /** Runs what the main thread has to do until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(10)
        }
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.shutdown()
    }

    @Test
    fun theClinicPageLoadsFirstThenTheCaseAndOnlyThenTheSpinnerGoes() {
        val viewModel = viewModel(ClinicUri("ptj", "c1", caseId = "k9"))
        val urls = mutableListOf<String>()
        viewModel.navigator
            .onEach { ((it as? Navigator.NavigateTo)?.action as? DoctrinFlowNavigationAction.LoadUrl)?.let { load -> urls += load.url } }
            .launchIn(CoroutineScope(Dispatchers.Main))

        viewModel.postViewAction(DoctrinFlowViewAction.LoadClinicUri)
        idleUntil { urls.size == 1 }
        viewModel.postViewAction(DoctrinFlowViewAction.LoadCompleted)
        idleUntil { urls.size == 2 }
        assertEquals(true, viewModel.viewState.value.loading)
        viewModel.postViewAction(DoctrinFlowViewAction.LoadCompleted)
        idleUntil { !viewModel.viewState.value.loading }

        val query = "?app=android&appCapabilities=video-call-delegation"
        assertEquals(
            listOf(
                "https://staging-patient.careplatform.example/ptj/c1/external-apps/start-onboarding$query",
                "https://staging-patient.careplatform.example/ptj/c1/case/k9$query",
            ),
            urls,
        )
        assertEquals("staging-patient.careplatform.example", viewModel.viewState.value.host)
        assertEquals(ApiMode.STAGE.doctrinBasicAuth, viewModel.viewState.value.basicAuth)
    }
}
