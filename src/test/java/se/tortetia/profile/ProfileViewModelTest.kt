package se.tortetia.profile

import android.app.Application
import android.os.Looper
import android.util.Base64
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.tortetia.api.ptj.PtjApiService
import se.tortetia.common.AppConfiguration
import se.tortetia.common.AuthTokenManager
import se.tortetia.core.repositories.AccountRepository
import se.tortetia.core.repositories.UserRepository
import se.tortetia.network.ApiModeProviderImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileViewModelTest {

    /** A session that holds the given access token. */
    private class Session(token: String?) : AuthTokenManager {
        private val token = MutableStateFlow(token)
        override val accessToken: String? get() = token.value
        override val refreshToken: String? = null
        override fun observeAccessToken(): Flow<String?> = token
        override suspend fun fetchInitialToken(code: String, codeVerifier: String) = Unit
        override suspend fun refreshAccessToken() = Unit
        override suspend fun logout() {
            token.value = null
        }
    }

    private fun jwt(body: String) = "e30." +
        Base64.encodeToString(body.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"

    @Test
    fun profileShowsTheNameFromTheTokenAndTheRemovalRequest() {
        val account = AccountRepository(
            PtjApiService(ApiModeProviderImpl(AppConfiguration.RELEASE), Lazy { OkHttpClient() }, CoroutineScope(Dispatchers.Unconfined)),
        )
        val viewModel = ProfileViewModel(UserRepository(Session(jwt("""{"sub":"1","name":"anna andersson"}"""))), account)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ViewState(name = "anna andersson", requestExist = false), viewModel.viewState.value)

        account.removalRequestExist.value = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ViewState(name = "anna andersson", requestExist = true), viewModel.viewState.value)
    }
}
