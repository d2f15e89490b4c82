/*
 * Exposes login state and decoded user claims as flows derived from the access token in
 * AuthTokenManager, and forwards logout to it. Each token emission re-evaluates both flows, so a
 * null token yields false and an empty UserInformation.
 */
package se.tortetia.core.repositories

import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import se.tortetia.common.AuthTokenManager
import se.tortetia.core.decodeJWT
import se.tortetia.domain.UserInformation

@Singleton
class UserRepository @Inject constructor(
    private val tokenManager: AuthTokenManager
) {
    fun isLoggedIn() = tokenManager.observeAccessToken().map { it != null }

    fun userInformation() = tokenManager.observeAccessToken().map {
        it.toUserInformation()
    }

    suspend fun logout() = tokenManager.logout()
}

/** Reads the user information from the token body, or an empty one if that isn't possible. */
private fun String?.toUserInformation() : UserInformation {
    if (this != null) {
        val moshi = Moshi.Builder().build()
        val jsonAdapter = moshi.adapter(UserInformation::class.java)
        // Any exception while decoding or parsing, or a null result from either step, falls
        // through to the empty fallback instead of failing the flow.
        runCatching { decodeJWT()?.let { jwt -> jsonAdapter.fromJson(jwt.body) } }.getOrNull()?.let { return it }
    }
    return UserInformation("")
}
