/*
 * Lets OkHttp retry a request after an authentication challenge. It refreshes the access token
 * through AuthTokenManager and resends the request with a Bearer header. Refreshes are serialized
 * by a coroutine Mutex, and runBlocking holds the calling OkHttp thread until the refresh is done.
 * Returning null tells OkHttp to stop and hand back the failing response.
 */
package se.tortetia.network

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import se.tortetia.common.AuthTokenManager
import se.tortetia.common.GlobalScope
import timber.log.Timber

@Singleton
class TokenAuthenticator @Inject constructor(
    private val authTokenManager: AuthTokenManager,
    @GlobalScope private val globalScope: CoroutineScope,
) : Authenticator {

    private val mutex = Mutex()
    override fun authenticate(route: Route?, response: Response): Request? {
        // Gives up when the request carried no Authorization header and no refresh token exists.
        if(response.request.header("Authorization") == null && authTokenManager.refreshToken == null){
            Timber.i("Authorization and refresh token was null...")
            return null
        }

        Timber.i("Attempt to refresh access token...")
        if(authTokenManager.refreshToken != null && refreshToken()){
            // If the refresh still leaves no access token, this yields null and the request is not
            // retried.
            return authTokenManager.accessToken?.let { accessToken ->
                Timber.d("Adding access token")
                response.request.newBuilder().header("Authorization", "Bearer $accessToken").build()
            }
        }
        return null
    }

    /**
     * The mutex makes concurrent challenges refresh one after another. Every caller still calls
     * refreshAccessToken once it holds the lock.
     */
    private fun refreshToken(): Boolean = runBlocking {
        mutex.withLock {
            authTokenManager.refreshAccessToken()
            return@runBlocking authTokenManager.accessToken != null
        }
    }
}
