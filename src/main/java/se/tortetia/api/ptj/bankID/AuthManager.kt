/*
 * Holds the OpenID tokens fetched through BankIdService and keeps them alive. fetchInitialToken
 * and refreshAccessToken pass each successful response to updateToken, which stores the tokens and
 * assigns refresh. The refresh setter then cancels the old timers and, when a refresh lifetime is
 * known, starts a refresh at half that lifetime and a logout at the full lifetime. A failed
 * refresh logs out only once the refresh token's lifetime has passed, or when the call throws.
 * logout ends the web view and server sessions, then clear resets all state and emits null to
 * observers.
 */
package se.tortetia.api.ptj.bankID

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import se.tortetia.api.ptj.BankIdService
import se.tortetia.common.AuthTokenManager
import se.tortetia.common.ForegroundTracker
import se.tortetia.common.GlobalScope
import se.tortetia.common.WebViewLogoutManager
import se.tortetia.network.ApiResponse
import se.tortetia.network.KeycloakIdentityProvider

import timber.log.Timber

@Singleton
class AuthManager @Inject constructor(
    private val bankIdService: BankIdService,
    private val foregroundTracker: ForegroundTracker,
    @GlobalScope private val coroutineScope: CoroutineScope,
    private val keycloakIdentityProvider: KeycloakIdentityProvider,
    private val logoutManager: WebViewLogoutManager
) : AuthTokenManager {

    /**
     * Starts as null, gets each new access token and gets null again on clear; tryEmit on a
     * MutableStateFlow does not fail.
     */
    private val accessTokenFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Refresh token lifetime in seconds; the refresh setter reads it, so it must be set before
     * refresh is assigned.
     */
    private var refreshExpiresIn: Long? = null
    /**
     * Wall-clock milliseconds when refresh was last assigned; refreshAccessToken adds the lifetime
     * to it to find the expiry.
     */
    private var refreshTokenCreatedAt: Long? = null
    /**
     * Sent as id_token_hint when logging out of the server session.
     */
    private var idToken: String? = null

    private var access: String? = null

    // Every new refresh token restarts the half-time refresh and the expiry logout timers.
    private var refresh: String? = null
        set(value) {
            field = value
            // Cancelling both jobs means only the timers of the newest token can fire.
            cancelLogout()
            halfTimeRefreshJob?.cancel()
            halfTimeRefreshJob = null
            refreshTokenCreatedAt = if (value != null) System.currentTimeMillis() else null
            // With a lifetime of 1800, a refresh runs at 900 s and a logout at 1800 s; with no
            // lifetime, as after clear, no timer starts.
            refreshExpiresIn?.let { expiresIn ->
                halfTimeRefreshJob = coroutineScope.launch {
                    halfTimeRefresh(expiresIn)
                }
                startExpirationLogoutJob(expiresIn)
            }
        }

    override val accessToken: String? get() = access
    override val refreshToken: String? get() = refresh

    private var halfTimeRefreshJob: Job? = null
    private var logoutJob: Job? = null

    /**
     * In the background each retry waits half of the remaining window: 1800 waits 900 s, then 450,
     * 225, 112 and so on, nearing expiry, and it stops once the window is 4 s or less.
     */
    private suspend fun halfTimeRefresh(expiresIn: Long) {
        Timber.d("Scheduling halftime refresh in ${expiresIn}s")
        delay(expiresIn * 1000 / 2)
        if (foregroundTracker.isInForeground) {
            refreshAccessToken()
        } else {
            Timber.d("Ignoring token update when the app is in the background")
            if (expiresIn <= 4) return
            halfTimeRefresh(expiresIn / 2)
        }
    }

    private fun startExpirationLogoutJob(expiresIn: Long) {
        logoutJob = coroutineScope.launch {
            delay(expiresIn * 1000)
            logout()
        }
    }

    private fun cancelLogout() {
        logoutJob?.cancel()
        logoutJob = null
    }

    override fun observeAccessToken(): Flow<String?> = accessTokenFlow

    override suspend fun refreshAccessToken() {
        Timber.d("Refreshing access token")
        // Does nothing when there is no refresh token.
        refresh?.let { refresh ->
            runCatching {
                bankIdService.refreshToken(refresh)
            }.mapCatching { result ->
                when (result) {
                    is ApiResponse.ApiError -> {
                        val expiresAt =
                            refreshTokenCreatedAt?.plus(((refreshExpiresIn ?: 0) * 1000))
                        if (expiresAt != null && expiresAt > System.currentTimeMillis()) {
                            Timber.w("Failed to fetch token ${result.errorMessage}")
                        } else {
                            Timber.w("Failed to fetch token ,refresh token is expired")
                            logout()
                        }
                    }

                    is ApiResponse.Success -> {
                        updateToken(result)
                    }
                }
            }.onFailure {
                // Rethrown so that cancelling the coroutine is not treated as a failed refresh.
                if (it is CancellationException) throw it
                Timber.w(it, "Failed to refresh access token, logging out")
                logout()
            }
        }
    }

    /**
     * An error is only logged, so any earlier tokens and timers stay as they were.
     */
    override suspend fun fetchInitialToken(code: String, codeVerifier: String) {
        when (val result = bankIdService.getToken(code, codeVerifier)) {
            is ApiResponse.ApiError -> Timber.w("Failed to fetch token ${result.errorMessage}")
            is ApiResponse.Success -> updateToken(result)
        }
    }

    private fun updateToken(result: ApiResponse.Success<BankIdTokenResult>) {
        // A null body throws here; inside refreshAccessToken that failure leads to logout.
        val data = checkNotNull(result.data)
        refreshExpiresIn = data.refreshExpiresIn
        accessTokenFlow.tryEmit(data.accessToken)
        idToken = data.idToken
        access = data.accessToken
        // Assigned last, after refreshExpiresIn, so the setter schedules timers with the new
        // lifetime.
        refresh = data.refreshToken
    }

    override suspend fun logout() {
        // The remote steps are in a try, so a failure there still clears the local state.
        try {
            logoutManager.logout()
            idToken?.let {
                bankIdService.logout(it)
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to logout")
        }
        Timber.d("Clearing access token")
        keycloakIdentityProvider.clear()
        clear()
    }
    private fun clear() {
        refreshExpiresIn = null
        refreshTokenCreatedAt = null
        // refreshExpiresIn is already null here, so the setter cancels both timers and starts
        // none.
        refresh = null
        accessTokenFlow.tryEmit(null)
        access = null
        idToken = null
    }
}
