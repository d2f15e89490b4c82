package se.tortetia.network

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Response

import se.tortetia.common.AuthTokenManager

import timber.log.Timber

/**
 * Interceptor for adding an Authorization header to API requests.
 *
 * This interceptor adds the 'Authorization: Bearer <token>' header to all API requests
 * using the access token from the [AuthTokenManager].
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val authTokenManager: AuthTokenManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Copy request builder
        val builder = chain.request().newBuilder()

        // Get token
        val accessToken = authTokenManager.accessToken

        // Without a token the request still proceeds, just unauthenticated, so nothing is blocked
        // here.
        if (accessToken != null) {
            // Add access token to authorization header
            builder.addHeader("Authorization", "Bearer $accessToken")
        } else {
            Timber.i("Authorization header not present - are we logged in?")
        }

        // Do actual request
        return chain.proceed(builder.build())
    }
}
