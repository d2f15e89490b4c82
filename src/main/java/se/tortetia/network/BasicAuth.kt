package se.tortetia.network

import okhttp3.Credentials

/**
 * HTTP basic-auth credentials of a web host.
 */
data class BasicAuth(
    val username: String,
    val password: String,
) {
    /**
     * The value of an Authorization header.
     */
    fun asHeader(): String = Credentials.basic(username, password)
}
