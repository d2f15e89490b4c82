/*
 * Contract for exchanging an authorization code and code verifier for tokens, refreshing, reading
 * or observing the access token, and logging out.
 */
package se.tortetia.common

import kotlinx.coroutines.flow.Flow

interface AuthTokenManager {
    suspend fun fetchInitialToken(
        code: String,
        codeVerifier: String,
    )

    suspend fun refreshAccessToken()

    val accessToken: String?
    val refreshToken: String?

    fun observeAccessToken(): Flow<String?>

    suspend fun logout()

}
