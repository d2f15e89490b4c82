/*
 * Tests the user's name read from a token and the failure path of an account removal. The session
 * is the fake Session, not the real sign-in. For the removal, a real PtjApiService uses a plain
 * OkHttpClient, which reaches AppBackend through the default proxy selector that the backend
 * installs.
 */
package se.tortetia.profile

import android.app.Application
import android.os.Looper
import android.util.Base64
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import se.tortetia.domain.UserInformation
import se.tortetia.network.ApiModeProviderImpl
import se.tortetia.network.AppBackend
import se.tortetia.profile.removeaccount.RemoveAccountViewAction
import se.tortetia.profile.removeaccount.RemoveAccountViewModel
import se.tortetia.profile.removeaccount.ViewState as RemoveAccountViewState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileViewModelTest {

    /** A session that holds the given access token. */
    private class Session(token: String?) : AuthTokenManager {
        /**
         * A MutableStateFlow, so observeAccessToken emits the current token and any later change,
         * such as logout setting it to null.
         */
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

    /**
     * Builds "e30." plus the base64url body without padding plus ".sig".
     */
    private fun jwt(body: String) = "e30." +
        Base64.encodeToString(body.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING) + ".sig"

    @Test
    fun aTokenWhoseBodyDoesNotDecodeOrNamesNoOneGivesAnEmptyName() = runBlocking {
        // No dots at all, a body that isn't base64, and a body with no name claim must each give
        // an empty name.
        listOf("no-token", "e30.%%%.sig", jwt("""{"sub":"1"}""")).forEach { token ->
            assertEquals(UserInformation(""), UserRepository(Session(token)).userInformation().first())
        }
    }

    @Test
    fun aRefusedOrFailedRemovalRequestShowsTheErrorAndLeavesNoRequest() {
        val backend = AppBackend()
        // Every request gets 500 before the backend's own routes, including the removal POST.
        backend.answer = { MockResponse().setResponseCode(500) }
        val account = AccountRepository(
            PtjApiService(ApiModeProviderImpl(AppConfiguration.RELEASE), Lazy { OkHttpClient() }, CoroutineScope(Dispatchers.Unconfined)),
        )
        val viewModel = RemoveAccountViewModel(UserRepository(Session(jwt("""{"name":"anna"}"""))), account)
        // Run twice, first against a 500 and then against no server, and expects the same end
        // state both times.
        fun removalFailsWithTheErrorShown() {
            viewModel.postViewAction(RemoveAccountViewAction.RemoveAccount)
            // Polls up to 101 times, 20 ms apart, running the main looper until the error shows.
            for (i in 0..100) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                if (viewModel.viewState.value.showError) break
            }
            assertEquals(RemoveAccountViewState(name = "anna", loading = false, showError = true), viewModel.viewState.value)
            // A refused request must not count as a removal request.
            assertFalse(account.removalRequestExist.value)
            // Dismissing the dialog clears the error.
            viewModel.postViewAction(RemoveAccountViewAction.RemoveDialog)
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(viewModel.viewState.value.showError)
        }

        removalFailsWithTheErrorShown()
        // Exactly one request was recorded; its request line, minus the protocol, is the removal
        // POST.
        assertEquals("POST /removalRequests", backend.requests.single().requestLine.substringBeforeLast(" "))
        // The backend can't be reached.
        backend.close()
        // Closing the backend restores the default proxy and shuts the server down, so this run
        // fails at the connection.
        removalFailsWithTheErrorShown()
    }
}
